/*
 * Lets the user pick a message-forwarding recipient by browsing the organization in a single
 * ListView. On start, DeptPresenter is asked for the current user's departments, and
 * showDepartments fills the list with an InstitutionListAdapter. Tapping a department loads its
 * users through DeptUserPresenter, and onDeptUsersLoaded swaps in a
 * TransmitMsgByOrganizationAdapter on the same list. Tapping a user looks up their IM account and
 * opens a user info dialog. onItemClick tells the two levels apart only by the type of the list's
 * current adapter.
 */
package jiguang.chat.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.ixsara.route.Router;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import jiguang.chat.R;
import jiguang.chat.adapter.InstitutionListAdapter;
import jiguang.chat.adapter.TransmitMsgByOrganizationAdapter;
import jiguang.chat.entity.AllDeptResult;
import jiguang.chat.entity.DepartmentInfoBean;
import jiguang.chat.entity.DeptUserBean;
import jiguang.chat.entity.InvitingUserBeanDataBean;
import jiguang.chat.presenter.DeptPresenter;
import jiguang.chat.presenter.DeptUserPresenter;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.utils.DialogUtils;
import jiguang.chat.utils.UserInfoHelper;

public class TransmitMsgByOrganizationalStructureActivity extends BaseActivity implements AdapterView.OnItemClickListener, DeptPresenter.DeptView, DeptUserPresenter.DeptUserListener {
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.lv_orgnization)
    ListView lvOrgnization;
    /**
     * Created once in initViews with this activity as its DeptView callback.
     */
    private DeptPresenter deptPresenter;
    /**
     * Created on the first department tap and reused; only its department id changes between
     * requests.
     */
    private DeptUserPresenter userPresenter;
    /**
     * Read from UserInfoHelper in initViews. It supplies the user and organization ids for the
     * department request, and the area code for IM user names.
     */
    private UserInfoBean currentUser;
    private InstitutionListAdapter deptAdapter;
    private TransmitMsgByOrganizationAdapter userAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_transmit_msg_by_organizational_structure;
    }

    @Override
    protected void initViews() {
        headerView.setText(R.id.header_title, "消息转发")
                .setOnClickListener(R.id.header_left_btn, v -> finish());
        lvOrgnization.setOnItemClickListener(this);
        currentUser = UserInfoHelper.getInstance(this).getUserInfo();
        if (deptPresenter == null) {
            deptPresenter = new DeptPresenter(this);
            deptPresenter.setCallback(this);
        }
        // The ids are set before onStart2 so that the request is for the current user's
        // organization.
        deptPresenter.setUserId(currentUser.getUserId());
        deptPresenter.setOrgId(currentUser.getOrgId());
        deptPresenter.onStart2();
    }

    @OnClick(R.id.tv_grade)
    public void onViewGradeClicked() {

    }

    @OnClick(R.id.iv_search)
    public void onViewClicked() {
        // Opens the user search page with from_type 4 through the app router.
        final Router router = Router.getInstance();
        router.buildRequest("huanet://www.huanet.cn/lemon/search_user")
                .withInt("from_type", 4)
                .navigate(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void showDepartments(AllDeptResult departments) {
        // A null result gets a "request to server failed" toast, and a false sign gets a fixed
        // "organization list failed" toast. In both cases the list is left as it was.
        if (departments == null) {
            ToastUtils.createToast(this, "请求服务器失败").show();
            return;
        }
        if (!departments.sign) {
            ToastUtils.createToast(this, "组织结构列表失败").show();
            return;
        }
        // Each successful result builds a new adapter rather than updating the old one.
        deptAdapter = new InstitutionListAdapter(departments.getDepartmentList(), this);
        lvOrgnization.setAdapter(deptAdapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While departments are shown, a tap loads that department's users. Otherwise the tapped
        // row is a user.
        if (parent.getAdapter() instanceof InstitutionListAdapter) {
            DepartmentInfoBean.LowDepartmentListBean item = (DepartmentInfoBean.LowDepartmentListBean) parent.getItemAtPosition(position);
            if (userPresenter == null) {
                userPresenter = new DeptUserPresenter(this);
                userPresenter.setListener(this);
            }
            userPresenter.setDepartmentId(item.getDepartmentId());
            userPresenter.onStart2();
        } else {
            InvitingUserBeanDataBean userBean = (InvitingUserBeanDataBean) parent.getItemAtPosition(position);
            // The IM user name is the area code, an underscore, then the user id: area "10" and
            // user "42" give "10_42". The dialog is shown only when the result code is zero.
            JMessageClient.getUserInfo(currentUser.getAreaCode() + "_" + userBean.userId, new GetUserInfoCallback() {
                @Override
                public void gotResult(int i, String s, UserInfo userInfo) {
                    // A non-zero result code or a missing user shows the SDK's message string as a
                    // toast instead of the dialog.
                    if (i != 0 || userInfo == null) {
                        ToastUtils.createToast(TransmitMsgByOrganizationalStructureActivity.this, s).show();
                        return;
                    }
                    // Opens the user info dialog for the resolved IM user, passing isTransmit
                    // through to it.
                    DialogUtils.showUserInfo(TransmitMsgByOrganizationalStructureActivity.this, isTransmit, true, null, null, null, userInfo);
                }
            });
        }
    }

    @Override
    public void onDeptUsersLoaded(DeptUserBean users) {
        // Same failure pattern as for departments, except that a false sign shows the server's own
        // msg.
        if (users == null) {
            ToastUtils.createToast(this, "请求服务器失败").show();
            return;
        }
        if (!users.sign) {
            ToastUtils.createToast(this, users.msg).show();
            return;
        }
        // Replacing the department adapter on the same ListView is what routes the next tap to the
        // user branch of onItemClick.
        userAdapter = new TransmitMsgByOrganizationAdapter(users.data, this);
        lvOrgnization.setAdapter(userAdapter);
    }
}
