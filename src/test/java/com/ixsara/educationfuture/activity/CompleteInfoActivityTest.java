/*
 * Registers a new teacher on a fresh server, follows the main screen's complete-info dialog into
 * CompleteInfoActivity, and walks its steps: whether the teacher manages a class, then course
 * info, then the department. Each step is a fragment in R.id.container, which current reads to
 * check where the flow has got to. Once the activity finishes, the tests read the teacher's row
 * from the server's users table by mobile number to see what was saved.
 */
package com.ixsara.educationfuture.activity;

import static com.ixsara.educationfuture.activity.AccountScreens.started;
import static com.ixsara.educationfuture.activity.AccountScreens.tap;
import static com.ixsara.educationfuture.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.fragment.ImproveSectionInfoFragment;
import com.ixsara.educationfuture.fragment.TeacherImproveInfoFragmentTwo;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.widget.CompleteInfoDialog;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A newly registered teacher completes class, course and department info. */
@RunWith(RobolectricTestRunner.class)
public class CompleteInfoActivityTest {

    private static final String PHONE = "13900002002";
    private SchoolServer server;
    private CompleteInfoActivity activity;

    @Before
    public void registerATeacher() throws Exception {
        server = AccountScreens.freshStart();
        Intent main = RegisterActivityTest.registerTeacher(server, PHONE);
        // A newly registered teacher has flag 2; after the info is saved the stored user's flag is
        // 0.
        assertEquals(2, SharedPrefs.getInstance().getUserInfo().flag);
        // the main screen asks a new teacher to complete the info
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Only the complete-info dialog's go_to is clicked, which makes the home screen start
        // CompleteInfoActivity; started picks out that intent.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CompleteInfoDialog) dialog.findViewById(R.id.go_to).performClick();
        }
        activity = Robolectric.buildActivity(CompleteInfoActivity.class, started(home, CompleteInfoActivity.class)).setup().get();
    }

    @Test
    public void theClassManagerInfoAndTheDepartmentAreSaved() throws Exception {
        // Yes to managing a class shows the class rows, and the first row already carries a class,
        // which is saved as class 101 without anything being picked.
        tap(activity, R.id.tv_yes);
        ListView rows = activity.findViewById(R.id.rcy_class_list);
        waitUntil(() -> rows.getAdapter() != null);
        tap(activity, R.id.next_step);
        waitUntil(() -> current() instanceof TeacherImproveInfoFragmentTwo);
        // 是否添加任课信息: yes
        tap(activity, R.id.tv_yes);
        // Yes to course info goes straight to the department step, so no wait is needed here.
        assertTrue(current() instanceof ImproveSectionInfoFragment);
        ListView depts = activity.findViewById(R.id.lv_section);
        waitUntil(() -> depts.getAdapter() != null);
        tap(activity, R.id.next_step);
        waitUntil(activity::isFinishing);

        Map<String, Object> teacher = server.data.find("users", "mobile", PHONE);
        assertEquals("1", teacher.get("isClassManager"));
        assertEquals("101", ((List<Map<String, Object>>) teacher.get("managedClasses")).get(0).get("mangerClassId"));
        // Department 31 is saved although none was picked, so the list's first choice is kept as
        // it is.
        assertEquals("31", teacher.get("deptId"));
        assertEquals("1", teacher.get("isTeacherCourse"));
        assertEquals(0, SharedPrefs.getInstance().getUserInfo().flag);
    }

    @Test
    public void aTeacherManagingNoClassGoesOnToTheDepartmentAndATwiceChosenClassIsRefused() throws Exception {
        tap(activity, R.id.tv_yes);
        ListView rows = activity.findViewById(R.id.rcy_class_list);
        waitUntil(() -> rows.getAdapter() != null);
        // "+" on the first row adds a second row with the same grade and class
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_add_or_cancel).performClick();
        tap(activity, R.id.next_step);
        assertEquals("不能提交重复年级、班级", ShadowToast.getTextOfLatestToast());

        // Back returns to the class-manager question; the two noes then skip the class rows and
        // the course step and land on the departments.
        tap(activity, R.id.fl_back);
        tap(activity, R.id.tv_no);
        tap(activity, R.id.tv_no);
        ListView depts = activity.findViewById(R.id.lv_section);
        waitUntil(() -> depts.getAdapter() != null);
        tap(activity, R.id.next_step);
        waitUntil(activity::isFinishing);
        Map<String, Object> teacher = server.data.find("users", "mobile", PHONE);
        // Answering no leaves isClassManager unset rather than storing 0, while isTeacherCourse is
        // stored as 0.
        assertEquals(null, teacher.get("isClassManager"));
        assertEquals("0", teacher.get("isTeacherCourse"));
        assertEquals("31", teacher.get("deptId"));
    }

    /**
     * The fragment now in R.id.container is the step the flow is on.
     */
    private android.app.Fragment current() {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }
}
