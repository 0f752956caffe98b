/*
 * Fragment that shows the presenter's URL in a WebView. It enables JavaScript, zoom, file access,
 * DOM storage and wide-viewport layout, and picks the cache policy from the current connectivity.
 * The user agent gets an app version suffix, mixed content is blocked and text zoom is fixed at
 * 100 percent so system font settings do not change the page.
 */
package app.ui.webview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtalio.record.R;

import ui.base.BaseFragment;
import app.ui.webview.contract.WebPageView;
import app.ui.webview.contract.WebPresenter;

public class WebFragment extends BaseFragment<WebPresenter> implements WebPageView {

    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_webview, container, false);

        webView = rootView.findViewById(R.id.mWebView);

        WebSettings settings = webView.getSettings();

        //支持 js
        settings.setJavaScriptEnabled(true);
        //设置是否支持手势缩放
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        // Together with the next line, pages are laid out at their own viewport width and then
        // zoomed out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);

        //判断网络情况
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        // With no connectivity service or no active connected network, isConnected stays false and
        // the cache-first mode is used.
        if (manager != null) {
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isConnected()) {
                isConnected = true;
            }
        }
        // Online uses normal HTTP caching. Offline serves cached pages even when expired and goes
        // to the network only when nothing is cached.
        if (isConnected) {
            //设置加载方式(默认)
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //设置缓存模式,缓存优先
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.requestFocus();

        //设置UA,指定版本号
        String userAgent = settings.getUserAgentString();
        // Appended to the default string, so a user agent ending in Safari/537.36 becomes
        // Safari/537.36;APP-VERSION=1.1.01, and the page can read the app version.
        userAgent += ";APP-VERSION=1.1.01";
        settings.setUserAgentString(userAgent);

        //设置 js 弹框等功能
        webView.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient makes links load inside this WebView instead of going to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());

        //混合内容
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webView.getSettings().setTextZoom(100); //防止系统调节影响网页字体

        // Reads the URL from the presenter, which must be attached before this view is created.
        webView.loadUrl(presenter.getUrl());

        return rootView;
    }

}
