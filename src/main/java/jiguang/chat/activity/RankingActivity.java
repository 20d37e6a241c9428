/*
 * Hosts a single PunchRankingFragment for the punch ranking screen. It copies four extras from the
 * launching intent into the fragment's arguments under the same keys: three strings and one
 * parcelable. The back button, like system back, closes the whole screen.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.galtalin.baselib.views.WhiteHeaderView;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.activity.fragment.PunchRankingFragment;

/**
 * 打卡排名
 */

public class RankingActivity extends BaseFragmentActivity {
    @BindView(R2.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R2.id.container)
    FrameLayout container;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void preInit() {
        setContentEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_ranking;
    }

    protected void initView() {
        headerView.setOnClickListener(R.id.header_left_btn, v -> finish())
                .setText(R.id.header_title, "打卡排名");
        // Missing extras are copied as null, so the fragment must handle absent arguments.
        Intent intent = getIntent();
        Fragment fragment = new PunchRankingFragment();
        Bundle args = new Bundle();
        args.putString("arguments_one", intent.getStringExtra("arguments_one"));
        args.putString("arguments_two", intent.getStringExtra("arguments_two"));
        args.putParcelable("arguments_three", intent.getParcelableExtra("arguments_three"));
        args.putString("arguments_seven", intent.getStringExtra("arguments_seven"));
        fragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replace puts the fragment in the container; the transaction is also added to the back
        // stack.
        transaction.replace(R.id.container, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(PunchRankingFragment.class.getName());
        transaction.commit();
    }

    /**
     * Finishes at once, so one back press closes the screen instead of first undoing the fragment
     * transaction that was added to the back stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
