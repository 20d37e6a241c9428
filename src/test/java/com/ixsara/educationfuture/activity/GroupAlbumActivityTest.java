package com.ixsara.educationfuture.activity;

import static com.ixsara.educationfuture.activity.CirclesOfFriendsActivityTest.picture;
import static com.ixsara.educationfuture.activity.SignedIn.logIn;
import static com.ixsara.educationfuture.activity.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.common.PermissionConstants;
import com.ixsara.educationfuture.devserver.SchoolServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/** J27: the owner of a work group uploads a picture to the group album and makes it the group's banner. */
@RunWith(RobolectricTestRunner.class)
public class GroupAlbumActivityTest {

    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = SchoolServer.local();
        server.reset();
        logIn("zhanglin", "Teach2024");
    }

    @Test
    public void uploadsAPictureAndSetsItAsBanner() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupAlbumActivity.class)
                .putExtra("arguments_one", new ArrayList<>())
                .putExtra("arguments_two", "41")
                .putExtra("arguments_three", true)
                .putExtra("arguments_four", 20001L);
        GroupAlbumActivity album = Robolectric.buildActivity(GroupAlbumActivity.class, intent).setup().get();
        GridView pictures = album.findViewById(R.id.gv_group_pic);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.PICK_PHOTO_PERMISSIONS);
        pictures.getChildAt(0).performClick();
        Intent picker = shadowOf(album).getNextStartedActivity();
        shadowOf(album).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "extra_result_selection_path", new ArrayList<>(Collections.singletonList(picture("banner.jpg").getPath()))));
        waitFor(() -> server.data.findAll("groupHeads", "workgroupid", "41").size() == 1);
        Map<String, Object> head = server.data.findAll("groupHeads", "workgroupid", "41").get(0);
        String address = (String) head.get("workgrouphead");
        assertEquals(1, server.data.findAll("groupHeadFiles", "suburl", address).size());

        shadowOf(Looper.getMainLooper()).idle();
        pictures.getChildAt(0).performClick();
        album.findViewById(R.id.set_group_pic).performClick();
        waitFor(() -> address.equals(server.data.find("workGroups", "id", "41").get("banner")));
    }
}
