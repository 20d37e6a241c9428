package com.ixsara.educationfuture.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixsara.educationfuture.appconstant.MyApplication;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.netstate.NetWorkUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * Helpers shared by the login and account screens.
 */
public class CommonUtils {

    /**
     * Makes the user the current one: stored in SharedPrefs and as the only row of the
     * UserInfoBean table, which UserInfoBean.init reads back.
     */
    public static void saveUserInfo(UserInfoBean user) {
        SharedPrefs.getInstance().setUserInfo(user);
        DbUtils dbUtils = DbUtilsProvider.getDbUtils();
        try {
            dbUtils.dropTable(UserInfoBean.class);
            dbUtils.saveOrUpdate(user);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the user the current one, as saveUserInfo does, and keeps it among the accounts of
     * this phone (SharedPrefs.saveUser).
     */
    public static void saveUser(UserInfoBean user) {
        saveUserInfo(user);
        SharedPrefs.getInstance().saveUser(user);
    }

    /**
     * Ends the chat session of another account, so the chat login that follows is for this user.
     */
    public static void setupImAccount(UserInfoBean user) {
        UserInfo myInfo = JMessageClient.getMyInfo();
        if (myInfo != null && !user.getImUserId().equals(myInfo.getUserName())) {
            JMessageClient.logout();
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isNetworkConnected() {
        return NetWorkUtil.isNetworkAvailable(MyApplication.getInstance());
    }
}
