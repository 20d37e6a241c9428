/*
 * Shows a class's announcements in a paged list with pull-to-refresh, and marks a notice as read
 * when one of its child views is tapped. Loading starts in lazyLoad through a NoticeTypePresenter
 * set up with the class's group id and type. The isDataLoaded flag, set on the first result, stops
 * lazyLoad and initData from running again. Page, refresh, retry and delete follow the same
 * pattern as the dynamic list, but ten or more items count as a full page. Read marks are applied
 * at once and reset in a ReadConfirmPresenter callback if the request fails.
 */
package jiguang.chat.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtalin.baselib.views.ToastUtils;
import com.vondear.rxtool.g;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.R;
import jiguang.chat.activity.ClassDetailsActivity;
import jiguang.chat.activity.ClassNoticeDetailsActivity;
import jiguang.chat.adapter.ClassNoticeAdapter;
import jiguang.chat.entity.AnnouncementBean;
import jiguang.chat.entity.CommonRespones;
import jiguang.chat.entity.DeleteNoticeBean;
import jiguang.chat.entity.NoticeItemBean;
import jiguang.chat.presenter.ReadConfirmPresenter;
import jiguang.chat.presenter.NoticeTypePresenter;
import jiguang.chat.presenter.LoadCallback;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.utils.UserInfoHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassNoticeFragment
        extends BaseNoticeFragment<NoticeTypePresenter>
        implements BaseQuickAdapter.OnItemLongClickListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        LoadCallback {
    private String tag = getClass().getSimpleName();

    private ClassNoticeAdapter adapter;
    private ReadConfirmPresenter readPresenter;
    /**
     * Next page to request, starting at 1. onNoticesLoaded advances it when a full page arrives.
     */
    private int page = 1;

    @Override
    public void onSuccess(Object o) {
        onNoticesLoaded((NoticeItemBean)o);
    }

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        // With no arguments, classInfo stays null and lazyLoad sends no request.
        if (bundle == null) {
            return;
        }
        classInfo = bundle.getParcelable("arguments_one");
        isEditMode = bundle.getBoolean("arguments_two", false);
    }

    @Override
    protected void lazyLoad() {
        // Once a result has been handled, going back to the tab does not fetch again.
        if (isDataLoaded()) {
            return;
        }
        super.lazyLoad();
        showLoading3();
        if (presenter5 == null) {
            presenter5 = new NoticeTypePresenter(getActivity());
            presenter5.setCallback(this);
        }
        // Without class info no request is sent. The ternaries below only guard the empty-string
        // case.
        if (classInfo != null) {
            presenter5.setGroupId(classInfo == null ? "" : classInfo.groupId);
            presenter5.setType(classInfo == null ? "" : classInfo.type);
            presenter5.setPage(page);
            presenter5.onStart2();
        }
    }

    @Override
    protected void initData() {
        // Once data is loaded, the existing adapter and its listeners are kept and not rebuilt.
        if (isDataLoaded()) {
            return;
        }
        super.initData();
        adapter = new ClassNoticeAdapter(R.layout.announcement_layout, classInfo);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        adapter.setOnItemChildClickListener(this);

        rcyNoticeList.setAdapter(adapter);
        // Load-more asks for the page value that onNoticesLoaded advanced after the last full
        // page.
        adapter.setOnLoadMoreListener(()->{
            presenter5.setPage(page);
            presenter5.onStart2();
        }, rcyNoticeList);

        swipeLayout.setOnRefreshListener(()->{
            page = 1;
            presenter5.setPage(page);
            presenter5.onStart2();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnnouncementBean bean) {
        // Only type 1 reacts. It switches the parent ClassDetailsActivity's menu with
        // selectMenuPosition(2, 2), clears the inherited isRefreshing flag and reloads from page
        // 1.
        if (bean.type == 1) {
            if (getActivity() instanceof ClassDetailsActivity) {
                ((ClassDetailsActivity) getActivity()).selectMenuPosition(2, 2);
            }
            page = 1;
            isRefreshing = false;
            presenter5.setPage(page);
            presenter5.onStart2();
        }

    }

    @Override
    public void onStartLoad() {
        if (page == 1) {
            showLoading3();
        }
    }


    /**
     * Unlike the dynamic list, an empty result does not return early. It goes on with an empty
     * list, so the first page gets empty data. A later page appends nothing and calls loadMoreEnd
     * again.
     */
    public void onNoticesLoaded(NoticeItemBean result) {
        setFixedHeight(true, (int) ((double)g.a(getActivity()) * 0.6));
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        if (result.result == null || result.result.isEmpty()) {
            setEmptyText("暂无班级公告");
            if (page == 1) {
                showEmpty();
            } else {
                adapter.loadMoreEnd();
                showContent();
            }
        } else {
            showContent();
        }
        // Marked loaded even for an empty result, so lazyLoad will not ask again.
        setDataLoaded(true);
        List<NoticeItemBean.SendedNoticeInfo> data = result.result;
        if (data == null) {
            data = new ArrayList<>();
        }

        if (page == 1) {
            adapter.setNewData(data);
        } else {
            adapter.addData(data);
        }
        // Ten or more items count as a full page. For example, 10 items on page 1 move page to 2
        // and allow more, while 6 items end load-more.
        if (data.size() >= 10) {
            page++;
            adapter.loadMoreComplete();
        } else if (data.size() < 10) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onFailed(boolean showMessage, String message) {
        setFixedHeight(true, (int) ((double)g.a(getActivity()) * 0.6));
        // Only the first page shows the error view. Later pages keep the list visible.
        if (page == 1) {
            showError();
        } else {
            showContent();
        }

        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        if (showMessage) {
            ToastUtils.show(message);
        }
        // The null check is needed because the adapter is created only in initData.
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    protected void onRetry() {
        presenter5.onStart2();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int
            position) {
        NoticeItemBean.SendedNoticeInfo noticeInfo = (NoticeItemBean.SendedNoticeInfo) adapter.getItem(position);
        Intent intent = new Intent(getActivity(), ClassNoticeDetailsActivity.class);
        intent.putExtra("arguments_one", noticeInfo.resId);
        intent.putExtra("arguments_two", classInfo);
        intent.putExtra("arguments_three", isEditMode);
        intent.putExtra("arguments_four", noticeInfo.createTime);

        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        NoticeItemBean.SendedNoticeInfo noticeInfo = (NoticeItemBean.SendedNoticeInfo) baseQuickAdapter.getItem(i);
        UserInfoBean userInfoBean = UserInfoHelper.getInstance(getActivity()).getUserInfo();
        // Deletion needs both edit mode and the current user being the notice's author. Otherwise
        // the press is consumed and nothing else happens.
        if (!isEditMode || !TextUtils.equals(userInfoBean.getUserId(), noticeInfo.userId)) {
            return true;
        }
        // Type 1 and the notice's resId identify what to delete. Without class info, the group id
        // is empty and the user type is "ClassManager".
        DeleteNoticeBean deleteNoticeBean = new DeleteNoticeBean(1,noticeInfo.resId,userInfoBean.getUserId(),classInfo == null ? "" : classInfo.groupId,classInfo == null ? "ClassManager": classInfo.getUserType(classInfo.userType));
        setDeleteIndex(i);
        showDeleteDialog(deleteNoticeBean);

        return true;
    }
    @Override
    protected void onItemDeleted(int position) {
        adapter.getData().remove(position);
        adapter.notifyDataSetChanged();
        // Removing the top item posts an AnnouncementBean of type 5. This fragment's own onEvent
        // ignores type 5.
        if (position == 0) {
            EventBus.getDefault().post(new AnnouncementBean(5));
        }
    }
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        NoticeItemBean.SendedNoticeInfo noticeInfo = (NoticeItemBean.SendedNoticeInfo) adapter.getItem(position);
        // Tapping a notice that is already read does nothing, so no second request is sent.
        if (noticeInfo.isReadNot == 1) {
            return;
        }
        UserInfoBean userInfoBean = UserInfoHelper.getInstance(getActivity()).getUserInfo();
        // The notice is marked read and redrawn before the request. onFailed below sets it back to
        // 0.
        noticeInfo.isReadNot = 1;
        adapter.notifyDataSetChanged();
        readPresenter = new ReadConfirmPresenter(getActivity());
        readPresenter.setCallback(new LoadCallback() {
            @Override
            public void onStartLoad() {

            }

            @Override
            public void onSuccess(Object o) {
                // Nothing to do on success, because the mark was already applied.
                CommonRespones commonRespones = (CommonRespones) o;
            }

            // Revert the read mark when the request fails
            @Override
            public void onFailed(boolean showMessage, String message) {
                if (showMessage) {
                    ToastUtils.show(message);
                }
                noticeInfo.isReadNot = 0;
                adapter.notifyDataSetChanged();
            }
        });

        readPresenter.setNoticeId(noticeInfo.resId);
        // classInfo is dereferenced without a null check, so this path requires class info from
        // the arguments.
        readPresenter.setGroupId(classInfo.groupId);
        readPresenter.setUserId(userInfoBean.getUserId());
        readPresenter.onStart2();
    }

}
