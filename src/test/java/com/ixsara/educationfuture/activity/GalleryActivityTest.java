package com.ixsara.educationfuture.activity;

import static com.ixsara.educationfuture.activity.SignedIn.logIn;
import static com.ixsara.educationfuture.activity.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.devserver.SchoolServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J27: a work group's picture library, as the group's details open it: pictures by day, choose one, delete it. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = SchoolServer.local();
        server.reset();
        logIn("zhanglin", "Teach2024");
    }

    @Test
    public void deletesAChosenPicture() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("arguments_one", "41")
                .putExtra("arguments_two", true);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        RecyclerView days = gallery.findViewById(R.id.rcy_gallery);
        waitFor(() -> days.getAdapter() != null && days.getAdapter().getItemCount() > 0);
        layOut(days);
        RecyclerView.ViewHolder day = days.findViewHolderForAdapterPosition(0);
        assertEquals("2026-03-01", ((TextView) day.itemView.findViewById(R.id.tv_date)).getText().toString());
        GridView pictures = day.itemView.findViewById(R.id.gv_pics);
        assertEquals(2, pictures.getAdapter().getCount());

        gallery.findViewById(R.id.header_right_txt_btn).performClick();
        layOut(days);
        ((CheckBox) pictures.getChildAt(0).findViewById(R.id.cancel_checked)).setChecked(true);
        gallery.findViewById(R.id.reomve_icon).performClick();

        // the screen leaves the choosing mode once the server has answered
        TextView choose = gallery.findViewById(R.id.header_right_txt_btn);
        waitFor(() -> "选择".equals(choose.getText().toString()));
        assertEquals(1, server.data.findAll("groupRes", "groupId", "41").size());
        assertNull(server.data.find("groupRes", "id", "602"));
    }

    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
    }
}
