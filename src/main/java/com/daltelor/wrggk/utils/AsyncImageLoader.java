/*
 * Loads bitmaps into ImageViews off the UI thread, looking first in a soft-reference memory cache,
 * then in a folder on external storage, then downloading over the network and saving the file.
 * Work runs on a fixed thread pool, and each result is posted back through a shared Handler, which
 * must be set with setHandler before any load is started. The cache, pool, handler and folder
 * names are static, so every instance and the static methods share them. Thumbnails and
 * backgrounds fall back to a placeholder resource, while loadBitmap uses its own folder and can
 * decode at reduced size.
 */
package com.daltelor.wrggk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {
    /**
     * Keyed by the download path. Soft references let the collector reclaim bitmaps under memory
     * pressure, so a key that is present can still give null.
     */
    private static Map<String, SoftReference<Bitmap>> cacheImage;
    private static ExecutorService pool;
    /**
     * Every load task calls post on this, so it stays null and the tasks fail until setHandler is
     * called.
     */
    private static Handler handler;
    /**
     * Folder paths are relative to the external storage root.
     */
    private static String ImageFolder = "Temp/Image";
    private static String ThumbFolder = "Temp/Thumb";
    /**
     * Read only when the constructor builds the pool, so changing it later does not resize an
     * existing pool.
     */
    private int ThreadCount = 5;

    static {
        // Runs once when the class loads and creates only the default folders; folders set later
        // through the setters are not created here.
        if (isSDCardAvailable()) {
            File thumbDir = new File(Environment.getExternalStorageDirectory(), ThumbFolder);
            if (!thumbDir.exists()) {
                thumbDir.mkdirs();
            }
            File imageDir = new File(Environment.getExternalStorageDirectory(), ImageFolder);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
        }
    }

    public AsyncImageLoader() {
        // Each construction replaces the shared static cache and pool, dropping earlier cached
        // entries; getInterface builds one instance and reuses it.
        cacheImage = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
        pool = Executors.newFixedThreadPool(ThreadCount);
    }

    static AsyncImageLoader manager = null;

    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static AsyncImageLoader getInterface() {
        if (manager == null) {
            manager = new AsyncImageLoader();
        }
        return manager;
    }
    public void loadThembBitmap(final String url, final ImageView imageView, final Context context, final int resID) {
        pool.submit(new Runnable() {
            @Override
            public void run() {
                // Tries memory first, then the thumb folder, then the network. Only getFromURL
                // fills the memory cache, so a bitmap found in the folder is decoded from disk
                // again on each call.
                Bitmap loadingcache = getFromSoftReference(url);
                if (loadingcache == null) {
                    loadingcache = getFromSDcard(url, ThumbFolder, false);
                    if (loadingcache == null) {
                        loadingcache = getFromURL(url, ThumbFolder, false);
                    }
                }
                final Bitmap bitmap = loadingcache;
                handler.post(new Runnable() {
                    public void run() {
                        if (bitmap == null) {
                            // Reached when every tier gave null, so the view shows the placeholder
                            // resource instead.
                            Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), resID);
                            imageView.setImageBitmap(defaultBitmap);
                        } else {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
    /**
     * Same lookup and thumb folder as loadThembBitmap, but the result becomes the view's
     * background, and exceptions in the worker are caught and printed.
     */
    public void loadBackGroudBitmap(final String url, final ImageView imageView, final Context context, final int resID) {
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap loadingcache = getFromSoftReference(url);
                    if (loadingcache == null) {
                        loadingcache = getFromSDcard(url, ThumbFolder, false);
                        if (loadingcache == null) {
                            loadingcache = getFromURL(url, ThumbFolder, false);
                        }
                    }
                    final Bitmap bitmap = loadingcache;
                    handler.post(new Runnable() {
                        public void run() {
                            if (bitmap == null) {
                                Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), resID);
                                imageView.setBackgroundDrawable(new BitmapDrawable(defaultBitmap));
                            } else {
                                imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Skips the memory cache and uses the image folder. If both tiers give null, a null bitmap is
     * set and the view shows nothing.
     */
    public static void loadBitmap(final String url, final ImageView imageView, final boolean isZip) {
        pool.submit(new Runnable() {
            @Override
            public void run() {
                Bitmap loadingcache = getFromSDcard(url, ImageFolder, isZip);
                if (loadingcache == null) {
                    loadingcache = getFromURL(url, ImageFolder, isZip);
                }
                final Bitmap bitmap = loadingcache;
                handler.post(new Runnable() {
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
    /**
     * Returns null both for a path never cached and for one whose bitmap was reclaimed.
     */
    public static Bitmap getFromSoftReference(String path) {
        Bitmap bitmap = null;
        if (!cacheImage.containsKey(path)) {
            return null;
        }
        bitmap = cacheImage.get(path).get();
        return bitmap;
    }
    public static Bitmap getFromURL(String path, String folder, boolean isZip) {
        Bitmap bitmap = null;
        try {
            URL imgurl = new URL(path);
            InputStream is = (InputStream) imgurl.getContent();
            // If storage is not mounted, nothing is saved or decoded and null is returned.
            if (isSDCardAvailable()) {
                String bitName = path.substring(path.lastIndexOf('/') + 1);
                File fold = new File(Environment.getExternalStorageDirectory(), folder);
                // For a path ending in pic.jpg the bytes go to pic.jpg.tmp, then the file is
                // renamed to pic.jpg, so getFromSDcard never sees a partly written file under the
                // final name.
                final File fileTemp = new File(fold, bitName + ".tmp");
                if (!fileTemp.exists())
                    fileTemp.createNewFile();
                FileOutputStream fos = null;
                fos = new FileOutputStream(fileTemp);
                byte[] buff = new byte[512];
                int hasRead = 0;
                while ((hasRead = is.read(buff)) != -1) {
                    fos.write(buff, 0, hasRead);
                }
                fos.flush();
                fos.close();
                is.close();
                final File file = new File(fold, bitName);
                // An older copy is removed so the renamed file can take its name.
                if (file.exists())
                    file.delete();
                if (fileTemp.renameTo(file)) {
                    InputStream fis = new FileInputStream(file);
                }
                bitmap = getBitmap(file.getAbsolutePath(), isZip);
                // Only full-size decodes are cached, so a half-size bitmap never answers a later
                // memory lookup for the same path.
                if (!isZip) {
                    SoftReference<Bitmap> sr = new SoftReference<Bitmap>(bitmap);
                    cacheImage.put(path, sr);
                }
                return bitmap;
            }
        } catch (Exception e) {
            // Any failure, such as a malformed URL or an I/O error, is printed, and the method
            // returns null.
            e.printStackTrace();
        }
        return bitmap;
    }
    public static Bitmap getFromSDcard(String path, String folder, boolean isZip) {
        // A path with no slash uses the whole string, since lastIndexOf gives -1 and substring
        // starts at 0.
        String bitName = path.substring(path.lastIndexOf('/') + 1);
        File fold = new File(Environment.getExternalStorageDirectory(), folder);
        File file = new File(fold, bitName);
        if (file.exists()) {
            return getBitmap(file.getAbsolutePath(), isZip);
        }
        return null;
    }
    public static final boolean isSDCardAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    public static Bitmap getBitmap(String path, boolean isZip) {
        Bitmap bitmap = null;
        if (isZip) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Halves width and height, so a 1000x800 image decodes to 500x400, a quarter of the
            // pixels.
            opt.inSampleSize = 2;
            bitmap = BitmapFactory.decodeFile(path, opt);
        } else {
            bitmap = BitmapFactory.decodeFile(path);
        }
        return bitmap;
    }
    public static String getThumbFolder() {
        return ThumbFolder;
    }
    /**
     * Affects only later calls; the new folder is not created, so saving into it can fail if it
     * does not exist.
     */
    public static void setThumbFolder(String thumbFolder) {
        ThumbFolder = thumbFolder;
    }
    public static String getImageFolder() {
        return ImageFolder;
    }
    public static void setImageFolder(String imageFolder) {
        ImageFolder = imageFolder;
    }
    public int getThreadCount() {
        return ThreadCount;
    }
    public void setThreadCount(int threadCount) {
        ThreadCount = threadCount;
    }
    public Handler getHandler() {
        return handler;
    }
    public void setHandler(Handler handler) {
        // Sets the static handler that every instance and static method posts to.
        AsyncImageLoader.handler = handler;
    }
}
