/*
 * Shows one organization's header and its address book. The organization passed in the intent
 * under "arguments_one" supplies the group id, which initData hands to an
 * OrganizationInfoPresenter before starting it. The presenter answers through showOrganization or
 * showError. showOrganization combines the response with the intent data into a ClassInfo tagged
 * "area" and gives it to a new address-book fragment placed in R.id.container. Back closes the
 * activity unless more than one fragment transaction is on the back stack.
 */
package com.ixsara.educationfuture.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.fragment.OrganAdressBooKFragment;
import com.ixsara.educationfuture.fragment.RolesManagementFragment;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import jiguang.chat.activity.BaseFragmentActivity;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.OrganizationInfo;
import jiguang.chat.entity.OrganizationInfoBean;
import jiguang.chat.presenter.OrganizationInfoPresenter;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.utils.UserInfoHelper;
import jiguang.chat.view.CircleImageView;

public class OragnActivity extends BaseFragmentActivity<OrganizationInfoPresenter> implements OrganizationInfoPresenter.OrganizationInfoView{


    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.class_header)
    CircleImageView classHeader;
    @BindView(R.id.grade_name)
    TextView gradeName;
    @BindView(R.id.members_num)
    TextView membersNum;
    private UserInfoBean userInfo;
    private OrganizationInfoBean.OrganizationInfo organizationInfo;
    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;

    @Override
    protected void preInit() {
        setContentEnabled(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData uses the @BindView fields, so it is called only after super.onCreate returns.
        initData();
    }

    @Override
    public void showLoading() {

    }
    protected void initData() {
        headerView.setOnClickListener(R.id.header_left_btn,view -> finish());
        classHeader.setImageResource(R.drawable.organization);
        userInfo = UserInfoHelper.getInstance(this).getUserInfo();
        // This is null when the extra is absent; the presenter then gets an empty group id, and
        // showOrganization later does nothing.
        organizationInfo = getIntent().getParcelableExtra("arguments_one");
        presenter = new OrganizationInfoPresenter(this);
        presenter.setGroupId(organizationInfo == null?"":organizationInfo.groupId);
        // The callback is registered before onStart2, the call that starts the presenter's work.
        presenter.setCallback(this);
        presenter.onStart2();
    }

    @Override
    public void showOrganization(OrganizationInfo organizationInfo) {
        // Without the intent's organization there is no group name or member count to show, so the
        // response is ignored and no fragment is added.
        if (this.organizationInfo == null){
            return;
        }
        classInfo = new ClassInfoBean.ClassInfoDetails.ClassInfo();
        OrganizationInfo.ResultBean resultBean = organizationInfo.result;
        // Both ids take the response's classId; the intent's groupId is not used here.
        classInfo.groupId = resultBean.classId;
        classInfo.classId = resultBean.classId;
        // The member count and the displayed group name come from the intent object, not from the
        // response.
        classInfo.userCount = this.organizationInfo.userCount;
        // The parts are joined with no separator: gName "Grade 3" and className "Class 2" give
        // "Grade 3Class 2".
        classInfo.groupName = resultBean.gName + resultBean.className;
        classInfo.userType = classInfo.getUserType(userInfo.getLoginUserType());
        classInfo.schoolName = resultBean.sName;
        classInfo.type = "area";
        gradeName.setText(this.organizationInfo.groupName);
        // The label reads "Members: N people"; for example, userCount 12 shows 成员：12人.
        membersNum.setText("成员：" + this.organizationInfo.userCount + "人");

        showAddressBookFragment();
    }

    @Override
    public void showError(boolean isLoadError, String err) {
        // Only load errors are shown as a toast; other errors produce no message.
        if (isLoadError){
            ToastUtils.show(err);
        }
    }

    private void showAddressBookFragment() {
        OrganAdressBooKFragment fragment = new OrganAdressBooKFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("arguments_one",classInfo);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace() swaps whatever sits in R.id.container. Back leaves the screen while this is
        // the only back-stack entry (onBackPressed).
        transaction.replace(R.id.container, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Each call adds one back-stack entry, so after a second showOrganization the count is 2,
        // and Back then returns to the earlier fragment.
        transaction.addToBackStack(RolesManagementFragment.class.getName());
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // With a single entry, Back would only pop the address book and leave the container empty,
        // so the activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_organ;
    }
}
