/*
 * Callbacks that a WebView host forwards page start, page finish, load progress, URL override
 * decisions and JavaScript alerts to. The two boolean methods return a decision to the caller.
 */
package com.melrovel.library.listener;

import android.graphics.Bitmap;
import android.webkit.JsResult;
import android.webkit.WebView;

/**
 * WebView 加载监听
 */
public interface OnWebViewLoadListener {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onProgressChanged(WebView view, int newProgress);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    boolean onJsAlert(WebView view, String url, String message, JsResult result);
}
