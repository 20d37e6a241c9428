/*
 * Shows a list of friend requests in a RecyclerView and lets each one be accepted or refused. A
 * RelatedFriendsPresenter loads the list and reports back to this activity through LoadCallback.
 * showRelatedFriends then either fills FriendRequestAdapter or shows a text empty view. Child
 * clicks inside a row go to operateFriendRequest, which reuses one lazily built
 * FriendStatusPresenter. That presenter's callback relies on clickedPosition and operateType being
 * set by the latest click; on success it marks that row and posts a MsgNumEvent.
 */
package com.ixsara.educationfuture.chat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.FriendRequestAdapter;
import com.ixsara.educationfuture.presenter.FriendStatusPresenter;
import com.ixsara.educationfuture.presenter.RelatedFriendsPresenter;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.List;

import jiguang.chat.activity.BaseActivity;
import jiguang.chat.decoration.SpacingItemDecoration;
import jiguang.chat.entity.CommonRespones;
import jiguang.chat.entity.FriendsBean;
import jiguang.chat.entity.RelatedFriendsBean;
import jiguang.chat.model.MsgNumEvent;
import jiguang.chat.presenter.LoadCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 新朋友列表
 */
public class NewFriendsListActivity extends jiguang.chat.activity.BaseActivity<RelatedFriendsPresenter>
        implements BaseQuickAdapter.OnItemChildClickListener, LoadCallback {
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.rcy_new_friends)
    RecyclerView rcyNewFriends;

    private FriendRequestAdapter friendsAdapter;//新朋友申请列表adapter

    private FriendStatusPresenter friendOperatePresenter;//拒绝/接受好友请求的操作类

    private int clickedPosition = -1;//点击的了哪一条item

    private int operateType;//拒绝/接受

    /**
     * The tapped button; onStartLoad draws its progress text on this view, so it must be set
     * before the presenter starts.
     */
    private TextView operatingView;

    /**
     * Built in code rather than inflated, and handed to the adapter only when a load returns no
     * rows.
     */
    private TextView emptyView;

    /**
     * Results of RelatedFriendsPresenter.onStart2() arrive here, so data is expected to be a
     * RelatedFriendsBean.
     */
    @Override
    public void onSuccess(Object data) {
        showRelatedFriends((RelatedFriendsBean) data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_new_friends;
    }

    @Override
    protected void initViews() {
        headerView
                .setVisible(R.id.header_right_btn, View.VISIBLE)
                .setImageResource(R.id.header_right_btn, R.drawable.icon_addcontact_black)
                .setText(R.id.header_title, R.string.new_friends)
                .setOnClickListener(R.id.header_left_btn, view -> finish())
                .setOnClickListener(R.id.header_right_btn, view -> startActivity(new Intent(NewFriendsListActivity.this,
                        AddFriendActivity.class)));

        emptyView = new TextView(this);
        //空数据提示的布局参数
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        emptyView.setTextColor(Color.BLACK);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(16);
        // The RecyclerView's own size is treated as independent of adapter changes, so item
        // changes don't make it re-measure itself.
        rcyNewFriends.setHasFixedSize(true);
        rcyNewFriends.setLayoutManager(new LinearLayoutManager(this));
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(1);
        rcyNewFriends.addItemDecoration(spacingItemDecoration);
        friendsAdapter = new FriendRequestAdapter(R.layout.message_new_friend_list_item);
        // Clicks on child views inside rows are routed to onItemChildClick below.
        friendsAdapter.setOnItemChildClickListener(this);
        rcyNewFriends.setAdapter(friendsAdapter);

        // The callback is set before onStart2() so the first result reaches this activity. loadData()
        // reloads through this same presenter.
        presenter = new RelatedFriendsPresenter(this);
        presenter.setCallback(this);
        presenter.onStart2();
    }

    @Override
    public void onStartLoad() {
        showLoading();
    }

    public void showRelatedFriends(RelatedFriendsBean data) {
        hideLoading();
        List<FriendsBean> result = data.result;
        // A null or empty result shows the empty view with its message and returns without calling
        // setNewData, so the adapter's rows are left as they were.
        if (result == null || result.isEmpty()) {
            emptyView.setText("暂无申请");
            friendsAdapter.setEmptyView(emptyView);
            return;
        }
        friendsAdapter.setNewData(result);
    }

    @Override
    public void onFailed(boolean hasData, String errorMsg) {
        // A load failure only switches to the failed state; errorMsg is not shown.
        showLoadFailed();
    }

    @Override
    protected void loadData() {
        // The reload path, reusing the presenter and callback set up in initViews.
        presenter.onStart2();
    }

    /**
     * 点击view时的回调
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        clickedPosition = position;
        FriendsBean friendBean = (FriendsBean) adapter.getItem(position);
        // Only the refuse button maps to status 2; any other clicked child id is treated as
        // accept, status 1.
        if (view.getId()==R.id.refuse_friend) {//拒绝
            operateFriendRequest(2, friendBean, (TextView) view);
        } else {//接受
            operateFriendRequest(1, friendBean, (TextView) view);
        }
    }

    /**
     * 拒绝/接受好友操作
     */
    private void operateFriendRequest(int operateType, FriendsBean friendsBean, TextView view) {
        this.operatingView = view;
        this.operateType = operateType;
        // The presenter and its callback are built once, on the first click, and then reused; the
        // callback reads the activity's fields rather than captured arguments, so each later click
        // redirects it.
        if (friendOperatePresenter == null) {
            friendOperatePresenter = new FriendStatusPresenter();
            friendOperatePresenter.setCallback(new LoadCallback() {

                @Override
                public void onSuccess(Object data) {
                    onOperateSuccess((CommonRespones) data);
                }

                @Override
                public void onStartLoad() {
                    //1是 2否
                    showLoadingOnView(operatingView, "" + (NewFriendsListActivity.this.operateType==1?"添加中":"拒绝中"), true);
                }

                public void onOperateSuccess(CommonRespones data) {
                    //操作成功
                    friendsAdapter.getData().get(clickedPosition).state = "" + NewFriendsListActivity.this.operateType;
                    friendsAdapter.notifyItemChanged(clickedPosition);//刷新审批的一条数据

                    // Posts a MsgNumEvent of type 1 on the default EventBus so its subscribers
                    // learn that a request was handled.
                    MsgNumEvent event = new MsgNumEvent();
                    event.setType(1);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailed(boolean hasData, String errorMsg) {
                    // A toast appears only when the failure carries data; otherwise the failure is
                    // silent.
                    if (hasData) {
                        ToastUtils.show(errorMsg);
                    }
                }
            });
        }
        // Friend id and status are set on every call, before onStart2(), since the presenter instance
        // is shared.
        friendOperatePresenter.setFriendId(friendsBean.id);
        friendOperatePresenter.setStatus(operateType);
        friendOperatePresenter.onStart2();
    }
}
