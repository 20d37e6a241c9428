/*
 * Shows an about page in a WebView. onCreate reads a HelpCenterBean from an intent extra keyed by
 * that class's simple name; if one is present, its about URL is loaded at once, otherwise
 * loadHelpCenter fetches helper.json and loads the URL from the response. Both paths end in
 * loadWebPage, which configures the WebView's settings before loading. Two back controls close the
 * screen: the header's left button calls finish, while the aboutus_back image finishes through
 * ActivityCollector.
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
import com.galtalin.baselib.ActivityCollector;
import com.galtalin.baselib.views.HeaderView;

import jiguang.chat.network.HttpUtil;

/**
 * 关于我们
 */
@ContentView(R.layout.activity_aboutus)
@Deprecated
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.header_view)
    HeaderView headerView;
    @ViewInject(R.id.aboutus_back)
    private ImageView aboutus_back;
    @ViewInject(R.id.webview_id)
    private WebView webview_id;
    HelpCenterBean helpCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before any field is used, since headerView, aboutus_back and
        // webview_id are all filled by ViewUtils.
        ViewUtils.inject(this);
        // The extra key is the simple class name of HelpCenterBean, so the screen that starts this
        // one must use the same key.
        helpCenter = (HelpCenterBean) getIntent().getSerializableExtra(HelpCenterBean.class.getSimpleName());
        if (helpCenter != null) {
            loadWebPage(helpCenter.getAbout().getUrl());
        } else {
            loadHelpCenter();
        }
        initListeners();
        headerView.setText(R.id.header_title, R.string.about_xiaomeng)
                .setOnClickListener(R.id.header_left_btn, v -> finish());
    }

    private void loadHelpCenter() {
        String url = ApiUrls.buildUrl("helper.json", null);
        HttpUtil.getRequest(url, new HttpUtil.DialogRequestCallback<HelpCenterBean>(currentActivity, HelpCenterBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                HelpCenterBean helpCenterNow = getData();
                // When the response lacks an about entry or its URL, nothing is loaded and the
                // WebView stays blank.
                if (helpCenterNow.getAbout() != null && helpCenterNow.getAbout().getUrl() != null) {
                    loadWebPage(helpCenterNow.getAbout().getUrl());
                }
            }
        });
    }

    private void loadWebPage(String url) {
        // Settings are applied on every call before loadUrl, so they take effect for the page
        // being loaded.
        WebSettings settings = webview_id.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(true);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(
                metrics);
        // Default zoom follows screen density. 240 dpi, DENSITY_XHIGH and DENSITY_TV get FAR, 120
        // dpi gets CLOSE, and 160 dpi or any other density gets MEDIUM; for example, a 480 dpi
        // screen falls to the last branch and gets MEDIUM.
        int mDensity = metrics.densityDpi;
        if (mDensity == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        // setMixedContentMode exists only from Lollipop, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview_id.setLongClickable(false);
        webview_id.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webview_id.loadUrl(url);
    }

    private void initListeners() {
        aboutus_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only aboutus_back is registered with this listener, so any other id falls to the empty
        // default.
        int id = v.getId();
        switch (id) {
            case R.id.aboutus_back:
                ActivityCollector.getInstance().finishActivity(this);
                break;
            default:
                break;
        }
    }


}
