/*
 * A base activity for subclasses. onCreate first calls the initParams hook, so a subclass can call
 * setContentViewEnabled there before the getLayoutId layout is inflated. It then registers the
 * activity with ActivityCollector, runs initData, and makes the status bar transparent in dark
 * mode. The activity also keeps one loading dialog, which showLoadingDialog reuses while visible
 * and dismissLoadingDialog hides.
 */
package com.galtalin.baselib;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.galtalin.baselib.utils.StatusBarUtils;
import com.galtalin.baselib.views.LoadingDialog;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * 当前的Activity
     */
    public Activity currentActivity;

    private boolean finishOnResume = true;
    private LoadingDialog loadingDialog;
    private boolean statusBarEnabled;
    private boolean contentViewEnabled;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the contentViewEnabled check, because it is the only hook called early
        // enough to turn the layout on.
        initParams();
        if (contentViewEnabled) {
            setContentView(getLayoutId());
        }
        currentActivity = this;
        ActivityCollector.getInstance().addActivity(this);
        initData();

        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setStatusBarDarkMode(this, true);

    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initData() {
    }

    protected void initParams() {
    }

    public void setContentViewEnabled(boolean contentViewEnabled) {
        this.contentViewEnabled = contentViewEnabled;
    }

    public void setFinishOnResume(boolean finishOnResume) {
        this.finishOnResume = finishOnResume;
    }

    public void setStatusBarEnabled(boolean statusBarEnabled) {
        this.statusBarEnabled = statusBarEnabled;
    }

    /**
     * Returns the dialog already on screen rather than stacking a second one. Otherwise it builds
     * a new cancelable dialog with an empty message.
     */
    public Dialog showLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return loadingDialog;
        }
        loadingDialog = new LoadingDialog(currentActivity, "", true);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.show();
        return loadingDialog;
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
