/*
 * Checks that editing the home tab's channels changes the logged-in user's saved channel list on
 * the server. The activity gets three channels through the "newAffairs" extra, parsed from JSON.
 * Taps go to the two grids: "mine" for the kept channels and "more" for the rest. After each tap
 * that moves a channel, the test waits for the grid count, then reads user 1002's affairTypes
 * field back from the server.
 */
package com.ixsara.educationfuture.activity;

import static com.ixsara.educationfuture.activity.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsara.educationfuture.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import jiguang.chat.entity.NewAffair;

/** The channels of the home tab: a tap moves a channel between mine and the rest, the server keeps mine. */
@RunWith(RobolectricTestRunner.class)
public class EditHomePageTabActivityTest {

    @Test
    public void addsAndRemovesAChannelButNeverAll() throws Exception {
        MainTestSupport.logIn("wangqiang", "Staff2024");
        // The "全部" entry has id 0 and status 0; the other two entries have status 1, and each test
        // tap moves one of them between the two grids.
        ArrayList<NewAffair> channels = new Gson().fromJson(
                "[{\"id\":\"0\",\"affairsname\":\"全部\",\"status\":0},{\"id\":\"c3\",\"affairsname\":\"请假审批\",\"status\":1},"
                        + "{\"id\":\"c4\",\"affairsname\":\"校园公告\",\"status\":1}]",
                new TypeToken<ArrayList<NewAffair>>() { }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditHomePageTabActivity.class).putExtra("newAffairs", channels);
        EditHomePageTabActivity edit = Robolectric.buildActivity(EditHomePageTabActivity.class, intent).setup().get();
        GridView mine = edit.findViewById(R.id.key_channel);
        GridView more = edit.findViewById(R.id.total_channel);

        // Item 1 of "more" is c4, as the server list checked below shows; mine grows from 1 to 2
        // items.
        more.performItemClick(more.getChildAt(1), 1, 1);
        waitFor(() -> mine.getAdapter().getCount() == 2);
        // Mine shows two items but the server list holds only c4, so "全部" is never part of what
        // gets saved.
        assertEquals("[c4]", MainTestSupport.field("users", "id", "1002", "affairTypes"));

        // Position 1 of mine is c4; position 0 is "全部".
        mine.performItemClick(mine.getChildAt(1), 1, 1);
        waitFor(() -> mine.getAdapter().getCount() == 1);
        assertEquals("[]", MainTestSupport.field("users", "id", "1002", "affairTypes"));
        // "全部" stays
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        // There is no wait here: a tap on "全部" changes nothing, so the count is already final.
        assertEquals(1, mine.getAdapter().getCount());
    }
}
