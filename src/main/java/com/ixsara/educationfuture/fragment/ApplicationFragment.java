/*
 * Shows the user's applications in a grid. It fetches them through ApplicationPresenter, puts two
 * built-in entries (sign-in and data report) in front, and opens the matching screen on tap.
 * Requests run at view creation, on swipe-to-refresh and from the retry button. A failure shows
 * the rootView2 panel and a toast, and a success hides the panel. Each tap that opens a screen
 * first records usage through AppUsageRecorder with an app id, and the sign-in entry is also
 * guarded by a 1500 ms double-tap check.
 */
package com.ixsara.educationfuture.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.AppDetailActivity;
import com.ixsara.educationfuture.activity.CommonWebviewActivity;
import com.ixsara.educationfuture.activity.SignDeskActivity;
import com.ixsara.educationfuture.adapter.AppGridAdapter;
import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.presenter.AppUsageRecorder;
import com.ixsara.educationfuture.presenter.ApplicationPresenter;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.views.ToastUtils;

import java.util.Calendar;
import java.util.List;

import jiguang.chat.entity.ApplicationBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.pickerimage.utils.ScreenUtils;
import jiguang.chat.view.MyGridView;

public class ApplicationFragment extends BaseFragment implements View.OnClickListener, AppUsageRecorder.UsageCallback {
    /**
     * Time of the last accepted sign-in tap in ms. It starts at 0, so the first tap passes.
     */
    private long lastClickTime;
    private AppUsageRecorder clickPresenter;
    private Boolean loaded3 = false;
    @ViewInject(R.id.header_view)
    FrameLayout headerView;
    @ViewInject(R.id.all_list)
    private MyGridView allList;
    /**
     * Panel that is shown only after a failed load. It is hidden at setup and on every successful
     * load.
     */
    @ViewInject(R.id.ll_root)
    private View rootView2;
    @ViewInject(R.id.swipeLayout)
    private SwipeRefreshLayout swipeLayout;
    @ViewInject(R.id.retry_network)
    private TextView retryButton;
    private AppGridAdapter adapter;
    private ApplicationPresenter listPresenter;
    private UserInfoBean userInfo;
    private String className = this.getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // ViewUtils.inject fills the @ViewInject fields from rootView, so it must run before
        // initViews touches them.
        ViewUtils.inject(this, rootView);
        loadData2();
        initViews();
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_application;
    }

    @Override
    protected void loadData() {

    }

    /**
     * The argument is ignored; every call reloads the list.
     */
    public void refresh(boolean invisibleToUser) {
        loadData2();
    }

    private void applyHeaderPadding() {
        // Pads the header by the status bar height so its content sits below the status bar.
        int statusHeight = ScreenUtils.getStatusBarHeight(getActivity());
        headerView.setPadding(0, statusHeight, 0, 0);
    }

    private void initViews() {
        applyHeaderPadding();
        retryButton.setOnClickListener(this);
        setRootVisible(false);
        allList.setFocusable(false);
        swipeLayout.setOnRefreshListener(() -> {
            requestApplications();
        });
    }

    private void loadData2() {
        requestApplications();
    }

    private void requestApplications() {
        userInfo = UserInfoBean.getInstance(getActivity());
        // The presenter and its callback are created once and reused. Only the user id is
        // refreshed on each request.
        if (listPresenter == null) {
            listPresenter = new ApplicationPresenter(getActivity());//传入的是Activity
            listPresenter.setCallback(new LoadCallback() {
                @Override
                public void onSuccess(Object result) {
                    onLoaded((ApplicationBean) result);
                }

                @Override
                public void onStartLoad() {
                    setLoading(true);
                }

                public void onLoaded(ApplicationBean result) {
                    // Both success and failure stop the swipe spinner and the loading view, so a
                    // pull-to-refresh does not stay spinning.
                    swipeLayout.setRefreshing(false);
                    setLoading(false);
                    setRootVisible(false);
                    showApplications(result);
                }

                @Override
                public void onFailed(boolean isConnected, String errorMsg) {
                    swipeLayout.setRefreshing(false);
                    setLoading(false);
                    setRootVisible(true);
                    ToastUtils.show(errorMsg);
                }
            });
        }
        listPresenter.setUserId(userInfo.getUserId());
        listPresenter.onStart2();
    }

    private void showApplications(ApplicationBean result) {
        // The server list is changed in place. The two built-ins go to index 0 and 1, so they
        // always lead the grid.
        List<ApplicationBean.ApplicationResult> result1 = result.result;
        if (result1 == null) return;
        result1.add(0, builtInApp("签到", R.drawable.icon_signin_nomal));
        result1.add(1, builtInApp("数据报表", R.drawable.icon_count_nomal));
        // The first result creates the adapter; later results rebind the same adapter with the new
        // list.
        if (adapter == null) {
            adapter = new AppGridAdapter(getActivity(), result1, 1);
            allList.setAdapter(adapter);
        } else {
            adapter.bindData(result1);
        }
        // Called after every load. setOnItemClickListener replaces the previous listener rather
        // than adding another one.
        setItemClickListener();
    }

    /** The built-in entries keep their drawable id in phoneLogo (AppGridAdapter). */
    private static ApplicationBean.ApplicationResult builtInApp(String name, int iconId) {
        ApplicationBean.ApplicationResult app = new ApplicationBean.ApplicationResult();
        app.clientName = name;
        app.phoneLogo = String.valueOf(iconId);
        return app;
    }

    private void setItemClickListener() {
        // Entries are matched by clientName, so the built-ins are recognised by their names and
        // the rest by having a phoneHome.
        allList.setOnItemClickListener((parent, view, position, id) -> {
            ApplicationBean.ApplicationResult item = (ApplicationBean.ApplicationResult) adapter.getItem(position);
            // A sign-in tap inside the debounce window falls through the other branches and does
            // nothing, because the built-in entries have no phoneHome.
            if ("签到".equals(item.clientName) && isClickAllowed()) {
                reportAppClick("d7cc4ab862834f32a3a512a2ca529dff");
                startActivity(new Intent(getActivity(), SignDeskActivity.class));
            } else if ("数据报表".equals(item.clientName)) {
                reportAppClick("aa4f79c179ab4bf5b87748f3c53e1eaa");
                Intent intent = new Intent(getActivity(), CommonWebviewActivity.class);
                // The report page URL is dataReportUrl with the saved user id appended.
                intent.putExtra("arguments_one", ApiUrls.dataReportUrl + SharedPrefs.getInstance().getUserInfo().getUserId());
                intent.putExtra("arguments_two", "数据中心");
                startActivity(intent);
            } else if (!TextUtils.isEmpty(item.phoneHome)) {
                Log.e(className, "initClickListner: ");
                reportAppClick(item.id);
                AppDetailActivity.startWithClientMsg(getActivity(), item.phoneHome, item.clientName, item.id);
            }
        });
    }

    private void reportAppClick(String appId) {
        // Skipped when the fragment has no Activity, since the recorder is built from one.
        if (getActivity() == null) return;
        if (clickPresenter == null) {
            clickPresenter = new AppUsageRecorder(getActivity());
            clickPresenter.setCallback(this);
        }
        // One recorder is reused, and the id is set before each recordUsage call.
        clickPresenter.setAppId(appId);
        clickPresenter.recordUsage();
    }

    @Override
    public void onRecorded(BaseResponse2 response2) {

    }

    /**
     * 防止快速重复点击：
     * 检查当前时间与上一次有效点击的时间差，
     * 若大于指定的间隔，则认为这是一个有效的点击，可以继续执行业务逻辑。
     */
    public boolean isClickAllowed() {
        long curTick = Calendar.getInstance().getTimeInMillis();
        // The gap must be strictly greater than 1500 ms. With the last accepted tap at 10000, a
        // tap at 11500 is refused and leaves lastClickTime unchanged, while a tap at 11600 is
        // accepted and becomes the new mark.
        if ((curTick - lastClickTime) > 1500) {
            //超过点击间隔后再将lastClickTime重置为当前点击时间
            lastClickTime = curTick;
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry_network) {
            requestApplications();
        }
    }

    public void setRootVisible(boolean isVisible) {
        if (isVisible) {
            rootView2.setVisibility(View.VISIBLE);
        } else {
            rootView2.setVisibility(View.GONE);
        }
    }

    public void setLoading(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            hideLoading();
        }
    }
}
