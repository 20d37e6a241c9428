/*
 * Shows help content in a WebView. The layout comes from @ContentView, and xUtils injects the
 * views. If the launching intent carries a HelpCenterBean under "HelpCenterBean", its help URL
 * loads straight away. Otherwise helper.json is fetched with a request that shows a dialog, and
 * the URL from its response is loaded. Both the back image and the header's left button close the
 * screen.
 */
package com.ixsara.educationfuture.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.HelpCenterBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.views.HeaderView;

import jiguang.chat.network.HttpUtil;

@ContentView(R.layout.activity_help_center)
public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.help_center_back) private ImageView backButton;

    @ViewInject(R.id.webview_id) private WebView webView;

    @ViewInject(R.id.header_view)
    HeaderView headerView;

    HelpCenterBean helpBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before bindListeners and the header setup, because those fields stay
        // null until it runs.
        ViewUtils.inject(this);
        bindListeners();

        helpBean = (HelpCenterBean) getIntent().getSerializableExtra("HelpCenterBean");

        // A passed-in bean skips the network request entirely.
        if (helpBean != null) {
            loadWebPage(helpBean.getHelp().getUrl());
        } else {
            loadHelpFromServer();
        }

        headerView.setText(R.id.header_title, R.string.help_center)
                .setOnClickListener(R.id.header_left_btn, v -> finish());
    }

    /**
     * Applies every WebView setting before loadUrl, so the first page load already uses
     * JavaScript, DOM storage, wide viewport and the zoom chosen below.
     */
    private void loadWebPage(String url) {
        //Web页面设置
        WebSettings webSettings = webView.getSettings();
        //启动JS
        webSettings.setJavaScriptEnabled(true);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //是否使用overview mode加载页面
        webSettings.setLoadWithOverviewMode(true);
        //是否使用一个广阔的虚拟视图
        webSettings.setUseWideViewPort(true);
        //设置是否允许JavaScript弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置的值为WebSettings.NARROW_COLUMNS时，所有可以被放置到窗口的单一列中
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置是否允许访问文件
        webSettings.setAllowFileAccess(true);
        //设置Plugins状态，当前以被废弃
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //设置默认使用的文本编码名称
        webSettings.setDefaultTextEncodingName("UTF-8");
        //设置是否允许WebView使用内容URL访问内容提供数据
        webSettings.setAllowContentAccess(true);
        //设置WebView是否允许使用file://协议的Url访问其他file://协议的Url中的内容
        webSettings.setAllowFileAccessFromFileURLs(false);
        //设置WebView是否允许使用file://协议的Url访问任何源中的内容
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //设置是否支持缩放
        webSettings.setSupportZoom(true);
        //根据不同机型的密度刷新像素范围
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // High, extra-high and TV densities get FAR, medium gets MEDIUM, and low gets CLOSE. Any
        // other density, for example DENSITY_XXHIGH (480), falls to the default and gets MEDIUM.
        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                break;
            case DisplayMetrics.DENSITY_LOW:
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                break;
            case DisplayMetrics.DENSITY_TV:
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                break;
            default:
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                break;
        }
        // setMixedContentMode exists only from API 21. Compatibility mode lets an HTTPS page load
        // some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //关闭WebView里面的长按事件
        webView.setLongClickable(false);
        //硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //设置要加载的URL
        webView.loadUrl(url);
    }

    /** 事件绑定 */
    private void bindListeners() {
        // Only the back image is wired here. The header's back button gets its own listener in
        // onCreate.
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image's id is handled. Clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.help_center_back:
                finish();
                break;
        }
    }

    private void loadHelpFromServer() {
        // The help address is built from the API base for helper.json, with no extra parameters.
        String url = ApiUrls.buildUrl("helper.json", null);
        HttpUtil.getRequest(url, new HttpUtil.DialogRequestCallback<HelpCenterBean>(currentActivity,
                HelpCenterBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                HelpCenterBean bean = getData();
                bean.isSign();
                // The page loads only when both the help object and its URL are present. Otherwise
                // the WebView stays empty.
                if (bean.getHelp() != null) {
                    if (bean.getHelp().getUrl() != null)
                        loadWebPage(bean.getHelp().getUrl());
                }
            }
        });
    }
}
