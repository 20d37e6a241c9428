/*
 * Searches users of an organisation by name and lists the matches; tapping one opens that user's
 * sign-in list. The org id comes from the intent under "arguments_one". The IME search action
 * calls searchUsers, which lazily creates an OrgDeptPresenter2, sets its name and org, and starts
 * it. The presenter answers through the LoadCallback methods, so onSuccess hands the
 * OrgAndDeptBean to showResults and onFailed shows a toast. Clearing the text box empties the
 * list.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.OrgPickAdapter;
import com.ixsara.educationfuture.presenter.OrgDeptPresenter2;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.List;

import jiguang.chat.entity.OrgAndDeptBean;
import jiguang.chat.presenter.LoadCallback;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.utils.UserInfoHelper;

/**
 * Description:搜索用户签到
 */
public class SearchUserSignInActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, LoadCallback {

    /**
     * Created on the first search and reused afterwards, with the keyword and org id set again
     * before each start.
     */
    private OrgDeptPresenter2 presenter;
    private OrgPickAdapter userAdapter;
    private UserInfoBean currentUser;
    /**
     * Inflated once without a parent and reused as the list's empty view.
     */
    private View emptyView;
    @BindView(R.id.search_keyword)
    EditText searchKeyword;
    @BindView(R.id.rcy_user_checkin)
    RecyclerView rcyUserCheckin;
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_search_user_sign_in);
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        headerView.setText(R.id.header_title, "搜索").setOnClickListener(R.id.header_left_btn, v -> finish());
        emptyView = LayoutInflater.from(this).inflate(R.layout.search_empty_view, null);
        currentUser = UserInfoHelper.getInstance(this).getUserInfo();
        String orgId = getIntent().getStringExtra("arguments_one");
        rcyUserCheckin.setLayoutManager(new LinearLayoutManager(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            searchKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action runs a search; other actions return false
                    // so their default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        hideKeyboard(SearchUserSignInActivity.this);
                        searchUsers(orgId);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        searchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter's backing list is cleared in place and redrawn; before the first
                // result there is no adapter and nothing to clear.
                if (s.length() == 0 && userAdapter != null) {
                    userAdapter.getData().clear();
                    userAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void searchUsers(String orgId) {
        // Surrounding spaces are trimmed, so a blank keyword sends no request.
        String keyword = searchKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (presenter == null) {
            presenter = new OrgDeptPresenter2(this);
            presenter.setCallback(this);
        }
        // Name and org id must be set before onStart2, which starts the load for the current
        // values.
        presenter.setUserName(keyword);
        presenter.setOrgId(orgId);
        presenter.onStart2();
    }

    @Override
    protected void initData() {
        setFinishOnResume(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onSuccess(Object result) {
        // The cast requires the presenter to deliver an OrgAndDeptBean on success.
        showResults((OrgAndDeptBean) result);
    }

    @Override
    public void onFailed(boolean isMine, String description) {
        // The description is shown whatever isMine is.
        ToastUtils.show(description);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item's id goes to StaffSignInListActivity as "argument_two", with "argument_one" set
        // to true.
        OrgAndDeptBean.ResultBean bean = (OrgAndDeptBean.ResultBean) adapter.getItem(position);
        Intent intent = new Intent(this, StaffSignInListActivity.class);
        intent.putExtra("argument_one", true);
        intent.putExtra("argument_two", bean.id);
        startActivity(intent);
    }


    @OnClick(R.id.search_btn)
    public void onViewClicked() {
    }

    /**
     * The first result creates the adapter, attaches the click listener and installs it; later
     * results only replace its data.
     */
    public void showResults(OrgAndDeptBean orgAndDeptBean) {
        List<OrgAndDeptBean.ResultBean> resultBeanList = orgAndDeptBean.result;
        if (userAdapter == null) {
            userAdapter = new OrgPickAdapter(R.layout.user_sign_in_item, resultBeanList);
            userAdapter.setOnItemClickListener(this);
            rcyUserCheckin.setAdapter(userAdapter);
        } else {
            userAdapter.setNewData(resultBeanList);
        }
        // The empty view is set only when the returned list is empty, for example a search with no
        // matching names.
        if (resultBeanList.isEmpty()) {
            userAdapter.setEmptyView(emptyView);
        }
    }
}
