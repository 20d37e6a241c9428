/*
 * Runs a login-state change chosen by the "actionType" extra, then closes itself. Value 0 closes
 * the open activities, logs out of JMessage and opens the login screen. Value 1 logs in to chat
 * again with the stored user and opens MainActivity.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.jpush.im.android.api.JMessageClient;

import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.ChatLoginHelper;
import com.galtalin.baselib.ActivityCollector;

public class LoginStateChangeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    /**
     * actionType参数取值为
     * 0：退出登录并跳转到登录页
     * 1：重新登录聊天并跳转到主页
     */
    private void handleIntent() {
        if (getIntent() != null) {
            // A missing extra defaults to 0, which logs the user out. Values other than 0 and 1
            // match no case, so nothing happens and this activity stays open.
            int actionType = getIntent().getIntExtra("actionType", 0);
            handleActionType(actionType);
        }
    }

    private void handleActionType(int actionType) {
        switch (actionType) {
            case 0:
                logoutToLogin();
                break;
            case 1:
                UserInfoBean bean = UserInfoBean.getInstance(this);
                // If no stored user is found, action 1 does nothing and this activity is not
                // finished.
                if (bean != null) {
                    JMessageClient.logout();
                    // The chat session is closed first and then started again with the stored IDs.
                    // The null argument means no result of the login is handled here.
                    ChatLoginHelper.login(bean.getImUserId(), bean.getUserName(), null);
                    ActivityCollector.getInstance().finishAll();
                    //重定向到MainActivity
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                break;
        }
    }

    private void logoutToLogin() {
        ActivityCollector.getInstance().finishAll();
        //退出极光登录
        JMessageClient.logout();
        //重定向到登录
        startActivity(new Intent(this, PersonalLoginActivity.class));
        finish();
    }
}
