/*
 * Shows one user's sign-in statistics for a chosen month: a header with avatar, name, organisation
 * and count, plus a list of sign-in records. onCreateView binds the views and calls loadData.
 * loadData sizes the header, sets up the list, stamps the current month, builds the month picker
 * and starts the presenter, for either the user id passed in the arguments or the logged-in user.
 * Results come back through onSuccess into showStatistic, which fills the header and list and
 * marks the data as loaded. Picking a month or receiving a StubBean event reloads through the same
 * presenter, and the all-sign-in button opens the staff list for the stored organisation id.
 */
package com.ixsara.educationfuture.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jmessage.support.annotation.Nullable;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.StaffSignInListActivity;
import com.ixsara.educationfuture.adapter.CheckInAdapter;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.bean.StubBean;
import com.ixsara.educationfuture.util.ScreenUtils;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.StringUtils;
import com.ixsara.educationfuture.presenter.CheckInfoPresenter;
import jiguang.chat.view.RoundImageView;
import com.galtalin.baselib.utils.ImageRequestOptions;
import com.galtalin.baselib.views.ToastUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import jiguang.chat.entity.CheckInfoBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.DateUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 签到统计
 */

public class SignInStatisticFragment extends BaseFragment implements LoadCallback {

    @BindView(R.id.user_profile)
    RoundImageView userProfile;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.sign_times)
    TextView signTimes;
    @BindView(R.id.org_name)
    TextView orgName;

    @BindView(R.id.rcy_sign_info)
    RecyclerView rcySignInfo;
    @BindView(R.id.top_view)
    RelativeLayout topView;
    @BindView(R.id.all_sign_in)
    TextView allSignIn;
    @BindView(R.id.today_date)
    TextView todayDate;
    /**
     * Set only after a successful result and cleared when a new view is created. While set, loadData
     * returns at once, so the adapter and requests are not set up again.
     */
    private boolean dataLoaded;
    /**
     * Created in loadData; showStatistic clears and refills it on every result.
     */
    private CheckInAdapter adapter;

    private CheckInfoPresenter statisticPresenter;
    /**
     * Empty-state view, inflated in loadData and given to the adapter only when a result has no
     * records.
     */
    private View noDataView;

    /**
     * Null until showStatistic stores it from the first result; it is then passed to the staff
     * list screen.
     */
    private String orgId;

    /**
     * Binding made in onCreateView and released in onDestroy.
     */
    private Unbinder unbinder3;
    private String tag = getClass().getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_in_statistic;
    }

    @Override
    public void onSuccess(Object o) {
        showStatistic((CheckInfoBean) o);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the views before loadData, which reads topView and the list straight away.
        unbinder3 = ButterKnife.bind(this, rootView);
        // A new view needs everything set up again, even if an earlier view had already loaded.
        dataLoaded = false;
        loadData();
        return rootView;
    }

    @Override
    protected void loadData() {
        if (dataLoaded) {
            return;
        }
        // The header height is 37% of the screen width cast to int; for example, a 1080 px wide
        // screen gives 399 px.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) topView.getLayoutParams();
        ScreenUtils.init(getActivity());
        param.height = (int) (ScreenUtils.getScreenWidth() * 0.37f);


        // Inflated without a parent, so it is attached only when the adapter is given it as the
        // empty view.
        noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.sign_info_no_data, null);


        adapter = new CheckInAdapter(R.layout.sign_in_info_item);

        rcySignInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcySignInfo.setHasFixedSize(true);

        rcySignInfo.setAdapter(adapter);

        // Blanks the header to empty text, a zero count and the default avatar until a result
        // arrives.
        resetUserInfo();

        Calendar calendar = Calendar.getInstance();
        // The month is read in GMT+8. Calendar.MONTH is zero-based, so index 2 becomes 3 and is
        // padded to 03, giving the same yyyy-MM form that the date picker writes.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;


        String dateValue = year + "-" + (month < 10 ? "0" + month : month);
        todayDate.setText(dateValue);

        Bundle arguments = getArguments();
        String userId = "";
        if (arguments != null) {
            // A user id to show; it stays empty when the fragment shows the logged-in user.
            userId = arguments.getString("argument_one");
        }


        initDatePicker();

        UserInfoBean userInfo = SharedPrefs.getInstance().getUserInfo();
        // The all-sign-in button is visible only to a SchoolManager viewing their own statistics,
        // that is, with no user id in the arguments.
        allSignIn.setVisibility(TextUtils.equals(userInfo.getLoginUserType(), "SchoolManager") && TextUtils.isEmpty(userId) ? View.VISIBLE : View.GONE);

        // The presenter outlives view recreation; only its user id and month are updated before
        // each load.
        if (statisticPresenter == null) {
            statisticPresenter = new CheckInfoPresenter(getActivity());
            statisticPresenter.setCallback(this);

        }
        statisticPresenter.setUserId(TextUtils.isEmpty(userId) ? userInfo.getUserId() : userId);
        statisticPresenter.setDateTime(dateValue);
        statisticPresenter.onStart2();

        // EventBus throws if the same subscriber registers twice, and loadData can run once for
        // each new view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Fallback for fields cleared by unbinding; it returns without change if the fragment has no
     * view.
     */
    private void findViews() {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        userProfile = (RoundImageView) rootView.findViewById(R.id.user_profile);
        userName = (TextView) rootView.findViewById(R.id.user_name);
        signTimes = (TextView) rootView.findViewById(R.id.sign_times);
        orgName = (TextView) rootView.findViewById(R.id.org_name);
        rcySignInfo = (RecyclerView) rootView.findViewById(R.id.rcy_sign_info);
        topView = (RelativeLayout) rootView.findViewById(R.id.top_view);
        allSignIn = (TextView) rootView.findViewById(R.id.all_sign_in);
        todayDate = (TextView) rootView.findViewById(R.id.today_date);
    }

    private void resetUserInfo() {
        userName.setText("");
        orgName.setText("");
        signTimes.setText("0");
        // Loads an empty model with default_head given for both fallback options, so the default
        // avatar shows.
        Glide.with(getActivity()).load("")
                .apply(ImageRequestOptions.fallbackOptions(R.drawable.default_head, R.drawable.default_head)).into(userProfile);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StubBean event) {
        // Events that arrive before loadData has created the presenter are ignored. Later ones
        // reload with the user id and month the presenter already holds.
        if (statisticPresenter == null) {
            return;
        }
        statisticPresenter.onStart2();
    }

    @OnClick(R.id.all_sign_in)
    public void onAllSignInClicked() {
        Intent intent = new Intent(getActivity(), StaffSignInListActivity.class);
        // orgId is null if no result has arrived yet.
        intent.putExtra("arguments_three", orgId);
        startActivity(intent);
    }

    @Override
    public void onStartLoad() {
        showLoading();
    }

    public void showStatistic(CheckInfoBean bean) {
        dataLoaded = true;
        hideLoading();
        CheckInfoBean.SignInInfo result = bean.result;
        orgId = result.orgId;
        // The fields can be null after unbinding, so they are looked up again.
        if (userName == null || orgName == null) {
            findViews();
        }
        userName.setText(result.userInfo.userName);
        orgName.setText(result.orgName);
        // Glide is given the activity, so when the fragment is detached the avatar is left
        // unchanged while the text still updates.
        if (getActivity() != null) {
            Glide.with(getActivity()).load(StringUtils.toFullUrl(result.userInfo.userHeadImage))
                    .apply(ImageRequestOptions.fallbackOptions(R.drawable.default_head, R.drawable.default_head)).into(userProfile);
        }
        // Spaces pad the count on both sides; for example, 5 shows as " 5 ".
        signTimes.setText(" " + result.checkInCount + " ");

        // Clearing first means each result replaces the list rather than adding to it.
        adapter.clearAll();
        adapter.appendData(result.datas);
        adapter.setOrgName(result.orgName);


        // The empty view is set only when the result has no records.
        if (result.datas.isEmpty()) {
            adapter.setEmptyView(noDataView);
        }

    }

    @Override
    public void onFailed(boolean ispull, String error) {
        // On failure the header and list keep whatever they showed before.
        hideLoading();
        ToastUtils.show(error);
    }

    @OnClick(R.id.select_date)
    public void onSelectDateClicked() {
        // datePicker is built by initDatePicker inside loadData, so it exists once the view has
        // been set up.
        datePicker.c();
    }

    private TimePickerView datePicker;

    private void initDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        //选中系统当前时间
        Calendar startDate = Calendar.getInstance();
        //设置一个起始时间
        try {
            // If parsing fails, the stack trace is printed and the range starts at the current
            // time instead.
            startDate.setTime(DateUtils.parseDate("1970-01-01"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The range ends now and the initial selection is now. The picker shows only the year and
        // month columns, and a selection writes yyyy-MM into todayDate and reloads the presenter
        // with that month.
        Calendar endDate = Calendar.getInstance();
        //设置一个结束时间

        datePicker = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                todayDate.setText(DateUtils.formatDate(date, "yyyy-MM"));
                statisticPresenter.setDateTime(todayDate.getText().toString());
                statisticPresenter.onStart2();

            }
        })

                .setType(new boolean[]{true, true, false, false, false, false}).setLabel("", "", "", "", "", "").a(false)
                .c("开始日期").d(20).c(getResources().getColor(R.color.main_color))
                .b("取消").b(getResources().getColor(R.color.main_color))
                .a("确定").a(getResources().getColor(R.color.main_color))
                .e(20).g(getResources().getColor(R.color.main_color))
                .a(1.8f).f(getResources().getColor(R.color.f2f2f2))
                .setRangDate(startDate, endDate).setDate(selectedDate).build();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreateView; a second unbind on the same binder throws.
        unbinder3.unbind();
    }
}
