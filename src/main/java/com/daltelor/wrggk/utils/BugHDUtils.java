/*
 * Checks for a newer app version and tells the user. The manual check passes the installed version
 * name to the update module, then shows an update dialog or a short toast depending on which
 * callback it gets. The two private helpers parse a version JSON document, stop early when the
 * device is not on Wi-Fi, and compare the numeric version code with the installed one. updateAPP
 * also shows a dialog whose confirm button opens the download page.
 */
package com.daltelor.wrggk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.daltelor.updatemodule.UpdateHelper;
import com.daltelor.updatemodule.lib.UpdateModel;
import com.daltelor.updatemodule.lib.ui.IUpdateUI;
import com.daltelor.updatemodule.lib.widgets.AppUpdateDialog2;

import cn.pedant.SweetAlert.UpdateAPPAlertDialog;

import org.json.JSONObject;

public class BugHDUtils {
    public static final String BUGHD_API_TOKEN =  "YOUR_BUGHD_API_TOKEN";
    public static final String DOWNLOAD_APK_URL =  "http://a.app.qq.com/o/simple.jsp?pkgname=com.daltelor.zong_mooc";

    public static void checkAPPNewVersionAuto(final Context context) {
    }
    public static void checkAPPNewVersionByHands(final Context context) {
        // The context must be a FragmentActivity, because the update dialog is shown through its
        // support fragment manager; any other context fails with a ClassCastException when an
        // update is found.
        new UpdateHelper().checkVersionModule(AppUtils.getVersionName(context), new IUpdateUI() {
            @Override
            public void showHaveUpdate(UpdateModel model) {
                AppUpdateDialog2.newInstance(model).show(((FragmentActivity) context).getSupportFragmentManager(), "Update");
            }

            @Override
            public void showNoUpdate(UpdateModel model) {
                // The toast says the app is already the latest version.
                Toast.makeText(context, "当前已经是最新版本", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void showCheckVersionFail() {
            }
        });
    }
    /**
     * Does no version check; it only prefixes the installed version name, so 1.2.0 is shown and
     * returned as v1.2.0.
     */
    public static String checkAPPNewVersionIsToUpdate(final Context context, final TextView tv_version) {
        String version = "v" + AppUtils.getVersionName(context);
        tv_version.setText(version);
        return version;
    }
    /**
     * fir 更新APP
     * 返回 0：非 Wi-Fi；1：有新版本并已弹窗；2：已是最新
     */
    private static int updateAPP(final Context context, String result) throws Exception {
        // Parsing runs before the Wi-Fi check, so malformed JSON, a missing binary object, or a
        // missing or non-numeric version (parseInt on an empty string) throws to the caller even
        // off Wi-Fi.
        JSONObject jsonObject = new JSONObject(result);
        String appName = jsonObject.optString("name", "");
        final int newVersionCode = Integer.parseInt(jsonObject.optString("version", ""));
        String versionShort = jsonObject.optString("versionShort", "");
        String changelog = jsonObject.optString("changelog", "");
        final String appDownloadUrl = jsonObject.optString("installUrl", "");
        long updatedAt = jsonObject.optLong("updated_at", 0);
        JSONObject binaryObject = jsonObject.getJSONObject("binary");
        int fsize = binaryObject.optInt("fsize");

        // Returns 0 when not on Wi-Fi, so no dialog appears on mobile data.
        if(!NetUtils.isWifi(context)) {
            return 0;
        }
        String msg = "应用名：" + appName + "\n" +
                "版本号：" + versionShort + "\n" +
                        "大    小：" + DataCleanManager.getFormatSize(fsize) + "\n\n" +
                "更新简介：\n" + changelog + "\n";

        // Compares integer version codes, not the short version string; an equal or lower code
        // returns 2.
        if (newVersionCode > AppUtils.getVersionCode(context)) {
            new UpdateAPPAlertDialog(context).setContentText(msg)
                    .setConfirmClickListener(new UpdateAPPAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(UpdateAPPAlertDialog updateAPPDialog) {
                            updateAPPDialog.dismiss();
                            // appDownloadUrl is only logged here; the view intent opens the fixed
                            // DOWNLOAD_APK_URL constant.
                            LL.i("fir", "下载最新APP -- 地址：" + appDownloadUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(DOWNLOAD_APK_URL));
                            context.startActivity(intent);
                        }
                    })
                    .setCancelClickListener(new UpdateAPPAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(UpdateAPPAlertDialog updateAPPDialog) {
                            updateAPPDialog.dismiss();
                        }
                    })
                    .show();
            return 1;
        } else {
            return 2;
        }
    }
    /**
     * 获得APP新版本号，是否有新版
     */
    private static int getAppNewVersion(final Context context, String result) throws Exception {
        // Same parsing, Wi-Fi rule and return codes as updateAPP, but it shows no dialog: 0 off
        // Wi-Fi, 1 when the remote code is higher, 2 otherwise.
        JSONObject jsonObject = new JSONObject(result);
        String appName = jsonObject.optString("name", "");
        final int newVersionCode = Integer.parseInt(jsonObject.optString("version", ""));
        String versionShort = jsonObject.optString("versionShort", "");
        String changelog = jsonObject.optString("changelog", "");
        final String appDownloadUrl = jsonObject.optString("installUrl", "");
        long updatedAt = jsonObject.optLong("updated_at", 0);
        JSONObject binaryObject = jsonObject.getJSONObject("binary");
        int fsize = binaryObject.optInt("fsize");

        if(!NetUtils.isWifi(context)) {
            return 0;
        }
        String msg = "应用名：" + appName + "\n" +
                "版本号：" + versionShort + "\n" +
                "大    小：" + DataCleanManager.getFormatSize(fsize) + "\n\n" +
                "更新简介：\n" + changelog + "\n";

        if (newVersionCode > AppUtils.getVersionCode(context)) {
            return 1;
        } else {
            return 2;
        }

    }
}
