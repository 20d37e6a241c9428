/*
 * Shows a paged list of client messages fetched from phone/getClientsMsg, with pull-to-refresh,
 * load-more, tap, swipe and long-press handling. The list `messages` holds everything loaded so
 * far and `page` tracks the last page requested. Load results reach the adapter and `messages`
 * through loadMessages and then appendMessages, and a failed load goes through onLoadFinished. A
 * tap or swipe marks a message read on the server and in `messages`. A tap can also open a link or
 * look up an organization. A long press opens a delete dialog. Sticky EventBus events received
 * between onStart and onStop either reload page 1 or mark one message read locally.
 */
package com.ixsara.educationfuture.fragment;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.AppDetailActivity;
import com.ixsara.educationfuture.adapter.AffairsAdapter;
import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.common.TimeUtils;
import com.ixsara.educationfuture.view.DragSwipeHelper;
import com.ixsara.educationfuture.view.LoadMoreHelper;
import com.ixsara.educationfuture.widget.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.views.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.decoration.SpacingItemDecoration;
import jiguang.chat.entity.AffairsBean;
import jiguang.chat.entity.BaseResult;
import jiguang.chat.entity.OrganizationInfo;
import jiguang.chat.entity.BaseResponse;
import jiguang.chat.model.MessageEvents;
import jiguang.chat.model.MsgNumEvent;
import jiguang.chat.network.HttpUtil;
import jiguang.chat.presenter.OrganizationInfoPresenter;
import jiguang.chat.view.DeleteAffairDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class AffairsPageFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemLongClickListener {
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @ViewInject(R.id.rv_list)
    XRecyclerView recyclerView;
    @ViewInject(R.id.no_affir_tip)
    LinearLayout noAffairTip;
    @ViewInject(R.id.fl_loading)
    View loadingView2;
    /**
     * One-based. The load-more listener increments it before requesting, and onLoadFinished steps
     * it back when that request fails, so the next attempt asks for the same page again.
     */
    private int page = 1;
    /**
     * Not sent to the server. It is only the threshold below which appendMessages treats a page as
     * the last one.
     */
    private int pageSize = 10;
    /**
     * Every message loaded so far. Tap, mark-read and checkAffairState index into it. It may be
     * the very list object the adapter holds (after setNewData(messages)) or a separate list with
     * the same items (after a page-1 load), and loadMessages and the delete callback check which
     * case applies.
     */
    private List<AffairsBean.ClientMsgsBean> messages = new ArrayList<>();
    /**
     * Sent as the "type" request parameter. Nothing here changes it from "all".
     */
    private String filterType = "all";
    private AffairsBean affairsResult;
    private UserInfoBean userInfo;
    private String tag3 = getClass().getSimpleName();
    /**
     * Set once the views are built. loadData does nothing until then.
     */
    private boolean loaded2;
    private AffairsAdapter adapter;
    private LoadMoreHelper loadMoreHelper;
    private DragSwipeHelper dragHelper;
    /**
     * Captured at swipe start so onItemSwiped can mark that message read and put it back at the
     * same index.
     */
    private int clickedIndex;
    private AffairsBean.ClientMsgsBean clickedMsg;
    /**
     * Read from the "type" argument and sent as msgType on every load.
     */
    private int type;
    private int longClickedPosition; // 长按的position
    private DeleteAffairDialog deleteDialog;
    private OrganizationInfoPresenter orgHelper;
    private int orgType;
    private String targetName;

    /**
     * A swipe does not delete here: the swiped message is marked read and then reinserted where it
     * was.
     */
    OnItemSwipeListener dragListener = new OnItemSwipeListener() {
        @Override
        public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int i) {
            clickedIndex = i;
            BaseItemDraggableAdapter myAdapter = (BaseItemDraggableAdapter) recyclerView.getAdapter();
            List<AffairsBean.ClientMsgsBean> datas = myAdapter.getData();
            // The index comes from the adapter's own data, which may be a different list object
            // from `messages`.
            clickedMsg = datas.get(clickedIndex);
        }

        @Override
        public void clearView(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            if (messages == null) {
                return;
            }
            // 标记这条消息是已读
            markAsRead(clickedMsg.getClientMsgId(), clickedIndex);
            // 把刚删除的item添加回去
            reinsertItem();
        }

        @Override
        public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float v, float v1, boolean b) {

        }
    };
    /**
     * Views must be injected before initViews touches them, and loaded2 must be true before
     * loadData, or the first load would be skipped.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ViewUtils.inject(this, rootView);
        if (getArguments() != null) {
            // Without arguments, type stays 0 and is sent as msgType "0".
            type = getArguments().getInt("type");
        }
        initViews();
        initItemTouch();
        loaded2 = true;
        loadData();
        return rootView;
    }

    private void initViews() {
        if (userInfo == null) {
            userInfo = UserInfoBean.getInstance(getActivity());
        }
        if (messages == null) {
            messages = new ArrayList<>();
        }
        // The spinner starts on at once and is cleared by appendMessages on success or by
        // onLoadFinished on a page-1 failure.
        swipeLayout.setRefreshing(true);
        swipeLayout.setOnRefreshListener(() -> {
            // Load-more is switched off during a refresh so a load-more request does not run
            // alongside the page-1 reload. A page-1 success or failure turns it back on.
            adapter.setEnableLoadMore(false);
            page = 1;
            loadMessages(type, TimeUtils.getTimestamp() + "", page);
            MsgNumEvent event = new MsgNumEvent();
            // The same sticky event of type 2 is posted after a successful mark-read.
            event.setType(2);
            EventBus.getDefault().postSticky(event);
        });
        // The adapter starts out holding `messages` itself.
        adapter = new AffairsAdapter(R.layout.affairs_item, messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.m8dp);
        SpacingItemDecoration decoration = new SpacingItemDecoration(spacingInPixels);
        decoration.setTop(true);
        recyclerView.addItemDecoration(decoration);

        adapter.setEnableLoadMore(true);

        loadMoreHelper = new LoadMoreHelper(adapter);
        dragHelper = new DragSwipeHelper(loadMoreHelper);
        dragHelper.attachToRecyclerView(recyclerView);
        loadMoreHelper.setSwipeMoveFlags(12);
        adapter.enableSwipeItem();
        adapter.setOnItemSwipeListener(dragListener);
        adapter.setOnItemLongClickListener(this);
        // page is incremented before the request, and a failed load steps it back.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            loadMessages(type, TimeUtils.getTimestamp() + "", page);
        }, recyclerView);
        if (userInfo == null) {
            userInfo = UserInfoBean.getInstance(getActivity());
        }
    }

    private void initItemTouch() {
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // i is an adapter position checked against `messages`. Both lists hold the same
                // items in the same order only if appendMessages has kept them in step.
                if (messages == null || i >= messages.size()) {
                    return;
                }
                AffairsBean.ClientMsgsBean msgsBean = messages.get(i);
                // readFlag is a string, and "0" means unread here.
                if (Integer.valueOf(msgsBean.getReadFlag()) == 0) {
                    // 标记这条消息是已读
                    markAsRead(msgsBean.getClientMsgId(), i);
                }
                String jumpUrl = msgsBean.getJumpUrl();
                if (TextUtils.isEmpty(jumpUrl)) {
                    return;
                }
                // Links starting with "http" open in the detail page. Other links with a comma are
                // read as groupId,name,orgType. For example, "g7,Math,3" gives group "g7",
                // targetName "Math" and orgType 3. "g7,," splits to just ["g7"] because trailing
                // empty strings are dropped, so orgType becomes 0 and targetName "". A link that
                // is neither does nothing.
                if (jumpUrl.startsWith("http")) {
                    AppDetailActivity.startWithClientMsg(getActivity(), jumpUrl, msgsBean.getClientName(), null);
                } else if (jumpUrl.contains(",")) {
                    String[] split = jumpUrl.split(",");
                    orgType = split.length > 2 && !TextUtils.isEmpty(split[2]) ? Integer.valueOf(split[2]) : 0;
                    targetName = split.length > 1 && !TextUtils.isEmpty(split[1]) ? split[1] : "";

                    // Created on first use and then reused. Its callback only shows and hides the
                    // loading overlay.
                    if (orgHelper == null) {
                        orgHelper = new OrganizationInfoPresenter(getActivity());
                        orgHelper.setCallback(new OrganizationInfoPresenter.OrganizationInfoView() {
                            @Override
                            public void showLoading() {
                                loadingView2.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void showOrganization(OrganizationInfo organizationInfo) {
                                loadingView2.setVisibility(View.GONE);
                            }

                            @Override
                            public void showError(boolean showToast, String msg) {
                                loadingView2.setVisibility(View.GONE);
                            }
                        });
                    }
                    orgHelper.setGroupId(split[0]);
                    orgHelper.onStart2();
                }
            }
        });
    }

    /**
     * Posts the read status for one message. On a signed success it sets readFlag "1" at the given
     * index in `messages`, hands `messages` itself to the adapter, re-enables load-more and posts
     * a sticky count-refresh event. The index is the one captured when the request was made.
     */
    private void markAsRead(String clientMsgId, int position) {
        if (userInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", userInfo.getUserId());
        params.put("clientMsgId", clientMsgId);
        String url = ApiUrls.buildUrl("phone/updateClientMsgReadStatus", null);
        HttpUtil.postRequest(url, params, new HttpUtil.DialogRequestCallback<BaseResult>(getActivity(), BaseResult.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                BaseResult baseResult = getData();
                if (baseResult != null && baseResult.sign) {
                    messages.get(position).setReadFlag("1");
                    // From here on the adapter holds `messages` itself, which the identity checks
                    // in loadMessages and the delete callback depend on.
                    adapter.setNewData(messages);
                    adapter.setEnableLoadMore(true);
                    MsgNumEvent event = new MsgNumEvent();
                    event.setType(2);
                    EventBus.getDefault().postSticky(event);
                }
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Requests one page with queryTime set to the current timestamp. A success updates the adapter
     * and then always calls appendMessages. A failure or an unsigned result goes to onLoadFinished
     * with the same page number.
     */
    private void loadMessages(int type, String queryTime, int page) {
        // A detached fragment sends no request.
        if (getActivity() == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfoBean.getInstance(getActivity()).getUserId());
        map.put("type", filterType);
        map.put("page", page + "");
        map.put("queryTime", queryTime);
        map.put("msgType", String.valueOf(type));

        String url = ApiUrls.buildUrl("phone/getClientsMsg", null);
        HttpUtil.DialogRequestCallback<AffairsBean> callback = new HttpUtil.DialogRequestCallback<AffairsBean>(getActivity(), AffairsBean.class) {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // The response can arrive after the fragment has detached, so nothing is touched
                // then.
                if (getActivity() == null) {
                    return;
                }
                affairsResult = getData();
                if (affairsResult == null || !affairsResult.isSign()) {
                    onLoadFinished(page);
                    return;
                }
                List<AffairsBean.ClientMsgsBean> clientMsgs = affairsResult.getClientMsgs();
                // Page 1 gives the adapter the server's own list and empties `messages`, which
                // appendMessages refills with the same items. For example, a refresh returning 10
                // messages leaves two separate lists of 10 with the same entries.
                if (page == 1) {
                    messages.clear();
                    adapter.setNewData(clientMsgs);
                    adapter.setEnableLoadMore(true);
                    noAffairTip.setVisibility(clientMsgs.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // If the adapter currently holds `messages` itself, addData would append to
                    // `messages` and appendMessages would then add the same items again. Handing
                    // the adapter a copy first keeps each item in `messages` once.
                    if (adapter.getData() == messages) {
                        adapter.setNewData(new ArrayList<>(messages));
                    }
                    adapter.addData(clientMsgs);
                }
                appendMessages(clientMsgs);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                onLoadFinished(page);
            }
        };
        HttpUtil.postRequest(url, map, callback);
        callback.setShowDialog(false);
    }

    /**
     * For page 1 it stops the refresh spinner and re-enables load-more. For a later page it steps
     * the counter back and shows the load-more failure footer. For example, if page 3 fails, page
     * becomes 2 and the next load-more asks for 3 again.
     */
    private void onLoadFinished(int page) {
        if (page == 1) {
            adapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
        } else {
            this.page = page - 1;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lives from onStart to onStop. Because onFilterSave is sticky, a pending
        // refresh event is delivered as soon as the fragment registers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The sticky refresh event is consumed on stop so it is not delivered again on the next
        // onStart.
        MessageEvents.AffairPageFresh fresh = EventBus.getDefault().getStickyEvent(MessageEvents.AffairPageFresh.class);
        if (fresh != null) {
            EventBus.getDefault().removeStickyEvent(fresh);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on a background thread, so all list and adapter work is posted to the UI thread. An
     * event with a clientMsgId marks that one message read locally. An event without one reloads
     * from page 1.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onFilterSave(MessageEvents.AffairPageFresh actionMsg) {
        if (actionMsg == null) {
            return;
        }
        if (!TextUtils.isEmpty(actionMsg.clientMsgId))  {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> checkAffairState(actionMsg.clientMsgId));
            }
            return;
        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                page = 1;
                loadMessages(type, TimeUtils.getTimestamp() + "", page);
            });
        }
    }

    /**
     * Sets readFlag "1" on the first message whose id matches, then hands `messages` itself to the
     * adapter, even when nothing matched.
     */
    private void checkAffairState(String clientMsgId) {
        Log.e(tag3, "checkAffairState: ");
        if (TextUtils.isEmpty(clientMsgId) || messages == null || messages.size() <= 0) {
            return;
        }
        for (AffairsBean.ClientMsgsBean msgsBean : messages) {
            if (msgsBean == null || TextUtils.isEmpty(msgsBean.getClientMsgId())) {
                continue;
            }
            if (clientMsgId.equals(msgsBean.getClientMsgId())) {
                msgsBean.setReadFlag("1");
                break;
            }
        }
        adapter.setNewData(messages);
    }

    /**
     * Loads only after the views exist and the page is visible (userVisible comes from
     * BaseFragment), and it uses whatever page is current.
     */
    @Override
    protected void loadData() {
        if (!loaded2 || !userVisible) {
            return;
        }
        Log.e(tag3, "lazyLoad: ");
        loadMessages(type, TimeUtils.getTimestamp() + "", page);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_affair_page;
    }

    /**
     * Adds a page to `messages`, passes the updated list to the drag helper and stops the spinner.
     * A page shorter than pageSize ends load-more: 7 results against a pageSize of 10 ends it,
     * while exactly 10 keeps it open for another page.
     */
    public void appendMessages(List clientMsgs) {
        messages.addAll(clientMsgs);
        if (dragHelper != null) {
            dragHelper.setData(messages);
        }

        // 刷新UI
        swipeLayout.setRefreshing(false);
        int currentSize = clientMsgs == null ? 0 : clientMsgs.size();
        if (currentSize < pageSize) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Puts the swiped message back at its old index in the adapter's data and redraws the whole
     * list.
     */
    private void reinsertItem() {
        BaseItemDraggableAdapter myAdapter = (BaseItemDraggableAdapter) recyclerView.getAdapter();
        myAdapter.addData(clickedIndex, clickedMsg);
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the delete dialog for the pressed message and returns true so the long press is
     * consumed.
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        final AffairsBean.ClientMsgsBean item = (AffairsBean.ClientMsgsBean) adapter.getItem(position);
        longClickedPosition = position;

        // The dialog and its listener are created once. The listener reads the longClickedPosition
        // field, so it always acts on the most recent long press.
        if (deleteDialog == null) {
            deleteDialog = new DeleteAffairDialog(getActivity());
            deleteDialog.setOnLoadListener(new DeleteAffairDialog.setOnLoadListener() {
                @Override
                public void onStartLoad() {
                    loadingView2.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(BaseResponse data) {
                    // When the adapter holds its own list, `messages` must be trimmed separately.
                    // When it holds `messages` itself, adapter.remove already removes the item
                    // from it.
                    if (adapter.getData() != messages) {
                        messages.remove(longClickedPosition);
                    }
                    adapter.remove(longClickedPosition);
                    loadingView2.setVisibility(View.GONE);
                }

                @Override
                public void onFailed(boolean showToast, String msg) {
                    loadingView2.setVisibility(View.GONE);
                    if (showToast) {
                        ToastUtils.show(msg);
                    }
                }
            });
        } else {
            String clientId = deleteDialog.getClientId();
            // A second long press on the same client is ignored while its delete is still in
            // progress, shown by the visible overlay.
            if (item.getClientId().equals(clientId) && loadingView2.getVisibility() == View.VISIBLE) {
                return true;
            }
            if (deleteDialog.isShowing()) {
                return true;
            }
        }

        // The dialog is bound to the message id, while the check above compares client ids.
        deleteDialog.bindData(item.getClientMsgId()).show();
        return true;
    }
}
