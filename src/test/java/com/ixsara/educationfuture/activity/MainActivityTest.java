package com.ixsara.educationfuture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtalin.baselib.views.bottombar.BottomBarLayout;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.fragment.ApplicationFragment;
import com.ixsara.educationfuture.fragment.NewAffairFragment;
import com.ixsara.educationfuture.fragment.NewPersonalCenterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ixsara.educationfuture.activity.MainTestSupport.waitFor;

/** J11: the main screen with its four tabs and the affair badge. */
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
        assertEquals(4, bar.getChildCount());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("message") instanceof NewAffairFragment);

        // two to-do affairs of wangqiang are unread
        TextView badge = (TextView) ((ViewGroup) bar.getChildAt(0)).getChildAt(1);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        bar.getChildAt(1).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("contact") instanceof ApplicationFragment);
        bar.getChildAt(3).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("application") instanceof NewPersonalCenterFragment);
        // each tab shown is counted by the server
        waitFor(() -> MainTestSupport.rows("modelClicks", "userId", "1002").size() == 3);
    }
}
