/*
 * Opens the class files screen from the class home's menu as a teacher and checks how each kind of
 * file is opened. A video goes to the app's player, a voice file goes out as a viewing intent with
 * an audio type, and a document is downloaded into the cache and shared through the file provider.
 * Finally the first row is deleted, and the list and the server record are both checked.
 */
package jiguang.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixsara.educationfuture.devserver.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jiguang.chat.R;
import jiguang.chat.entity.FileInfo;

/** The class files, opened from the class home's menu: list, open a video and a voice file, delete. */
@RunWith(RobolectricTestRunner.class)
public class ClassFilesTest {

    private static ClassFilesActivity openFiles() throws Exception {
        ClassDetailsActivity home = ClassHomeTest.openHome("101");
        // Menu row index 4 opens the class files screen.
        ClassPages.tapRow(home.findViewById(R.id.rcyMenus), 4);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ClassFilesActivity.class.getName(), intent.getComponent().getClassName());
        ClassFilesActivity files = Robolectric.buildActivity(ClassFilesActivity.class, intent).setup().get();
        RecyclerView list = files.rcyFileList;
        // At least four rows are needed: rows 0 to 2 are opened below, and three must remain after
        // one is deleted.
        ClassPages.waitFor(() -> list.getAdapter().getItemCount() >= 4);
        return files;
    }

    @Test
    public void teacherOpensAVideoAndAVoiceFileAndDeletesAFile() throws Exception {
        ClassPages.logIn("zhanglin", "Teach2024", "Teacher");
        ClassFilesActivity files = openFiles();
        RecyclerView list = files.rcyFileList;
        // newest first: the document, the voice file, the video, the picture
        ClassPages.tapRow(list, 2);
        Intent video = shadowOf(files).getNextStartedActivity();
        assertEquals(CustomVideoPlayer.class.getName(), video.getComponent().getClassName());
        // The player gets the file as the parcelable "FILE" extra, read back here to confirm that
        // the tapped row is the video.
        FileInfo played = video.getParcelableExtra("FILE");
        assertEquals("运动会.mp4", played.fileName);
        assertNotNull(Robolectric.buildActivity(CustomVideoPlayer.class, video).setup().get().findViewById(R.id.nice_video_player));

        ClassPages.tapRow(list, 1);
        Intent voice = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, voice.getAction());
        assertEquals("audio/*", voice.getType());

        // the seed's document is fetched from the server by its id and opened through the app's file provider
        ClassPages.tapRow(list, 0);
        // Unlike the video and voice rows, the document is fetched before it opens, so the test
        // polls until a viewing intent is queued; peek leaves that intent queued for the read
        // below.
        ClassPages.waitFor(() -> shadowOf(files).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(files).peekNextStartedActivity().getAction()));
        Intent opened = shadowOf(files).getNextStartedActivity();
        assertEquals("com.ixsara.educationfuture.fileprovider", opened.getData().getAuthority());
        // the provider's "cache" root is the app's cache folder
        assertEquals("cache", opened.getData().getPathSegments().get(0));
        // The cached file must open as a zip that holds word/document.xml, the main part of a Word
        // document, which shows the download wrote the real file.
        try (java.util.zip.ZipFile document = new java.util.zip.ZipFile(new java.io.File(files.getCacheDir(), opened.getData().getLastPathSegment()))) {
            assertNotNull(document.getEntry("word/document.xml"));
        }

        ClassPages.row(list, 0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delete_notice).performClick();
        ClassPages.waitFor(() -> "删除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Four rows become three, and the server no longer holds the first row's record, id 704.
        assertEquals(3, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertNull(SchoolServer.local().data.find("classFiles", "id", "704"));
    }
}
