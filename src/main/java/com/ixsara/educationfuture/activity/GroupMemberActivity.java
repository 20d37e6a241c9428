/*
 * Lists the members of one class group and lets a manager remove members who are not admins.
 * initData reads the class info and the manager flag from the launching intent. It then starts the
 * inherited presenter for group type "class", which reports through the LoadCallback methods:
 * onStartLoad shows loading, onSuccess builds a fresh adapter, and onFailed returns to content.
 * Tapping a member's content opens their details. Tapping any other child view asks
 * ClassGroupMemberDeletePresenter to remove that member. On success the row is removed and a
 * sticky event tells the group page that the member count changed.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.ClassMemberAdapter;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.bean.GroupMembersBean;
import com.ixsara.educationfuture.presenter.ClassGroupMemberDeletePresenter;
import com.ixsara.educationfuture.presenter.GroupMembersPresenter;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.List;

import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.ClassMemberBean;
import jiguang.chat.presenter.ClassMemberPresenter;
import jiguang.chat.presenter.LoadCallback;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.utils.ToastUtils;
import jiguang.chat.utils.UserInfoHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 群组成员
 */
public class GroupMemberActivity extends jiguang.chat.activity.BaseActivity<ClassMemberPresenter>
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        GroupMembersPresenter.GroupMembersCallback,
        ClassGroupMemberDeletePresenter.OnMemberDeletedListener, LoadCallback {

    private String activityTag = getClass().getSimpleName();

    // 头部控件
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    // 群成员
    @BindView(R.id.rcy_members)
    RecyclerView rcyMembers;

    /**
     * Read from the "arguments_one" extra. Its groupId selects which members are loaded.
     */
    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;
    private ClassMemberAdapter memberAdapter;

    private UserInfoBean userInfo;
    /**
     * Read from "arguments_two" and set to false when the extra is missing, so removal is refused
     * unless the caller passes true. The adapter also receives this flag.
     */
    private boolean isManager;
    // 班级群成员删除
    private ClassGroupMemberDeletePresenter removeMemberPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_member;
    }

    @Override
    protected void initData() {
        headerView.setText(R.id.header_title, "群成员")
                .setOnClickListener(R.id.header_left_btn, v -> {
                    finish();
                });
        Intent intent = getIntent();
        classInfo = intent.getParcelableExtra("arguments_one");
        userInfo = UserInfoHelper.getInstance(this).getUserInfo();
        // Uses false when the extra is absent.
        isManager = intent.getBooleanExtra("arguments_two", false);

        rcyMembers.setHasFixedSize(true);
        // 使用线性布局
        rcyMembers.setLayoutManager(new LinearLayoutManager(this));

        loadMembers();
    }

    /**
     * 加载成员
     */
    private void loadMembers() {
        // With no class info nothing is requested, and the screen stays in whatever state the base
        // activity starts in.
        if (classInfo != null) {
            // Assigns the presenter field inherited from the base activity, and reloadData later
            // restarts that same object with the same group id.
            presenter = new ClassMemberPresenter(this);
            presenter.setGroupId(classInfo.groupId);
            presenter.setGroupType("class");
            presenter.setCallback(this);
            presenter.onStart2();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // 点击内容查看成员详情，否则移除班级群成员
        if (view.getId() == R.id.llContent) {
            ClassMemberBean.ClassMember classMember = (ClassMemberBean.ClassMember)adapter.getItem(position);
            UserDetailsActivity.start(this, classMember.id, true);
        } else {
            if (!isManager) {
                ToastUtils.showToast(this, "您不是管理员，无此操作权限");
                return;
            }

            List<ClassMemberBean.ClassMember> classMembers = adapter.getData();
            // Role 0 marks an admin. Admins cannot be removed even by a manager.
            if (classMembers.get(position).role == 0) {
                ToastUtils.showToast(this, "无法移除管理员");
                return;
            }

            // One delete presenter is reused. setId and setPosition overwrite the previous
            // request's values before each delete.
            if (removeMemberPresenter == null) {
                removeMemberPresenter = new ClassGroupMemberDeletePresenter(this);
                removeMemberPresenter.setListener(this);
            }
            removeMemberPresenter.setId(classMembers.get(position).id);
            // The position goes to the presenter and comes back in onMemberDeleted, which removes
            // that index from the adapter.
            removeMemberPresenter.setPosition(position);
            removeMemberPresenter.deleteMember();
        }
    }

    /**
     * 班级群成员删除的结果
     * */
    @Override
    public void onMemberDeleted(BaseResponse2 response, int position) {
        if (response == null) {
            ToastUtils.showToast(this, "移除失败");
        } else if (!response.sign) {
            ToastUtils.showToast(this, "移除失败");
        } else {
            ToastUtils.showToast(this, "移除成功");

            // 通知群主页，群成员数量更新
            EventBus.getDefault().postSticky(new EmptyPlaceholder());

            // Removes the row at the position that was recorded when the request was sent.
            memberAdapter.remove(position);
        }
    }

    @Override
    public void onStartLoad() {
        showLoading();
    }

    @Override
    public void onSuccess(Object result) {
        // The untyped result is passed on as a list of ClassMember.
        showMembers((List) result);
    }

    /**
     * Each call builds a new adapter and replaces the previous one, so a reload shows a fresh list
     * rather than a merged one.
     */
    public void showMembers(List<ClassMemberBean.ClassMember> t) {
        showContent();
        memberAdapter = new ClassMemberAdapter(t, isManager);
        // 点击删除指定成员
        memberAdapter.setOnItemChildClickListener(this);
        memberAdapter.setOnItemClickListener(this);
        rcyMembers.setAdapter(memberAdapter);
    }

    @Override
    public void onFailed(boolean isNet, String message) {
        // Only network failures show a message. Other failures clear the loading state without
        // any toast.
        showContent();
        if (isNet) {
            com.galtalin.baselib.views.ToastUtils.show(message);
        }
    }

    @Override
    protected void reloadData() {
        // Reruns the presenter that loadMembers configured, keeping its group id and callback.
        presenter.onStart2();
    }

    /**
     * 加载班级群成员成功
     * */
    @Override
    public void onMembersLoaded(GroupMembersBean response) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

}
