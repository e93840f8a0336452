/*
 * Shows a course web page in an embedded WebView under a header bar with a title, a back button
 * and a full-screen button. onCreate reads the course name and URL from the launching intent. When
 * the URL is missing, empty or fails StringUtils.checkHTTPURL, it puts a fixed default address in
 * its place, then builds the header, configures the WebView and loads the page. The full-screen
 * button only requests landscape; onConfigurationChanged does the switch itself, hiding the
 * header, entering full screen and setting isLandscape. The back key and onBack read that flag: in
 * landscape back returns to portrait, otherwise it steps back through the WebView history, and
 * only when no history is left does it finish.
 */
package com.daltelor.wrggk.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.utils.StringUtils;
import com.zhy.autolayout.AutoLayoutActivity;
import com.daltelor.wrggk.utils.ScreenUtils;

@SuppressLint("SetJavaScriptEnabled")
public class CoursePlayHtmlActivity extends AutoLayoutActivity {

    private WebView web_content;
    private String courseUrl;
    private String courseName;
    private ProgressBar progressBar;
    private LinearLayout header_ll_left;
    private TextView header_tv_title;
    private ImageView header_img_back;
    private LinearLayout header_ll_right;
    private ImageView header_img_fullScreen;
    private RelativeLayout toolbar;
    private WebSettings setting;
    /**
     * The header's left area uses this listener, so closing there ends the page at once and skips
     * the WebView history that onBack walks through.
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_play_html);
        Bundle extras = getIntent().getExtras();
        courseName = extras.getString("CourseName");
        courseUrl = extras.getString("CourseUrl");
        // Any of the three failures replaces the extra with the fixed default before the header
        // and WebView are built.
        if (courseUrl == null || courseUrl.equals("") ||
                !StringUtils.checkHTTPURL(courseUrl)) {
            courseUrl = "http://www.coursehome.example/";
        }

        // initToolBar shows courseName, read just above, and initView must run before loadContent
        // because loadContent uses web_content.
        initToolBar(); //初始化头部
        initView();
        loadContent();
    }

    private void initToolBar() {
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        header_img_back = (ImageView) findViewById(R.id.header_img_back);
        header_img_back.setVisibility(View.VISIBLE);

        header_img_fullScreen = (ImageView) findViewById(R.id.header_img_fullScreen);
        header_img_fullScreen.setVisibility(View.VISIBLE);

        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setVisibility(View.VISIBLE);
        // 名称
        header_tv_title.setText(courseName);
        // 返回
        header_ll_left = (LinearLayout) findViewById(R.id.header_ll_left);
        header_ll_left.setOnClickListener(backListener);
        // 全屏
        header_ll_right = (LinearLayout) findViewById(R.id.header_ll_right);
        header_ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only asks for landscape; the header hiding and full-screen switch happen in
                // onConfigurationChanged when the new orientation is reported.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
    }

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progress);
        web_content = (WebView) findViewById(R.id.web_content);
        // 设置在WebView内部可以处理超链接
        web_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        web_content.setWebChromeClient(new WebChromeClient() {

            // 载入进度改变而触发
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value, e.g. 40, shows the bar again if it
                // was hidden and sets it to 40, so a new navigation after a finished one brings it
                // back.
                if (newProgress == 100) {
                    // 网页加载完毕，隐藏进度条
                    progressBar.setVisibility(View.GONE);
                } else {
                    // 网页正在加载,将进度条显示
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });

        web_content.setVerticalScrollbarOverlay(true);

        setting = web_content.getSettings();
        setting.setJavaScriptEnabled(true);
        // A cached copy is used whenever one exists, and the network only when none does.
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The wide viewport together with overview mode lays the page out at its own width and
        // zooms out to fit the screen.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        // Pinch zoom works while the on-screen zoom buttons stay hidden; onConfigurationChanged
        // turns built-in zoom off in landscape and back on in portrait.
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        setting.setSupportZoom(true);

    }

    private void loadContent() {
        web_content.loadUrl(courseUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it always goes through onBack instead of the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 模拟回退，如果点击返回直接退出回退在应用内的历史浏览
     */
    public void onBack() {
        // The orientation check comes first: in landscape, back only requests portrait and neither
        // navigates history nor closes the page.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (web_content.canGoBack()) {
            web_content.goBack();
        } else {
            finish();
        }
    }

    /**
     * Only onConfigurationChanged sets this, so it follows the last reported orientation, not the
     * one last requested.
     */
    private boolean isLandscape = false;  // 判断是否是横屏

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape, portrait included, restores the header, leaves
        // full screen and re-enables zoom.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toolbar.setVisibility(View.GONE);
            isLandscape = true;
            ScreenUtils.setFullScreen(this);
            setting.setBuiltInZoomControls(false);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            isLandscape = false;
            ScreenUtils.quitFullScreen(this);
            setting.setBuiltInZoomControls(true);
        }
    }

}
