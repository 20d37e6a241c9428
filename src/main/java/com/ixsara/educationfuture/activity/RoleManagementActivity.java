package com.ixsara.educationfuture.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.fragment.RolesManagementFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_roles_management)
public class RoleManagementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        // A recreated screen gets its roles list and back-stack entry back from the saved state.
        if (savedInstanceState == null) {
            RolesManagementFragment fragment = new RolesManagementFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(fragment.getClass().getName());
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The roles list's entry stays on the back stack for RecordIdentityInfoFragment to pop back
        // to. With only that entry left, back leaves the screen instead of emptying it.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }
}
