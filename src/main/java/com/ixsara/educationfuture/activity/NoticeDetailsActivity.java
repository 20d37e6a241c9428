/*
 * Shows one group notice: its sender, time, title, content, image grid and confirmation state. It
 * lets a reader confirm the notice, and lets owners or managers open the confirmation status or
 * the edit menu. The intent flag "arguments_one" picks the path. When true, the group members are
 * loaded to find the user's role and the notice is then fetched. When false, the notice, its
 * position and the roles come straight from the intent. initHeaderAndButtons decides which
 * controls are visible, and bindNotice fills the views. A sticky GroupNoticeResult rebinds the
 * notice and is posted after a confirm on the list path. A successful delete posts a sticky
 * AffairResultWrapper and closes the screen 1 s later.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.GroupNoticeImageAdapter;
import com.ixsara.educationfuture.bean.AffairResultWrapper;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.bean.GroupMemberBean;
import com.ixsara.educationfuture.bean.GroupMembersBean;
import com.ixsara.educationfuture.bean.GroupNoticeBean;
import com.ixsara.educationfuture.bean.GroupNoticeResult;
import com.ixsara.educationfuture.bean.ReservedBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.GroupMembersPresenter;
import com.ixsara.educationfuture.presenter.GroupNoticeLoader;
import com.ixsara.educationfuture.presenter.NoticeConfirmPresenter;
import com.ixsara.educationfuture.util.ScreenUtils;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.StringUtils;
import com.ixsara.educationfuture.widget.GroupNoticeMorePopup;
import com.galtalin.baselib.utils.ImageRequestOptions;
import com.galtalin.baselib.views.HeaderView;

import java.util.ArrayList;

import jiguang.chat.utils.AvatarUtil;
import jiguang.chat.utils.ToastUtils;
import jiguang.chat.view.MyGridView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeDetailsActivity extends BaseActivity implements GroupNoticeLoader.GroupNoticeCallback,
        NoticeConfirmPresenter.ConfirmListener, GroupNoticeMorePopup.OnActionResultListener {

    @BindView(R.id.msg_title)
    TextView msgTitle;
    @BindView(R.id.msg_content)
    TextView msgContent;
    @BindView(R.id.msg_time)
    TextView msgTime;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.user_profile)
    ImageView userProfile;
    @BindView(R.id.header_view)
    HeaderView headerView;
    @BindView(R.id.iv_edit_more)
    ImageView ivEditMore;
    @BindView(R.id.gv_attachment)
    MyGridView gvAttachment;
    @BindView(R.id.status_of_confirm)
    TextView statusOfConfirm;

    /**
     * Set from the member role (0 for owner, 1 for manager) or from intent extras. Together with
     * isManager it controls which buttons initHeaderAndButtons shows.
     */
    private boolean isOwner;
    private boolean isManager;

    /**
     * Stays null on the list path until onLoaded. Click handlers and initHeaderAndButtons read it,
     * so they must allow for null.
     */
    private GroupNoticeBean.DataBean notice;
    /**
     * Only loadFromIntent sets it, so on the list path it stays 0.
     */
    private int noticePosition;

    private NoticeConfirmPresenter confirmPresenter;
    private String className = getClass().getSimpleName();

    private Unbinder unbinder;
    private String groupId;
    private boolean fromNoticeList;
    private UserInfoBean currentUser;
    private GroupNoticeMorePopup moreMenu;
    private boolean fromGroupAdmin;
    private ViewGroup.LayoutParams imageLayoutParams;
    private GroupNoticeImageAdapter imageAdapter;
    private boolean hasEditPermission;
    private Resources resources;

    /**
     * Screen width minus m20dp. For example, a 1080 px screen with m20dp at 40 px gives 1040 px,
     * which bindNotice uses to size the image cards.
     */
    private int imageWidth;

    /**
     * Finishes the activity on any message. onResult uses it to close the screen 1000 ms after a
     * successful delete.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_details);
        unbinder = ButterKnife.bind(this);
        initData7();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guards against registering twice when onStart runs again. Registering here also delivers
        // any sticky GroupNoticeResult already posted.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initData7() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("arguments_two");
        fromNoticeList = intent.getBooleanExtra("arguments_one", false);
        fromGroupAdmin = intent.getBooleanExtra("arguments_seven", false);
        hasEditPermission = intent.getBooleanExtra("arguments_eight", false);
        currentUser = SharedPrefs.getInstance().getUserInfo();

        resources = getResources();

        ScreenUtils.init(this);
        imageWidth = ScreenUtils.getScreenWidth() - resources.getDimensionPixelSize(R.dimen.m20dp);

        // The flag defaults to false, so an intent without it takes the intent-data path.
        if (fromNoticeList) {
            loadMembersThenShow(intent);
        } else {
            loadFromIntent(intent);
        }
    }

    /**
     * 加载群成员数据，最终更新header和按钮的状态
     *
     * @param intent
     */
    private void loadMembersThenShow(Intent intent) {
        groupId = intent.getStringExtra("arguments_two");
        // On this path "arguments_three" is a class id String. On the other path the same key
        // holds the notice position as an int.
        final String classId = intent.getStringExtra("arguments_three");
        fromGroupAdmin = intent.getBooleanExtra("arguments_seven", false);

        GroupMembersPresenter membersPresenter = new GroupMembersPresenter(this
                , classId, fromGroupAdmin);
        membersPresenter.setListener(new GroupMembersPresenter.GroupMembersCallback() {
            @Override
            public void onMembersLoaded(GroupMembersBean membersBean) {
                if (null != membersBean && null != membersBean.data) {
                    // The first member whose userId matches the current user sets both roles, and
                    // the loop stops there. If the user is not found, both roles stay false.
                    for (GroupMemberBean member : membersBean.data) {
                        if (currentUser.getUserId().equals(member.userId)) {
                            isOwner = member.role == 0;
                            isManager = member.role == 1;
                            break;
                        }
                    }
                }

                // Runs while notice is still null, so a manager cannot yet see the edit button.
                // onLoaded runs this again once the notice is set.
                initHeaderAndButtons();

                // The notice is requested only after the members answer, so the roles are known
                // when onLoaded applies them.
                GroupNoticeLoader loader = new GroupNoticeLoader(NoticeDetailsActivity.this
                        , groupId, fromGroupAdmin);
                loader.setCallback(NoticeDetailsActivity.this);
                loader.loadGroupNotice();
            }
        });
        membersPresenter.loadMembers();
    }


    /**
     * 从界面传过来数据，无须重新从网络载入，直接显示
     *
     * @param intent
     */
    private void loadFromIntent(Intent intent) {
        noticePosition = intent.getIntExtra("arguments_three", 0);
        notice = (GroupNoticeBean.DataBean) intent.getSerializableExtra("arguments_five");
        isOwner = intent.getBooleanExtra("arguments_four", false);
        isManager = intent.getBooleanExtra("arguments_six", false);

        // The roles must be read before initHeaderAndButtons, and the avatar is loaded from the
        // same notice that is then bound.
        loadSenderAvatar(notice);
        initHeaderAndButtons();
        bindNotice(notice);
    }

    /**
     * 通知绑定数据
     *
     * @param stickyEvent
     */
    private void bindNotice(GroupNoticeBean.DataBean stickyEvent) {
        // A null notice leaves every view as it is.
        if (null == stickyEvent) {
            return;
        }
        userName.setText(stickyEvent.sendusername);
        msgTime.setText(stickyEvent.pubtime);
        msgTitle.setText(stickyEvent.title);
        msgContent.setMaxLines(100);
        msgContent.setText(stickyEvent.content);
        // Shows the confirmed and unconfirmed counts, e.g. readed 3 and unread 5 give
        // "3人已确认，5人未确认".
        statusOfConfirm.setText(stickyEvent.readed + "人已确认，" + stickyEvent.unread + "人未确认");

        ScreenUtils.init(this);
        // A null image list counts as 0 images when building the card layout.
        imageLayoutParams = ScreenUtils.createCardLayoutParams(imageWidth, stickyEvent.imgs == null ? 0 : stickyEvent.imgs.size(), this);
        //图片的处理
        if (imageAdapter == null) {
            imageAdapter = new GroupNoticeImageAdapter(NoticeDetailsActivity.this, stickyEvent.imgs, imageLayoutParams, true);
            gvAttachment.setAdapter(imageAdapter);
        } else {
            imageAdapter.bindData(stickyEvent.imgs);
        }
        int gridHSpace = resources.getDimensionPixelSize(R.dimen.m5dp);
        gvAttachment.setHorizontalSpacing(gridHSpace);
        gvAttachment.setVerticalSpacing(gridHSpace);
        gvAttachment.setNumColumns(columnCount(stickyEvent.imgs != null ? stickyEvent.imgs.size() : 0));

        // read == 0 means not yet confirmed: main-color text "点击确认" on a white button. Any other
        // value gives white text "我已知晓" on gray, the same look onConfirmed applies.
        tvConfirm.setTextColor(stickyEvent.read == 0 ? resources.getColor(R.color.main_color) : Color.WHITE);
        tvConfirm.setText(stickyEvent.read == 0 ? "点击确认" : "我已知晓");
        tvConfirm.setBackgroundResource(stickyEvent.read == 0 ? R.drawable.btn_press_white :
                R.drawable.background_light_gray3_10);
    }

    /**
     * 1 image gives 1 column and 2 images give 2. Zero images or three and more give 3 columns.
     */
    private int columnCount(int size) {
        switch (size) {
            case 1:
            case 2:
                return size;
            default:
                return 3;
        }
    }


    private void initHeaderAndButtons() {
        String userId = currentUser.getUserId();
        // From group admin, only hasEditPermission counts. With it, the status and edit menu show;
        // without it, only the confirm button shows.
        if (fromGroupAdmin) {
            statusOfConfirm.setVisibility(hasEditPermission ? View.VISIBLE : View.GONE);
            tvConfirm.setVisibility(hasEditPermission ? View.GONE : View.VISIBLE);
            ivEditMore.setVisibility(hasEditPermission ? View.VISIBLE : View.GONE);
        } else {
            statusOfConfirm.setVisibility(isOwner || isManager ? View.VISIBLE : View.GONE);
            tvConfirm.setVisibility(isOwner || isManager ? View.GONE : View.VISIBLE);
            // An owner always gets the edit menu. A manager gets it only for a notice they sent,
            // which needs notice to be non-null.
            ivEditMore.setVisibility(isOwner || (notice != null && notice.senduserid.equals(userId) && isManager) ? View.VISIBLE : View.GONE);
        }

        headerView.setText(R.id.header_title, "详情")
                .setOnClickListener(R.id.header_left_btn, v -> finish());
    }

    @OnClick(R.id.iv_edit_more)
    public void onIvEditMoreClicked(View clickedView) {
        // The popup is built once. Its notice, position and listener are refreshed on every tap,
        // and a tap while it is showing closes it.
        if (moreMenu == null) {
            moreMenu = new GroupNoticeMorePopup(getResources().getDimensionPixelSize(R.dimen.m100dp),
                    ViewGroup.LayoutParams.WRAP_CONTENT, NoticeDetailsActivity.this, fromGroupAdmin);
        }
        moreMenu.setData(notice);
        moreMenu.setPosition(noticePosition);
        moreMenu.setListener(this);
        if (!moreMenu.isShowing()) {
            moreMenu.showAt(clickedView);
        } else {
            moreMenu.dismiss();
        }
    }


    /**
     * 显示确认状态界面
     */
    @OnClick(R.id.status_of_confirm)
    public void onStatusOfConfirmClicked() {
        // Blocks the tap while no notice has loaded yet on the list path.
        if (getNotice() == null) return;
        Intent intent = new Intent(NoticeDetailsActivity.this, StateFeedBackActivity.class);
        intent.putExtra("arguments_one", groupId);
        // The two counts are passed as a String array in the order {readed, unread}.
        intent.putExtra("arguments_two", new String[]{getNotice().readed, getNotice().unread});
        intent.putExtra("arguments_three", fromGroupAdmin);
        startActivity(intent);
    }

    /**
     * 确认处理
     */
    @OnClick(R.id.tv_confirm)
    public void onTvConfirmClicked() {
        // Built on the first tap and reused; the notice and position are set again on every tap.
        if (confirmPresenter == null) {
            confirmPresenter = new NoticeConfirmPresenter(this, fromGroupAdmin);
            confirmPresenter.setListener(this);
        }
        confirmPresenter.setNoticeData(notice);
        confirmPresenter.setPosition(noticePosition);
        confirmPresenter.confirmNotice();
    }

    /**
     * 收到通知更新事件后刷新界面
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(GroupNoticeResult event) {
        // Rebinds from the first item of the event's list, so the list must not be empty. It also
        // receives the event this screen posts in onConfirmed.
        bindNotice(event.notice.data.get(0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Removing both sticky events stops them from being delivered again to the next
        // subscriber.
        ReservedBean reservedBean = EventBus.getDefault().getStickyEvent(ReservedBean.class);
        GroupNoticeResult noticeResult = EventBus.getDefault().getStickyEvent(GroupNoticeResult.class);

        if (reservedBean != null) EventBus.getDefault().removeStickyEvent(reservedBean);
        if (noticeResult != null) EventBus.getDefault().removeStickyEvent(noticeResult);

        EventBus.getDefault().unregister(this);

        // Cancels a pending delayed finish so it cannot run after the activity is destroyed.
        if (finishHandler != null) finishHandler.removeCallbacksAndMessages(null);
        finishHandler = null;
    }

    @Override
    public void onLoaded(GroupNoticeBean bean) {
        if (bean == null) return;
        // Only the first item of a successful answer is used. It is stored before
        // initHeaderAndButtons so the sender check for managers can see it.
        if (bean.sign && bean.data != null) {
            GroupNoticeBean.DataBean dataBean = bean.data.get(0);
            setNotice(dataBean);
            initHeaderAndButtons();

            loadSenderAvatar(dataBean);

            bindNotice(dataBean);
        }
    }

    /**
     * 加载用户头像
     *
     * @param dataBean
     */
    private void loadSenderAvatar(GroupNoticeBean.DataBean dataBean) {
        // A null notice falls back to "" for both the user id and the avatar path.
        String userId = AvatarUtil.formatUserId(dataBean == null ? "" : dataBean.senduserid);
        int avatarSize = AvatarUtil.getAvatarSize(userId);
        String path = StringUtils.toFullUrl(dataBean == null ? "" : dataBean.senduserhead);
        path = StringUtils.toFullUrl(path);
        Glide.with(NoticeDetailsActivity.this)
                .load(path)
                .apply(ImageRequestOptions.placeholderOptions(avatarSize, avatarSize))
                .apply(ImageRequestOptions.roundedRequest(NoticeDetailsActivity.this, avatarSize, 90.0F))
                .into(userProfile);
    }

    public void setNotice(GroupNoticeBean.DataBean notice) {
        this.notice = notice;
    }

    public GroupNoticeBean.DataBean getNotice() {
        return notice;
    }

    @Override
    public void onConfirmed(BaseResponse2 result, int position) {
        // A null result and a result with sign false both show the same failure toast and leave
        // the notice unchanged.
        if (result == null) {
            ToastUtils.show(this, "确认失败");
            return;
        }

        if (!result.sign) {
            ToastUtils.show(this, "确认失败");
            return;
        }

        if (result.sign) {
            // The local notice is marked confirmed and given the position, and the button gets the
            // same styling bindNotice uses for read != 0.
            notice.read = 1;
            notice.position = position;
            tvConfirm.setText("我已知晓");
            tvConfirm.setBackgroundResource(R.drawable.background_light_gray3_10);
            tvConfirm.setTextColor(Color.WHITE);

            // Only the list path posts the updated notice, as a sticky GroupNoticeResult with
            // status 0 and a one-item list.
            if (!fromNoticeList) return;

            GroupNoticeResult noticeResult = new GroupNoticeResult();
            noticeResult.status = 0;

            ArrayList<GroupNoticeBean.DataBean> dataBeans = new ArrayList<>();
            GroupNoticeBean noticeBean = new GroupNoticeBean();
            dataBeans.add(notice);
            noticeBean.data = dataBeans;
            noticeResult.notice = noticeBean;
            EventBus.getDefault().postSticky(noticeResult);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        intent.putExtra("arguments_one", notice);
        intent.putExtra("arguments_two", noticePosition);
        // Result code 0 equals RESULT_CANCELED, so a caller must read the notice and position
        // extras without checking for RESULT_OK.
        setResult(0, intent);
        finish();
    }

    @Override
    public void onResult(int result) {
        // A negative result means the delete failed. Otherwise the result code is posted in a
        // sticky AffairResultWrapper and finishHandler closes the screen 1000 ms later.
        if (result < 0) {
            com.galtalin.baselib.views.ToastUtils.showError("删除失败");
        } else {
            com.galtalin.baselib.views.ToastUtils.showSuccess("删除成功");
            AffairResultWrapper wrapper = new AffairResultWrapper();
            wrapper.code = result;
            EventBus.getDefault().postSticky(wrapper);
            finishHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
