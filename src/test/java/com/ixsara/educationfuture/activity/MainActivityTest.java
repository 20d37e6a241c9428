/*
 * Tests of the main screen with the staff account, logged in before each test through
 * MainTestSupport. The first test checks the five bottom-bar children, the fragment shown for each
 * tab, the unread badge and the server's modelClicks rows. The second checks that the device id
 * reached the server and that a pushed message raises the badge. Waits use waitFor because the
 * server answers on other threads.
 */
package com.ixsara.educationfuture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtalin.baselib.views.bottombar.BottomBarLayout;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.fragment.ApplicationFragment;
import com.ixsara.educationfuture.fragment.NewAffairFragment;
import com.ixsara.educationfuture.fragment.NewPersonalCenterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static com.ixsara.educationfuture.activity.MainTestSupport.waitFor;

/** The main screen with its five tabs, the affair badge and the push messages that update it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void logIn() throws Exception {
        MainTestSupport.logIn("wangqiang", "Staff2024");
    }

    @Test
    public void showsTheUnreadAffairsOnTheBadgeAndSwitchesTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomBarLayout bar = main.findViewById(R.id.bottom_bar_layout);
        assertEquals(5, bar.getChildCount());
        // The first tab's fragment is registered under the tag "message".
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("message") instanceof NewAffairFragment);

        // two to-do affairs of wangqiang are unread
        TextView badge = (TextView) ((ViewGroup) bar.getChildAt(0)).getChildAt(1);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        bar.getChildAt(1).performClick();
        // Fragment tags as the screen assigns them: child 1 shows under "contact" and child 3
        // under "application".
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("contact") instanceof ApplicationFragment);
        bar.getChildAt(3).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("application") instanceof NewPersonalCenterFragment);
        // each tab shown is counted by the server
        waitFor(() -> MainTestSupport.rows("modelClicks", "userId", "1002").size() == 3);
    }

    @Test
    public void bindsTheDeviceAndAPushedAffairReachesTheBadge() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = (TextView) ((ViewGroup) ((BottomBarLayout) main.findViewById(R.id.bottom_bar_layout)).getChildAt(0)).getChildAt(1);
        waitFor(() -> "2".equals(badge.getText().toString()));
        // the push device is the phone's id
        assertTrue(MainTestSupport.field("users", "id", "1002", "devices").contains(com.vondear.rxtool.g.c(main)));

        // the backend sends wangqiang a new to-do affair and pushes it
        Map<String, Object> affair = new HashMap<>();
        // The new row is inserted before the broadcast, so the badge reload the push triggers
        // finds it. userId 1002 is the staff account's id, as used in the device lookup above.
        affair.put("msgReceiveId", "m9");
        affair.put("userId", "1002");
        affair.put("clientId", "c3");
        affair.put("msgType", 1);
        affair.put("status", 0);
        affair.put("title", "新的请假申请");
        affair.put("createTime", "2026-12-16 08:00:00");
        SchoolServer server = SchoolServer.local();
        // The server reads its data from other threads, so the insert is made under its lock.
        synchronized (server.data) {
            server.data.insert("clientMessages", affair);
        }
        // The message-received broadcast carries extras whose clientId and clientMsgId match the
        // inserted row.
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.TITLE", "请假审批")
                .putExtra("cn.jpush.android.MESSAGE", "新的请假申请")
                .putExtra("cn.jpush.android.EXTRA", "{\"msgType\":0,\"clientId\":\"c3\",\"clientMsgId\":\"m9\",\"clientName\":\"请假审批\"}");
        main.sendBroadcast(push);
        // One more unread affair raises the badge from 2 to 3.
        waitFor(() -> "3".equals(badge.getText().toString()));
    }
}
