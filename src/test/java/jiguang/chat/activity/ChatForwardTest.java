/*
 * Tests forwarding from the chat screen's long-press message menu and the group "unread members"
 * view. `@Before` creates a work group of three members on the server through ManualGroupBuilder,
 * using a chat screen as its context, and keeps the group id from the response. The helpers open
 * chats from intent extras, send typed text, long-press a row and pick a menu entry by label,
 * returning the intent the chat starts. The forwarding test goes to a work group chosen from the
 * group list and then to a colleague chosen by department. It then confirms as the colleague that
 * both messages arrived. The unread test checks the menu differs for someone else's message and
 * lists the one member who never opened the group.
 */
package jiguang.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.ixsara.educationfuture.LoginAs;
import com.ixsara.educationfuture.bean.TimestampedResponse;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.presenter.ManualGroupBuilder;
import com.ixsara.educationfuture.util.ChatLoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.entity.DepartmentInfoBean;
import jiguang.chat.entity.InvitingUserBeanDataBean;

/** A message forwarded from the chat screen's message menu to a work group and to a colleague; who hasn't read it. */
@RunWith(RobolectricTestRunner.class)
public class ChatForwardTest {

    /**
     * Set by `makeGroup` before each test; both tests open the group chat with it.
     */
    private long groupId;

    @Before
    public void makeGroup() throws Exception {
        SchoolServer.local().reset();
        LoginAs.user("zhanglin", "Teach2024", "Teacher");
        // a work group of 张琳, 王强 and 陈梅, made as the group-making screen makes it
        ChatActivity screen = open(new Intent().putExtra("targetId", "330106_1002").putExtra("conv_title", "王强"));
        // A one-element array so the callback lambda can hand the response back to the test
        // thread.
        TimestampedResponse[] made = new TimestampedResponse[1];
        ManualGroupBuilder builder = new ManualGroupBuilder(screen);
        builder.setGroupName("期末备课组");
        builder.setMasterId("1001");
        builder.setMasterName("张琳");
        // Member ids are comma-separated, each written in the "id-2" form the group-making screen
        // uses.
        builder.setUserIds("1001-2,1002-2,1006-2");
        builder.setIndex(2);
        builder.setCallback(r -> made[0] = r);
        builder.buildGroup();
        // Group creation is asynchronous; the test waits for the callback before reading the id.
        LoginAs.await(() -> made[0] != null);
        // The new group's id arrives in the response's timestamp field.
        groupId = made[0].timestamp;
    }

    private static ChatActivity open(Intent intent) {
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_message)).setText(text);
        LoginAs.click(chat.findViewById(R.id.btn_send));
    }

    /** Long-presses the message's row and picks the menu item; returns the screen it starts. */
    private static Intent menu(ChatActivity chat, int row, String item) {
        // Menu entries are compared by their label string; the label must be present, as the
        // search below has no bound.
        AlertDialog dialog = longPress(chat, row);
        ListAdapter items = dialog.getListView().getAdapter();
        int index = 0;
        while (!item.equals(items.getItem(index))) index++;
        // Clicking the entry in the dialog starts the next screen, which is popped from the chat's
        // shadow.
        shadowOf(dialog).clickOnItem(index);
        return shadowOf(chat).getNextStartedActivity();
    }

    private static int lastRow(ChatActivity chat) {
        // The newest message is the last adapter row: count minus one.
        return ((ListView) chat.findViewById(R.id.lv_messages)).getAdapter().getCount() - 1;
    }

    private static String lastText(Conversation conversation) {
        List<Message> messages = conversation.getAllMessage();
        // The newest message of the conversation, read as text content.
        return ((TextContent) messages.get(messages.size() - 1).getContent()).getText();
    }

    private static int row(ListView list, java.util.function.Predicate<Object> which) {
        int row = 0;
        while (!which.test(list.getAdapter().getItem(row))) row++;
        return row;
    }

    @Test
    public void forwardsToAWorkGroupAndToAColleague() throws Exception {
        // Opening both group chats makes them exist locally; only the first is a work group on the
        // server, so the group list must filter out the second.
        open(new Intent().putExtra("groupId", groupId).putExtra("conv_title", "期末备课组"));
        // a group chat that is none of my work groups on the server
        open(new Intent().putExtra("groupId", 30001L).putExtra("conv_title", "兴趣小组"));
        ChatActivity single = open(new Intent().putExtra("targetId", "330106_1002").putExtra("conv_title", "王强"));
        send(single, "明天八点开会");

        // to a work group (the chat stand-in keeps its chats for the whole run: the message is the last row): the list holds my group chats that the server knows as my work groups
        AllWorkGroupActivity groups = Robolectric.buildActivity(AllWorkGroupActivity.class,
                menu(single, lastRow(single), "转发到群组")).setup().get();
        RecyclerView groupList = groups.findViewById(R.id.rcy_group);
        LoginAs.await(() -> groupList.getAdapter() != null);
        // Of the two local group chats, only the server-known work group is listed.
        assertEquals(1, groupList.getAdapter().getItemCount());
        ClassPages.tapRow(groupList, 0);
        // Tapping the group starts its chat; opening it lets the forward go out.
        ChatActivity group = open(shadowOf(groups).getNextStartedActivity());
        assertEquals("明天八点开会", lastText(JMessageClient.getGroupConversation(groupId)));

        // from the group to a colleague, picked by department
        TransmitMsgByOrganizationalStructureActivity org = Robolectric.buildActivity(
                TransmitMsgByOrganizationalStructureActivity.class, menu(group, lastRow(group), "转发给同事")).setup().get();
        ListView orgList = org.findViewById(R.id.lv_orgnization);
        LoginAs.await(() -> orgList.getAdapter() != null);
        // The list first shows departments; the row is found by the department's name.
        int dept = row(orgList, d -> "语文教研组".equals(((DepartmentInfoBean.LowDepartmentListBean) d).getDepartmentName()));
        orgList.performItemClick(null, dept, dept);
        // Clicking a department reloads the same ListView with users, so the test waits until its
        // first item is a user bean.
        LoginAs.await(() -> orgList.getAdapter().getItem(0) instanceof InvitingUserBeanDataBean);
        int person = row(orgList, u -> "陈梅".equals(((InvitingUserBeanDataBean) u).userName));
        orgList.performItemClick(null, person, person);
        // Picking a person opens a confirmation dialog, which may appear after an asynchronous
        // step.
        LoginAs.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("转发给：陈梅",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.jmui_dialog_msg)).getText().toString());
        LoginAs.click(ShadowDialog.getLatestDialog().findViewById(R.id.jmui_commit_btn));
        // Confirming starts the single chat with the colleague; opening it sends the forwarded
        // message.
        open(shadowOf(org).getNextStartedActivity());
        assertEquals("明天八点开会", lastText(JMessageClient.getSingleConversation("330106_1006", null)));

        // both reached the others
        JMessageClient.logout();
        // Logging in as the recipient shows both the group message and the single message reached
        // her.
        ChatLoginHelper.login("330106_1006", "陈梅", null);
        assertEquals("明天八点开会", lastText(JMessageClient.getGroupConversation(groupId)));
        assertEquals("明天八点开会", lastText(JMessageClient.getSingleConversation("330106_1001", null)));
    }

    @Test
    public void showsTheMembersWhoHaveNotReadMyGroupMessage() throws Exception {
        // The group's owner, still logged in from `makeGroup`, sends a group message.
        send(open(new Intent().putExtra("groupId", groupId)), "周五前交教案");
        // 王强 opens the group chat, 陈梅 doesn't
        JMessageClient.logout();
        ChatLoginHelper.login("330106_1002", "王强", null);
        ChatActivity his = open(new Intent().putExtra("groupId", groupId));
        // someone else's message: no "未读成员"
        assertEquals(2, longPress(his, lastRow(his)).getListView().getAdapter().getCount());
        JMessageClient.logout();
        ChatLoginHelper.login("330106_1001", "张琳", null);

        ChatActivity mine = open(new Intent().putExtra("groupId", groupId));
        // The sender's own message gets the unread-members entry, which starts
        // MessageNotReadActivity.
        Intent notRead = menu(mine, lastRow(mine), "未读成员");
        MessageNotReadActivity host = Robolectric.buildActivity(MessageNotReadActivity.class, notRead).setup().get();
        ListView list = host.findViewById(R.id.receipt_noRead);
        // One of the two other members opened the chat, so exactly one is listed as not having
        // read it.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("330106_1006", ((cn.jpush.im.android.api.model.UserInfo) list.getAdapter().getItem(0)).getUserName());
        // The row shows the member's display name, although the item is keyed by IM user name.
        assertEquals("陈梅", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
    }

    /** The message menu of the row. */
    private static AlertDialog longPress(ChatActivity chat, int row) {
        ListView list = chat.findViewById(R.id.lv_messages);
        // Calls the long-click listener directly with a row view built by the adapter, so no
        // layout pass is needed.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
