/*
 * Final step of teacher information: it loads the school's department list, shows a department
 * picker for the teacher, and submits the teacher info. init starts the load, and onDeptListLoaded
 * builds the adapter that the next-step button needs before it can submit. A successful submit
 * sets flag to 0 on the stored user and on the matching saved account, persists both, and closes
 * the activity.
 */
package com.ixsara.educationfuture.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.DeptPickerAdapter;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.bean.CommitTeacherInfoBean;
import com.ixsara.educationfuture.bean.DeptListResponse;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.DeptListPresenter;
import com.ixsara.educationfuture.presenter.TeacherCoursePresenter;
import com.ixsara.educationfuture.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.utils.ToastUtils;

public class ImproveSectionInfoFragment extends FragmentBase implements TeacherCoursePresenter.TeacherCourseCallback, DeptListPresenter.DeptListCallback {

    @BindView(R.id.fl_back)
    FrameLayout flBack;

    @BindView(R.id.lv_section)
    ListView lvSection;
    /**
     * Rows shown in the list; it holds one placeholder department until a loaded list replaces it.
     */
    private List<DeptListResponse.DeptBean> departments = new ArrayList<>();
    private DeptPickerAdapter adapter;
    private CommitTeacherInfoBean teacherInfo;
    private TeacherCoursePresenter submitPresenter;
    /**
     * The full server list, given to the adapter as the picker's choices.
     */
    private List<DeptListResponse.DeptBean> loadedDepartments = new ArrayList<>();
    private String simpleName = getClass().getSimpleName();

    @Override
    protected void init() {
        flBack.setVisibility(View.VISIBLE);
        addOtherDepartment();
        // Expects a CommitTeacherInfoBean under "arguments_one"; its schoolId decides which
        // departments are loaded.
        teacherInfo = (CommitTeacherInfoBean) getArguments().getSerializable("arguments_one");
        DeptListPresenter deptListPresenter = new DeptListPresenter(getActivity());
        deptListPresenter.setSchoolId(teacherInfo.schoolId);
        deptListPresenter.setToken(SharedPrefs.getInstance().getUserInfo().getToken());
        deptListPresenter.setUcId(SharedPrefs.getInstance().getUserInfo().getUcId());
        deptListPresenter.setCallback(this);
        deptListPresenter.loadDeptList();
    }

    private void addOtherDepartment() {
        // The placeholder row "其他部门" has a name only, with no department id.
        DeptListResponse deptListResponse=new DeptListResponse();
        DeptListResponse.DeptBean item = deptListResponse.new DeptBean();
        item.deptName="其他部门";
        departments.add(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_section_info;
    }


    @OnClick(R.id.fl_back)
    public void onFlBackClicked() {
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.next_step)
    public void onNextStepClicked() {
        // Does nothing until the department list arrives, because the adapter exists only after
        // onDeptListLoaded. The adapter's teacher info is submitted, not the field.
        if (adapter != null) {
            CommitTeacherInfoBean teacherInfo = adapter.getTeacherInfo();
            submitPresenter = new TeacherCoursePresenter(getActivity());
            submitPresenter.setTeacherInfo(teacherInfo);
            submitPresenter.setCallback(this);
            submitPresenter.submit();
        }
    }

    @Override
    public void onDeptListLoaded(DeptListResponse deptListResponse) {
        if (deptListResponse == null) {
            ToastUtils.showToast(getActivity(),"获取下拉列表失败");
        } else {
            // A false sign shows the toast, but the data is still used if present.
            if (!deptListResponse.sign) {
                ToastUtils.showToast(getActivity(),"获取下拉列表失败");
            }
            if (deptListResponse.data != null) {
                loadedDepartments = deptListResponse.data;
            }
        }
        // Example: the server returns [A, B, C]. The list then shows only A, the picker offers A,
        // B and C, and deptId becomes A's id. With no data the placeholder row stays and deptId
        // keeps its value from the arguments.
        if (!loadedDepartments.isEmpty()) {
            departments.clear();
            departments.add(loadedDepartments.get(0));
        }
        adapter = new DeptPickerAdapter(getActivity(), departments);
        adapter.setItems(loadedDepartments);
        adapter.initPopup();
        if (deptListResponse != null && deptListResponse.data != null && !deptListResponse.data.isEmpty()) {
            teacherInfo.deptId = deptListResponse.data.get(0).deptId;
        }
        adapter.setTeacherInfo(teacherInfo);
        lvSection.setAdapter(adapter);
    }

    @Override
    public void onResult(BaseResponse2 response) {
        if (response == null) {
            ToastUtils.showToast(getActivity(),"提交数据失败");
            return;
        } else if (!response.sign) {
            ToastUtils.showToast(getActivity(),response.msg);
            return;
        }
        UserInfoBean info = SharedPrefs.getInstance().getUserInfo();
        List<UserInfoBean> list = SharedPrefs.getInstance().getList("account", UserInfoBean.class);
        for (int i = 0; i < list.size(); i++) {
            UserInfoBean accountBean = list.get(i);
            // Only the first account with the same ucId is updated; if none matches, the list is
            // saved unchanged.
            if (accountBean.getUcId().equals(info.getUcId())) {
                accountBean.flag = 0;
                list.set(i, accountBean);
                break;
            }
        }
        info.flag = 0;
        SharedPrefs.getInstance().setUserInfo(info);
        SharedPrefs.getInstance().putList("account", list);
        getActivity().finish();
    }

}
