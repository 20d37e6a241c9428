/*
 * Checks the web pages behind help, about and the personal centre's help entry, plus the rule that
 * a name edit accepts only Chinese text. Each test logs in as wangqiang first. The page tests wait
 * for each WebView's last loaded URL and compare it with the server base taken from the
 * "school.server" system property. They then fetch the pages' contents through
 * MainTestSupport.page. The name test checks that a refused edit shows a toast, leaves the editor
 * open and keeps user 1002's stored name.
 */
package com.ixsara.educationfuture.activity;

import static com.ixsara.educationfuture.activity.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.appconstant.ApiUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The help and about pages that the server's helper.json names, the personal centre's help centre; a name that isn't Chinese is refused. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {

    @Before
    public void logIn() throws Exception {
        MainTestSupport.logIn("wangqiang", "Staff2024");
    }

    @Test
    public void helpAndAboutLoadThePagesHelperJsonNames() throws Exception {
        // The base URL the app was pointed at; the help and about page names are appended to it.
        String server = System.getProperty("school.server");
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        WebView helpPage = help.findViewById(R.id.webview_id);
        // The URL is set only after helper.json has been read, so the test waits for a non-null
        // value before comparing.
        waitFor(() -> shadowOf(helpPage).getLastLoadedUrl() != null);
        assertEquals(server + "help.html", shadowOf(helpPage).getLastLoadedUrl());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        WebView aboutPage = about.findViewById(R.id.webview_id);
        waitFor(() -> shadowOf(aboutPage).getLastLoadedUrl() != null);
        assertEquals(server + "about.html", shadowOf(aboutPage).getLastLoadedUrl());
        assertTrue(MainTestSupport.page(server + "help.html").contains("<title>帮助中心</title>"));
        assertTrue(MainTestSupport.page(server + "about.html").contains("服务学校：湖滨实验小学"));

        // the personal centre's 帮助中心 opens the server's home with the user's token, which greets the user
        AppDetailActivity centre = Robolectric.buildActivity(AppDetailActivity.class, new Intent(help, AppDetailActivity.class)
                .putExtra("web_base_url", ApiUrls.serverUrl).putExtra("web_title", "帮助中心").putExtra("client_msg_id", "no_title")).setup().get();
        WebView centrePage = centre.findViewById(R.id.app_web);
        waitFor(() -> shadowOf(centrePage).getLastLoadedUrl() != null);
        // The loaded URL carries the user's token, so the server's page can greet wangqiang as 王强.
        assertTrue(MainTestSupport.page(shadowOf(centrePage).getLastLoadedUrl()).contains("欢迎，王强"));
    }

    @Test
    public void aNameThatIsNotChineseIsNotSaved() throws Exception {
        // Edit type 3 is the name edit, started with the current name 王强.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditTextActivity.class).putExtra("Edit_Type", 3).putExtra("TrueName", "王强");
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.edit_activity_edt)).setText("Wang");
        editor.findViewById(R.id.header_right_txt_btn).performClick();
        assertEquals("输入必须全部是中文", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // The stored name is unchanged, so no save request went out.
        assertEquals("王强", MainTestSupport.field("users", "id", "1002", "userName"));
    }
}
