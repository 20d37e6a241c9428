/*
 * Shows who has and has not read a class notice, using the notice id and class info taken from the
 * launching intent. Two ReadNoticeStateFragment lists share one container. The unread list is
 * added at start, and the read list is created the first time its radio button is checked; after
 * that the two are swapped with hide and show. currentFragment tracks which list is on screen. The
 * remind button sends a reminder affair to that list's user ids through a presenter whose callback
 * blocks the button while the send is running.
 */
package jiguang.chat.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtalin.baselib.views.WhiteHeaderView;
import com.galtalin.baselib.views.ToastUtils;

import java.util.Locale;

import jiguang.chat.R;
import jiguang.chat.activity.fragment.ReadNoticeStateFragment;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.SendAffairBean;
import jiguang.chat.presenter.AffairSendPresenter;
import jiguang.chat.presenter.LoadCallback;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.utils.UserInfoHelper;

/**
 * 公告统计界面
 */
public class AnnouncementOfStatisticsActivity extends BaseFragmentActivity
                                        implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.btn_readed)
    RadioButton btnReaded;
    @BindView(R.id.btn_unread)
    RadioButton btnUnread;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.tv_read_num)
    TextView tvReadNum;
    @BindView(R.id.tv_remind)
    TextView tvRemind;

    @BindView(R.id.read_mark)
    ImageView readMark;
    @BindView(R.id.remind_mark)
    ImageView remindMark;
    @BindView(R.id.remind_tip)
    TextView remindTip;

    /**
     * Taken from the intent extra "arguments_two" and passed into each fragment and into the
     * reminder url. When it is null, no reminder is sent.
     */
    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;
    private String noticeId;
    private UserInfoBean currentUser;
    private ReadNoticeStateFragment unreadFragment;
    private ReadNoticeStateFragment readFragment;
    /**
     * Always the visible list, because onTvRemindClicked reads its user ids. The reminder
     * therefore goes to whichever list is on screen.
     */
    private ReadNoticeStateFragment currentFragment;
    private AffairSendPresenter messageSender;
    private String className2 = getClass().getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate, because that call inflates the layout and binds the views
        // that initViews uses.
        initViews();
    }

    private void initViews() {
        headerView.setText(R.id.header_title, "公告统计")
                .setOnClickListener(R.id.header_left_btn, view -> finish());
        noticeId = getIntent().getStringExtra("arguments_one");
        classInfo = getIntent().getParcelableExtra("arguments_two");
        unreadFragment = new ReadNoticeStateFragment();
        // State 0 selects the unread list; the read list is built with 1 in onCheckedChanged.
        Bundle arguments = buildFragmentArguments(0);
        unreadFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.container, unreadFragment).commit();
        btnReaded.setOnCheckedChangeListener(this);
        btnUnread.setOnCheckedChangeListener(this);
        currentUser = UserInfoHelper.getInstance().getUserInfo();
        currentFragment = unreadFragment;
    }

    @NonNull
    private Bundle buildFragmentArguments(int arg) {
        Bundle arguments = new Bundle();
        arguments.putInt("arguments_one", arg);
        arguments.putParcelable("arguments_two", classInfo);
        arguments.putString("arguments_three", noticeId);
        return arguments;
    }

    @Override
    protected void preInit() {
        // Without this flag the base class skips setContentView, and ButterKnife would find no
        // views to bind.
        setContentEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_announcement_of_statistics;
    }

    @OnClick(R.id.tv_remind)
    public void onTvRemindClicked() {
        SendAffairBean bean = new SendAffairBean();
        // The presenter and its callback are built on the first tap only and reused by every later
        // tap.
        if (messageSender == null) {
            messageSender = new AffairSendPresenter();
            messageSender.setCallback(new LoadCallback(){
                @Override
                public void onStartLoad(){
                    // Passing true marks the button activated and not clickable, so repeated taps
                    // are ignored until onSuccess or onFailed restores it with false.
                    setTextViewState(tvRemind, "发送中", true);
                }

                @Override
                public void onSuccess(Object object) {
                    handleRemindSuccess((CommonBooleanRespones)object);
                }

                public void handleRemindSuccess(CommonBooleanRespones respones) {
                    setTextViewState(tvRemind, "一键提醒", false);
                    ToastUtils.showSuccess("提醒成功");
                }

                @Override
                public void onFailed(boolean withClean, String message) {
                    setTextViewState(tvRemind, "一键提醒", false);
                    ToastUtils.show(message);
                }
            });
        }
        // When class info or the current list is missing, nothing is sent, though the presenter
        // has still been created.
        if (classInfo != null && currentFragment != null) {
            bean.fromUser = currentUser.getUserId();
            bean.toUsers = currentFragment.getUserIds();
            // Joins groupId, noticeId, a literal 1 and the class type with commas. For example,
            // groupId 42, notice "n7" and type 2 give "42,n7,1,2".
            bean.url1 = String.format(Locale.CHINA, "%s,%s,1,%s",
                    classInfo.groupId, noticeId, classInfo.type);
            bean.title = "阅读公告提醒";
            bean.msg = "阅读公告提醒";

            messageSender.setAffair(bean);
            messageSender.onStart2();
        }
    }

    /**
     * readStatus 0 means the unread list and 1 the read list, which picks the icon and the 未读 or
     * 已读 suffix. Remind is hidden on the read list, or on the unread list when its count is 0. For
     * example, (3,0) shows "3人未读" with remind visible, (0,0) hides remind, and (5,1) hides it too.
     */
    public void updateReadStatus(int readNum, int readStatus) {
        tvReadNum.setText(String.valueOf(readNum));
        tvRemind.setVisibility(readStatus == 0 && readNum == 0 || readStatus == 1 ? View.GONE : View.VISIBLE);
        readMark.setImageResource(readStatus == 0 ? R.drawable.icon_unread : R.drawable.icon_read);
        tvReadNum.setText(readNum + "人" + (readStatus == 0 ? "未读" : "已读"));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (isChecked) {
            if (id == R.id.btn_readed) {
                // The read list is created and added on its first selection only; later selections
                // just show it again.
                if (readFragment == null) {
                    readFragment = new ReadNoticeStateFragment();
                    Bundle arguments = buildFragmentArguments(1);
                    readFragment.setArguments(arguments);
                    ft.add(R.id.container, readFragment);
                } else {
                    ft.show(readFragment);
                }
                // Hiding rather than removing keeps the unread fragment and its loaded state alive
                // for switching back.
                ft.hide(unreadFragment);
                currentFragment = readFragment;
            } else {
                // The read fragment is still null if the read button has never been checked.
                if (readFragment != null) {
                    ft.hide(readFragment);
                }
                ft.show(unreadFragment);
                currentFragment = unreadFragment;
            }
        }
        // Committing with state loss avoids an exception when a toggle arrives after the state is
        // saved, at the cost of losing that transaction on restore.
        ft.commitAllowingStateLoss();
    }
}
