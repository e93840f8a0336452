/*
 * Signs a user in with two background steps: an RxJava call fetches a salt for the typed user
 * name, and if the salt is not empty a plain thread checks the name and password and posts the
 * result to a main-thread Handler. userLogin is the single entry point for both the login button
 * and the keyboard Done action. It opens the progress dialog that loginFail and the handler later
 * dismiss. On an accepted login the user's id, name, image and real name go into the user_info
 * preferences and the app's login state is refreshed. When FromPlace was 0, the main screen opens
 * before this screen finishes.
 */
package com.daltelor.wrggk.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.main.NewMainActivity;
import com.daltelor.wrggk.base.BaseActivity;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.UserInfoEntity;
import com.daltelor.wrggk.utils.KeyBoardUtils;
import com.daltelor.wrggk.utils.LL;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * userName and userPwd are written on the main thread in userLogin and read later on the worker
 * thread, so the check always uses the values from the most recent attempt.
 */
public class LoginActivity extends BaseActivity {

    private ProgressDialog progressDialog;

    private String userName;
    private String userPwd;
    private EditText txtUsr, txtPwd;
    RelativeLayout btnLogin;
    private SharedPreferences systemSetting;
    private Handler loginResultHandler;
    private String mSalt;
    LmsDataService mService;
    // 0：登录成功后进入主界面
    private int fromPlace;
    /**
     * onCreate reads the FromPlace extra back with 0 as the default, so a caller passing 0 is sent
     * on to the main screen after a successful login. The taskcode extra is always an empty string
     * and is not read in this class.
     */
    public static void actionStart(Context context, int fromPlace){
        Intent intent = new Intent(context, LoginActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("taskcode", "");
        bundle.putInt("FromPlace", fromPlace);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added, which is why it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);
        // onDestroy removes this activity from the same application list, so each create is
        // matched by one removal.
        MyApplication.getInstance().addActivity(this);
        systemSetting = getSharedPreferences("system_setting_info", Context.MODE_PRIVATE);
        fromPlace = getIntent().getIntExtra("FromPlace",0);

        initToolBar();
        initView();
        // The handler must exist before any login can start, because the worker thread posts to
        // loginResultHandler. The no-argument Handler binds to the looper of the thread that creates
        // it, which is the main thread here.
        initHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initView() {
        txtUsr = (EditText) findViewById(R.id.login_edit_email);
        txtPwd = (EditText) findViewById(R.id.login_edit_password);
        txtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action triggers a login. Other actions return false so their default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The soft keyboard is hidden only when the input method reports itself
                    // active. After that, the same login path as the button runs.
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    userLogin();
                    return true;
                }
                return false;
            }

        });
        btnLogin = (RelativeLayout) findViewById(R.id.login_btn_layout);
        btnLogin.setOnClickListener(loginClickListener);
    }


    @OnClick(R.id.sign_in_layout)
    public void onContentLayoutClick() {
        KeyBoardUtils.closeKeybord(getWindow().getDecorView().getWindowToken(),this);
    }

    private android.view.View.OnClickListener loginClickListener = new android.view.View.OnClickListener() {

        @SuppressLint("NewApi")
        public void onClick(View v) {
            userLogin();
        }
    };

    // 登陆
    private void userLogin() {
        // Both fields are trimmed, so input made only of spaces counts as empty and is rejected
        // without any network call.
        userName = txtUsr.getText().toString().trim();
        userPwd = txtPwd.getText().toString().trim();

        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
            // progressDialog is created only here. loginFail and the handler call isShowing on it, so
            // they must only run after this line.
            progressDialog = ProgressDialog.show(LoginActivity.this, null, "正在登录，请稍后…");
            startLogin();//开始登录
        } else {
            Toast.makeText(this, "用户名或密码不能为空！", Toast.LENGTH_SHORT).show();
        }
    }

    //开始登录
    private void startLogin() {
        final LoginActivity activity = this;
        // The salt request runs on the io scheduler and is observed on the main thread, so
        // loginFail and the thread start below run on the main thread. A thrown exception, or a
        // null message (RxJava 2 turns a null onNext into an error), ends in the error callback.
        Observable.create((ObservableEmitter<String> emitter)->{
            emitter.onNext(new LmsDataService(activity).getSalt(userName).message);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(salt ->{
                    // An empty salt counts as a failure, and no credential check is started.
                    if (TextUtils.isEmpty(salt)){
                        loginFail();
                    }else {
                        mSalt = salt;
                        // The credential check runs on a plain thread. It reports back only
                        // through loginResultHandler, never by touching views.
                        new Thread(checkUserLoginStatus).start();
                    }
                },e->{
                    loginFail();
                });
    }

    /**
     * Failure path for the salt step. The dialog is dismissed only if it is still showing, and the
     * toast is shown either way.
     */
    private void loginFail(){
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(LoginActivity.this, "登入失败", Toast.LENGTH_SHORT).show();
    }

    // 验证用户登录是否成功
    private Runnable checkUserLoginStatus = new Runnable() {
        public void run() {
            mService = new LmsDataService(LoginActivity.this);
            try {

                // Any exception from the check or from the prefs writes below is reported as what
                // 0. These writes run only for an accepted login, before the handler looks at
                // isuLoginStatus; a rejected one leaves the stored user as it was.
                UserInfoEntity entity = mService.checkUserIsCorrect(userName, userPwd);
                if (entity.isuLoginStatus()) {
                    // commit writes synchronously and returns when the write is done; that
                    // blocking is acceptable because this code runs off the main thread.
                    systemSetting.edit().putString("loginStatus", "1").commit();
                    SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                    sp.edit().putString("uId", entity.getuId()).commit();
                    sp.edit().putString("uName", entity.getuName()).commit();
                    sp.edit().putString("uImg", entity.getuImg()).commit();
                    sp.edit().putString("uRealName", entity.getRealName()).commit();
                }

                // 返回登录信息
                Message message = loginResultHandler.obtainMessage();
                message.what = 1;
                message.obj = entity;
                message.sendToTarget();

            } catch (Exception e) {
                e.printStackTrace();
                LL.e(e);
                loginResultHandler.sendEmptyMessage(0);
            }
        }
    };

    private void initHandler() {
        // Every result first dismisses the dialog. For what 1, isuLoginStatus then decides: an
        // accepted login refreshes the app login state and closes this screen, and a rejected one
        // shows the server's login message for a long toast.
        this.loginResultHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (msg.what == 1) {
                    UserInfoEntity mUserInfoEntity = (UserInfoEntity) msg.obj;
                    if (mUserInfoEntity.isuLoginStatus()) {
                        LL.i("用户ID：" + mUserInfoEntity.getuId() + " 登录结果提示：" + mUserInfoEntity.getLoginMessage());

                        MyApplication.getInstance().updateLoginState();
                        // Only fromPlace 0 opens the main screen. Any other value just finishes,
                        // so the user returns to the screen that started the login.
                        if (fromPlace == 0) {
                            NewMainActivity.actionStart(LoginActivity.this);
                        }
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, mUserInfoEntity.getLoginMessage(), Toast.LENGTH_LONG).show();
                    }
                } else if (msg.what == 0) {
                    // what 0 carries no object and comes only from the catch block of the check.
                    Toast.makeText(LoginActivity.this, "网络连接异常，请稍后重试", Toast.LENGTH_LONG).show();
                }
            }
        };
    }

}
