/*
 * Shows a punch calendar as a four-column grid with load-more, and opens a day's detail page when
 * a valid cell is tapped. lazyLoad reads the group id, punch id, class info and punch details from
 * the arguments. It then creates a PunchCalendarPresenter, passing the group id to setPunchId and
 * the punch id to setMonth, and starts the first page. Results reach onCalendarLoaded or onFailed.
 * Thirty-two items count as a full page.
 */
package jiguang.chat.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtalin.baselib.views.ToastUtils;
import com.vondear.rxtool.g;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.activity.ClockInEveryDayActivity;
import jiguang.chat.adapter.ClockCalendarAdapter;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.PunchBean;
import jiguang.chat.entity.PunchCalendarBean;
import jiguang.chat.presenter.PunchCalendarPresenter;
import jiguang.chat.presenter.LoadCallback;

public class ClockCalendarFragment extends FragmentBaseV4Loading<PunchCalendarPresenter> implements BaseQuickAdapter.OnItemClickListener, LoadCallback {

    @BindView(R.id.rcy_clock_calendar)
    RecyclerView rcyClockCalendar;

    private String tag = getClass().getSimpleName();

    private ClockCalendarAdapter adapter;

    /**
     * Next page to request. It advances only when a page returns exactly 32 items.
     */
    private int page = 1;
    private String groupId;
    private String punchId;
    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;
    /**
     * Set from the class info's user type in lazyLoad. It stays null when there is no class info,
     * and is passed to the day page as "arguments_eight".
     */
    private String userType;
    private PunchBean.PunchDetails punchDetails;

    @Override
    public void onSuccess(Object o) {
        onCalendarLoaded((PunchCalendarBean)o);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    /**
     * Until a result is handled, each call re-reads the arguments and creates a new presenter. A
     * null bundle throws NullPointerException.
     */
    @Override
    protected void lazyLoad() {
        if (isDataLoaded()) {
            return;
        }
        Bundle bundle = getArguments();
        groupId = bundle.getString("arguments_one");
        punchId = bundle.getString("arguments_two");
        classInfo = bundle.getParcelable("arguments_three");
        punchDetails = bundle.getParcelable("arguments_four");
        if (classInfo != null) {
            userType = classInfo.getUserType(classInfo.userType);
        }
        presenter = new PunchCalendarPresenter(getActivity());
        presenter.setCallback(this);
        presenter.setPunchId(groupId);
        presenter.setMonth(punchId);
        presenter.setPageNum(page);
        presenter.onStart2();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clock_calendar;
    }

    @Override
    protected void initData() {
        super.initData();
        // Four columns per row.
        rcyClockCalendar.setLayoutManager(new GridLayoutManager(getActivity(),4));
        rcyClockCalendar.setHasFixedSize(true);

        adapter = new ClockCalendarAdapter(R.layout.clock_calendar_item);
        adapter.setOnItemClickListener(this);
        rcyClockCalendar.setAdapter(adapter);

        // Load-more uses the presenter created in lazyLoad, read from the field when the listener
        // runs.
        adapter.setOnLoadMoreListener(()->{
            presenter.setPageNum(page);
            presenter.onStart2();
        }, rcyClockCalendar);
    }

    @Override
    public void onStartLoad() {
        if (page == 1) {
            showLoading3();
        }
    }

    public void onCalendarLoaded(PunchCalendarBean result) {
        // Marked loaded before any checks, so even an empty calendar is not fetched again by
        // lazyLoad.
        setDataLoaded(true);
        List<PunchCalendarBean.PunchCalendarDetails> data = result.result;
        // The fixed height is the value from g.a divided by 2.5, truncated to int. For example,
        // 1920 gives 768.
        setFixedHeight(true, (int) ((double)g.a(getActivity()) / 2.5));

        if (data == null || data.isEmpty()) {
            setEmptyText("当前无打卡日历");
            // An empty first page shows the empty view. An empty later page only ends load-more.
            if (page == 1) {
                showEmpty();
            } else {
                adapter.loadMoreEnd();
            }
            return;
        }
        showContent();
        // The load-more view is reset before adding data. The size check below may then end it.
        adapter.loadMoreComplete();
        if (page == 1) {
            adapter.setNewData(data);
        } else {
            adapter.addData(data);
        }

        // Exactly 32 items advances the page. Fewer, say 30, ends load-more and leaves the page
        // unchanged.
        if (data.size() == 32) {
            page++;
        } else if (data.size() < 32) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onFailed(boolean showMessage, String message) {
        setFixedHeight(true, (int) ((double)g.a(getActivity()) / 2.5));
        // The first page failing shows the error view, and a later page keeps the grid. load-more
        // is marked failed in both cases when an adapter exists.
        if (page == 1) {
            showError();
        } else {
            showContent();
        }
        if (showMessage) {
            ToastUtils.show(message);
        }
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    protected void onRetry() {
        presenter.onStart2();

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PunchCalendarBean.PunchCalendarDetails calendar = (PunchCalendarBean.PunchCalendarDetails) adapter.getItem(position);
        // Cells with a negative isNotDay do not respond to taps.
        if (calendar.isNotDay < 0 ) {
            return;
        }
        Intent intent = new Intent(getActivity(), ClockInEveryDayActivity.class);
        // Passes the cell's date and the ids from the arguments. A null userType is passed as it
        // is.
        intent.putExtra("arguments_one", calendar.thisDate);
        intent.putExtra("arguments_two", groupId);
        intent.putExtra("arguments_three", punchId);
        intent.putExtra("arguments_four", punchDetails);
        intent.putExtra("arguments_eight", userType);

        startActivity(intent);
    }



}
