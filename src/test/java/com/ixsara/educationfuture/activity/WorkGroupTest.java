/*
 * Exercises work groups end to end against the local school server and the chat library's local
 * group store. It covers making a group from picked users, opening its details from the chat
 * screen, listing members, renaming, muting, pinning, leaving, removing a member and dissolving.
 * build() drives the same ManualGroupBuilder the invite screen uses and returns its answer. The
 * answer's timestamp serves as the chat group id and its token as the server's work-group id.
 * workGroup reads the server record under a lock on its data, and chatGroup reads the chat group
 * through its conversation, so each step is checked on both sides.
 */
package com.ixsara.educationfuture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.ixsara.educationfuture.LoginAs;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.TimestampedResponse;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.presenter.ManualGroupBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.ChatStore;
import cn.jpush.im.android.api.model.GroupInfo;
import jiguang.chat.activity.ChatActivity;
import jiguang.chat.activity.EditGroupNameActivity;
import jiguang.chat.activity.FriendDetailInfoActivity;
import jiguang.chat.utils.UserInfoHelper;

/** A work group made from picked people; its details: members, rename, mute, pin, dissolve. */
@RunWith(RobolectricTestRunner.class)
public class WorkGroupTest {

    private SchoolServer server;

    @Before
    public void logIn() throws Exception {
        server = SchoolServer.local();
        server.reset();
        LoginAs.user("zhanglin", "Teach2024", "Teacher");
    }

    @Test
    public void teacherMakesAWorkGroupRenamesMutesPinsAndDissolvesIt() throws Exception {
        // nobody picked: refused before any call
        InvitingUserIntoWorkGroupActivity invite = Robolectric.buildActivity(InvitingUserIntoWorkGroupActivity.class).setup().get();
        // With nobody picked, the confirm is refused locally, so the toast is read without
        // waiting.
        LoginAs.click(invite.findViewById(R.id.selected_confirm));
        assertEquals("请选择邀请人", ShadowToast.getTextOfLatestToast());
        // the screen's builder, as its group-name dialog starts it for the picked 王强
        TimestampedResponse made = build(invite, "期末备课组", "1001-2,1002-2");
        assertTrue(made.sign);

        // The chat screen takes the chat group id, the server's work-group id and the title as
        // extras.
        Intent chat = new Intent().putExtra("groupId", made.timestamp).putExtra("server_id", made.token)
                .putExtra("conv_title", "期末备课组");
        ChatActivity chatScreen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        LoginAs.click(chatScreen.findViewById(R.id.header_right_txt_btn));
        // The header button starts the details for a result; the started intent is replayed into a
        // built details screen.
        Intent settings = shadowOf(chatScreen).getNextStartedActivityForResult().intent;
        GroupChatDetailsActivity details = Robolectric.buildActivity(GroupChatDetailsActivity.class, settings).setup().get();
        TextView members = details.findViewById(R.id.members_num);
        // The member count loads asynchronously. The owner sees the dissolve label instead of the
        // leave label.
        LoginAs.await(() -> "共2人".contentEquals(members.getText()));
        assertEquals("共2人", members.getText().toString());
        assertEquals("期末备课组", ((TextView) details.findViewById(R.id.group_name)).getText().toString());
        assertEquals("解散群聊", ((TextView) details.findViewById(R.id.quit_the_group)).getText().toString());

        // members
        LoginAs.click(details.findViewById(R.id.rl_check_members));
        WorkGroupMemberActivity memberList = Robolectric.buildActivity(WorkGroupMemberActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView memberRows = memberList.findViewById(R.id.rcy_members);
        assertEquals(2, memberRows.getAdapter().getItemCount());
        // a member's row opens the member's profile
        memberList.onItemChildClick((BaseQuickAdapter) memberRows.getAdapter(), memberRows, 1);
        FriendDetailInfoActivity profile = Robolectric.buildActivity(FriendDetailInfoActivity.class,
                shadowOf(memberList).getNextStartedActivity()).setup().get();
        TextView phone = profile.findViewById(R.id.tv_phone_num);
        LoginAs.await(() -> phone.getText().length() > 0);
        assertEquals("13800001002", phone.getText().toString());

        // rename: the server and the chat group get the new name
        LoginAs.click(details.findViewById(R.id.edit_group_name));
        EditGroupNameActivity rename = Robolectric.buildActivity(EditGroupNameActivity.class,
                shadowOf(details).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) rename.findViewById(R.id.et_group_name)).setText("期末复习组");
        LoginAs.click(rename.findViewById(R.id.header_right_txt_btn));
        LoginAs.await(rename::isFinishing);
        // The rename must reach three places: the server record, the chat library's group and the
        // details screen that is still open.
        assertEquals("期末复习组", workGroup(made.token).get("groupname"));
        assertEquals("期末复习组", chatGroup(made.timestamp).getGroupName());
        assertEquals("期末复习组", ((TextView) details.findViewById(R.id.group_name)).getText().toString());

        // mute and pin
        LoginAs.click(details.findViewById(R.id.fl_no_disturbing));
        // No-disturb shows on the chat group right after the click, with no wait. The pin is kept
        // in UserInfoHelper's top-group map, keyed by the conversation's id.
        assertEquals(1, chatGroup(made.timestamp).getNoDisturb());
        LoginAs.click(details.findViewById(R.id.top_group_switch));
        assertTrue(UserInfoHelper.getInstance(details).getTopGroupMap()
                .get(JMessageClient.getGroupConversation(made.timestamp).getId()));

        // dissolve
        LoginAs.click(details.findViewById(R.id.quit_the_group));
        // The server record's removal is awaited; the local chat group must then be gone too.
        LoginAs.await(() -> workGroup(made.token) == null);
        assertNull(workGroup(made.token));
        // and its chat group with it
        assertNull(ChatStore.group(made.timestamp, false));
    }

    @Test
    public void staffPicksAColleagueFromTheirDepartmentAndMakesAWorkGroup() throws Exception {
        // Switching to the staff user makes them the one who picks; the department list loads from
        // the server.
        LoginAs.user("wangqiang", "Staff2024", "Executive");
        InvitingUserIntoWorkGroupActivity invite = Robolectric.buildActivity(InvitingUserIntoWorkGroupActivity.class).setup().get();
        RecyclerView departments = invite.findViewById(R.id.rcy_dept_list);
        LoginAs.waitFor(() -> departments.getAdapter() != null);
        LoginAs.click(row(departments, 1));
        RecyclerView users = invite.findViewById(R.id.rcy_user_list);
        LoginAs.waitFor(() -> users.getAdapter() != null);
        assertTrue(users.isShown());
        // the department's users show below the departments, which stay in sight
        android.view.View screen = invite.getWindow().getDecorView();
        // Lays the whole window out at 320 by 470 pixels so positions are real. The user list must
        // then start at or below the bottom of a department list that has a height.
        screen.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(470, android.view.View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 320, 470);
        assertTrue(departments.getHeight() > 0 && users.getTop() >= departments.getBottom());
        LoginAs.click(row(users, 0));
        assertEquals("已选择: 1人", ((TextView) invite.findViewById(R.id.selected_num)).getText().toString());

        LoginAs.click(invite.findViewById(R.id.selected_confirm));
        android.app.Dialog named = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) named.findViewById(R.id.et_group_name)).setText("后勤组");
        LoginAs.click(named.findViewById(R.id.tv_yes));
        LoginAs.waitFor(invite::isFinishing);
        assertEquals(ChatActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
        synchronized (server.data) {
            // The order of the stored members is part of the check: 1002 first, then 1001.
            assertEquals(java.util.Arrays.asList("1002", "1001"), server.data.find("workGroups", "groupname", "后勤组").get("members"));
        }
    }

    /** The row at the position, laid out as the list shows it. */
    private static android.view.View row(RecyclerView list, int position) {
        // Measuring and laying the list out at 480 by 2000 creates its view holders;
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, and
        // this line would then throw.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aMemberLeavesAndTheGroupLosesThemInTheChatToo() throws Exception {
        // The teacher makes the group; the staff user then opens it as a plain member.
        TimestampedResponse made = build(Robolectric.buildActivity(InvitingUserIntoWorkGroupActivity.class).setup().get(),
                "语文组", "1001-2,1002-2");
        LoginAs.user("wangqiang", "Staff2024", "Executive");
        Intent chat = new Intent().putExtra("groupId", made.timestamp).putExtra("server_id", made.token);
        ChatActivity chatScreen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        LoginAs.click(chatScreen.findViewById(R.id.header_right_txt_btn));
        GroupChatDetailsActivity details = Robolectric.buildActivity(GroupChatDetailsActivity.class,
                shadowOf(chatScreen).getNextStartedActivityForResult().intent).setup().get();
        TextView quit = details.findViewById(R.id.quit_the_group);
        // A member sees the leave label and no rename row.
        LoginAs.await(() -> "退出群聊".contentEquals(quit.getText()));
        assertFalse(details.findViewById(R.id.edit_group_name).isShown());
        LoginAs.click(quit);
        // Leaving drops the member from both the server record and the chat group.
        LoginAs.await(() -> ((List<?>) workGroup(made.token).get("members")).size() == 1);
        assertEquals(1, ((List<?>) workGroup(made.token).get("members")).size());
        assertEquals(1, chatGroup(made.timestamp).getGroupMembers().size());

        // a second exit is refused by the server
        details.onViewQClicked();
        LoginAs.await(() -> "该用户不在群组中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该用户不在群组中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownerMutesAMemberAndRemovesThem() throws Exception {
        TimestampedResponse made = build(Robolectric.buildActivity(InvitingUserIntoWorkGroupActivity.class).setup().get(),
                "数学组", "1001-2,1002-2");
        Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("groupId", made.timestamp)).setup();
        // as the member's details page opens "更多" for the member 王强
        Intent more = new Intent().putExtra("friend_id", "1002").putExtra("group_id", made.timestamp)
                .putExtra("targetId", made.token + "_1002");
        jiguang.chat.activity.SettingGroupMemberAcitivty settings =
                Robolectric.buildActivity(jiguang.chat.activity.SettingGroupMemberAcitivty.class, more).setup().get();
        LoginAs.click(settings.findViewById(R.id.ll_disabled_send_msg));
        // The member is found in the chat group by the chat user name 330106_1002; silencing shows
        // on that member at once.
        assertTrue(chatGroup(made.timestamp).getGroupMember("330106_1002", null).isKeepSilence());

        LoginAs.click(settings.findViewById(R.id.rl_remove_group_chat));
        LoginAs.await(() -> ((List<?>) workGroup(made.token).get("members")).size() == 1);
        // the answer's toast comes after the server has removed the member; the group-making screen's own list
        // load may toast after it, so the toast is looked up among all shown
        LoginAs.await(() -> ShadowToast.showedToast("移除成功"));
        assertTrue(ShadowToast.showedToast("移除成功"));
        assertEquals(1, chatGroup(made.timestamp).getGroupMembers().size());
    }

    /**
     * Runs the builder without the screen's dialog and waits on its callback; the answer's sign
     * flag reports whether the group was made.
     */
    private static TimestampedResponse build(InvitingUserIntoWorkGroupActivity screen, String name, String userIds) throws Exception {
        TimestampedResponse[] made = new TimestampedResponse[1];
        ManualGroupBuilder builder = new ManualGroupBuilder(screen);
        builder.setGroupName(name);
        builder.setMasterId("1001");
        builder.setMasterName("张琳");
        builder.setUserIds(userIds);
        builder.setIndex(2);
        builder.setCallback(r -> made[0] = r);
        builder.buildGroup();
        LoginAs.await(() -> made[0] != null);
        return made[0];
    }

    private Map<String, Object> workGroup(String id) {
        synchronized (server.data) {
            // Gives null once the record is gone, which the dissolve check waits on.
            return server.data.find("workGroups", "id", id);
        }
    }

    private static GroupInfo chatGroup(long id) {
        // The conversation's target info is cast to a group, which holds for group conversations.
        return (GroupInfo) JMessageClient.getGroupConversation(id).getTargetInfo();
    }
}
