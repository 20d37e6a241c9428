/*
 * Punch screen for a parent or a student. When both class info and the source punch are passed,
 * initViews starts three requests: the punch details for the header, today's status and counters,
 * and a paged calendar list. The punch button either sends a punch request or, once punched is
 * true, opens the add-result screen. A successful punch reloads the status and reloads the
 * calendar from page 1, and an AnnouncementBean event of type 4 reloads all three requests.
 * Calendar items and the details link open other screens with the ids gathered here.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.adapter.ClockCalendarAdapter;
import jiguang.chat.entity.AnnouncementBean;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.PunchBean;
import jiguang.chat.entity.PunchCalendarBean;
import jiguang.chat.entity.PunchData;
import jiguang.chat.entity.PunchDetailsBean;
import jiguang.chat.entity.PunchError;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.PunchCalendarPresenter;
import jiguang.chat.presenter.PunchCheckLoader;
import jiguang.chat.presenter.PunchDataPresenter;
import jiguang.chat.presenter.PunchDetailPresenter;
import jiguang.chat.utils.UserInfoHelper;
import jiguang.chat.view.PunchResultDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家长或学生 打卡界面
 */
public class ParentsOrKidsPunchActivity extends BaseActivity<PunchDetailPresenter>
        implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, LoadCallback {
    @BindView(R2.id.header_view)
    WhiteHeaderView headerView;

    /**
     * The header text fields are found in the inflated punch_top_layout inside initViews rather
     * than bound, because that layout is added as the calendar adapter's header.
     */
    TextView titleText;

    TextView sendUserAndTime; // 发布者和时间

    TextView remainingTime; // 剩余次数

    TextView frequencyText; // 频次

    TextView checkDetailsText; // 查看详情

    TextView punchNumText; // 打卡次数

    TextView totalPunchText; // 共几次

    TextView resultsText; // 其成果数

    @BindView(R2.id.punch_now)
    TextView punchNow; // 立即打卡或添加成果
    @BindView(R2.id.punch_state)
    TextView punchState; // 当天打卡状态

    @BindView(R2.id.rcy_calendar)
    RecyclerView rcyClockCalendar;
    private ClockCalendarAdapter calendarAdapter;
    private PunchCalendarPresenter calendarPresenter;
    /**
     * Created on the first punch attempt and kept for later attempts.
     */
    private PunchCheckLoader punchPresenter; // 打卡操作
    private PunchDataPresenter statusPresenter; // 打卡基础信息
    private PunchDetailsBean.PunchDetails punchDetails; // 包含title、发送者、发布时间及周期等
    private String punchId;
    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;
    private PunchBean.PunchDetails sourcePunch;
    /**
     * Set from the status reply's isPunch value and by the punch callbacks; it decides whether the
     * button punches or opens the add-result screen.
     */
    private boolean punched; // 是否打过卡
    /**
     * The next calendar page to request, starting at 1; it advances only after a full page and
     * goes back to 1 on every full reload.
     */
    private int pageIndex = 1;
    /**
     * Created on first use and reused for later results.
     */
    private PunchResultDialog resultDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_parents_or_kids_punch;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        classInfo = intent.getParcelableExtra("arguments_two");
        sourcePunch = intent.getParcelableExtra("arguments_one");
        headerView.setText(R.id.header_title, "打卡").setOnClickListener
                (R.id.header_left_btn, v -> finish());
        // Four calendar cells per row.
        rcyClockCalendar.setLayoutManager(new GridLayoutManager(this, 4));
        rcyClockCalendar.setHasFixedSize(true);
        View headView =
                LayoutInflater.from(this).inflate(R.layout.punch_top_layout, null);
        sendUserAndTime = (TextView) headView.findViewById((R.id.send_user_and_time));
        titleText = (TextView) headView.findViewById(R.id.tv_title);
        remainingTime = (TextView) headView.findViewById(R.id.remaining_time);
        frequencyText = (TextView) headView.findViewById(R.id.tv_frequency);
        checkDetailsText = (TextView) headView.findViewById(R.id.check_details);
        punchNumText = (TextView) headView.findViewById(R.id.punch_num);
        totalPunchText = (TextView) headView.findViewById(R.id.total_punch_num);
        resultsText = (TextView) headView.findViewById(R.id.results_num);
        checkDetailsText.setOnClickListener(this);
        // Without either extra, no adapter is set and no request is sent.
        if (null != classInfo && sourcePunch != null) {
            calendarAdapter = new ClockCalendarAdapter(R.layout.clock_calendar_item,
                    classInfo.userType);
            calendarAdapter.addHeaderView(headView);
            calendarAdapter.setOnItemClickListener(this);
            // Load-more requests the current pageIndex, which showResult has already advanced
            // after a full page.
            calendarAdapter.setOnLoadMoreListener(() -> {
                calendarPresenter.setPageNum(pageIndex);
                calendarPresenter.onStart2();
            }, rcyClockCalendar);
            rcyClockCalendar.setAdapter(calendarAdapter);
            UserInfoBean userInfo = UserInfoHelper.getInstance(this).getUserInfo();
            if (sourcePunch == null) {
                punchId = "";
            } else {
                punchId = sourcePunch.id;
            }
            presenter = new PunchDetailPresenter(this);
            presenter.setCallback(this);
            presenter.setPunchId(punchId);
            // The details request gets the group id through setMonth and the converted user type
            // through setSchoolId, the same setters the calendar request uses.
            presenter.setMonth(classInfo.groupId);
            presenter.setUserId(userInfo.getUserId());
            presenter.setSchoolId(classInfo.getUserType(classInfo.userType));
            presenter.onStart2();
            statusPresenter = new PunchDataPresenter(this);
            statusPresenter.setCallback(new LoadCallback() {
                @Override
                public void onSuccess(Object object) {
                    PunchData respones = (PunchData) object;
                    showResult(respones);
                }

                @Override
                public void onFailed(boolean tip, String error) {
                    hideLoading();
                    if (tip) {
                        ToastUtils.show(error);
                    }
                }

                @Override
                public void onStartLoad() {
                    showLoading();
                }

                // Fills the counters from the status reply. An isPunch value of 1 marks today as
                // punched and turns the button into the add-result action; any other value leaves
                // the button as it is.
                public void showResult(PunchData respones) {
                    hideLoading();
                    PunchData.PunchDataDetails result = respones.result;
                    totalPunchText.setText("/" + result.punchDays);
                    punchNumText.setText(result.sPunch + "");
                    resultsText.setText(result.sResult + "");
                    punched = result.isPunch == 1;
                    if (punched) {
                        punchState.setText("您今天已打卡，去添加成果");
                        punchNow.setText("添加成果");
                    }
                }
            });
            ClassInfoBean.ClassInfoDetails.StudentInfo information = UserInfoHelper.getInstance(this).getStudentInfo();
            statusPresenter.setGroupId(classInfo.groupId);
            statusPresenter.setPunchId(punchId);
            // User type 2 sends the logged-in user's id and type 3 sends the stored student's id;
            // other types send no user id.
            if (classInfo.userType == 2) {
                statusPresenter.setUserId(userInfo.getUserId());
            } else if (classInfo.userType == 3) {
                statusPresenter.setUserId(information.studentId);
            }
            statusPresenter.onStart2();
            calendarPresenter = new PunchCalendarPresenter(this);
            calendarPresenter.setCallback(new LoadCallback() {
                @Override
                public void onSuccess(Object object) {
                    PunchCalendarBean respones = (PunchCalendarBean) object;
                    showResult(respones);
                }

                @Override
                public void onFailed(boolean tip, String error) {
                    hideLoading();
                    if (tip) {
                        ToastUtils.show(error);
                    }
                    if (calendarAdapter != null) {
                        calendarAdapter.loadMoreFail();
                    }
                }

                @Override
                public void onStartLoad() {
                    // Only the first page shows the loading indicator.
                    if (pageIndex == 1) {
                        showLoading();
                    }
                }

                public void showResult(PunchCalendarBean respones) {
                    List<PunchCalendarBean.PunchCalendarDetails> result = respones.result;
                    hideLoading();
                    // An empty page shows the server message and ends loading more; it leaves the
                    // list as it is.
                    if (null == result || result.isEmpty()) {
                        ToastUtils.show(respones.errorMessage);
                        calendarAdapter.loadMoreEnd();
                    } else {
                        // Page 1 replaces the list and later pages are appended.
                        if (pageIndex == 1) {
                            calendarAdapter.setNewData(result);
                        } else {
                            calendarAdapter.addData(result);
                        }
                        // A page of 32 or more items counts as full, so the index moves on and
                        // more can load. For example, 32 items on page 1 make the next request
                        // page 2, while 20 items end paging.
                        if (result.size() >= 32) {
                            pageIndex++;
                            calendarAdapter.loadMoreComplete();
                        } else if (result.size() < 32) {
                            calendarAdapter.loadMoreEnd();
                        }
                    }
                }
            });
            // The calendar request uses the same ids as the status request and starts at the
            // current pageIndex, which is 1 here.
            calendarPresenter.setPunchId(punchId);
            calendarPresenter.setMonth(classInfo.groupId);
            calendarPresenter.setPageNum(pageIndex);
            if (classInfo.userType == 2) {
                calendarPresenter.setUserId(userInfo.getUserId());
            } else if (classInfo.userType == 3) {
                calendarPresenter.setUserId(information.studentId);
            }
            calendarPresenter.setSchoolId(classInfo.getUserType(classInfo.userType));
            calendarPresenter.onStart2();
        }

    }

    /**
     * Punches when today is not yet punched and otherwise opens the add-result screen; without
     * class info it only toasts.
     */
    @OnClick(R2.id.punch_now)
    public void onViewClicked() {
        if (null != classInfo) {
            if (punched) {

                openAddResult();
            } else {
                // The loader and its callback are built on first use; later taps only set the ids
                // again and resend.
                if (null == punchPresenter) {
                    punchPresenter = new PunchCheckLoader(this);
                    punchPresenter.setCallback(new LoadCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            CommonBooleanRespones respones = (CommonBooleanRespones) object;
                            showResult(respones);
                        }

                        @Override
                        public void onFailed(boolean tip, String error) {
                            // A failed punch re-enables the button and shows the error in the
                            // result dialog.
                            setPunchButton(true, "打卡");
                            punched = false;
                            showResultDialog(new PunchError(punched, error));
                        }

                        @Override
                        public void onStartLoad() {
                            // The button is unclickable while the request runs, which blocks
                            // repeated punches.
                            setPunchButton(false, "打卡中...");
                        }

                        // After a successful punch, the status counters are reloaded and the
                        // calendar is reset to page 1 so the new punch appears; then the success
                        // dialog opens.
                        public void showResult(CommonBooleanRespones respones) {
                            setPunchButton(true, "添加成果");
                            punchState.setText("您今天已打卡，去添加成果");
                            punched = true;
                            statusPresenter.onStart2(); // 更新当天打卡状态
                            pageIndex = 1;
                            calendarPresenter.setPageNum(pageIndex);
                            calendarPresenter.onStart2(); // 更新日历
                            showResultDialog(new PunchError(punched, "打卡成功"));
                        }
                    });
                }
                punchPresenter.setPunchId(punchId);
                UserInfoBean userInfo = UserInfoHelper.getInstance(this).getUserInfo();
                // The student id follows the same choice as in initViews: type 2 uses the user's
                // own id and type 3 uses the stored student id.
                if (classInfo.userType == 2) {
                    punchPresenter.setStudentId(userInfo.getUserId());
                } else if (classInfo.userType == 3) {
                    ClassInfoBean.ClassInfoDetails.StudentInfo information = UserInfoHelper.getInstance(this).getStudentInfo();

                    punchPresenter.setStudentId(information.studentId);
                }
                punchPresenter.onStart2();
            }
        } else {
            ToastUtils.show("打卡的班级信息为空");
        }
    }

    /**
     * Passes the class info and the punch id to the add-result screen.
     */
    private void openAddResult() {
        Intent intent = new Intent(this, AddResultActivity.class);
        intent.putExtra("arguments_two", classInfo);
        intent.putExtra("arguments_one", punchId); // 打卡ID
        startActivity(intent);
    }

    /**
     * One dialog is reused, and a new result is not shown while the dialog is still open, so a
     * result that arrives during display is dropped.
     */
    private void showResultDialog(PunchError punchError) {
        if (resultDialog == null) {
            resultDialog = new PunchResultDialog(this);
            resultDialog.setOnAddResultClicked(() -> {
                openAddResult();
            });
            resultDialog.bindData(punchError).show();
        } else if (!resultDialog.isShowing()) {
            resultDialog.bindData(punchError).show();
        }
    }

    /**
     * Sets the label and whether taps reach onViewClicked.
     */
    private void setPunchButton(boolean enable, String text) {
        punchNow.setText(text);
        punchNow.setClickable(enable);
    }

    /**
     * Fills the header from the details reply and stores it in punchDetails, which onClick needs
     * before it opens the details screen. The frequency text is built from recordFrequency with
     * PunchDetailsActivity.formatWeekDays and is also written back into punchDetails.frequency, so
     * the details passed on carry it.
     */
    public void bindDetails(PunchDetailsBean respones) {
        punchDetails = respones.result;
        titleText.setText(punchDetails.title);
        sendUserAndTime.setText(punchDetails.className + " | " + punchDetails.userName + " | " + punchDetails.endTime);
        remainingTime.setText("剩余：天");
        remainingTime.setText("剩余：" + punchDetails.recordDay + "次");
        punchDetails.frequency = "每周" + PunchDetailsActivity.formatWeekDays(punchDetails.recordFrequency);
        frequencyText.setText("频次：" + "每周" + PunchDetailsActivity.formatWeekDays(punchDetails.recordFrequency));
    }

    /**
     * A type 4 event reloads the details, the status and the calendar from page 1; other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnnouncementBean event) {
        if (event.type == 4) {
            pageIndex = 1;
            presenter.onStart2();
            statusPresenter.onStart2();
            calendarPresenter.setPageNum(pageIndex);
            calendarPresenter.onStart2();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 打卡或查看打卡日历
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the day view for the tapped calendar date, passing the punch id and the group id.
        PunchCalendarBean.PunchCalendarDetails calendarDetails = (PunchCalendarBean.PunchCalendarDetails) adapter.getItem(position);
        Intent punch = new Intent(this, ClockInEveryDayActivity.class);
        punch.putExtra("arguments_one", calendarDetails.thisDate); // 打卡日期
        punch.putExtra("arguments_two", punchId); // 打卡id
        punch.putExtra("arguments_three", classInfo.groupId); // 群Id
        punch.putExtra("arguments_seven", true);
        startActivity(punch);
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until the details reply has arrived.
        if (punchDetails != null) {
            // 查看打卡详情
            Intent intent = new Intent(this, PunchItemDetailsActivity.class);
            Bundle bundle = new Bundle();
            // The file list goes into a separate bundle as a parcelable list, which is then merged
            // into the intent's extras.
            bundle.putParcelableArrayList("arguments_two", (ArrayList) punchDetails.fileList);
            intent.putExtra("arguments_one", punchDetails);
            intent.putExtra("arguments_four", classInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(Object object) {
        PunchDetailsBean respones = (PunchDetailsBean) object;
        bindDetails(respones);
    }

    /**
     * Detail load failures are ignored, and the header keeps its current texts.
     */
    @Override
    public void onFailed(boolean tip, String error) {

    }

    @Override
    public void onStartLoad() {

    }
}
