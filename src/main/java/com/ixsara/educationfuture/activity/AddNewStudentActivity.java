/*
 * Lets a user link a student account by entering its login name and password. onCreate injects the
 * views, wires the back and finish buttons, and creates an AddChildPresenter carrying the current
 * user's id. The finish button validates both fields, hands the trimmed values to the presenter
 * and calls addChild. The presenter reports back through onChildAdded, which either shows a
 * failure toast or returns the new student data to the caller and closes.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.StudentInfoBean;
import com.ixsara.educationfuture.presenter.AddChildPresenter;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;

import jiguang.chat.utils.ToastUtils;

@ContentView(R.layout.activity_add_student)
public class AddNewStudentActivity extends BaseActivity implements View.OnClickListener, AddChildPresenter.OnChildAddedListener {
    @ViewInject(R.id.fl_back)
    FrameLayout backLayout;
    @ViewInject(R.id.et_account)
    EditText accountInput;
    @ViewInject(R.id.et_psd)
    EditText passwordInput;
    @ViewInject(R.id.finish_btn)
    TextView finishButton;
    @ViewInject(R.id.ll_input_psd_account)
    LinearLayout accountPanel;
    @ViewInject(R.id.ll_unlock_key)
    LinearLayout unlockKeyPanel;

    private AddChildPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        backLayout.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        presenter = new AddChildPresenter(this);
        presenter.setListener(this);
        presenter.setUserId(SharedPrefs.getInstance().getUserInfo().getUserId());

        // Only the account and password panel is shown; the unlock key panel stays hidden on this
        // screen.
        accountPanel.setVisibility(View.VISIBLE);
        unlockKeyPanel.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                this.finish();
                break;
            case R.id.finish_btn:
                // Inputs are trimmed before the check, so text made only of whitespace counts as
                // empty and stops the request with a toast.
                if (TextUtils.isEmpty(accountInput.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入学生账号");
                    return;
                }
                if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入密码");
                    return;
                }
                presenter.setStudentLoginName(accountInput.getText().toString().trim());
                presenter.setStudentPassword(passwordInput.getText().toString().trim());
                presenter.addChild();
                break;
        }
    }

    @Override
    public void onChildAdded(StudentInfoBean bean) {
        // A null bean shows a generic failure message, while a bean whose sign is false shows the
        // message it carries.
        if (bean == null) {
            ToastUtils.showToast(this, "添加新学生失败");
            return;
        }
        if (!bean.sign) {
            ToastUtils.showToast(this, bean.msg);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("arguments_one", (Serializable) bean.data);
        // The calling screen receives result code 1, with the student data under "arguments_one".
        setResult(1, intent);
        this.finish();
    }
}
