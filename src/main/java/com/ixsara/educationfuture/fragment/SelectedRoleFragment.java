/*
 * Lets a user choose one of several roles while logging in. init reads the mobile number
 * ("arguments_one") and role list ("arguments_two"), preselects the first role, and configures a
 * LoginTypePresenter with the mobile and that role's type. Row taps change the presenter's type,
 * and next_step calls submit. The presenter answers through onResult, which saves the account,
 * logs into chat and push, stores a domain record and opens MainActivity.
 */
package com.ixsara.educationfuture.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.MainActivity;
import com.ixsara.educationfuture.activity.ShowFragmentActivity;
import com.ixsara.educationfuture.adapter.RoleListAdapter;
import com.ixsara.educationfuture.bean.CheckVertifyCodeResponse;
import com.ixsara.educationfuture.bean.DomainShortBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.LoginTypePresenter;
import com.ixsara.educationfuture.push.PushBinder;
import com.ixsara.educationfuture.util.ChatLoginHelper;
import com.ixsara.educationfuture.util.DbUtilsProvider;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

import jiguang.chat.utils.DeviceUtils;
import jiguang.chat.utils.ToastUtils;

/**
 * 登录时选择角色
 */
public class SelectedRoleFragment extends FragmentBase implements AdapterView.OnItemClickListener,
        LoginTypePresenter.LoginTypeCallback {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_selected_role;
    }

    @BindView(R.id.lv_role)
    ListView lvRole;

    private RoleListAdapter adapter;
    private int selectedIndex;

    private LoginTypePresenter presenter;

    @Override
    protected void init() {
        super.init();

        String mobile = getArguments().getString("arguments_one");
        List<CheckVertifyCodeResponse.DataBean> roleList
                = (List<CheckVertifyCodeResponse.DataBean>) getArguments().getSerializable("arguments_two");

        // With a missing or empty list, the presenter and adapter stay null, so onViewClicked does
        // nothing.
        if (roleList == null || roleList.size() == 0)
            return;

        // Preselecting row 0 matches the default selectedIndex of 0.
        roleList.get(0).isSelected = true;
        presenter = new LoginTypePresenter(getActivity());
        presenter.setCallback(this);
        presenter.setMobile(mobile);
        presenter.setType(roleList.get(0).type);

        adapter = new RoleListAdapter(getActivity(), roleList);
        lvRole.setAdapter(adapter);
        lvRole.setOnItemClickListener(this);
    }

    @OnClick(R.id.next_step)
    public void onViewClicked() {
        if (presenter == null) {
            return;
        }
        presenter.submit();
    }

    @Override
    public void onResult(UserInfoBean loginResponse) {
        // The result may arrive after the fragment has left its activity. In that case it is
        // dropped.
        if (getActivity() == null) {
            return;
        }

        if (loginResponse == null) {
            ToastUtils.show(getActivity(),"用户信息获取失败");
            return;
        }

        // A response without a user id is a failure, and the server's msg is shown when present.
        if (TextUtils.isEmpty(loginResponse.getUserId())){
            ToastUtils.show(getActivity(), TextUtils.isEmpty(loginResponse.msg) ? "用户信息获取失败" : loginResponse.msg);
            return;
        }

        // Saved accounts under "account" are matched by ucId: a match is replaced, otherwise the
        // response is appended. With [u1, u2] and a response carrying u2's ucId, the result is
        // [u1, response].
        List<UserInfoBean> accounts = SharedPrefs.getInstance().getList("account", UserInfoBean.class);
        loginResponse.isSelect = true;
        boolean isSameUcId = false;
        for (int i = 0; i < accounts.size(); i++) {
            UserInfoBean bean = accounts.get(i);
            if (bean.getUcId().equals(loginResponse.getUcId())) {
                accounts.set(i, loginResponse);
                isSameUcId = true;
                break;
            }
        }
        if (!isSameUcId) {
            accounts.add(loginResponse);
        }
        SharedPrefs.getInstance().putList("account", accounts);
        // The new account then becomes the current user, and its session id is stored.
        SharedPrefs.getInstance().setUserInfo(loginResponse);
        SharedPrefs.getInstance().setSessionId(loginResponse.sessionId);

        //  登录聊天系统
        ChatLoginHelper.login(loginResponse.getImUserId(), loginResponse.getUserName(), null);
        PushBinder.bindPushDevice(getActivity(), loginResponse.getImUserId(loginResponse.getUserId()));
        // A DbException is only printed, and login continues.
        try {
            saveDomain(loginResponse);
        } catch (DbException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(getActivity(), MainActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Saves a DomainShortBean with the user id plus DeviceUtils' domain code, short name and url.
     * saveOrUpdate replaces an existing row rather than adding a duplicate.
     */
    private void saveDomain(UserInfoBean bean) throws DbException {
        if (!TextUtils.isEmpty(bean.getUserId())) {
            DomainShortBean domainBean = new DomainShortBean(bean.getUserId(),
                    DeviceUtils.getDomainCode(), DeviceUtils.getShortName(), DeviceUtils.getDomainUrl());
            DbUtilsProvider.getDbUtils().saveOrUpdate(domainBean);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<CheckVertifyCodeResponse.DataBean> roles = adapter.list;

        // The presenter type changes first, so the next submit uses the tapped role.
        presenter.setType(roles.get(position).type);

        // Tapping the same row clears its flag and then sets it again, leaving it selected.
        roles.get(selectedIndex).isSelected = false;
        roles.get(position).isSelected = true;
        selectedIndex = position;
        adapter.bindData(roles);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Finishes the host only when it is a ShowFragmentActivity.
        if (getActivity() instanceof ShowFragmentActivity) {
            getActivity().finish();
        }
    }
}
