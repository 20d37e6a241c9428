/*
 * Hosts the step that completes a mobile number. On creation it places a GetAuthCodeFragment,
 * given 1 under arguments_one, into the container and pushes it on the back stack. Back presses
 * are ignored while that fragment is showing. initData keeps the base class from finishing this
 * screen on resume.
 */
package com.ixsara.educationfuture.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.fragment.GetAuthCodeFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * 该页面用于完善手机号
 */
@ContentView(R.layout.activity_login_by_mobile_num)
public class CompletePhoneInfoActivity
        extends BaseActivity {

    private String logTag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        GetAuthCodeFragment fragment = new GetAuthCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("arguments_one", 1);
        fragment.setArguments(bundle);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Adding to the back stack keeps the fragment transaction reversible through the fragment
        // manager.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void initData() {
        // 覆盖这个方法，不在做关闭当前页面
        setFinishOnResume(false);
    }

    @Override
    public void onBackPressed() {
        // While GetAuthCodeFragment fills the container, the back key does nothing, so it cannot
        // dismiss this screen; any other fragment or an empty container falls through to the
        // default handling.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            if (fragment instanceof GetAuthCodeFragment) {
                return;
            }
        }
        super.onBackPressed();
    }
}
