/*
 * Lets the user switch to another saved account, taken from the "account" preference list, or
 * delete saved accounts while in a multi-select mode. onResume reloads the list and flags the
 * logged-in user through isSelect. In normal mode, a tap flags the tapped entry, points the stored
 * domain and API clients at that account's domain, and logs in through LoginPresenter2 with the
 * saved plain password. A successful login clears the local tables and stores the session, then
 * either opens role selection for several user types or saves the account, starts the chat login,
 * binds push and opens MainActivity. A failed login or a missing password restores the current
 * user's domain and opens the login screen; the header's right button toggles showCheckBox, which
 * drives the select-all bar and the adapter's checkboxes.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.model.UserInfo;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.AccountListAdapter;
import com.ixsara.educationfuture.api.ApiClient;
import com.ixsara.educationfuture.bean.ContactOldBean;
import com.ixsara.educationfuture.bean.DomainShortBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.LoginPresenter2;
import com.ixsara.educationfuture.push.PushBinder;
import com.ixsara.educationfuture.util.ChatLoginHelper;
import com.ixsara.educationfuture.util.CommonUtils;
import com.ixsara.educationfuture.util.DbUtilsProvider;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jiguang.chat.entity.UserLoginBean;
import com.ixsara.educationfuture.util.StringUtils;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.DeviceUtils;

/**
 * The layout comes from the ContentView annotation, and the annotated fields are filled by
 * ViewUtils.inject in onCreate, so no view field can be used before that call.
 */
@ContentView(R.layout.activity_switch_account)
public class SwitchAccountActivity extends BaseActivity implements View.OnClickListener {
    private String tag = getClass().getSimpleName();
    @ViewInject(R.id.header_view)
    WhiteHeaderView headerView;
    @ViewInject(R.id.account_list)
    ListView accounts;
    @ViewInject(R.id.back)
    private ImageView btnBack;
    @ViewInject(R.id.switch_account)
    private View btnSwitchAccount;
    @ViewInject(R.id.check_btn)
    CheckBox checkAll;
    @ViewInject(R.id.select_layout)
    private View layoutSelectAll;
    @ViewInject(R.id.tv_select_all)
    TextView tvSelectAll;
    @ViewInject(R.id.tv_delete)
    TextView tvDelete;
    @ViewInject(R.id.fl_loading)
    View viewProgress;
    private DbUtils dbUtils;
    /**
     * Replaced on every onResume; item clicks index into it by adapter position, so it must stay
     * in step with what the adapter shows.
     */
    private List<UserInfoBean> userList;
    private AccountListAdapter accountListAdapter;
    /**
     * True while in multi-select (delete) mode; toggled by the header's right button and set back
     * to false after a successful delete.
     */
    private boolean showCheckBox;
    private LoginPresenter2 presenter;
    /**
     * Plain password of the account being logged into, kept in a field so the login callback can
     * store it, and its MD5, on the new account.
     */
    private String uncryptedPsd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        dbUtils= DbUtilsProvider.getDbUtils();
        initClick();
        headerView.setText(R.id.header_title,R.string.switch_account)
                .setText(R.id.header_right_txt_btn,R.string.select)
                .setVisible(R.id.header_right_txt_btn,View.VISIBLE)
                .setOnClickListener(R.id.header_left_btn, v -> finish())
                .setOnClickListener(R.id.header_right_txt_btn, v -> {
                    showCheckBox = !showCheckBox;
                    headerView.setText(R.id.header_right_txt_btn,showCheckBox?R.string.cancel: R.string.select);
                    layoutSelectAll.setVisibility(showCheckBox? View.VISIBLE: View.GONE);
                    // Guarded because the adapter is first created in onResume, not in onCreate.
                    if (accountListAdapter != null) {
                        accountListAdapter.setShowCheckBox(showCheckBox);
                        accountListAdapter.notifyDataSetChanged();
                    }
                    // Leaving select mode clears every item's checked flag and the select-all
                    // state, so stale checks do not reappear in the next select session.
                    if (!showCheckBox) {
                        for (UserInfoBean userInfoBean : userList) {
                            userInfoBean.setChecked(false);
                        }
                        checkAll.setChecked(false);
                        tvSelectAll.setText(R.string.select_all);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the screen always shows the stored preference list rather
        // than in-memory edits made before leaving.
        userList = SharedPrefs.getInstance().getList("account", UserInfoBean.class);
        // Has to run before the list reaches the adapter so the current account is already flagged
        // when rows are drawn.
        markCurrentAccount();
        if (accountListAdapter != null) {
            accountListAdapter.setData(userList);
        } else {
            accountListAdapter = new AccountListAdapter(this, userList, showCheckBox);
            accounts.setAdapter(accountListAdapter);
        }
    }

    private void initClick() {

        btnBack.setOnClickListener(this);
        btnSwitchAccount.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        layoutSelectAll.setOnClickListener(this);

        accounts.setOnItemClickListener((AdapterView<?> adapterView, View view, int i, long l) -> {
            final UserInfoBean userInfoBean = userList.get(i);
            if (!showCheckBox) {
                // The network check comes before anything is changed, so an offline tap leaves the
                // selection and the stored domain untouched.
                if (!CommonUtils.isNetworkConnected()) {
                    jiguang.chat.utils.ToastUtils.makeToast(SwitchAccountActivity.this, "请检查网络");
                    return;
                } else {
                    String selectedUserId = userInfoBean.getUserId();
                    // Every entry whose userId equals the tapped one gets isSelect true and all
                    // others get false, moving the highlight to the tapped row.
                    for (UserInfoBean item : userList) {
                        if (!item.getUserId().equals(selectedUserId)) {
                            item.isSelect = false;
                        } else {
                            item.isSelect = true;
                        }
                    }
                    accountListAdapter.notifyDataSetChanged();
                    //save new baseUrl
                    saveDomainOf(userInfoBean.getUserId());
                    uncryptedPsd = userInfoBean.uncryptedPsd;
                    loginAccount(userInfoBean.getLoginName(), uncryptedPsd);
                }
            } else {
                // In select mode the current account cannot be checked, so it can never be part of
                // a delete.
                if (userInfoBean.isSelect) {
                    return;
                }
                userInfoBean.setChecked(!userInfoBean.isChecked());
                accountListAdapter.notifyDataSetChanged();
                // Select-all counts as on only when every item is either the current account or
                // checked; for example, with A current, B checked and C unchecked, the loop stops
                // at C and leaves select-all off.
                boolean isCheckAll = true;
                for (UserInfoBean item : accountListAdapter.getUserList()) {
                    if (!(item.isSelect || item.isChecked())) {
                        isCheckAll = false;
                        Log.e(tag, "initData: " + item.getUserName() + item.isChecked());
                        break;
                    }
                }
                tvSelectAll.setText(isCheckAll ? R.string.deselect_all : R.string.select_all);
                checkAll.setChecked(isCheckAll);
            }
        });
    }

    /**
     * A null or empty saved password cannot be used for automatic login, so the domain is switched
     * back and the manual login screen opens instead.
     */
    private void loginAccount(String userName, final String password) {
        if (TextUtils.isEmpty(password)) {
            restoreCurrentDomain();
            startActivity(new Intent(this, PersonalLoginActivity.class));

        } else {
            // The presenter and its callback are built once and reused; each call only updates the
            // credentials and device fields before onStart2.
            if (null == presenter) {
                presenter = new LoginPresenter2();
                presenter.setCallback(new LoadCallback<UserLoginBean>() {
                    @Override
                    public void onStartLoad() {
                        viewProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(UserLoginBean result) {
                        viewProgress.setVisibility(View.GONE);
                        // Reads the field rather than a captured value because this callback is
                        // built only on the first login and would otherwise keep the first
                        // account's password.
                        handleLoginResult(result, SwitchAccountActivity.this.uncryptedPsd);
                    }

                    @Override
                    public void onFailed(boolean isNetWorkError, String errorString) {

                        viewProgress.setVisibility(View.GONE);
                        // The domain was already switched for the tapped account, so a failure
                        // switches back to the logged-in user's domain before sending the user to
                        // manual login.
                        restoreCurrentDomain();
                        startActivity(new Intent(SwitchAccountActivity.this, PersonalLoginActivity.class));
                        if (isNetWorkError) {
                            ToastUtils.show(errorString);
                        }
                    }
                });
            }

            presenter.setPassword(password);
            presenter.setUsername(userName);

            String imei = com.vondear.rxtool.g.c(this);
            // The phone id is set only when the lookup returns a non-empty value, while the device
            // code is always set.
            if (!TextUtils.isEmpty(imei)) {
                presenter.setPhoneId(imei);
            }
            presenter.setDeviceCode(com.vondear.rxtool.g.a());

            presenter.onStart2();
        }
    }

    private void restoreCurrentDomain() {
        saveDomainOf(UserInfoBean.getInstance(this).getUserId());
    }

    /**
     * Does nothing when no domain record is stored for userId; otherwise it saves the domain name
     * and both base URLs, then resets the ApiClient clients.
     */
    private void saveDomainOf(String userId) {
        DomainShortBean domain = DomainShortBean.getDomainShortBeanByUserId(userId);
        if (domain != null) {
            DeviceUtils.saveDomainName(domain.getDomainName());
            DeviceUtils.saveBaseUrl(domain.getBaseUrl());
            DeviceUtils.saveAppBaseUrl(domain.getAppBaseUrl());
            // reset clients
            ApiClient.resetClients();
        }
    }

    /**
     * The UserInfoBean and ContactOldBean tables are dropped and the session id is saved before
     * userType is checked, so a result with no usable user type still leaves the old local data
     * gone and simply returns.
     */
    private void handleLoginResult(UserLoginBean userLoginBean, String uncryptedPsd) {
        clearLocalTables();
        SharedPrefs.getInstance().setLoginHead(false);
        //save session
        UserLoginBean.UserResultBean userResultBean = userLoginBean.result;
        String sessionId = userResultBean.sessionId;
        SharedPrefs.getInstance().setSessionId(sessionId);
        List<UserLoginBean.UserResultBean.UserTypeBean> userType = userResultBean.userType;
        if (userType == null || userType.isEmpty()) {
            return;
        }
        if (userType.get(0) == null) {
            return;
        }
        // With more than one user type, each type becomes its own UserInfoBean carrying the plain
        // password and its MD5, and the whole list goes to SelectRoleActivity as a Serializable
        // extra under "arguments_one".
        if (userType.size() > 1) {
            List<UserInfoBean> userInfoBeans = new LinkedList<>();
            for (UserLoginBean.UserResultBean.UserTypeBean typeBean : userType) {
                UserInfoBean infoBean = UserInfoBean.covertToUserInfoBean(userResultBean, typeBean);
                infoBean.uncryptedPsd = uncryptedPsd;
                infoBean.setPassword(StringUtils.md5(uncryptedPsd));
                userInfoBeans.add(infoBean);
            }
            Intent intent = new Intent(SwitchAccountActivity.this, SelectRoleActivity.class);
            intent.putExtra("arguments_one", (Serializable) userInfoBeans);
            startActivity(intent);
        } else {
            UserInfoBean userInfoBean = UserInfoBean.covertToUserInfoBean(userResultBean, userType.get(0));
            saveAccountAndLogin(userInfoBean, uncryptedPsd);
        }
    }

    /**
     * Stores the plain password and its MD5 on the bean and saves it as the current user, then
     * sets up and starts the chat login, binds push with the bean's IM id and opens MainActivity;
     * the chat callbacks are empty, so their outcome does not change this flow.
     */
    private void saveAccountAndLogin(final UserInfoBean userInfoBean, final String uncryptedPsd) {

        userInfoBean.uncryptedPsd = uncryptedPsd;
        userInfoBean.setPassword(StringUtils.md5(uncryptedPsd));
        SharedPrefs.getInstance().setUserInfo(userInfoBean);

        CommonUtils.setupImAccount(userInfoBean);
        ChatLoginHelper.login(userInfoBean.getImUserId(), userInfoBean.getUserName(), new ChatLoginHelper.ImLoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
            }

            @Override
            public void onLoginFailed(int code, String info) {
            }
        });
        //push bind
        PushBinder.bindPushDevice(this, userInfoBean.getImUserId(userInfoBean.getUserId()));
        //enter main screen
        enterMainScreen(userInfoBean);
    }

    private void enterMainScreen(UserInfoBean userInfoBean) {
        CommonUtils.saveUserInfo(userInfoBean);

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * A drop failure is only printed, and the login flow carries on regardless.
     */
    private void clearLocalTables() {
        DbUtils dbUtils = DbUtilsProvider.getDbUtils();
        try {
            dbUtils.dropTable(UserInfoBean.class);
            dbUtils.dropTable(ContactOldBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares each entry with the stored current user's userId; exactly the matching entries end
     * up with isSelect true.
     */
    private void markCurrentAccount() {
        for (UserInfoBean userInfoBean : userList) {
            if (UserInfoBean.getInstance(this).getUserId().equals(userInfoBean.getUserId())) {
                userInfoBean.isSelect = true;
            } else {
                userInfoBean.isSelect = false;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.switch_account:
                Intent intent = new Intent(this, PersonalLoginActivity.class);
                intent.putExtra("fromType", 1);
                startActivity(intent);
                break;
            case R.id.current_account:
                finish();
                break;
            // Removes every checked item and writes the list back even when nothing was checked;
            // select mode is left only if something was removed, otherwise a toast asks the user
            // to pick accounts.
            case R.id.tv_delete:
                boolean isChecked = false;
                for (Iterator<UserInfoBean> iterator = userList.iterator(); iterator.hasNext(); ) {
                    UserInfoBean userBean = iterator.next();
                    if (userBean.isChecked()) {
                        iterator.remove();
                        isChecked = true;
                    }
                }
                SharedPrefs.getInstance().putList("account", userList);
                if (isChecked) {
                    showCheckBox = false;
                    accountListAdapter.setShowCheckBox(showCheckBox);
                    accountListAdapter.notifyDataSetChanged();
                    layoutSelectAll.setVisibility(View.GONE);
                    headerView.setText(R.id.header_right_txt_btn, R.string.select);
                    checkAll.setChecked(false);
                } else {
                    ToastUtils.createToast(this, "请选择需要删除的账号").show();
                }
                break;
            // Both the row and its label flip the select-all checkbox, then copy its new state to
            // every item except the current account.
            case R.id.select_layout:
            case R.id.tv_select_all:
                checkAll.setChecked(!checkAll.isChecked());
                for (UserInfoBean item : userList) {
                    if (item.isSelect) {
                        continue;
                    }
                    item.setChecked(checkAll.isChecked());
                    accountListAdapter.notifyDataSetChanged();
                }
                tvSelectAll.setText(checkAll.isChecked() ? R.string.deselect_all : R.string.select_all);

                break;
            default:
                break;
        }
    }
}
