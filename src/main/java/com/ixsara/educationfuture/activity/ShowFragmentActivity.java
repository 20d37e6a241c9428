/*
 * Hosts one registration-step fragment, chosen from the CheckVertifyCodeResponse in the launching
 * intent. showFragment reads the response and phone-number extras, and createFragment maps the
 * response code to a fragment. The fragment gets the phone number, plus the response data when it
 * is SelectedRoleFragment, and then replaces R.id.container.
 */
package com.ixsara.educationfuture.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.CheckVertifyCodeResponse;
import com.ixsara.educationfuture.fragment.FragmentBase;
import com.ixsara.educationfuture.fragment.ImproveIdentityInformation;
import com.ixsara.educationfuture.fragment.SelectedRoleFragment;

import java.io.Serializable;

public class ShowFragmentActivity extends BaseActivity {

    private String tag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acitivity_register);
        showFragment();

    }

    private void showFragment() {

        CheckVertifyCodeResponse response = (CheckVertifyCodeResponse) getIntent().getSerializableExtra("arguments_one");
        String phoneNumber = getIntent().getStringExtra("arguments_two");
        // With no response extra, no fragment is added and the container stays empty.
        if (response == null) return;
        FragmentBase fragment = createFragment(response.code);
        if (fragment == null) return;
        Bundle args = new Bundle();
        args.putString("arguments_one", phoneNumber);
        if (fragment instanceof SelectedRoleFragment) {
            // Only the role-selection fragment gets the data. The cast throws ClassCastException
            // if response.data is not Serializable.
            args.putSerializable("arguments_two", (Serializable) response.data);
        }
        fragment.setArguments(args);
        FragmentManager fragmentManager = getFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.container, fragment);

        transaction.commit();
    }

    /**
     * Maps "1" to SelectedRoleFragment, "0" to ImproveIdentityInformation and any other code to
     * null. A null code throws NullPointerException, as a switch on a null String does.
     */
    private FragmentBase createFragment(String code) {
        switch (code) {
            case "1":
                return new SelectedRoleFragment();
            case "0":
                return new ImproveIdentityInformation();
            default:
                return null;
        }
    }
}
