/*
 * Shows the signed-in user's profile screen: display name, avatar, cache size and app version, all
 * refreshed from the "user_info" preferences each time the fragment resumes. Views are bound in
 * onCreateView and released in onDestroyView, so initData and the click handler only touch them
 * while the view exists. Taps on the eight rows and buttons are routed by the binding class into
 * onViewClicked. From there the user can open records, about and web pages, clear the cache, start
 * an update check, or sign out. Signing out blanks the stored user fields and sends the host
 * activity home.
 */
package com.daltelor.wrggk.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daltelor.updatemodule.UpdateHelper;
import com.daltelor.updatemodule.lib.UpdateModel;
import com.daltelor.updatemodule.lib.ui.IUpdateUI;
import com.daltelor.updatemodule.lib.widgets.AppUpdateDialog2;
import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.AboutMyMoocActivity;
import com.daltelor.wrggk.activity.RecordLearnActivity;
import com.daltelor.wrggk.activity.SimpleWebViewActivity;
import com.daltelor.wrggk.activity.main.NewMainActivity;
import com.daltelor.wrggk.utils.AbRoundImageView;
import com.daltelor.wrggk.utils.AppUtils;
import com.daltelor.wrggk.utils.AsyncImageLoader;
import com.daltelor.wrggk.utils.DataCleanManager;
import com.daltelor.wrggk.utils.TextStringUtils;
import com.daltelor.wrggk.widget.CustomDialog;
import com.daltelor.wrggk.widget.CustomDialogLogin;

/**
 * 我的
 */
public class MineFragment extends Fragment {
    /**
     * Assigned by ButterKnife.bind in onCreateView and set back to null by unbind in
     * onDestroyView, so it is only usable between those two callbacks.
     */
    @BindView(R.id.iv_mine)
    AbRoundImageView mIvMine;
    @BindView(R.id.tv_mine_name)
    TextView mTvMineName;
    @BindView(R.id.tv_mine_cache_size)
    TextView mTvMineCacheSize;
    @BindView(R.id.tv_mine_version)
    TextView mTvMineVersion;

    /**
     * Returned by bind in onCreateView; its unbind throws if called a second time, so it must be
     * unbound once per bind.
     */
    Unbinder unbinder;
    /**
     * Re-read from preferences on every initData call; an empty string means nothing is stored.
     */
    private String mUserName;
    private String mUserImg;
    private String mUserRealName;
    /**
     * Holds the helper from the most recent checkUpdate call; stays null until the version row is
     * tapped, which is why onDestroy checks it.
     */
    private UpdateHelper mUpdateUtils;
    /**
     * Handed to the image loader in initData so the loader can post its result back through this
     * handler.
     */
    private Handler mHandler = new Handler();

    /**
     * Attaches an empty argument Bundle; the fragment reads no arguments.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 该方法会在 Fragment 中的 UI 初始化时被调用。当 Fragment 被绘制时，必须返回一个视图（View）。如果 Fragment 不需要 UI ，直接返回 null。
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.mine_fragment, container, false);
        // Binding must happen before returning so the view fields are set by the time onResume
        // calls initData.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    // 该方法在 onCreateView() 方法调用之后调用
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Pulls the stored user fields and fills the bound views; missing keys default to "", so a
     * signed-out user gets an empty name and the default avatar resource.
     */
    private void initData() {
        SharedPreferences sp = getActivity().getSharedPreferences("user_info",0);
        mUserName = sp.getString("uName", "");
        mUserImg = sp.getString("uImg", "");
        mUserRealName = sp.getString("uRealName","");
        // Computing the cache size can throw; the label then falls back to "0KB" instead of
        // keeping a stale value.
        try {
            mTvMineCacheSize.setText(DataCleanManager.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
            mTvMineCacheSize.setText("0KB");
        }
        AsyncImageLoader  loader = AsyncImageLoader.getInterface();
        loader.setHandler(mHandler);
        loader.loadThembBitmap(mUserImg, mIvMine, getContext(), R.drawable.avatar);

        // The real name wins when present; for example, with uRealName "" and uName "abc" the
        // label shows "abc".
        if (TextStringUtils.isEmpty(mUserRealName)) {
            mTvMineName.setText(mUserName);
        } else {
            mTvMineName.setText(mUserRealName);
        }

        // Prefixes the version name, so "1.2.0" is shown as "v1.2.0".
        mTvMineVersion.setText("v" + AppUtils.getVersionName(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets changes saved while another screen was on top, such as a
        // sign-out, appear on return.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields and removes the click listeners installed by the binding.
        unbinder.unbind();
    }

    /**
     * Single entry point for all eight ids; the binding attaches one listener per id, and each
     * forwards the tapped view here to be dispatched by its id.
     */
    @OnClick({R.id.ll_mine_score, R.id.ll_mine_modify_pwd, R.id.ll_mine_clean_cache, R.id.ll_mine_about, R.id.ll_mine_version, R.id.ll_mine_privacy_protocol, R.id.ll_mine_terms_and_conditions, R.id.btn_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_mine_score:
                RecordLearnActivity.show(getContext());
                break;
            case R.id.ll_mine_modify_pwd:   // 修改密码
                // Both buttons of this dialog only dismiss it.
                CustomDialogLogin.Builder builder = new CustomDialogLogin.Builder(getActivity());
                builder.setTitle("修改密码")
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.ll_mine_clean_cache:  // 清除缓存
                // Clears first, then waits 2000 ms before re-reading the size and showing the
                // toast; if the re-read throws, the toast is skipped.
                DataCleanManager.clearAllCache(getActivity());
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mTvMineCacheSize.setText(DataCleanManager.getTotalCacheSize(getActivity()));
                            Toast.makeText(getActivity(),"缓存已清除",Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
                break;
            case R.id.ll_mine_about:    // 关于我们
                startActivity(new Intent(getActivity(), AboutMyMoocActivity.class));
                break;
            case R.id.ll_mine_version:  // 版本号
                checkUpdate();
                break;
            case R.id.ll_mine_privacy_protocol: // 隐私政策
                // Opens the page in the in-app web view with the given title; the terms case below
                // works the same way.
                SimpleWebViewActivity.launch(getActivity(), "隐私政策", "http://portal.example/App/ysqzc.html");
                break;
            case R.id.ll_mine_terms_and_conditions: // 使用条款
                SimpleWebViewActivity.launch(getActivity(), "使用条款", "http://portal.example/App/sytk.html");
                break;
            case R.id.btn_exit: // 注销
                showSignOutAlertDialog(getActivity());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the update helper's connection only if a check was ever started.
        if (mUpdateUtils != null) {
            mUpdateUtils.unconnectUpdate();
        }
    }

    /**
     * 退出提示弹窗
     *
     * @param activity activity
     **/
    private void showSignOutAlertDialog(Activity activity) {
        // Confirmation dialog for signing out; only the positive button changes any state.
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle("注销");
        builder.setMessage("您确定要退出当前账号吗？");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Blanks the four user keys (mode 0 is MODE_PRIVATE); initData treats these empty
                // values as no user.
                SharedPreferences sp = getActivity().getSharedPreferences("user_info",0);
                sp.edit().putString("uId", "").commit();
                sp.edit().putString("uName", "").commit();
                sp.edit().putString("uImg", "").commit();
                sp.edit().putString("uRealName","").commit();
                // Clears account state held at application level before switching the host screen.
                MyApplication.getInstance().exitAccount();
                // The activity is fetched again inside the callback and checked for null, since
                // the fragment may have been detached while the dialog was open; the cast expects
                // the host to be NewMainActivity.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    ((NewMainActivity) activity).toHome();
                }
            }
        });
        builder.create().show();
    }

    private void checkUpdate() {
        // A new helper is made on each tap and replaces the reference that onDestroy releases.
        mUpdateUtils = new UpdateHelper();
        mUpdateUtils.checkVersionModule(AppUtils.getVersionName(getContext()), new IUpdateUI() {
            @Override
            public void showHaveUpdate(UpdateModel updateModel) {
                // The dialog goes through the child fragment manager under the tag "Update", so it
                // is owned by this fragment. The result may arrive after the fragment is detached.
                if (!isAdded()) return;
                AppUpdateDialog2.newInstance(updateModel).show(getChildFragmentManager(),"Update");
            }

            @Override
            public void showNoUpdate(UpdateModel updateModel) {
                // getContext is null once the fragment is detached, and the toast is then skipped.
                Context context = getContext();
                if (context != null) {
                    Toast.makeText(context,"当前已经是最新版本",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void showCheckVersionFail() {

            }
        });
    }
}
