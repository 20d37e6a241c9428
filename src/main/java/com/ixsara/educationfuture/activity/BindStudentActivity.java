/*
 * Looks up a student by ID number and password, then binds the signed-in user to that student with
 * a chosen relationship. The next-step button checks the inputs and runs a LoginPresenter lookup
 * with remember set to true. onProgress runs the same lookup with remember set to false. A
 * successful lookup stores the student in the student field and shows the name. Only a lookup with
 * remember set to true opens the StudentInfoDialog. Its confirm sends the student id and a
 * relationship code through StudentRelationPresenter, posts a sticky EmptyBean on success and
 * closes the screen.
 */
package com.ixsara.educationfuture.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.PopupTextAdapter;
import com.ixsara.educationfuture.bean.EmptyBean;
import com.ixsara.educationfuture.presenter.LoginPresenter;
import com.ixsara.educationfuture.presenter.StudentRelationPresenter;
import com.ixsara.educationfuture.widget.StudentInfoDialog;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;
import com.vondear.rxtool.g;

import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.FriendsBean;
import jiguang.chat.entity.PersonInfoBean;
import jiguang.chat.presenter.LoadCallback;

import org.greenrobot.eventbus.EventBus;

public class BindStudentActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseActivity.ProgressListener, StudentInfoDialog.StudentInfoClickListener, LoadCallback {
    Unbinder binder;
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_psd)
    EditText etPsd;

    /**
     * Its remember flag also records which path started the lookup: true from the next-step
     * button, false from onProgress, and showStudentInfo reads it back.
     */
    private LoginPresenter presenter;
    private StudentInfoDialog studentInfoDialog;
    /**
     * Set only by showStudentInfo after a successful lookup; confirm reads its id, so binding
     * depends on that lookup having completed.
     */
    private FriendsBean student;
    @BindView(R.id.student_info)
    TextView studentInfo;
    @BindView(R.id.tv_relationship)
    TextView tvRelationship;
    @BindView(R.id.ll_relationship_with_kid)
    View selectRelationShip;
    private PopupWindow popupWindow;
    private View popupView;
    private ListView popupListView;
    private PopupTextAdapter relationshipAdapter;
    private StudentRelationPresenter bindPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_student);
        binder = ButterKnife.bind(this);
        initHeader();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new LoginPresenter(this);
        presenter.setCallback(this);
    }

    private void initHeader() {
        headerView.setText(R.id.header_title, "学生绑定")
                .setOnClickListener(R.id.header_left_btn, v -> finish());
        // Hands this activity to onLoaded as its ProgressListener; when onProgress is called it
        // repeats the lookup with remember false.
        onLoaded(this);
        initPopupWindow();
    }

    @OnClick(R.id.next_step)
    public void onViewClicked() {
        String accountStr = etAccount.getText().toString();
        String psdStr = etPsd.getText().toString();
        // The first failing check shows a toast and returns without sending anything; for example,
        // a 17-character account fails the length check with 身份证号错误.
        if (TextUtils.isEmpty(accountStr)) {
            ToastUtils.createToast(this, "账号不能为空").show();
            return;
        } else if (accountStr.length() < 18) {
            ToastUtils.createToast(this, "身份证号错误").show();
            return;
        } else if (TextUtils.isEmpty(psdStr)) {
            ToastUtils.createToast(this, "密码不能为空").show();
            return;
        } else if (tvRelationship.getText().toString().length() > 2) {
            ToastUtils.show("请选择您与孩子的关系");
            return;
        }
        // Remember is true here, which makes the success callback open the confirmation dialog.
        submitBind(true, accountStr, psdStr);
    }

    @OnClick(R.id.ll_relationship_with_kid)
    public void onSelectRelationShipClicked() {
        CharSequence[] items = getResources().getTextArray(R.array.relationship_with_kid);
        showRelationshipPopup(selectRelationShip, items);
    }

    private void initPopupWindow() {
        popupView = getLayoutInflater().inflate(R.layout.pop_item, null);
        popupListView = popupView.findViewById(R.id.lv_pop);
        float margins = getResources().getDimension(R.dimen.m40dp);
        // The popup width is the value returned by g.b(this) minus the m40dp dimension, truncated
        // to an int.
        int width = (int) (g.b(this) - margins);
        popupWindow = new PopupWindow(popupView, width, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // The list view itself replaces the inflated root as the popup content.
        popupWindow.setContentView(popupListView);
        popupWindow.setBackgroundDrawable(null);
        // Item clicks return to onItemClick, which copies the label and closes the popup.
        popupListView.setOnItemClickListener(this);
    }

    private void showRelationshipPopup(View root, CharSequence[] items) {
        // The adapter is created on the first open; later opens swap in the items and refresh.
        if (relationshipAdapter == null) {
            relationshipAdapter = new PopupTextAdapter(this, items);
            popupListView.setAdapter(relationshipAdapter);
        } else {
            relationshipAdapter.setItems(items);
            relationshipAdapter.notifyDataSetChanged();
        }
        // The same row click both opens and closes the popup.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(root);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binder != null) {
            binder.unbind();
        }
    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onProgress(int loadType) {
        String accountStr = etAccount.getText().toString();
        String psdStr = etPsd.getText().toString();
        // This path does nothing when either field is empty, and it shows no toast.
        if (TextUtils.isEmpty(accountStr) || TextUtils.isEmpty(psdStr)) {
            return;
        }
        submitBind(false, accountStr, psdStr);
    }

    /**
     * LoginPresenter's result comes back through this activity's onSuccess or onFailed, because
     * initPresenter registered it as the callback.
     */
    private void submitBind(boolean isRemember, String username, String password) {
        presenter.setUsername(username);
        presenter.setPassword(password);
        presenter.setRemember(isRemember);
        presenter.login();
    }

    @Override
    public void cancel(View v) {

    }

    @Override
    public void confirm(View v) {
        String s = tvRelationship.getText().toString();
        // Created on the first confirm and reused afterwards; its callback is separate from the
        // lookup callback the activity implements.
        if (bindPresenter == null) {
            bindPresenter = new StudentRelationPresenter();
            bindPresenter.setCallback(new LoadCallback() {
                @Override
                public void onStartLoad() {

                }

                @Override
                public void onSuccess(Object object) {
                    onBindSuccess(((CommonBooleanRespones) object));
                }

                @Override
                public void onFailed(boolean isRemember, String errorMessage) {
                    ToastUtils.show("绑定失败");
                }

                private void onBindSuccess(CommonBooleanRespones respones) {
                    // The event is sticky so that a subscriber registering later still receives
                    // it; the screen then closes.
                    EventBus.getDefault().postSticky(new EmptyBean());
                    ToastUtils.showError("绑定成功");
                    finish();
                }
            });
        }
        // The student must already be set by showStudentInfo, which is the only code that opens
        // this dialog.
        bindPresenter.setStudentId(getStudent().id);
        bindPresenter.setRelation(relationshipToCode(s));
        bindPresenter.onStart2();
    }

    /**
     * Maps the chosen label to a relation code: 母亲 gives "1", 父亲 gives "2", and any other text
     * keeps the default "3".
     */
    private String relationshipToCode(String stringValue) {
        String v = "3"; //其他


        switch (stringValue) {
            case "母亲":
                v = "1";
                break;
            case "父亲":
                v = "2";
                break;
        }
        return v;
    }

    public void setStudent(FriendsBean student) {
        this.student = student;
    }

    public FriendsBean getStudent() {
        return student;
    }

    public void showStudentInfo(PersonInfoBean bean) {
        FriendsBean student = bean.result;
        setStudent(student);
        studentInfo.setText(student.userName);
        // For a lookup started from onProgress, only the name text is updated and no dialog
        // appears.
        if (presenter.isRemember()) {
            if (studentInfoDialog == null) {
                studentInfoDialog = new StudentInfoDialog(this);
            }
            studentInfoDialog.bindData(student);
            // The dialog's cancel and confirm buttons call back into this activity.
            studentInfoDialog.setOnItemClickListener(BindStudentActivity.this);
            if (!studentInfoDialog.isShowing()) {
                studentInfoDialog.show();
            }
        }
    }

    @Override
    public void onSuccess(Object object) {
        showStudentInfo(((PersonInfoBean) object));
    }

    @Override
    public void onFailed(boolean isRemember, String errorMessage) {
        // A network-exception message is shown as 身份证号错误; any other error text is shown unchanged
        // in the student info line.
        if (errorMessage.equals("网络异常")) {
            studentInfo.setText("身份证号错误");
        } else {
            studentInfo.setText(errorMessage);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The label comes from the adapter's item array at the clicked position, so the list and
        // that array must stay in step.
        CharSequence[] data = relationshipAdapter.items;
        tvRelationship.setText(data[position]);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
