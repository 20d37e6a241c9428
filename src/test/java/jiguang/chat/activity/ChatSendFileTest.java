/*
 * Sends files into a single chat through the chat screen's two file pickers and checks what the
 * receiver gets. `@Before` grants storage permissions, writes sample files under external storage,
 * logs in through ChatLoginHelper and opens the chat. `pickAndSend` ties the steps together: it
 * taps a chat button, builds the picker from the started intent, waits for the shown list, taps
 * the named file and presses send. It then requires result code 27 and returns the picker's result
 * to the chat. The tests also cover files over the size limit, the tab strip's room, and selection
 * across two pages where a second tap deselects.
 */
package jiguang.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.model.Conversation;

import com.ixsara.educationfuture.LoginAs;
import com.ixsara.educationfuture.util.ChatLoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jiguang.chat.R;

/** Files sent into a single chat from the chat screen's two file pickers (the phone's files; QQ and WeChat files). */
@RunWith(RobolectricTestRunner.class)
public class ChatSendFileTest {

    /**
     * Opened fresh before each test; the pickers are started from it and their results return to
     * it.
     */
    private ChatActivity chat;

    @Before
    public void openChat() throws Exception {
        // Granted before any picker is built so it can read the files below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Written under external storage so the phone-file picker finds it; the second file lies
        // where the second picker looks.
        write("Download/期末复习提纲.pdf", "复习第一至第三单元");
        write("Tencent/QQfile_recv/座位表.xlsx", "第一排");
        ChatLoginHelper.login("330106_1001", "张琳", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("conv_title", "王强").putExtra("targetId", "330106_1002").putExtra("targetAppKey", "key");
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static void write(String path, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Parent folders are created first, as the test files sit in nested folders that may not
        // exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Picks the named file on the shown page of the picker and sends it; the chat gets back the message ids. */
    private void pickAndSend(int button, Class<? extends FragmentActivity> picker, int sendButton, String name) throws Exception {
        LoginAs.click(chat.findViewById(button));
        // The chat starts the picker for a result; its request intent is needed to route the
        // result back.
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        FragmentActivity screen = Robolectric.buildActivity(picker, request.intent).setup().get();
        // A one-element array lets the waiting lambda keep the list it found.
        RecyclerView[] list = new RecyclerView[1];
        // Files load asynchronously; the test waits until the shown list has an adapter and at
        // least one row.
        LoginAs.await(() -> (list[0] = shownList(screen)) != null && list[0].getAdapter() != null
                && list[0].getAdapter().getItemCount() > 0);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> files =
                (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list[0].getAdapter();
        int row = 0;
        while (!((jiguang.chat.entity.FileSelectedBean) files.getData().get(row)).file.getName().equals(name)) row++;
        ClassPages.tapRow(list[0], row);
        LoginAs.click(screen.findViewById(sendButton));
        // Both pickers finish with result code 27, even when nothing was sent.
        assertEquals(27, shadowOf(screen).getResultCode());
        // Passes the picker's result intent back to the chat as if the picker had closed.
        shadowOf(chat).receiveResult(request.intent, 27, shadowOf(screen).getResultIntent());
    }

    /** The list of the picker's page of this file type. */
    private static RecyclerView page(FragmentActivity screen, String type) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            // Each page is identified by its type label, passed in its arguments under
            // "fragment_bundle_two".
            if (type.equals(page.getArguments().getString("fragment_bundle_two"))) {
                return page.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError(type);
    }

    private static RecyclerView shownList(FragmentActivity screen) {
        // Returns the first RecyclerView with that id in the screen's view tree.
        return screen.findViewById(R.id.recyclerView);
    }

    @Test
    public void sendsAFileOfThePhoneAndOneReceivedThroughQQ() throws Exception {
        pickAndSend(R.id.btn_send_file, ChatSendFileActivity.class, R.id.send_file, "期末复习提纲.pdf");
        pickAndSend(R.id.btn_send_qq_file, ShowQQAndWeChatFileActivity.class, R.id.btn_send, "座位表.xlsx");
        // a file over the size limit is not sent, yet either picker still closes with its result
        for (String big : new String[] {"Download/录像.pdf", "Tencent/QQfile_recv/录像.pdf"}) {
            write(big, "");
            try (RandomAccessFile file = new RandomAccessFile(new File(Environment.getExternalStorageDirectory(), big), "rw")) {
                // 101L << 20 is 101 * 1048576 = 105906176 bytes, about 101 MiB, which makes the
                // file count as over the limit.
                file.setLength(101L << 20);
            }
        }
        // Still goes through `pickAndSend`, so each picker must finish with code 27 though the
        // file is not sent.
        pickAndSend(R.id.btn_send_file, ChatSendFileActivity.class, R.id.send_file, "录像.pdf");
        pickAndSend(R.id.btn_send_qq_file, ShowQQAndWeChatFileActivity.class, R.id.btn_send, "录像.pdf");

        JMessageClient.logout();
        ChatLoginHelper.login("330106_1002", "王强", null);
        Conversation received = JMessageClient.getSingleConversation("330106_1001", "key");
        // The receiver's first two messages are the two small files, in sending order.
        assertEquals("期末复习提纲.pdf", ((FileContent) received.getAllMessage().get(0).getContent()).getFileName());
        assertEquals("座位表.xlsx", ((FileContent) received.getAllMessage().get(1).getContent()).getFileName());
    }

    @Test
    public void keepsTheSameRowOfTwoPagesAndDropsAFileTappedTwice() throws Exception {
        // An image file, so the pictures page has a row to pick.
        write("DCIM/春游.jpg", "jpg");
        LoginAs.click(chat.findViewById(R.id.btn_send_file));
        ChatSendFileActivity screen = Robolectric.buildActivity(ChatSendFileActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        // nothing picked yet: nothing is made and the screen stays
        LoginAs.click(screen.findViewById(R.id.send_file));
        // With nothing picked, send leaves the picker open.
        assertFalse(screen.isFinishing());

        // one row of tabs under the header: the layout's other tab strip (AllFileActivity's) takes no room
        android.view.View tabs = screen.findViewById(R.id.tab_layout);
        // The gap between the header and the pager equals one tab strip's height, so only one
        // strip takes room.
        assertEquals(tabs.getHeight(), screen.findViewById(R.id.viewpager).getTop() - screen.findViewById(R.id.header_view).getBottom());

        RecyclerView documents = page(screen, "文档");
        RecyclerView pictures = page(screen, "图片");
        LoginAs.await(() -> documents.getAdapter() != null && pictures.getAdapter() != null);
        // Two documents: the PDF and the spreadsheet written in `@Before`.
        assertEquals(2, documents.getAdapter().getItemCount());
        ClassPages.tapRow(documents, 0);
        ClassPages.tapRow(documents, 1);
        // A second tap on row 1 deselects it, leaving row 0 of documents and row 0 of pictures.
        ClassPages.tapRow(documents, 1);
        ClassPages.tapRow(pictures, 0);
        LoginAs.click(screen.findViewById(R.id.send_file));

        Set<String> sent = new HashSet<>();
        Conversation mine = JMessageClient.getSingleConversation("330106_1002", "key");
        // The picker's result lists the ids of the sent messages under "msgIDs"; each is looked up
        // in the sender's conversation.
        for (int id : shadowOf(screen).getResultIntent().getIntArrayExtra("msgIDs")) {
            sent.add(((FileContent) mine.getMessage(id).getContent()).getFileName());
        }
        // The first document's name is read from the adapter because the test doesn't fix the
        // rows' order.
        String first = ((jiguang.chat.entity.FileSelectedBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>)
                documents.getAdapter()).getData().get(0)).file.getName();
        assertEquals(new HashSet<>(Arrays.asList(first, "春游.jpg")), sent);
    }
}
