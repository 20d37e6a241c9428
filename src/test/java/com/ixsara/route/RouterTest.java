/*
 * Checks the Router singleton: `buildRequest` takes a route string with a fixed scheme and host
 * plus a screen name, and `navigate` starts that screen from a bare host activity. Navigation
 * finishes off the main thread, so `started` polls the main looper until the host's shadow records
 * an intent. The tests cover each named route's target class, query parameters and added extras
 * carried into the intent, and an unknown name starting nothing. The last test feeds the
 * address-book route's intent into the real screen and waits for the class's members to show.
 */
package com.ixsara.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixsara.educationfuture.activity.AdressBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jiguang.chat.entity.ClassInfoBean;

/** huanet://www.huanet.cn/lemon/<name> opens its screen, with its extras and the query's. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * A plain Activity used only as the starting context; its shadow records every intent the
     * router starts.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void eachRouteOpensItsScreen() throws Exception {
        // Each pair is a route name and the fully qualified class name the route must open.
        String[][] routes = {
                {"photo_view", "com.ixsara.educationfuture.activity.PhotoViewActivity"},
                {"inviteuser", "com.ixsara.educationfuture.activity.SelectUserToJoinActivity"},
                {"adress_book", "com.ixsara.educationfuture.activity.AdressBookActivity"},
                {"search_user", "com.ixsara.educationfuture.chat.activity.SearchUserActivity"},
                {"login", "com.ixsara.educationfuture.activity.PersonalLoginActivity"},
                {"grouplist", "com.ixsara.educationfuture.activity.GroupListActivity"},
                {"work_group", "com.ixsara.educationfuture.activity.InvitingUserIntoWorkGroupActivity"},
                {"main", "com.ixsara.educationfuture.activity.MainActivity"}};
        for (String[] route : routes) {
            Router.getInstance().buildRequest("huanet://www.huanet.cn/lemon/" + route[0]).navigate(host);
            // Each call to `started` pops one intent, so every route is checked against its own
            // screen, in order.
            assertEquals(route[1], started().getComponent().getClassName());
        }
    }

    @Test
    public void extrasAndTheQueryGoAlongAndAnUnknownRouteOpensNothing() throws Exception {
        Router.getInstance().buildRequest("huanet://www.huanet.cn/lemon/search_user?from_type=4&code=007")
                .withBoolean("isDownloadAvalibale", true).navigate(host);
        Intent intent = started();
        // The query value "4" arrives as an int extra, while "007" stays a string with its leading
        // zeros.
        assertEquals(4, intent.getIntExtra("from_type", 0));
        assertEquals("007", intent.getStringExtra("code"));
        assertEquals(true, intent.getBooleanExtra("isDownloadAvalibale", false));

        Router.getInstance().buildRequest("huanet://www.huanet.cn/lemon/nowhere").navigate(host);
        // Nothing is expected to start, so there is no polling; the sleep gives the router's
        // thread time before the queue is checked empty.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theAddressBookRouteListsTheClassAsTheClassHomeHandsItOn() throws Exception {
        // Resets the local server's data so the class's member list is known, then logs in as the
        // teacher account.
        com.ixsara.educationfuture.devserver.SchoolServer.local().reset();
        com.ixsara.educationfuture.LoginAs.user("zhanglin", "Teach2024", "Teacher");
        ClassInfoBean.ClassInfoDetails.ClassInfo classInfo = new ClassInfoBean.ClassInfoDetails.ClassInfo();
        // The group and class ids are both "101"; the parcelable is the same object type the class
        // home passes along.
        classInfo.groupId = "101";
        classInfo.classId = "101";
        Router.getInstance().buildRequest("huanet://www.huanet.cn/lemon/adress_book")
                .withBoolean("arguments_two", true).withParcelable("arguments_one", classInfo).navigate(host);
        // The screen is built from the routed intent, so it sees exactly the extras the router put
        // in.
        Activity book = Robolectric.buildActivity(AdressBookActivity.class, started()).setup().get();
        // Member loading is asynchronous; the test waits for the name to appear anywhere in the
        // view tree before asserting it.
        com.ixsara.educationfuture.SignedIn.await(() -> com.ixsara.educationfuture.SignedIn.find(book.getWindow().getDecorView(), "刘晓") != null);
        assertNotNull(com.ixsara.educationfuture.SignedIn.find(book.getWindow().getDecorView(), "刘晓"));
    }

    /** The route continues on the router's thread and starts the screen on the main thread. */
    private Intent started() throws InterruptedException {
        // At most 3000 rounds of idling plus a 10 ms sleep, roughly 30 seconds, before the test
        // fails.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(host).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(10);
        }
        // Reached only when the router started nothing in time.
        throw new AssertionError("nothing started");
    }
}
