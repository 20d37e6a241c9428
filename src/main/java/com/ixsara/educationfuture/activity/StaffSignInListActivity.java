/*
 * Shows staff sign-in information in one container, chosen from intent extras. When "argument_one"
 * is true it shows the statistics fragment; otherwise it shows StaffSignInListFragment for the
 * staff id from "arguments_three". onBackPressed closes directly in statistics mode. In list mode,
 * when the list's loadState is 1, it calls showTopLabel and stays.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.fragment.SignInStatisticFragment;
import com.ixsara.educationfuture.fragment.StaffSignInListFragment;
import com.galtalin.baselib.views.WhiteHeaderView;

public class StaffSignInListActivity extends BaseActivity {
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.container)
    FrameLayout container;
    /**
     * Kept so onDestroy can release the ButterKnife bindings.
     */
    private Unbinder unbinder;


    private StaffSignInListFragment listFragment;
    private boolean showStatistic;
    private String staffId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_staff_sign_in);
        unbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        headerView.setText(R.id.header_title, "签到情况").setOnClickListener(R.id.header_left_btn, view -> finish());
        Intent intent = getIntent();
        showStatistic = intent.getBooleanExtra("argument_one", false);
        staffId = intent.getStringExtra("arguments_three");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (showStatistic) {
            SignInStatisticFragment signInStatisticFragment = new SignInStatisticFragment();
            Bundle b = new Bundle();
            // The statistics fragment receives the "argument_two" extra under its own key
            // "argument_one".
            b.putString("argument_one", intent.getStringExtra("argument_two"));
            signInStatisticFragment.setArguments(b);
            fragmentTransaction.replace(R.id.container, signInStatisticFragment);
        } else {
            listFragment = new StaffSignInListFragment();
            Bundle args = new Bundle();
            // The staff id read from "arguments_three" is passed under the key "argument_one".
            args.putString("argument_one", staffId);
            listFragment.setArguments(args);
            fragmentTransaction.replace(R.id.container, listFragment);
        }

        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // The transaction goes on the back stack, so onBackPressed checks the fragment in the
        // container before calling super.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // In statistics mode Back always closes the activity.
        if (showStatistic) {
            finish();
            return;
        }
        if (!(fragment == null) && fragment instanceof StaffSignInListFragment) {
            // When loadState is 1, Back resets the list with showTopLabel instead of leaving.
            if (listFragment.loadState == 1) {
                listFragment.showTopLabel("全部");
                return;
            }
            finish();

        }

        super.onBackPressed();
    }
}
