/*
 * Lets a class manager hand the class admin role to another user, named by an 11-character login
 * name typed into a field. Once the field holds exactly 11 characters, a GetAdministratorPresenter
 * checks the name through its own anonymous callback and shows the server's message below the
 * field when the check fails. Pressing the transfer button starts a ClassJoinLoader with the class
 * id, group id and login name, and this activity is set as its callback. After a successful
 * transfer, a delayed message opens the main activity one second later. Both requests depend on
 * classInfo from the intent extra "arguments_one".
 */
package jiguang.chat.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtalin.baselib.ActivityCollector;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import jiguang.chat.R;
import jiguang.chat.entity.AdministratorInfoBean;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.presenter.ClassJoinLoader;
import jiguang.chat.presenter.GetAdministratorPresenter;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.entity.BaseResponse;

/**
 * 转让管理权限
 */
public class TransferMasterActivity extends BaseActivity<ClassJoinLoader>  implements BaseActivity.ActivityLoadListener,LoadCallback {
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.transfer_management_riht)
    TextView transferManagementRiht;
    @BindView(R.id.et_current_administrator)
    EditText etCurrentAdministrator;
    @BindView(R.id.new_adminstrator_info)
    TextView newAdminstratorInfo;

    /**
     * Created on the activity's thread, so handleMessage runs there. Any message, whatever its
     * content, opens the main activity by class name through ActivityCollector.
     */
    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityCollector.getInstance().openActivity(null, "com.ixsara.educationfuture.activity.MainActivity");
        }
    };


    /**
     * Read once in initViews. While it is null, neither the check nor the transfer request is
     * started.
     */
    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_management_riht;
    }

    @Override
    protected void initViews() {
        // Passes this activity to BaseActivity's onLoaded as its ActivityLoadListener.
        onLoaded(this);
        classInfo=getIntent().getParcelableExtra("arguments_one");
        headerView.setText(R.id.header_title, "转让管理员")
                .setOnClickListener(R.id.header_left_btn, v -> finish());
        // The 11-character cap is what lets the length test in onTextChanged act as a "field is
        // full" signal.
        etCurrentAdministrator.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(11)});
        // Moves the cursor to the end of any prefilled text.
        etCurrentAdministrator.setSelection(etCurrentAdministrator.getText().length());
        etCurrentAdministrator.addTextChangedListener(new TextWatcher() {//获取文本框的改变变量
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit that leaves exactly 11 characters starts a new check, for example
                // replacing one character of a full entry. Shorter input starts nothing and leaves
                // any earlier message shown.
                if(s.length()==11){
                    searchAdministrator();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 更改班超管理员的方法
     */
    @OnClick(R.id.transfer_management_riht)
    public void onViewClicked() {
        // An activated button makes the click do nothing. Below API 11, where isActivated does not
        // exist, the ternary yields false and the click always proceeds.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB?transferManagementRiht.isActivated():false) {
            return;
        }

        if(classInfo==null){
            return;
        }
        // A fresh loader replaces the presenter on every click. The login name is read at click
        // time, so it is not required to be 11 characters long or to have passed the check.
        presenter=new ClassJoinLoader(this);
        ((ClassJoinLoader) presenter).setCallback(this);
        ((ClassJoinLoader) presenter).setClassId(classInfo.classId);
        ((ClassJoinLoader) presenter).setClassGroupId(classInfo.groupId);
        ((ClassJoinLoader) presenter).setLoginName(etCurrentAdministrator.getText().toString());
        ((ClassJoinLoader) presenter).onStart2();
    }

    /**
     * Built on the first check and reused afterwards. Its callback is separate, so check results
     * never reach the transfer callbacks below.
     */
    private GetAdministratorPresenter adminChecker;
    private void searchAdministrator() {
        if (classInfo==null){
            return;
        }

        if (adminChecker==null) {
            adminChecker = new GetAdministratorPresenter(this);
            adminChecker.setCallback(new LoadCallback() {
                @Override
                public void onStartLoad() {
                    // While the check runs, the button shows a "checking whether the user exists"
                    // label with the busy flag set to true.
                    setTextAndState(transferManagementRiht,"检测输入用户是否存在...",true);
                }

                @Override
                public void onSuccess(Object o) {
                    handleResult((AdministratorInfoBean) o);
                }

                @Override
                public void onFailed(boolean showToast, String message) {
                    setTextAndState(transferManagementRiht, "转让管理员",false);
                    if (showToast) {
                        ToastUtils.show(message);
                    }
                }

                public void handleResult(AdministratorInfoBean bean) {
                    // When sign is false, bean.msg is shown below the field. When sign is true,
                    // the message is hidden with INVISIBLE, so its space is kept. Either way the
                    // button gets its normal label back.
                    if (!bean.sign) {
                        newAdminstratorInfo.setVisibility(View.VISIBLE);
                        newAdminstratorInfo.setText(bean.msg);
                        setTextAndState(transferManagementRiht, "转让管理员",false);
                    } else {
                        setTextAndState(transferManagementRiht, "转让管理员",false);
                        newAdminstratorInfo.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        // Set on every call so that a reused checker always looks up the current field text.
        adminChecker.setClassId(classInfo.classId);
        adminChecker.setLoginName(etCurrentAdministrator.getText().toString());
        adminChecker.onStart2();
    }
    @Override
    public void onStartLoad() {
        // Marks the button busy with a "transferring, please wait" label for the transfer request.
        setTextAndState(transferManagementRiht,"转让中，请稍等...",true);
    }

    public void onTransferSuccess(BaseResponse response) {
        setTextAndState(transferManagementRiht, "转让管理员",false);
        ToastUtils.show("转让成功");
        // Message 0 is delayed by 1000 ms, so the success toast can show before the main activity
        // opens.
        exitHandler.sendEmptyMessageDelayed(0,1000);//延时执行跳转

    }

    @Override
    public void onFailed(boolean showToast, String message) {
        setTextAndState(transferManagementRiht, "转让管理员",false);
        if (showToast) {
            ToastUtils.show(message);
        }
    }

    @Override
    public void onSuccess(Object o) {
        // The transfer result is expected to be a BaseResponse.
        onTransferSuccess((BaseResponse) o);
    }
    @Override
    public void onPageChanged(int position) {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exitHandler!=null){
            // Removing every pending message means that leaving within the one-second delay
            // cancels the jump to the main activity.
            exitHandler.removeCallbacksAndMessages(null);
        }
    }
}
