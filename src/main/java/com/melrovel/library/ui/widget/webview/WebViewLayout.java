/*
 * FrameLayout that owns one WebView, created in the constructor, and forwards its progress, alert,
 * navigation and page callbacks to a single optional OnWebViewLoadListener. The WebView is
 * configured but not attached until addWebView runs; that call adds it, filling the layout by
 * default, and can add a horizontal progress bar pinned over its top edge. Loading and back
 * navigation go through wrapper methods that do nothing once destroyWebView has cleared the
 * WebView. destroyWebView also drops the listener and removes every child, and the WebView is
 * created only in the constructor, so the layout cannot load pages again after it.
 */
package com.melrovel.library.ui.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.melrovel.library.R;
import com.melrovel.library.listener.OnWebViewLoadListener;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;

public class WebViewLayout extends FrameLayout {

    private WebView mWebView;
    private ProgressBar proBar_web;
    private OnWebViewLoadListener onWebViewLoadListener;

    public WebViewLayout(@NonNull Context context) {
        this(context, null);
    }

    public WebViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    public void addWebView(boolean needProgressBar) {
        addWebView(needProgressBar, null);
    }

    public void addWebView() {
        addWebView(true, null);
    }

    /**
     * Calling this a second time adds the same WebView again, which ViewGroup rejects with an
     * IllegalStateException because the child already has a parent.
     */
    public void addWebView(boolean needProgressBar, LayoutParams frameParams) {
        if (mWebView == null) {
            return;
        }
        if (frameParams == null) {
            // -1 is MATCH_PARENT for both dimensions, so by default the WebView fills the layout.
            frameParams = new LayoutParams(-1, -1);
        }
        addView(mWebView, frameParams);

        if (needProgressBar) {
            // The bar height is a raw 6 pixels, not dp. The bar is added after the WebView so it
            // draws on top of it.
            int webHeight = 6;
            LayoutParams progressParams = new LayoutParams(-1, webHeight);
            progressParams.gravity = Gravity.TOP;
            proBar_web = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            // The 0 to 100 range matches the percentage that WebChromeClient reports in
            // onProgressChanged.
            proBar_web.setMax(100);
            proBar_web.setProgress(0);
            proBar_web.setProgressDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.progress_web));
            addView(proBar_web, progressParams);
        }
    }

    private void initWebView() {
        mWebView = new WebView(getContext());
        // 设置背景色
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        //将图片调整到适合WebView的大小
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // 支持js功能
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 滚动条覆盖在内容区域内
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 设置默认编码
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        //支持自动加载图片
        mWebView.getSettings().setBlockNetworkImage(false);
        // 开启DOM storage API 功能(HTML5 提供的一种标准的接口，主要将键值对存储在本地,在页面加载完毕后可以取到localstorage中的内容)
        mWebView.getSettings().setDomStorageEnabled(true);
        // 不使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持android5.0混合加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources, as the WebView
            // decides, instead of blocking all of them.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 如果显示进度条
                if (proBar_web != null) {
                    // Reaching 100 hides the bar instead of showing it full; every lower value
                    // only moves the bar.
                    if (newProgress == 100) {
                        proBar_web.setVisibility(View.GONE);
                    } else {
                        proBar_web.setProgress(newProgress);
                    }
                }
                // The listener receives every progress value, including 100, after the bar has
                // been updated.
                if (onWebViewLoadListener != null) {
                    onWebViewLoadListener.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult jsResult) {
                if (onWebViewLoadListener != null) {
                    // A true return means the listener took the alert and must confirm or cancel
                    // jsResult itself; otherwise the default WebChromeClient handling runs.
                    if (onWebViewLoadListener.onJsAlert(view, url, message, jsResult)) {
                        return true;
                    }
                }
                return super.onJsAlert(view, url, message, jsResult);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The listener's return value decides whether the WebView loads the url itself;
                // with no listener, false lets the WebView load it.
                if (onWebViewLoadListener != null) {
                    return onWebViewLoadListener.shouldOverrideUrlLoading(webView, url);
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                super.onPageStarted(view, s, bitmap);
                if (onWebViewLoadListener != null) {
                    onWebViewLoadListener.onPageStarted(view, s, bitmap);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (onWebViewLoadListener != null) {
                    onWebViewLoadListener.onPageFinished(webView, url);
                }
            }
        });
    }

    /**
     * 设置WebView调试模式
     */
    private void setWebViewDebug() {
        if (mWebView == null) {
            return;
        }
        // The debugging switch is static, so it applies to every WebView in the process, not only
        // this one.
        WebView.setWebContentsDebuggingEnabled(true);
    }

    /**
     * @param urlStr 网页的网址
     */
    public void loadUrl(String urlStr) {
        if (mWebView == null) {
            return;
        }
        LogUtils.d("web url=" + urlStr);
        mWebView.loadUrl(urlStr);
    }

    /**
     * @param homeHtml 网页的html源代码
     */
    public void loadHtml(String homeUrl, String homeHtml) {
        if (mWebView == null) {
            return;
        }
        // The html passes through StringUtils.getNoNullString before loading. homeUrl becomes the
        // base that relative links resolve against, and the history url is left null.
        mWebView.loadDataWithBaseURL(homeUrl, StringUtils.getNoNullString(homeHtml), "text/html", "utf-8", null);
    }

    public void setOnWebViewLoadListener(OnWebViewLoadListener onWebViewLoadListener) {
        this.onWebViewLoadListener = onWebViewLoadListener;
    }

    public boolean canGoBack() {
        if (mWebView == null) {
            return false;
        }
        return mWebView.canGoBack();
    }

    public void goBack() {
        if (mWebView == null) {
            return;
        }
        mWebView.goBack();
    }

    public void destroyWebView() {
        // 释放WebView
        if (mWebView != null) {
            // Loading is stopped and history cleared before destroy, and the chrome client is
            // detached so progress and alert callbacks no longer reach this layout.
            mWebView.stopLoading();
            mWebView.clearHistory();
            mWebView.setWebChromeClient(null);
            mWebView.destroy();
            // Nulling the field turns every wrapper method into a no-op from here on.
            mWebView = null;
        }
        // These two steps run even when the WebView is already null, so a second call only repeats
        // them. removeAllViews detaches the WebView and any progress bar.
        onWebViewLoadListener = null;
        removeAllViews();
    }
}
