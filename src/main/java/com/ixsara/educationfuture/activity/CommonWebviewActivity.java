/*
 * Shows a web page in a WebView under a header whose title comes from the launching intent.
 * Normally the intent's URL loads directly. When the title is 素质评价, ClientStringPresenter first
 * fetches a string that is appended to the base URL, with this activity as its callback. A loading
 * dialog opened during WebView setup closes once progress reaches 90, after a listed load error,
 * or when the fetch fails. Links clicked in the page load in the same WebView.
 */
package com.ixsara.educationfuture.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.presenter.ClientStringPresenter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.views.HeaderView;
import com.galtalin.baselib.views.ToastUtils;

import jiguang.chat.entity.CommonStringRespones;
import jiguang.chat.presenter.LoadCallback;

@ContentView(R.layout.activity_common_webview)
public class CommonWebviewActivity
        extends BaseActivity implements LoadCallback {

    private String logTag = getClass().getSimpleName();
    @ViewInject(R.id.header_view)
    private HeaderView headerView;
    @ViewInject(R.id.web_view)
    private WebView webView;

    private String title;
    /**
     * Set by onReceivedError and read by the progress callback, so the dialog closes early after a
     * failed load.
     */
    private boolean loadFailed;
    private ClientStringPresenter qualityPresenter;
    private String baseUrl;
    /**
     * Null until the quality-evaluation fetch succeeds; while it is empty, link clicks on that
     * page restart the fetch instead of navigating.
     */
    private String resultParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        baseUrl = getIntent().getStringExtra("arguments_one");
        title = getIntent().getStringExtra("arguments_two");
        // 头部初始化
        headerView.setText(R.id.header_title, TextUtils.isEmpty(title) ? "" : title)
                .setOnClickListener(R.id.header_left_btn, v -> finish());
        // 页面初始化
        configureWebView();
        // The exact title chooses the mode, so a launcher that passes any other title gets a plain
        // URL load even for the same base URL.
        if ("素质评价".equals(title)) {
            startQualityEvaluation();
        } else {
            webView.loadUrl(baseUrl);
        }
        showCarLoading(true);
    }

    private void startQualityEvaluation() {
        String clientId = getIntent().getStringExtra("arguments_three");
        qualityPresenter = new ClientStringPresenter(this);
        qualityPresenter.setCallback(this);
        qualityPresenter.setClientId(clientId);
        // Starts the request; its result arrives in onSuccess or onFailed below.
        qualityPresenter.onStart2();
    }


    private void configureWebView() {
        showLoadingDialog();
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);// 设置WebView属性,运行执行js脚本
        ws.setSaveFormData(false);
        ws.setSupportZoom(true);// 设置可以支持缩放
        ws.setAllowFileAccess(true);// 设置可以访问文件
        ws.setBuiltInZoomControls(true);// 设置支持缩放
        ws.setBlockNetworkLoads(false);  //要从网络上加载资源
        ws.setBlockNetworkImage(false);
        ws.setAllowContentAccess(false);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setMediaPlaybackRequiresUserGesture(true);
        ws.setSavePassword(false);
        ws.setDomStorageEnabled(true);

        ws.setDefaultTextEncodingName("UTF-8");
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // On the quality-evaluation page, a link followed before resultParam exists starts
                // another fetch and is dropped; a successful fetch then loads the base URL plus
                // the new result.
                if ("素质评价".equals(title)) {
                    if (TextUtils.isEmpty(resultParam)) {
                        startQualityEvaluation();
                        return true;
                    }
                }
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error stops the load; no path lets such a page proceed.
                handler.cancel(); // Reject pages with invalid certificates
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Only host lookup, file not found, timeout and proxy authentication errors count
                // as failures; any other error code resets the flag to false.
                switch (errorCode) {
                    case ERROR_HOST_LOOKUP:
                    case ERROR_FILE_NOT_FOUND:
                    case ERROR_TIMEOUT:
                    case ERROR_PROXY_AUTHENTICATION:
                        loadFailed = true;
                        break;

                    default:
                        loadFailed = false;
                        break;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e(logTag, "onPageStarted: " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When the boolean extra arguments_three is true, the header shows the loaded
                // page's own title instead of the one passed in.
                if (getIntent().getBooleanExtra("arguments_three",false)){
                    headerView.setText(R.id.header_title,webView.getTitle());
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: progress 95 closes the dialog; progress 40 closes it only if a listed
                // error has set loadFailed.
                if (newProgress >= 90 || loadFailed) {
                    dismissLoadingDialog();
                }
            }
        });
    }


    @Override
    public void onSuccess(Object data) {
        CommonStringRespones respones = (CommonStringRespones) data;
        loadResultUrl(respones);
    }

    public void loadResultUrl(CommonStringRespones data) {
        // The result is appended with no separator, so base URL B and result R load BR; the base
        // URL must already end where the parameter belongs.
        if (data.isSuccess()) {
            resultParam = data.result;
            Log.e(logTag, "onSuccess: " + baseUrl + resultParam);
            webView.loadUrl(baseUrl + resultParam);
        } else {
            dismissLoadingDialog();
            ToastUtils.show(data.errorMessage);
        }
    }

    @Override
    public void onFailed(boolean fromServer, String message) {
        dismissLoadingDialog();
        // Only failures reported by the server show a toast; other failures just close the dialog.
        if (fromServer) {
            ToastUtils.show(message);
        }
    }

    @Override
    public void onStartLoad() {

    }
}
