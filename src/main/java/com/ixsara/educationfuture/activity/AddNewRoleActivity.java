/*
 * Hosts AddNewRoleFragment in R.id.container and passes it the role list received from the intent.
 * The list read from the "arguments_one" extra is put back under the same key in the fragment's
 * arguments, so the fragment reads it from there.
 */
package com.ixsara.educationfuture.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.CheckVertifyCodeResponse;
import com.ixsara.educationfuture.fragment.AddNewRoleFragment;

import java.io.Serializable;
import java.util.List;

public class AddNewRoleActivity extends BaseActivity {
    private List<CheckVertifyCodeResponse.DataBean> roles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_role);

        roles = (List<CheckVertifyCodeResponse.DataBean>) getIntent().getSerializableExtra("arguments_one");

        android.app.FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        AddNewRoleFragment addNewRoleFragment = new AddNewRoleFragment();
        Bundle args = new Bundle();
        args.putSerializable("arguments_one", (Serializable) roles);
        addNewRoleFragment.setArguments(args);
        // replace removes any fragment already in the container, and the open transition animates
        // the new one in; none of this takes effect until commit.
        fragmentTransaction.replace(R.id.container, addNewRoleFragment);
        fragmentTransaction
                .setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();

    }


}
