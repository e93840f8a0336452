/*
 * Checks for a newer app version on a background thread and reports the result on the main thread
 * through an IUpdateUI. checkVersionModule fetches and parses the JSON, compares versions with
 * compareVersion, and posts exactly one of three callbacks to mHandler. unconnectUpdate sets the
 * shared volatile flag and clears any posts still queued, so a screen that is going away gets
 * nothing.
 */
package com.daltelor.updatemodule;

import android.os.Handler;
import android.os.Looper;

import com.daltelor.updatemodule.lib.UpdateModel;
import com.daltelor.updatemodule.lib.ui.IUpdateUI;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.utils.HttpUtilService;
import com.google.gson.Gson;

/**
 * 版本检查：GET BASE_URL + "api/AppVersion" 得到 {"versionName","news","downloadUrl"}，
 * 与当前版本按数字逐段比较，在主线程回调 IUpdateUI。unconnectUpdate 之后不再回调。
 */
public class UpdateHelper {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the main thread writes it and the posted runnables read it. The check
     * inside the callback also covers a result posted after unconnectUpdate has already cleared
     * the queue.
     */
    private volatile boolean mUnconnected;

    public void checkVersionModule(final String currentVersion, final IUpdateUI ui) {
        // Reset on each check, so a new check after unconnectUpdate delivers callbacks again.
        mUnconnected = false;
        new Thread(() -> {
            UpdateModel model = null;
            boolean newer = false;
            try {
                model = new Gson().fromJson(HttpUtilService.getDataFromWebByInterface(
                        LmsDataService.BASE_URL + "api/AppVersion"), UpdateModel.class);
                // A null response, a missing versionName or a non-numeric segment throws here, and
                // the catch turns that into showCheckVersionFail.
                newer = compareVersion(model.versionName, currentVersion) > 0;
            } catch (Exception e) {
                model = null;
            }
            final UpdateModel result = model;
            final boolean haveUpdate = newer;
            mHandler.post(() -> {
                if (mUnconnected) {
                    return;
                }
                if (result == null) {
                    ui.showCheckVersionFail();
                } else if (haveUpdate) {
                    ui.showHaveUpdate(result);
                } else {
                    ui.showNoUpdate(result);
                }
            });
        }).start();
    }

    public void unconnectUpdate() {
        mUnconnected = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    /** "1.0.10" 与 "1.0.9" 按数字逐段比较，缺的段当作 0 */
    private static int compareVersion(String a, String b) {
        // Example: "2.1" against "2.1.0" pads the missing third segment with 0, so the result is 0
        // and showNoUpdate is chosen.
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
