/*
 * Generic base for notice-list fragments. It sets up a swipe-refresh layout and a linear
 * RecyclerView with spacing, keeps the fragment registered with EventBus for its lifetime, and
 * holds one shared delete dialog. Subclasses read their arguments in initArguments, keep their
 * presenter in presenter5 and implement onItemDeleted. To delete an item, a subclass calls
 * setDeleteIndex with the adapter position and then showDeleteDialog; on success, onItemDeleted
 * gets that index.
 */
package jiguang.chat.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.galtalin.baselib.views.ToastUtils;
import com.vondear.rxtool.i;

import jiguang.chat.R;
import jiguang.chat.decoration.SpacingItemDecoration;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.DeleteNoticeBean;
import jiguang.chat.presenter.MvpView;
import jiguang.chat.view.DeleteNoticeDialog;

import org.greenrobot.eventbus.EventBus;

public class BaseNoticeFragment<T> extends FragmentBaseV4Loading{
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rcy_notice_list)
    RecyclerView rcyNoticeList;

    /**
     * Of generic type T. It is destroyed in onDestroy only if it implements MvpView.
     */
    protected T presenter5;
    protected ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;
    protected boolean isEditMode;
    protected boolean isRefreshing;

    protected DeleteNoticeDialog deleteDialog;



    private String logTag2 = this.getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the registration matches the
        // fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // initArguments runs only when arguments were supplied.
        if (getArguments() == null) {
            return;
        }
        initArguments();
    }

    public void initArguments() {
    }

    @Override
    protected void initData() {
        swipeLayout.setEnabled(true);
        rcyNoticeList.setHasFixedSize(true);
        rcyNoticeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(i.b(8.0F));
        spacingItemDecoration.setTop(true);
        // The spacing decoration is added here, so initData should run once per view setup; each
        // extra call would add another decoration.
        rcyNoticeList.addItemDecoration(spacingItemDecoration);
        //设置为当前正在显示的Fragment
        setUserVisibleHint(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notice;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Presenters that are not MvpView are left untouched.
        if (presenter5 != null && presenter5 instanceof MvpView) {
            ((MvpView) presenter5).onDestroy();
        }
    }

    @Override
    protected void lazyLoad() {
    }
    protected void onItemDeleted(int itemAdapterPosition) {

    }
    /**
     * onSuccess reads this when the delete finishes, not when the dialog opens, so it must be set
     * before showDeleteDialog and not changed while a delete is running.
     */
    private int deleteIndex;
    public void showDeleteDialog(DeleteNoticeBean noticeBean) {
        // The dialog and its listener are created once. Later calls rebind the notice only while
        // the dialog is hidden, so a call while it is showing is ignored.
        if (deleteDialog == null) {
            deleteDialog = new DeleteNoticeDialog(getActivity());
            deleteDialog.setOnLoadListener(new DeleteNoticeDialog.setOnLoadListener() {

                @Override
                public void onStartLoad() {
                    // Shows the loading state while the delete request runs. Both outcomes return
                    // to the content view.
                    showLoading3();
                }

                @Override
                public void onSuccess(CommonBooleanRespones respones) {
                    onItemDeleted(deleteIndex);
                    showContent();
                    ToastUtils.show("删除成功");
                }

                @Override
                public void onFailed(boolean showToast, String message) {
                    showContent();
                    if (showToast) {
                        ToastUtils.show(message);
                    }
                }
            });
            deleteDialog.bindData(noticeBean).show();
        } else {
            if (!deleteDialog.isShowing()) {
                deleteDialog.bindData(noticeBean).show();
            }
        }
    }

    public void setDeleteIndex(int adapterPosition) {
        deleteIndex = adapterPosition;
    }
}
