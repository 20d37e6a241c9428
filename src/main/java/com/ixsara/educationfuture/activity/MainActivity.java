package com.ixsara.educationfuture.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.UserInfo;

import com.cjt2325.cameralibrary.c.f;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.appconstant.MyApplication;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.fragment.ApplicationFragment;
import com.ixsara.educationfuture.fragment.ContactsFragment;
import com.ixsara.educationfuture.fragment.IndexFragment;
import com.ixsara.educationfuture.fragment.NewAffairFragment;
import com.ixsara.educationfuture.fragment.NewPersonalCenterFragment;
import com.ixsara.educationfuture.fragment.NewsFragment;
import com.ixsara.educationfuture.fragment.PersonalCenterFragment;
import com.ixsara.educationfuture.presenter.CommonTypePresenter;
import com.ixsara.educationfuture.push.PushBinder;
import com.ixsara.educationfuture.receiver.ScreenOnOffReceiver;
import com.ixsara.educationfuture.service.YingYanService;
import com.ixsara.educationfuture.util.ChatLoginHelper;
import com.ixsara.educationfuture.util.PermissionChecker;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.widget.CompleteInfoDialog;
import com.huawei.hms.ml.scan.HmsScan;
import com.galtalin.baselib.ActivityCollector;
import com.galtalin.baselib.utils.StatusBarUtils;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.bottombar.BottomBarItem;
import com.galtalin.baselib.views.bottombar.BottomBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.CommonRespones;
import jiguang.chat.entity.CommonStringRespones;
import jiguang.chat.entity.NotifyRefreshEevent;
import jiguang.chat.model.MsgNumEvent;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.SwitchModePresenter;
import jiguang.chat.presenter.TicketPresenter;
import jiguang.chat.presenter.UserInfoLoader;
import jiguang.chat.utils.AppExitUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    static final String[] REQUIRED_PERMISSIONS = new String[]{
            "android.permission.WRITE_CONTACTS",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.FOREGROUND_SERVICE",
            "android.permission.ACCESS_BACKGROUND_LOCATION"};

    public BottomBarLayout bottomBar;


    private static final String[] TAB_TAGS = {
            "message",
            "contact",
            "affair",
            "application",
            "me"
    };

    private FrameLayout fragmentContainer;
    private IndexFragment indexFragment;
    private ContactsFragment contactsFragment;
    private NewAffairFragment affairFragment;
    private ApplicationFragment applicationFragment;
    private NewPersonalCenterFragment personalCenterFragment;
    private int currentTab = 0;
    private UserInfoBean userInfo;
    private MyApplication app;
    private PermissionChecker permissionHelper;

    private long lastBackPressTime = 0;
    private UserInfoLoader unreadCountRequest;
    private CommonTypePresenter affairCountRequest;
    private SwitchModePresenter badgeRequest;
    private TicketPresenter scanLoginHelper;

    public static MainActivity instance;

    public static MainActivity getInstance() {
        return instance;
    }

    private String className = this.getClass().getSimpleName();
    private NewsFragment newsFragment;
    private Intent yingYanIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initBottomBar();
        instance = this;
        app = (MyApplication) getApplicationContext();
        permissionHelper = new PermissionChecker(this);

        //获取用户信息
        userInfo = UserInfoBean.init(this);
        Log.i("zafgsdgfs", "userInfo: " + userInfo.toString());
        //新注册的老师（flag 2）先完善信息
        if (userInfo.flag == 2) {
            new CompleteInfoDialog(this).show();
        }
        //恢复Fragments
        restoreFragments(savedInstanceState);
        SharedPrefs.getInstance().setShouldLogin(false);
        checkPermissions();

        //登录聊天服务器
        ChatLoginHelper.login(userInfo.getImUserId(), userInfo.getUserName(), new ChatLoginHelper.ImLoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo myInfo) {

            }

            @Override
            public void onLoginFailed(int code, String message) {
                Log.e(className, "onChatLoginFailed: " + code);
            }
        });

        createCrashDirectory();
        //绑定推送设备并注册EventBus
        PushBinder.bindPushDevice(this, userInfo.getImUserId());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        refreshCounts();
        powerManager = (PowerManager) app.getSystemService(Context.POWER_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = app.getPackageName();
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        registerScreenReceiver();
        //启动轨迹服务
        if (MyApplication.sessionActive) {

            yingYanIntent = new Intent(getInstance(), YingYanService.class);
            startService(yingYanIntent);

        }
    }

    private ScreenOnOffReceiver screenReceiver = null;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;

    private boolean enabled = true;

    /**
     * 注册屏幕监听广播接收器
     */
    @SuppressLint("InvalidWakeLockTag")
    private void registerScreenReceiver() {

        if (app.mobileNetwork) return;

        if (null == wakeLock) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "track upload");
        }

        if (null == screenReceiver) {
            screenReceiver = new ScreenOnOffReceiver(wakeLock);
        }

        // 实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction("com.baidu.trace.action.GPS_STATUS");
        app.registerReceiver(screenReceiver, intentFilter);
        app.mobileNetwork = true;
    }

    private void unregisterScreenReceiver() {

        if (!app.mobileNetwork) return;

        if (screenReceiver != null) {
            app.unregisterReceiver(screenReceiver);
        }

        app.mobileNetwork = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshConversationCount();
    }

    @Override
    protected void initData() {
        setStatusBarEnabled(true);
    }

    private void initBottomBar() {
        int[] resTitleIds = {
                R.string.tab_affair,
                R.string.tab_application,
                R.string.tab_news,
                R.string.tab_mine,
                R.string.tab_index};
        int[] normalResIds = {
                R.drawable.affair_icon,
                R.drawable.application_icon,
                R.drawable.news_normal,
                R.drawable.my_icon,
                R.drawable.index_icon};
        int[] selectedResIds = {
                R.drawable.affair_icon_on,
                R.drawable.application_icon_on,
                R.drawable.news_selected,
                R.drawable.my_icon_on,
                R.drawable.index_icon_on};

        int normalTextColor = Color.parseColor("#CCCCCC");
        int selectTextColor = Color.parseColor("#820ab5");
        bottomBar = findViewById(R.id.bottom_bar_layout);
        List<BottomBarItem> data = new ArrayList<>();
        for (int i = 0; i < resTitleIds.length; i++) {
            BottomBarItem bottomBarItem = new BottomBarItem();
            bottomBarItem.setTitle(getString(resTitleIds[i]))
                    .setNormalIconRes(normalResIds[i])
                    .setSelectedIconRes(selectedResIds[i]);
            data.add(bottomBarItem);
        }
        bottomBar.setNormalTextColor(normalTextColor)
                .setSelectTextColor(selectTextColor)
                .setTabList(data, 0);
        bottomBar.setOnItemClickListener(position -> {
            if (currentTab != position) {
                currentTab = position;
                switchTab(currentTab);
            }
        });

    }


    private void createCrashDirectory() {
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/crash/");
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1001) {
                HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
                handleScanResult(hmsScan.getOriginalValue());
            } else {
                if (personalCenterFragment != null) {
                    personalCenterFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    private void handleScanResult(String content) {
        f.b(content);
        if (TextUtils.isEmpty(content)) {
            com.galtalin.baselib.views.ToastUtils.show(getString(R.string.scanning_failed));
        } else if (content.startsWith("http")) {
            UserInfoBean bean = SharedPrefs.getInstance().getUserInfo();
            String url = content + "&userType=" + (bean == null ? "" : bean.getLoginUserType()) + "&uId=" + (bean == null ? "" : bean.getUcId()) + "&lType=account&token=";
            AppDetailActivity.start2(this, url, "", true, true);
        } else if (content.startsWith("0_")) {
            loginByScan(content.substring(2));
        } else if (content.contains("needUID=true")) {
            UserInfoBean bean = SharedPrefs.getInstance().getUserInfo();
            String url = content + "&uId=" + (bean == null ? "" : bean.getUcId());
            AppDetailActivity.start2(this, url, "", true, true);
        } else {
            UserDetailsActivity.start(this, content, false);
        }
    }

    private void loginByScan(String ticket) {
        if (scanLoginHelper == null) {
            scanLoginHelper = new TicketPresenter();
            scanLoginHelper.setCallback(new LoadCallback<CommonStringRespones>() {
                @Override
                public void onStartLoad() {
                }

                @Override
                public void onFailed(boolean error, String msg) {
                    ToastUtils.show("扫码登录失败");
                }

                @Override
                public void onSuccess(CommonStringRespones datas) {
                    onScanLoginResponse(datas);
                }

                public void onScanLoginResponse(CommonStringRespones datas) {
                    ToastUtils.show("扫码登陆成功");
                }
            });
        }
        scanLoginHelper.setTicket(ticket);
        scanLoginHelper.onStart2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        int notAddedNum = SharedPrefs.getInstance().getPutNotAddedNum(userInfo.getUserId()) + getUnreadMsgCount();
        int notReadAffairCount = SharedPrefs.getInstance().getNotReadAffirCount(userInfo.getUserId());
        ShortcutBadger.applyCount(this, notReadAffairCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyRefreshEevent event) {
        if (applicationFragment != null) {
            applicationFragment.refresh(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactNotifyEvent event) {
        switch (event.getType()) {
            case invite_received:
                int countAdded = SharedPrefs.getInstance().getPutNotAddedNum(userInfo.getUserId()) + 1;
                SharedPrefs.getInstance().setPutNotAddedNum(countAdded, userInfo.getUserId());
                int notReadMsg = getUnreadMsgCount();
                setTabNewCount(0, countAdded + notReadMsg + 1);
                break;
            default:
                break;
        }
    }

    /**
     * 恢复Fragments
     */
    private void restoreFragments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("PREV_SELINDEX", currentTab);
            affairFragment = (NewAffairFragment) getSupportFragmentManager().findFragmentByTag(TAB_TAGS[0]);
            newsFragment = (NewsFragment) getSupportFragmentManager().findFragmentByTag(TAB_TAGS[2]);
            applicationFragment = (ApplicationFragment) getSupportFragmentManager().findFragmentByTag(TAB_TAGS[1]);
            personalCenterFragment = (NewPersonalCenterFragment) getSupportFragmentManager().findFragmentByTag(TAB_TAGS[3]);
            indexFragment = (IndexFragment) getSupportFragmentManager().findFragmentByTag(TAB_TAGS[4]);

        }
        //实例化新Fragment
        switchTab(currentTab);
        bottomBar.showTab(currentTab);

    }

    /**
     * 切换Tab视图
     */
    public void switchTab(int index) {
        currentTab = index;
        updateMsgCount(index);
        //开启Fragment事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        //设置Fragment到容器中
        switch (index) {
            case 0:
                if (affairFragment == null) {
                    affairFragment = new NewAffairFragment();
                    transaction.add(R.id.main_container_fragment, affairFragment, TAB_TAGS[index]);
                } else {
                    transaction.show(affairFragment);
                }
                break;
            case 1:
                if (applicationFragment == null) {
                    applicationFragment = new ApplicationFragment();
                    transaction.add(R.id.main_container_fragment, applicationFragment, TAB_TAGS[index]);
                } else {
                    transaction.show(applicationFragment);
                }
                break;
            case 2:
                if (newsFragment == null) {
                    newsFragment = new NewsFragment();
                    transaction.add(R.id.main_container_fragment, newsFragment, TAB_TAGS[index]);
                } else {
                    transaction.show(newsFragment);
                }
                break;
            case 3:
                if (personalCenterFragment == null) {
                    personalCenterFragment = new NewPersonalCenterFragment();
                    transaction.add(R.id.main_container_fragment, personalCenterFragment, TAB_TAGS[index]);
                } else {
                    transaction.show(personalCenterFragment);
                }
                break;
            case 4:
                if (indexFragment == null) {
                    indexFragment = new IndexFragment();
                    transaction.add(R.id.main_container_fragment, indexFragment, TAB_TAGS[index]);
                } else {
                    transaction.show(indexFragment);
                }
                break;

            default:
                break;
        }
        StatusBarUtils.setStatusBarDarkMode(this, index != 3);
        transaction.commit();
    }


    private void updateMsgCount(int index) {
        if (badgeRequest == null) {
            badgeRequest = new SwitchModePresenter(this);
            badgeRequest.setCallback(new LoadCallback<CommonBooleanRespones>() {
                @Override
                public void onStartLoad() {
                }

                @Override
                public void onFailed(boolean error, String msg) {
                }

                @Override
                public void onSuccess(CommonBooleanRespones datas) {
                    onBooleanResponse(datas);
                }

                public void onBooleanResponse(CommonBooleanRespones datas) {
                }
            });
        }
        String tabTitle = badgeRequest.getTabTitle(index);
        badgeRequest.setModeName(tabTitle);
        badgeRequest.onStart2();
    }

    public void setTabNewCount(int index, int newCount) {
        bottomBar.setNewCount(index, newCount);
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (indexFragment != null) {
            transaction.hide(indexFragment);
        }
        if (newsFragment != null) {
            transaction.hide(newsFragment);
        }
        if (applicationFragment != null) {
            transaction.hide(applicationFragment);
        }
        if (affairFragment != null) {
            transaction.hide(affairFragment);
        }
        if (personalCenterFragment != null) {
            transaction.hide(personalCenterFragment);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MsgNumEvent event) {
        if (event != null) {
            if (event.isUpdateAll()) {
                refreshAffairCount();
                refreshConversationCount();
            } else {
                switch (event.getType()) {
                    case 0:
                        //会话
                        Log.e(className, "onEvent: CONVERSATION");
                        break;
                    case 1:
                        //刷新联系人
                        Log.e(className, "onEvent: CONTACT");
                        refreshConversationCount();
                        break;
                    case 2:
                        //刷新事物数量
                        Log.e(className, "onEvent: AFFAIR");
                        refreshAffairCount();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionHelper.lacksPermissions(REQUIRED_PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS,
                        10);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        MsgNumEvent msgNumEvent = EventBus.getDefault().getStickyEvent(MsgNumEvent.class);
        if (msgNumEvent != null) {
            EventBus.getDefault().removeStickyEvent(msgNumEvent);
        }
        EventBus.getDefault().unregister(this);
        JMessageClient.unRegisterEventReceiver(this);
        unregisterScreenReceiver();
    }

    @Override
    public void onBackPressed() {
        if (currentTab == 2 && newsFragment != null && newsFragment.canGoBack()) {
            newsFragment.goBack();
        } else {
            handleBackPress();
        }

    }

    private void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();

        } else {
            ActivityCollector.getInstance().exitApp(instance);
            AppExitUtils.exit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //保存当前选中的页的序号
        outState.putInt("PREV_SELINDEX", currentTab);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (indexFragment == null && fragment instanceof IndexFragment) {
            indexFragment = (IndexFragment) fragment;
        } else if (contactsFragment == null && fragment instanceof ContactsFragment) {
            contactsFragment = (ContactsFragment) fragment;
        } else if (affairFragment == null && fragment instanceof NewAffairFragment) {
            affairFragment = (NewAffairFragment) fragment;
        } else if (applicationFragment == null && fragment instanceof ApplicationFragment) {
            applicationFragment = (ApplicationFragment) fragment;
        } else if (personalCenterFragment == null && fragment instanceof PersonalCenterFragment) {
            personalCenterFragment = (NewPersonalCenterFragment) fragment;
        }
    }

    private void refreshCounts() {
        refreshAffairCount();
        refreshConversationCount();
    }

    private int getUnreadMsgCount() {
        int allUnReadMsgCount = JMessageClient.getAllUnReadMsgCount();
        if (allUnReadMsgCount < 0)
            allUnReadMsgCount = 0;
        return allUnReadMsgCount;
    }

    private void refreshConversationCount() {
        if (unreadCountRequest == null) {
            unreadCountRequest = new UserInfoLoader();
            unreadCountRequest.setCallback(new LoadCallback<CommonRespones>() {
                @Override
                public void onStartLoad() {

                }

                @Override
                public void onFailed(boolean error, String msg) {

                }

                @Override
                public void onSuccess(CommonRespones datas) {
                    onUnreadResponse(datas);
                }

                public void onUnreadResponse(CommonRespones datas) {
                    int notReadAffairCount = (int) datas.result;
                    int notReadMsg = getUnreadMsgCount();

                    SharedPrefs.getInstance().setPutNotAddedNum(notReadAffairCount, userInfo.getUserId());
                    int notReadAffir = SharedPrefs.getInstance().getNotReadAffirCount(userInfo.getUserId());
                    ShortcutBadger.applyCount(MainActivity.this, notReadAffir);
                }
            });
        }
        unreadCountRequest.setUserId(userInfo.getUserId());
        unreadCountRequest.onStart2();
    }

    public void refreshAffairCount() {
        if (affairCountRequest == null) {
            affairCountRequest = new CommonTypePresenter();
            affairCountRequest.setCallback(new LoadCallback<CommonRespones>() {
                @Override
                public void onStartLoad() {
                }

                @Override
                public void onFailed(boolean error, String msg) {
                }

                @Override
                public void onSuccess(CommonRespones datas) {
                    onAffairResponse(datas);

                }

                public void onAffairResponse(CommonRespones datas) {
                    //待办事物
                    int notReadAffairCount = (int) datas.result;
                    setTabNewCount(0, notReadAffairCount);
                    int notReadMsg = getUnreadMsgCount();

                    SharedPrefs.getInstance().getPutNotAddedNum(userInfo.getUserId());
                    SharedPrefs.getInstance().setNotReadAffirCount(notReadAffairCount, userInfo.getUserId());
                    ShortcutBadger.applyCount(MainActivity.this, notReadAffairCount);
                }
            });
        }
        affairCountRequest.onStart2();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.click_nothing) {
            fragmentContainer.setVisibility(View.GONE);
            SharedPrefs.getInstance().setStartBoot(true);
        }
    }
}
