// Stand-in for the app-local com.example.qr_codescan scanner (never published), written from the app's calls.
// No camera: it decodes the QR image whose file path is in the intent extra "qr_image", or else the one the host put
// in front of the camera (cameraImage, the start's "camera" step), with the served zxing core, off the main thread,
// then hands the result to dealWithResult on the main thread. Without a readable code it just stays open, like a
// scanner that sees none.
package com.example.qr_codescan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class MipcaActivityCapture extends Activity {
    public static final String EXTRA_QR_IMAGE = "qr_image";
    /** The QR image file in front of the camera, set by the host. */
    public static String cameraImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().hasExtra(EXTRA_QR_IMAGE) ? getIntent().getStringExtra(EXTRA_QR_IMAGE) : cameraImage;
        if (path != null) {
            look(path);
        }
    }

    /** The camera looks at that image file. */
    public void look(String path) {
        new Thread(() -> decode(path)).start();
    }

    private void decode(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
            runOnUiThread(() -> dealWithResult(result, bitmap));
        } catch (ReaderException e) {
            // no QR code in the image
        }
    }

    /** Called on the main thread with each decoded code. */
    public void dealWithResult(Result result, Bitmap barcode) {
    }
}
