/*
 * Shows today's check-in statistics for one punch task in a group. It reads the task details and
 * group id from the launching intent, fills the header texts, and starts two loaders. The
 * PunchResultLoader reports to this activity: onSuccess splits the member list into not-punched
 * and punched members, passes each half to one of two PunchStatisticFragment pages, and sets both
 * counts. A separate PunchDataPresenter, with its own callback, fills only today's result count.
 * The fragments list is built in initView and then read at indexes 0 and 1 by showResult and
 * onFailed, so those callbacks need initView to have run first.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.activity.fragment.PunchStatisticFragment;
import jiguang.chat.adapter.CommonFragmentAdapter;
import jiguang.chat.entity.PunchBean;
import jiguang.chat.entity.PunchData;
import jiguang.chat.entity.PunchResultBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.PunchDataPresenter;
import jiguang.chat.presenter.PunchResultLoader;

public class PunchStatisticActivity extends BaseFragmentActivity<PunchResultLoader> implements LoadCallback {
    @BindView(R2.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.remaining_time)
    TextView remainingTime;
    @BindView(R2.id.end_time)
    TextView endTime;
    @BindView(R2.id.punch_today)
    TextView punchToday;
    @BindView(R2.id.non_punch_today)
    TextView nonPunchToday;
    @BindView(R2.id.today_results)
    TextView todayResults;
    @BindView(R2.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R2.id.viewpager)
    ViewPager viewpager;

    /**
     * One fragment per tab, at the same index as its title in tabTitles. Filled by initView and
     * read by the load callbacks.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab order is fixed: index 0 is the not-punched page and index 1 is the punched page.
     * showResult and the click handlers rely on this order.
     */
    private String[] tabTitles = {"未打卡", "已打卡"};
    /**
     * Null when the intent carries no task. In that case neither loader is created, presenter
     * stays null, and refresh does nothing.
     */
    private PunchBean.PunchDetails punchDetails;
    private String tag = getClass().getSimpleName();

    @Override
    protected void preInit() {
        setContentEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_punch_statistic;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    protected void initView() {
        headerView.setOnClickListener(R.id.header_left_btn, v -> finish())
                .setText(R.id.header_title, "统计");
        Intent intent = getIntent();
        punchDetails = intent.getParcelableExtra("arguments_one");
        String groupId = intent.getStringExtra("arguments_two");
        // Every request needs the task id, so without task details no loading starts and only the
        // empty tabs are built below.
        if (null != punchDetails) {
            tvTitle.setText(punchDetails.title);
            // Shows the remaining count from continueTime; for example, 5 gives "剩余：5次".
            remainingTime.setText("剩余：" + punchDetails.continueTime + "次");
            Calendar calendar = Calendar.getInstance();
            // Today's date as year-month-day is the filter date the result loader sends. It is
            // also later passed to the fragments as filterTime.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date date = calendar.getTime();
            String end = punchDetails.endTime;
            // Keeps only the text before the first space, so a value holding a date and a time
            // shows just the date part. A value with no space is shown unchanged.
            if (!TextUtils.isEmpty(end) && end.contains(" ")) {
                String[] strings = end.split(" ");
                end = strings[0];
            }
            endTime.setText("结束时间：" + end);
            // All four setters run before onStart2 so that the request is built with the callback,
            // date, group and task id already in place.
            presenter = new PunchResultLoader(this);
            presenter.setCallback(this);
            presenter.setDate(sdf.format(date));
            presenter.setGroupId(groupId);
            presenter.setPunchId(punchDetails.id);
            presenter.onStart2();

            // Local presenter for today's result count only. Its failure handler shows a toast
            // whatever showToast says, and it leaves the tabs untouched.
            PunchDataPresenter dataPresenter = new PunchDataPresenter(this);
            dataPresenter.setCallback(new LoadCallback() {
                @Override
                public void onSuccess(Object data) {
                    showTodayResult((PunchData) data);
                }

                public void showTodayResult(PunchData data) {
                    String todayResult = data.result.tResult;
                    // An empty or null result is shown as "0".
                    todayResults.setText(TextUtils.isEmpty(todayResult) ? "0" : todayResult);
                }

                @Override
                public void onFailed(boolean showToast, String message) {
                    ToastUtils.show(message);
                }

                @Override
                public void onStartLoad() {

                }
            });
            dataPresenter.setGroupId(groupId);
            dataPresenter.setPunchId(punchDetails.id);
            dataPresenter.onStart2();
        }

        // Cleared first so that a second run of initView does not leave four fragments behind two
        // titles.
        fragments.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            PunchStatisticFragment fragment = new PunchStatisticFragment();
            Bundle args = new Bundle();
            // The page index tells each fragment which tab it is. The task id falls back to an
            // empty string when no task was passed.
            args.putInt("arguments_one", i);
            args.putString("arguments_two", punchDetails == null ? "" : punchDetails.id);
            args.putString("arguments_three", groupId);
            fragment.setArguments(args);
            fragments.add(fragment);
        }

        // The adapter pairs each fragment with its title. setupWithViewPager then builds the tabs
        // from the adapter's page titles.
        CommonFragmentAdapter adapter = new CommonFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
    }

    /**
     * Sorts members by isPunch: 0 means not punched, and any other value counts as punched. For
     * example, isPunch values 0, 1, 0 give a not-punched count of 2 and a punched count of 1. The
     * date the loader used goes to both pages as the filter time, or an empty string when there is
     * no loader.
     */
    public void showResult(PunchResultBean bean) {
        List<PunchResultBean.UserPunchBean.UserListBean> list = bean.result;
        List<PunchResultBean.UserPunchBean.UserListBean> noPunchList = new ArrayList<>();
        List<PunchResultBean.UserPunchBean.UserListBean> punchedList = new ArrayList<>();
        for (PunchResultBean.UserPunchBean.UserListBean data : list) {
            int isPunch = data.isPunch;
            if (isPunch == 0) {
                noPunchList.add(data);
            } else {
                punchedList.add(data);
            }
        }

        String filterTime = null == presenter ? "" : presenter.getDate();
        ((PunchStatisticFragment) fragments.get(0)).showPunchResult(true, noPunchList, filterTime);
        ((PunchStatisticFragment) fragments.get(1)).showPunchResult(true, punchedList, filterTime);
        // The counts are turned into strings, since an int passed to setText would be read as a
        // resource id.
        nonPunchToday.setText(noPunchList.size() + "");
        punchToday.setText(punchedList.size() + "");
    }

    @Override
    public void onSuccess(Object data) {
        showResult((PunchResultBean) data);
    }

    @Override
    public void onStartLoad() {

    }

    /**
     * Both pages receive a failed state with no list and no time. The toast is shown only when the
     * loader asks for it.
     */
    @Override
    public void onFailed(boolean showToast, String message) {
        if (showToast)
            ToastUtils.show(message);
        ((PunchStatisticFragment) fragments.get(0)).showPunchResult(false, null, null);
        ((PunchStatisticFragment) fragments.get(1)).showPunchResult(false, null, null);
    }

    // Each count shows its page of the pager: 0 not punched, 1 punched (today's results are
    // the punched members').
    @OnClick(R2.id.punch_today)
    public void onPunchTodayClicked() {
        // Switches to the punched page.
        viewpager.setCurrentItem(1);
    }

    @OnClick(R2.id.non_punch_today)
    public void onNonPunchTodayClicked() {
        viewpager.setCurrentItem(0);
    }

    @OnClick(R2.id.today_results)
    public void onTodayResultsClicked() {
        viewpager.setCurrentItem(1);
    }

    /**
     * Reloads only the member lists and counts; today's result count is not fetched again.
     */
    public void refresh() {
        if (null != presenter) {
            presenter.onStart2();
        }
    }
}
