/*
 * Shows one tab of the affairs list, filtered by message type and read status, and loads it page
 * by page through AffiarListPresenter, whose LoadCallback methods (onStartLoad, onSuccess,
 * onFailed) switch between loading, content, empty and error views. Tapping an item either opens
 * it or, in batch mode, toggles its selection. Opening marks it read, then goes to a web detail
 * or, after an organization lookup, to a class notice or punch screen. Batch mode is driven by
 * OperatingAffairBean values that AffairCache pushes to update(). Confirming the delete dialog
 * sends the joined receiver ids and posts an AffairResultWrapper, which onEvent handles by
 * dropping those rows. lazyLoad creates the presenter that the refresh and load-more listeners set
 * up in initData rely on, and onDestroy undoes the AffairCache and EventBus registration made in
 * initData.
 */
package com.ixsara.educationfuture.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.AppDetailActivity;
import com.ixsara.educationfuture.activity.MainActivity;
import com.ixsara.educationfuture.adapter.AffairListAdapter;
import com.ixsara.educationfuture.bean.AffairResultWrapper;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.AffiarListPresenter;
import com.ixsara.educationfuture.presenter.MsgReceiversPresenter;
import com.ixsara.educationfuture.presenter.ReceiverStatusPresenter;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.widget.XRecyclerView;
import com.galtalin.baselib.views.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import jiguang.chat.activity.ClassNoticeDetailsActivity;
import jiguang.chat.activity.ParentsOrKidsPunchActivity;
import jiguang.chat.activity.PunchDetailsActivity;
import jiguang.chat.activity.fragment.FragmentBaseV4Loading;
import jiguang.chat.cache.AffairCache;
import jiguang.chat.entity.AffiarListBean;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.CommonRespones;
import jiguang.chat.entity.OperatingAffairBean;
import jiguang.chat.entity.OrganizationInfo;
import jiguang.chat.entity.PunchBean;
import jiguang.chat.presenter.EmptyLoadCallback;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.OrganizationInfoPresenter;
import jiguang.chat.presenter.ReadConfirmPresenter;
import jiguang.chat.model.MessageEvents;
import jiguang.chat.model.MsgNumEvent;
import jiguang.chat.view.DeleteAfairInBatchDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewAffiarChlidPageFragment extends FragmentBaseV4Loading<AffiarListPresenter> implements BaseQuickAdapter.OnItemClickListener, Observer, LoadCallback, DeleteAfairInBatchDialog.OnComfirBtnClikedListner {

    @BindView(R.id.rcy_list)
    XRecyclerView rcyList;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.fl_loading)
    View flLoading;

    private AffairListAdapter adapter;
    /**
     * One-based page index. A load-more request increments it first, and onFailed steps it back,
     * so a failed page is asked for again. Page 1 means replace the rows and use the full-screen
     * loading, empty and error views.
     */
    private int page = 1;
    /**
     * Read from the "arguments_one" argument; it is passed to the presenter and compared with
     * OperatingAffairBean.msgType so that only matching broadcasts affect this page.
     */
    private int msgType;
    /**
     * Besides filtering the query, only pages with type 1 accept new items pushed from
     * AffairCache.
     */
    private int type;   //0：not read，1：read, -1:both
    /**
     * Holds the adapter position of the last tapped unread item; markAsRead redraws that row only
     * when the value is above -1.
     */
    private int selectedPosition = -1;
    private DeleteAfairInBatchDialog deleteDialog;
    private ReceiverStatusPresenter cancelHelper;
    private ReadConfirmPresenter submitHelper;
    /**
     * True after an operateType 0 or 1 broadcast, false after operateType 2 or a finished
     * deletion; while true, a tap toggles selection instead of opening the item.
     */
    private boolean batchMode;
    /**
     * Comma-terminated ids rebuilt from selectedItems on every toggle, e.g. "a,b,". An empty value
     * means nothing is selected, so a delete request is ignored.
     */
    private String selectedIds = "";
    /**
     * Keyed by msgReceiveId, so one receiver appears at most once; after a successful delete this
     * map is handed to AffairResultWrapper.
     */
    private Map<String, AffiarListBean.ResultBean> selectedItems = new HashMap<>();
    private MsgReceiversPresenter batchDeleteHelper;
    private OrganizationInfoPresenter organizationLoader;
    /**
     * category, punchId and noticeType are parsed from the last tapped appHome, and the
     * organization callback reads whatever the latest tap stored.
     */
    private int category;
    private String punchId;
    private String noticeType;
    private UserInfoBean userInfo;
    private String tag = getClass().getSimpleName();

    /**
     * Stores type under "TYPE" and msgType under "arguments_one"; lazyLoad reads these same keys.
     */
    public static NewAffiarChlidPageFragment newInstance(int msgType, int type) {
        Bundle args = new Bundle();
        NewAffiarChlidPageFragment fragment = new NewAffiarChlidPageFragment();
        args.putInt("TYPE", type);
        args.putInt("arguments_one", msgType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void initData() {
        // Once a response has been handled (showList and onFailed call setDataLoaded(true)), a
        // repeat call skips rebuilding the adapter and registering again.
        if (isDataLoaded()) {
            return;
        }
        rcyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcyList.setHasFixedSize(true);
        adapter = new AffairListAdapter(R.layout.affairs_item);
        adapter.setNotDoAnimationCount(Integer.MAX_VALUE);
        // Each row animates a scale of 1 to 1.1 and back to 1 on both axes as it appears.
        adapter.openLoadAnimation(view ->
                new Animator[]{
                        ObjectAnimator.ofFloat(view, "scaleY", 1, 1.1f, 1),
                        ObjectAnimator.ofFloat(view, "scaleX", 1, 1.1f, 1)
                }
        );
        rcyList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        swipeLayout.setOnRefreshListener(() -> refreshList());

        // The page number is advanced before the request; onFailed rolls it back if the request
        // fails.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            presenter.setPage(page);
            presenter.onStart2();
        }, rcyList);

        // Registers with AffairCache so update() receives its notifications. The isRegistered
        // check matters because EventBus throws when the same subscriber registers twice.
        AffairCache.getInstance().addObserver(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Turns load-more off while page 1 reloads so that a scroll cannot request a later page in the
     * middle of the refresh; showList or onFailed turns it back on. It also posts MsgNumEvent type
     * 2, the same event markAsRead and batch delete send after changing affairs.
     */
    private void refreshList() {
        adapter.setEnableLoadMore(false);
        page = 1;
        presenter.setPage(page);
        presenter.onStart2();
        MsgNumEvent msgNumEvent = new MsgNumEvent();
        msgNumEvent.setType(2);
        EventBus.getDefault().post(msgNumEvent);
    }

    /**
     * Delivered on the main thread because refreshList touches the adapter and the swipe layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvents.AffairPageFresh freshEvent) {
        refreshList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_affair_child_page;
    }

    /**
     * Runs the first load for this tab. It reads the arguments, builds the presenter with its
     * filters and requests page 1; the guard stops a reload when the tab is shown again after data
     * arrived.
     */
    @Override
    protected void lazyLoad() {
        if (isDataLoaded()) {
            return;
        }
        Bundle args = getArguments();
        msgType = args.getInt("arguments_one");
        type = args.getInt("TYPE");
        // Kept for the organization callback (the user type) and for submitAffair (the user id).
        userInfo = SharedPrefs.getInstance().getUserInfo();
        presenter = new AffiarListPresenter(getContext());
        presenter.setCallback(this);
        presenter.setMsgType(msgType);
        presenter.setStatus(type);
        presenter.setPage(page);
        presenter.onStart2();
    }

    /**
     * Only a page-1 request shows the full loading view; later pages rely on the adapter's
     * load-more footer.
     */
    @Override
    public void onStartLoad() {
        if (page == 1) {
            showLoading3();
        }
    }

    //AffiarListBean
    @Override
    public void onSuccess(Object Object) {
        AffiarListBean bean = (AffiarListBean) Object;
        showList(bean);
    }

    /**
     * Always shows the content view and marks the data as loaded. An empty or null result shows
     * the empty view on page 1 and ends load-more on later pages. Otherwise page 1 replaces the
     * rows and later pages append them.
     */
    public void showList(AffiarListBean affiarListBean) {
        showContent();
        setDataLoaded(true);
        List<AffiarListBean.ResultBean> results = affiarListBean.result;
        if (results == null || results.isEmpty()) {
            if (page == 1) {
                swipeLayout.setRefreshing(false);
                showEmpty();
            } else {
                adapter.loadMoreEnd();
            }
            return;
        }
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            adapter.setNewData(results);
        } else {
            adapter.addData(results);
        }
        // The page size is treated as 10: a page of 10 or more rows keeps load-more active, while
        // a page of 7 ends it as the last page.
        if (results.size() >= 10) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
        swipeLayout.setRefreshing(false);
    }

    /**
     * A page-1 failure shows the error view and turns load-more back on after refreshList disabled
     * it. A later-page failure undoes the increment, so if page 3 fails the value returns to 2 and
     * the next scroll asks for 3 again.
     */
    @Override
    public void onFailed(boolean needToast, String msg) {
        setDataLoaded(true);
        if (page == 1) {
            showError();
            adapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }

    /**
     * Resends the request for whatever page the presenter currently holds.
     */
    @Override
    protected void onRetry() {
        presenter.onStart2();
    }

    /**
     * Ends batch mode and removes each deleted bean from the adapter's list with List.remove,
     * which drops the first element equal to it. It then redraws the list and shows the empty view
     * if no rows remain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AffairResultWrapper resultWrapper) {
        Map<String, AffiarListBean.ResultBean> resultMap = resultWrapper.resultMap;
        // The adapter is null until initData has run, so an event arriving earlier is ignored.
        if (adapter != null && resultMap != null) {
            batchMode = false;
            adapter.setSelectable(batchMode);
            List<AffiarListBean.ResultBean> list = adapter.getData();
            for (Map.Entry<String, AffiarListBean.ResultBean> entry : resultMap.entrySet()) {
                AffiarListBean.ResultBean result = entry.getValue();
                list.remove(result);
            }
            adapter.notifyDataSetChanged();
            if (adapter.getData().isEmpty()) {
                showEmpty();
            }
        }
    }

    /**
     * Mirrors initData's registrations so that a destroyed fragment no longer receives cache or
     * bus callbacks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AffairCache.getInstance().deleteObserver(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AffiarListBean.ResultBean result = (AffiarListBean.ResultBean) adapter.getItem(position);
        if (batchMode) {
            //toggle selection
            toggleSelection(result, position);
        } else {
            handleItemAction(result, position);
        }
    }

    /**
     * An unread item (status 0) is marked read before it is opened. An appHome starting with
     * "http" opens a web detail. Otherwise only a comma-separated value is used, read as group id,
     * id, category and notice type. For example, "g1,p9,2" gives group g1, punchId p9, category 2
     * and noticeType "". A value without a comma opens nothing.
     */
    private void handleItemAction(AffiarListBean.ResultBean result, int position) {
        if (result.status == 0) {
            this.selectedPosition = position;
            markAsRead(result);
        }
        String appHome = result.appHome;
        if (!TextUtils.isEmpty(appHome)) {
            if (appHome.startsWith("http")) {
                AppDetailActivity.startWithClientMsg(getActivity(), appHome, result.clientName, result.clientId);
            } else {
                String[] split = null;
                if (appHome.contains(",")) {
                    split = appHome.split(",");
                    category = split.length > 2 && !TextUtils.isEmpty(split[2]) ? Integer.valueOf(split[2]) : 0;
                    punchId = split.length > 1 && !TextUtils.isEmpty(split[1]) ? split[1] : "";
                    noticeType = split.length > 3 ? split[3] : "";
                    // The loader and its callback are created once; the callback reads the
                    // category, punchId and noticeType fields when the response arrives rather
                    // than capturing them.
                    if (organizationLoader == null) {
                        organizationLoader = new OrganizationInfoPresenter(getActivity());
                        organizationLoader.setCallback(new OrganizationInfoPresenter.OrganizationInfoView() {
                            @Override
                            public void showLoading() {
                                flLoading.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void showOrganization(OrganizationInfo info) {
                                flLoading.setVisibility(View.GONE);
                                // If the lookup returns no result, only the loading overlay is
                                // hidden and nothing opens.
                                if (info != null && info.result != null) {
                                    ClassInfoBean.ClassInfoDetails.ClassInfo classInfo = new ClassInfoBean.ClassInfoDetails.ClassInfo();
                                    OrganizationInfo.ResultBean resultBean = info.result;
                                    classInfo.groupId = resultBean.classId;
                                    classInfo.userType = classInfo.getUserType(userInfo.getLoginUserType());
                                    classInfo.groupName = resultBean.gName + resultBean.className;
                                    Intent intent = null;
                                    // Category 2 opens a punch screen: user types 2 and 3 go to
                                    // ParentsOrKidsPunchActivity, and others go to
                                    // PunchDetailsActivity. Any other category opens the class
                                    // notice with its notice type and a flag that is true only for
                                    // the "SchoolManager" login type.
                                    if (category == 2) {
                                        PunchBean.PunchDetails punchDetails = new PunchBean.PunchDetails();
                                        punchDetails.id = punchId;
                                        if (classInfo.userType == 2 || classInfo.userType == 3) {
                                            intent = new Intent(getActivity(), ParentsOrKidsPunchActivity.class);
                                            intent.putExtra("arguments_one", punchDetails);
                                        } else {
                                            intent = new Intent(getActivity(), PunchDetailsActivity.class);
                                            intent.putExtra("arguments_one", punchDetails);
                                        }
                                    } else {
                                        intent = new Intent(getActivity(), ClassNoticeDetailsActivity.class);
                                        intent.putExtra("arguments_one", punchId);
                                        classInfo.type = noticeType;
                                        intent.putExtra("arguments_two", classInfo);
                                        intent.putExtra("arguments_three", TextUtils.equals("SchoolManager", userInfo.getLoginUserType()));
                                    }
                                    intent.putExtra("arguments_two", classInfo);
                                    startActivity(intent);
                                    // After the screen opens, a read confirmation for that notice
                                    // and class is sent; on success it refreshes MainActivity's
                                    // affair count.
                                    submitAffair(punchId, classInfo.groupId);
                                }
                            }

                            @Override
                            public void showError(boolean needToast, String msg) {
                                flLoading.setVisibility(View.GONE);
                            }
                        });
                    }
                    // split[0] is the group id whose organization decides the class name and user
                    // type.
                    organizationLoader.setGroupId(split[0]);
                    organizationLoader.onStart2();
                }
            }
        }
    }

    /**
     * Updates local state first: it sets status 1, redraws the row and saves the item to
     * AffairCache. It then sends the status-1 request for this msgReceiveId. Success posts
     * MsgNumEvent type 2, and a failure leaves the local change in place.
     */
    private void markAsRead(AffiarListBean.ResultBean result) {
        if (selectedPosition > -1) {
            result.status = 1;
            adapter.notifyItemChanged(selectedPosition);
            AffairCache.getInstance().saveAffair(result);
        }
        if (cancelHelper == null) {
            cancelHelper = new ReceiverStatusPresenter(getActivity());
            cancelHelper.setCallback(new LoadCallback() {
                @Override
                public void onStartLoad() {

                }

                @Override
                public void onSuccess(Object Object) {
                    CommonRespones commonRespones = (CommonRespones) Object;
                    handleResult(commonRespones);
                }

                public void handleResult(CommonRespones commonRespones) {
                    MsgNumEvent msgNumEvent = new MsgNumEvent();
                    msgNumEvent.setType(2);
                    EventBus.getDefault().post(msgNumEvent);
                }

                @Override
                public void onFailed(boolean needToast, String msg) {
                }
            });
        }
        cancelHelper.setReceiverId(result.msgReceiveId);
        cancelHelper.setStatus(1);
        cancelHelper.onStart2();
    }

    /**
     * Flips the item's flag, redraws its row and updates selectedItems, then rebuilds selectedIds
     * from every entry. For example, selecting a and b gives "a,b," in HashMap order, and
     * deselecting a leaves "b,".
     */
    private void toggleSelection(AffiarListBean.ResultBean result, int position) {
        selectedIds = "";
        result.isSelected = !result.isSelected;
        adapter.notifyItemChanged(position);
        if (result.isSelected) {
            selectedItems.put(result.msgReceiveId, result);
        } else {
            selectedItems.remove(result.msgReceiveId);
        }
        for (Map.Entry<String, AffiarListBean.ResultBean> entry : selectedItems.entrySet()) {
            AffiarListBean.ResultBean temp = entry.getValue();
            selectedIds += temp.msgReceiveId + ",";
        }
    }

    /**
     * The presenter is reused, but the callback is replaced on each call. When there is no user
     * info, the user id is sent as "".
     */
    public void submitAffair(String noticeId, String classId) {
        if (submitHelper == null) {
            submitHelper = new ReadConfirmPresenter(getActivity());
        }
        submitHelper.setCallback(new EmptyLoadCallback() {
            @Override
            public void onSuccess(Object Object) {
                CommonRespones commonRespones = (CommonRespones) Object;
                handleResult(commonRespones);
            }

            public void handleResult(CommonRespones commonRespones) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.refreshAffairCount();
            }
        });
        submitHelper.setNoticeId(noticeId);
        submitHelper.setGroupId(classId);
        submitHelper.setUserId(userInfo == null ? "" : userInfo.getUserId());
        submitHelper.onStart2();
    }

    //AffairCache.notifyObservers().
    @Override
    public void update(Observable o, Object arg) {
        // operateType 0 switches to selectable rows and redraws. Type 1 keeps batch mode and opens
        // the delete dialog when something is selected. Type 2 leaves batch mode, clears every
        // flag, id and map entry, and returns.
        if (arg instanceof OperatingAffairBean) {
            OperatingAffairBean bean = (OperatingAffairBean) arg;
            //不是本Fragment的操作则不理会
            if (bean.type != type || bean.msgType != msgType) {
                return;
            }
            batchMode = bean.operateType == 0 || bean.operateType == 1;
            if (bean.operateType == 2 || bean.operateType == 0) {
                adapter.setSelectable(batchMode);
                if (bean.operateType == 2) {
                    List<AffiarListBean.ResultBean> list = adapter.getData();
                    for (AffiarListBean.ResultBean item : list) {
                        if (item.isSelected) {
                            item.isSelected = false;
                        }
                    }
                    selectedIds = "";
                    selectedItems.clear();
                    adapter.notifyDataSetChanged();
                    return;
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
            // A delete request with nothing selected does nothing, so the dialog only appears when
            // at least one id is pending.
            if (TextUtils.isEmpty(selectedIds) && bean.operateType == 1) {
                return;
            }
            if (bean.operateType == 1 && getActivity() != null) {
                // The dialog is created once with this fragment as its confirm listener, then
                // shown again only if it is not already showing.
                if (deleteDialog == null) {
                    deleteDialog = new DeleteAfairInBatchDialog(getActivity());
                    deleteDialog.setListner(this);
                    deleteDialog.show();
                } else if (!deleteDialog.isShowing()) {
                    deleteDialog.show();
                }
            }
        } else if (arg instanceof AffiarListBean.ResultBean) {
            AffiarListBean.ResultBean result = (AffiarListBean.ResultBean) arg;
            //不是本Fragment的事务则不理会
            if (type != 1 || adapter == null) {
                return;
            }
            // Inserts the pushed item at the top of the list.
            adapter.addData(0, result);
        }
    }

    //DeleteAfairInBatchDialog.OnComfirBtnClikedListner
    @Override
    public void onComfirBtnClikedListner() {
        // The presenter and callback are created on the first confirmation. On success it posts
        // the selected map in a sticky AffairResultWrapper, refreshes counts with MsgNumEvent type
        // 2, clears the selection and dismisses the dialog. On failure it shows the message only
        // when needToast is set, dismisses the dialog and keeps the selection.
        if (batchDeleteHelper == null) {
            batchDeleteHelper = new MsgReceiversPresenter();
            batchDeleteHelper.setCallback(new LoadCallback() {
                @Override
                public void onStartLoad() {
                    flLoading.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(Object Object) {
                    CommonRespones commonRespones = (CommonRespones) Object;
                    handleResult(commonRespones);
                }

                public void handleResult(CommonRespones commonRespones) {
                    flLoading.setVisibility(View.GONE);
                    AffairResultWrapper wrapper = new AffairResultWrapper();
                    wrapper.resultMap = selectedItems;
                    EventBus.getDefault().postSticky(wrapper);
                    MsgNumEvent msgNumEvent = new MsgNumEvent();
                    msgNumEvent.setType(2);
                    EventBus.getDefault().post(msgNumEvent);
                    selectedItems.clear();
                    selectedIds = "";
                    if (deleteDialog != null) {
                        deleteDialog.dismiss();
                    }
                }

                @Override
                public void onFailed(boolean needToast, String msg) {
                    flLoading.setVisibility(View.GONE);
                    if (needToast) {
                        ToastUtils.show(msg);
                    }
                    if (deleteDialog != null) {
                        deleteDialog.dismiss();
                    }
                }
            });
        }
        // Strips the trailing comma that toggleSelection leaves, so "a,b," is sent as "a,b".
        if(selectedIds.endsWith(",")){
            selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
        }
        batchDeleteHelper.setReceiverIds(selectedIds);
        batchDeleteHelper.onStart2();
    }
}
