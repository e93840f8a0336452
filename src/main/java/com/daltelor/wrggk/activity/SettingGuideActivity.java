/*
 * Shows a login-setup screen with two exits: the main button opens CaptureActivity with a fixed
 * set of extras, and the back arrow returns to LoginActivity. Both paths finish this screen, so it
 * does not stay beneath the next one. The activity joins MyApplication's activity list on create
 * and leaves it on destroy.
 */
package com.daltelor.wrggk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;

/**
 * 配置
 * */
public class SettingGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_guide);
        MyApplication.getInstance().addActivity(this);

        RelativeLayout btn_confirm = (RelativeLayout) findViewById(R.id.setting_btn_layout);
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingGuideActivity.this,
                        CaptureActivity.class);
                Bundle bundle = new Bundle();
                // CaptureActivity receives "pandian" set to 2 and empty code and taskcode strings;
                // what they select is decided in that activity.
                bundle.putInt("pandian", 2);
                bundle.putString("code", "");
                bundle.putString("taskcode", "");
                intent.putExtras(bundle);
                startActivity(intent);
                SettingGuideActivity.this.finish();
            }
        });

        TextView titleName = (TextView) findViewById(R.id.title_tv_act_name);
        titleName.setText("登录配置");

        ImageView btn_back= (ImageView) findViewById(R.id.title_img_back_button);
        btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back opens LoginActivity directly, with an empty taskcode, rather than returning
				// to whatever screen lay below.
				Intent intent = new Intent(SettingGuideActivity.this, com.daltelor.wrggk.activity.LoginActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("taskcode", "");
				intent.putExtras(bundle);
				startActivity(intent);
				SettingGuideActivity.this.finish();
			}
		});

        ImageView btn_search= (ImageView) findViewById(R.id.title_img_search);
        // The shared title bar's search icon is hidden on this screen.
        btn_search.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so returning true shows no items.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }
}
