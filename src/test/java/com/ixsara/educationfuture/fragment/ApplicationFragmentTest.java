/*
 * Drives the application tab and the two web screens it leads to against the test server whose
 * base address is in the school.server system property, with a staff user logged in before each
 * test. The first test taps a server-supplied app in the grid, checks that one usage row is
 * recorded, and checks that the app page's URL carries the token the server issued for that
 * client. The second passes a recording made through the page's script bridge back to the page's
 * file chooser. The third loads the data report. Server state and fetched pages are read back
 * through MainTestSupport.rows and MainTestSupport.page.
 */
package com.ixsara.educationfuture.fragment;

import static com.ixsara.educationfuture.activity.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.galtalin.baselib.views.bottombar.BottomBarLayout;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.AppDetailActivity;
import com.ixsara.educationfuture.activity.CommonWebviewActivity;
import com.ixsara.educationfuture.appconstant.ApiUrls;
import jiguang.chat.activity.RecordVoiceActivity;
import com.ixsara.educationfuture.activity.MainActivity;
import com.ixsara.educationfuture.activity.MainTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The application grid from the server; a tap is counted and opens the web app with its token; the data report. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationFragmentTest {

    @Before
    public void logIn() throws Exception {
        // Runs before every test, so MainActivity and the web screens start with a logged-in
        // session.
        MainTestSupport.logIn("wangqiang", "Staff2024");
    }

    @Test
    public void opensAWebAppWithItsClientToken() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomBarLayout) main.findViewById(R.id.bottom_bar_layout)).getChildAt(1).performClick();
        // Waits until the grid exists and holds four items, because the grid is filled only after
        // the tab shows and the server answers.
        waitFor(() -> main.findViewById(R.id.all_list) != null && ((GridView) main.findViewById(R.id.all_list)).getChildCount() == 4);
        GridView grid = main.findViewById(R.id.all_list);

        // after the built-in 签到 and 数据报表, with the logo the server keeps
        waitFor(() -> ((ImageView) grid.getChildAt(2).findViewById(R.id.icon)).getDrawable() != null);
        // Position 2 is the first server-supplied app after the two built-in entries. The usage
        // and token rows checked below are keyed by client id c3.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), open.getComponent().getClassName());
        // The tap alone writes one appUsage row for c3, before the detail screen is even built.
        waitFor(() -> MainTestSupport.rows("appUsage", "appid", "c3").size() == 1);

        // Building the activity from the captured intent replays the launch that the grid asked
        // for.
        AppDetailActivity app = Robolectric.buildActivity(AppDetailActivity.class, open).setup().get();
        WebView web = app.findViewById(R.id.app_web);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Exactly one token row must exist for the client. Its token must appear in the URL as a
        // whole parameter, with & on both sides.
        List<Map<String, Object>> tokens = MainTestSupport.rows("clientTokens", "clientId", "c3");
        assertEquals(1, tokens.size());
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL must begin with the server base, then the app's page path, then from=app and
        // uId, in that order.
        assertTrue(url, url.startsWith(System.getProperty("school.server") + "apps/leave/index.html?from=app&uId=uc1002"));
        assertTrue(url, url.contains("&token=" + tokens.get(0).get("token") + "&"));
        // the app's home page lists what it sent the user
        String page = MainTestSupport.page(url);
        assertTrue(page, page.contains("<h1>请假审批</h1>") && page.contains("调课申请待审批"));
    }

    @Test
    public void aRecordingStartedByThePageReachesItsFileChooser() throws Exception {
        // Only the base URL and title extras are passed, so this test does not go through the
        // grid.
        AppDetailActivity app = Robolectric.buildActivity(AppDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class)
                .putExtra("web_base_url", ApiUrls.serverUrl).putExtra("web_title", "请假审批")).setup().get();
        WebView web = app.findViewById(R.id.app_web);
        Uri[] chosen = new Uri[1];
        ((AppDetailActivity.ChromeClient) shadowOf(web).getWebChromeClient()).openFileChooser(uri -> chosen[0] = uri, "audio/*", "");

        // the page asks for a recording through its script bridge, and the user records one
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        // The bridge is reached by reflection on its runtime class. setAccessible lets the method
        // be invoked even when that class is not public.
        java.lang.reflect.Method startRecord = bridge.getClass().getMethod("startRecordActivity", String.class);
        startRecord.setAccessible(true);
        startRecord.invoke(bridge, "voice");
        Intent record = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordVoiceActivity.class.getName(), record.getComponent().getClassName());
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.amr");
        // The result reuses the record intent and carries a one-item path list plus arguments_one
        // 3. Only the file's path is passed; the file itself is not written.
        shadowOf(app).receiveResult(record, Activity.RESULT_OK, new Intent(record)
                .putStringArrayListExtra("extra_result_selection_path", new ArrayList<>(Arrays.asList(voice.getPath()))).putExtra("arguments_one", 3));
        // The chooser must receive a file Uri built from that same path.
        assertEquals(Uri.fromFile(voice), chosen[0]);
    }

    @Test
    public void theDataReportShowsTheUser() throws Exception {
        // as the grid's 数据报表 entry opens it
        Intent report = new Intent(RuntimeEnvironment.getApplication(), CommonWebviewActivity.class)
                .putExtra("arguments_one", ApiUrls.dataReportUrl + "1002").putExtra("arguments_two", "数据中心");
        WebView web = Robolectric.buildActivity(CommonWebviewActivity.class, report).setup().get().findViewById(R.id.web_view);
        // The loaded page must name the logged-in user together with their school.
        assertTrue(MainTestSupport.page(shadowOf(web).getLastLoadedUrl()).contains("<p>王强（湖滨实验小学）</p>"));
    }
}
