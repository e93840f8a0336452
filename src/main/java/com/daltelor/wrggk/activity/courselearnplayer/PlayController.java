/*
 * Relays playback commands from page JavaScript back into the same WebView page. Each bridge
 * method logs the call and then posts to the activity's UI thread, where it loads a "javascript:"
 * URL that calls the page function of the same name. Posting is needed because bridge calls do not
 * arrive on the UI thread, and WebView calls must be made there.
 */
package com.daltelor.wrggk.activity.courselearnplayer;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

public class PlayController {

    private static final String TAG = "WebView";
    /**
     * Each of these constants calls a function that the page must define. Loading the URL runs
     * that function in the current page and does not navigate away.
     */
    private final String VIDEO_CONTROLLER_START = "javascript: start()";
    private final String VIDEO_CONTROLLER_PAUSE = "javascript: pause()";
    private final String VIDEO_CONTROLLER_GET_PROGRESS = "javascript: getCurrentProgress()";
    private WebView mWebView;
    private final Activity mActivity;

    public PlayController(WebView webView, Activity activity) {
        this.mWebView = webView;
        this.mActivity = activity;
    }

    @JavascriptInterface
    public void getCurrentProgress() {
        Log.d(TAG, "PlayController getCurrentProgress: ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no view is held, the command is dropped without any error.
                if (mWebView != null) {
                    mWebView.loadUrl(VIDEO_CONTROLLER_GET_PROGRESS);
                }
            }
        });
    }

    @JavascriptInterface
    public void seekTo(final long seek){
        Log.d(TAG, "PlayController seekTo: "+seek);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    // The argument is pasted into the script as a decimal literal, so seek 1500
                    // becomes "javascript: seekTo(1500)".
                    mWebView.loadUrl("javascript: seekTo("+seek+")");
                }
            }
        });
    }

    @JavascriptInterface
    public void pause() {
        Log.d(TAG, "PlayController pause: ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.loadUrl(VIDEO_CONTROLLER_PAUSE);
                }
            }
        });
    }

    @JavascriptInterface
    public void start() {
        Log.d(TAG, "PlayController start: ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.loadUrl(VIDEO_CONTROLLER_START);
                }
            }
        });
    }
}
