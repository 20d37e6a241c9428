/*
 * Sign-in desk with two tabs that share R.id.container. The sign-in fragment is added at start,
 * and the statistics fragment is created the first time its tab is tapped. Switching tabs hides
 * one fragment and shows the other rather than replacing it, so both instances stay alive. Each
 * tab handler also swaps the tab icons, the text colours and the header title. ButterKnife binds
 * the views and both click handlers.
 */
package com.ixsara.educationfuture.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.fragment.SignInFragment;
import com.ixsara.educationfuture.fragment.SignInStatisticFragment;
import com.galtalin.baselib.views.WhiteHeaderView;

public class SignDeskActivity extends BaseActivity {
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.iv_sign_in)
    ImageView ivSignIn;
    @BindView(R.id.tv_sign_in)
    TextView tvSignIn;
    @BindView(R.id.iv_statistic)
    ImageView ivStatistic;
    @BindView(R.id.tv_statistic)
    TextView tvStatistic;

    private String tag = getClass().getSimpleName();

    /**
     * Set in setupHeader and never cleared, so both tab handlers can hide or show it without a
     * null check.
     */
    private SignInFragment signInFragment;
    /**
     * Stays null until the statistics tab is first opened, so onLlSignInClicked checks it.
     */
    private SignInStatisticFragment statisticFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_desk);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        // It also wires both @OnClick handlers.
        ButterKnife.bind(this);
        setupHeader();
    }

    private void setupHeader() {
        // Both header buttons close the activity.
        headerView.setText(R.id.header_title, "签到").
                setVisible(R.id.header_right_btn, 0).
                setImageResource(R.id.header_right_btn, R.drawable.close_ico).
                setOnClickListener(R.id.header_left_btn, (v -> finish())).
                setOnClickListener(R.id.header_right_btn, (v -> finish()));
        signInFragment = new SignInFragment();
        // add rather than replace keeps this fragment in the container, so the statistics fragment
        // can later sit beside it and the two are toggled with hide and show.
        getSupportFragmentManager().beginTransaction().add(R.id.container, signInFragment).commit();
    }

    @OnClick(R.id.ll_statistical_magnitude)
    public void onLlStatisticalMagnitudeClicked() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On the first tap the new fragment is added and the sign-in fragment hidden in one
        // transaction. Later taps reuse the same instance.
        if (statisticFragment == null) {
            statisticFragment = new SignInStatisticFragment();
            transaction.add(R.id.container, statisticFragment);
            transaction.hide(signInFragment);
        } else {
            transaction.show(statisticFragment);
            transaction.hide(signInFragment);
        }
        transaction.commit();
        // Marks statistics as the active tab: sign-in turns grey and statistics takes the main
        // colour.
        ivSignIn.setBackgroundResource(R.drawable.icon_signin_nomal);
        tvSignIn.setTextColor(getResources().getColor(R.color.color_grey_999999));
        ivStatistic.setBackgroundResource(R.drawable.icon_count_selected);
        tvStatistic.setTextColor(getResources().getColor(R.color.main_color));
        headerView.getTitleView().setText("统计");
    }


    @OnClick(R.id.ll_sign_in)
    public void onLlSignInClicked() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Before statistics has ever been opened there is nothing to hide, and showing the already
        // visible sign-in fragment changes nothing.
        if (statisticFragment != null) {
            transaction.hide(statisticFragment);

        }
        transaction.show(signInFragment);
        transaction.commit();
        ivSignIn.setBackgroundResource(R.drawable.icon_signin_selected);
        tvSignIn.setTextColor(getResources().getColor(R.color.main_color));
        ivStatistic.setBackgroundResource(R.drawable.icon_count_nomal);
        tvStatistic.setTextColor(getResources().getColor(R.color.color_grey_999999));
        headerView.getTitleView().setText("签到");
    }
}
