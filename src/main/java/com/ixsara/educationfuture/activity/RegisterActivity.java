/*
 * Hosts the registration flow by placing a NewRegisterFragment into the container layout when the
 * activity is created.
 */
package com.ixsara.educationfuture.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.fragment.NewRegisterFragment;

public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_register);
        showRegisterFragment();
    }

    private void showRegisterFragment() {
        FragmentManager fm = getFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        NewRegisterFragment registerFag = new NewRegisterFragment();
        // replace removes any fragment already in the container, and the open transition animates
        // the change; the transaction is not added to the back stack.
        transaction.replace(R.id.container, registerFag);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

}
