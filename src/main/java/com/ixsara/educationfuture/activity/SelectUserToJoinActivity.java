/*
 * An invite screen that adds people to a class group chat. It takes a group id and a class id from
 * the intent, loads the class list and shows only the matching class; tapping it loads that
 * class's members and shows those not yet in the group as a checklist. Ticks are counted through
 * the loaded FeedbackResponse, and confirm sends the ticked users to GroupUserInserter as one
 * encoded string, closing the screen when the reply's sign flag is true. Back first hides the
 * member list and only closes the screen once it is already hidden.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.DepartmentAdapter2;
import com.ixsara.educationfuture.adapter.UserCheckAdapter;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.bean.ClassListResponse;
import com.ixsara.educationfuture.bean.FeedbackResponse;
import com.ixsara.educationfuture.presenter.ClassInfoPresenter;
import com.ixsara.educationfuture.presenter.ClassMemberPresenter;
import com.ixsara.educationfuture.presenter.GroupUserInserter;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * description：
 * <P>邀请-选择加入-选择联系人  </P>
 */

public class SelectUserToJoinActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, GroupUserInserter.GroupUserInsertCallback, ClassInfoPresenter.ClassInfoListener, ClassMemberPresenter.ClassMemberListener {
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.lv_class_list)
    RecyclerView lvClassList;
    @BindView(R.id.lv_user_list)
    RecyclerView lvUserList;
    @BindView(R.id.selected_num)
    TextView selectedNum;
    @BindView(R.id.selected_confirm)
    TextView selectedConfirm;
    @BindView(R.id.tv_no_user_tip)
    TextView tvNoUserTip;
    private UserCheckAdapter userAdapter;
    /**
     * Holds the latest member reply; ticks are stored on its data items and the running count
     * lives on it too.
     */
    private FeedbackResponse classListData;
    private ClassMemberPresenter classPresenter;
    /**
     * 群id
     */
    private String groupId;
    /**
     * 班级id
     */
    private String classId;
    private Unbinder unbinder;
    private String tag = this.getClass().getSimpleName();
    private GroupUserInserter invitePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user_to_join);
        unbinder = ButterKnife.bind(this);
        initData8();
        initViews();
    }

    private void initData8() {
        Intent intent = getIntent();
        // Both ids come from the intent extras and are needed later by the member loader and the
        // inserter.
        groupId = intent.getStringExtra("arguments_one");
        classId = intent.getStringExtra("arguments_two");
        ClassInfoPresenter presenter = new ClassInfoPresenter(this);
        presenter.setListener(this);
        // The reply arrives in onClassInfoLoaded.
        presenter.loadClassInfo();
    }

    private void initViews() {
        lvClassList.setLayoutManager(new LinearLayoutManager(this));
        lvUserList.setLayoutManager(new LinearLayoutManager(this));
        headerView.setText(R.id.header_title, "选择邀请联系人")
                .setImageResource(R.id.header_right_btn, R.drawable.contact_icon_addgroup)
                .setOnClickListener(R.id.header_left_btn, v -> {
                    // The header's back button behaves exactly like onBackPressed.
                    if (lvUserList.getVisibility() == View.GONE) {
                        finish();
                    } else if (lvUserList.getVisibility() == View.VISIBLE) {
                        lvUserList.setVisibility(View.GONE);
                        tvNoUserTip.setVisibility(View.GONE);
                    }

                });
    }

    @OnClick(R.id.selected_confirm)
    public void onViewClicked() {
        FeedbackResponse classItem = getClassListData();
        // Nothing happens until members have been loaded.
        if (classItem == null || classItem.data == null || classItem.data.isEmpty()) {
            return;
        }
        // The inserter is built once and reused on later confirms with new ids.
        if (invitePresenter == null) {
            invitePresenter = new GroupUserInserter(this, groupId, classId);
            invitePresenter.setCallback(this);
        }
        // Builds "userId-roleCode[-stuId]" entries joined by commas; e.g. u1 with code r1 and
        // stuId s1 plus u2 with code r2 and no stuId gives "u1-r1-s1,u2-r2". Role codes come from
        // FeedbackResponse.roleCodeOf.
        String userIds = "";
        for (FeedbackResponse.FeedbackDataBean user : classItem.data) {
            if (user.isSelected) {
                userIds = userIds + user.userId + "-" + FeedbackResponse.roleCodeOf(user.type) + (TextUtils.isEmpty(user.stuId) ? "" : "-" + user.stuId) + ",";
            }
        }
        // Drops the comma after the last entry; if nobody is ticked the string stays empty and is
        // still sent.
        if (userIds.endsWith(",")) {
            userIds = userIds.substring(0, userIds.length() - 1);
        }
        invitePresenter.setUserIds(userIds);
        invitePresenter.insertUsers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onClassInfoLoaded(ClassListResponse response, int pageNum) {
        // Keeps only the first class whose id equals classId, so the list shows one class or none.
        if (response == null || response.items == null) {
            return;
        }
        List<ClassListResponse.ClassItemBean> items = new ArrayList<>();
        for (ClassListResponse.ClassItemBean cli : response.items) {
            if (cli.classId.equals(classId)) {
                items.add(cli);
                break;
            }
        }
        DepartmentAdapter2 departmentAdapter = new DepartmentAdapter2(R.layout.label_select_contact_item, items);
        departmentAdapter.setOnItemClickListener(this);
        lvClassList.setAdapter(departmentAdapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof DepartmentAdapter2) {
            onClassSelected(adapter, position);
        } else {
            toggleUserSelection(adapter, position);
        }
    }

    private void toggleUserSelection(BaseQuickAdapter adapter, int position) {
        FeedbackResponse.FeedbackDataBean u = (FeedbackResponse.FeedbackDataBean) adapter.getData().get(position);
        // hasIn of 0 marks someone already in the class group, who cannot be ticked.
        if (u.hasIn == 0) {
            ToastUtils.createToast(this, "当期邀请对象已存在班级群中").show();
            return;
        }
        boolean select = !u.isSelected;
        // adjustCount receives the new tick state, and the count it returns goes straight into the
        // label.
        int selectedSize = getClassListData().adjustCount(select);
        selectedNum.setText("已选择: " + selectedSize + "人");
        u.isSelected = select;
        userAdapter.notifyDataSetChanged();
    }

    private void onClassSelected(BaseQuickAdapter adapter, int position) {
        ClassListResponse.ClassItemBean item = (ClassListResponse.ClassItemBean) adapter.getData().get(position);
        // Members are loaded only on the first class tap; later taps just show the list again.
        if (classPresenter == null) {
            classPresenter = new ClassMemberPresenter(this);
            classPresenter.setListener(this);
            classPresenter.setClassId(item.classId);
            classPresenter.setClassGroupId(groupId);
            classPresenter.loadClassMembers();
        }
        lvUserList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMembersLoaded(FeedbackResponse response, int pageNum) {
        if (response == null || response.data == null) {
            return;
        }
        // Stored first, because getCheckedUsers reads from this field.
        setClassListData(response);
        List<FeedbackResponse.FeedbackDataBean> users = getCheckedUsers();
        // The adapter is created on the first load; later loads only refresh the count label.
        if (userAdapter == null) {
            userAdapter = new UserCheckAdapter(R.layout.selected_user_item, users);
            userAdapter.setOnItemClickListener(this);
        } else {
            selectedNum.setText("已选择" + getClassListData().count + "人");
        }
        lvUserList.setAdapter(userAdapter);
        tvNoUserTip.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private List<FeedbackResponse.FeedbackDataBean> getCheckedUsers() {
        List<FeedbackResponse.FeedbackDataBean> items = new ArrayList<>();
        // Keeps members with hasIn other than 0, those not yet in the group; an empty result shows
        // the no-user tip.
        for (FeedbackResponse.FeedbackDataBean fdb : classListData.data) {
            if (fdb.hasIn != 0) {
                items.add(fdb);
            }
        }
        return items;
    }

    public void setClassListData(FeedbackResponse classListData) {
        this.classListData = classListData;
    }

    public FeedbackResponse getClassListData() {
        return classListData;
    }

    @Override
    public void onLoaded(BaseResponse2 response, int pageNum) {
        // No reply shows a generic failure; sign false shows the server message and stays; sign
        // true shows the message and closes.
        if (response == null) {
            ToastUtils.createToast(this, "邀请失败").show();
        } else if (!response.sign) {
            ToastUtils.createToast(this, response.msg).show();
        } else if (response.sign) {
            ToastUtils.showError(response.msg);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With the member list hidden back closes; with it shown back hides it and the tip,
        // returning to the class list.
        if (lvUserList.getVisibility() == View.GONE) {
            finish();
        } else if (lvUserList.getVisibility() == View.VISIBLE) {
            lvUserList.setVisibility(View.GONE);
            tvNoUserTip.setVisibility(View.GONE);
        }
    }
}
