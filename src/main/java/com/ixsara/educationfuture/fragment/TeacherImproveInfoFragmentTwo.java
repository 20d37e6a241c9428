/*
 * Second page of the form, reached from the first page's no answer. init takes the
 * CommitTeacherInfoBean from arguments_one and adds the stored user id, token and ucId. Yes or no
 * sets isTeacherCourse to 1 or 0, and both open ImproveSectionInfoFragment with the same bean
 * through showFragment. Back pops this page off the back stack.
 */
package com.ixsara.educationfuture.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.CommitTeacherInfoBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;

/**
 * 是否添加任课信息
 */

public class TeacherImproveInfoFragmentTwo extends FragmentBase {

    @BindView(R.id.tv_role)
    TextView tvRole;
    @BindView(R.id.tv_page_index)
    TextView tvPageIndex;
    private CommitTeacherInfoBean teacherInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_improve_info;
    }

    @Override
    protected void init() {
        tvPageIndex.setText("2");
        tvRole.setText("是否添加任课信息");
        // Expects a CommitTeacherInfoBean under arguments_one, as the first page's no path
        // supplies it.
        teacherInfo = (CommitTeacherInfoBean) getArguments().getSerializable("arguments_one");
        UserInfoBean userInfo = SharedPrefs.getInstance().getUserInfo();
        teacherInfo.userId = userInfo.getUserId();
        teacherInfo.token = userInfo.getToken();
        teacherInfo.ucId = userInfo.getUcId();
    }

    /**
     * Passes the filled-in bean on under the same key and adds the page to the back stack, so Back
     * returns here.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable("arguments_one", teacherInfo);
        fragment.setArguments(bundle);
        transaction.replace(R.id.container, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @OnClick(R.id.tv_yes)
    public void onTvYesClicked() {
        // No course step exists: the yes is recorded and the section step follows, as for no.
        teacherInfo.isTeacherCourse = 1;
        showFragment(new ImproveSectionInfoFragment());
    }

    @OnClick(R.id.tv_no)
    public void onTvNoClicked() {
        ImproveSectionInfoFragment sectionFragment = new ImproveSectionInfoFragment();
        teacherInfo.isTeacherCourse = 0;
        showFragment(sectionFragment);
    }

    /**
     * Pops the back stack, which returns to the first page.
     */
    @OnClick(R.id.fl_back)
    public void onViewClicked() {
        getFragmentManager().popBackStack();
    }
}
