package com.ixsara.educationfuture.fragment;

import static com.ixsara.educationfuture.activity.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.AppDetailActivity;
import com.ixsara.educationfuture.activity.MainActivity;
import com.ixsara.educationfuture.activity.MainTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J12: the affairs tab lists the user's to-do messages; opening an unread one marks it read. */
@RunWith(RobolectricTestRunner.class)
public class NewAffairFragmentTest {

    @Before
    public void logIn() throws Exception {
        MainTestSupport.logIn("wangqiang", "Staff2024");
    }

    @Test
    public void listsToDoAffairsAndOpensOneAsRead() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewAffiarChlidPageFragment all = childPage(main, 1, -1);
        RecyclerView list = all.getView().findViewById(R.id.rcy_list);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // newest first: m2 (unread), m1 (unread), m3 (read)
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.affair_name2);
        assertEquals("调课申请待审批", title.getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), next.getComponent().getClassName());
        waitFor(() -> "1".equals(MainTestSupport.field("clientMessages", "msgReceiveId", "m2", "status")));
    }

    static NewAffiarChlidPageFragment childPage(MainActivity main, int msgType, int type) {
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("message").getChildFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                if (child.getArguments().getInt("arguments_one") == msgType && child.getArguments().getInt("TYPE") == type) {
                    return (NewAffiarChlidPageFragment) child;
                }
            }
        }
        throw new AssertionError("no page " + msgType + "/" + type);
    }
}
