/*
 * Shows one punch (check-in) task's summary above two tabs, a calendar and a ranking. initData
 * reads the task and class from the intent, gives both fragments the same argument bundle, and
 * starts two presenters only when a class is present. The details presenter reports to this
 * activity through onSuccess and showDetails, which fill the header and store the result in
 * punchDetailsBean. The counts presenter uses its own anonymous callback and fills the punch and
 * result counts. Both click handlers read punchDetailsBean before opening the item-details or
 * statistics screen, and an AnnouncementBean of type 2 received through EventBus closes the
 * activity.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtalin.baselib.views.WhiteHeaderView;
import com.galtalin.baselib.views.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.R;
import jiguang.chat.activity.fragment.ClockCalendarFragment;
import jiguang.chat.activity.fragment.PunchRankingFragment;
import jiguang.chat.adapter.CommonFragmentAdapter;
import jiguang.chat.entity.AnnouncementBean;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.PunchBean;
import jiguang.chat.entity.PunchData;
import jiguang.chat.entity.PunchDetailsBean;
import jiguang.chat.presenter.PunchDetailPresenter;
import jiguang.chat.presenter.PunchDataPresenter;
import jiguang.chat.presenter.LoadCallback;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.utils.UserInfoHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the LoadCallback for the details presenter only; PunchData results never reach onSuccess
 * here.
 */
public class PunchDetailsActivity extends BaseFragmentActivity<PunchDetailPresenter> implements LoadCallback {

    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_frequency)
    TextView tvFrequency;
    @BindView(R.id.check_details)
    TextView checkDetails;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.check_statistic)
    TextView checkStatistic;

    @BindView(R.id.send_user_and_time)
    TextView sendUserAndTime;
    @BindView(R.id.remaining_time)
    TextView remainingTime;
    @BindView(R.id.punch_user_num)
    TextView punchUserNum;
    @BindView(R.id.results_num)
    TextView resultsNum;

    /**
     * Titles pair by index with the fragments list: calendar first, ranking second, in the order
     * initData adds them.
     */
    private String[] tabTitles = {"打卡日历", "打卡排名"};
    private List<Fragment> fragments = new ArrayList<>();

    private PunchBean.PunchDetails punchDetails;
    private String simpleName = getClass().getSimpleName();
    /**
     * Set only by showDetails, so it stays null until the details request succeeds or when no
     * class was passed.
     */
    private PunchDetailsBean.PunchDetails punchDetailsBean;
    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;//班级对象
    private PunchDataPresenter punchDataPresenter;

    @Override
    public void onSuccess(Object o) {
        // The cast relies on the details presenter delivering a PunchDetailsBean.
        showDetails((PunchDetailsBean) o);
    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onFailed(boolean clear, String msg) {
        // The message is shown only when clear is true; other failures pass silently.
        if (clear) ToastUtils.show(msg);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        headerView.setText(R.id.header_title, "打卡").setOnClickListener(R.id.header_left_btn, v -> {
            finish();
        });

        // Registered here and unregistered in onDestroy; onEvent depends on this registration.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        punchDetails = intent.getParcelableExtra("arguments_one");
        classInfo = intent.getParcelableExtra("arguments_two");
        // Falls back to an empty id, so the fragments and presenters get a non-null punch id even
        // without a task.
        String objectId = punchDetails == null ? "" : punchDetails.id;

        ClockCalendarFragment clockCalendarFragment = new ClockCalendarFragment();
        fragments.add(clockCalendarFragment);

        PunchRankingFragment punchRankingFragment = new PunchRankingFragment();
        fragments.add(punchRankingFragment);

        // Every fragment gets the same keys. The group id and title fall back to null when the
        // class or task is missing, while the task id falls back to empty.
        for (Fragment fragment : fragments) {
            Bundle bundle = new Bundle();
            bundle.putString("arguments_one", objectId);
            bundle.putString("arguments_two", classInfo == null ? null : classInfo.groupId);
            bundle.putParcelable("arguments_three", classInfo);
            bundle.putParcelable("arguments_four", punchDetails);
            bundle.putString("arguments_seven", punchDetails == null ? null : punchDetails.title);
            fragment.setArguments(bundle);
        }

        CommonFragmentAdapter commonFragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewpager.setAdapter(commonFragmentAdapter);
        tabLayout.setupWithViewPager(viewpager);
        UserInfoBean mUserInfoBean = UserInfoHelper.getInstance(this).getUserInfo();
        ClassInfoBean.ClassInfoDetails.StudentInfo studentInfo = UserInfoHelper.getInstance(this).getStudentInfo();
        // Without a class no request is made, so the header and counts keep their layout text and
        // the details button does nothing.
        if (classInfo != null) {
            presenter = new PunchDetailPresenter(this);
            presenter.setCallback(this);
            presenter.setPunchId(objectId);
            // The callback and punch id are set before onStart2 so the request has both when it
            // begins.
            presenter.onStart2();

            punchDataPresenter = new PunchDataPresenter(this);
            punchDataPresenter.setCallback(new LoadCallback() {
                @Override
                public void onSuccess(Object o) {
                    showPunchData((PunchData) o);
                }

                @Override
                public void onStartLoad() {

                }

                @Override
                public void onFailed(boolean clear, String msg) {

                }

                public void showPunchData(PunchData punchData) {
                    // Concatenating with "" passes text; an int passed to setText would be taken
                    // as a string resource id.
                    punchUserNum.setText("" + punchData.result.tPunch);
                    resultsNum.setText("" + punchData.result.tResult);
                }
            });
            punchDataPresenter.setGroupId(classInfo.groupId);
            punchDataPresenter.setPunchId(objectId);
            // The user id depends on the class role: type 2 uses the logged-in user's id, type 3
            // the stored student's id, and any other type leaves it unset.
            if (classInfo.userType == 2) {
                punchDataPresenter.setUserId(mUserInfoBean.getUserId());
            } else if (classInfo.userType == 3) {
                punchDataPresenter.setUserId(studentInfo.studentId);
            }
            punchDataPresenter.onStart2();
        }

    }

    @Override
    protected void preInit() {
        setContentEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_punch_details;
    }

    @OnClick(R.id.check_details)
    public void onCheckDetailsClicked() {
        // Does nothing until the details have loaded.
        if (punchDetailsBean != null) {
            Intent intent = new Intent(this, PunchItemDetailsActivity.class);
            Bundle bundle = new Bundle();
            // Attachments travel in a separate bundle merged in by putExtras; the item screen
            // reads them back as arguments_two.
            bundle.putParcelableArrayList("arguments_two", (ArrayList<? extends Parcelable>) punchDetailsBean.fileList);

            // Copies the id and user name from the intent's task onto the loaded details before
            // sending them, so punchDetails must be non-null here.
            punchDetailsBean.id = punchDetails.id;
            punchDetailsBean.userName = punchDetails.userName;
            intent.putExtra("arguments_one", punchDetailsBean);

            // Class role 0 grants the close permission outright. Otherwise it is granted only when
            // the logged-in user's id equals the loaded details' userId.
            boolean isHasPower = classInfo != null && classInfo.userType == 0;
            if (punchDetailsBean != null && !isHasPower) {
                isHasPower = TextUtils.equals(UserInfoHelper.getInstance(this).getUserInfo().getUserId(), punchDetailsBean.userId);
            }
            intent.putExtra("arguments_three", isHasPower);
            intent.putExtra("arguments_four", classInfo);

            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    @OnClick(R.id.check_statistic)
    public void onCheckStatisticClicked() {
        Intent intent = new Intent(this, PunchStatisticActivity.class);

        // Fills gaps in the passed task from the loaded details. For example, continueTime 0 with
        // recordDay "21" becomes 21; a non-numeric recordDay makes Integer.valueOf throw
        // NumberFormatException.
        if (punchDetails != null && punchDetailsBean != null) {
            if (TextUtils.isEmpty(punchDetails.endTime)) {
                punchDetails.endTime = punchDetailsBean.endTime;
            }

            if (punchDetails.continueTime < 1) {
                punchDetails.continueTime = Integer.valueOf(punchDetailsBean.recordDay);
            }
        }

        // Also opens before any load, passing the task unchanged and an empty group id when there
        // is no class.
        intent.putExtra("arguments_one", punchDetails);
        intent.putExtra("arguments_two", classInfo == null ? "" : classInfo.groupId);
        startActivity(intent);
    }

    public void showDetails(PunchDetailsBean punchDetailsBean) {
        // Only the result part is kept. Its frequency is overwritten below, so the item-details
        // screen shows the same weekly text.
        this.punchDetailsBean = punchDetailsBean.result;
        tvTitle.setText(this.punchDetailsBean.title);
        // Header line: class name, creator and end time, separated by bars.
        sendUserAndTime.setText(punchDetailsBean.result.className + " | " + punchDetailsBean.result.userName + " | " + punchDetailsBean.result.endTime);
        remainingTime.setText("剩余：" + punchDetailsBean.result.recordDay + "次；");
        // For example, recordFrequency "1,3,5" is stored as 每周 followed by 一/三/五.
        this.punchDetailsBean.frequency = "每周" + formatWeekDays(punchDetailsBean.result.recordFrequency);
        tvFrequency.setText("频次：每周" + formatWeekDays(punchDetailsBean.result.recordFrequency));
    }


    /**
     * Splits comma-separated weekday digits and joins their characters with slashes. For "1,3,5"
     * the loop builds "一/三/五/" and substring drops the trailing slash. A single "0" gives "日".
     * Null or empty input is returned unchanged, and unknown tokens map to "", so "1,9" gives
     * "一/".
     */
    public static String formatWeekDays(String weekDays) {
        String result = weekDays;
        if (!TextUtils.isEmpty(weekDays)) {
            if (weekDays.contains(",")) {
                String[] days = weekDays.split(",");
                String day = "";
                for (int i = 0, len = days.length; i < len; i++) {
                    day += toChineseWeekday(days[i]) + "/";
                }
                result = day.substring(0, day.length() - 1);

            } else {
                result = toChineseWeekday(weekDays);
            }
        }

        return result;
    }

    /**
     * Digits "0" (Sunday) through "6" (Saturday) map to their characters; any other string gives
     * "". A null argument throws, because a String switch dereferences it.
     */
    public static String toChineseWeekday(String weekdayStr) {
        String weekday = "";
        switch (weekdayStr) {
            case "0":
                weekday = "日";
                break;
            case "1":
                weekday = "一";
                break;
            case "2":
                weekday = "二";
                break;
            case "3":
                weekday = "三";
                break;
            case "4":
                weekday = "四";
                break;
            case "5":
                weekday = "五";
                break;
            case "6":
                weekday = "六";
                break;
            default:
                break;
        }
        return weekday;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnnouncementBean announcementBean) {
        // Only type 2 is handled. PunchItemDetailsActivity posts it after closing a task, so this
        // screen closes with it.
        switch (announcementBean.type) {
            case 2:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }
}
