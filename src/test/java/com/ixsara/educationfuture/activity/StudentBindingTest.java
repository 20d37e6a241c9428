/*
 * Checks a guardian's student screens against the local school server. It covers binding a student
 * by ID number and password, unbinding from the bound list, and adding a child on the management
 * screen. Each result is checked on the screen and in the children list of the guardian's record
 * on the server. Each test resets the server and logs in as the guardian, whose record starts with
 * one child. childrenOf returns the live list while holding a lock on the server's data, and the
 * third test edits that list under the same lock.
 */
package com.ixsara.educationfuture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsara.educationfuture.LoginAs;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.StudentInfoBean;
import com.ixsara.educationfuture.devserver.SchoolServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A guardian binds and unbinds students and adds a child. */
@RunWith(RobolectricTestRunner.class)
public class StudentBindingTest {

    private SchoolServer server;

    @Before
    public void logIn() throws Exception {
        server = SchoolServer.local();
        server.reset();
        LoginAs.user("13800001003", "Parent2024", "Guardian");
    }

    @Test
    public void guardianBindsAStudentByIdNumberAndUnbindsOne() throws Exception {
        BindOrUnbindStuActivity list = Robolectric.buildActivity(BindOrUnbindStuActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rcy_binded_stu);
        LoginAs.await(() -> rows.getAdapter() != null);
        // The seeded guardian has exactly one bound student before any step.
        assertEquals(1, rows.getAdapter().getItemCount());

        LoginAs.click(list.findViewById(R.id.bind_new_stu));
        // The bind button only starts the bind screen; the test builds that screen from the
        // started intent.
        Intent next = shadowOf(list).getNextStartedActivity();
        BindStudentActivity bind = Robolectric.buildActivity(BindStudentActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.et_account)).setText("330106201501010026");
        ((EditText) bind.findViewById(R.id.et_psd)).setText("Stu2025");
        // the relationship still shows its prompt: the bind is refused
        LoginAs.click(bind.findViewById(R.id.next_step));
        // The prompt is still in the relationship field, so the refusal is a local toast and is
        // read without waiting.
        assertEquals("请选择您与孩子的关系", ShadowToast.getTextOfLatestToast());
        ((TextView) bind.findViewById(R.id.tv_relationship)).setText("母亲");
        LoginAs.click(bind.findViewById(R.id.next_step));
        // With a relationship chosen, the bind goes through a confirm dialog; confirming sends it,
        // and the screen finishes once the server answers.
        LoginAs.await(() -> ShadowDialog.getLatestDialog() != null);
        LoginAs.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        LoginAs.await(bind::isFinishing);

        List<Map<String, Object>> children = childrenOf("1003");
        // The new binding is appended after the existing child, and its relation is stored as "1".
        assertEquals(2, children.size());
        assertEquals("1", children.get(1).get("relation"));

        // the sticky event from the bind reloads the list; a child click on the first row unbinds it
        LoginAs.await(() -> rows.getAdapter().getItemCount() == 2);
        // Calls the list's child-click handler directly with row 0 instead of clicking a view;
        // afterwards the one remaining child is expected to be student 1008.
        list.onItemChildClick(list.adapter, rows, 0);
        LoginAs.await(() -> childrenOf("1003").size() == 1);
        assertEquals("1008", String.valueOf(childrenOf("1003").get(0).get("studentId")));
    }

    @Test
    public void studentManagementAddsAChildAndRefusesAWrongPassword() throws Exception {
        StudentManagementActivity manage = Robolectric.buildActivity(StudentManagementActivity.class).setup().get();
        ListView rows = manage.findViewById(R.id.lv_student_list);
        LoginAs.await(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());

        LoginAs.click(manage.findViewById(R.id.add_new_role));
        // The add button starts its screen for a result; the same intent is used later to hand
        // that result back to the list.
        Intent next = shadowOf(manage).getNextStartedActivityForResult().intent;
        AddNewStudentActivity add = Robolectric.buildActivity(AddNewStudentActivity.class, next).setup().get();
        LoginAs.click(add.findViewById(R.id.finish_btn));
        // An empty account is refused before anything is sent, so this toast is read at once.
        assertEquals("请输入学生账号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_account)).setText("zhanghao");
        ((EditText) add.findViewById(R.id.et_psd)).setText("wrong");
        LoginAs.click(add.findViewById(R.id.finish_btn));
        // The wrong-password refusal comes back from the server, so its toast is awaited.
        LoginAs.await(() -> "学生账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("学生账号或密码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_psd)).setText("Stu2023");
        LoginAs.click(add.findViewById(R.id.finish_btn));
        LoginAs.await(add::isFinishing);
        assertEquals(2, childrenOf("1003").size());
        // The finished screen's result is delivered to the list by hand, and the list then shows
        // two rows.
        shadowOf(manage).receiveResult(next, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void deletingTheCheckedChildLeavesTheOtherChildCheckable() throws Exception {
        // A second child is added to the seeded record before the screen loads, so the list starts
        // with two rows.
        synchronized (server.data) {
            childrenOf("1003").add(new HashMap<>(Map.of("studentId", "1005")));
        }
        StudentManagementActivity manage = Robolectric.buildActivity(StudentManagementActivity.class).setup().get();
        ListView rows = manage.findViewById(R.id.lv_student_list);
        LoginAs.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // Each row view is taken fresh from the adapter. Clicking the second row's content checks
        // it, and its delete button opens a confirm dialog.
        LoginAs.click(rows.getAdapter().getView(1, null, rows).findViewById(R.id.llContent));
        LoginAs.click(rows.getAdapter().getView(1, null, rows).findViewById(R.id.btn_delete));
        LoginAs.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        LoginAs.await(() -> rows.getAdapter().getCount() == 1);
        LoginAs.click(rows.getAdapter().getView(0, null, rows).findViewById(R.id.llContent));
        // After the checked child is deleted, the remaining child must still take a check.
        assertTrue(((StudentInfoBean.DataBean) rows.getAdapter().getItem(0)).isChecked);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> childrenOf(String userId) {
        synchronized (server.data) {
            // The cast assumes the record keeps its children as a list of maps; the list itself is
            // returned, so later reads see the server's changes.
            return (List<Map<String, Object>>) server.data.find("users", "id", userId).get("children");
        }
    }
}
