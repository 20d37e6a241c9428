/*
 * Shows a web page whose address is taken from MyApplication.sessionToken with a timestamp
 * parameter appended, and retitles the header as the page moves between sections recognised by URL
 * path fragments. Back handling depends on the current URL: away from a "/location" page, back
 * goes through the WebView history. On a "/location" page, or with no history left, back goes
 * through confirmExit, which needs two presses within two seconds to close the screen. The
 * header's back button is shown only while the WebView can go back, and this is re-evaluated on
 * every progress change.
 */
package com.ixsara.educationfuture.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.appconstant.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.text.SimpleDateFormat;
import java.util.Date;

@ContentView(R.layout.fragment_news)
public class TrackActivity extends BaseActivity {
    private String tag = getClass().getSimpleName();
    @ViewInject(R.id.header_view)
    private WhiteHeaderView headerView;
    @ViewInject(R.id.web_view)
    private WebView webView;

    private long lastBackTime=0;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initWebView();
    }

    private void initWebView(){
        headerView.setText(R.id.header_title, getString(R.string.check_track)).setVisible(R.id.header_left_btn, View.GONE)
                .setOnClickListener(R.id.header_left_btn, v -> {
                    // The header button returns within the page history except on a "/location"
                    // page, where it asks for the double-press exit instead.
                    if(webView.getUrl().contains("/location")){
                        confirmExit();
                    }else {
                        webView.goBack();
                    }
                });
        final WebSettings webSettings = webView.getSettings();

        // The named bridge objects are removed and content and file-URL access are turned off
        // before JavaScript is enabled further down.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webSettings.setAllowContentAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // A cached copy is used whenever one exists, even if it is stale; the network is used only
        // on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setSavePassword(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);// 允许使用javascript
        webSettings.setSupportZoom(true);  //支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webView.setInitialScale(25);
        webView.setWebViewClient(new WebViewClient(){


            @Override
            public void onLoadResource(WebView view, String url) {
                // onLoadResource fires for every subresource, so the title is worked out from the
                // page URL (view.getUrl, not url) many times per page; the first matching fragment
                // wins, and an unmatched path keeps the previous title.
                if(view.getUrl().contains("/location")){
                    headerView.setText(R.id.header_title, getString(R.string.check_track));
                }else if(view.getUrl().contains("/onlineList")){
                    headerView.setText(R.id.header_title, "人员定位查看");
                }else if(view.getUrl().contains("/whiteList")){
                    headerView.setText(R.id.header_title, "白名单设置");
                }else if(view.getUrl().contains("/setUp")){
                    headerView.setText(R.id.header_title, "管理");
                }else if(view.getUrl().contains("/administrators")){
                    headerView.setText(R.id.header_title, "管理员设置");
                }else if(view.getUrl().contains("/equipment")){
                    headerView.setText(R.id.header_title, "设备管理");
                }
                super.onLoadResource(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load every navigation itself instead of
                // handing it to another app.
                return false;
            }

        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                headerView.setVisible(R.id.header_left_btn, webView.canGoBack()?View.VISIBLE:View.GONE);
                super.onProgressChanged(view, newProgress);
            }
        });
        // A null or empty token leaves nothing to load, so the screen shows a toast and closes.
        if (MyApplication.sessionToken != null && !MyApplication.sessionToken.equals("")) {

            Date day = new Date();
            // A 14-digit local time from year down to second, appended with "&", so the stored
            // address is used as one that already has a query and each open at a different second
            // gives a distinct URL.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String t= df.format(day);
            String loadUrl = MyApplication.sessionToken+"&t="+t;
            webView.loadUrl(loadUrl);
        }else{
            Toast.makeText(TrackActivity.this,"未设置访问地址，请确认后重试",Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(webView.canGoBack()&&!webView.getUrl().contains("/location")){
            webView.goBack();
        }else {
            confirmExit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses are handled here and reported as consumed, while other keys fall
        // through to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (webView.canGoBack()&&!webView.getUrl().contains("/location")) {
            webView.goBack();
            return true;
        } else {
            confirmExit();
            return true;
        }

    }

    /**
     * A press more than 2000 ms after the last recorded one records the time and shows a toast,
     * and a press within 2000 ms finishes the screen; for example, presses at 0 and 1500 ms close
     * it, while at 0 and 2500 ms the second one only shows the toast again, and the first press
     * always takes the toast branch because lastBackTime starts at 0.
     */
    private void confirmExit() {
        //判断跟上次点击的时间差
        if ((System.currentTimeMillis() - lastBackTime) > 2000) {
            //弹出提示
            lastBackTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
        } else {
            finish();
        }
    }
}
