/*
 * Settings page that shows the cache size and version status and wires four rows to actions: a
 * change-password dialog, clearing the cache, the about screen and a manual update check.
 * onCreateView inflates and injects the views, then initData fills the two text fields and
 * initListeners attaches the click handlers. Both steps need injection done first, because the
 * annotated fields are null before it. initmPopupWindowView builds a separate password dialog from
 * change_password_dialog inside a MyDialog.
 */
package com.daltelor.wrggk.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.AboutMyMoocActivity;
import com.daltelor.wrggk.utils.BugHDUtils;
import com.daltelor.wrggk.utils.DataCleanManager;
import com.daltelor.wrggk.utils.FileSizeUtil;
import com.daltelor.wrggk.utils.MyDialog;
import com.daltelor.wrggk.widget.CustomDialogLogin;
import com.umeng.analytics.MobclickAgent;

/**
 * 类描述 “：设置的fragment
 */
public class MySettingFragment extends Fragment {
    private PopupWindow pop;
    //修改密码
    @ViewInject(R.id.setting_fragment_repassword)
    RelativeLayout repassword;
    //清除缓存
    @ViewInject(R.id.setting_fragment_recache)
    RelativeLayout recache;
    //关于我的mooc
    @ViewInject(R.id.setting_fragment_reabout)
    RelativeLayout readbout;
    //检查更新
    @ViewInject(R.id.setting_fragment_reupdate)
    RelativeLayout reupdate;
    //更新当前的版本号
    @ViewInject(R.id.setting_fragment_updatedialog)
    TextView tvVersionCode;
    //缓存文件的大小
    @ViewInject(R.id.setting_fragment_cachenum)
    TextView CacheNum;
    //使用对话框
    private AlertDialog selfdialog;
    /**
     * Holds the view inflated by initmPopupWindowView; it is replaced each time that method runs.
     */
    View viewdailog;
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.setting_fragment,container,false);
        ViewUtils.inject(this, view);
        initData();
        initListeners();
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData(){
        //设置缓存的大小
        CacheNum.setText(FileSizeUtil.getFileOrFilesSize(getActivity()));
        //检查当前的版本号
        BugHDUtils.checkAPPNewVersionIsToUpdate(getActivity(), tvVersionCode);
    }
    /**
     * Each handler calls getActivity() at click time, so it assumes the fragment is still
     * attached.
     */
    private void initListeners(){
        //修改密码
        repassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The builder collects the title and the button handlers; the dialog itself is
                // only made by create() at the end.
                CustomDialogLogin.Builder builder=new CustomDialogLogin.Builder(getActivity());
                builder.setTitle("修改密码");


                // Both buttons of this dialog simply close it; neither handler reads any input.
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //点击确定的按钮
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        //清除缓存文件
        recache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is cleared first and the size read again afterwards, so the label
                // shows the size after clearing rather than the old value.
                DataCleanManager.clearAllCache(getActivity());
                CacheNum.setText(FileSizeUtil.getFileOrFilesSize(getActivity()));
                Toast.makeText(getActivity(), "缓存已清除", Toast.LENGTH_SHORT).show();
            }
        });
        //关于我的 mooc
        readbout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent=new Intent(getActivity(),AboutMyMoocActivity.class);
                                            startActivity(intent);

                                        }
                                    }

        );
        //检查最新的版本号
        reupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual check that takes only the activity, unlike the startup check in initData,
                // which also receives tvVersionCode to write into.
                BugHDUtils.checkAPPNewVersionByHands(getActivity());

            }
        });

    }





    /**
     * Builds and shows a custom-sized dialog from change_password_dialog whose two buttons each
     * close it.
     */
    protected void initmPopupWindowView() {

        // 获取修改密码对话框的布局视图
        viewdailog = LayoutInflater.from(getActivity()).inflate(
                R.layout.change_password_dialog, null);
       // Declared final so the button listeners below can capture it and dismiss it.
       final MyDialog lDialog =new MyDialog(getActivity(), 1000, 700, viewdailog, R.style.MyDialog);
        EditText oldEdittext=(EditText) viewdailog.findViewById(R.id.old_editText1);
        EditText newEdittext=(EditText)viewdailog.findViewById(R.id.new_editText2);
        EditText sureEdittext=(EditText)viewdailog.findViewById(R.id.sure_editText3);
        // The ids are looked up in the dialog's own inflated view, not in this fragment's view, so
        // they must exist in change_password_dialog.
        Button btnChange=(Button)viewdailog.findViewById(R.id.starts_fragment_all);
        Button btnExit=(Button)viewdailog.findViewById(R.id.statrs_fragent_all_exit);
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });
        lDialog.show();

    }
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under the same page name, so analytics can time the
        // visit.
        MobclickAgent.onPageStart("MySettingFragment"); //统计页面
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MySettingFragment"); //统计页面
    }
}
