/*
 * Shows the signed-in user's class groups in a list and lets teachers ask to create a new class
 * group. onCreate reads the stored user, and ClassGroupPresenter reports back through
 * onGroupsLoaded, which builds the adapter on the first good result and swaps in new data after
 * that. The header's add button runs an identity check through ClassMasterPresenter; its result
 * either shows a refusal dialog, starts a create request through GetMasterInfoPresenter, or
 * reports that no more groups can be created. A successful create reloads the list. Sticky
 * SelectableItemBean events patch one matching row, and the sticky event is cleared when the
 * screen is destroyed.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.GroupListAdapter2;
import com.ixsara.educationfuture.bean.SelectableItemBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.ClassGroupPresenter;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.galtalin.baselib.utils.JsonUtils;
import com.galtalin.baselib.views.HeaderView;

import java.util.List;

import jiguang.chat.activity.ClassDetailsActivity;
import jiguang.chat.entity.CheckUserIdBean;
import jiguang.chat.entity.GroupListBean;
import jiguang.chat.entity.OrganizationInfoBean;
import jiguang.chat.entity.BaseResponse;
import jiguang.chat.presenter.ClassMasterPresenter;
import jiguang.chat.presenter.GetMasterInfoPresenter;
import jiguang.chat.utils.ToastUtils;
import jiguang.chat.view.CannotCreateGroupDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群组列表
 */
@Deprecated
public class GroupListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener,
        ClassGroupPresenter.GroupListCallback, ClassMasterPresenter.ClassMasterCallback,
        GetMasterInfoPresenter.MasterInfoCallback {

    private String activityTag = getClass().getSimpleName();

    // 头部控件
    @BindView(R.id.header_view)
    HeaderView headerView;
    // 班级/群组列表
    @BindView(R.id.rcy_group_list)
    RecyclerView rcyGroupList;

    /**
     * Created once in loadGroups and reused after a successful create, so a reload goes back
     * through onGroupsLoaded and replaces the adapter's data.
     */
    private ClassGroupPresenter groupListPresenter;
    private GroupListAdapter2 groupAdapter;
    private Unbinder unbinder;
    /**
     * Set in loadGroups. initHeader and both request presenters read it for the login type and the
     * user id.
     */
    private UserInfoBean userInfo;
    // 查询用户信息
    private ClassMasterPresenter checkUserPresenter;
    /**
     * Created lazily on the first refusal and kept for later refusals.
     */
    private CannotCreateGroupDialog cannotCreateDialog;
    // 创建群组
    private GetMasterInfoPresenter createGroupPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        unbinder = ButterKnife.bind(this);
        // loadGroups must run before initHeader, because initHeader reads userInfo, which is
        // assigned only inside loadGroups.
        loadGroups();
        initHeader();
    }

    /**
     * 加载群列表信息
     * */
    private void loadGroups() {
        userInfo = SharedPrefs.getInstance().getUserInfo();
        groupListPresenter = new ClassGroupPresenter(this, userInfo.getUserId());
        groupListPresenter.setListener(this);
        groupListPresenter.loadGroups();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus eventBus = EventBus.getDefault();
        // onStart runs again each time the screen comes back from the background, but
        // unregistering happens only in onDestroy. EventBus throws if a subscriber registers
        // twice, so this check is needed.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * 初始化头部
     * */
    private void initHeader() {
        // The add button is visible only when the login type is exactly "Teacher"
        // (case-sensitive). Putting the literal first makes a null type count as not a teacher
        // instead of throwing.
        headerView.setText(R.id.header_title, "群组")
                .setVisible(R.id.header_right_btn, "Teacher".equals
                        (userInfo.getLoginUserType()) ? View.VISIBLE : View.GONE)
                .setImageResource(R.id.header_right_btn, R.drawable.contact_icon_addgroup)
                .setOnClickListener(R.id.header_left_btn, v -> finish())
                .setOnClickListener(R.id.header_right_btn, v -> checkUserIdentity());
    }

    /**
     * 查询用户身份
     * */
    private void checkUserIdentity() {
        // The presenter is built once. The callback is set again on every tap before the identity
        // check starts.
        if (checkUserPresenter == null) {
            checkUserPresenter = new ClassMasterPresenter(this, userInfo.getUserId());
        }
        checkUserPresenter.setCallback(this);
        // 查询用户身份
        checkUserPresenter.onStart2();
    }

    /**
     * Because the subscription is sticky, an event posted before this screen registered is
     * delivered as soon as it registers. The handler runs on the main thread so it can update the
     * adapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SelectableItemBean itemBean) {
        // 粘性事件可能在群列表加载完成之前到达
        if (groupAdapter == null) {
            return;
        }
        List<GroupListBean.DataBean> data = groupAdapter.getData();
        // Only the first row whose id matches is updated. Its remark2 takes the item name,
        // isLocalPath takes the selected flag, and setData redraws that one row.
        for (int i = 0; i < data.size(); i++) {
            GroupListBean.DataBean group = data.get(i);
            if (group.id.equals(itemBean.id)) {
                group.remark2 = itemBean.name;
                group.isLocalPath = itemBean.selected;
                groupAdapter.setData(i, group);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (checkUserPresenter != null) {
            checkUserPresenter.onDestroy();
        }

        EventBus eventBus = EventBus.getDefault();
        // Removing the sticky event here stops a later instance of this screen from receiving the
        // same update again when it registers.
        SelectableItemBean itemBean = eventBus.getStickyEvent(SelectableItemBean.class);
        if (itemBean != null) {
            eventBus.removeStickyEvent(itemBean);
        }
        eventBus.unregister(this);
    }

    /**
     * 获取群列表数据的结果
     * */
    @Override
    public void onGroupsLoaded(GroupListBean response) {
        // A null response and sign == false both show the same failure toast and leave any list
        // already shown unchanged.
        if (response == null) {
            ToastUtils.showToast(this, "获取群列表信息失败");
        } else if (!response.sign) {
            ToastUtils.showToast(this, "获取群列表信息失败");
        } else if (groupAdapter == null) {
            groupAdapter = new GroupListAdapter2(R.layout.round_imag_just_text,
                    response.data);
            // If the bound views are already cleared, the new adapter is kept but is not attached
            // and gets no click listener.
            if (rcyGroupList == null) {return;}
            rcyGroupList.setLayoutManager(new LinearLayoutManager
                    (GroupListActivity.this));
            rcyGroupList.setAdapter(groupAdapter);
            groupAdapter.setOnItemClickListener(this);
        } else {
            // Later results, such as the reload after a create, replace the whole list instead of
            // appending to it.
            groupAdapter.setNewData(response.data);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Uses the adapter's data at the tapped position, so it follows any rows that sticky
        // events have changed.
        GroupListBean.DataBean group = groupAdapter.getData().get(position);
        Intent intent = new Intent(GroupListActivity.this,
                ClassDetailsActivity.class);
        // The display name joins grade and class names with no separator. For example, "Grade 3"
        // and "Class 2" become "Grade 3Class 2".
        intent.putExtra("arguments_one", OrganizationInfoBean.OrganizationInfo.ofClass(group.classid, group.gradename + group.classname, group.userCount));
        startActivity(intent);
    }

    /**
     * 查询当前用户身份的结果
     * */
    @Override
    public void getResult(CheckUserIdBean response) {
        if (response == null) {
            ToastUtils.showToast(this, "获取当前用户身份失败");
        } else if (!response.sign) {
            ToastUtils.showToast(this, "获取当前用户身份失败");
        } else if (response.sign) {
            // isMaster is checked first, so a zero opens the refusal dialog whatever isCreatCg is.
            // With isMaster 1 and isCreatCg 0 a create request starts. Any other isCreatCg value
            // means no further group can be made.
            if (response.isMaster == 0) {
                showCannotCreateDialog();
            } else if (response.isCreatCg == 0) {
                startCreateGroup();
            } else {
                ToastUtils.showToast(this, "当前无更多班级群可创建");
            }
        }
    }

    /**
     * 显示无法创建群组时的交互
     * */
    private void showCannotCreateDialog() {
        if (cannotCreateDialog == null) {
            cannotCreateDialog = new CannotCreateGroupDialog(currentActivity);
        }
        // The dialog is shown only if it is not already showing, so repeated taps do not try to
        // show it twice.
        if (!cannotCreateDialog.isShowing()) {
            cannotCreateDialog.show();
        }
    }

    /**
     * 申请创建群组
     * */
    private void startCreateGroup() {
        // Built lazily like the identity presenter, with the callback set again before each
        // request.
        if (createGroupPresenter == null) {
            createGroupPresenter = new GetMasterInfoPresenter(this, userInfo.getUserId());
        }
        createGroupPresenter.setCallback(this);
        // 发起创建群组的申请
        createGroupPresenter.onStart2();
    }

    /**
     * 申请创建群组的结果
     * */
    @Override
    public void getResult(String result) {
        // The raw result string is parsed here. A null parse result takes the same failure path as
        // sign == false.
        BaseResponse response = JsonUtils.fromJson(result, BaseResponse.class);
        if (response == null) {
            ToastUtils.showToast(this, "创建群组失败");
        } else if (!response.sign) {
            ToastUtils.showToast(this, "创建群组失败");
        } else if (response.sign) {
            // 重新获取群列表数据
            groupListPresenter.loadGroups();
        }
    }

}
