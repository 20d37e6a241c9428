/*
 * Lets the user pick grade and class pairs and submit them as the classes they manage. init reads
 * the SaveMangerClassesBean passed under "arguments_one", stamps it with the stored user's token
 * and ucId, and requests grades; onGradeListLoaded then requests the classes of the first grade,
 * and onClassesLoaded builds a GradeClassAdapter holding one row seeded with that grade and its
 * classes. The adapter exists only after both loads succeed. On next step the adapter's save data
 * is checked for emptiness and repeats, sent through SaveClassManagerPresenter, and on success
 * this fragment is replaced by TeacherImproveInfoFragmentTwo carrying the school id.
 */
package com.ixsara.educationfuture.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.GradeClassAdapter;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.bean.ClassYearListResponse;
import com.ixsara.educationfuture.bean.CommitTeacherInfoBean;
import com.ixsara.educationfuture.bean.GradeClassBean;
import com.ixsara.educationfuture.bean.GradeListResponse;
import com.ixsara.educationfuture.bean.SaveMangerClassesBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.ClassListPresenter;
import com.ixsara.educationfuture.presenter.GradeListPresenter;
import com.ixsara.educationfuture.presenter.SaveClassManagerPresenter;
import com.ixsara.educationfuture.util.SharedPrefs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jiguang.chat.utils.ToastUtils;

public class AddClassListFragment extends FragmentBase implements GradeListPresenter.GradeListCallback, ClassListPresenter.ClassListListener {

    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.rcy_class_list)
    ListView rcyClassList;
    private GradeListPresenter gradePresenter;
    private GradeClassAdapter adapter;
    private List<GradeListResponse.GradeBean> gradeList;
    /**
     * Row assembled across the two callbacks: onGradeListLoaded creates it and sets the grade,
     * onClassesLoaded adds the classes, so the class callback relies on the grade callback having
     * run first.
     */
    private GradeClassBean classInfo;
    private SaveMangerClassesBean classesBean;
    private String tag2 = getClass().getSimpleName();

    @Override
    protected void init() {
        // The caller must put a SaveMangerClassesBean under "arguments_one"; the next lines write
        // into it without a null check.
        classesBean = (SaveMangerClassesBean) getArguments().getSerializable("arguments_one");
        UserInfoBean uib = SharedPrefs.getInstance().getUserInfo();
        classesBean.token = uib.getToken();
        classesBean.ucId = uib.getUcId();
        gradePresenter = new GradeListPresenter(getActivity());
        gradePresenter.setUcId(uib.getUcId());
        gradePresenter.setToken(uib.getToken());
        gradePresenter.setSchoolId(uib.schoolId);
        gradePresenter.setListener(this);
        // Starts the load chain; the answer comes back to onGradeListLoaded because this fragment
        // was set as the listener.
        gradePresenter.loadGradeList();
    }

    @OnClick({R.id.fl_back, R.id.next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.next_step:
                // adapter stays null until onClassesLoaded has run, so taps before both loads
                // succeed do nothing.
                if (adapter != null) {
                    final SaveMangerClassesBean mcb = adapter.buildSaveData();
                    if (mcb.mangerList.isEmpty()) {
                        ToastUtils.show(getActivity(), "提交的年级不能为空");
                        return;
                    }
                    // Repeat check: the HashSet drops equal keys, so if three entries give three
                    // keys and two are equal, the set size is 2 against 3 entries and the submit
                    // is refused.
                    List<?> keys = adapter.getKeys();
                    HashSet<?> hashSet = new HashSet<>(keys);
                    boolean isSame = hashSet.size() == mcb.mangerList.size();
                    if (!isSame) {
                        ToastUtils.show(getActivity(), "不能提交重复年级、班级");
                        return;
                    }
                    SaveClassManagerPresenter presenter = new SaveClassManagerPresenter(getActivity());
                    presenter.setClassInfo(mcb);
                    presenter.setListener(new SaveClassManagerPresenter.OnClassManagerSavedListener() {
                        @Override
                        public void onClassManagerSaved(BaseResponse2 result) {
                            // A null result counts as a failed request; a false sign shows the
                            // server's own msg instead.
                            if (result == null) {
                                ToastUtils.show(getActivity(), "提交失败");
                                return;
                            }
                            if (!result.sign) {
                                ToastUtils.show(getActivity(), result.msg);
                                return;
                            }
                            TeacherImproveInfoFragmentTwo infoFragmentTwo = new TeacherImproveInfoFragmentTwo();
                            FragmentManager fm = getFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            Bundle bun = new Bundle();
                            // The next fragment gets a new CommitTeacherInfoBean that carries only
                            // the school id of the saved data.
                            CommitTeacherInfoBean tib = new CommitTeacherInfoBean();
                            tib.schoolId = mcb.schoolId;
                            bun.putSerializable("arguments_one", tib);
                            infoFragmentTwo.setArguments(bun);
                            // addToBackStack lets back return to this list after the replace.
                            ft.replace(R.id.container, infoFragmentTwo).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
                        }
                    });
                    presenter.saveManagedClasses();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_class_list;
    }

    @Override
    public void onGradeListLoaded(GradeListResponse result) {
        // Both a null result and a false selected flag end the chain here, so no classes are
        // requested and no adapter is built.
        if (result == null) {
            ToastUtils.show(getActivity(), "获取年级列表失败");
            return;
        }
        if (!result.selected) {
            ToastUtils.show(getActivity(), "获取年级列表失败");
            return;
        }
        classInfo = new GradeClassBean();
        // With no grades, gradeList keeps its earlier value, classInfo has no grade and the class
        // request below goes out without a grade id.
        if (result.data != null && !result.data.isEmpty()) {
            gradeList = result.data;
            classInfo.gradeData = result.data.get(0);
        }
        ClassListPresenter classListPresenter = new ClassListPresenter(getActivity());
        UserInfoBean uib = SharedPrefs.getInstance().getUserInfo();
        classListPresenter.setUcId(uib.getUcId());
        if (result.data != null && !result.data.isEmpty()) {
            classListPresenter.setGradeId(result.data.get(0).gradeId);
        }
        classListPresenter.setToken(uib.getToken());
        classListPresenter.setSchoolId(uib.schoolId);
        classListPresenter.setListener(this);
        classListPresenter.loadClasses();
    }

    @Override
    public void onClassesLoaded(ClassYearListResponse result) {
        if (result == null) {
            ToastUtils.show(getActivity(), "获取初始化班级列表失败");
            return;
        }
        if (!result.sign) {
            ToastUtils.show(getActivity(), "获取初始化班级列表失败");
            return;
        }
        // Fills the row created in onGradeListLoaded with the classes returned for the first
        // grade.
        classInfo.classesData = result.data;
        ArrayList<GradeClassBean> list = new ArrayList<>();
        list.add(classInfo);
        // Each successful class load builds a new adapter around the single row; popup, grade
        // choices and the save bean are set before it is attached to the list.
        adapter = new GradeClassAdapter(getActivity(), list);
        adapter.initPopup();
        adapter.setGrades(gradeList);
        adapter.setSaveData(classesBean);
        rcyClassList.setAdapter(adapter);
    }
}
