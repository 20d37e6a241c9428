/*
 * Builds the drop-down menu for the chat home screen and routes each entry: adding a friend opens
 * an activity by class name, creating a group asks GetMasterInfoPresenter and answers through
 * getResult(String), and the work-group entry navigates through the router. showPop reads the
 * current user, shows the create-group row only for two role strings, dims the host activity to
 * 0.3 alpha and places the window at the top right. The dismiss listener set in setViewBehavior
 * brings the alpha back to 1.0. showPop needs the rows bound by setViewBehavior, and createGroup
 * needs the user that showPop stores.
 */
package jiguang.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixsara.route.Router;
import com.galtalin.baselib.utils.JsonUtils;
import com.galtalin.baselib.utils.StatusBarUtils2;

import jiguang.chat.R;
import jiguang.chat.entity.CheckUserIdBean;
import jiguang.chat.entity.BaseResponse;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.presenter.ClassMasterPresenter;
import jiguang.chat.presenter.GetMasterInfoPresenter;
import jiguang.chat.utils.ToastUtils;
import jiguang.chat.utils.UserInfoHelper;

/**
 * 聊天首页右上角点击后出现的popwindow
 */

public class ConversationPopWindow extends BasePopupWindow implements View.OnClickListener,
        ClassMasterPresenter.ClassMasterCallback, GetMasterInfoPresenter.MasterInfoCallback {

    private String TAG = getClass().getSimpleName();
    /**
     * Taken from the constructor's context by a cast, so the context must be an Activity or
     * construction throws ClassCastException.
     */
    private Activity activity;
    private LinearLayout ll_create_group;
    private LinearLayout rl_create_work_group;
    private ClassMasterPresenter checkUserIsMasterPresenter;
    private CreateGroupDialog createGroupDialog;
    private CannotCreateGroupDialog cannotCreateGroupDialog;
    private GetMasterInfoPresenter createGroupPresenter;
    /**
     * Set on each showPop call and read later by createGroup, so a create-group click depends on
     * the last showPop.
     */
    private UserInfoBean currentUserInfo;

    public ConversationPopWindow(int language, int questionType, Context context) {
        super(language, questionType, context);
        this.activity = (Activity) context;
    }

    @Override
    public int generateContentViewId() {
        return R.layout.drop_down_menu;
    }

    /**
     * Changes the alpha of the whole host window, not the popup. 0.3 dims it while the menu is
     * open and 1.0 restores it.
     */
    private void setAlpha(float val) {
        //设置activity显示的透明度
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = val;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    @Override
    public void setViewBehavior(View contentView) {
        LinearLayout rl_add_friends = (LinearLayout) contentView.findViewById(R.id.rl_add_friends);
        ll_create_group = (LinearLayout) contentView.findViewById(R.id.ll_create_group);
        rl_create_work_group = (LinearLayout) contentView.findViewById(R.id.rl_create_work_group);
        rl_add_friends.setOnClickListener(this);
        ll_create_group.setOnClickListener(this);
        rl_create_work_group.setOnClickListener(this);
        // Every dismiss path, whether an outside touch or the dismiss at the end of onClick, ends
        // here, so the dimming set in showPop is always undone.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //让activity的透明度还原
                setAlpha(1.0f);
            }
        });

    }

    @Override
    public void setExtraData(Object Extra) {

    }

    public void showPop(View anchor) {
        currentUserInfo = UserInfoHelper.getInstance(context).getUserInfo();
        // Only the role strings "Teacher" and "Executive" unlock the create-group row. Any other
        // value, including one the helper does not map, hides it.
        String roleType = UserInfoBean.generateRoleType(currentUserInfo.getLoginUserType());
        boolean isTeacher = ("Teacher".equals(roleType));
        boolean isCustomer = ("Executive".equals(roleType));

        if (isTeacher || isCustomer) {
            ll_create_group.setVisibility(View.VISIBLE);
        } else {
            ll_create_group.setVisibility(View.GONE);
        }

        setAlpha(0.3f);            //设置activity透明度
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));    //设置显示的背景
        // The check passes on every API level from 3 up, so outside taps always close the menu.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {        //设置点击外部消失
            this.setOutsideTouchable(true);
        }
        this.setFocusable(true);//设置菜单获得焦点

        int statusBarHeight = StatusBarUtils2.getStatusBarHeight(context);
        int m70dp = context.getResources().getDimensionPixelSize(R.dimen.m70dp);

        // The nested terms reduce to m70dp - statusBarHeight / 2 + 5, using integer division. For
        // example, a 210 px dimension and a 72 px status bar give 210 - 36 + 5 = 179 px from the
        // top.
        int y = m70dp - (m70dp - (m70dp - statusBarHeight)) / 2 + 5;

        showAtLocation(anchor,
                Gravity.TOP | Gravity.RIGHT,
                (int) context.getResources().getDimension(R.dimen.m6dp),
                y);
    }

    public void onFragmentDestroy() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_add_friends) {
            Intent intent = new Intent();
            intent.setClassName(activity.getPackageName(), "com.ixsara.educationfuture.chat.activity.AddFriendActivity");
            activity.startActivity(intent);
        } else if (id == R.id.ll_create_group) {
            createGroup();
        } else if (id == R.id.rl_create_work_group) {
            Router.getInstance().buildRequest("huanet://www.huanet.cn/lemon/work_group").navigate(activity);
        }
        // Runs for every click, including ids that match no branch, so the menu always closes and
        // the dismiss listener restores the alpha.
        dismiss();
    }

    /**
     * 创建群成功的提示框
     */
    private void showCreateGroupDialog() {
        // The dialog is created lazily and then reused. The isShowing check keeps a second success
        // message from stacking on an open one.
        if (createGroupDialog == null) {
            createGroupDialog = new CreateGroupDialog(activity);
        }
        if (!createGroupDialog.isShowing()) {
            createGroupDialog.show();
        }
    }

    /**
     * 创建群不成功的提示框
     */

    private void showCannotCreateGroupDialog() {
        // This dialog follows the same lazy, reuse-once pattern as the success dialog.
        if (cannotCreateGroupDialog == null) {
            cannotCreateGroupDialog = new CannotCreateGroupDialog(activity);
        }
        if (!cannotCreateGroupDialog.isShowing()) {
            cannotCreateGroupDialog.show();
        }
    }

    /**
     * 创建群按钮
     */
    private void createGroup() {
        if (createGroupPresenter == null) {
            // The presenter is built only once, with the user id current at the first click. Later
            // clicks reuse that id even if the stored user has changed since.
            createGroupPresenter = new GetMasterInfoPresenter((Activity) context, currentUserInfo.getUserId());
        }
        createGroupPresenter.setCallback(this);
        createGroupPresenter.onStart2();
    }

    private void checkUserId() {
        UserInfoBean userInfoBean = UserInfoHelper.getInstance(context).getUserInfo();
        if (checkUserIsMasterPresenter == null) {
            checkUserIsMasterPresenter = new ClassMasterPresenter(context);
        }
        checkUserIsMasterPresenter.setUserId(userInfoBean == null ? "" : userInfoBean.getUserId());
        checkUserIsMasterPresenter.setCallback(this);
        checkUserIsMasterPresenter.onStart2();
    }

    @Override
    public void getResult(String response) {
        // A body that fails to parse to null and a body whose sign flag is false both end with the
        // same failure toast. Only a true sign opens the success dialog.
        BaseResponse baseResponse = JsonUtils.fromJson(response, BaseResponse.class);
        if (baseResponse == null) {
            ToastUtils.showToast(context, "创建群组失败");
            return;
        }
        if (!baseResponse.sign) {
            ToastUtils.showToast(context, "创建群组失败");
            return;
        }

        if (baseResponse.sign) {
            showCreateGroupDialog();
        }
    }

    @Override
    public void getResult(CheckUserIdBean checkUserIdBean) {
        if (checkUserIdBean == null) {
            ToastUtils.showToast(context, "获取当前用户身份失败");
            return;
        }

        if (!checkUserIdBean.sign) {
            ToastUtils.showToast(context, "获取当前用户身份失败");
            return;
        }

        if (checkUserIdBean.sign) {
            if (checkUserIdBean.isMaster != 0) {
                int isCreatCg = checkUserIdBean.isCreatCg;
            }
        }
    }
}
