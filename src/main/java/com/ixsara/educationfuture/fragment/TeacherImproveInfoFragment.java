/*
 * First page of a two-question form, asking the question set in tvRole. init prepares a
 * SaveMangerClassesBean with the stored user and school ids. Yes flags that bean and opens
 * AddClassListFragment, while no builds a CommitTeacherInfoBean holding the school id and opens
 * TeacherImproveInfoFragmentTwo. showFragment passes the chosen bean under arguments_one and puts
 * the new page on the back stack.
 */
package com.ixsara.educationfuture.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.CommitTeacherInfoBean;
import com.ixsara.educationfuture.bean.SaveMangerClassesBean;
import com.ixsara.educationfuture.util.SharedPrefs;

/**
 * 是否添加班主任信息
 */

public class TeacherImproveInfoFragment extends FragmentBase {

    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.tv_page_index)
    TextView tvPageIndex;
    @BindView(R.id.tv_role)
    TextView tvRole;
    private String schoolId;
    /**
     * Built in init, and its isClassManger flag decides in showFragment which bean is sent.
     */
    private SaveMangerClassesBean classManagerBean;
    /**
     * Set only by onTvNoClicked, and handed to the second page.
     */
    private CommitTeacherInfoBean teacherInfoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_improve_info;
    }

    @Override
    protected void init() {
        flBack.setVisibility(View.VISIBLE);
        tvPageIndex.setText("1");
        tvRole.setText("是否添加班主任信息");
        schoolId = SharedPrefs.getInstance().getUserInfo().schoolId;
        classManagerBean = new SaveMangerClassesBean();
        classManagerBean.userId = SharedPrefs.getInstance().getUserInfo().getUserId();
        classManagerBean.schoolId = schoolId;
        flBack.setVisibility(View.INVISIBLE);
    }

    /**
     * The flag is set before showFragment, because showFragment reads it to pick the bean.
     */
    @OnClick(R.id.tv_yes)
    public void onTvYesClicked() {
        AddClassListFragment classFragment = new AddClassListFragment();
        classManagerBean.isClassManger = 1;
        showFragment(classFragment);
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // Sends the class-manager bean when its flag is 1, and the teacher bean otherwise.
        if(classManagerBean.isClassManger ==1){
            bundle.putSerializable("arguments_one", classManagerBean);
        }else{
            bundle.putSerializable("arguments_one", teacherInfoBean);
        }
        fragment.setArguments(bundle);
        transaction.replace(R.id.container, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @OnClick(R.id.tv_no)
    public void onTvNoClicked() {
        TeacherImproveInfoFragmentTwo twoFragment = new TeacherImproveInfoFragmentTwo();
        teacherInfoBean = new CommitTeacherInfoBean();
        teacherInfoBean.schoolId = schoolId;
        showFragment(twoFragment);
    }

    /**
     * Closes the whole activity rather than popping a page.
     */
    @OnClick(R.id.fl_back)
    public void onViewClicked() {
        getActivity().finish();
    }
}
