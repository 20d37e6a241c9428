/*
 * Lets the logged-in user pick contacts department by department, then either adds them to an
 * existing work group or creates a new group with them. At start it reads the user from shared
 * prefs and the intent extras, and for an existing IM group it collects the current members. It
 * then loads a department tree by role, and both loaders end in handleRoleUsers. Tapping a
 * department shows its users, and tapping a user toggles its area-code-prefixed IM id in
 * selectedUserIds. Confirm either invites through WorkGroupUserInserter, with the answer in
 * onLoaded(BaseResponse2, int), or asks for a name and builds the group through
 * ManualGroupBuilder, with the answer in onLoaded(TimestampedResponse).
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.DepartmentAdapter;
import com.ixsara.educationfuture.adapter.InvitingUserAdapter;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.bean.DepartmentNodeBean;
import com.ixsara.educationfuture.bean.TimestampedResponse;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.ManualGroupBuilder;
import com.ixsara.educationfuture.presenter.OrgDepartPresenter;
import com.ixsara.educationfuture.presenter.PageIndexHolder;
import com.ixsara.educationfuture.presenter.SimpleDepartInfoLoader;
import com.ixsara.educationfuture.presenter.WorkGroupUserInserter;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.widget.InputGroupNameDialog;
import com.ixsara.educationfuture.widget.InputMobileDialog;
import com.galtalin.baselib.ActivityCollector;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jiguang.chat.activity.ChatActivity;
import jiguang.chat.entity.Event;
import jiguang.chat.entity.EventType;
import jiguang.chat.entity.InvitingUserBeanDataBean;
import jiguang.chat.presenter.DeptUserPresenter;
import jiguang.chat.utils.AvatarUtil;

import org.greenrobot.eventbus.EventBus;

public class InvitingUserIntoWorkGroupActivity extends BaseActivity
        implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener,
        SimpleDepartInfoLoader.SimpleDepartCallback,
        WorkGroupUserInserter.WorkGroupUserInsertCallback,
        ManualGroupBuilder.ManualGroupCallback, InputMobileDialog.OnConfirmListener {

    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.rcy_dept_list)
    RecyclerView lvDeptList;
    @BindView(R.id.rcy_user_list)
    RecyclerView lvUserList;
    @BindView(R.id.tv_no_user_tip)
    TextView tvNoUserTip;
    @BindView(R.id.selected_num)
    TextView selectedNum;
    @BindView(R.id.selected_confirm)
    TextView selectedConfirm;

    /**
     * Holds ids built as areaCode + "_" + userId. For example, area "A1" and user 42 give "A1_42".
     * Entries are added and removed on user taps and trimmed again before a request is sent.
     */
    private List<String> selectedUserIds = new ArrayList<>();
    private PageIndexHolder contactsPresenter = new PageIndexHolder();
    private String areaCode;
    private UserInfoBean userInfo;
    private String className = getClass().getSimpleName();

    /**
     * Caches user lists by the department's position in the shown department list, so each
     * department is fetched at most once per position.
     */
    private SparseArray<List<InvitingUserBeanDataBean>> userGroups = new SparseArray<>();
    /**
     * When true, confirm invites into the existing group and taps on users already in it are
     * refused.
     */
    private boolean fromGroup;
    /**
     * A value of -1 means no IM group was passed. groupMembers then stays null, and isNotInGroup
     * returns true for everyone.
     */
    private long groupId;
    private List<UserInfo> groupMembers;
    private InputGroupNameDialog groupNameDialog;
    /**
     * The group's server-side id, handed to the inserter as its work group id.
     */
    private String serverId;

    /**
     * Kept as a field because onLoaded(TimestampedResponse) reads the member count and group name
     * back from it.
     */
    private ManualGroupBuilder createGroupPresenter;
    private WorkGroupUserInserter invitePresenter;
    private Unbinder unbinder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inviting_user_into_workshop);
        unbinder = ButterKnife.bind(this);

        initPageData();
        initViews();
    }

    private void initViews() {

        // The header back button behaves like onBackPressed. An open user list is hidden first,
        // returning to the department list; otherwise the screen closes.
        headerView
                .setOnClickListener(R.id.header_left_btn, v -> {
                    if (lvUserList.getVisibility() == View.VISIBLE) {
                        lvUserList.setVisibility(View.GONE);
                    }
                    else {
                        finish();
                    }
                })
                .setText(R.id.header_title, "选择联系人");

        lvDeptList.setLayoutManager(new LinearLayoutManager(this));
        lvUserList.setLayoutManager(new LinearLayoutManager(this));

    }

    private void initPageData() {

        userInfo = SharedPrefs.getInstance().getUserInfo();
        // This area code becomes the prefix of every id stored in selectedUserIds.
        areaCode = userInfo.getAreaCode();

        Intent intent = getIntent();
        fromGroup = intent.getBooleanExtra("arg1", false);
        groupId = intent.getLongExtra("groupId", -1);

        serverId = intent.getStringExtra("server_id");

        if (groupId != -1) {

            // Members come from the local IM conversation, so users already in the group can be
            // filtered out of taps and invites.
            Conversation conversation = JMessageClient.getGroupConversation(groupId);
            GroupInfo groupInfo = (GroupInfo) conversation.getTargetInfo();
            groupMembers = groupInfo.getGroupMembers();
        }

        // Teachers load through SimpleDepartInfoLoader, whose answer arrives in
        // onLoaded(DepartmentNodeBean). Executives load through OrgDepartPresenter, whose listener
        // passes the node straight on. Any other role loads nothing, and the department list stays
        // empty.
        String roleType = UserInfoBean.generateRoleType(userInfo.getLoginUserType());

        if ("Teacher".equals(roleType)) {

            SimpleDepartInfoLoader loader = new SimpleDepartInfoLoader(this);
            loader.setOrgId(userInfo.getOrgId());
            loader.setCallback(this);
            loader.loadSimpleDepartInfo();

        }
        else if ("Executive".equals(roleType)) {

            OrgDepartPresenter presenter = new OrgDepartPresenter(this);
            presenter.setListener(node -> {
                handleRoleUsers(node, "Executive");
            });
            presenter.loadOrgAndDepart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unbinder.unbind();
    }

    @OnClick(R.id.selected_confirm)
    public void onViewClicked() {

        // The extra read into fromGroup decides whether confirm adds to an existing group or
        // starts creating a new one.
        if (fromGroup) {

            inviteUsers();

        }
        else {

            confirmCreateGroup();
        }


    }

    private void inviteUsers() {

        // Drops selected ids that are already group members. This runs before the empty check, so
        // a selection made only of members ends in the "please choose" toast instead of a request.
        for (Iterator<String> iterator = selectedUserIds.iterator(); iterator.hasNext();) {

            String name = iterator.next();

            if (!isNotInGroup(name))
                iterator.remove();
        }

        if (selectedUserIds.isEmpty()) {

            ToastUtils.createToast(this, "请选择邀请人").show();
            return;
        }

        // Joins the ids after AvatarUtil.toUserId with commas and no trailing comma. For example,
        // two entries give "x,y".
        String userIds = "";

        for (int i = 0; i < selectedUserIds.size(); i++) {

            String name = selectedUserIds.get(i);

            name = AvatarUtil.toUserId(name);

            if (i == selectedUserIds.size() - 1) {

                userIds += name;

            } else {

                userIds += name + ",";
            }
        }

        // The inserter is created once and reused; only the user id list changes between confirms.
        if (invitePresenter == null) {

            invitePresenter = new WorkGroupUserInserter(this);
            invitePresenter.setCallback(this);
            invitePresenter.setWorkGroupId(serverId);
        }

        invitePresenter.setUserIds(userIds);
        invitePresenter.insertUsers();
    }

    private void confirmCreateGroup() {

        if (selectedUserIds.isEmpty()) {

            ToastUtils.createToast(this, "请选择邀请人").show();
            return;
        }


        // Removes the user's own IM id, because buildUserIdsString already puts the user first as
        // master. The break right after the removal stops iteration over the changed list.
        for (String ids : selectedUserIds) {

            if (ids.equals(userInfo.getImUserId())) {

                selectedUserIds.remove(ids);
                break;
            }
        }

        // Group creation continues in onConfirm once a name is entered.
        showGroupNameDialog();

    }

    private void showGroupNameDialog() {

        if (groupNameDialog == null) {

            groupNameDialog = new InputGroupNameDialog(this);
            groupNameDialog.setConfirmClicked(this);
        }

        // One dialog is reused, and the isShowing check keeps repeated taps from opening it again.
        if (!groupNameDialog.isShowing())
            groupNameDialog.show();
    }

    /**
     * size counts all members including the master. It is stored as the index and later sent to
     * the chat screen as membersCount.
     */
    private void createGroup(int size, String groupName) {

        createGroupPresenter = new ManualGroupBuilder(this);
        createGroupPresenter.setGroupName(groupName);
        createGroupPresenter.setMasterId(userInfo.getUserId());
        createGroupPresenter.setMasterName(userInfo.getUserName());
        createGroupPresenter.setUserIds(buildUserIdsString());
        createGroupPresenter.setIndex(size);
        createGroupPresenter.setCallback(this);

        createGroupPresenter.buildGroup();

    }

    @Override
    public void onLoaded(DepartmentNodeBean node) {

        // The answer may arrive after the screen started closing; nothing is touched then.
        if (this == null || isFinishing() || isDestroyed())
            return;

        if (node == null) {

            ToastUtils.createToast(this, "请求服务器失败").show();
            return;
        }

        // The node's selected flag serves as the success marker of the teacher-side request.
        if (!node.selected) {

            ToastUtils.createToast(this, "获取邀请列表失败").show();
            return;
        }

        handleRoleUsers(node, "Teacher");
    }

    /**
     * Lists the node's departments; a tap on one shows its users to pick from, loaded once and then
     * kept by the department's place in the list.
     */
    private void handleRoleUsers(DepartmentNodeBean node, String roleType) {
        DepartmentAdapter deptAdapter = new DepartmentAdapter(R.layout.label_select_level_one_item, node.getLowDepartmentList());
        deptAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A cached list is shown at once without a new request.
            if (userGroups.get(position) != null) {
                showUsers(userGroups.get(position));
                return;
            }
            DeptUserPresenter usersPresenter = new DeptUserPresenter(this);
            usersPresenter.setDepartmentId(deptAdapter.getData().get(position).getDepartmentId());
            usersPresenter.setListener(users -> {
                if (users == null || !users.sign) {
                    ToastUtils.createToast(this, "获取邀请列表失败").show();
                    return;
                }
                // A null list is stored as an empty one. The next tap then hits the cache, and
                // showUsers shows the no-user tip.
                userGroups.put(position, users.data == null ? new ArrayList<>() : users.data);
                showUsers(userGroups.get(position));
            });
            usersPresenter.onStart2();
        });
        lvDeptList.setAdapter(deptAdapter);
    }

    /**
     * Each call builds a fresh adapter over the given list. The tip shows only when that list is
     * empty.
     */
    private void showUsers(List<InvitingUserBeanDataBean> users) {
        InvitingUserAdapter userAdapter = new InvitingUserAdapter(R.layout.selected_user_item, users);
        userAdapter.setOnItemClickListener(this);
        lvUserList.setAdapter(userAdapter);
        lvUserList.setVisibility(View.VISIBLE);
        tvNoUserTip.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Toggles one user's selection, keeps selectedUserIds and the counter in step, and in invite
     * mode refuses users already in the group.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        InvitingUserAdapter ad = (InvitingUserAdapter) adapter;
        InvitingUserBeanDataBean contact = (InvitingUserBeanDataBean) ad.getData().get(position);

        if (fromGroup) {

            // The id is built the same way as the selected ids, so it matches the members' IM user
            // names.
            boolean isNotInGroup = isNotInGroup(userInfo.getAreaCode() + "_" + contact.userId);

            if (!isNotInGroup) {

                ToastUtils.createToast(this, "该用户已在此群组中").show();
                return;
            }
        }

        // The row is rebound after flipping the flag so its check state redraws. The same prefixed
        // id is then added or removed.
        contact.isSelected = !contact.isSelected;
        ad.setData(position, contact);

        if (contact.isSelected) {

            selectedUserIds.add(areaCode + "_" + contact.userId);

        } else {

            selectedUserIds.remove(areaCode + "_" + contact.userId);
        }

        selectedNum.setText("已选择: " + selectedUserIds.size() + "人");

        refreshSelectedState(ad);
    }

    private void refreshSelectedState(InvitingUserAdapter adapter) {

        contactsPresenter.getIndex();
        List<InvitingUserBeanDataBean> list = adapter.getData();

        for (InvitingUserBeanDataBean c : list) {

            boolean isSelected = c.isSelected;
        }
    }

    @Override
    public void onBackPressed() {

        if (lvUserList.getVisibility() == View.VISIBLE) {
            lvUserList.setVisibility(View.GONE);
        }
        else {
            finish();
        }
    }

    /**
     * On success, body.timestamp is the IM group id and body.token the server id. A local
     * conversation is reused or created, and only a new one is announced on EventBus. The chat
     * screen then opens with the builder's name and member count, and this screen finishes.
     */
    @Override
    public void onLoaded(TimestampedResponse body) {

        if (body == null) {

            return;
        }

        if (body.sign) {

            Conversation conversation = JMessageClient.getGroupConversation(body.timestamp);

            if (conversation == null) {
                conversation = Conversation.createGroupConversation(body.timestamp);
                EventBus.getDefault().post(new Event.Builder()
                        .setType(EventType.createGroupConversation)
                        .setConversation(conversation)
                        .build());
            }

            if (conversation == null)
                return;

            int memberSize = createGroupPresenter.getIndex();
            String title = createGroupPresenter.getGroupName();

            Intent intent = new Intent();
            intent.putExtra("fromGroup", true);
            intent.putExtra("conv_title", title);
            intent.putExtra("membersCount", memberSize);
            intent.putExtra("groupId", body.timestamp);
            intent.putExtra("server_id", body.token);

            intent.setClass(this, ChatActivity.class);
            this.startActivity(intent);

            finish();
        }
    }

    /**
     * Puts the master first, each id followed by "-2". For example, master "7" and selected ids
     * converting to "a" and "b" give "7-2,a-2,b-2"; with nothing selected the result is "7-2".
     */
    public String buildUserIdsString() {

        String userIds = userInfo.getUserId() + "-2" + (selectedUserIds.isEmpty() ? "" : ",");

        for (int i = 0; i < selectedUserIds.size(); i++) {

            String imUserId = selectedUserIds.get(i);

            if (i == selectedUserIds.size() - 1) {

                userIds += AvatarUtil.toUserId(imUserId) + "-2";

            } else {
                userIds += AvatarUtil.toUserId(imUserId) + "-2,";
            }
        }

        return userIds;
    }

    /**
     * The name from the dialog starts the build, and the +1 counts the master alongside the
     * selected users.
     */
    @Override
    public void onConfirm(String text) {

        groupNameDialog.dismiss();

        createGroup(selectedUserIds.size() + 1, text);
    }


    /**
     * Compares against each member's IM user name. It returns true when no member list was loaded.
     */
    private boolean isNotInGroup(String userId) {

        boolean isNotInGroup = true;

        if (groupMembers != null) {

            for (UserInfo p :
                    groupMembers) {

                if (p.getUserName().equals(userId)) {
                    isNotInGroup = false;
                    break;
                }
            }
        }

        return isNotInGroup;
    }

    /**
     * A failed request shows the server's message. On success it closes every activity except
     * MainActivity and ChatActivity, returning to the chat.
     */
    @Override
    public void onLoaded(BaseResponse2 response, int position) {

        if (response == null) {

            ToastUtils.createToast(this, "请求服务器失败").show();

        } else {

            if (!response.sign) {

                ToastUtils.createToast(this, response.msg).show();

            } else {

                if (response.sign) {

                    ToastUtils.makeToast(this, "添加成功");

                    ActivityCollector.getInstance().finishAllExcept(MainActivity.class, ChatActivity.class);
                }
            }
        }
    }
}
