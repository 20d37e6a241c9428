/*
 * Loads one organization and shows it as a header plus two tabs. initData reads the organization
 * from the intent, gives its group id to an OrganizationInfoPresenter and starts it.
 * showOrganization builds a ClassInfo tagged "school" from the response and the intent data, then
 * calls setupViewPager, which gives both tab fragments arguments built from that ClassInfo. The
 * send-notice button passes the same ClassInfo on to PublishNoitceActivity, so the button carries
 * data only after showOrganization has built it.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.fragment.OragnFileFragment;
import com.ixsara.educationfuture.fragment.OrganAdressBooKFragment;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.LinkedList;
import java.util.List;

import jiguang.chat.activity.BaseFragmentActivity;
import jiguang.chat.activity.PublishNoitceActivity;
import jiguang.chat.adapter.CommonFragmentAdapter;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.OrganizationInfo;
import jiguang.chat.entity.OrganizationInfoBean;
import jiguang.chat.presenter.OrganizationInfoPresenter;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.utils.UserInfoHelper;
import jiguang.chat.view.CircleImageView;

/**
 * Organization screen with a tabbed ViewPager: the address book, then the files. The
 * send-notice button is shown only to school managers on the address book.
 */
public class OragnDetailActivity extends BaseFragmentActivity<OrganizationInfoPresenter> implements OrganizationInfoPresenter.OrganizationInfoView{


    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.class_header)
    CircleImageView classHeader;
    @BindView(R.id.grade_name)
    TextView gradeName;
    @BindView(R.id.members_num)
    TextView membersNum;
    @BindView(R.id.tab_layout)
    SmartTabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.btn_send_notice)
    ImageView btnSendNotice;
    /**
     * setupViewPager fills this list in tab order: index 0 is the address book and index 1 is the
     * files.
     */
    List<Fragment> fragments = new LinkedList<>();
    private UserInfoBean userInfo;
    private OrganizationInfoBean.OrganizationInfo organizationInfo;
    /**
     * Stays null until showOrganization runs with a non-null intent organization;
     * buildFragmentArgs and onViewClicked read it.
     */
    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;

    @Override
    protected void preInit() {
        setContentEnabled(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }


    private void initData() {
        headerView.setOnClickListener(R.id.header_left_btn, view -> finish());
        userInfo = UserInfoHelper.getInstance(this).getUserInfo();
        organizationInfo = getIntent().getParcelableExtra("arguments_one");
        presenter = new OrganizationInfoPresenter(this);
        // A missing extra sends an empty group id, and showOrganization then returns before
        // building anything.
        presenter.setGroupId(organizationInfo == null?"":organizationInfo.groupId);
        presenter.setCallback(this);
        presenter.onStart2();
        classHeader.setImageResource(R.drawable.school);
    }

    /**
     * Must run after classInfo is set, because each fragment's argument Bundle is built from it
     * here.
     */
    private void setupViewPager() {
        // The titles match the fragment order below: "通讯录" (address book) for index 0 and "文件"
        // (files) for index 1.
        String[] titles = new String[]{"通讯录", "文件"};
        OrganAdressBooKFragment organAdressBooKFragment = new OrganAdressBooKFragment();
        fragments.add(organAdressBooKFragment);
        fragments.add(new OragnFileFragment());
        for (Fragment fragment : fragments) {
            // Each fragment gets its own new Bundle, so the two never share one arguments object.
            fragment.setArguments(buildFragmentArgs());
        }
        CommonFragmentAdapter adapter = new CommonFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        vp.setAdapter(adapter);
        tabLayout.setViewPager(vp);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The button is visible only on page 0 and only when the login type is exactly
                // "SchoolManager"; position 1, or any other type, hides it. This runs when the
                // selected page changes, not when the adapter is first set.
                btnSendNotice.setVisibility(position == 0 && TextUtils.equals(userInfo.getLoginUserType(),"SchoolManager")?View.VISIBLE:View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showOrganization(OrganizationInfo organizationInfo) {
        // With no organization from the intent, the response is ignored and neither the header
        // text nor the tabs are set up.
        if (this.organizationInfo == null){
            return;
        }
        classInfo = new ClassInfoBean.ClassInfoDetails.ClassInfo();
        OrganizationInfo.ResultBean resultBean = organizationInfo.result;
        // Both ids come from the response's classId, and the count below comes from the intent
        // object.
        classInfo.groupId = resultBean.classId;
        classInfo.classId = resultBean.classId;
        classInfo.userCount = this.organizationInfo.userCount;
        classInfo.groupName = resultBean.gName + resultBean.className;
        classInfo.userType = classInfo.getUserType(userInfo.getLoginUserType());
        classInfo.schoolName = resultBean.sName;
        // The type marks this ClassInfo as built by this screen; OragnActivity sets "area"
        // instead.
        classInfo.type = "school";
        classHeader.setImageResource(R.drawable.school);
        gradeName.setText(this.organizationInfo.groupName);
        // For example, userCount 40 gives 成员：40人 ("Members: 40 people").
        membersNum.setText("成员：" + this.organizationInfo.userCount + "人");

        // setupViewPager runs each time a successful response arrives here.
        setupViewPager();
    }

    @Override
    public void showError(boolean isLoadError, String err) {
        if (isLoadError){
            ToastUtils.show(err);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oragn_details;
    }

    @Override
    public void showLoading() {

    }

    @OnClick(R.id.btn_send_notice)
    public void onViewClicked() {
        Intent intent = new Intent(this,PublishNoitceActivity.class);
        // If showOrganization has not built classInfo yet, this extra is null.
        intent.putExtra("arguments_one",classInfo);
        startActivity(intent);
    }

    private Bundle buildFragmentArgs() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("arguments_one",classInfo);
        // "arguments_two" tells each fragment whether the user is a school manager, using the same
        // exact-match test that controls the send-notice button.
        bundle.putBoolean("arguments_two",TextUtils.equals(userInfo.getLoginUserType(),"SchoolManager"));
        return bundle;
    }
}
