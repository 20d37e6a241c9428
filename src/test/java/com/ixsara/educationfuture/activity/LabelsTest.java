/*
 * Covers the contact-label screens as teacher zhanglin: the label list, saving a new label,
 * opening an existing label with its members, and the pickers used to add members. Activity checks
 * are turned on, so starting a screen the manifest does not declare fails as it would on a device.
 * Screens load from the server in the background. Each step therefore waits with SignedIn.await
 * until the expected text is found in the view tree, then asserts it. New screens are built from
 * the intents the previous screen started.
 */
package com.ixsara.educationfuture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.SignedIn;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.fragment.LabelSelectAllCourseSubjectFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

/** My contact labels, a new label saved, a label's members. */
@RunWith(RobolectricTestRunner.class)
public class LabelsTest {

    private SchoolServer server;

    @Before
    public void logIn() throws Exception {
        SignedIn.as("zhanglin", "Teach2024");
        // Taken after the login, it is used to read what the screens saved.
        server = SchoolServer.local();
        // as on a phone, a screen the manifest doesn't declare can't be started
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void aNewLabelIsSavedAndAnOldOneShowsItsMembers() throws Exception {
        LabelMainListActivity labels = Robolectric.buildActivity(LabelMainListActivity.class).setup().get();
        View root = labels.getWindow().getDecorView();
        // The list fills after a server answer; 家委会 is a label already on the server.
        SignedIn.await(() -> SignedIn.find(root, "家委会") != null);
        assertNotNull(SignedIn.find(root, "家委会"));

        labels.findViewById(R.id.add_new_tag).performClick();
        Intent next = Shadows.shadowOf(labels).getNextStartedActivity();
        assertEquals(LabelEditManageActivity.class.getName(), next.getComponent().getClassName());
        LabelEditManageActivity edit = Robolectric.buildActivity(LabelEditManageActivity.class, next).setup().get();
        ((EditText) edit.findViewById(R.id.label_name_id)).setText("班干部");
        edit.findViewById(R.id.header_right_txt_btn).performClick();
        // Save finishes the editor only after the server has answered.
        SignedIn.await(edit::isFinishing);
        assertTrue(edit.isFinishing());
        Map<String, Object> saved = server.data.find("labels", "name", "班干部");
        // The new label belongs to user 1001, the logged-in zhanglin.
        assertEquals("1001", saved.get("userId"));

        ListView list = labels.findViewById(R.id.contacts_search_listview);
        // Item 0 is 家委会, whose label id 71 is passed to the editor.
        Shadows.shadowOf(list).performItemClick(0);
        Intent open = Shadows.shadowOf(labels).getNextStartedActivity();
        assertEquals("71", open.getStringExtra("label_id"));
        LabelEditManageActivity old = Robolectric.buildActivity(LabelEditManageActivity.class, open).setup().get();
        // The members load separately from the name, so the test waits for member 刘洋 before
        // checking both.
        SignedIn.await(() -> SignedIn.find(old.getWindow().getDecorView(), "刘洋") != null);
        assertEquals("家委会", ((EditText) old.findViewById(R.id.label_name_id)).getText().toString());
        assertNotNull(SignedIn.find(old.getWindow().getDecorView(), "刘洋"));
    }

    @Test
    public void theCourseTabGoesOnFromACourseToTheGradesOfMySchool() throws Exception {
        // what a label's "add members" row starts
        LabelSelectContactsActivity picker = Robolectric.buildActivity(LabelSelectContactsActivity.class).setup().get();
        // The centre tab is the course tab; tapping it shows LabelSelectAllCourseSubjectFragment,
        // which is then found among the fragments.
        assertEquals("学科", ((TextView) picker.findViewById(R.id.rg_center)).getText().toString());
        picker.findViewById(R.id.rg_center).performClick();
        View page = picker.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LabelSelectAllCourseSubjectFragment).findFirst().get().getView();
        SignedIn.await(() -> SignedIn.find(page, "语文") != null);
        ListView list = page.findViewById(R.id.lv_listView);
        // Tapping the first course row (语文) must load that course's grades into the same page.
        list.getChildAt(0).findViewById(R.id.contact_item_lay).performClick();
        SignedIn.await(() -> SignedIn.find(page, "一年级") != null);
        assertNotNull(SignedIn.find(page, "一年级"));
    }

    @Test
    public void aColleaguePickedInThePickerJoinsTheLabel() throws Exception {
        // Started without extras, the editor is a new, empty label.
        ActivityController<LabelEditManageActivity> edit = Robolectric.buildActivity(LabelEditManageActivity.class).setup();
        android.widget.AbsListView grid = edit.get().findViewById(R.id.contacts_search_listview);
        // Two items show once the grid has loaded; item 0 is the "+".
        SignedIn.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // the "+" item opens the picker, which covers the editor
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent pick = Shadows.shadowOf(edit.get()).getNextStartedActivityForResult().intent;
        // Pausing and stopping the editor matches it being covered by the picker, so restarting it
        // below runs its return-to-front steps.
        edit.pause().stop();
        LabelSelectContactsActivity picker = Robolectric.buildActivity(LabelSelectContactsActivity.class, pick).setup().get();
        View root = picker.getWindow().getDecorView();
        SignedIn.await(() -> SignedIn.find(root, "教务处") != null);
        // A department must be opened before its people are listed.
        row(SignedIn.find(root, "教务处")).performClick();
        SignedIn.await(() -> SignedIn.find(root, "王强") != null);
        row(SignedIn.find(root, "王强")).performClick();
        picker.findViewById(R.id.selected_confirm).performClick();

        // The test passes no result back; 王强 has to appear through what the editor does when it
        // comes back to the front.
        edit.restart().resume();
        SignedIn.await(() -> SignedIn.find(edit.get().getWindow().getDecorView(), "王强") != null);
        assertNotNull(SignedIn.find(edit.get().getWindow().getDecorView(), "王强"));
    }

    /** The tappable row of a picker's list around one of its texts. */
    private static View row(View text) {
        // Climbs parents from the text until it reaches the contact_item_lay row; the text must
        // sit inside such a row, or the climb runs past the top of the tree and fails.
        View row = text;
        while (row.getId() != R.id.contact_item_lay) row = (View) row.getParent();
        return row;
    }

    @Test
    public void theContactPickersFirstTabListsTheDepartments() throws Exception {
        SelectContactsActivity picker = Robolectric.buildActivity(SelectContactsActivity.class).setup().get();
        View root = picker.getWindow().getDecorView();
        // Waiting for one department and asserting another checks that the first tab lists several
        // departments.
        SignedIn.await(() -> SignedIn.find(root, "语文教研组") != null);
        assertNotNull(SignedIn.find(root, "教务处"));
    }
}
