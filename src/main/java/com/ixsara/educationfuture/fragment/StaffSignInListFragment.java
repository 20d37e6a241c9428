/*
 * Lists an organisation's departments for sign-in statistics and lets the user drill into one
 * department's members, then into one member's statistics page. loadData runs after view binding,
 * builds the department list and asks OrgDeptPresenter for departments, whose result comes back
 * through onSuccess into showOrgList. Tapping a department's right_lay, or the 本级部门 row, makes
 * DeptDetailPresenter load members, and its callback swaps the same RecyclerView to the member
 * adapter and appends a breadcrumb label. showTopLabel swaps back to the departments, and tapping
 * a member replaces this page with SignInStatisticFragment on the back stack.
 */
package com.ixsara.educationfuture.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jmessage.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.SearchUserSignInActivity;
import com.ixsara.educationfuture.adapter.OrgDeptAdapter;
import com.ixsara.educationfuture.adapter.OrgListAdapter;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.presenter.CallbackPresenter;
import com.ixsara.educationfuture.presenter.OrgDeptPresenter;
import com.ixsara.educationfuture.presenter.DeptDetailPresenter;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.decoration.SpacingItemDecoration;
import jiguang.chat.entity.OrgAndDeptBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.view.LineBreakLayout;

import com.galtalin.baselib.views.ToastUtils;

/**
 * Registered as the listener of OrgDeptPresenter, CallbackPresenter, both list adapters and the
 * label row.
 */
public class StaffSignInListFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, CallbackPresenter.EmptyCallback3, LoadCallback, LineBreakLayout.OnTableItemClickListener {


    @BindView(R.id.lineBreakLayout)
    LineBreakLayout lineBreakLayout;
    @BindView(R.id.rcy_dept_list)
    RecyclerView rcyDeptList;
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * Shown only for executive users, both in loadData and in showTopLabel.
     */
    @BindView(R.id.item_root)
    FrameLayout itemRoot;
    @BindView(R.id.num)
    TextView num;
    /**
     * True when the stored login user type equals "Executive"; it decides itemRoot's visibility.
     */
    private boolean isExecutive;
    /**
     * Breadcrumb texts shown by lineBreakLayout: loadData and showTopLabel reset it to one label,
     * and each member load appends one more without removing earlier ones.
     */
    private List<String> labels = new ArrayList<>();
    private OrgDeptAdapter deptAdapter;
    private Unbinder unbinder;
    private View emptyView;
    private OrgDeptPresenter deptListPresenter;
    private String orgId;
    private TextView emptyText;
    /**
     * Made lazily by initMemberPresenter, which must run before loadDeptMembers uses it.
     */
    private DeptDetailPresenter deptMemberPresenter;
    /**
     * Created on the first member result and reused after that through setNewData; it and
     * deptAdapter take turns as the RecyclerView's adapter.
     */
    private OrgListAdapter userAdapter;
    /**
     * 0 while departments are shown (the default, and after showTopLabel), 1 once a member list
     * has been shown.
     */
    public int loadState;
    /**
     * Set only in showOrgList, so loadData repeats its setup until the department list has
     * arrived, and again whenever the views are new.
     */
    private boolean dataLoaded;
    private CallbackPresenter orgPresenter;
    /**
     * One instance is reused for every member tap, and only its arguments change.
     */
    private SignInStatisticFragment statisticFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_staff_sign_in_list;
    }

    /**
     * Department results arrive here because loadData registers this fragment as
     * OrgDeptPresenter's callback, and the cast expects an OrgAndDeptBean.
     */
    @Override
    public void onSuccess(Object data) {
        showOrgList((OrgAndDeptBean) data);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // loadData writes to the bound views, so binding must come first or those fields would
        // still be null.
        unbinder = ButterKnife.bind(this, view);
        loadData();
        return view;
    }

    @Override
    protected void loadData() {
        // Setup adds an item decoration and the "全部" label each time it runs, so it must not run
        // again on the same views after a successful load.
        if (dataLoaded && rcyDeptList.getAdapter() != null) return;
        // The organisation id is read from the argument_one key, so the arguments bundle must be
        // set before the view is created.
        orgId = getArguments().getString("argument_one");

        tvName.setText("本级部门");
        num.setVisibility(View.GONE);
        // Inflated without a parent so that either adapter can take it later as its empty view.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout2, null);
        emptyText = (TextView) emptyView.findViewById(R.id.no_content);

        isExecutive = "Executive".equals(SharedPrefs.getInstance().getUserInfo().getLoginUserType());

        itemRoot.setVisibility(isExecutive?View.VISIBLE:View.GONE);
        rcyDeptList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The gap between rows is the m1dp dimension converted to pixels.
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.m1dp));
        spacingItemDecoration.setBottom(true);
        rcyDeptList.addItemDecoration(spacingItemDecoration);
        deptAdapter = new OrgDeptAdapter(R.layout.label_select_level_one_item, true);
        deptAdapter.setOnItemChildClickListener(this);
        rcyDeptList.setAdapter(deptAdapter);

        // Whenever the department list is built, the breadcrumb starts again from the single label
        // "全部".
        labels.clear();
        labels.add("全部");
        lineBreakLayout.setLables(labels, true);
        lineBreakLayout.setListener(this);

        // The presenter is created once and kept, while the org id is set again on every call
        // before the request starts.
        if(deptListPresenter==null){
            deptListPresenter = new OrgDeptPresenter(getActivity());
            deptListPresenter.setCallback(this);
        }
        deptListPresenter.setOrgId(orgId);
        deptListPresenter.onStart2();
    }

    /**
     * Opens member search for this organisation, passing orgId under the key arguments_one.
     */
    @OnClick(R.id.common_search_layout)
    public void onViewClicked() {
        Intent intent = new Intent(getActivity(), SearchUserSignInActivity.class);
        intent.putExtra("arguments_one",orgId);
        startActivity(intent);
    }

    /**
     * Only taps on a row's right_lay view load members, and other child clicks are ignored. The
     * row's id becomes the department id and its orgName the breadcrumb label.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        OrgDeptAdapter mAdapter = (OrgDeptAdapter) adapter;
        if (view.getId()==R.id.right_lay) {
            initMemberPresenter();
            OrgAndDeptBean.ResultBean bean = (OrgAndDeptBean.ResultBean) mAdapter.getItem(position);
            loadDeptMembers(bean.id, bean.orgName);
        }
    }

    /**
     * Creates DeptDetailPresenter with an anonymous callback only once, and later calls keep the
     * existing presenter and callback.
     */
    private void initMemberPresenter() {
        if(deptMemberPresenter==null){
            deptMemberPresenter = new DeptDetailPresenter(getActivity());
            deptMemberPresenter.setCallback(new LoadCallback(){

                // No loading indicator is shown for member loads, so onFailed below only shows the
                // message.
                @Override
                public void onStartLoad() {

                }

                @Override
                public void onSuccess(Object data) {
                    handleDeptResult((OrgAndDeptBean)data);
                }

                // Appends the presenter's getOrgId value to the breadcrumb (loadDeptMembers passes
                // the department name to setOrgId), then shows the members in the shared
                // RecyclerView.
                private void handleDeptResult(OrgAndDeptBean data) {
                    List<OrgAndDeptBean.ResultBean> result = data.result;
                    String deptId = deptMemberPresenter.getOrgId();
                    labels.add(deptId);
                    lineBreakLayout.setLables(labels,true);

                    // The first result builds the adapter with its list, and later ones put the
                    // adapter back on the view and replace its data.
                    if (userAdapter == null) {
                        userAdapter = new OrgListAdapter(R.layout.user_sign_in_item, result);
                        userAdapter.setOnItemClickListener(StaffSignInListFragment.this);
                        rcyDeptList.setAdapter(userAdapter);
                    } else {
                        rcyDeptList.setAdapter(userAdapter);
                        userAdapter.setNewData(result);
                    }
                    if(result==null||result.isEmpty()){
                        // The empty view may already sit inside the department adapter's layout,
                        // and a view can have only one parent, so it is detached before this
                        // adapter takes it.
                        if (emptyView.getParent() != null) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                        userAdapter.setEmptyView(emptyView);
                        emptyText.setText("暂无部门人员");
                    }
                    loadState = 1;
                }

                @Override
                public void onFailed(boolean sign, String notice) {
                    ToastUtils.show(notice);
                }
            });
        }
    }

    /**
     * Registered only on the member adapter, so the cast to OrgListAdapter holds, and the tapped
     * member opens its statistics page.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        showStatisticFragment((OrgAndDeptBean.ResultBean) ((OrgListAdapter)adapter).getItem(position));
    }

    private void showStatisticFragment(OrgAndDeptBean.ResultBean item) {
        if(statisticFragment==null){
            statisticFragment = new SignInStatisticFragment();
        }
        // Each tap builds fresh arguments that carry the member's id under argument_one.
        Bundle arguments = new Bundle();
        arguments.putString("argument_one",item.id);
        statisticFragment.setArguments(arguments);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Replaces whatever fills R.id.container and records the change on the back stack, so Back
        // returns to this list.
        transaction.replace(R.id.container,statisticFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onTableItemClickListener(String str, int position) {
    }

    /**
     * Returns to the department view: the breadcrumb shrinks to the given label, itemRoot's
     * visibility is reapplied, and the department adapter with its loaded data is put back.
     */
    public void showTopLabel(String label) {
        labels.clear();
        labels.add(label);
        lineBreakLayout.setLables(labels,true);
        itemRoot.setVisibility(isExecutive?View.VISIBLE:View.GONE);
        rcyDeptList.setAdapter(deptAdapter);
        loadState = 0;
    }

    /**
     * With a department id in the stored user info, it loads that department's members under the
     * label 本级部门. With an empty id, orgPresenter is created once with this fragment as its
     * listener.
     */
    @OnClick(R.id.right_lay)
    public void onViewNextClicked() {
        initMemberPresenter();
        String deptId = SharedPrefs.getInstance().getUserInfo().getDeptId();
        if(TextUtils.isEmpty(deptId)){
            if(orgPresenter ==null){
                orgPresenter = new CallbackPresenter(getActivity());
                orgPresenter.setListener(this);
            }
        }else{
            loadDeptMembers(deptId,"本级部门");
        }
    }

    /**
     * Requires initMemberPresenter to have run. The label goes in through setOrgId, which
     * handleDeptResult reads through getOrgId, and onStart2 then starts the request.
     */
    private void loadDeptMembers(String deptId, String deptName) {
        deptMemberPresenter.setDeptId(deptId);
        deptMemberPresenter.setOrgId(deptName);
        deptMemberPresenter.onStart2();
    }

    /**
     * Called by the department presenter, and the matching hideLoading is in showOrgList or
     * onFailed.
     */
    @Override
    public void onStartLoad() {
        showLoading();
    }

    /**
     * A missing or empty list leaves the adapter's data unchanged and shows the empty view with
     * 暂无组织部门, while a non-empty list replaces the data. dataLoaded is set in both cases.
     */
    public void showOrgList(OrgAndDeptBean data) {
        hideLoading();
        List<OrgAndDeptBean.ResultBean> result = data.result;
        if(result==null||result.isEmpty()){
            deptAdapter.setEmptyView(emptyView);
            emptyText.setText("暂无组织部门");
        }else{
            deptAdapter.setNewData(result);
        }
        dataLoaded = true;
    }

    /**
     * On a department load failure, loading is hidden and the notice is toasted. dataLoaded stays
     * false, so the next loadData call sets up and requests again.
     */
    @Override
    public void onFailed(boolean sign, String notice) {
        hideLoading();
        ToastUtils.show(notice);
    }
}
