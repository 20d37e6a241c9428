/*
 * Shows a group's details: name and school, a paged banner strip with dots, a short member grid,
 * and a per-user "pinned" switch. onCreate reads the group, an optional preloaded member list and
 * a manage flag from the intent. It starts a banner load and either shows the preloaded members or
 * requests them from the network. Presenter callbacks store the lists and refresh the pager and
 * grid; the grid holds at most four members, plus an "add" cell for managers. Pinned groups are
 * kept as a per-user list of ids in SharedPrefs. Buttons shown only to managers open the transfer
 * screen and trigger a member update request, and EventBus stays registered from onStart to
 * onDestroy.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.GroupHeaderAdapter;
import com.ixsara.educationfuture.adapter.GroupMemberAdapter;
import com.ixsara.educationfuture.bean.GroupBannerListBean;
import com.ixsara.educationfuture.bean.GroupMemberBean;
import com.ixsara.educationfuture.bean.GroupMembersBean;
import com.ixsara.educationfuture.bean.ReservedBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.GroupBannerPresenter;
import com.ixsara.educationfuture.presenter.GroupInfoPresenter;
import com.ixsara.educationfuture.presenter.GroupMembersPresenter;
import com.ixsara.educationfuture.presenter.PagePointController;
import com.ixsara.educationfuture.util.ScreenUtils;
import com.ixsara.educationfuture.util.SharedPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.BaseResult;
import jiguang.chat.entity.GroupListBean;
import jiguang.chat.view.MyGridView;

import com.galtalin.baselib.views.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class GroupDetailsActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, GroupHeaderAdapter.OnPageItemClickListener, GroupBannerPresenter.GroupBannerCallback, GroupMembersPresenter.GroupMembersCallback {


    @BindView(R.id.group_photo)
    ImageView groupPhoto;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.org_name)
    TextView orgName;
    @BindView(R.id.gv_members)
    MyGridView gvMembers;
    @BindView(R.id.members_num)
    TextView membersNum;
    @BindView(R.id.group_photoes)
    ViewPager groupPhotoes;
    @BindView(R.id.ll_page_point)
    LinearLayout llPagePoint;
    @BindView(R.id.top_group_switch)
    ImageView topGroupSwitch;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.transfer_management_riht)
    FrameLayout transferManagementRiht;
    @BindView(R.id.rl_check_members)
    RelativeLayout rlCheckMembers;
    @BindView(R.id.update_class_member)
    TextView updateClassMember;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;

    private String className = this.getClass().getSimpleName();

    /**
     * Last banner list loaded; passed to the album screen and possibly null before the first
     * successful load.
     */
    private List<GroupBannerListBean.DataBean> bannerList;
    /**
     * Full member list; the grid shows only its first four entries, while the count label uses its
     * full size.
     */
    private List<GroupMemberBean> memberList;
    /**
     * Preloaded members from the "arguments_three" extra; when it or its data is null, members are
     * fetched instead.
     */
    private GroupMembersBean membersData;

    /**
     * Read at the end of initData5 and used by initViews and the pin switch, so initData5 must run
     * first.
     */
    private UserInfoBean userInfo;

    private GroupMembersPresenter membersPresenter;
    private GroupBannerPresenter bannerPresenter;
    private GroupInfoPresenter updatePresenter;

    private PagePointController pagePointController;
    private GroupHeaderAdapter bannerAdapter;
    private GroupMemberAdapter membersAdapter;

    /**
     * bind must come before initData5, because preloaded members go straight to refreshMemberGrid,
     * which writes to bound views. initData5 must come before initViews, which reads groupInfo,
     * canManage and userInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_group_details);
        unbinder = ButterKnife.bind(this);
        initData5();
        initViews();

    }

    /**
     * onStart runs again each time the activity returns to the foreground, and EventBus throws
     * when the same subscriber registers twice, hence the check.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private Unbinder unbinder;
    /**
     * Null when the "arguments_one" extra is absent; most uses then fall back to an empty id.
     */
    private GroupListBean.DataBean groupInfo;
    private boolean canManage;
    private boolean groupMissing;

    /**
     * With preloaded data, no member request is sent: membersData.data goes directly to the grid.
     */
    private void initData5() {
        groupInfo = (GroupListBean.DataBean) getIntent().getSerializableExtra("arguments_one");
        membersData = getIntent().getParcelableExtra("arguments_three");
        canManage = getIntent().getBooleanExtra("arguments_two", false);
        groupMissing = groupInfo == null;

        bannerPresenter = new GroupBannerPresenter(this, groupMissing ? "" : groupInfo.id, false);
        bannerPresenter.setListener(this);
        bannerPresenter.loadBanner();

        if (membersData == null || membersData.data == null) {
            loadMembers();
        } else {
            setMembers(membersData.data);
            refreshMemberGrid();
        }

        userInfo = SharedPrefs.getInstance().getUserInfo();
    }

    /**
     * The presenter is built on first use and reused. It is called from initData5, from the sticky
     * event, and after a successful member update.
     */
    private void loadMembers() {
        if (membersPresenter == null) {
            membersPresenter = new GroupMembersPresenter(this, groupInfo == null ? "" : groupInfo.id, false);
            membersPresenter.setListener(this);
        }
        membersPresenter.loadMembers();
    }

    private void initViews() {
        groupName.setText(groupMissing ? "" : groupInfo.gradename + groupInfo.classname);
        orgName.setText(groupMissing ? "" : groupInfo.schoolname);
        transferManagementRiht.setVisibility(canManage ? View.VISIBLE : View.GONE);
        updateClassMember.setVisibility(canManage ? View.VISIBLE : View.GONE);

        // The horizontal spacing is a quarter of the width left after the two dimensions. For
        // example, a 1080px screen with the dimensions at 750px and 60px gives 270 / 4 = 67px.
        ScreenUtils.init(this);
        int itemSpace = ScreenUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.m250dp) -
                getResources().getDimensionPixelSize(R.dimen.m20dp);
        gvMembers.setHorizontalSpacing(itemSpace / 4);
        gvMembers.setOnItemClickListener(this);

        List<String> groups = SharedPrefs.getInstance().getGroupList(userInfo.getUserId());
        // The switch shows "on" only when a group exists and its id is in this user's stored list.
        boolean isOn = !groupMissing && groups.contains(groupInfo.id);
        topGroupSwitch.setBackgroundResource(isOn ? R.drawable.turn_on : R.drawable.turn_off);

    }

    @OnClick(R.id.group_photo)
    public void onGroupPhotoClicked() {
        openAlbum();
    }

    /**
     * Non-managers' taps are ignored. The album returns result code 1 to trigger a banner reload
     * in onActivityResult.
     */
    private void openAlbum() {
        if (!canManage) return;
        Intent intent = new Intent(this, GroupAlbumActivity.class);
        intent.putExtra("arguments_one", (Serializable) getBanners());
        intent.putExtra("arguments_two", groupInfo == null ? "" : groupInfo.id);
        intent.putExtra("arguments_three", groupInfo == null ? "" : groupInfo.classid);

        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.close)
    public void onCloseClicked() {
        finish();
    }

    /**
     * GroupMemberActivity loads the members itself, for the group its ClassInfo names; managers
     * may remove them there.
     */
    @OnClick(R.id.rl_check_members)
    public void onRlCheckMembersClicked() {
        Intent intent = new Intent(this, GroupMemberActivity.class);
        // Only groupId is filled in; the member screen loads the rest from it.
        ClassInfoBean.ClassInfoDetails.ClassInfo classInfo = new ClassInfoBean.ClassInfoDetails.ClassInfo();
        classInfo.groupId = groupInfo == null ? "" : groupInfo.id;
        intent.putExtra("arguments_one", classInfo);
        intent.putExtra("arguments_two", canManage);
        startActivity(intent);
    }

    @OnClick(R.id.rl_gallery)
    public void onRlGalleryClicked() {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("arguments_one", groupInfo == null ? "" : groupInfo.id);
        startActivity(intent);
    }

    /**
     * Toggles the group id in the user's pinned list, then saves it. For example, with list [a]
     * and id a, isOn is true, so a is removed, the switch shows turn_off, and [] is stored.
     */
    @OnClick(R.id.top_group_switch)
    public void onTopGroupSwitchClicked() {
        if (groupMissing) return;
        boolean isOn;
        SharedPrefs prefs;
        String id;
        List<String> groups;

        prefs = SharedPrefs.getInstance();
        groups = prefs.getGroupList(userInfo.getUserId());

        id = groupInfo.id;
        isOn = groups.contains(id);

        if (isOn) {
            groups.remove(id);
        } else {
            groups.add(id);
        }

        // The drawable is chosen from the state before the toggle, so the old "on" now shows
        // turn_off.
        topGroupSwitch.setBackgroundResource(isOn ? R.drawable.turn_off : R.drawable.turn_on);
        prefs.putGroupList(userInfo.getUserId(), groups);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();

        // A sticky ReservedBean is removed here so later subscribers do not receive it on
        // registration.
        ReservedBean reservedBean = EventBus.getDefault().getStickyEvent(ReservedBean.class);
        if (reservedBean != null) EventBus.getDefault().removeStickyEvent(reservedBean);

        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, an event posted before registration is delivered at
     * registration and still reloads the members.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EmptyPlaceholder placeholder) {
        loadMembers();
    }

    /**
     * position indexes the trimmed grid list built in refreshMemberGrid, so for managers the last
     * position is the placeholder; taps on real members do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // -2 marks the "add member" placeholder item
        if (membersAdapter.list.get(position).role == -2) {
            Intent intent = new Intent(this, SelectUserToJoinActivity.class);
            intent.putExtra("arguments_one", groupMissing ? "" : groupInfo.id);
            intent.putExtra("arguments_two", groupMissing ? "" : groupInfo.classid);
            startActivity(intent);
        }
    }

    @Override
    public void onBannerLoaded(GroupBannerListBean bean) {
        // Null or unsuccessful results leave the current banners unchanged.
        if (bean == null) return;
        if (!bean.sign) return;

        groupPhotoes.setVisibility(bean.data == null || bean.data.isEmpty() ? View.GONE : View.VISIBLE);

        setBanners(bean.data);
        showBanners(bean);
    }

    /**
     * The first call creates the adapter and the dot controller with the banner count; later calls
     * pass the new data and count instead. The dots are rebuilt in both cases, and a null or empty
     * list gives a count of 0 and a hidden pager.
     */
    private void showBanners(GroupBannerListBean bean) {
        groupPhotoes.setVisibility(bean.data == null || bean.data.isEmpty() ? View.GONE : View.VISIBLE);
        if (bannerAdapter == null) {
            bannerAdapter = new GroupHeaderAdapter(bean.data, this);
            groupPhotoes.setAdapter(bannerAdapter);
            bannerAdapter.setOnItemClickListener(this);
            pagePointController = new PagePointController(this, groupPhotoes, llPagePoint, bean.data == null ? 0 : bean.data.size());
        } else {
            bannerAdapter.setData(bean.data);
            pagePointController.setCount(bean.data == null ? 0 : bean.data.size());
        }
        pagePointController.buildDots();
    }

    public void setBanners(List<GroupBannerListBean.DataBean> list) {
        bannerList = list;
    }

    public List<GroupBannerListBean.DataBean> getBanners() {
        return bannerList;
    }

    @Override
    public void onMembersLoaded(GroupMembersBean bean) {
        // The update button is reset before the checks, so it recovers even when the result is an
        // error.
        setTextAndState(updateClassMember, getString(R.string.update_class_member), false);
        if (bean == null || bean.data == null) {
            ToastUtils.show(getString(R.string.network_error));
            return;
        }

        if (!bean.sign) {
            ToastUtils.show(bean.msg);
            return;
        }

        setMembers(bean.data);
        refreshMemberGrid();
    }

    /**
     * Callers must have set a non-null list first; both callers check data before setMembers. For
     * example, with 7 members and a manager, the label reads "共7人" and the grid gets members 0 to
     * 3 plus the add cell, 5 items in all. The copy keeps the placeholder out of memberList.
     */
    private void refreshMemberGrid() {
        membersNum.setText("共" + getMembers().size() + "人");
        List<GroupMemberBean> list = new ArrayList<>(getMembers());
        if (getMembers().size() > 4) {
            list = new ArrayList<>(getMembers().subList(0, 4));
        }
        if (canManage) {
            GroupMemberBean addMember = new GroupMemberBean();
            addMember.role = -2;
            list.add(addMember);
        }
        if (membersAdapter == null) {
            membersAdapter = new GroupMemberAdapter(this, list);
            gvMembers.setAdapter(membersAdapter);
        } else {
            membersAdapter.bindData(list);
        }
    }

    public void setMembers(List<GroupMemberBean> list) {
        memberList = list;
    }

    public List<GroupMemberBean> getMembers() {
        return memberList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. The presenter's listener is
        // replaced, so this and any later banner loads go to the anonymous callback instead of
        // onBannerLoaded.
        if (resultCode == 1) {
            bannerPresenter.setListener(new GroupBannerPresenter.GroupBannerCallback() {
                @Override
                public void onBannerLoaded(GroupBannerListBean bean) {
                    if (bean == null || !bean.sign) return;
                    setBanners(bean.data);
                    showBanners(bean);
                }
            });
            bannerPresenter.loadBanner();
        }
    }

    /**
     * A tap on a banner page opens the album, which does nothing for non-managers.
     */
    @Override
    public void onItemClick2(View view, int position) {
        openAlbum();
    }

    @OnClick(R.id.transfer_management_riht)
    public void onViewClicked() {
        Intent intent = new Intent(this, TransferManagmentRightActivity.class);
        // Without a group, the transfer screen starts with no id extras.
        if (groupInfo != null) {
            intent.putExtra("arguments_one", groupInfo.id);
            intent.putExtra("arguments_two", groupInfo.classid);
        }
        startActivity(intent);
    }

    /**
     * The presenter and its callback are built once, while the group id is set on every tap.
     * Success reloads the members, and onMembersLoaded then restores the button text; failure
     * restores it directly and shows the message only when sign is true.
     */
    @OnClick(R.id.update_class_member)
    public void onUpdateViewClicked() {
        setTextAndState(updateClassMember, "更新中...", true);

        if (updatePresenter == null) {
            updatePresenter = new GroupInfoPresenter(this);
            updatePresenter.setCallback(new GroupInfoPresenter.GroupInfoCallback() {

                @Override
                public void onSuccess3(BaseResult result) {
                    showContentState();
                    ToastUtils.showError(result.msg);
                    loadMembers();
                }

                @Override
                public void onFailed(boolean sign, String msg) {
                    showErrorState();
                    if (sign) ToastUtils.show(msg);
                    setTextAndState(updateClassMember, getString(R.string.update_class_member), false);
                }
            });
        }

        updatePresenter.setGroupId(groupInfo == null ? "" : groupInfo.id);
        updatePresenter.load();
    }

    @OnClick(R.id.rl_group_notice)
    public void onGroupViewClicked() {
    }
}
