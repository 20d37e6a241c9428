/*
 * Launch screen that waits out a countdown, then decides where to go. toggleCountdown(true) starts
 * a Timer that lowers countdown by 100 every 100 ms and posts it as the message's what to the
 * handler on the main thread. When the value reaches 0, the handler stops the timer and calls
 * checkLoginAndNavigate. That method sends the user to login when no user id is stored or the
 * logout flag is "1". Otherwise it checks the login with VerifyLoginPresenter and opens
 * MainActivity or returns to login.
 */
package com.ixsara.educationfuture.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.appconstant.MyApplication;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.presenter.VerifyLoginPresenter;
import com.vondear.rxtool.g;

import java.util.Timer;
import java.util.TimerTask;

import jiguang.chat.entity.VerifyLoginBean;
import jiguang.chat.presenter.LoadCallback;

/**
 * 启动页  倒计时结束后校验登录状态，再跳转
 */
public class SplashActivity extends BaseActivity {
    private double progressPercent;
    /**
     * Milliseconds left: 2000 falls in steps of 100, so it reaches 0 after 20 ticks, about two
     * seconds.
     */
    private int countdown = 2000;
    /**
     * Last value passed to updateProgress; it moves only in whole-second steps.
     */
    private long countdownMillis = 2000;
    private double progress;
    private Timer timer;
    private VerifyLoginPresenter loginPresenter = null;


    /**
     * Created on the main thread during field setup, so handleMessage runs there and can start
     * activities for the Timer's background thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reached on the 20th tick, when 2000 - 20 * 100 = 0.
            if (msg.what == 0) {
                countdown = 0;

                countdownMillis = 0;
                toggleCountdown(false);
            } else if (msg.what == -1) {
                countdown = -1;
                countdownMillis = -1;
                toggleCountdown(false);
            } else {
                // For example, countdown 1000 with countdownMillis 2000 gives a gap of 1000, so
                // countdownMillis becomes 1000 and updateProgress runs once per second.
                if (countdownMillis - countdown >= 1000) {
                    countdownMillis = countdown;
                    updateProgress(countdownMillis);
                }

                // Rises by 100 per tick, so after 10 ticks progress is 1000 and progressPercent is
                // 1000 / 2000 * 100 = 50.
                progress = progress + (100);
                progressPercent = (progress * 1.0 / 2000.0) * 100;

                double v = progressPercent;
            }
        }
    };


    private void toggleCountdown(boolean isStart) {
        if (isStart) {

            countdown = 2000;
            countdownMillis = 2000;
            updateProgress(countdownMillis);
            progressPercent = 0;
            progress = 0;
            timer = new Timer();
            // First run happens at once, then every 100 ms on the Timer thread. That is why the
            // value is posted to the handler instead of touching the UI.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    countdown = countdown - 100;
                    handler.sendEmptyMessage(countdown);
                }
            }, 0, 100);
        } else {
            // Stops further ticks before checkLoginAndNavigate runs.
            timer.cancel();
            checkLoginAndNavigate();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // When a launcher intent reaches an activity that is not the task root, the app is already
        // running. Finishing here shows the existing screens instead of restarting the splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        initData();
        toggleCountdown(true);
    }


    protected void initData() {

    }


    private void checkLoginAndNavigate() {


        // No stored user id means no saved login, so go straight to the login screen.
        if (TextUtils.isEmpty(UserInfoBean.init(currentActivity).getUserId())) {
            startActivity(new Intent(currentActivity, PersonalLoginActivity.class));
            finish();
        } else {
            String logoutState = SharedPrefs.getInstance().getString("logoutState");
            // Logout state "1" skips verification and goes back to login.
            if (!TextUtils.isEmpty(logoutState) && logoutState.equals("1")) {
                logoutAndGoLogin();
                finish();
                return;
            }
            // The presenter and its callback are created once and reused on later calls.
            if (loginPresenter == null) {
                loginPresenter = new VerifyLoginPresenter();
                loginPresenter.setCallback(new LoadCallback() {
                    @Override
                    public void onSuccess(Object o) {

                        handleVerifyResult((VerifyLoginBean) o);
                    }

                    public void handleVerifyResult(VerifyLoginBean bean) {
                        VerifyLoginBean.ResultBean resultBean = bean.getResult();
                        // Resets the session before filling it, so values from an earlier session
                        // are not kept.
                        MyApplication.getInstance().resetSession();
                        if (resultBean.isIsLogin()) {
                            // The session fields are set only when the result reports the user as
                            // logged in.
                            MyApplication.sessionActive = resultBean.isIsWhite();
                            MyApplication.sessionUserId = resultBean.getUserId();
                            MyApplication.sessionToken = resultBean.getViewUrl();
                            startActivity(new Intent(currentActivity, MainActivity.class));
                            finish();
                        } else {
                            showToast("当前手机无登录权限");
                            logoutAndGoLogin();
                            finish();
                        }

                    }

                    @Override
                    public void onFailed(boolean flag, String msg) {
                        showToast(msg);
                        logoutAndGoLogin();
                        finish();
                    }

                    @Override
                    public void onStartLoad() {

                    }
                });
            }
            String deviceId = g.c(getApplicationContext());
            // The presenter is given the phone id only when the value is not empty.
            if (!TextUtils.isEmpty(deviceId))
                loginPresenter.setPhoneId(deviceId);
            else {
                finish();
            }
            loginPresenter.onStart2();
        }


    }




    private void logoutAndGoLogin() {

        // Logs out of the IM client and opens login. Each caller then calls finish() itself.
        JMessageClient.logout();
        startActivity(new Intent(this, PersonalLoginActivity.class));
    }


    private void updateProgress(long l) {

    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // Drops any queued tick messages, so none reaches the handler after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
