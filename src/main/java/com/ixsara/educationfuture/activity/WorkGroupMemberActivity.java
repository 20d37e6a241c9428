/*
 * Lists the members of a work group from a list passed in the intent, and opens a member's detail
 * screen when a child view in a row is clicked. onCreate binds the views with ButterKnife.
 * loadArguments then fills members, groupId and currentUser, and only after that does initViews
 * build the adapter from the loaded list.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.GroupMemberAdapter2;
import com.ixsara.educationfuture.bean.GroupMemberBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.galtalin.baselib.BaseFragmentActivity;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.List;

import jiguang.chat.activity.FriendDetailInfoActivity;

/**
 * 工作群成员列表
 */
public class WorkGroupMemberActivity extends BaseFragmentActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private Unbinder unbinder;

    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.rcy_members)
    RecyclerView rcyMembers;

    private List<GroupMemberBean> members;
    private UserInfoBean currentUser;
    private String logTag = this.getClass().getSimpleName();
    private long groupId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        unbinder = ButterKnife.bind(this);
        loadArguments();
        initViews();
    }

    private void loadArguments() {
        Intent intent = getIntent();
        // A Parcelable list stored under arguments_one; when it is null the filter is skipped and
        // the adapter receives null.
        members = intent.getParcelableArrayListExtra("arguments_one");
        if (members != null) {
            // drop the first member whose role is -2
            for (GroupMemberBean member : members) {
                if (member.role == -2) {
                    // The break right after remove ends the for-each before its iterator advances,
                    // which would otherwise throw ConcurrentModificationException; any later role
                    // -2 members stay in the list.
                    members.remove(member);
                    break;
                }
            }
        }
        // Defaults to -1 when arg1 is absent, and that value is passed on to the detail screen
        // unchanged.
        groupId = intent.getLongExtra("arg1", -1);
        currentUser = SharedPrefs.getInstance().getUserInfo();
    }

    private void initViews() {
        headerView.setText(R.id.header_title, "群成员")
                .setOnClickListener(R.id.header_left_btn, v -> finish());
        rcyMembers.setLayoutManager(new LinearLayoutManager(this));
        GroupMemberAdapter2 adapter = new GroupMemberAdapter2(R.layout.layout_member_item, members);
        adapter.setOnItemChildClickListener(this);
        rcyMembers.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the ButterKnife bindings once, after super.onDestroy; a second unbind would
        // throw.
        unbinder.unbind();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks up the row in the adapter's data by position, then opens the detail screen with
        // the viewer's id, the member's userId, false, the groupId and the member's id.
        List data = ((GroupMemberAdapter2) adapter).getData();
        GroupMemberBean bean = (GroupMemberBean) data.get(position);
        FriendDetailInfoActivity.start(this,
                currentUser.getUserId(), bean.userId, false, groupId, bean.id);
    }
}
