/*
 * Shows the app version from AppUtils, prefixed with "v", and keeps the screen registered with
 * MyApplication while it is alive.
 */
package com.daltelor.wrggk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.utils.AppUtils;

/**
 * 关于我们：应用名与版本号，返回键关闭。
 */
public class AboutMyMoocActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_my_mooc);
        MyApplication.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.tv_about_version)).setText("v" + AppUtils.getVersionName(this));
        findViewById(R.id.about_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate, so the application's list does not keep a destroyed
        // screen.
        MyApplication.getInstance().removeActivity(this);
    }
}
