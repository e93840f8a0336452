/*
 * Shows a static user-agreement page with no title bar, whose back image closes it. The activity
 * joins MyApplication's activity list on create and leaves it on destroy.
 */
package com.daltelor.wrggk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;

public class UserProtocolActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 如果出现报错：RequestFeature() must be called before adding content
        // 解决方法；把requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 放在setContentView()之前即可。
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        MyApplication.getInstance().addActivity(this);
        //点击返回按钮
        ImageView backButton = (ImageView) findViewById(R.id.activity_downlaod_details_back);
        backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击返回按钮，finish掉
				UserProtocolActivity.this.finish();
			}
		});
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This mirrors the addActivity call in onCreate, so the list holds only screens that are
        // still alive.
        MyApplication.getInstance().removeActivity(this);
    }
}
