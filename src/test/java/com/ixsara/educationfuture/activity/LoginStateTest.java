/*
 * Robolectric tests that drive the app's screens against a local school server, covering account
 * switching, log-out, a chat login taken over elsewhere and a session the server has dropped.
 * Before each test, logIn resets the server and process state, logs in the student and then the
 * staff account, and stores both in the "account" preference list that the switch-account screen
 * reads. Each screen is opened through open, which records its controller so closeScreens can tear
 * it down afterwards. Navigation is checked with next, which drains a screen's queue of started
 * intents, and the chat state is polled through JMessageClient.getMyInfo with await, because
 * network answers arrive on other threads.
 */
package com.ixsara.educationfuture.activity;

import static com.ixsara.educationfuture.LoginAs.await;
import static com.ixsara.educationfuture.LoginAs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalin.baselib.views.bottombar.BottomBarLayout;
import com.ixsara.educationfuture.LoginAs;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.Steps;
import com.ixsara.educationfuture.adapter.SettingItemAdapter;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.push.PushBinder;
import com.ixsara.educationfuture.util.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import jiguang.chat.utils.UserInfoHelper;

/**
 * Switch account and log out (settings, personal centre); the chat reports a login elsewhere;
 * the server no longer knows the session.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {

    /**
     * The exact text expected in the chat's forced-logout dialog; loggedInElsewhere compares the
     * dialog message to it.
     */
    private static final String ELSEWHERE = "您的账号在其他地方登录，请您确认账号安全后重新登录。";

    /**
     * Controllers of every activity opened through open, in opening order, so closeScreens can
     * walk them backwards.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Filled by logIn before each test; in the stored list the student is at position 0 and the
     * staff account at position 1, and the item clicks by position rely on that order.
     */
    private UserInfoBean student;
    private UserInfoBean staff;

    /**
     * Runs before every test so that each starts from a reset server, a fresh process state and a
     * device id.
     */
    @Before
    public void logIn() throws Exception {
        SchoolServer.local().reset();
        Steps.freshProcess();
        Steps.giveDeviceId();
        // Clears the static push binder so no binder left by an earlier test carries over into
        // this one.
        ReflectionHelpers.setStaticField(PushBinder.class, "binder", null);
        student = LoginAs.user("liuxiao", "Stu2024", "Student");
        // The staff login runs last, and the tests treat staff as the account in use, for example
        // after a failed switch the current user id is still staff's.
        staff = LoginAs.user("wangqiang", "Staff2024", "Executive");
        // the accounts used on this phone, kept as the log-in screens keep them
        SharedPrefs.getInstance().putList("account", Arrays.asList(student, staff));
    }

    /**
     * Destroys screens newest first, so a screen goes before the one that started it; controllers
     * whose activity is already destroyed are skipped.
     */
    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) opened.get(i).pause().stop().destroy();
        }
    }

    /**
     * The personal-centre row opens the switcher, which lists both stored accounts. Picking
     * position 0 makes the student the current user, and the chat logs in as the student. The
     * settings exit button and its confirm dialog then lead to the login screen with no user and
     * no chat user.
     */
    @Test
    public void switchesAccountThenLogsOutInTheSettings() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        click(personalCentreRow(main, "切换账号"));
        SwitchAccountActivity switcher = open(SwitchAccountActivity.class, next(main, SwitchAccountActivity.class));
        ListView accounts = switcher.findViewById(R.id.account_list);
        assertEquals(2, accounts.getAdapter().getCount());

        accounts.performItemClick(null, 0, 0);
        next(switcher, MainActivity.class);
        assertEquals(student.getUserId(), UserInfoBean.getInstance(switcher).getUserId());
        // The chat login finishes asynchronously, so the test polls until a chat user exists and
        // its name equals the student's IM id.
        await(() -> JMessageClient.getMyInfo() != null && student.getImUserId().equals(JMessageClient.getMyInfo().getUserName()));

        SettingActivity settings = open(SettingActivity.class, null);
        click(settings.findViewById(R.id.exit_account));
        // This dialog's confirm button has the id tv_confirm, whereas the personal-centre log-out
        // dialog uses confirm.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        next(settings, PersonalLoginActivity.class);
        assertNull(UserInfoBean.getInstance(settings).getUserId());
        assertNull(JMessageClient.getMyInfo());
    }

    /**
     * Logging out from the personal centre clears the stored user id, leaves the chat helper's
     * session id as an empty string and logs the chat out.
     */
    @Test
    public void logsOutInThePersonalCentre() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        click(personalCentreRow(main, "退出登录"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        next(main, PersonalLoginActivity.class);
        assertNull(SharedPrefs.getInstance().getUserInfo().getUserId());
        assertEquals("", UserInfoHelper.getInstance(main).getSessionId());
        assertNull(JMessageClient.getMyInfo());
    }

    /**
     * Cancelling the forced-logout dialog starts LoginStateChangeActivity with actionType 0. That
     * screen goes on to the login screen, and the main screen is finishing by then.
     */
    @Test
    public void aLoginElsewhereShowsTheDialogThatLogsOutToTheLoginScreen() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        Dialog dialog = loggedInElsewhere();
        click(dialog.findViewById(R.id.jmui_cancel_btn));
        Intent change = next(main, LoginStateChangeActivity.class);
        // The default -1 makes a missing extra fail the check instead of passing as 0.
        assertEquals(0, change.getIntExtra("actionType", -1));
        LoginStateChangeActivity state = open(LoginStateChangeActivity.class, change);
        next(state, PersonalLoginActivity.class);
        assertTrue(main.isFinishing());
        assertNull(JMessageClient.getMyInfo());
    }

    /**
     * The dialog's commit button goes through LoginStateChangeActivity back to the main screen,
     * and the chat logs in again as staff, the current user.
     */
    @Test
    public void aLoginElsewhereCanLogTheChatInAgain() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        click(loggedInElsewhere().findViewById(R.id.jmui_commit_btn));
        LoginStateChangeActivity state = open(LoginStateChangeActivity.class, next(main, LoginStateChangeActivity.class));
        next(state, MainActivity.class);
        await(() -> JMessageClient.getMyInfo() != null);
        assertEquals(staff.getImUserId(), JMessageClient.getMyInfo().getUserName());
    }

    /**
     * After the first loads have been answered, the server is reset; the next tab request is
     * answered with a redirect, which shows the relogin dialog whose confirm leads to the login
     * screen.
     */
    @Test
    public void aSessionTheServerNoLongerKnowsShowsTheRedirectDialog() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        // the screen's first loads are answered before the server forgets the session
        TextView badge = (TextView) ((ViewGroup) ((BottomBarLayout) main.findViewById(R.id.bottom_bar_layout)).getChildAt(0)).getChildAt(1);
        // A badge of "2" is the unread count the seeded data gives staff, the same count
        // MainActivityTest waits for.
        await(() -> "2".equals(badge.getText().toString()));
        // The app keeps its session id while the server's data, including that session, starts
        // over.
        SchoolServer.local().reset();
        // a tab click is counted by the server: it answers REDIRECT for the session it dropped
        ((BottomBarLayout) main.findViewById(R.id.bottom_bar_layout)).getChildAt(1).performClick();
        // The dialog appears only after the tab's request is answered on another thread, hence the
        // wait.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您登录时间过长，请重新登录。", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        click(dialog.findViewById(R.id.confirm));
        next(main, PersonalLoginActivity.class);
    }

    /**
     * The switcher is opened directly and its two entries are picked one after the other; the
     * result shows that each stored entry carries its own password, not the one used last.
     */
    @Test
    public void aSecondSwitchKeepsThatAccountsOwnPassword() throws Exception {
        SwitchAccountActivity switcher = open(SwitchAccountActivity.class, null);
        ListView accounts = switcher.findViewById(R.id.account_list);
        accounts.performItemClick(null, 0, 0);
        next(switcher, MainActivity.class);
        // The switcher is not destroyed by starting the main screen, so the same list takes a
        // second click, and next drains the queue again.
        accounts.performItemClick(null, 1, 1);
        next(switcher, MainActivity.class);
        assertEquals(staff.getUserId(), SharedPrefs.getInstance().getUserInfo().getUserId());
        assertEquals("Staff2024", SharedPrefs.getInstance().getUserInfo().uncryptedPsd);
    }

    /**
     * The header button enters edit mode, where a click toggles an entry's check. The staff entry,
     * the current user, cannot be checked, so deleting the checked student leaves only staff in
     * the preferences and in the adapter.
     */
    @Test
    public void deletesTheCheckedAccountsButNeverTheCurrentOne() throws Exception {
        SwitchAccountActivity switcher = open(SwitchAccountActivity.class, null);
        click(switcher.findViewById(R.id.header_right_txt_btn));
        ListView accounts = switcher.findViewById(R.id.account_list);
        accounts.performItemClick(null, 1, 1);
        // The staff user id serves as the assertion message.
        assertFalse(staff.getUserId(), ((UserInfoBean) accounts.getAdapter().getItem(1)).isChecked());
        accounts.performItemClick(null, 0, 0);
        click(switcher.findViewById(R.id.tv_delete));
        List<UserInfoBean> kept = SharedPrefs.getInstance().getList("account", UserInfoBean.class);
        assertEquals(1, kept.size());
        assertEquals(staff.getUserId(), kept.get(0).getUserId());
        assertEquals(1, accounts.getAdapter().getCount());
    }

    @Test
    public void anAccountThatCannotLogInLeadsToTheLoginScreen() throws Exception {
        // the student's password was changed on another phone: the server refuses the stored one
        SchoolServer server = SchoolServer.local();
        // The server answers requests on other threads from the same data, so the change is made
        // under its lock.
        synchronized (server.data) {
            // The student's stored password "Stu2024" no longer matches, so the login that
            // switching attempts is refused.
            server.data.find("users", "id", student.getUserId()).put("password", "Stu2025");
        }
        SwitchAccountActivity switcher = open(SwitchAccountActivity.class, null);
        ((ListView) switcher.findViewById(R.id.account_list)).performItemClick(null, 0, 0);
        // A refused switch shows the server's error toast and opens the login screen, and the
        // current user stays staff.
        next(switcher, PersonalLoginActivity.class);
        assertTrue(ShadowToast.showedToast("用户名或密码错误"));
        assertEquals(staff.getUserId(), UserInfoBean.getInstance(switcher).getUserId());

        // an account kept without its password is not tried at all
        student.uncryptedPsd = null;
        // The mutated student object, now without a password, is stored again with staff so the
        // switcher reads it.
        SharedPrefs.getInstance().putList("account", Arrays.asList(student, staff));
        switcher = open(SwitchAccountActivity.class, null);
        ((ListView) switcher.findViewById(R.id.account_list)).performItemClick(null, 0, 0);
        // This is checked at once without next, since no request is made: the click itself starts
        // the login screen.
        assertEquals(PersonalLoginActivity.class.getName(), shadowOf(switcher).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The guide's start button goes to the login screen until the shouldLogin flag is false, and
     * then goes to the main screen.
     */
    @Test
    public void theGuideStartsTheMainScreenOnlyForAUserWhoNeedNotLogIn() throws Exception {
        // before the main screen has ever opened, the app asks for a log-in
        ActActivity guide = open(ActActivity.class, null);
        // The guide's pages list holds views, so the entry is cast before its start button is
        // looked up.
        click(((View) guide.pages.get(0)).findViewById(R.id.start_now));
        next(guide, PersonalLoginActivity.class);

        SharedPrefs.getInstance().setShouldLogin(false);
        click(((View) guide.pages.get(2)).findViewById(R.id.start_now));
        next(guide, MainActivity.class);
    }

    /**
     * Waits until the chat is logged in, forces a logout and waits for a showing dialog. It then
     * checks the dialog message and that the chat user is already gone, and returns the dialog for
     * the caller to click.
     */
    private Dialog loggedInElsewhere() throws InterruptedException {
        await(() -> JMessageClient.getMyInfo() != null);
        JMessageClient.forceLogout(LoginStateChangeEvent.Reason.user_logout);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(ELSEWHERE, ((TextView) dialog.findViewById(R.id.jmui_dialog_msg)).getText().toString());
        assertNull(JMessageClient.getMyInfo());
        return dialog;
    }

    /**
     * Builds the screen with the given intent (null gives the default one), runs it through
     * Robolectric's setup lifecycle and records the controller for closeScreens.
     */
    private <A extends Activity> A open(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The personal centre tab's row with this title, scrolled into view. */
    private static View personalCentreRow(MainActivity main, String title) throws InterruptedException {
        ((BottomBarLayout) main.findViewById(R.id.bottom_bar_layout)).getChildAt(3).performClick();
        // The tab's fragment lists exist only after the tab switch is processed, so the lookup
        // waits for the first list.
        await(() -> main.findViewById(R.id.user_info_partone) != null);
        // The two lists are searched in order, and the first row whose title matches wins.
        for (int id : new int[]{R.id.user_info_partone, R.id.user_info_parttwo}) {
            RecyclerView list = main.findViewById(id);
            SettingItemAdapter rows = (SettingItemAdapter) list.getAdapter();
            for (int i = 0; i < rows.getItemCount(); i++) {
                // Rows carry their title in the url field, so the match is made on url.
                if (!title.equals(rows.getItem(i).url)) continue;
                int at = i;
                // A RecyclerView has a holder only for laid-out positions, so the row is scrolled
                // into view and the holder is awaited.
                list.scrollToPosition(at);
                await(() -> list.findViewHolderForAdapterPosition(at) != null);
                return list.findViewHolderForAdapterPosition(at).itemView;
            }
        }
        // Reached only when neither list has a row with this title.
        throw new AssertionError("no row " + title);
    }

    /** The next screen of the app the activity started (system screens such as the battery settings are passed over). */
    private static Intent next(Activity from, Class<?> expected) throws InterruptedException {
        // A one-element array lets the lambda hand back the intent, since a local it captures must
        // stay effectively final.
        Intent[] next = new Intent[1];
        await(() -> {
            // Each poll removes intents from the queue; implicit intents without a component, such
            // as system settings screens, are discarded for good.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        assertNotNull("no screen started", next[0]);
        // Only the first app screen found is compared, so an unexpected screen fails here instead
        // of being skipped.
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
