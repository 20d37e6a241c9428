/*
 * Shows a group chat's settings screen. It reads the group ids from the launching intent and
 * fetches the IM group record through JMessageClient for the name, owner and do-not-disturb state.
 * Separate presenters load the banner photos and the member list from the server, and their
 * callbacks fill a pager and a grid. The isOwner flag is set when the group record arrives and
 * narrowed for type-1 groups; it decides whether the bottom button dissolves or leaves the group
 * and whether name and album editing open. Pin-to-top state lives in a per-user map held by
 * UserInfoHelper and is announced to other screens with a sticky EventBus post.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.api.BasicCallback;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.GroupHeaderAdapter;
import com.ixsara.educationfuture.adapter.GroupMemberAdapter;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.bean.GroupBannerListBean;
import com.ixsara.educationfuture.bean.GroupMemberBean;
import com.ixsara.educationfuture.bean.GroupMembersBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.DeleteWorkGroupPresenter;
import com.ixsara.educationfuture.presenter.ExitGroupPresenter;
import com.ixsara.educationfuture.presenter.GroupBannerPresenter;
import com.ixsara.educationfuture.presenter.GroupMembersPresenter;
import com.ixsara.educationfuture.presenter.PagePointController;
import com.ixsara.educationfuture.util.ScreenUtils;
import com.ixsara.educationfuture.util.SharedPrefs;

import com.galtalin.baselib.ActivityCollector;
import com.galtalin.baselib.views.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jiguang.chat.activity.EditGroupNameActivity;
import jiguang.chat.activity.FriendDetailInfoActivity;
import jiguang.chat.entity.GroupNameChanged;
import jiguang.chat.entity.ImGroupListBean;
import jiguang.chat.entity.NotifyRefreshEevent;
import jiguang.chat.entity.TopGroupConversationMsg;
import jiguang.chat.utils.ToastHelper;
import jiguang.chat.utils.UserInfoHelper;
import jiguang.chat.view.CusViewPager;
import jiguang.chat.view.EmptyChatRecordsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群聊详情
 */

public class GroupChatDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener, GroupHeaderAdapter.OnPageItemClickListener, GroupBannerPresenter.GroupBannerCallback, GroupMembersPresenter.GroupMembersCallback, DeleteWorkGroupPresenter.DeleteListener, ExitGroupPresenter.ExitListener {

    @BindView(R.id.group_photoes)
    CusViewPager groupPhotoes;
    @BindView(R.id.group_name)
    TextView tvGroupName;
    @BindView(R.id.group_photo)
    ImageView groupPhoto;
    @BindView(R.id.org_name)
    TextView orgName;
    @BindView(R.id.members_num)
    TextView membersNum;
    @BindView(R.id.no_disturing_no_off)
    ImageView noDisturingNoOff;
    @BindView(R.id.top_group_switch)
    ImageView topGroupSwitch;
    @BindView(R.id.gv_members)
    GridView gvMembers;
    @BindView(R.id.ll_page_point)
    LinearLayout llPagePoint;
    @BindView(R.id.fl_no_disturbing)
    FrameLayout flNoDisturbing;
    @BindView(R.id.edit_group_name)
    ImageView editGroupName;
    @BindView(R.id.rl_check_members)
    RelativeLayout rlCheckMembers;
    @BindView(R.id.quit_the_group)
    TextView quitTheGroup;

    private Unbinder unbinder;
    private GroupBannerPresenter bannerPresenter;
    private PagePointController pagePointController;
    private GroupHeaderAdapter headerAdapter;
    private GroupMembersPresenter membersPresenter;
    private GroupMemberAdapter membersAdapter;
    private UserInfoBean userInfo;
    private DeleteWorkGroupPresenter dissolvePresenter;
    private ExitGroupPresenter quitPresenter;
    /**
     * True when the signed-in IM user owns the IM group. For type-1 groups whose master is someone
     * else it is forced to false, so the bottom button exits instead of dissolving.
     */
    private boolean isOwner;
    /**
     * Created only when the clear-records row is tapped; until then isDeleteMsgChecked reports
     * false.
     */
    private EmptyChatRecordsDialog emptyRecordsDialog;
    /**
     * Pin state after the most recent toggle, carried in the sticky TopGroupConversationMsg.
     */
    private boolean topGroupFlag;
    private boolean topSwitchChanged;
    /**
     * Local conversation for groupId. Its id is the key in the pin map, and its title is returned
     * when the screen finishes.
     */
    private Conversation conversation;
    private List<GroupMemberBean> members;
    private List<GroupBannerListBean.DataBean> bannerData;
    private String simpleName = getClass().getSimpleName();
    /**
     * Server-side group id, passed to the banner, member, dissolve and exit presenters and to
     * several launched screens.
     */
    private String serverId;
    /**
     * Server group record from the intent; its type and masterid override the IM ownership check.
     */
    private ImGroupListBean.DataBean serverGroupInfo;
    /**
     * IM group id from the intent, or -1 when the extra is absent.
     */
    private long groupId;
    /**
     * Stays null until getGroupInfo succeeds; the click handlers that read it return early while
     * it is null.
     */
    public GroupInfo groupInfo;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_details);
        unbinder = ButterKnife.bind(this);
        // Must run before initTopSwitch, because refreshTopSwitch reads conversation, which
        // loadGroupInfo assigns.
        loadGroupInfo();
        initTopSwitch();
    }

    private void initTopSwitch() {
        refreshTopSwitch();
    }

    /**
     * Scans the stored pin map for this conversation's id and shows the switch by the stored
     * value. An id missing from the map counts as unpinned, so the switch shows off.
     */
    private void refreshTopSwitch() {
        Map<String, Boolean> topGroupMap = UserInfoHelper.getInstance(this).getTopGroupMap();
        boolean flag = false;
        for (Map.Entry<String, Boolean> entry : topGroupMap.entrySet()) {
            if (conversation.getId().equals(entry.getKey())) {
                boolean value = entry.getValue();
                flag = true;
                topGroupSwitch.setBackgroundResource(value ? R.drawable.turn_on : R.drawable.turn_off);
                break;
            }
        }

        if (!flag) {//没有找到
            topGroupSwitch.setBackgroundResource(R.drawable.turn_off);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen comes back into view, and EventBus throws if one
        // subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Starts three independent async loads: IM group info, banner and members. Their callbacks can
     * arrive in any order, so refreshMembers may run before groupInfo is set; in that case the
     * owner is not moved to the front of the grid.
     */
    private void loadGroupInfo() {
        Intent intent = getIntent();
        groupId = intent.getLongExtra("groupId", -1);
        serverId = intent.getStringExtra("server_id");
        serverGroupInfo = intent.getParcelableExtra("server_group_info");
        conversation = JMessageClient.getGroupConversation(groupId);
        JMessageClient.getGroupInfo(groupId, new GetGroupInfoCallback() {
            @Override
            public void gotResult(int i, String s, GroupInfo groupInfo) {
                // A result code of 0 is the success branch; any other code shows the returned
                // message in a toast and leaves the name, owner controls and do-not-disturb switch
                // unset.
                if (i == 0) {
                    GroupChatDetailsActivity.this.groupInfo = groupInfo;
                    tvGroupName.setText(groupInfo.getGroupName());
                    String groupOwner = GroupChatDetailsActivity.this.groupInfo.getGroupOwner();
                    UserInfoBean ui = SharedPrefs.getInstance().getUserInfo();
                    String currentUserId = ui.getImUserId();
                    // Compares IM user ids, so ownership here means owner of the IM group.
                    isOwner = currentUserId.equals(groupOwner);
                    editGroupName.setVisibility(isOwner ? View.VISIBLE : View.GONE);
                    quitTheGroup.setText(isOwner ? "解散群聊" : "退出群聊");

                    if (null != serverGroupInfo) {//type 1: the master cannot leave, everyone else can only exit
                        if (serverGroupInfo.type == 1) {
                            // This compares the app user id, not the IM id, with masterid. The
                            // master sees no button at all, while every other member of a type-1
                            // group gets only the exit path, even if they own the IM group.
                            if (ui.getUserId().equals(serverGroupInfo.masterid)) {
                                quitTheGroup.setVisibility(View.GONE);
                            } else {
                                isOwner = false;
                                quitTheGroup.setVisibility(View.VISIBLE);
                                quitTheGroup.setText("退出群聊");
                            }
                        }
                    }
                    // Called only in the success branch, where groupInfo has just been assigned.
                    refreshNoDisturbSwitch();
                } else {
                    ToastUtils.createToast(GroupChatDetailsActivity.this, "获取部分群信息失败：" + s).show();
                }
            }
        });

        userInfo = SharedPrefs.getInstance().getUserInfo();
        bannerPresenter = new GroupBannerPresenter(this, serverId, true);
        bannerPresenter.setListener(this);
        bannerPresenter.loadBanner();
        membersPresenter = new GroupMembersPresenter(this, serverId + "", true);
        membersPresenter.setListener(this);
        membersPresenter.loadMembers();
    }

    @Override
    protected void initData() {
        setFinishOnResume(true);
    }

    @OnClick(R.id.ib_back)
    public void onViewClicked() {
        finishWithResult();
    }

    @OnClick(R.id.rl_check_members)
    public void onRlCheckMembersClicked() {
        Intent intent = new Intent(this, WorkGroupMemberActivity.class);
        intent.putExtra("arg1", groupId);
        // Passes the member list from the last successful load; it is still null if no load has
        // succeeded.
        intent.putParcelableArrayListExtra("arguments_one", (ArrayList) getMembers());
        startActivity(intent);
    }

    @OnClick(R.id.quit_the_group)
    public void onViewQClicked() {
        // Each presenter is created on the first tap and reused on later taps; its result arrives
        // in onDeleted or onExited.
        if (isOwner) {
            if (dissolvePresenter == null) {
                dissolvePresenter = new DeleteWorkGroupPresenter(this);
                dissolvePresenter.setWorkGroupId(serverId);
                dissolvePresenter.setListener(this);
            }
            dissolvePresenter.deleteWorkGroup();
        } else {
            if (quitPresenter == null) {
                quitPresenter = new ExitGroupPresenter(this);
                quitPresenter.setListener(this);
                quitPresenter.setWorkGroupId(serverId);
            }
            quitPresenter.exitGroup();
        }
    }

    /**
     * Reloads the member list when this event arrives, on a background thread. Because the
     * subscription is sticky, an event posted before this screen registered is still delivered
     * when it registers.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onEvent(EmptyPlaceholder event) {
        if (membersPresenter != null) membersPresenter.loadMembers();
    }

    /**
     * Runs on the main thread because it updates a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(GroupNameChanged obj) {
        tvGroupName.setText(obj.groupName);
    }

    @OnClick(R.id.edit_group_name)
    public void onViewEditClicked() {
        Intent i = new Intent(this, EditGroupNameActivity.class);
        i.putExtra("arg1", groupId);
        // Started with request code 512, but onActivityResult checks only resultCode, so any child
        // screen returning RESULT_OK with the extra updates the name.
        startActivityForResult(i, 512);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK carries the edited group name. A result code of 1, which the album screen
        // started by openGroupAlbum can return, triggers a banner reload.
        if (resultCode == RESULT_OK) {
            String editGroupName = data.getStringExtra("arguments_one");
            tvGroupName.setText(editGroupName);
        } else if (resultCode == 1) {
            // banner 重新加载
            bannerPresenter.setListener(new GroupBannerPresenter.GroupBannerCallback() {
                @Override
                public void onBannerLoaded(GroupBannerListBean bean) {
                    GroupChatDetailsActivity.this.setBannerData(bean.data);
                    setupBannerAdapter(bean);
                }
            });
            // From here on the presenter reports to the anonymous listener above, which stores the
            // data and rebuilds the pager directly.
            bannerPresenter.loadBanner();
        }
    }

    @OnClick(R.id.group_photo)
    public void onGroupPhotoClicked() {
        // Only the owner can open the album editor, whether from the photo or from a banner page.
        if (isOwner) openGroupAlbum();
    }

    @Override
    public void onBannerLoaded(GroupBannerListBean result) {
        // A null result, or one whose sign is false, leaves the pager as it was.
        if (result == null) return;
        if (!result.sign) return;
        groupPhotoes.setVisibility(result.data == null || result.data.isEmpty() ? View.GONE
                : View.VISIBLE);
        setBannerData(result.data);
        setupBannerAdapter(result);
    }

    public void setBannerData(List<GroupBannerListBean.DataBean> bannerData) {
        this.bannerData = bannerData;
    }

    public List<GroupBannerListBean.DataBean> getBannerData() {
        return bannerData;
    }

    /**
     * The first call creates the adapter and a dot controller sized to the photo count; later
     * calls reuse both, replacing the data and the count. buildDots then redraws the dots, so
     * three photos give three dots. A null or empty list gives zero dots and a hidden pager.
     */
    private void setupBannerAdapter(GroupBannerListBean result) {
        groupPhotoes.setVisibility(result.data == null || result.data.isEmpty() ? View.GONE
                : View.VISIBLE);
        if (headerAdapter == null) {
            headerAdapter = new GroupHeaderAdapter(result.data, this);
            groupPhotoes.setAdapter(headerAdapter);
            headerAdapter.setOnItemClickListener(this);
            pagePointController = new PagePointController(this, groupPhotoes, llPagePoint,
                    result.data != null ? result.data.size() : 0);
        } else {
            headerAdapter.setData(result.data);
            pagePointController.setCount(result.data != null ? result.data.size() : 0);
        }
        pagePointController.buildDots();
    }

    @Override
    public void onItemClick2(View view, int position) {
        // 打开banner管理界面
        if (isOwner) openGroupAlbum();
    }

    private void openGroupAlbum() {
        Intent i = new Intent(this, GroupAlbumActivity.class);
        // Sends the current banner list, the server id, a true flag and the IM group id. It starts
        // with request code 1, and a result code of 1 reloads the banner.
        i.putExtra("arguments_one", (Serializable) getBannerData());
        i.putExtra("arguments_two", serverId);
        i.putExtra("arguments_three", true);
        i.putExtra("arguments_four", groupId);
        startActivityForResult(i, 1);
    }

    @Override
    public void onMembersLoaded(GroupMembersBean result) {
        // The list stays unchanged unless the response is non-null, has data and has sign set.
        if (result == null) return;
        if (result.data == null) return;
        if (!result.sign) return;
        setMembers(result.data);
        refreshMembers();
    }

    public void setMembers(List<GroupMemberBean> members) {
        this.members = members;
    }

    public List<GroupMemberBean> getMembers() {
        return members;
    }

    /**
     * Example: the server returns six members [A, B, O, C, D, E], where O is the owner. The count
     * reads 共6人, and O is marked role -4 and moved to the front, giving [O, A, B, C, D, E].
     * Because six is more than four, only [O, A, B, C] are kept, and the invite entry is added
     * after them, so the grid shows five cells.
     */
    private void refreshMembers() {

        // The count is taken before the invite entry is added, so it reflects only real members.
        membersNum.setText("共" + getMembers().size() + "人");
        List<GroupMemberBean> temp = getMembers();
        Iterator<GroupMemberBean> iterator = temp.iterator();
        //群主 moves to the front, marked with role -4
        while (iterator.hasNext()) {
            GroupMemberBean d = iterator.next();
            // Each member's user id is converted with userInfo.getImUserId before it is compared
            // with the IM group owner. The loop stops at the first match, and no reordering
            // happens while groupInfo is null.
            if (groupInfo != null && groupInfo.getGroupOwner().equals(userInfo.getImUserId(d.userId))) {
                iterator.remove();
                d.role = -4;
                temp.add(0, d);
                break;
            }
        }
        if (getMembers().size() > 4)
            temp = getMembers().subList(0, 4);
        // role -2 marks the "invite" entry at the end of the grid
        GroupMemberBean addFlag = new GroupMemberBean();
        addFlag.role = -2;
        temp.add(addFlag);
        if (membersAdapter == null) {
            membersAdapter = new GroupMemberAdapter(this, temp);
            ScreenUtils.init(this);
            // Spacing is the screen width minus two fixed dimensions, split into four gaps. For
            // example, a 1080 px screen with 750 px and 60 px dimensions leaves 270 px, which
            // gives 67 px per gap.
            int spaceWidth = ScreenUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.m250dp)
                    - getResources().getDimensionPixelSize(R.dimen.m20dp);
            gvMembers.setHorizontalSpacing(spaceWidth / 4);
            gvMembers.setOnItemClickListener(this);
            gvMembers.setAdapter(membersAdapter);
        } else {
            // Later loads reuse the existing adapter, so the spacing and click listener are set
            // only once.
            membersAdapter.bindData(temp);
        }
    }

    @Override
    public void onDeleted(BaseResponse2 r, int state) {
        if (r == null) {
            ToastUtils.createToast(this, "服务器请求发生错误").show();
        } else if (!r.sign) {
            ToastUtils.createToast(this, r.msg).show();
        } else if (r.sign) {
            ToastUtils.makeToast(this, "解散成功");
            NotifyRefreshEevent.refreshList mRefreshList = new NotifyRefreshEevent.refreshList();
            mRefreshList.isLoadDataByNet = true;
            EventBus.getDefault().post(mRefreshList);
            ActivityCollector.getInstance().finishAllExcept(MainActivity.class, "com.huanet.lemon.activity.MainActivity");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The member comes from the adapter at the tapped position. The role -2 cell opens the
        // invite screen with both group ids; any other cell opens that member's detail page with
        // the viewer's id, the member's user id, the group id and the member record id.
        GroupMemberAdapter adapter = (GroupMemberAdapter) parent.getAdapter();
        GroupMemberBean selectedItem = adapter.getMember(position);

        if (selectedItem.role == -2) {
            Intent i = new Intent(this, InvitingUserIntoWorkGroupActivity.class);
            i.putExtra("arg1", true);
            i.putExtra("groupId", groupId);
            i.putExtra("server_id", serverId);
            startActivity(i);
        } else {
            FriendDetailInfoActivity.start(this, userInfo.getUserId(), selectedItem.userId, false,
                    groupId, selectedItem.id);
        }
    }

    private void refreshNoDisturbSwitch() {
        // A value of 1 means do-not-disturb is on.
        int noDisturb = groupInfo.getNoDisturb();
        noDisturingNoOff.setBackgroundResource(noDisturb == 1 ? R.drawable.turn_on : R.drawable.turn_off);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.notice_view)
    public void onNoticeViewClicked() {
        // Returns early while group info is missing, because the group name is passed along.
        if (groupInfo == null) return;
        Intent i = new Intent(this, CirclesOfFriendsActivity.class);
        i.putExtra("arguments_two", true);
        i.putExtra("server_id", serverId);
        i.putExtra("arguments_three", groupInfo.getGroupName());
        i.putExtra("groupId", groupId);
        startActivity(i);
    }

    @Override
    public void onExited(BaseResponse2 r) {
        if (r == null) {
            ToastUtils.createToast(this, "服务器请求发生错误").show();
        } else if (!r.sign) {
            ToastUtils.createToast(this, r.msg).show();
        } else if (r.sign) {
            ToastUtils.makeToast(this, "退出成功");
            NotifyRefreshEevent.refreshList mRefreshList = new NotifyRefreshEevent.refreshList();
            mRefreshList.isLoadDataByNet = true;
            EventBus.getDefault().post(mRefreshList);
            ActivityCollector.getInstance().finishAllExceptClasses(MainActivity.class, (Class) null);
        }
    }

    @OnClick(R.id.fl_empty_records)
    public void onViewEmptyClicked() {
        showEmptyRecordsDialog();
    }

    /**
     * Returns result code 15 with the conversation title, the clear-history choice and, only when
     * the IM group's member list is known, the member count. Both the back button and the back key
     * end the screen this way.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("conv_title", conversation.getTitle());
        if (groupInfo != null && groupInfo.getGroupMembers() != null)
            intent.putExtra("membersCount", groupInfo.getGroupMembers().size());
        intent.putExtra("deleteMsg", isDeleteMsgChecked());
        setResult(15, intent);
        finish();
    }

    /**
     * A new dialog is built on every tap and replaces the previous one, so isDeleteMsgChecked
     * reads only the most recent dialog.
     */
    private void showEmptyRecordsDialog() {
        emptyRecordsDialog = new EmptyChatRecordsDialog(this);
        emptyRecordsDialog.setmIsGroup(true);
        emptyRecordsDialog.setmTargetAppKey("YOUR_JPUSH_APP_KEY");
        emptyRecordsDialog.setmGroupId(groupId);
        emptyRecordsDialog.show();
    }


    private boolean isDeleteMsgChecked() {
        if (emptyRecordsDialog != null) {
            return emptyRecordsDialog.getDeleteFlag();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @OnClick(R.id.fl_no_disturbing)
    public void onViewDisturbingClicked() {
        // noDisturb holds the value from before the request. On success, an old value of 0 means
        // do-not-disturb is now on, so the set hint and the on image show; an old value of 1 shows
        // the removed hint and the off image. On failure the server message is shown and the image
        // stays as it was.
        if (groupInfo == null) return;
        int noDisturb = groupInfo.getNoDisturb();
        groupInfo.setNoDisturb(noDisturb == 1 ? 0 : 1, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode == 0) {
                    ToastHelper.showToast(GroupChatDetailsActivity.this, noDisturb == 0 ? getString(R.string.set_do_not_disturb_success_hint) : getString(R.string.remove_from_no_disturb_list_hint));
                    noDisturingNoOff.setBackgroundResource(noDisturb == 0 ? R.drawable.turn_on : R.drawable.turn_off);
                } else {
                    ToastUtils.createToast(GroupChatDetailsActivity.this, responseMessage).show();
                }
            }
        });
    }

    @OnClick(R.id.top_group_switch)
    public void onViewSwitchClicked() {
        // Example: if the map holds this id mapped to false, the switch shows on, the entry
        // becomes true and topGroupFlag is true. If the id is absent, it is added as true, so a
        // first tap always pins the group.
        Map<String, Boolean> topGroupMap = UserInfoHelper.getInstance(this).getTopGroupMap();

        topSwitchChanged = true;
        boolean flag = false;
        for (Map.Entry<String, Boolean> entry : topGroupMap.entrySet()) {
            if (conversation.getId().equals(entry.getKey())) {
                boolean value = entry.getValue();
                flag = true;
                topGroupSwitch.setBackgroundResource(value ? R.drawable.turn_off : R.drawable.turn_on);
                entry.setValue(!value);
                topGroupFlag = !value;
                break;
            }
        }

        if (!flag) {//没有找到
            topGroupMap.put(conversation.getId(), true);
            topGroupSwitch.setBackgroundResource(R.drawable.turn_on);
            topGroupFlag = true;
        }

        // The post is sticky, so screens that subscribe later still receive the new pin state; the
        // whole map is then saved under this conversation's id.
        EventBus.getDefault().postSticky(new TopGroupConversationMsg(conversation, topGroupFlag));
        UserInfoHelper.getInstance(this).putTopGroupMap(conversation.getId(), topGroupMap);
    }

    @OnClick(R.id.gallery_view)
    public void onGalleryViewClicked() {
        // Opens the group gallery with the server group id and a true flag.
        Intent i = new Intent(this, GalleryActivity.class);
        i.putExtra("arguments_two", true);
        i.putExtra("arguments_one", serverId);
        startActivity(i);
    }
}
