/*
 * Shows one student's clock-in record: a header with avatar and name, three counters, and a
 * four-column calendar grid that loads more pages as the user scrolls. initData reads the class,
 * student id, user and title from the intent. When a class is present, it starts
 * PunchCalendarPresenter, with this activity as its callback, which feeds calendar pages into
 * showCalendar. It also starts PunchDataPresenter, whose inner callback fills the counters.
 * pageIndex drives the calendar paths: page 1 replaces the grid and uses the full-screen loading
 * and error views, while later pages are appended and use the adapter's load-more state.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.galtalin.baselib.utils.ImageRequestOptions;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.adapter.ClockCalendarAdapter;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.PunchCalendarBean;
import jiguang.chat.entity.PunchData;
import jiguang.chat.entity.PunchRankingBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.PunchCalendarPresenter;
import jiguang.chat.presenter.PunchDataPresenter;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;
import jiguang.chat.view.RoundImageView;

public class StudentClockInRecordActivity extends BaseActivity<PunchCalendarPresenter> implements LoadCallback {
    @BindView(R.id.headerView)
    WhiteHeaderView headerView;
    @BindView(R.id.rcyClockCalendar)
    RecyclerView rcyClockCalendar;

    private ClockCalendarAdapter calendarAdapter;

    TextView punchNumView;
    TextView nonPunchNumView;
    TextView resultsNumView;

    TextView nameView;
    RoundImageView profileView;
    private PunchDataPresenter punchDataPresenter;

    private String title;

    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;
    private String studentId;
    private PunchRankingBean.PunchUserDetails punchUser;

    /**
     * Next calendar page to request, starting at 1; it is raised only after a full page of 32
     * items arrives.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_student_clock_in;
    }

    TextView titleView;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Extras arguments_one to arguments_four carry the class, the student id used as the punch
        // id, the user shown in the header, and the title.
        classInfo = intent.getParcelableExtra("arguments_one");
        studentId = intent.getStringExtra("arguments_two");
        punchUser = intent.getParcelableExtra("arguments_three");
        title = intent.getStringExtra("arguments_four");

        headerView.setText(R.id.header_title, "打卡记录")
                .setOnClickListener(R.id.header_left_btn, view -> finish());

        punchNumView = findViewById(R.id.punch_num);
        titleView = findViewById(R.id.tv_title);
        nonPunchNumView = findViewById(R.id.non_punch_num);
        resultsNumView = findViewById(R.id.results_num);
        nameView = findViewById(R.id.name);
        profileView = findViewById(R.id.user_profile);

        titleView.setText(title);

        // Without a user, the avatar and name stay as laid out and neither presenter receives a
        // user id.
        if (punchUser != null) {
            Glide.with(this)
                    .load(ImageUrlHelper.getImageUrl(punchUser.header))
                    .apply(ImageRequestOptions.sizedOptions(R.drawable.default_head, R.drawable.default_head, 0))
                    .into(profileView);

            nameView.setText(punchUser.userName);
        }

        rcyClockCalendar.setLayoutManager(new GridLayoutManager(this, 4));
        rcyClockCalendar.setHasFixedSize(true);
        calendarAdapter = new ClockCalendarAdapter(R.layout.clock_calendar_item, 2);

        rcyClockCalendar.setAdapter(calendarAdapter);

        // The listener reads presenter when it fires, not when it is set, so it uses the presenter
        // assigned below and requests the current pageIndex.
        calendarAdapter.setOnLoadMoreListener(() -> {
            presenter.setPageNum(pageIndex);
            presenter.onStart2();
        }, rcyClockCalendar);

        // Both loads need a class; without one, only the header fields and title are filled.
        if (classInfo != null) {
            presenter = new PunchCalendarPresenter(this);
            presenter.setCallback(this);
            presenter.setPunchId(studentId);
            presenter.setPageNum(pageIndex);
            if (punchUser != null)
                presenter.setUserId(punchUser.id);
            presenter.onStart2();

            punchDataPresenter = new PunchDataPresenter(this);

            punchDataPresenter.setCallback(new LoadCallback() {
                @Override
                public void onStartLoad() {
                    showLoadingView();
                }

                @Override
                public void onSuccess(Object o) {
                    showPunchData((PunchData) o);
                }

                @Override
                public void onFailed(boolean toastMsg, String message) {
                    hideLoadingView();
                    if (toastMsg) {
                        ToastUtils.show(message);
                    }
                }

                public void showPunchData(PunchData data) {
                    hideLoadingView();
                    PunchData.PunchDataDetails dataDetails = data.result;

                    punchNumView.setText(dataDetails.sPunch + "");
                    // Subtraction runs before the string join, so unpunched days are punchDays
                    // minus sPunch: 30 days with 25 punches shows 5.
                    nonPunchNumView.setText(dataDetails.punchDays - dataDetails.sPunch + "");
                    String sRresult = dataDetails.sResult;
                    resultsNumView.setText(TextUtils.isEmpty(sRresult) ? "0" : sRresult);
                }
            });

            punchDataPresenter.setGroupId(classInfo.groupId);
            punchDataPresenter.setPunchId(studentId);
            if (punchUser != null)
                punchDataPresenter.setUserId(punchUser.id);
            punchDataPresenter.onStart2();
        }
    }

    @Override
    public void onSuccess(Object o) {
        showCalendar((PunchCalendarBean) o);
    }

    @Override
    public void onStartLoad() {
        // Only page 1 shows the full-screen loading view; later pages rely on the adapter's
        // load-more state.
        if (pageIndex == 1)
            showLoadingView();
    }

    public void showCalendar(PunchCalendarBean data) {
        List<PunchCalendarBean.PunchCalendarDetails> dataList = data.result;

        // A null or empty page toasts errorMessage, clears the loading view and ends load-more.
        if (dataList != null && !dataList.isEmpty()) {
            hideLoadingView();
            calendarAdapter.loadMoreComplete();
            if (pageIndex == 1)
                calendarAdapter.setNewData(dataList);
            else
                calendarAdapter.addData(dataList);
            // A page of exactly 32 items means more may follow, so the next load asks for the
            // following page; a shorter page ends load-more. Example: pages of 32, 32, then 10
            // items raise pageIndex to 2, then 3, and then stop.
            if (dataList.size() == 32)
                pageIndex++;
            else if (dataList.size() < 32)
                calendarAdapter.loadMoreEnd();
        } else {
            hideLoadingView();
            calendarAdapter.loadMoreEnd();
            ToastUtils.show(data.errorMessage);
        }
    }

    @Override
    public void onFailed(boolean toastMsg, String message) {
        if (toastMsg)
            ToastUtils.show(message);
        // A failed first page shows the error view; a failed later page only marks load-more as
        // failed.
        if (pageIndex == 1)
            showErrorView();
        else if (calendarAdapter != null)
            calendarAdapter.loadMoreFail();
    }

    @Override
    protected void reload() {
        // Repeats the calendar request with the page number last set; the counters are not
        // requested again.
        presenter.onStart2();
    }
}
