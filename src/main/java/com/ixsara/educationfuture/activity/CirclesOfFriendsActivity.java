/*
 * Shows a class group's notices as a paged list, with editing, deleting, confirming and detail
 * screens opened from each item. Startup first asks ClassMasterPresenter for the current user's
 * identity. getResult then creates the notice presenter and loads the first page. Outside teacher
 * view, GroupMembersPresenter loads the members in parallel. The current user's role from that
 * list goes into selectedIndex, which sets the edit button and the adapter's role flags. Screens
 * opened from here send back sticky EventBus events that reload, replace or remove items.
 * onDestroy clears those events.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.GroupNoticeAdapter;
import com.ixsara.educationfuture.bean.AffairResultWrapper;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.bean.GroupMemberBean;
import com.ixsara.educationfuture.bean.GroupMembersBean;
import com.ixsara.educationfuture.bean.GroupNoticeBean;
import com.ixsara.educationfuture.bean.GroupNoticeResult;
import com.ixsara.educationfuture.bean.ReservedBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.GroupMembersPresenter;
import com.ixsara.educationfuture.presenter.GroupNoticePresenter;
import com.ixsara.educationfuture.presenter.NoticeConfirmPresenter;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.widget.GroupNoticeMorePopup;

import java.util.List;

import jiguang.chat.decoration.SpacingItemDecoration;
import jiguang.chat.entity.CheckUserIdBean;
import jiguang.chat.entity.GroupListBean;
import jiguang.chat.presenter.ClassMasterPresenter;
import jiguang.chat.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CirclesOfFriendsActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, GroupMembersPresenter.GroupMembersCallback, GroupNoticePresenter.GroupNoticeCallback, NoticeConfirmPresenter.ConfirmListener, GroupNoticeMorePopup.OnActionResultListener, ClassMasterPresenter.ClassMasterCallback {

    private Unbinder binder;
    private GroupListBean.DataBean group;
    private boolean isTeacherView;
    private String serverId;
    private String title;
    private long groupId;
    /**
     * One-based page number that is passed to the notice presenter as its offset; defaultCount + 1
     * is the first page.
     */
    private int pageIndex = 1;
    private boolean isGroupAdmin;

    private String tag = getClass().getSimpleName();
    private final int defaultCount = 0;
    private GroupNoticeAdapter noticeAdapter;
    private GroupNoticePresenter memberPresenter;
    private GroupNoticeMorePopup moreMenuPopup;
    private NoticeConfirmPresenter confirmPresenter;
    @BindView(R.id.rcy_messages)
    RecyclerView rcyMessages;
    @BindView(R.id.tv_edit_notice)
    ImageView tvEditNotice;
    @BindView(R.id.tv_update_group)
    ImageView tvUpdateGroup;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.header_left_btn)
    ImageView headerLeftBtn;
    @BindView(R.id.header_sub_layout)
    RelativeLayout headerSubLayout;
    @BindView(R.id.header_right_layout)
    RelativeLayout headerRightLayout;
    private UserInfoBean userInfo;
    private ClassMasterPresenter userIdPresenter;
    private CheckUserIdBean currentUserId;
    private GroupMembersPresenter noticePresenter;
    /**
     * Role of the current user in the group; it stays -1 until the member list contains that user,
     * so in teacher view it is never set.
     */
    private int selectedIndex = -1;
    private GroupMembersBean members;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circels_of_friends);
        binder = ButterKnife.bind(this);
        initPageData();
        initViews();
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, so registration is guarded;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initPageData() {
        Intent intent = getIntent();
        this.group = (GroupListBean.DataBean) intent.getSerializableExtra("arguments_one");
        isTeacherView = intent.getBooleanExtra("arguments_two", false);
        this.serverId = intent.getStringExtra("server_id");
        this.title = intent.getStringExtra("arguments_three");
        // Defaults to -1 when the extra is missing, and that value is passed to the admin check.
        this.groupId = intent.getLongExtra("groupId", -1);
        this.userInfo = SharedPrefs.getInstance().getUserInfo();
        if (userIdPresenter == null) {
            userIdPresenter = new ClassMasterPresenter(this, userInfo.getUserId());
        }
        userIdPresenter.setCallback(this);
        // The notice list is not requested here; it waits for getResult to confirm the user's
        // identity.
        userIdPresenter.onStart2();
        isGroupAdmin = UserInfoBean.currentUserIsImGroupAdminstrator(groupId, this);
        // This first visibility comes from the admin check; updateMemberState later resets it from
        // the member role.
        tvEditNotice.setVisibility(isGroupAdmin ? View.VISIBLE : View.GONE);
        tvUpdateGroup.setVisibility(isTeacherView ? View.GONE : View.VISIBLE); //老师管理的通知界面不能修改班级
        if (!isTeacherView) {

            noticePresenter = new GroupMembersPresenter(this, group == null ? "" : group.id, false);
            noticePresenter.setListener(this);
            noticePresenter.loadMembers();
        }

    }


    private void initViews() {
        // Teacher view shows the title passed in; otherwise it shows the grade name followed by
        // the class name, or an empty string without a group.
        headerTitle.setText(isTeacherView ? title : (group == null ? "" : group.gradename + group.classname));
        SpacingItemDecoration mDecoration = new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.m7dp));
        mDecoration.setBottom(true);
        rcyMessages.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        rcyMessages.addItemDecoration(mDecoration);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        binder.unbind();
        // The three sticky events are removed so that a later instance of this screen does not
        // receive them again on registering.
        ReservedBean reservedBean = EventBus.getDefault().getStickyEvent(ReservedBean.class);
        GroupNoticeResult groupNoticeResult = EventBus.getDefault().getStickyEvent(GroupNoticeResult.class);
        AffairResultWrapper affairResult = EventBus.getDefault().getStickyEvent(AffairResultWrapper.class);
        if (reservedBean != null) {
            EventBus.getDefault().removeStickyEvent(reservedBean);
        }
        if (groupNoticeResult != null) {
            EventBus.getDefault().removeStickyEvent(groupNoticeResult);
        }
        if (affairResult != null) {
            EventBus.getDefault().removeStickyEvent(affairResult);
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Sticky, so an event posted while this screen was stopped is delivered when onStart registers
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ReservedBean wrapper) {
        // Reloads from offset 0 and resets pageIndex to the first page.
        pageIndex = defaultCount + 1;
        memberPresenter.setOffset(defaultCount);
        memberPresenter.loadNotices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(GroupNoticeResult result) {
        if (noticeAdapter != null) {
            // result.status is used as the list index to replace, and the first notice in the
            // result becomes the new item.
            noticeAdapter.getData().set(result.status, result.notice.data.get(0));
            noticeAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(AffairResultWrapper affairResult) {
        if (noticeAdapter != null) {
            // affairResult.code is the list position removed.
            noticeAdapter.remove(affairResult.code);
        }
    }

    @OnClick(R.id.header_left_btn)
    public void onHeaderLeftBtnClicked() {
        finish();
    }

    @OnClick(R.id.tv_edit_notice)
    public void onTvEditNoticeClicked() {
        Intent intent;
        if (isTeacherView) {
            intent = new Intent(this, PublicNoticeActivity.class);
            intent.putExtra("arguments_one", serverId);
            intent.putExtra("arguments_three", isTeacherView);
        } else {
            intent = new Intent(this, UpdateGroupNoticeActivity.class);
            intent.putExtra("arguments_one", group == null ? "" : group.id);
        }
        startActivity(intent);
    }

    @OnClick(R.id.tv_update_group)
    public void onTvUpdateGroupClicked() {
        Intent intent = new Intent(this, GroupDetailsActivity.class);
        intent.putExtra("arguments_one", group);
        // Passes whether the user's identity is known and the user holds role 0.
        intent.putExtra("arguments_two", currentUserId != null && getSelectedIndex() == 0);
        intent.putExtra("arguments_three", getMembers());
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        List<GroupNoticeBean.DataBean> data = noticeAdapter.getData();
        int id = view.getId();
        GroupNoticeBean.DataBean item = data.get(position);
        // Handlers are chosen by the id of the child view tapped inside the item; the more button
        // toggles the popup for that item.
        if (id == R.id.iv_edit_more) {
            if (moreMenuPopup == null) {
                moreMenuPopup = new GroupNoticeMorePopup(getResources().getDimensionPixelSize(R.dimen.m100dp), WindowManager.LayoutParams.WRAP_CONTENT, this, isTeacherView);
            }
            moreMenuPopup.setData(item);
            moreMenuPopup.setPosition(position);
            moreMenuPopup.setListener(this);
            if (!moreMenuPopup.isShowing()) {
                moreMenuPopup.showAt(view);
            } else {
                moreMenuPopup.dismiss();
            }
        } else if (id == R.id.ll_content) {
            Intent intent = new Intent(this, NoticeDetailsActivity.class);
            intent.putExtra("arguments_two", item.id);         //通知ID
            intent.putExtra("arguments_three", position);         //当前项位置
            intent.putExtra("arguments_five", item);              //当前项通知对象
            // The two role flags are role 0 and role 1; with role -1 both are false.
            intent.putExtra("arguments_four", getSelectedIndex() == 0);
            intent.putExtra("arguments_six", getSelectedIndex() == 1);
            intent.putExtra("arguments_seven", isTeacherView);       //老师模式？
            intent.putExtra("arguments_eight", isGroupAdmin);       //群管理员？

            // Request code 0 is matched in onActivityResult to update the item after reading.
            startActivityForResult(intent, 0);
        } else if (id == R.id.tv_confirm) {
            if (confirmPresenter == null) {
                confirmPresenter = new NoticeConfirmPresenter(this, isTeacherView);
                confirmPresenter.setListener(this);
            }
            confirmPresenter.setNoticeData(item);
            confirmPresenter.setPosition(position);
            // The result arrives in onConfirmed with the same position.
            confirmPresenter.confirmNotice();
        } else if (id == R.id.status_of_confirm) {
            Intent intent = new Intent(this, StateFeedBackActivity.class);
            intent.putExtra("arguments_one", item.id);
            // Read and unread values are passed together as a two-element array.
            intent.putExtra("arguments_two", new String[]{item.readed, item.unread});
            intent.putExtra("arguments_three", isTeacherView);
            startActivity(intent);
        }
    }

    /**
     * 获取通知加载回调
     */
    @Override
    public void onNoticesLoaded(GroupNoticeBean noticeBean) {
        // A null bean and an unsuccessful sign both end with a toast and a rolled-back page.
        if (noticeBean == null) {
            ToastUtils.makeToast(this, "获取消息列表失败");
            showLoadMoreFail();
            return;
        }
        if (!noticeBean.sign) {
            ToastUtils.makeToast(this, "获取班级群列表失败");
            showLoadMoreFail();
            return;
        }
        // Page 1 either builds the adapter or replaces its data; later pages append.
        if (pageIndex == 1) {
            if (noticeAdapter == null) {
                // Teacher view builds the adapter from teacher and admin flags; otherwise it uses
                // the role flags, which are both false if members have not loaded yet.
                if (isTeacherView) {
                    noticeAdapter = new GroupNoticeAdapter(R.layout.circles_of_friends_item, isTeacherView, isGroupAdmin, noticeBean.data);
                } else {
                    noticeAdapter = new GroupNoticeAdapter(R.layout.circles_of_friends_item, noticeBean.data, getSelectedIndex() == 0, getSelectedIndex() == 1);
                }
                if (rcyMessages != null) {
                    rcyMessages.setAdapter(noticeAdapter);
                }
                noticeAdapter.setOnItemChildClickListener(this);
                noticeAdapter.setEnableLoadMore(true);
                // Each load-more request moves to the next page and requests it at that offset.
                noticeAdapter.setOnLoadMoreListener(() -> {
                    pageIndex += 1;
                    memberPresenter.setOffset(pageIndex);
                    memberPresenter.loadNotices();
                }, rcyMessages);

            } else {
                noticeAdapter.setNewData(noticeBean.data);
            }
        } else {
            noticeAdapter.addData(noticeBean.data);
        }
        // A page with fewer than 10 items is taken as the last page. For example, if page 3
        // returns 4 items, pageIndex goes back to 2 and load-more ends. If page 1 returns 4 items,
        // pageIndex stays 1.
        if (noticeBean.data.size() < 10) {
            //防止超过最大页码时 页码一直增加
            if (pageIndex > defaultCount + 1) {
                pageIndex -= 1;
            }
            noticeAdapter.loadMoreEnd(false);
        } else {
            noticeAdapter.loadMoreComplete();
        }
    }

    private void showLoadMoreFail() {
        // Undoes the increment made by load-more so a retry asks for the same page; for example,
        // if page 3 fails, pageIndex goes back to 2 and the next load-more makes it 3 again.
        if (pageIndex > defaultCount + 1) {
            pageIndex -= 1;
        }
        if (noticeAdapter != null) {
            noticeAdapter.loadMoreFail();
        }
    }

    /**
     * 获取唯一id回调
     */
    @Override
    public void getResult(CheckUserIdBean userId) {
        if (userId == null) {
            ToastUtils.makeToast(this, "获取当前用户身份失败");
            return;
        }
        if (!userId.sign) {
            ToastUtils.makeToast(this, "获取当前用户身份失败");
            return;
        }
        // The identity is kept for onTvUpdateGroupClicked, and the notice presenter is created
        // once, aimed at the server id in teacher view or else at the group id.
        if (userId.sign) {
            this.currentUserId = userId;
            if (memberPresenter == null) {
                memberPresenter = new GroupNoticePresenter(this, isTeacherView ? serverId : (group == null ? "" : group.id), isTeacherView);
                memberPresenter.setListener(this);
            }

            memberPresenter.setOffset(pageIndex);
            memberPresenter.loadNotices();
        }
    }

    /**
     * 删除通知回调
     */
    @Override
    public void onResult(int position) {
        // A position of -1 means the delete failed; any other value is the list position to
        // remove.
        if (position == -1) {
            ToastUtils.makeToast(this, "删除失败");
        } else {
            noticeAdapter.remove(position);
            if (moreMenuPopup.isShowing()) {
                moreMenuPopup.dismiss();
            }
        }


    }

    @Override
    public void onConfirmed(BaseResponse2 response, int position) {
        if (response == null) {
            ToastUtils.makeToast(this, "确认消息失败");
            return;
        }
        if (!response.sign) {
            ToastUtils.makeToast(this, "确认消息失败");
            return;
        }
        if (response.sign) {
            // On success the item at the confirmed position is marked read with read set to 1 and
            // redrawn.
            GroupNoticeBean.DataBean item = (GroupNoticeBean.DataBean) noticeAdapter.getData().get(position);
            item.read = 1;
            noticeAdapter.setData(position, item);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (data != null) {
                GroupNoticeBean.DataBean item = (GroupNoticeBean.DataBean) data.getSerializableExtra("arguments_one");
                // Falls back to position 0 when the result carries no position.
                int position = data.getIntExtra("arguments_two", defaultCount);
                // Only an item that came back marked read replaces the list entry.
                if (item.read == 1) {
                    noticeAdapter.setData(position, item);
                }
            }
        }
    }

    @Override
    public void onMembersLoaded(GroupMembersBean members) {
        if (members == null) {
            return;
        }
        if (!members.sign) {
            return;
        }
        // The members are kept for the group details screen, and the current user's role is
        // applied.
        if (members.sign) {
            setMembers(members);
            updateMemberState(members);
        }
    }

    private void updateMemberState(GroupMembersBean members) {
        if (members.data == null) {
            return;
        }
        // Stops at the first entry whose userId matches the current user; without a match the role
        // is unchanged.
        for (GroupMemberBean member : members.data) {
            if (member.userId.equals(userInfo.getUserId())) {
                setSelectedIndex(member.role);
                break;
            }
        }
        if (tvEditNotice != null) {

            tvEditNotice.setVisibility(getSelectedIndex() == 0 || getSelectedIndex() == 1 ? View.VISIBLE : View.GONE);
        }
        // The notices may have come first, with their adapter made for role -1.
        if (noticeAdapter != null) {
            // Updates the role flags of the adapter that is already built.
            noticeAdapter.setMemberRole(getSelectedIndex() == 0, getSelectedIndex() == 1);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setMembers(GroupMembersBean members) {
        this.members = members;
    }

    public GroupMembersBean getMembers() {
        return members;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
