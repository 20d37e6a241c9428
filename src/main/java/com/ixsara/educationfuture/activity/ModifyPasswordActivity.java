/*
 * Lets the user change their password. Each tap on complete reads the three fields and checks them
 * in order. The first failure is sent through messageHandler, which shows the tip and hides it 2.5
 * s later. When all checks pass, the old and new passwords go to a ChangePasswordPresenter that is
 * created once and reused. On success the new password is stored both as an MD5 hash and as plain
 * text in the user info, the login screen is opened, and this screen finishes.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.ChangePasswordPresenter;
import com.ixsara.educationfuture.util.CommonUtils;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.views.WhiteHeaderView;

import jiguang.chat.entity.CommonStringRespones;
import jiguang.chat.presenter.LoadCallback;

@ContentView(R.layout.activity_modify_password)
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.header_view)
    private WhiteHeaderView headerView;
    @ViewInject(R.id.old_password)
    private EditText oldPasswordEdit;
    @ViewInject(R.id.new_password)
    private EditText newPasswordEdit;
    @ViewInject(R.id.confirm_new_paw)
    private EditText confirmPasswordEdit;
    @ViewInject(R.id.complete)
    private Button completeButton;
    @ViewInject(R.id.tips)
    private TextView tipsView;
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    private ChangePasswordPresenter changePasswordPresenter;
    /**
     * Runs on the main thread and shares tipsView. Message 1 shows the String in msg.obj and
     * schedules message 2 for 2500 ms later. Message 2 hides the tip. Callers only ever post
     * message 1.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    tipsView.setVisibility(View.VISIBLE);
                    tipsView.setText((String) msg.obj);
                    messageHandler.sendEmptyMessageDelayed(2,2500);
                    break;
                case 2:
                    tipsView.setVisibility(View.GONE); //隐藏提示
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        completeButton.setOnClickListener(this);
        headerView.setText(R.id.header_title, R.string.edit_password)
                .setOnClickListener(R.id.header_left_btn, v -> finish());
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.retrievepaw_back:
                onBackPressed();
                break;
            case R.id.complete:
                // The values are trimmed before they are checked or sent, so leading and trailing
                // spaces never reach the request. They are stored in fields because the success
                // callback later reads newPassword.
                oldPassword = oldPasswordEdit.getText().toString().trim();
                newPassword = newPasswordEdit.getText().toString().trim();
                confirmPassword = confirmPasswordEdit.getText().toString().trim();

                // The checks run in a fixed order: old, new, confirm, then match. Only the first
                // failing check shows its tip, and the method returns before any request is sent.
                if(StringUtils.isEmpty(oldPassword)){
                    messageHandler.obtainMessage(1,"请输入原密码").sendToTarget();
                    return;
                }
                if(StringUtils.isEmpty(newPassword)){
                    messageHandler.obtainMessage(1,"请输入新密码").sendToTarget();
                    return;
                }
                if(StringUtils.isEmpty(confirmPassword)){
                    messageHandler.obtainMessage(1,"请输入确认密码").sendToTarget();
                    return;
                }
                // The comparison is exact and case-sensitive on the trimmed text, so "abc" and
                // "ABC" count as a mismatch.
                if(!confirmPassword.equals(newPassword)){
                    messageHandler.obtainMessage(1,getString(R.string.password_not_match_toast)).sendToTarget();
                    return;
                }
                submitPasswordChange();
                break;
        }
    }
    /**
     * 请求修改新密码
     */
    private void submitPasswordChange(){
        // The presenter and its callback are built only on the first submit. The callback reads
        // the newPassword field when the answer arrives, not the value captured at submit time.
        if(changePasswordPresenter==null){
            changePasswordPresenter = new ChangePasswordPresenter(this);
            changePasswordPresenter.setCallback(new LoadCallback() {
                @Override
                public void onStartLoad() {
                }

                @Override
                public void onSuccess(Object data) {
                    handleSuccess((CommonStringRespones) data);
                }
                // The response body is not used. The order is toast, then save (which also starts
                // the login screen), then finish.
                public void handleSuccess(CommonStringRespones commonStringRespones){
                    showToast("修改成功");
                    saveNewPassword(newPassword);
                    finish();
                }

                @Override
                public void onFailed(boolean isNetError, String message) {
                    // Only network errors reach the call below; any other failure shows nothing
                    // here.
                    if (isNetError) {
                        com.vondear.rxtool.a.a_2.a(message);
                    }
                }
            });
        }
        // Both passwords are set again on every submit because the presenter is reused. They must
        // be set before onStart2 so the request carries the current input.
        changePasswordPresenter.setNewPassword(newPassword);
        changePasswordPresenter.setOldPassword(oldPassword);
        changePasswordPresenter.onStart2();
    }
    /**
     * 修改新密码成功后切换保存的密码
     * @param newPsd
     */
    private void saveNewPassword(String newPsd){
        // The shared user info gets the MD5 of the new password plus the plain value in
        // uncryptedPsd. It is then written to SharedPrefs and also through
        // CommonUtils.saveUserInfo.
        UserInfoBean _userInfo = UserInfoBean.getInstance(currentActivity);
        _userInfo.setPassword(StringUtils.md5(newPsd));
        _userInfo.uncryptedPsd = newPsd;
        SharedPrefs.getInstance().setUserInfo(_userInfo);
        CommonUtils.saveUserInfo(_userInfo);

        // The login screen is started here, before the caller's finish(), so the user lands on it
        // after this screen closes.
        Intent intent = new Intent(this, PersonalLoginActivity.class);
        startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tip or hide message so the handler does not touch tipsView after the
        // activity is gone.
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;
    }
}
