/*
 * Hosts the contacts list. On creation it inflates a layout that holds R.id.container and commits
 * a new ContactsFragment into it with the opening transition.
 */
package com.ixsara.educationfuture.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.fragment.ContactsFragment;

/**
 * 通讯录Fragment容器
 */
public class ContactsAcitvity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_role);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, so a recreated activity shows one
        // list rather than two.
        transaction.replace(R.id.container,new ContactsFragment());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }
}
