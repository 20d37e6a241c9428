/*
 * Fetches one department's members through LabelPersonPresenter, which answers through
 * onPersonsLoaded or onLoadFailed. bindData sorts the reply into role lists and picks which list
 * the adapter starts with. The student and guardian buttons swap the adapter's data and hide
 * themselves, and back, from the header or the system, returns to teachers or finishes. currentTab
 * ties together the tab buttons, back handling and row taps, which use it to choose the list a
 * tapped position indexes.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.LablePersonAdapter;
import com.ixsara.educationfuture.bean.LablePersonCommonBean;
import com.ixsara.educationfuture.listener.RecyclerItemClickListener;
import com.ixsara.educationfuture.presenter.LabelPersonPresenter;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.ArrayList;
import java.util.List;

import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.utils.ToastHelper;
import jiguang.chat.utils.UserInfoHelper;

/**
 * Lists one department's members, split into teachers (with executives), students and guardians.
 * Loading starts when the base has made the screen (its initData hook).
 */
public class BasicDeptActivity extends jiguang.chat.activity.BaseActivity implements LabelPersonPresenter.PersonListener {

    @BindView(R.id.stu_num)
    TextView stuNum;
    @BindView(R.id.gua_num)
    TextView guaNum;
    @BindView(R.id.rcy_list)
    RecyclerView rcyList;
    @BindView(R.id.ll_stu_btn)
    LinearLayout llStuBtn;
    @BindView(R.id.ll_gua_btn)
    LinearLayout llGuaBtn;
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    private String deptTitle;
    /**
     * hideBottomButtons is read from the intent in loadDept. When it is true, staff viewers lose
     * the tab buttons and see the full unsorted member list.
     */
    private boolean hideBottomButtons;
    private LablePersonAdapter userAdapter;
    private List<LablePersonCommonBean.DataBean> students = new ArrayList<>();
    private List<LablePersonCommonBean.DataBean> guardians = new ArrayList<>();
    private List<LablePersonCommonBean.DataBean> teachers = new ArrayList<>();
    private List<LablePersonCommonBean.DataBean> others = new ArrayList<>();

    private static final int TAB_TEACHERS = 1;
    private static final int TAB_STUDENTS = 2;
    private static final int TAB_GUARDIANS = 3;

    /**
     * Starts on teachers; only onViewClicked moves it away and only handleBack moves it back.
     */
    private int currentTab = TAB_TEACHERS;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_basic_dept;
    }

    @Override
    protected void initData() {
        // loadDept must come first so deptTitle and hideBottomButtons are set before setupViews
        // reads them.
        loadDept();
        setupViews();
    }

    private void loadDept() {
        showLoadingState();
        Intent intent = this.getIntent();
        // Intent extras: arguments_one is the department id, arguments_two the title, and
        // arguments_three the hide flag, false when absent.
        String deptId = intent.getStringExtra("arguments_one");
        deptTitle = intent.getStringExtra("arguments_two");
        hideBottomButtons = intent.getBooleanExtra("arguments_three", false);
        LabelPersonPresenter presenter = new LabelPersonPresenter(this);
        presenter.setListener(BasicDeptActivity.this);
        presenter.setQueryType(1);
        presenter.setDeptId(deptId);
        presenter.loadPersons();
    }

    private void setupViews() {
        headerView.setOnClickListener(R.id.header_left_btn, v -> handleBack())
                .setText(R.id.header_title, deptTitle);

        rcyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        UserInfoBean userInfo = UserInfoHelper.getInstance(this).getUserInfo();
        // Both role checks apply generateRoleType to the stored login user type, so a stored user
        // must exist here.
        boolean isTeacher = "Teacher".equals(com.ixsara.educationfuture.bean.UserInfoBean.generateRoleType(userInfo.getLoginUserType()));
        boolean isExecutive = "Executive".equals(com.ixsara.educationfuture.bean.UserInfoBean.generateRoleType(userInfo.getLoginUserType()));

        if ((isTeacher || isExecutive) && hideBottomButtons) {
            llStuBtn.setVisibility(View.GONE);
            llGuaBtn.setVisibility(View.GONE);
        }
        rcyList.addOnItemTouchListener(new RecyclerItemClickListener(rcyList) {
            // opens the profile of the tapped user
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = ((BaseViewHolder) vh).getAdapterPosition();
                String userId = "";
                // A tap before the first successful load has no adapter and is ignored.
                if (null == userAdapter) {
                    return;
                }
                // Staff take the id from whatever the adapter shows. Others index the list that
                // matches currentTab, which is the list the adapter holds, because tab switches
                // set both together.
                if (isTeacher || isExecutive) {
                    userId = userAdapter.getData().get(position).userId;
                } else {
                    if (currentTab == TAB_TEACHERS) {
                        userId = teachers.get(position).userId;
                    } else if (currentTab == TAB_STUDENTS) {
                        userId = students.get(position).userId;
                    } else if (currentTab == TAB_GUARDIANS) {
                        userId = guardians.get(position).userId;
                    }
                }
                UserInfoActivity.start(BasicDeptActivity.this, userId, true);
            }
        });
    }

    @Override
    protected void reload() {
        loadDept();
    }

    private void handleBack() {
        // currentTab leaves TAB_TEACHERS only in onViewClicked, which requires userAdapter, so the
        // adapter exists in this branch.
        if (currentTab != TAB_TEACHERS) {
            setBottomVisibility(View.VISIBLE);
            userAdapter.setNewData(teachers);
            currentTab = TAB_TEACHERS;
        } else {
            finish();
        }
    }

    @OnClick({R.id.ll_stu_btn, R.id.ll_gua_btn})
    public void onViewClicked(View view) {
        // Taps before data arrives do nothing and leave currentTab unchanged.
        if (null == userAdapter) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_stu_btn:
                currentTab = TAB_STUDENTS;
                userAdapter.setNewData(students);
                break;
            case R.id.ll_gua_btn:
                currentTab = TAB_GUARDIANS;
                userAdapter.setNewData(guardians);
                break;
        }
        // The buttons hide once a sub-list is shown; handleBack brings them back.
        setBottomVisibility(View.GONE);
    }

    @Override
    public void onPersonsLoaded(LablePersonCommonBean bean, int queryType) {
        // The content state is shown first. A null bean then switches to the error view, and a
        // refused reply (sign false) keeps the content view and toasts its msg.
        showContentState();
        if (BasicDeptActivity.this == null || BasicDeptActivity.this.isFinishing() || BasicDeptActivity.this.isDestroyed()) {
            return;
        }
        if (bean == null) {
            showErrorState();
            return;
        }
        if (!bean.sign) {
            ToastHelper.show(BasicDeptActivity.this, bean.msg);
            return;
        }
        bindData(bean);
    }

    @Override
    public void onLoadFailed() {
        showErrorState();
    }

    private void bindData(LablePersonCommonBean bean) {
        showContentState();
        List<LablePersonCommonBean.DataBean> data = bean.data;
        // A null data list leaves the adapter and the counts untouched.
        if (data == null) {
            return;
        }
        // Rows are filed by role, and roles other than these four are dropped. For example, 3
        // teachers, 1 executive, 20 students and 15 guardians put 4 rows in teachers and set the
        // counts to "20" and "15".
        for (LablePersonCommonBean.DataBean dataBean : data) {
            String role = com.ixsara.educationfuture.bean.UserInfoBean.generateRoleType(dataBean.type);
            if ("Student".equals(role)) {
                students.add(dataBean);
            } else if ("Guardian".equals(role)) {
                guardians.add(dataBean);
            } else if ("Teacher".equals(role) || "Executive".equals(role)) {
                teachers.add(dataBean);
            }
        }
        UserInfoBean userInfo = UserInfoHelper.getInstance(this).getUserInfo();
        List<LablePersonCommonBean.DataBean> beanList = null;
        // This check compares the raw login user type. Students and guardians always start on
        // teachers; other viewers get the full data when hideBottomButtons is set, otherwise
        // teachers.
        if ("Student".equals(userInfo.getLoginUserType()) || "Guardian".equals(userInfo.getLoginUserType())) {
            beanList = teachers;
        } else {
            beanList = hideBottomButtons ? data : teachers;
        }
        // Each bind builds and attaches a new adapter and passes it the hide flag.
        userAdapter = new LablePersonAdapter(R.layout.user_item, beanList, hideBottomButtons);
        stuNum.setText(students == null ? "" : students.size() + "");
        guaNum.setText(guardians == null ? "" : guardians.size() + "");
        rcyList.setAdapter(userAdapter);
    }

    public void setBottomVisibility(final int visibility) {
        llGuaBtn.setVisibility(visibility);
        llStuBtn.setVisibility(visibility);
    }

    /**
     * System back acts like the header's back button: from a sub-list it returns to teachers,
     * otherwise it finishes.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }
}
