/*
 * Second step of a student identity form: it takes a student account and password, logs in through
 * LoginPresenter, and on success shows the returned student in a StudentInfoDialog. The fragment
 * registers itself as the presenter's load callback and as the host activity's progress listener.
 * A login can therefore start from the next-step button, the keyboard's next action, or a progress
 * event. Confirming the dialog copies the typed credentials and the passed-in mobile into the
 * returned student, then opens RecordParentsInfoFragment on the back stack. The stopped flag, set
 * by onStop and cleared by onStart, keeps progress events from logging in while the fragment is
 * not started.
 */
package com.ixsara.educationfuture.fragment;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.BaseActivity;
import com.ixsara.educationfuture.presenter.LoginPresenter;
import com.ixsara.educationfuture.widget.StudentInfoDialog;

import jiguang.chat.listener.SimpleTextWatcher;
import jiguang.chat.entity.FriendsBean;
import jiguang.chat.entity.PersonInfoBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.ToastUtils;

public class ImproveIdentityInformationTwo extends FragmentBase implements BaseActivity.ProgressListener, StudentInfoDialog.StudentInfoClickListener, LoadCallback {

    private LoginPresenter loginPresenter;
    /**
     * True between onStop and the next onStart; onProgress checks it before logging in.
     */
    private boolean stopped;
    private StudentInfoDialog studentInfoDialog;
    /**
     * Student returned by the last successful login; confirm writes into it, so showPersonInfo
     * must have set it first.
     */
    private FriendsBean studentInfo;
    /**
     * Phone number passed in under the arguments key "arguments_two"; it is copied into the
     * student on confirm.
     */
    private String mobile;

    @Override
    public void onSuccess(Object object) {
        // The cast expects a PersonInfoBean; any other result type throws ClassCastException here.
        showPersonInfo(((PersonInfoBean) object));
    }

    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_psd)
    EditText etPsd;
    @BindView(R.id.error_tip)
    TextView errorTip;
    @BindView(R.id.next_step)
    TextView tvNextStep;

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void init() {
        // Throws NullPointerException if the fragment was created without an arguments bundle.
        mobile = getArguments().getString("arguments_two");
        tvPage.setText("2");
        loginPresenter = new LoginPresenter(getActivity());
        loginPresenter.setCallback(this);
        ((BaseActivity) getActivity()).onLoaded(this);
        TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action returns true, so all actions are consumed, but only the next
                // action submits.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    submitLogin();
                }
                return true;
            }
        };
        etAccount.setOnEditorActionListener(listener);
        etPsd.setOnEditorActionListener(listener);

        setupTextView(tvNextStep,"下一步",true);
        etAccount.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Refreshes the next-step label on every edit, passing whether the account field
                // is now empty, which matches the true passed above for the empty start.
                setupTextView(tvNextStep,"下一步",s.length()==0);
            }
        });
    }

    @OnClick(R.id.fl_back)
    public void onFlBackClicked() {
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.next_step)
    public void onNextStepClicked() {
        submitLogin();
    }

    /**
     * Checks the account before the password, so with both empty only the account toast shows.
     * Values are trimmed, so whitespace-only input counts as empty, and the presenter receives the
     * trimmed text.
     */
    private void submitLogin() {
        if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
            ToastUtils.showToast(getActivity(),"请输入学生账号");
            return;
        }

        if (TextUtils.isEmpty(etPsd.getText().toString().trim())) {
            ToastUtils.showToast(getActivity(),"请输入密码");
            return;
        }

        loginPresenter.setUsername(etAccount.getText().toString().trim());
        loginPresenter.setPassword(etPsd.getText().toString().trim());
        // Logins started by the user ask the presenter to remember the credentials; the login
        // started from onProgress passes false.
        loginPresenter.setRemember(true);
        loginPresenter.login();
    }

    @Override
    public void onProgress(int progress) {
        // Logs in only while started and only when the password has non-whitespace text. Otherwise
        // the event is silently ignored, unlike submitLogin, and no check is made on the account
        // field.
        if ((etPsd == null || !TextUtils.isEmpty(etPsd.getText()) && !TextUtils.isEmpty(etPsd.getText().toString().trim())) && !stopped) {
            loginPresenter.setUsername(etAccount.getText().toString().trim());
            loginPresenter.setPassword(etPsd.getText().toString().trim());
            loginPresenter.setRemember(false);
            loginPresenter.login();
        }
    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onStop() {
        super.onStop();
        this.stopped = true;
    }

    @Override
    public void confirm(View view) {
        // Hides the name or error message left by showPersonInfo or onFailed.
        errorTip.setVisibility(View.GONE);
        studentInfo.loginName = etAccount.getText().toString().trim();
        studentInfo.studentPassword = etPsd.getText().toString().trim();
        studentInfo.mobile = mobile;

        FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
        RecordParentsInfoFragment fragment = new RecordParentsInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("arguments_one", studentInfo);
        bundle.putBoolean("arguments_two", false);
        fragment.setArguments(bundle);
        fragTransaction.replace(R.id.container, fragment);
        fragTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The back stack entry lets the back action return to this step.
        fragTransaction.addToBackStack(null);
        fragTransaction.commit();
    }

    @Override
    public void cancel(View view) {

    }

    /**
     * Does nothing once detached. The dialog is created once and reused; bindData runs on every
     * success so a repeated login refreshes it, and show is skipped while the dialog is already
     * open.
     */
    public void showPersonInfo(PersonInfoBean personInfo) {
        if (getActivity() == null) return;
        studentInfo = personInfo.result;
        errorTip.setVisibility(View.VISIBLE);
        errorTip.setText(studentInfo.userName);
        if (studentInfoDialog == null)
            studentInfoDialog = new StudentInfoDialog(getActivity());
        studentInfoDialog.bindData(studentInfo);
        studentInfoDialog.setOnItemClickListener(this);
        if (!studentInfoDialog.isShowing())
            studentInfoDialog.show();
    }
    @Override
    public void onFailed(boolean onFailureCalled, String message) {
        // The server or network message goes into the same tip view that shows the student's name
        // on success.
        if (getActivity() == null) return;
        errorTip.setVisibility(View.VISIBLE);
        errorTip.setText(message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_indentity_info_two;
    }
}
