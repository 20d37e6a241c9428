/*
 * Shows the settings screen, where one row opens SwitchAccountActivity and the other asks for
 * confirmation before logging out. On confirm, onConfirm drops the local user and contact tables
 * and logs out of the JMessage IM client. It then clears the stored user info and opens the login
 * screen in a fresh task.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.jpush.im.android.api.JMessageClient;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.ContactOldBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.DbUtilsProvider;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.widget.CommonDialogFragment;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.views.HeaderView;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements View.OnClickListener, CommonDialogFragment.OnConfirmListener {


    @ViewInject(R.id.header_view)
    private HeaderView headerView;
    @ViewInject(R.id.switch_account)
    private LinearLayout switchAccountLayout;
    @ViewInject(R.id.exit_account)
    private LinearLayout exitAccountLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        headerView.setText(R.id.header_title, "设置").setOnClickListener(R.id.header_left_btn, v -> finish());
        switchAccountLayout.setOnClickListener(this);
        exitAccountLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_account:
                Intent intent = new Intent(SettingActivity.this, SwitchAccountActivity.class);
                // The integer extra "isShow" is read by SwitchAccountActivity, which decides what
                // 0 means.
                intent.putExtra("isShow", 0);
                startActivity(intent);
                break;
            case R.id.exit_account:
                showExitDialog();
                break;

        }
    }


    private void showExitDialog() {
        CommonDialogFragment dialog = CommonDialogFragment.newInstance("你确定退出该账号？", "否", "是", "");
        // Registers this activity as the dialog's confirm listener, so the dialog can call back
        // onConfirm.
        dialog.setListener(this);
        dialog.show(getFragmentManager(), "");
    }

    @Override
    public void onConfirm(boolean b) {
        clearLocalData();
        JMessageClient.logout();
        SharedPrefs.getInstance().setUserInfo((UserInfoBean) null);
        Intent loginIntent = new Intent(SettingActivity.this, PersonalLoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, so Back from the
        // login screen cannot return to logged-in screens.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        finish();
    }

    private void clearLocalData() {
        DbUtils dbUtils = DbUtilsProvider.getDbUtils();
        // If the first drop throws, the second is skipped. The exception is only printed, so
        // onConfirm still logs out and navigates.
        try {
            dbUtils.dropTable(UserInfoBean.class);
            dbUtils.dropTable(ContactOldBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
