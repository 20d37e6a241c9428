/*
 * Hosts the login flow as one fragment in R.id.container, chosen from the launching intent's
 * extras. Without a true "arguments_one" it shows the auth-code fragment. With it, it shows the
 * identity-information fragment and passes that fragment a string. The back button is ignored
 * while either the role-selection or the identity fragment is showing.
 */
package com.ixsara.educationfuture.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.fragment.FragmentBase;
import com.ixsara.educationfuture.fragment.GetAuthCodeFragment;
import com.ixsara.educationfuture.fragment.ImproveIdentityInformation;
import com.ixsara.educationfuture.fragment.SelectedRoleFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_login_by_mobile_num)
public class LoginByMobileNumActivity extends BaseActivity {
    private String className = this.getClass().getSimpleName();

    /**
     * 登录
     * 根据参数显示 GetAuthCodeFragment（获取验证码）或 ImproveIdentityInformation（完善身份信息）
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // When the extra is missing, this defaults to false and the auth-code fragment is shown.
        // The "arguments_two" string is passed on to the fragment under the key "arguments_one".
        boolean isSelectRole = getIntent().getBooleanExtra("arguments_one", false);
        String extras = getIntent().getStringExtra("arguments_two");
        FragmentBase fragment;
        if (isSelectRole) {
            //创建新的fragment
            fragment = new ImproveIdentityInformation();
            Bundle bundle = new Bundle();
            bundle.putString("arguments_one", extras);
            fragment.setArguments(bundle);
        } else {
            fragment = new GetAuthCodeFragment();
        }
        //开启Fragment事务
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Replace swaps out any fragment already in the container. Nothing is added to the back
        // stack, so Back does not return to an earlier fragment.
        transaction.replace(R.id.container, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }


    @Override
    protected void initData() {
        setStatusBarEnabled(false);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
        // When the container holds either of these fragments, Back does nothing. An empty
        // container or any other fragment falls through to the default behaviour.
        if (fragment != null && (fragment instanceof SelectedRoleFragment || fragment instanceof ImproveIdentityInformation)) {
            return;
        }
        super.onBackPressed();
    }
}
