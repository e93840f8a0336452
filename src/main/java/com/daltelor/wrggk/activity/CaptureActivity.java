/*
 * Scanner screen built on the shared QR capture base class. While alive, it is registered in the
 * application's activity list, and on creation it reads a scan mode and task code from the
 * launching intent. When the base class hands over a decoded result, empty text shows a failure
 * toast. Any other text opens the login screen, and the scanned text is passed as the task code
 * only in mode 2.
 */
package com.daltelor.wrggk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.example.qr_codescan.MipcaActivityCapture;
import com.google.zxing.Result;
import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.utils.LL;

/** 扫描二维码相关代码 **/
public class CaptureActivity extends MipcaActivityCapture {

	private String str_taskcode;
	private int scanMode;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		MyApplication.getInstance().addActivity(this);		
		Bundle bundle = getIntent().getExtras();
		// getInt yields 0 when the extra is missing, which reaches the default branch, so a scan
		// then does nothing.
		scanMode = bundle.getInt("pandian");
		str_taskcode = bundle.getString("taskcode");
	}	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}

	/**
	 * 处理扫描结果
	 * @param result
	 * @param barcode
	 */
	@Override
	public void dealWithResult(Result result, Bitmap barcode) {
		String resultString = result.getText();
		LL.i("二维码扫描结果："+resultString);
		if (resultString.equals("")) {
			Toast.makeText(CaptureActivity.this, getString(R.string.scan_failed), Toast.LENGTH_SHORT).show();
		} else {
			switch (scanMode) {
			case 1:
				Intent resultIntent = new Intent(CaptureActivity.this, LoginActivity.class);
				startActivity(resultIntent);
				break;
			case 2:
				Intent resultIntent3 = new Intent(this, LoginActivity.class);
				resultIntent3.putExtra("taskcode", resultString);
				startActivity(resultIntent3);
				break;
			case 3:
				startActivity(new Intent(CaptureActivity.this, LoginActivity.class));
				break;
			default:
				break;
			}

		}
	}

}
