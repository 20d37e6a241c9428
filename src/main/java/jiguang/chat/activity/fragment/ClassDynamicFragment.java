/*
 * Shows a class's dynamic posts in a paged list with pull-to-refresh, and lets the user open a
 * post, delete one, or like it. initViews reads the class info and edit flag from the arguments.
 * initData builds the adapter and a NoticeListPresenter2 whose callback is this fragment, and
 * every load sets the page number and then calls onStart2. Results come back through onSuccess
 * into onNoticesLoaded, or into onFailed. The load-more, refresh and event paths share the page
 * field. A like changes the item at once, and a per-click DynamicPresenter callback undoes it if
 * the request fails.
 */
package jiguang.chat.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtalin.baselib.views.ToastUtils;
import com.vondear.rxtool.g;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.activity.ClassDynamicDetailsActivity;
import jiguang.chat.activity.LikedStatisticActivity;
import jiguang.chat.adapter.ClassDynamicAdapter;
import jiguang.chat.entity.AnnouncementBean;
import jiguang.chat.entity.CommonStringRespones;
import jiguang.chat.entity.DeleteNoticeBean;
import jiguang.chat.entity.NoticeItemBean;
import jiguang.chat.presenter.DynamicPresenter;
import jiguang.chat.presenter.NoticeListPresenter2;
import jiguang.chat.presenter.LoadCallback;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.utils.UserInfoHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassDynamicFragment
        extends BaseNoticeFragment<NoticeListPresenter2>
        implements BaseQuickAdapter.OnItemLongClickListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        LoadCallback {
    private String tag = getClass().getSimpleName();

    private ClassDynamicAdapter adapter;
    private DynamicPresenter likePresenter;
    /**
     * Next page to request, starting at 1. Only onNoticesLoaded advances it, and only after a full
     * page arrives.
     */
    private int page = 1;
    /**
     * Adapter position of the item whose like was last toggled, or -1 before any like click.
     * updateLikeState redraws only this position, so the caller must set it first.
     */
    private int likePosition = -1;
    @Override
    public void onSuccess(Object o) {
        // The presenter result is cast without a check, so a result of any other type throws
        // ClassCastException.
        onNoticesLoaded((NoticeItemBean)o);
    }
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Only the loading view is shown here. initData starts the first request.
        showLoading3();
    }

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        // The arguments must exist and hold class info under "arguments_one". A null bundle or
        // null class info throws NullPointerException here or on the log line.
        classInfo = bundle.getParcelable("arguments_one");
        Log.e(tag, "getBundle: " + classInfo.groupId);
        // Defaults to false. In edit mode the long-press delete is offered for every post, not
        // only the user's own.
        isEditMode = bundle.getBoolean("arguments_two", false);
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new ClassDynamicAdapter(getActivity(),R.layout.class_dynamic_item);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        adapter.setOnItemChildClickListener(this);

        rcyNoticeList.setAdapter(adapter);
        // Load-more asks for the current page value, which onNoticesLoaded already advanced after
        // the previous full page.
        adapter.setOnLoadMoreListener(()->{
            presenter5.setPageNum(page);
            presenter5.onStart2();
        }, rcyNoticeList);
        // A refresh resets to page 1, so the result replaces the list instead of being appended to
        // it.
        swipeLayout.setOnRefreshListener(()->{
            page = 1;
            presenter5.setPageNum(page);
            presenter5.onStart2();
        });

        // An existing presenter5 is reused. Only a newly created one gets this fragment as its
        // callback. The listeners above read the field when they run, so they use this presenter.
        if (presenter5 == null) {
            presenter5 = new NoticeListPresenter2(getActivity());
            presenter5.setCallback(this);
        }
        presenter5.setPageNum(page);
        presenter5.setGroupId(classInfo == null ? "" : classInfo.groupId);
        presenter5.onStart2();
    }

    /**
     * EventBus delivers this on the main thread. Only type 3 reloads from page 1, and every other
     * type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnnouncementBean bean) {
        if (bean.type == 3) {
            page = 1;
            presenter5.setPageNum(page);
            presenter5.onStart2();
        }
    }

    @Override
    public void onStartLoad() {
        // The full loading view appears only for the first page. Later pages rely on the adapter's
        // load-more view.
        if (page == 1) {
            showLoading3();
        }
    }


    public void onNoticesLoaded(NoticeItemBean result) {
        // The fixed height is 0.6 times the value returned by g.a, truncated to int. For example,
        // 1920 gives 1152.
        setFixedHeight(true, (int) ((double)g.a(getActivity()) * 0.6));
        List<NoticeItemBean.SendedNoticeInfo> data = result.result;

        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }

        // An empty first page shows the empty view. An empty later page keeps the list and ends
        // load-more.
        if (data == null || data.isEmpty()) {
            setEmptyText("暂无班级动态");
            if (page == 1) {
                showEmpty();
            } else {
                showContent();
                adapter.loadMoreEnd();
            }
            return;
        }
        showContent();
        if (page == 1) {
            adapter.setNewData(data);
        } else {
            adapter.addData(data);
        }

        // Ten items is a full page. Exactly ten advances the page (page 2 becomes 3) and allows
        // more loading. Fewer than ten, say 7, ends load-more and leaves the page unchanged.
        if (data.size() == 10) {
            page++;
            adapter.loadMoreComplete();
        } else if (data.size() < 10) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onFailed(boolean showMessage, String message) {
        setFixedHeight(true, (int) ((double)g.a(getActivity()) * 0.6));
        // The first page failing shows the error view. A later page keeps the list and marks
        // load-more as failed. The page is not advanced, so a retry asks for the same page.
        if (page == 1) {
            showError();
        } else {
            showContent();
            adapter.loadMoreFail();
        }
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        if (showMessage) {
            ToastUtils.show(message);
        }
    }

    @Override
    protected void onRetry() {
        // Repeats the request with whatever page and group id the presenter already holds.
        presenter5.onStart2();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int
            position) {
        NoticeItemBean.SendedNoticeInfo noticeInfo = (NoticeItemBean.SendedNoticeInfo) adapter.getItem(position);
        Intent intent = new Intent(getActivity(), ClassDynamicDetailsActivity.class);
        intent.putExtra("arguments_one", noticeInfo.id);
        intent.putExtra("arguments_two", classInfo);
        intent.putExtra("arguments_three", noticeInfo.createTime);

        startActivity(intent);
    }

    /**
     * Deletion is offered in edit mode or when the post's author id matches the current user.
     * Every path returns true, so the long-press is always consumed.
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        NoticeItemBean.SendedNoticeInfo noticeInfo = (NoticeItemBean.SendedNoticeInfo) baseQuickAdapter.getItem(i);
        UserInfoBean userInfoBean = UserInfoHelper.getInstance(getActivity()).getUserInfo();
        if (isEditMode || TextUtils.equals(noticeInfo.userId, userInfoBean.getUserId())) {
            // Without class info, the group id is empty and the user type is "ClassManager".
            DeleteNoticeBean deleteNoticeBean = new DeleteNoticeBean(3,noticeInfo.id,userInfoBean.getUserId(),classInfo == null ? "" : classInfo.groupId, classInfo == null ? "ClassManager": classInfo.getUserType(classInfo.userType));
            // The pressed position is recorded before the dialog opens.
            setDeleteIndex(i);
            showDeleteDialog(deleteNoticeBean);
        }

        return true;
    }

    @Override
    protected void onItemDeleted(int position) {
        // Removes the item from the adapter's backing list and redraws all rows.
        adapter.getData().remove(position);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        NoticeItemBean.SendedNoticeInfo noticeInfo = (NoticeItemBean.SendedNoticeInfo) adapter.getItem(position);

        // The ll_like view toggles the like. Any other child view opens the list of who liked the
        // post.
        if (view.getId() == R.id.ll_like) {
            likePosition = position;
            // Holds the state from before the toggle, so onFailed knows which way to undo it.
            boolean isLike = noticeInfo.isReadNot == 1;
            updateLikeState(noticeInfo, adapter);
            // A new presenter is made for each click. Its callback captures this item and its
            // earlier state.
            likePresenter = new DynamicPresenter(getActivity());
            likePresenter.setCallback(new LoadCallback() {
                @Override
                public void onStartLoad() {

                }

                @Override
                public void onSuccess(Object o) {
                    // Nothing to do on success, because the local state was already changed.
                    CommonStringRespones commonRespones = (CommonStringRespones) o;
                }


                // Revert the local like state when the request fails
                @Override
                public void onFailed(boolean showMessage, String message) {
                    // If the post was not liked before, the failed request was a like, so the
                    // added like is removed. Otherwise the removed like is added back.
                    if (!isLike) {
                        noticeInfo.isReadNot = 0;
                        if (noticeInfo.userCount > 0) {
                            noticeInfo.userCount--;
                        }
                        UserInfoBean userInfoBean = UserInfoHelper.getInstance(getActivity()).getUserInfo();
                        List<NoticeItemBean.SendedNoticeInfo.Fabulous> fabulousList = noticeInfo.fabulousList;
                        // Removes the first entry with the current user's id. The break stops the
                        // loop right after remove, before the next iteration could throw
                        // ConcurrentModificationException.
                        for (NoticeItemBean.SendedNoticeInfo.Fabulous fabulous : fabulousList) {
                            if (TextUtils.equals(fabulous.userId, userInfoBean.getUserId())) {
                                fabulousList.remove(fabulous);
                                break;
                            }
                        }

                        adapter.notifyDataSetChanged();
                        ToastUtils.show("点赞失败");
                    } else {
                        // Undoes an unlike: sets the flag back, raises the count and appends the
                        // user's entry again.
                        noticeInfo.isReadNot = 1;
                        noticeInfo.userCount++;
                        NoticeItemBean.SendedNoticeInfo.Fabulous newFabulous = new NoticeItemBean.SendedNoticeInfo.Fabulous();

                        UserInfoBean userInfoBean = UserInfoHelper.getInstance(getActivity()).getUserInfo();
                        List<NoticeItemBean.SendedNoticeInfo.Fabulous> fabulousList = noticeInfo.fabulousList;
                        newFabulous.header = userInfoBean.header;
                        newFabulous.userName = userInfoBean.getUserName();
                        newFabulous.userId = userInfoBean.getUserId();
                        fabulousList.add(newFabulous);
                        adapter.notifyDataSetChanged();
                        ToastUtils.show("取消点赞失败");
                    }
                }
            });
            likePresenter.setDynamicId(noticeInfo.id);
            likePresenter.onStart2();
        } else {
            Intent intent = new Intent(getActivity(),LikedStatisticActivity.class);
            intent.putExtra("arguments_one",noticeInfo.id);
            startActivity(intent);
        }

    }

    // Toggles the current user's like on the item locally
    private void updateLikeState(NoticeItemBean.SendedNoticeInfo noticeInfo, BaseQuickAdapter adapter) {
        // An isReadNot value other than 0 means the user already liked the post. That case lowers
        // the count (never below 0) and removes the user's entry. Otherwise the count goes up and
        // a new entry is appended. For example, isReadNot 0 and userCount 4 end as 1 and 5.
        UserInfoBean userInfoBean = UserInfoHelper.getInstance(getActivity()).getUserInfo();
        List<NoticeItemBean.SendedNoticeInfo.Fabulous> fabulousList = noticeInfo.fabulousList;

        if (noticeInfo.isReadNot != 0) {
            if (noticeInfo.userCount > 0) {
                noticeInfo.userCount --;
            }

            for (NoticeItemBean.SendedNoticeInfo.Fabulous fabulous : fabulousList) {
                if (TextUtils.equals(fabulous.userId, userInfoBean.getUserId())) {
                    fabulousList.remove(fabulous);
                    break;
                }
            }
        } else {
            noticeInfo.userCount ++;
            NoticeItemBean.SendedNoticeInfo.Fabulous newFabulous = new NoticeItemBean.SendedNoticeInfo.Fabulous();
            newFabulous.header = userInfoBean.header;
            newFabulous.userName = userInfoBean.getUserName();
            newFabulous.userId = userInfoBean.getUserId();
            fabulousList.add(newFabulous);
        }
        // The flag is flipped only after the count and list have been changed to match its old
        // value.
        noticeInfo.isReadNot = noticeInfo.isReadNot == 0 ? 1 : 0;
        adapter.notifyItemChanged(likePosition);
    }
}
