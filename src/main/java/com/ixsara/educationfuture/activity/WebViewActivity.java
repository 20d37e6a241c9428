/*
 * Shows a full-screen web page for the URL passed in the web_url extra, with an optional title
 * bar, a progress bar, and back handling that walks the page history first. onCreate reads the
 * extras and configures the WebView settings. It then installs a chrome client for the title and
 * progress, and a view client that keeps links inside the view, before loading the URL. A handler
 * can push the logged-in user id into the page through a setUidAndToken JavaScript call.
 */
package com.ixsara.educationfuture.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_webview)
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.webview_back_img)
     private ImageView backImage;
    @ViewInject(R.id.webview_title_txt)
    private TextView titleText;
    @ViewInject(R.id.webview_activity_webview)
     private WebView webView;
     private String title;
     private String url;
    @ViewInject(R.id.webview_share_img)
     private ImageView shareImage;
    @ViewInject(R.id.webview_close_txt)
     private TextView closeText;
     private UserInfoBean userInfoBean;
    @ViewInject(R.id.webview_progressbar)
     private ProgressBar progressBar;
    @ViewInject(R.id.rl_title)
    RelativeLayout titleBar;
    /**
     * On message 0, and only while the WebView field is set, calls the page's setUidAndToken with
     * the logged-in user id as its first argument.
     */
    @SuppressLint("HandlerLeak")
     private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if(webView != null){
                    webView.loadUrl("javascript:setUidAndToken('"+ userInfoBean.getUserId() +"','"+ "" + "')");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the ViewInject fields, and every view used below depends on it.
        ViewUtils.inject(currentActivity);//注解的初始化
        //取值
        url = getIntent().getStringExtra("web_url");
        if(!url.startsWith("http")){
            url = "http://" + url;
        }
        userInfoBean = UserInfoBean.getInstance(currentActivity);
        // Only a web_title extra sets the title and hides the share icon; the tc_bean branch does
        // nothing, so the title stays null and the bar is hidden below.
        if(getIntent().getExtras().containsKey("web_title")){
            title = getIntent().getStringExtra("web_title");
            titleText.setText(title);
            shareImage.setVisibility(View.GONE);
        }else if(getIntent().getExtras().containsKey("tc_bean")){

        }
        if(TextUtils.isEmpty(title)){
            titleBar.setVisibility(View.GONE);
        }
        //设置webview

        WebSettings setting = webView.getSettings();
        // Removes these JavaScript interfaces and turns off content access, file-URL access and
        // password saving, while enabling DOM storage and JavaScript for the page.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        setting.setAllowContentAccess(false);
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        setting.setSavePassword(false);
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(true);
        // A wide viewport with overview mode fits the page to the screen width, and the initial
        // scale of 25 starts the page at 25 percent zoom.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        webView.setInitialScale(25);
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // Page titles replace the bar text unless they are empty or the activity's url
                // equals one fixed address, in which case the bar keeps the web_title text.
                if(!StringUtils.isEmpty(title) && !url.equals("http://admin.webportal.example/portal-admin/wappages/base/doc?docKey=registrationAgreement")){
                    titleText.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again if it was hidden, so a new
                // navigation brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                }else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);//设置进度值
                }
                //实现网页的加载进度条显示
                super.onProgressChanged(view, newProgress);
            }
        });

        //链接跳转都会走这个方法
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false;
            }
        });

        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);//支持js代码

        //设置点击监听
        backImage.setOnClickListener(this);
        closeText.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; the default back behavior runs only when
        // there is no history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webview_back_img:
                // The back icon mirrors the back key, while close_txt finishes the activity at
                // once regardless of history.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.webview_close_txt:
                WebViewActivity.this.finish();
                break;
            default:
                   break;
        }
    }
}
