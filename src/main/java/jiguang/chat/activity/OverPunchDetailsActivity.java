/*
 * Shows the statistics of a finished punch task. When class info is passed, initViews starts two
 * independent requests: one for the per-user ranking and one for the result count. The ranking
 * reply is split into full-attendance and absent lists and stored in rankingMap under keys 0, 1
 * and 2, matching the three tabs. The first tab is filled by a delayed handler message; the other
 * tabs are filled when their page is selected. The hasResult and dataReady flags carry the outcome
 * of the last ranking load between the loader callbacks and the page listener.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.activity.fragment.OverPunchStatisticFragment;
import jiguang.chat.adapter.CommonFragmentAdapter;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.PunchBean;
import jiguang.chat.entity.PunchData;
import jiguang.chat.entity.PunchRankingBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.PunchDataPresenter;
import jiguang.chat.presenter.PunchRankingLoader;
import jiguang.chat.utils.UserInfoHelper;

/**
 * 已结束打卡结果界面
 */
public class OverPunchDetailsActivity extends BaseFragmentActivity<PunchRankingLoader> implements LoadCallback {
    @BindView(R2.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.appbar)
    AppBarLayout appbar;
    @BindView(R2.id.results_num)
    TextView resultsNum;
    @BindView(R2.id.attendance_num)
    TextView attendanceNum;
    @BindView(R2.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R2.id.viewpager)
    ViewPager viewpager;
    /**
     * The order fixes each tab's meaning: index 0 is full attendance, 1 is absent and 2 is
     * everyone, and the same indices are the keys of rankingMap.
     */
    private String[] tabTitles = {"全勤", "缺席", "全部"};
    /**
     * Filled once in initViews with one OverPunchStatisticFragment per tab title; every cast
     * elsewhere relies on all entries being of that type.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private PunchBean.PunchDetails punchDetails;
    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;
    @BindView(R2.id.time_span)
    TextView timeSpan;
    private String simpleName = getClass().getSimpleName();
    /**
     * Maps a tab index to the user list shown on that tab; it stays empty until a non-empty
     * ranking arrives.
     */
    private Map<Integer, List<PunchRankingBean.PunchUserDetails>> rankingMap = new HashMap<>();
    /**
     * True only after a non-empty ranking has been split; onPageSelected reads it to choose
     * between showing the list and showing the failure state.
     */
    private boolean hasResult;
    /**
     * Set to false when a ranking load starts and to true when it fails or returns a non-empty
     * list; page changes push data only while it is true.
     */
    private boolean dataReady;
    /**
     * Any message it receives fills only the first tab, with the full-attendance list; the other
     * tabs wait for onPageSelected.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ((OverPunchStatisticFragment) fragments.get(0)).showRanking(true, rankingMap.get(0), null);
        }
    };

    @Override
    public void onSuccess(Object object) {
        // The callback takes a plain Object, so this cast ties the activity callback to the
        // ranking loader, whose replies must be PunchRankingBean objects.
        PunchRankingBean respones = (PunchRankingBean) object;
        showRanking(respones);
    }

    @Override
    public void onFailed(boolean tip, String error) {
        if (tip) {
            ToastUtils.show(error);
        }
        // Records the load as finished without data, so later tab switches also show the failure
        // state; every tab is then told straight away.
        hasResult = false;
        dataReady = true;
        for (Fragment fragment : fragments) {
            OverPunchStatisticFragment statisticFragment = (OverPunchStatisticFragment) fragment;
            statisticFragment.showRanking(false, null, null);
        }
    }

    @Override
    public void onStartLoad() {
        // Stops onPageSelected from pushing old lists while a new ranking request is running.
        dataReady = false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void preInit() {
        setContentEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_over_punch_details;
    }

    protected void initViews() {
        Intent intent = getIntent();
        punchDetails = intent.getParcelableExtra("arguments_one");
        classInfo = intent.getParcelableExtra("arguments_two");
        // punchId stays empty when no punch details were passed, and that empty id is still sent
        // to both loaders.
        String punchId = "";
        if (null == punchDetails) {
            punchId = "";
        } else {
            punchId = punchDetails.id;
        }
        if (null != punchDetails) {
            tvTitle.setText(punchDetails.title);
        }
        headerView.setText(R.id.header_title, "统计")
                .setOnClickListener(R.id.header_left_btn, v -> finish());
        // One fragment per title, so the fragments list, the tabs and the rankingMap keys all
        // share the indices 0 to 2.
        for (int i = 0; i < tabTitles.length; i++) {
            OverPunchStatisticFragment fragment = new OverPunchStatisticFragment();
            fragments.add(fragment);
        }
        final CommonFragmentAdapter adapter = new CommonFragmentAdapter(getSupportFragmentManager(), fragments,
                tabTitles);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                OverPunchStatisticFragment fragment = (OverPunchStatisticFragment) fragments.get(position);
                // 记录请求到的数据状态
                if (dataReady) {
                    // After a failure the fragment gets false and null; after a success it gets
                    // the list for its own index, for example selecting page 1 shows
                    // rankingMap.get(1), the absent users.
                    fragment.showRanking(hasResult, hasResult ? rankingMap.get(position) : null, null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Without class info neither request starts, so the tabs stay empty and the counters keep
        // whatever the layout sets.
        if (null != classInfo) {
            // presenter is the inherited field; reload uses it later to repeat the same ranking
            // request.
            presenter = new PunchRankingLoader(this);
            ((PunchRankingLoader) presenter).setCallback(this);
            ((PunchRankingLoader) presenter).setGroupId(classInfo.groupId);
            ((PunchRankingLoader) presenter).setPunchId(punchId);
            ((PunchRankingLoader) presenter).onStart2();
            // This second loader fetches only the result count for resultsNum; its failures just
            // toast and leave the ranking flags untouched.
            PunchDataPresenter dataPresenter = new PunchDataPresenter(this);
            dataPresenter.setCallback(new LoadCallback() {
                @Override
                public void onSuccess(Object object) {
                    PunchData respones = (PunchData) object;
                    showResult(respones);
                }

                @Override
                public void onFailed(boolean tip, String error) {
                    ToastUtils.show(error);
                }

                @Override
                public void onStartLoad() {

                }

                public void showResult(PunchData respones) {
                    // User types 2 and 3 read the student result count and any other type reads
                    // the teacher count; an empty value is shown as 0.
                    if (classInfo.userType == 2 || classInfo.userType == 3) {
                        String studentNum = respones.result.sResult;
                        resultsNum.setText(TextUtils.isEmpty(studentNum) ? "0" : studentNum + "");
                    } else {
                        String teacherNum = respones.result.tResult;
                        resultsNum.setText(TextUtils.isEmpty(teacherNum) ? "0" : teacherNum + "");
                    }
                }
            });
            dataPresenter.setGroupId(classInfo.groupId);
            // Only user type 3 adds the stored student id to the request.
            if (classInfo.userType == 3) {
                dataPresenter.setUserId(UserInfoHelper.getInstance().getStudentInfo().studentId);
            }
            dataPresenter.setPunchId(punchId);
            dataPresenter.onStart2();
        }
    }

    /**
     * Splits a ranking reply across the tabs. A null or empty list gives every tab an empty
     * success list. Otherwise a user whose punchCount equals punchDay goes to full attendance and
     * everyone else goes to absent. For example, counts of 5 of 5 and 3 of 5 give one user in each
     * list, attendanceNum shows 1, and tab 2 gets both users.
     */
    public void showRanking(PunchRankingBean respones) {
        List<PunchRankingBean.PunchUserDetails> result = respones.result;
        if (null == result || result.isEmpty()) {
            for (Fragment fragment : fragments) {
                OverPunchStatisticFragment statisticFragment = (OverPunchStatisticFragment) fragment;
                statisticFragment.showRanking(true, new ArrayList<>(), null);
            }
        } else {
            if (null != punchDetails) {
                // The time span is filled only when the ranking has entries.
                timeSpan.setText(punchDetails.createTime + "至" + punchDetails.endTime);
            }
            List<PunchRankingBean.PunchUserDetails> rankingList0 = new ArrayList<>();
            List<PunchRankingBean.PunchUserDetails> rankingList1 = new ArrayList<>();
            for (PunchRankingBean.PunchUserDetails details : result) {
                if (details.punchCount == details.punchDay) {
                    // 全勤的
                    rankingList0.add(details);
                } else {
                    // 缺勤的
                    rankingList1.add(details);
                }
            }
            attendanceNum.setText(rankingList0.size() + "");
            // 初始化数据
            for (int i = 0; i < fragments.size(); i++) {
                // Keys follow the tab order: 0 is full attendance, 1 is absent, and any later
                // index gets the whole reply.
                if (i == 0) {
                    rankingMap.put(i, rankingList0);
                } else if (i == 1) {
                    rankingMap.put(i, rankingList1);
                } else {
                    rankingMap.put(i, result);
                }
            }
            hasResult = true;
            dataReady = true;
            // Only tab 0 is filled here, one second later through the handler; the other tabs read
            // the stored map when they are selected.
            handler.sendEmptyMessageDelayed(0, 1000);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed message so the handler no longer touches the fragments once
        // the activity is destroyed.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Repeats the ranking request with the ids set in initViews; presenter exists only if class
     * info was present there.
     */
    public void reload() {
        ((PunchRankingLoader) presenter).onStart2();
    }
}
