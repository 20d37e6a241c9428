/*
 * Lets a signed-in user add another role, and picks one of three input forms from the role type
 * passed in by the previous screen. A guardian enters a student account and password.
 * LoginPresenter checks them, then a StudentInfoDialog shows the student, and its confirm moves on
 * to RecordParentsInfoActivity. A teacher or executive enters a key that SchoolCodeChecker
 * validates; a valid key on a full submission leads to RegisterPresenter.register. The enabled
 * flag runs through both paths: true for a user submission, and false for the quiet re-check
 * onPageChanged runs, which only displays results.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.CheckVertifyCodeResponse;
import com.ixsara.educationfuture.bean.RegisterIdentifyInfoBean;
import com.ixsara.educationfuture.bean.SchoolInfoResponse;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.LoginPresenter;
import com.ixsara.educationfuture.presenter.RegisterPresenter;
import com.ixsara.educationfuture.presenter.SchoolCodeChecker;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.widget.StudentInfoDialog;

import jiguang.chat.entity.FriendsBean;
import jiguang.chat.entity.PersonInfoBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.ToastUtils;

/**
 * 新增角色页面
 */

public class CommitNewRoleActivity
        extends jiguang.chat.activity.BaseActivity
        implements StudentInfoDialog.StudentInfoClickListener, jiguang.chat.activity.BaseActivity.ActivityLoadListener {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.complete)
    TextView next_step;
    /**
     * Only the fields that match the role type are ever assigned and the others stay null;
     * onPageChanged relies on this to decide what to re-check.
     */
    private EditText accountEdit;
    private EditText passwordEdit;
    private EditText unlockKeyEdit;


    @BindView(R.id.tips)
    TextView tips;

    @BindView(R.id.error_tip)
    TextView errorTip;
    @BindView(R.id.tv_page)
    TextView pageIndex;
    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Role request from the previous screen; initView overwrites its mobile, which registration
     * later uses as both login name and phone.
     */
    private CheckVertifyCodeResponse.DataBean registerData;
    private LoginPresenter studentPresenter;
    private SchoolCodeChecker rolePresenter;
    private StudentInfoDialog studentInfoDialog;
    private FriendsBean studentInfo;
    /**
     * True between onStop and onStart; while it is set, onPageChanged skips its re-check.
     */
    private boolean stopped;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_commit_new_role;
    }

    @Override
    protected void initView() {

        setupButton(next_step, "下一步", false, true);
        registerData = (CheckVertifyCodeResponse.DataBean) getIntent().getSerializableExtra("arguments_one");
        pageIndex.setText("2");

        // The stored user's mobile replaces whatever the intent carried, so the new role is tied
        // to the signed-in account's number.
        if (registerData != null) {
            registerData.mobile = SharedPrefs.getInstance().getUserInfo().getMobile();
        }
        setupRoleInputs(registerData);
        setActivityLoadListener(this);
    }

    private void setupRoleInputs(CheckVertifyCodeResponse.DataBean data) {

        View v = getLayoutInflater().inflate(R.layout.input_account_psd,null);
        // The label 完成 is kept for teacher and executive; the guardian case resets it to 下一步
        // because that flow continues to another screen.
        next_step.setText("完成");
        TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's next action submits. The listener returns true for every
                // action, so others, such as done, are consumed with no effect.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    submitRole(data.type, true);
                }
                return true;
            }
        };

        // 教师创建，学生绑定
        String type = data.type == null ? "" : data.type;
        // An unknown or null type matches no case, so no form is added and all three edit fields
        // stay null.
        switch (type) {
            case "Guardian":
                showRoleView(v,"绑定学生信息", getResources().getString(R.string.statement5));
                v.findViewById(R.id.ll_input_psd_account).setVisibility(View.VISIBLE);
                v.findViewById(R.id.ll_unlock_key).setVisibility(View.GONE);
                accountEdit = (EditText) v.findViewById(R.id.et_account);
                passwordEdit = (EditText) v.findViewById(R.id.et_psd);
                studentPresenter = new LoginPresenter(this);
                next_step.setText("下一步");
                accountEdit.setOnEditorActionListener(listener);
                passwordEdit.setOnEditorActionListener(listener);
                break;
            case "Teacher":
                // Teacher and executive each inflate their own copy of the layout and use only its
                // key field.
                View v1 = getLayoutInflater().inflate(R.layout.input_account_psd, null);
                showRoleView(v1,"添加教师角色", getResources().getString(R.string.tips3));
                unlockKeyEdit = (EditText) v1.findViewById(R.id.tv_unlock_key);
                unlockKeyEdit.setHint(getResources().getString(R.string.unlock_key));
                rolePresenter = new SchoolCodeChecker(this);
                // Type 1 marks a teacher and 2 an executive; the success branch of
                // submitRegisterCode reads it back to decide between schoolId and unitId.
                rolePresenter.setType(1);
                unlockKeyEdit.setOnEditorActionListener(listener);
                break;
            case "Executive":
                View v2 = getLayoutInflater().inflate(R.layout.input_account_psd, null);
                showRoleView(v2,"添加教育机构人员角色", getResources().getString(R.string.tips2));
                unlockKeyEdit = (EditText) v2.findViewById(R.id.tv_unlock_key);
                unlockKeyEdit.setHint(getResources().getString(R.string.unlock_key1));
                rolePresenter = new SchoolCodeChecker(this);
                rolePresenter.setType(2);
                unlockKeyEdit.setOnEditorActionListener(listener);
                break;
        }
    }

    private void showRoleView(View v,String title,String tip) {

        tvTitle.setText(title);
        tips.setText(tip);
        container.addView(v);
    }

    @Override
    public void cancel(View but) {
    }


    @OnClick(R.id.fl_back)
    public void onFlBackClicked() {
        finish();
    }

    @OnClick(R.id.complete)
    public void onCompleteClicked() {
        // Full submission: enabled true lets a successful check go on to the dialog or to
        // registration.
        submitRole(registerData.type, true);

    }

    private void submitRole(String type, boolean enabled) {
        // The switch reads registerData.type, not the type argument, so both callers act on the
        // role the screen was opened with.
        String t = registerData.type == null ? "" : registerData.type;
        switch (t) {
            case "Guardian":
                // 学生角色，需要先检验学生账号是否有效
                String account = accountEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                Log.e("TAG", "register: " + account);
                // Validation stops at the first empty field with a toast, before any request is
                // made.
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showToast(CommitNewRoleActivity.this, "请输入学生账号");
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(CommitNewRoleActivity.this, "请输入密码");
                    return;
                }

                studentPresenter.setUsername(account);
                studentPresenter.setPassword(password);
                // The enabled flag is passed to the presenter as its remember setting.
                studentPresenter.setRemember(enabled);
                studentPresenter.setCallback(new LoadCallback() {
                    @Override
                    public void onStartLoad() {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        // The result is cast to PersonInfoBean; its result becomes studentInfo,
                        // which confirm later completes and forwards.
                        showStudentInfo((PersonInfoBean) data);
                    }

                    public void showStudentInfo(PersonInfoBean data) {
                        errorTip.setVisibility(View.VISIBLE);
                        errorTip.setText(data.result.userName);
                        studentInfo = data.result;
                        studentInfo.studentPassword = password;
                        // The dialog is created once and reused; later successes rebind its data
                        // and show it only if it is not already visible.
                        if (studentInfoDialog == null) {
                            studentInfoDialog = new StudentInfoDialog(CommitNewRoleActivity.this);
                        }
                        studentInfoDialog.bindData(studentInfo);
                        studentInfoDialog.setOnItemClickListener(CommitNewRoleActivity.this);
                        if (!studentInfoDialog.isShowing()) {
                            studentInfoDialog.show();
                        }
                    }

                    @Override
                    public void onFailed(boolean fromServer, String message) {
                        errorTip.setVisibility(View.VISIBLE);
                        errorTip.setText(message);
                    }
                });
                studentPresenter.login();
                break;
            case "Teacher":
            case "Executive":
                // Teacher and executive share one path; rolePresenter's type, set in
                // setupRoleInputs, tells them apart.
                submitRegisterCode(registerData.type,enabled);
                break;
            default:
                break;

        }
    }

    private void submitRegisterCode(String type,boolean enabled){

        // Expects unlockKeyEdit to have been created by the teacher or executive form.
        String schoolCode = unlockKeyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(schoolCode)) {
            ToastUtils.showToast(CommitNewRoleActivity.this, "请输入注册码");
            return;
        }

        rolePresenter.setSchoolCode(schoolCode);
        rolePresenter.setEnabled(enabled);
        rolePresenter.setCallback(new SchoolCodeChecker.SchoolCodeCallback() {
            @Override
            public void onResult(SchoolInfoResponse data) {
                // Outcomes, traced: no data on a quiet check shows nothing; no data on a
                // submission shows 验证失败; sign false on a submission shows tips1; any data on a
                // quiet check only previews names; otherwise registration starts.
                if (data == null && !rolePresenter.getEnabled()) {
                    return;
                }
                if (data == null && rolePresenter.getEnabled()) {
                    errorTip.setVisibility(View.VISIBLE);
                    errorTip.setText("验证失败");
                } else if (!data.sign && rolePresenter.getEnabled()) {
                    errorTip.setVisibility(View.VISIBLE);
                    errorTip.setText(getResources().getString(R.string.tips1));
                } else if (!rolePresenter.getEnabled()) {
                // 校验密钥有效性
                    if (!TextUtils.isEmpty(data.schoolName)) {
                        errorTip.setVisibility(View.VISIBLE);
                        errorTip.setText(data.schoolName);
                    }
                    if (!TextUtils.isEmpty(data.unitName)) {
                        errorTip.setVisibility(View.VISIBLE);
                        errorTip.setText(data.unitName);
                    }
                } else {
                    errorTip.setVisibility(View.GONE);
                    RegisterIdentifyInfoBean bean = new RegisterIdentifyInfoBean();
                    UserInfoBean info = SharedPrefs.getInstance().getUserInfo();
                    RegisterPresenter presenter = new RegisterPresenter(CommitNewRoleActivity.this,rolePresenter.getType());
                    // Type 1, a teacher, links the account to data.schoolId; any other type, here
                    // 2 for executive, links it to data.unitId.
                    if (rolePresenter.getType() == 1) {
                        bean.schoolId = data.schoolId;
                    } else {
                        bean.unitId = data.unitId;
                    }
                    bean.loginName = registerData.mobile;
                    bean.mobile = registerData.mobile;
                    // The new role gets the current account's mobile as login name and its stored
                    // plain password.
                    bean.password = info.uncryptedPsd;
                    // Falls back to the user name when no real name is stored.
                    bean.realName = TextUtils.isEmpty(info.realName) ? info.getUserName() : info.realName;
                    bean.schoolName = data.schoolName;
                    bean.regionCode = data.regionCode;
                    presenter.setRegisterBean(bean);
                    presenter.register();
                }
            }
        });
        rolePresenter.submit();
    }

    @Override
    public void onPageChanged(int role) {
        if (stopped){
            return;
        }
        // The guardian re-check is triggered by a non-empty password alone; submitRole still stops
        // with a toast if the account is empty.
        if (passwordEdit != null && !TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
            submitRole(registerData.type, false);
        }

        if (unlockKeyEdit != null && !TextUtils.isEmpty(unlockKeyEdit.getText().toString().trim())) {
            submitRegisterCode(registerData.type, false);
        }

    }

    @Override
    public void confirm(View btn) {
        // Runs from StudentInfoDialog, which is only shown after a successful student login, so
        // studentInfo and both guardian fields are set. Account and password are read again from
        // the fields in case they were edited after the check.
        String password = passwordEdit.getText().toString().trim();
        errorTip.setVisibility(View.GONE);
        studentInfo.loginName = accountEdit.getText().toString().trim();
        studentInfo.studentPassword = password;
        // A null registerData gives an empty mobile instead of a crash.
        studentInfo.mobile = registerData == null ? "" : registerData.mobile;
        Intent intent = new Intent(CommitNewRoleActivity.this, RecordParentsInfoActivity.class);
        intent.putExtra("arguments_one", studentInfo);
        intent.putExtra("arguments_two", true);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }
}
