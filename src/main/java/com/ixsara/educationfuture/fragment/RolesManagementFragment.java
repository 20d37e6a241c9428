/*
 * Shows the signed-in user's roles in a list and lets the user switch to another role or go on to
 * add one. On each resume a lazily created UserLoginPresenter loads data for the stored role id.
 * Its LoadCallback replies come back to onStartLoad, onSuccess and onFailed, and onSuccess passes
 * the UserLoginBean to loadRoles, which marks the server's default role as selected and fills the
 * UserTypeAdapter. A row tap arrives through the adapter's onSelect and reloads through the
 * presenter. switchRole then rewrites the shared UserInfoBean, logs chat and push in again, and
 * reopens MainActivity.
 */
package com.ixsara.educationfuture.fragment;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.MainActivity;
import com.ixsara.educationfuture.adapter.UserTypeAdapter;
import com.ixsara.educationfuture.bean.CheckVertifyCodeResponse;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.push.PushBinder;
import com.ixsara.educationfuture.presenter.UserLoginPresenter;
import com.ixsara.educationfuture.util.ChatLoginHelper;
import com.ixsara.educationfuture.util.CommonUtils;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.galtalin.baselib.views.WhiteHeaderView;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jiguang.chat.entity.NotifyRefreshEevent;
import jiguang.chat.entity.UserLoginBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.ToastUtils;

/**
 * 角色管理
 */
public class RolesManagementFragment extends FragmentBase implements UserTypeAdapter.UserTypeListener, LoadCallback {

    /**
     * The LoadCallback result is cast to UserLoginBean, so any other result type throws
     * ClassCastException here.
     */
    @Override
    public void onSuccess(Object result) {
        loadRoles((UserLoginBean) result);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_roles_management;
    }

    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.lv_roles_list)
    ListView lvRolesList;
    @BindView(R.id.fl_loading)
    View loadingView;

    /**
     * Passed to AddNewRoleFragment under "arguments_one". Because it is an ArrayList, the
     * Serializable cast in onViewClicked holds.
     */
    private List<CheckVertifyCodeResponse.DataBean> roles = new ArrayList<>();

    private UserLoginPresenter presenter;
    private UserInfoBean userInfo;

    private UserTypeAdapter adapter;
    /**
     * Adapter position of the checked row, set by loadRoles and onSelect. It starts at 0.
     */
    private int selectedIndex;

    private final String logTag = "sdgfsdgdgs";

    @Override
    protected void init() {
        headerView.setText(R.id.header_title, "角色管理")
            .setOnClickListener(R.id.header_left_btn, v -> {
                getActivity().finish();
            });

        // onResume reads userInfo.roleId and switchRole mutates this object, so it has to be
        // loaded before the first resume.
        userInfo = SharedPrefs.getInstance().getUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The presenter is created once and reused on later resumes, with this fragment as its
        // callback.
        if (presenter == null) {
            presenter = new UserLoginPresenter(getActivity());
            presenter.setCallback(this);
        }

        // Every resume reloads with the current role id, so the list reflects a role switched
        // elsewhere.
        presenter.setTypeId(userInfo.roleId);
        presenter.onStart2();
    }

    @OnClick(R.id.add_new_role)
    public void onViewClicked() {
        // The adapter exists only after a successful load, so taps before that are ignored.
        if (adapter == null) {
            return;
        }

        // If any listed role has code "Guardian", a toast says no role can be added and the method
        // returns without navigating.
        for (UserLoginBean.UserResultBean.UserTypeBean typeBean : adapter.getItems()) {
            if (TextUtils.equals(typeBean.roleCode, "Guardian")) {
                ToastUtils.show(getActivity(), "无可加角色");
                return;
            }
        }

        if (adapter != null) {
            // Replaces the content of R.id.container and adds the change to the back stack, so
            // Back returns to this list.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            AddNewRoleFragment rolesFragment = new AddNewRoleFragment();
            Bundle args = new Bundle();
            args.putSerializable("arguments_one", (Serializable) roles);
            rolesFragment.setArguments(args);
            fragmentTransaction.replace(R.id.container, rolesFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onSelect(int index) {
        // Marks the tapped row. The old row is cleared only if it differs and is still in range:
        // with selectedIndex 3 and a list rebound to 2 items, the clear is skipped.
        UserLoginBean.UserResultBean.UserTypeBean bean = adapter.list.get(index);
        bean.isSelected = true;

        if (selectedIndex != index && selectedIndex < adapter.list.size()) {
            adapter.list.get(selectedIndex).isSelected = false;
        }

        selectedIndex = index;
        adapter.bindData(adapter.list);

        // The presenter reloads with the new role id before switchRole persists and restarts.
        presenter.setTypeId(bean.id);
        presenter.onStart2();

        switchRole(bean);
    }

    /**
     * Writes the chosen role's id, name and code into userInfo and saves it through SharedPrefs
     * and CommonUtils. It then logs out of JMessage, rebinds the push device and logs into chat.
     * Finally it opens MainActivity and posts NotifyRefreshEevent(true) to EventBus subscribers.
     * The loading view is shown here and not hidden.
     */
    private void switchRole(UserLoginBean.UserResultBean.UserTypeBean bean) {
        showLoading();

        userInfo.roleId = bean.id;
        userInfo.roleName = bean.roleName;
        userInfo.setLoginUserType(bean.roleCode);
        SharedPrefs.getInstance().setUserInfo(userInfo);

        CommonUtils.saveUserInfo(userInfo);
        // The logout comes before ChatLoginHelper.login, so the new chat session uses the switched
        // identity.
        JMessageClient.logout();
        PushBinder.bindPushDevice(getActivity(), userInfo.getImUserId(userInfo.getUserId()));
        ChatLoginHelper.login(userInfo.getImUserId(), userInfo.getUserName(), null);

        startActivity(new Intent(getActivity(), MainActivity.class));
        EventBus.getDefault().post(new NotifyRefreshEevent(true));
    }

    @Override
    public void onDelete(int index) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroying this fragment also finishes its host activity.
        getActivity().finish();
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading2() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onStartLoad() {
        showLoading();
    }

    /**
     * Hides loading first. A null result or null userType returns without touching the adapter.
     */
    public void loadRoles(UserLoginBean bean) {
        hideLoading2();

        UserLoginBean.UserResultBean resultBean = bean.result;
        if (resultBean != null) {
            List<UserLoginBean.UserResultBean.UserTypeBean> loginUserTypes = resultBean.userType;
            if (loginUserTypes == null) {
                return;
            }
            Log.i(logTag, "userType.size: " + loginUserTypes.size());
            for (int i = 0; i < loginUserTypes.size(); i++) {
                Log.i(logTag, "userType: " + i + " : "
                        + loginUserTypes.get(i).roleCode);
            }
            // selected、当前记录的是否存在
            for (int i = 0; i < loginUserTypes.size(); i++) {
                UserLoginBean.UserResultBean.UserTypeBean userType = loginUserTypes.get(i);
                // Only the first entry whose id matches userDefaultType.id is selected, then the
                // loop breaks.
                if (TextUtils.equals(resultBean.userDefaultType.id, userType.id)) {
                    userType.isSelected = true;
                    selectedIndex = i;

                    // For example, stored roleId "A" with server default "B" shows a toast naming
                    // B's roleName and switches to B.
                    if (!TextUtils.equals(userInfo.roleId, userType.id)) {
                        com.galtalin.baselib.views.ToastUtils.show("当前角色不存在，已切换到 " + userType.roleName);
                        switchRole(userType);
                    }
                    break;
                }
            }

            // The first load creates the adapter and registers this fragment as its listener.
            // Later loads rebind the same adapter.
            if (adapter == null) {
                adapter = new UserTypeAdapter(getActivity(), loginUserTypes);
                lvRolesList.setAdapter(adapter);
                adapter.setListener(this);
            } else {
                adapter.bindData(loginUserTypes);
            }
        }
    }

    @Override
    public void onFailed(boolean network, String msg) {
        hideLoading2();
        // Only network failures show the message. Other failures just hide the loading view.
        if (network) {
            com.galtalin.baselib.views.ToastUtils.show(msg);
        }
    }
}
