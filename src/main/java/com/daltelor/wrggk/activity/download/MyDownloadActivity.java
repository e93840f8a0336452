/*
 * Hosts MyDownFragment in R.id.fl_my_download and drives the download list's pick mode through
 * broadcasts. The clear and cancel controls send "cn.abel.action.clear" and
 * "cn.abel.action.cancel", which IsDowningFragment listens for, and each swaps the visibility of
 * the two controls. ButterKnife binds the views and click handlers in onCreate.
 */
package com.daltelor.wrggk.activity.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltelor.wrggk.R;

public class MyDownloadActivity extends AppCompatActivity {


    @BindView(R.id.clear)
    ImageView mClear;
    @BindView(R.id.cancel)
    TextView mCancel;

    /**
     * Lets any context open this screen without building the intent itself.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyDownloadActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_download_activity);
        ButterKnife.bind(this);

        // The fragment is looked up first because the FragmentManager restores it when the
        // activity is recreated. A new one is added only when none exists, which keeps a second
        // copy from stacking in the container.
        MyDownFragment downFragment = (MyDownFragment) getSupportFragmentManager().findFragmentById(R.id.fl_my_download);
        if (downFragment == null) {
            downFragment = new MyDownFragment();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_my_download, downFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Sends the clear action on the way out, which any receiver still registered for it
        // handles like a tap on clear.
        Intent intent = new Intent();
        intent.setAction("cn.abel.action.clear");
        sendBroadcast(intent);
    }

    @OnClick({R.id.clear, R.id.cancel, R.id.fl_back})
    public void onViewClicked(View view) {
        // One handler serves all three views, and the choice is made by view id.
        switch (view.getId()) {
            case R.id.clear:
                //点击了清除
                clear();
                break;
            case R.id.cancel:
                //点击了取消
                cancel();
                break;
            case R.id.fl_back:
                finish();
                break;
        }
    }

    /**
     * This handler is bound to fl_back too, but its body is empty, so only finish() in the handler
     * above has any effect.
     */
    @OnClick(R.id.fl_back)
    public void onViewClicked() {
    }


    private void clear() {
        Intent intent = new Intent();
        intent.setAction("cn.abel.action.clear");
        sendBroadcast(intent);

        // After clear, only cancel is offered, so the user can leave pick mode.
        mCancel.setVisibility(View.VISIBLE);
        mClear.setVisibility(View.GONE);
    }

    private void cancel() {
        Intent intent = new Intent();
        intent.setAction("cn.abel.action.cancel");
        sendBroadcast(intent);

        mClear.setVisibility(View.VISIBLE);
        mCancel.setVisibility(View.GONE);
    }
}
