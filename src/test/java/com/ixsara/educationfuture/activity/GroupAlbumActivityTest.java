/*
 * Drives a work group's album and its picture library against a local school server whose data is
 * reset before each test. Album tests open GroupAlbumActivity for group 41 with an extra list of
 * pictures the group already has. One album test adds pictures through the picker result, which
 * creates groupHeads rows. The other album test choose a picture and act on it. Gallery tests open
 * GalleryActivity, which loads group 41's groupRes rows grouped by day. They lay its RecyclerView
 * out by hand so that rows and their grids exist to be tapped.
 */
package com.ixsara.educationfuture.activity;

import static com.ixsara.educationfuture.activity.CirclesOfFriendsActivityTest.picture;
import static com.ixsara.educationfuture.activity.SignedIn.logIn;
import static com.ixsara.educationfuture.activity.SignedIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.GroupBannerListBean;
import com.ixsara.educationfuture.common.PermissionConstants;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.util.StringUtils;
import com.ixsara.educationfuture.widget.SavePicDialog;
import com.lidroid.xutils.exception.HttpException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The owner of a work group uploads a picture to the group album, saves it back from its address and makes it the group's banner;
 * the group's picture library, as the group's details open it: pictures by day, choose one, delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAlbumActivityTest {

    /**
     * Gives access to the server's stored rows, which the tests query to check what each screen
     * sent.
     */
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        // Reset comes before the login, so each test starts from the server's seeded data with a
        // fresh session for zhanglin.
        server = SchoolServer.local();
        server.reset();
        logIn("zhanglin", "Teach2024");
    }

    @Test
    public void uploadsAPictureAndSetsItAsBanner() throws Exception {
        // No banners yet, so the grid's first child is the add tile rather than a picture.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupAlbumActivity.class)
                .putExtra("arguments_one", new ArrayList<>())
                .putExtra("arguments_two", "41")
                .putExtra("arguments_three", true)
                .putExtra("arguments_four", 20001L);
        GroupAlbumActivity album = Robolectric.buildActivity(GroupAlbumActivity.class, intent).setup().get();
        GridView pictures = album.findViewById(R.id.gv_group_pic);

        // Permissions are granted before the tap so that the tap can start the picture picker,
        // which the next line reads back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.PICK_PHOTO_PERMISSIONS);
        pictures.getChildAt(0).performClick();
        Intent picker = shadowOf(album).getNextStartedActivity();
        // Stands in for the picker returning one chosen file under the key the album reads.
        shadowOf(album).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "extra_result_selection_path", new ArrayList<>(Collections.singletonList(picture("banner.jpg").getPath()))));
        // The upload runs in the background; one groupHeads row for group 41 means it has
        // finished.
        waitFor(() -> server.data.findAll("groupHeads", "workgroupid", "41").size() == 1);
        Map<String, Object> head = server.data.findAll("groupHeads", "workgroupid", "41").get(0);
        String address = (String) head.get("workgrouphead");
        // The stored address must match exactly one uploaded file's suburl.
        assertEquals(1, server.data.findAll("groupHeadFiles", "suburl", address).size());

        // the picture comes back from the address the album shows it from, saved as the picture viewer saves one
        File[] saved = new File[1];
        SavePicDialog save = new SavePicDialog(album);
        save.setUrl(StringUtils.toFullUrl(address));
        save.setOnDownLoadPicListenner(new SavePicDialog.DownLoadPicListener() {
            public void onDownloadProgress(long current, long count, boolean isUploading) { }
            public void onDownloadFailure(HttpException e, String message) { throw new AssertionError(message); }
            public void onDownloadSuccess(File file) { saved[0] = file; }
        });
        // The dialog must be shown before its download button exists to be clicked.
        save.show();
        save.findViewById(R.id.download).performClick();
        waitFor(() -> saved[0] != null);
        // what the album sent: the picture as ImageUtils re-saves it for upload
        File sent = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload/banner.jpg");
        // Byte equality proves that the server returns what the album sent, not just some file.
        assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(saved[0].toPath()));

        // Lets the album's main-thread updates run, so child 0 is now the uploaded picture and no
        // longer the add tile.
        shadowOf(Looper.getMainLooper()).idle();
        pictures.getChildAt(0).performClick();
        // With the picture chosen, set_group_pic writes its address as the group's banner.
        album.findViewById(R.id.set_group_pic).performClick();
        waitFor(() -> address.equals(server.data.find("workGroups", "id", "41").get("banner")));
    }

    @Test
    public void aSecondDeleteWithNothingChosenKeepsTheOtherPicture() throws Exception {
        // The first album is only used to upload two pictures in one picker result.
        GroupAlbumActivity upload = openAlbum(new ArrayList<>());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.PICK_PHOTO_PERMISSIONS);
        ((GridView) upload.findViewById(R.id.gv_group_pic)).getChildAt(0).performClick();
        Intent picker = shadowOf(upload).getNextStartedActivity();
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_selection_path",
                new ArrayList<>(Arrays.asList(picture("one.jpg").getPath(), picture("two.jpg").getPath()))));
        // Two rows show that both files of the single picker result were uploaded.
        waitFor(() -> server.data.findAll("groupHeads", "workgroupid", "41").size() == 2);

        // the album again, as the group's details open it with both pictures on the server
        GroupBannerListBean banners = new Gson().fromJson(new Gson().toJson(Collections.singletonMap("data",
                server.data.findAll("groupHeads", "workgroupid", "41"))), GroupBannerListBean.class);
        GroupAlbumActivity album = openAlbum(banners.data);
        ((GridView) album.findViewById(R.id.gv_group_pic)).getChildAt(0).performClick();
        // The first delete removes the chosen picture and brings the count from 2 to 1.
        album.findViewById(R.id.delete_current_pic).performClick();
        waitFor(() -> server.data.findAll("groupHeads", "workgroupid", "41").size() == 1);
        // After the first delete nothing is chosen any more; settle lets any request run, and the
        // count must still be 1.
        album.findViewById(R.id.delete_current_pic).performClick();
        SignedIn.settle();
        assertEquals(1, server.data.findAll("groupHeads", "workgroupid", "41").size());
    }

    @Test
    public void deletesAChosenPicture() {
        GalleryActivity gallery = openGallery();
        RecyclerView days = gallery.findViewById(R.id.rcy_gallery);
        RecyclerView.ViewHolder day = days.findViewHolderForAdapterPosition(0);
        // Position 0 is the first day group; its grid holds both of that day's pictures.
        assertEquals("2026-03-01", ((TextView) day.itemView.findViewById(R.id.tv_date)).getText().toString());
        GridView pictures = day.itemView.findViewById(R.id.gv_pics);
        assertEquals(2, pictures.getAdapter().getCount());

        // Switches into choosing mode; the list is laid out again so the rows show their
        // checkboxes.
        gallery.findViewById(R.id.header_right_txt_btn).performClick();
        layOut(days);
        ((CheckBox) pictures.getChildAt(0).findViewById(R.id.cancel_checked)).setChecked(true);
        // Deletes every checked picture; here that is only the first one, the row with id 602.
        gallery.findViewById(R.id.reomve_icon).performClick();

        // the screen leaves the choosing mode once the server has answered
        TextView choose = gallery.findViewById(R.id.header_right_txt_btn);
        // The header text returning to "选择" marks the server's answer, so the row count after it
        // is final.
        waitFor(() -> "选择".equals(choose.getText().toString()));
        assertEquals(1, server.data.findAll("groupRes", "groupId", "41").size());
        assertNull(server.data.find("groupRes", "id", "602"));
    }

    @Test
    public void aTapShowsThePictureAndNothingChosenDeletesNothing() {
        GalleryActivity gallery = openGallery();
        RecyclerView days = gallery.findViewById(R.id.rcy_gallery);
        GridView pictures = days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gv_pics);

        // Taps the second picture of the day; the viewer's counter must read 2/2, the tapped index
        // plus one over the day's count.
        pictures.getChildAt(1).findViewById(R.id.iv_img).performClick();
        Intent view = shadowOf(gallery).getNextStartedActivity();
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, view).setup().get();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.show_picture_txtview)).getText().toString());

        gallery.findViewById(R.id.header_right_txt_btn).performClick();
        // Delete in choosing mode with nothing checked.
        gallery.findViewById(R.id.reomve_icon).performClick();
        // The toast is posted to the main looper, so the looper must idle before the toast text
        // can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择需要删除的图片", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.data.findAll("groupRes", "groupId", "41").size());
    }

    /** Work group 41's album as the group's details open it, with the pictures already on the server. */
    private static GroupAlbumActivity openAlbum(List<GroupBannerListBean.DataBean> banners) {
        // Same extras as the upload test, but with the given pictures as the first extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupAlbumActivity.class)
                .putExtra("arguments_one", new ArrayList<>(banners))
                .putExtra("arguments_two", "41")
                .putExtra("arguments_three", true)
                .putExtra("arguments_four", 20001L);
        return Robolectric.buildActivity(GroupAlbumActivity.class, intent).setup().get();
    }

    /** Work group 41's picture library as the group's chat details open it, once its first page shows. */
    private static GalleryActivity openGallery() {
        // Group id "41" plus a flag extra that the chat details pass along.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("arguments_one", "41")
                .putExtra("arguments_two", true);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        RecyclerView days = gallery.findViewById(R.id.rcy_gallery);
        // The adapter only appears once the first page has loaded, so the test waits for it to
        // exist and be non-empty.
        waitFor(() -> days.getAdapter() != null && days.getAdapter().getItemCount() > 0);
        layOut(days);
        return gallery;
    }

    /**
     * Robolectric does not lay views out by itself; measuring and laying out on a 1080 by 4000
     * area makes the list create view holders and children for its rows.
     */
    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
    }
}
