/*
 * Takes the login name or phone of a new administrator, looks that person up with
 * AdministratorChecker and, once confirmed in NewAdministratorInfoDialog, transfers the
 * administrator right through TransferMasterPresenter. The intent extras "arguments_one" and
 * "arguments_two" supply the group id and class id that both presenters use. The button press
 * searches with the dialog flag set, and onProgress repeats the search with it cleared. When the
 * result arrives, the flag is read back with getAdmin to decide whether to show the dialog. A
 * successful transfer finishes the activity stack back to CirclesOfFriendsActivity.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.presenter.AdministratorChecker;
import com.ixsara.educationfuture.presenter.TransferMasterPresenter;
import com.ixsara.educationfuture.widget.NewAdministratorInfoDialog;
import com.galtalin.baselib.ActivityCollector;
import com.galtalin.baselib.views.HeaderView;
import com.galtalin.baselib.views.ToastUtils;

import jiguang.chat.entity.AdministratorInfoBean;

/**
 * Implements four callbacks: progress from BaseActivity, the lookup and transfer results, and the
 * dialog's confirm and cancel.
 */
@Deprecated
public class TransferManagmentRightActivity extends BaseActivity implements BaseActivity.ProgressListener,
        TransferMasterPresenter.TransferMasterCallback,
        AdministratorChecker.AdminCheckCallback, NewAdministratorInfoDialog.AdministratorInfoClickListener {
    @BindView(R.id.header_view)
    HeaderView headerView;
    @BindView(R.id.et_current_administrator)
    EditText etCurrentAdministrator;
    @BindView(R.id.new_adminstrator_info)
    TextView newAdminstratorInfo;
    Unbinder unbinder;
    /**
     * Group id from "arguments_one"; used only by the transfer, as setGroupId.
     */
    private String argumentOne;
    /**
     * Class id from "arguments_two"; used by both the lookup and the transfer.
     */
    private String argumentTwo;
    private AdministratorChecker searchPresenter;
    private NewAdministratorInfoDialog infoDialog;
    private TransferMasterPresenter transferPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_management_riht);
        // Binding has to come before initHeader, which uses headerView; the returned Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this);
        initHeader();
        readIntentArguments();
    }

    private void readIntentArguments() {
        Intent intent = getIntent();
        argumentOne = intent.getStringExtra("arguments_one");
        argumentTwo = intent.getStringExtra("arguments_two");
    }

    private void initHeader() {
        headerView.setText(R.id.header_title, "转让管理员")
                .setOnClickListener(R.id.header_left_btn, v -> finish());
        // Passes this activity as BaseActivity's ProgressListener, whose onProgress re-runs the
        // lookup without the dialog.
        onLoaded((BaseActivity.ProgressListener) this);
    }

    @OnClick(R.id.transfer_management_riht)
    public void onViewClicked() {
        String loginName = etCurrentAdministrator.getText().toString();
        if (TextUtils.isEmpty(loginName)) {
            ToastUtils.createToast(this, "请输入新管理员的手机或登录账号").show();
            return;
        }
        searchAdministrator(loginName, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Ignores the progress value; with a non-empty name it repeats the lookup with the dialog flag
     * off, so the info text refreshes without opening the dialog.
     */
    @Override
    public void onProgress(int progress) {
        String loginName = etCurrentAdministrator.getText().toString();
        if (TextUtils.isEmpty(loginName)) {
            return;
        }
        searchAdministrator(loginName, false);
    }

    /**
     * The checker is created once, and each call overwrites the name, class id and dialog flag
     * before checking, so the latest call's settings are the ones used.
     */
    private void searchAdministrator(String loginName, boolean needShowDialog) {
        if (null == searchPresenter) {
            searchPresenter = new AdministratorChecker(this);
            searchPresenter.setCallback(this);
        }

        searchPresenter.setLoginName(loginName);
        searchPresenter.setClassId(argumentTwo);
        searchPresenter.setAdmin(needShowDialog);

        searchPresenter.checkAdministrator();
    }

    @Override
    public void onResult(AdministratorInfoBean adminInfo) {
        if (null == adminInfo) {
            newAdminstratorInfo.setText("获取新管理员信息失败");
        } else {
            if (!adminInfo.sign) {
                newAdminstratorInfo.setText(adminInfo.msg);
            } else {
                if (adminInfo.sign) {
                    newAdminstratorInfo.setText(adminInfo.REALNAME + " " + adminInfo.SCHOOLNAME);
                    if (searchPresenter.getAdmin()) {
                        //show dialog
                        if (null == infoDialog) {
                            infoDialog = new NewAdministratorInfoDialog(this);
                            infoDialog.setOnItemClickListener(this);
                            infoDialog.show();
                        } else {
                            if (!infoDialog.isShowing()) {
                                infoDialog.show();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The name is read from the field again at confirm time, so any edit made after the lookup is
     * what gets transferred.
     */
    @Override
    public void confirm(View view) {
        String loginName = etCurrentAdministrator.getText().toString();

        if (null == transferPresenter) {
            transferPresenter = new TransferMasterPresenter(this);
            transferPresenter.setCallback(this);
        }

        transferPresenter.setClassId(argumentTwo);
        transferPresenter.setGroupId(argumentOne);
        transferPresenter.setLoginName(loginName);

        transferPresenter.transferMaster();
    }

    @Override
    public void cancel(View view) {
    }

    /**
     * A success shows a toast and finishes the stack down to CirclesOfFriendsActivity; a null
     * result or sign false keeps this screen open with a failure toast.
     */
    @Override
    public void onResult(BaseResponse2 result) {

        if (null == result) {
            ToastUtils.createToast(this, "转让失败").show();
        } else {
            if (!result.sign) {
                ToastUtils.createToast(this, result.msg).show();
            } else {
                if (result.sign) {
                    ToastUtils.makeToast(this, "转让成功");
                    ActivityCollector.getInstance().finishTo(CirclesOfFriendsActivity.class, (Class) null);
                }
            }
        }
    }
}
