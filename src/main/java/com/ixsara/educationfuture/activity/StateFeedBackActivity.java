/*
 * Shows a confirmation-feedback screen with two tabs, each backed by a StateFeedbackFragment in a
 * ViewPager. onCreate binds the views, reads three intent extras and then builds the pages. The
 * first extra and the boolean go to every fragment, and the string array supplies the head counts
 * shown in the tab labels. Fragment data is loaded lazily: the first page is loaded during setup,
 * and every other page each time it is selected.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.TabPagerAdapter;
import com.ixsara.educationfuture.fragment.StateFeedbackFragment;
import com.galtalin.baselib.views.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 确认情况反馈
 */
public class StateFeedBackActivity extends BaseActivity{

    @BindView(R.id.header_view)
    HeaderView headerView;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_state_feedback)
    ViewPager vpStateFeedback;
    private Unbinder unbinder;
    private String argumentOne;
    /**
     * When non-null, this must hold at least two entries: index 0 labels the first tab and index 1
     * the second.
     */
    private String[] argumentTwo;//已确认,未确认数组
    private boolean argumentThree;


    private String className = getClass().getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state_feedback);
        unbinder = ButterKnife.bind(this);
        readIntentArguments();
        initViews();
    }

    private void readIntentArguments(){
        Intent intent = getIntent();
        argumentOne = intent.getStringExtra("arguments_one");
        argumentTwo = intent.getStringArrayExtra("arguments_two");
        argumentThree = intent.getBooleanExtra("arguments_three",false);
    }

    private void initViews() {
        headerView
                .setText(R.id.header_title, "确认情况反馈")
                .setOnClickListener(R.id.header_left_btn, v -> finish());
        final List<StateFeedbackFragment> fragments = new ArrayList<>();
        // The pre-decrement inside the call and the loop's own decrement make this run twice.
        // First i becomes 1 and 1 is passed; then i becomes -1 and the ternary passes 0, after
        // which i is -2 and the loop ends. So page 0 gets 1 and page 1 gets 0.
        for (int i = 2; i >= 0; i--) {
            StateFeedbackFragment fragment = StateFeedbackFragment.newInstance(argumentOne,--i > 0 ? i : 0,argumentThree);
            fragments.add(fragment);
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), new ArrayList<android.support.v4.app.Fragment>(fragments));
        vpStateFeedback.setAdapter(adapter);
        // setupWithViewPager creates tabs from the adapter; they are removed and replaced with
        // custom labels, which attach in order to pages 0 and 1.
        tabLayout.setupWithViewPager(vpStateFeedback);
        tabLayout.removeAllTabs();
        // A null array shows "0" in both labels.
        tabLayout.addTab(tabLayout.newTab().setText("已确认（"+(argumentTwo==null?"0":argumentTwo[0])+"人）"));
        tabLayout.addTab(tabLayout.newTab().setText("未确认（"+(argumentTwo==null?"0":argumentTwo[1])+"人）"));
        vpStateFeedback.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                //监听ViewPager滑动状态
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                //监听ViewPager的滑动事件
            }

            @Override
            public void onPageSelected(int position) {
                //第一次初始化状态只有索引为0的页面会加载数据，不会加载其他的页面，所以切换到对应页面的时候单独加载自己的数据
                StateFeedbackFragment fragment=fragments.get(position);
                // This runs on every selection, so returning to a page loads its data again.
                fragment.loadData();
            }
        });

        // ViewPager does not fire onPageSelected for the page shown at start, so the first page is
        // loaded here directly.
        StateFeedbackFragment fragment = fragments.get(0);
        if (fragment != null) {
            fragment.loadData();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; the views must not be touched after this.
        unbinder.unbind();
    }
}
