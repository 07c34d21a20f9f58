/*
 * Shows one web page in an activity, taking its title and address from the Intent that started it.
 * The base class runs onInitView, onInitData and onInitListener, in the order this class relies
 * on: views are found first, then the web view is added and the page is loaded. The back key and
 * the non-close back button both go through doFinish, which moves back in web history before
 * closing. onDestroy releases the web view.
 */
package com.ixvorix.lawyer.ui.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.webview.WebViewLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.http.OkHttpIO;

/**
 * 描述: 通用 WebView 页面
 */
public class WebActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {

    /**
     * Type codes are read from the "keyType" extra. The default, 0, sets no title and loads the
     * caller's "keyUrl" unchanged.
     */
    public static final int WEB_TYPE_DEFAULT = 0;

    public static final int WEB_TYPE_REGISTER = 1;

    public static final int WEB_TYPE_ABOUT_US = 2;

    public static final int WEB_TYPE_HELP_CENTER = 3;

    public static final int WEB_TYPE_VIP_SERVICE_AGREEMENT = 4;

    public static final int WEB_TYPE_CALL_HELP = 5;

    public static final int WEB_TYPE_V_AUTH_AGREEMENT = 6;

    public static final int WEB_TYPE_LAWYER_KNOWS = 7;

    public static final int WEB_TYPE_PRIVACY_AGREEMENT = 8;

    private NavigationBarLayout nav_bar_web;    // 标题栏
    private WebViewLayout fl_webview;           // Web 视图

    /**
     * mWebUrl starts as the caller's extra, and each non-default type in setWebData replaces it.
     */
    private int mWebType;
    private String mId;
    private String mWebUrl;

    @Override
    protected void onInitView() {
        nav_bar_web = (NavigationBarLayout) findViewById(R.id.nav_bar_web);
        fl_webview = (WebViewLayout) findViewById(R.id.fl_webview);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // The web view has to be added before setWebData runs, because loadUrl at the end of that
        // method loads into it.
        fl_webview.addWebView();

        setWebData();
    }

    @Override
    protected void onInitListener() {
        nav_bar_web.setOnNavigationBarClickListener(this);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        // The view with id tv_nav_bar_back closes the page at once. Any other back view first
        // walks back through web history.
        if (v.getId() == R.id.tv_nav_bar_back) {
            finish();
        } else {
            doFinish();
        }
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the system does not close the activity while
        // the web view still has history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void doFinish() {
        // For example, after one link is followed, the first back press returns to the first page
        // and the second one closes the activity.
        if (fl_webview.canGoBack()) {
            fl_webview.goBack();
        } else {
            finish();
        }
    }

    private void setWebData() {
        Intent intent = getIntent();

        // If the extra is missing, the type falls back to WEB_TYPE_DEFAULT, so only the caller's
        // URL can be loaded.
        mWebType = intent.getIntExtra("keyType", WEB_TYPE_DEFAULT);
        mId = intent.getStringExtra("keyId");
        mWebUrl = intent.getStringExtra("keyUrl");

        // 根据 Type 设置 Title 和 Content
        switch (mWebType) {

            // 用户注册协议
            case WEB_TYPE_REGISTER:
                nav_bar_web.setNavBarTitle(R.string.text_user_agreement);
                // Three types get their address from CommonApiIO.getHtml with a string code. The
                // others use fixed addresses.
                mWebUrl = CommonApiIO.getInstance().getHtml("2");
                break;

            // 关于我们
            case WEB_TYPE_ABOUT_US:
                nav_bar_web.setNavBarTitle(R.string.text_about_us);
                mWebUrl = CommonApiIO.getInstance().getHtml("1");
                break;

            // 帮助中心
            case WEB_TYPE_HELP_CENTER:
                nav_bar_web.setNavBarTitle(R.string.text_help_center);
                mWebUrl = "https://www.counsel-app.example/help/index/html_info/type/9";
                break;

            // VIP 服务协议
            case WEB_TYPE_VIP_SERVICE_AGREEMENT:
                nav_bar_web.setNavBarTitle(R.string.text_vip_service_agreement);
                mWebUrl = "https://www.counsel-app.example/help_call/agreement_vip.html";
                break;

            // 找律师帮助
            case WEB_TYPE_CALL_HELP:
                nav_bar_web.setNavBarTitle(R.string.text_call_help);
                mWebUrl = "https://www.counsel-app.example/help_call/index.html";
                break;

            // V 认证协议
            case WEB_TYPE_V_AUTH_AGREEMENT:
                nav_bar_web.setNavBarTitle(R.string.text_v_auth_agreement);
                mWebUrl = "https://www.counsel-app.example/help_call/v_auth_agreement.html";
                break;

            // 律师必知
            case WEB_TYPE_LAWYER_KNOWS:
                nav_bar_web.setNavBarTitle(R.string.text_lawyer_must_know);
                mWebUrl = CommonApiIO.getInstance().getHtml("3");
                break;

            // 隐私协议
            case WEB_TYPE_PRIVACY_AGREEMENT:
                nav_bar_web.setNavBarTitle(R.string.text_privacy_agreement);
                mWebUrl = "https://www.counsel-app.example/v1.0/app/agreement/16";
                break;

            // Unknown types are handled like the default: the title is not changed and "keyUrl" is
            // kept.
            default:
                break;
        }

        loadUrl();
    }

    private void loadUrl() {
        // 如果没有 URL
        if (mWebUrl == null) {
            return;
        }

        // Every address, fixed or passed in, goes through OkHttpIO.toBaseUrl before it is loaded.
        fl_webview.loadUrl(OkHttpIO.toBaseUrl(mWebUrl));
    }

    @Override
    public int getTranBarResID() {
        // The base class inflates this layout. It must contain nav_bar_web and fl_webview, which
        // onInitView looks up.
        return R.layout.activity_web;
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where the web view field was never assigned before the
        // activity is destroyed.
        if (fl_webview != null) {
            fl_webview.destroyWebView();
        }

        super.onDestroy();
    }
}
