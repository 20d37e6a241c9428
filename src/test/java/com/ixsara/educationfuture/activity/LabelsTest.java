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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;

/** J20: my contact labels, a new label saved, a label's members. */
@RunWith(RobolectricTestRunner.class)
public class LabelsTest {

    private SchoolServer server;

    @Before
    public void logIn() throws Exception {
        SignedIn.as("zhanglin", "Teach2024");
        server = SchoolServer.local();
    }

    @Test
    public void aNewLabelIsSavedAndAnOldOneShowsItsMembers() throws Exception {
        LabelMainListActivity labels = Robolectric.buildActivity(LabelMainListActivity.class).setup().get();
        View root = labels.getWindow().getDecorView();
        SignedIn.await(() -> SignedIn.find(root, "家委会") != null);
        assertNotNull(SignedIn.find(root, "家委会"));

        labels.findViewById(R.id.add_new_tag).performClick();
        Intent next = Shadows.shadowOf(labels).getNextStartedActivity();
        assertEquals(LabelEditManageActivity.class.getName(), next.getComponent().getClassName());
        LabelEditManageActivity edit = Robolectric.buildActivity(LabelEditManageActivity.class, next).setup().get();
        ((EditText) edit.findViewById(R.id.label_name_id)).setText("班干部");
        edit.findViewById(R.id.header_right_txt_btn).performClick();
        SignedIn.await(edit::isFinishing);
        assertTrue(edit.isFinishing());
        Map<String, Object> saved = server.data.find("labels", "name", "班干部");
        assertEquals("1001", saved.get("userId"));

        ListView list = labels.findViewById(R.id.contacts_search_listview);
        Shadows.shadowOf(list).performItemClick(0);
        Intent open = Shadows.shadowOf(labels).getNextStartedActivity();
        assertEquals("71", open.getStringExtra("label_id"));
        LabelEditManageActivity old = Robolectric.buildActivity(LabelEditManageActivity.class, open).setup().get();
        SignedIn.await(() -> SignedIn.find(old.getWindow().getDecorView(), "刘洋") != null);
        assertEquals("家委会", ((EditText) old.findViewById(R.id.label_name_id)).getText().toString());
        assertNotNull(SignedIn.find(old.getWindow().getDecorView(), "刘洋"));
    }

    @Test
    public void theContactPickersFirstTabListsTheDepartments() throws Exception {
        SelectContactsActivity picker = Robolectric.buildActivity(SelectContactsActivity.class).setup().get();
        View root = picker.getWindow().getDecorView();
        SignedIn.await(() -> SignedIn.find(root, "语文教研组") != null);
        assertNotNull(SignedIn.find(root, "教务处"));
    }
}
