/*
 * Shows the news tab as a WebView that loads the app URL from ServerUrls, under a header whose
 * left button steps back through the web history. The chrome client's progress callback does two
 * things: it sets that button's visibility from canGoBack, and it switches the loading view,
 * hiding it at 100 percent. initWebView reads rootView right after the base onCreateView, and the
 * WebView is destroyed together with the fragment.
 */
package com.ixsara.educationfuture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.WhiteHeaderView;

import jiguang.chat.config.ServerUrls;

public class NewsFragment extends BaseFragment {
    
    private String simpleName = getClass().getSimpleName();
    
    private WebView webView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initWebView reads rootView right after this base call, so the call must come first.
        super.onCreateView(inflater, container, savedInstanceState);
        initWebView();
        return rootView;
    }
    
    private void initWebView() {
        webView = rootView.findViewById(R.id.web_view);
        WhiteHeaderView headerView = rootView.findViewById(R.id.header_view);
        
        headerView.setText(R.id.header_title, getString(R.string.tab_news));
        // Hidden at first; the progress callback shows it once there is a page to go back to.
        headerView.setVisible(R.id.header_left_btn, View.GONE);
        headerView.setOnClickListener(R.id.header_left_btn, v -> webView.goBack());

        WebSettings settings = webView.getSettings();
        // These named JavaScript interfaces are removed before any page loads.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // Cached copies are used when present, even if expired, and the network only otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSavePassword(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A 25 percent initial scale, combined with the wide viewport and overview mode set above.
        webView.setInitialScale(25);
        
        
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load every link itself instead of handing it
                // to another app.
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Recomputed on every progress step, so the back button follows the current
                // history.
                headerView.setVisible(R.id.header_left_btn, webView.canGoBack() ? View.VISIBLE : View.GONE);
                if (newProgress == 100) {
                    hideLoading();
                } else {
                    showLoading();
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.loadUrl(ServerUrls.getAppUrl());
    }
    
    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy releases the WebView.
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * These let callers query and step back through the page history.
     */
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }
}
