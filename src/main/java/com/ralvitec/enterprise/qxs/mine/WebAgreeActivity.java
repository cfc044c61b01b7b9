/*
 * Shows an agreement page in a WebView, choosing what to load from intent extras. initData reads
 * the url, title and type extras into fields and sets up the WebView with scripting on and caching
 * off. It also wipes the cache, form data, history and cookies, then loads a page according to
 * type. Types 0 and 1 treat url as a key whose address comes from MmkvKt storage, and other types
 * load url itself. An empty stored address or a non-network URL falls back to a fixed error
 * address. The back key steps through WebView history before closing the screen.
 */
package com.ralvitec.enterprise.qxs.mine;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralvitec.enterprise.qxs.R;
import com.ralvitec.enterprise.qxs.base.BaseActivity;

import unnamed.MmkvKt;
import org.jetbrains.annotations.Nullable;

/**
 * @description 通过web加载的协议显示
 */
public final class WebAgreeActivity extends BaseActivity {

    /**
     * Either an agreement key such as privacy_agreement or, for types other than 0 and 1, a direct
     * web address. It stays null when the intent carries no extras.
     */
    @Nullable
    public String url;
    /**
     * Title taken from the extras; when it is empty or null, the page's own title is shown
     * instead.
     */
    @Nullable
    public String initTitle;
    /**
     * Selects how url is read: 0 goes through loadWebView, 1 through the inline key switch, and
     * anything else is treated as a direct address. It defaults to 0.
     */
    public int agreementType;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {

        // Missing keys give empty strings and 0 rather than null. For example, an intent carrying
        // only type 2 leaves url as "", which fails the isNetworkUrl check and loads the error
        // address.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url", "");
            initTitle = extras.getString("title", "");
            agreementType = extras.getInt("type", 0);
        }

        setStatusBarPadding(findViewById(R.id.rl_top), false);

        // The WebView is looked up by id again at each use; every lookup in this class targets the
        // same view.
        WebSettings settings = ((WebView) findViewById(R.id.webView)).getSettings();
        settings.setJavaScriptEnabled(true);        // 启用js功能  
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // No-cache mode together with the clears below makes each opening fetch the agreement
        // fresh, with no cookies, form data or history from earlier pages.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ((WebView) findViewById(R.id.webView)).clearCache(true);               //清除缓存
        ((WebView) findViewById(R.id.webView)).clearFormData();                //清除自动完成填充的表单缓存
        ((WebView) findViewById(R.id.webView)).clearHistory();
        // Passing null skips the completion callback; flush then writes the cookie removal to
        // storage.
        CookieManager.getInstance().removeAllCookies(null);          //清除cookie
        CookieManager.getInstance().flush();

        settings.setSupportZoom(true); //设置支持缩放
        settings.setUseWideViewPort(true); //启用宽视口  默认false
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局  默认LayoutAlgorithm.NARROW_COLUMNS
        settings.setDisplayZoomControls(true); //设置显示缩放按钮
        settings.setDefaultFontSize(12); //设置字体大小 默认16（最小1  最大72）
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0); //可调试构建时允许调试WebView内容

        ((WebView) findViewById(R.id.webView)).setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        ((WebView) findViewById(R.id.webView)).setWebChromeClient(new WebChromeClient() {               //加载网页接口

            // Fires when the loaded page reports its title. A non-empty title extra always wins,
            // so with a title of "" the page's own title appears.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(initTitle)) {
                    TextView textView = findViewById(R.id.tv_title);
                    textView.setText(title);
                } else {
                    TextView textView = findViewById(R.id.tv_title);
                    textView.setText(initTitle);
                }

            }
        });

        switch (agreementType) {
            case 0:
                getAgreementList();
                break;
            // Mirrors loadWebView's key lookup but has no null check or default branch, so a null
            // url loads nothing here.
            case 1:
                if (url != null) {
                    switch (url) {
                        // url holds a storage key, not an address. The page loaded is whatever
                        // string MmkvKt.getMmkvString returns for that key, and an empty or null
                        // result loads the error address.
                        case "detailed_list_agreement":
                            /** 没有则显示默认地址
                             *
                             */
                            if (TextUtils.isEmpty(MmkvKt.getMmkvString("detailed_list_agreement")))
                                ((WebView) findViewById(R.id.webView)).loadUrl("https://error/");
                            else
                                ((WebView) findViewById(R.id.webView)).loadUrl(MmkvKt.getMmkvString("detailed_list_agreement"));
                            break;
                        case "sdk_list_agreement":
                            /** 没有则显示默认地址
                             *
                             */
                            if (TextUtils.isEmpty(MmkvKt.getMmkvString("sdk_list_agreement")))
                                ((WebView) findViewById(R.id.webView)).loadUrl("https://error/");
                            else
                                ((WebView) findViewById(R.id.webView)).loadUrl(MmkvKt.getMmkvString("sdk_list_agreement"));
                            break;
                        case "privacy_agreement":
                            if (TextUtils.isEmpty(MmkvKt.getMmkvString("privacy_agreement")))
                                ((WebView) findViewById(R.id.webView)).loadUrl("https://error/");
                            else
                                ((WebView) findViewById(R.id.webView)).loadUrl(MmkvKt.getMmkvString("privacy_agreement"));
                            break;
                        case "user_agreement":
                            /** 没有则显示默认地址
                             *
                             */
                            if (TextUtils.isEmpty(MmkvKt.getMmkvString("user_agreement")))
                                ((WebView) findViewById(R.id.webView)).loadUrl("https://error/");
                            else
                                ((WebView) findViewById(R.id.webView)).loadUrl(MmkvKt.getMmkvString("user_agreement"));
                            break;
                    }
                }
                break;
            default:
                // Only http and https addresses pass isNetworkUrl. For example, a file: address or
                // an address without a scheme loads the error address instead.
                if (url != null) {
                    if (URLUtil.isNetworkUrl(url))
                        ((WebView) findViewById(R.id.webView)).loadUrl(url);
                    else
                        ((WebView) findViewById(R.id.webView)).loadUrl("https://error/");
                }
                break;
        }
        // The icon closes the activity straight away, without stepping back through WebView
        // history as the back key does.
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick(WebAgreeActivity.this, v));
    }

    public static void onBackClick(WebAgreeActivity activity, View view) {
        activity.finish();
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_webview;
    }

    /**
     * Entry point for type 0; it only delegates to loadWebView.
     */
    private void getAgreementList( ) {
        loadWebView();

    }

    /**
     * Maps the url key to its stored address. A null url, an unlisted key or an empty stored value
     * each load the error address, so some page is always requested.
     */
    private void loadWebView( ) {

        // 没有地址或协议类型未知时显示默认地址
        if (url == null) {
            ((WebView) findViewById(R.id.webView)).loadUrl("https://error/");
            return;
        }
        switch (url) {
            case "detailed_list_agreement":
                /** 没有则显示默认地址
                 *
                 */
                if (TextUtils.isEmpty(MmkvKt.getMmkvString("detailed_list_agreement")))
                    ((WebView) findViewById(R.id.webView)).loadUrl("https://error/");
                else
                    ((WebView) findViewById(R.id.webView)).loadUrl(MmkvKt.getMmkvString("detailed_list_agreement"));
                break;
            case "sdk_list_agreement":
                /** 没有则显示默认地址
                 *
                 */
                if (TextUtils.isEmpty(MmkvKt.getMmkvString("sdk_list_agreement")))
                    ((WebView) findViewById(R.id.webView)).loadUrl("https://error/");
                else
                    ((WebView) findViewById(R.id.webView)).loadUrl(MmkvKt.getMmkvString("sdk_list_agreement"));
                break;
            case "privacy_agreement":
                if (TextUtils.isEmpty(MmkvKt.getMmkvString("privacy_agreement")))
                    ((WebView) findViewById(R.id.webView)).loadUrl("https://error/");
                else
                    ((WebView) findViewById(R.id.webView)).loadUrl(MmkvKt.getMmkvString("privacy_agreement"));
                break;
            case "user_agreement":
                /** 没有则显示默认地址
                 *
                 */
                if (TextUtils.isEmpty(MmkvKt.getMmkvString("user_agreement")))
                    ((WebView) findViewById(R.id.webView)).loadUrl("https://error/");
                else
                    ((WebView) findViewById(R.id.webView)).loadUrl(MmkvKt.getMmkvString("user_agreement"));
                break;
            default:
                ((WebView) findViewById(R.id.webView)).loadUrl("https://error/");
                break;
        }
    }

    /**
     * Walks back through pages the user opened inside the WebView. History was cleared before the
     * first load, so the first agreement page is the last stop before the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (((WebView) findViewById(R.id.webView)).canGoBack()) {
            ((WebView) findViewById(R.id.webView)).goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Destroys the WebView before the activity's own teardown, while the view can still be found
     * by id.
     */
    @Override
    public void onDestroy() {
        ((WebView) findViewById(R.id.webView)).destroy();
        super.onDestroy();
    }
}
