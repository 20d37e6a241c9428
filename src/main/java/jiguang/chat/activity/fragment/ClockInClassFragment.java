/*
 * Shows a class's clock-in tasks as a paged list loaded through PunchListLoader, with this
 * fragment registered as the loader's callback. initArguments reads the class info and edit mode,
 * and initData requests the first page. The loader then reports through onStartLoad, then
 * onSuccess (which goes to showPunchList) or onFailed. The shared page field moves forward after
 * each full page of 10 and drops back to 1 on pull-to-refresh or a delete event. Taps open detail,
 * statistic or ranking screens chosen by task state and user type, and a long press on an ended
 * task offers deletion.
 */
package jiguang.chat.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtalin.baselib.views.ToastUtils;
import com.vondear.rxtool.g;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.activity.ClassDetailsActivity;
import jiguang.chat.activity.OverPunchDetailsActivity;
import jiguang.chat.activity.ParentsOrKidsPunchActivity;
import jiguang.chat.activity.PunchDetailsActivity;
import jiguang.chat.activity.PunchStatisticActivity;
import jiguang.chat.activity.RankingActivity;
import jiguang.chat.adapter.ClassPunchAdapter;
import jiguang.chat.entity.AnnouncementBean;
import jiguang.chat.entity.DeleteNoticeBean;
import jiguang.chat.entity.PunchBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.PunchListLoader;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.utils.UserInfoHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClockInClassFragment extends BaseNoticeFragment<PunchListLoader>
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener
        , BaseQuickAdapter.OnItemLongClickListener, LoadCallback {

    /**
     * Page number for the next request. It starts at 1, rises only when a page of exactly 10 items
     * arrives, and is reset to 1 by refresh and by the delete event.
     */
    private int page = 1;
    /**
     * Built on the first non-empty result and reused afterwards, so it is still null if the first
     * load fails or comes back empty.
     */
    private ClassPunchAdapter punchAdapter;
    private String tag = getClass().getSimpleName();

    @Override
    public void onSuccess(Object data) {
        PunchBean punchBean = (PunchBean) data;
        showPunchList(punchBean);
    }

    @Override
    public void initArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // If the arguments lack "arguments_one", classInfo stays null and initData sends no
        // request.
        classInfo = bundle.getParcelable("arguments_one");
        isEditMode = bundle.getBoolean("arguments_two", false);
    }

    @Override
    protected void initData() {
        super.initData();
        showLoading3();
        // The loader is created once; later initData calls reuse it together with the callback it
        // already has.
        if (presenter5 == null) {
            presenter5 = new PunchListLoader(getActivity());
            presenter5.setCallback(this);
        }
        // The request is keyed by the class groupId and the current page.
        if (classInfo != null) {
            presenter5.setGroupId(classInfo == null ? "" : classInfo.groupId);
            presenter5.setPage(page);
            presenter5.onStart2();//加载数据
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Pull-to-refresh restarts at page 1, so showPunchList replaces the adapter data instead
        // of appending to it.
        swipeLayout.setOnRefreshListener(() -> {
            page = 1;
            presenter5.setPage(page);
            presenter5.onStart2();//加载数据
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnnouncementBean bean) {
        // Type 2 is the delete-punch case. The menu is re-selected and the list reloads from the
        // first page, so the removed task disappears.
        if (bean.type == 2) {//删除打卡
            ((ClassDetailsActivity) getActivity()).selectMenuPosition(1, 1);
            page = 1;
            isRefreshing = false;
            presenter5.setPage(page);
            presenter5.onStart2();//加载数据
        }
    }

    /**
     * 列表将要获取数据
     */
    @Override
    public void onStartLoad() {
        // Only the first page shows the full loading view; later pages rely on the adapter's
        // load-more footer.
        if (page == 1) {
            showLoading3();
        }
    }

    /**
     * 展示打卡数据
     */
    public void showPunchList(PunchBean punchBean) {
        // The list area is held at a fixed height of 0.6 times the value g.a gives for the
        // activity, cast down to int.
        setFixedHeight(true, (int) (g.a(getActivity()) * 0.6));
        if (punchAdapter != null) {
            punchAdapter.loadMoreComplete();
        }
        List<PunchBean.PunchDetails> details = punchBean.result;
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        // With no items, page 1 shows the empty view, while later pages keep the rows already
        // shown and mark the footer as ended.
        if (details == null || details.isEmpty()) {
            setEmptyText("暂无班级打卡");
            if (page == 1) {
                showEmpty();
            } else {
                showContent();
                punchAdapter.loadMoreEnd();
            }
            return;
        }
        showContent();
        // On first creation the load-more listener asks for the current page, which was already
        // advanced when the previous full page arrived.
        if (punchAdapter == null) {
            punchAdapter = new ClassPunchAdapter(details, classInfo);
            punchAdapter.setOnItemClickListener(this);
            punchAdapter.setOnItemChildClickListener(this);
            punchAdapter.setOnItemLongClickListener(this);
            rcyNoticeList.setAdapter(punchAdapter);
            punchAdapter.setOnLoadMoreListener(() -> {
                presenter5.setPage(page);
                presenter5.onStart2();
            }, rcyNoticeList);
        } else {
            // Page 1 means a fresh load or refresh, so the data is replaced; any other page is
            // appended.
            if (page == 1) {
                punchAdapter.setNewData(details);
            } else {
                punchAdapter.addData(details);
            }
        }
        // The page size is 10. Exactly 10 items means more may follow, so page advances: 10 items
        // on page 1 makes the next load ask for page 2. Seven items on page 2 calls loadMoreEnd
        // and leaves page at 2. More than 10 items leaves neither branch taken.
        if (details.size() == 10) {
            page++;
            punchAdapter.loadMoreComplete();
        } else if (details.size() < 10) {
            punchAdapter.loadMoreEnd();
        }
    }

    @Override
    protected void onRetry() {
        // A retry re-runs the loader with whatever page it was last given.
        presenter5.onStart2();
    }

    /**
     * 加载数据失败
     */
    @Override
    public void onFailed(boolean showError, String error) {
        setFixedHeight(true, (int) (g.a(getActivity()) * 0.6));
        // A failure on the first page replaces the list with the error view; on later pages the
        // loaded rows stay and only the footer shows the failure.
        if (page == 1) {
            showError();
        } else {
            showContent();
        }
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        // A toast is shown only when the loader asks for one.
        if (showError) {
            ToastUtils.show(error);
        }
        if (punchAdapter != null) {
            punchAdapter.loadMoreFail();
        }
    }

    @Override
    protected void onItemDeleted(int deletePos) {
        // The row is removed from the adapter directly, without reloading from the server.
        punchAdapter.remove(deletePos);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Destination depends on the task and the user. isPunchDel 0 means the task is still
        // running: userType 2 or 3 opens ParentsOrKidsPunchActivity, and any other user type opens
        // PunchDetailsActivity. Any other isPunchDel opens OverPunchDetailsActivity. Every path
        // also receives classInfo as "arguments_two".
        PunchBean.PunchDetails details = (PunchBean.PunchDetails) adapter.getItem(position);
        Intent intent;
        //isPunchDel 0标识未结束
        if (details.isPunchDel == 0) {
            if (classInfo.userType == 2 || classInfo.userType == 3) {
                intent = new Intent(getActivity(), ParentsOrKidsPunchActivity.class);
                intent.putExtra("arguments_one", details);//打卡数据

            } else {
                intent = new Intent(getActivity(), PunchDetailsActivity.class);
                intent.putExtra("arguments_one", details);//打卡数据

            }
        } else {
            intent = new Intent(getActivity(), OverPunchDetailsActivity.class);
            intent.putExtra("arguments_one", details);//打卡数据

        }
        intent.putExtra("arguments_two", classInfo);
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        PunchBean.PunchDetails details = (PunchBean.PunchDetails) adapter.getItem(position);
        // The statistic button sends parents or students (userType 2 or 3) to
        // ParentsOrKidsPunchActivity with the full classInfo. Everyone else goes to
        // PunchStatisticActivity with only the groupId string under the same key. Any other child
        // view opens the ranking screen.
        if (view.getId() == R.id.check_statistic) {//查看统计
            Intent intent;
            //如果是家长或学生
            if (classInfo.userType == 2 || classInfo.userType == 3) {
                intent = new Intent(getActivity(), ParentsOrKidsPunchActivity.class);
                intent.putExtra("arguments_two", classInfo);//班级详情
                intent.putExtra("arguments_one", details);//打卡数据
            } else {
                intent = new Intent(getActivity(), PunchStatisticActivity.class);
                intent.putExtra("arguments_two", classInfo == null ? "" : classInfo.groupId);//groupID
                intent.putExtra("arguments_one", details);//打卡数据
            }
            startActivity(intent);
        } else {//查看排行
            Intent intent = new Intent(getActivity(), RankingActivity.class);
            intent.putExtra("arguments_one", details.id);//打卡id
            intent.putExtra("arguments_two", classInfo.groupId);//groupID
            intent.putExtra("arguments_three", classInfo);//班级详情
            intent.putExtra("arguments_seven", details.title);//打卡标题
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        final PunchBean.PunchDetails details = (PunchBean.PunchDetails) adapter.getItem(position);
        // The long press is always consumed by returning true. Deletion continues only when
        // isPunchDel equals 1.
        if (details.isPunchDel != 1) {//未结束
            return true;
        }
        //当前登录账号信息
        UserInfoBean userInfoBean = UserInfoHelper.getInstance(getActivity()).getUserInfo();
        // Deletion is offered in edit mode or when the signed-in user is the task's author. The
        // bean's first value, 2, equals the type onEvent checks for. Without classInfo, the role
        // defaults to "ClassManager".
        if (isEditMode || TextUtils.equals(details.userId, userInfoBean.getUserId())) {
            DeleteNoticeBean bean = new DeleteNoticeBean(
                    2
                    , details.id
                    , userInfoBean.getUserId()
                    , classInfo == null ? "" : classInfo.groupId
                    , classInfo == null ? "ClassManager" : classInfo.getUserType(classInfo.userType));
            // The position is recorded before the dialog is shown.
            setDeleteIndex(position);
            showDeleteDialog(bean);
        }
        return true;
    }
}
