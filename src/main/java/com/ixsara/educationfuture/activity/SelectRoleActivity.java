/*
 * A role picker shown after sign-in: it lists the UserInfoBean roles passed in the intent,
 * preselects the first, and tells a UserLoginPresenter the role id each time the choice changes.
 * Pressing next calls verifyLogin with the phone id on an IO thread and handles the reply on the
 * main thread. On a SUCCESS reply with login allowed it fills the session fields on MyApplication,
 * stores the chosen user, binds push for it, stops YingYanService and opens MainActivity; other
 * outcomes show a toast and open PersonalLoginActivity.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.SelectRoleAdapter;
import com.ixsara.educationfuture.api.ApiClient;
import com.ixsara.educationfuture.appconstant.MyApplication;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.UserLoginPresenter;
import com.ixsara.educationfuture.push.PushBinder;
import com.ixsara.educationfuture.service.YingYanService;
import com.ixsara.educationfuture.util.CommonUtils;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vondear.rxtool.g;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.entity.UserLoginBean;
import jiguang.chat.entity.VerifyLoginBean;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.LoadCallback;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ContentView(R.layout.fragment_selected_role)
public class SelectRoleActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.lv_role)
    ListView roleList;
    @ViewInject(R.id.next_step)
    TextView nextStep;

    private SelectRoleAdapter roleAdapter;
    private UserInfoBean selectedUser;
    /**
     * Starts at 0, matching the first role that onCreate preselects.
     */
    private int selectedPosition;
    private UserLoginPresenter loginPresenter;
    private String tag = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before roleList and nextStep are used, since it is what assigns them.
        ViewUtils.inject(this);
        // The intent is expected to carry at least one role, since selectedUser is read below to
        // set the presenter's type id.
        List<UserInfoBean> userInfo = (List<UserInfoBean>) getIntent().getSerializableExtra("arguments_one");
        if (userInfo != null && !userInfo.isEmpty()) {
            selectedUser = userInfo.get(0);
            selectedUser.isSelect = true;
        }
        roleAdapter = new SelectRoleAdapter(this, userInfo);
        roleList.setAdapter(roleAdapter);
        roleList.setOnItemClickListener(this);
        nextStep.setOnClickListener(this);
        // setNestedScrollingEnabled exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            roleList.setNestedScrollingEnabled(false);
        }
        if (loginPresenter == null) {
            loginPresenter = new UserLoginPresenter(this);
            // Every callback body here is empty, so the presenter's result does not change this
            // screen.
            loginPresenter.setCallback(new LoadCallback<UserLoginBean>() {
                @Override
                public void onStartLoad() {

                }

                @Override
                public void onSuccess(UserLoginBean userLoginBean) {
                    handleLogin(userLoginBean);
                }

                @Override
                public void onFailed(boolean cancel, String info) {
                }

                public void handleLogin(UserLoginBean userLoginBean) {
                }

            });
        }
        loginPresenter.setTypeId(selectedUser.roleId);
        loginPresenter.onStart2();
    }

    @Override
    protected void initData() {
        setFinishOnResume(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the tapped role, clears the flag on the previously chosen row, then redraws the
        // list and tells the presenter the new role id.
        selectedUser = roleAdapter.list.get(position);
        selectedUser.isSelect = true;
        roleAdapter.list.get(selectedPosition).isSelect = false;
        selectedPosition = position;
        roleAdapter.bindData(roleAdapter.list);
        loginPresenter.setTypeId(selectedUser.roleId);
        loginPresenter.onStart2();
    }

    @Override
    public void onClick(View v) {
        // Next does nothing until a role has been chosen.
        if (selectedUser == null) return;
        login();
    }

    private void login() {

        String phoneId = g.c(getApplicationContext()); // 获取手机唯一标识

        Map<String, Object> params = new HashMap<>();
        // The phone identifier is the only request parameter for the login check.
        params.put("phoneId", phoneId);

        //登陆验证
        Subscription subscription = ApiClient.getInstance("normal").verifyLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<VerifyLoginBean>() {
                    @Override
                    public void onNext(VerifyLoginBean verifyLoginBean) {

                        handleVerify(verifyLoginBean);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    // A failed request shows a timeout message and opens the login screen; this
                    // activity stays on the back stack.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("登陆超时，请重新登陆");
                        startActivity(new Intent(SelectRoleActivity.this, PersonalLoginActivity.class));
                    }

                    public void handleVerify(VerifyLoginBean info) {
                        // Only "SUCCESS" and "REDIRECT" are handled; any other status leaves the
                        // screen as it is.
                        if (info.getStatus().equals("SUCCESS")) {
                            VerifyLoginBean.ResultBean result = info.getResult();
                            boolean isLogin = result.isIsLogin();

                            if (isLogin) {
                                // The session is reset before the new values are written, so no
                                // fields from an earlier session survive.
                                MyApplication.getInstance().resetSession();
                                MyApplication.sessionActive = result.isIsWhite();
                                MyApplication.sessionUserId = result.getUserId();
                                MyApplication.sessionToken = result.getViewUrl();

                                // The user is saved through CommonUtils only when the caller
                                // passed true under "arguments_two"; SharedPrefs is updated in
                                // every successful case.
                                if (getIntent().getBooleanExtra("arguments_two", false)) {
                                    CommonUtils.saveUser(selectedUser);
                                }
                                SharedPrefs.getInstance().setUserInfo(selectedUser);
                                // Push is bound to the IM user id derived from the chosen user's
                                // id.
                                PushBinder.bindPushDevice(SelectRoleActivity.this, selectedUser.getImUserId(selectedUser.getUserId()));
                                Intent intent = new Intent(SelectRoleActivity.this, YingYanService.class);
                                stopService(intent);
                                Intent startIntent = new Intent(SelectRoleActivity.this, MainActivity.class);
                                startActivity(startIntent);
                                finish();

                            } else {
                                // The server answered but does not allow login from this phone.
                                showToast("当前手机无登录权限1");
                                startActivity(new Intent(SelectRoleActivity.this, PersonalLoginActivity.class));
                            }

                        } else if (info.getStatus().equals("REDIRECT")) {
                            showToast("登陆超时，请重新登陆2");
                            startActivity(new Intent(SelectRoleActivity.this, PersonalLoginActivity.class));
                        }
                    }

                });
        // Handing the subscription to addSubscription ties it to the activity rather than leaving
        // it loose.
        addSubscription(subscription);
    }
}
