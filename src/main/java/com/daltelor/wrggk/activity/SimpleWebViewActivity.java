/*
 * Shows one web page in an in-app browser, taking the title and address from the extras that
 * launch puts in. onCreate builds the WebView in code, adds it to the content layout, configures
 * it, and then loads the address. Clicked http(s) links open in the same view, page progress
 * drives the bar, and back steps through the page history before closing the screen. On destroy,
 * cookies are removed app-wide and the WebView is detached and destroyed.
 */
package com.daltelor.wrggk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.base.BaseActivity;

public class SimpleWebViewActivity extends BaseActivity implements View.OnClickListener {

  private static final String BUNDLE_KEY_WEB_TITLE = "Title";
  private static final String BUNDLE_KEY_WEB_URL = "URL";

  protected LinearLayout flContent;
  protected TextView tvTitle;
  protected FrameLayout flBack;
  protected ProgressBar progressBar;

  protected WebView mWebView;
  protected WebSettings settings;

  /**
   * These defaults stay only when the intent has no extras; if extras exist but a key is missing,
   * getString returns null instead.
   */
  protected String mWebTitle = "";
  protected String mWebUrl = "";


  public static void launch(Context context, String webTitle, String webUrl) {
    Bundle bundle = new Bundle();
    bundle.putString(BUNDLE_KEY_WEB_TITLE, webTitle);
    bundle.putString(BUNDLE_KEY_WEB_URL, webUrl);

    Intent intent = new Intent(context, SimpleWebViewActivity.class);
    // A context that is not an Activity, such as the application, needs a new task, or
    // startActivity throws.
    if (!(context instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.layout_simple_webview_2);

    initView();
    initData();
  }

  protected void initView() {
    flContent = (LinearLayout) findViewById(R.id.layout_content);
    tvTitle = (TextView) findViewById(R.id.tv_title);
    flBack = (FrameLayout) findViewById(R.id.fl_back);
    flBack.setOnClickListener(this);
    progressBar = (ProgressBar) findViewById(R.id.progress);

    // The view is built in code and added to flContent; clearWebViewResource later removes it from
    // that parent before destroying it.
    mWebView = new WebView(this);
    mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    flContent.addView(mWebView);

    initWebView();
  }

  @SuppressLint("SetJavaScriptEnabled")
  protected void initWebView() {
    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A link of another scheme (tel:, intent:) is not loaded: the page stays as it is.
        if (!url.startsWith("http") && !url.startsWith("https")) {
          return true;
        } else {
          // An http or https link loads in this same WebView, and returning true tells the WebView
          // that the app has handled the URL itself.
          view.loadUrl(url);
          return true;
        }
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
      }
    });

    mWebView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        // The bar hides at 100, and any lower value shows it again if it was hidden, so each new
        // page load brings it back.
        if (newProgress == 100) {
          progressBar.setVisibility(View.GONE);
        } else {
          if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
          }
          progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
      }
    });

    //使用硬件加速
    mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    settings = mWebView.getSettings();
    //开启javaScript语言支持
    settings.setJavaScriptEnabled(true);
    //允许js自动打开新窗口
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    //设置渲染优先级
    settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    //WebView缓存配置
    String cacheDirPath = getFilesDir().getAbsolutePath() + "SimpleWebViewCacheDir";
    settings.setAppCachePath(cacheDirPath);
    settings.setAllowFileAccess(true);
    settings.setAppCacheEnabled(true);
    //支持自动适应手机屏幕
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setDomStorageEnabled(true);
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
    settings.setSupportZoom(false);//不支持缩放
    settings.setBuiltInZoomControls(false);//禁用内置缩放装置
    settings.setDisplayZoomControls(false);
    settings.supportMultipleWindows();//多窗口
    settings.setNeedInitialFocus(true);
    settings.setDefaultTextEncodingName("utf-8");// 设置字符编码
    settings.setLoadsImagesAutomatically(true);//支持自动加载图片

    // Network images are blocked only below KitKat.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      settings.setBlockNetworkImage(false);
    } else {
      settings.setBlockNetworkImage(true);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // From Lollipop on, compatibility mode lets an https page load some http content.
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
  }

  protected void initData() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      mWebTitle = bundle.getString(BUNDLE_KEY_WEB_TITLE);
      mWebUrl = bundle.getString(BUNDLE_KEY_WEB_URL);
    }

    tvTitle.setText(mWebTitle);

    Log.i("way", "H5地址：" + mWebUrl);

    mWebView.loadUrl(mWebUrl);
  }

  @Override
  public void onPause() {
    super.onPause();
    // pauseTimers applies to every WebView in the process, not only this one, so onResume must
    // undo it.
    mWebView.onPause();
    mWebView.pauseTimers();
  }

  @Override
  public void onResume() {
    super.onResume();
    mWebView.onResume();
    mWebView.resumeTimers();
  }

  @Override
  protected void onDestroy() {
    // Cookies go through the process-wide CookieManager, so other WebViews in the app lose them
    // too. This happens before the view is torn down.
    clearCookie();   //清除session
    clearWebViewResource();//清除WebView缓存数据
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Back walks the page history first and closes the screen only when no history is left; the
    // back frame takes the same path through onClick.
    if (this.mWebView.canGoBack()) {
      this.mWebView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  protected void clearCookie() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      android.webkit.CookieManager.getInstance().removeAllCookie();
    } else {
      // The null callback means the removal is not awaited.
      android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
  }

  protected void clearWebViewResource() {
    if (mWebView != null) {
      // Loads a blank page so the current one stops, then detaches the view before destroying it.
      // The fields are nulled, so a second call does nothing.
      mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
      mWebView.removeAllViews();
      ((ViewGroup) mWebView.getParent()).removeView(mWebView);
      mWebView.setTag(null);
      mWebView.clearCache(true);
      mWebView.clearHistory();
      mWebView.destroy();
      settings = null;
      mWebView = null;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.fl_back:
        onBackPressed();
        break;
    }
  }
}
