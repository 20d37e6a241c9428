package com.ixsara.educationfuture.activity;

import static com.ixsara.educationfuture.activity.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixsara.educationfuture.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J15: the help and about pages come from the server's helper.json; a name that isn't Chinese is refused. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {

    @Before
    public void logIn() throws Exception {
        MainTestSupport.logIn("wangqiang", "Staff2024");
    }

    @Test
    public void helpAndAboutLoadThePagesHelperJsonNames() throws Exception {
        String server = System.getProperty("school.server");
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        WebView helpPage = help.findViewById(R.id.webview_id);
        waitFor(() -> shadowOf(helpPage).getLastLoadedUrl() != null);
        assertEquals(server + "help.html", shadowOf(helpPage).getLastLoadedUrl());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        WebView aboutPage = about.findViewById(R.id.webview_id);
        waitFor(() -> shadowOf(aboutPage).getLastLoadedUrl() != null);
        assertEquals(server + "about.html", shadowOf(aboutPage).getLastLoadedUrl());
    }

    @Test
    public void aNameThatIsNotChineseIsNotSaved() throws Exception {
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditTextActivity.class).putExtra("Edit_Type", 3).putExtra("TrueName", "王强");
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.edit_activity_edt)).setText("Wang");
        editor.findViewById(R.id.header_right_txt_btn).performClick();
        assertEquals("输入必须全部是中文", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals("王强", MainTestSupport.field("users", "id", "1002", "userName"));
    }
}
