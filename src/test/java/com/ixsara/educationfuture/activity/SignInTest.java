/*
 * Covers staff sign-in against a local school server reset before every test, with a staff user
 * logged in and the required permissions granted. Screens are opened through open, which records
 * their controllers so teardown can destroy them in reverse order. The flows are: main grid to
 * sign-in desk, desk to the submit screen, submit with a note and an uploaded picture, and back to
 * the desk's statistics and the staff overview. Asynchronous work is waited on with LoginAs
 * polling and by idling the main looper. Results are read from the server's signIns and files
 * tables under the server data's lock.
 */
package com.ixsara.educationfuture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.ixsara.educationfuture.LoginAs;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.common.PermissionConstants;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.location.LocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Staff sign-in: the desk, a sign-in with a note and a picture, the statistics. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private SchoolServer server;
    /**
     * Every controller opened by open, in opening order, so closeScreens can end them in reverse.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        server = SchoolServer.local();
        server.reset();
        LoginAs.user("wangqiang", "Staff2024", "Executive");
        // Granting these permissions up front lets the screens go on with no permission prompt in
        // the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.REQUIRED_PERMISSIONS);
    }

    @Test
    public void staffSignsInWithANoteAndAPicture() throws Exception {
        // 签到 in the main screen's application grid
        MainActivity main = open(MainActivity.class, null);
        // Clicks the second tab of the bottom bar, which shows the application grid.
        LoginAs.click(((ViewGroup) main.findViewById(R.id.bottom_bar_layout)).getChildAt(1));
        // The grid is filled from the server, so the test waits until it exists and has at least
        // one item.
        LoginAs.await(() -> main.findViewById(R.id.all_list) != null && ((GridView) main.findViewById(R.id.all_list)).getChildCount() > 0);
        GridView apps = main.findViewById(R.id.all_list);
        // The first grid item is the sign-in application, as the started desk screen confirms.
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        Intent toDesk = shadowOf(main).getNextStartedActivity();
        assertEquals(SignDeskActivity.class.getName(), toDesk.getComponent().getClassName());
        SignDeskActivity desk = open(SignDeskActivity.class, toDesk);
        TextView org = desk.findViewById(R.id.tv_institution);
        LoginAs.await(() -> org.getText().length() > 0);
        assertEquals("当前单位：湖滨实验小学", org.getText().toString());
        // the position the location client hands on (no fix arrives here)
        LocationManager.getInstance().locationListener.onLocationChanged(fix("湖滨实验小学东门", "杭州市西湖区湖滨路1号"));
        assertEquals("湖滨实验小学东门", ((TextView) desk.findViewById(R.id.tv_current_site)).getText().toString());

        LoginAs.click(desk.findViewById(R.id.fl_sign_in));
        // The desk opens the submit screen for a result, which the test hands back itself further
        // on.
        ShadowActivity.IntentForResult toSubmit = shadowOf(desk).getNextStartedActivityForResult();
        SubmitSignInInfoActivity submit = open(SubmitSignInInfoActivity.class, toSubmit.intent);
        ((EditText) submit.findViewById(R.id.et_remark)).setText("早会");
        // a picture from the camera screen
        GridView photos = submit.findViewById(R.id.gridview);
        // Clicking position 0 of the photo grid opens the camera screen for a result.
        photos.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(submit).getNextStartedActivityForResult();
        File picture = new File(submit.getCacheDir(), "sign.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The content of the file does not matter; any bytes give the upload something to
            // send.
            out.write(new byte[]{1, 2, 3, 4});
        }
        // Returns the picture's path as the camera screen would; request code 99 is what the
        // submit screen receives back here.
        shadowOf(submit).receiveResult(camera.intent, 99, new Intent().putExtra("take_photo", picture.getPath()));
        // The server stores the upload in its files table; the test waits for that before going
        // on.
        LoginAs.await(() -> !table("files").isEmpty());
        // the upload's answer reaches the screen just after the server has stored the file
        Thread.sleep(200);
        // Runs whatever the upload's answer posted to the main looper, so the submit screen knows
        // the file before submit is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        LoginAs.click(submit.findViewById(R.id.tv_submit));
        LoginAs.await(() -> !table("signIns").isEmpty());
        Map<String, Object> sign = table("signIns").get(0);
        assertEquals("湖滨实验小学东门", sign.get("checkinpointdesc"));
        assertEquals("早会", sign.get("checkinremark"));
        // The sign-in's files field must hold the id the server gave the uploaded picture.
        assertEquals(table("files").get(0).get("id"), sign.get("files"));
        // the screen closes with its result a moment after the server's answer arrives
        LoginAs.await(() -> {
            // Each poll advances the main looper by 100 ms, so the delayed finish can happen while
            // the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return submit.isFinishing();
        });
        // The separately built desk gets the submit screen's result code and intent passed on by
        // hand, as the system would deliver them.
        shadowOf(desk).receiveResult(toSubmit.intent, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
        TextView signed = desk.findViewById(R.id.tv_signed_time);
        LoginAs.await(() -> "今日您已签到：1次".contentEquals(signed.getText()));
        assertEquals("今日您已签到：1次", signed.getText().toString());

        // the record in the statistics opens its picture from the address the server keeps it at
        LoginAs.click(desk.findViewById(R.id.ll_statistical_magnitude));
        RecyclerView records = desk.findViewById(R.id.rcy_sign_info);
        LoginAs.await(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 1);
        // Measures and lays out the list so its rows exist as child views that getChildAt can
        // return.
        layOut(records);
        ((GridView) records.getChildAt(0).findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        // The picture screen gets its pictures as a serializable list under "path".
        List<?> shown = (List<?>) shadowOf(desk).getNextStartedActivity().getSerializableExtra("path");
        assertEquals(table("files").get(0).get("fileUrl"), ((jiguang.chat.entity.PhotoBean) shown.get(0)).getPath());
    }

    @Test
    public void noPlaceNoFineTuningAndNoSignIn() throws Exception {
        SignDeskActivity desk = open(SignDeskActivity.class, null);
        LoginAs.click(desk.findViewById(R.id.tv_select_location));
        // With no location fix, fine tuning the place is refused with a toast.
        assertEquals("未成功定位当前位置，无法做出微调", ShadowToast.getTextOfLatestToast());

        LoginAs.click(desk.findViewById(R.id.fl_sign_in));
        SubmitSignInInfoActivity submit = open(SubmitSignInInfoActivity.class,
                shadowOf(desk).getNextStartedActivityForResult().intent);
        LoginAs.click(submit.findViewById(R.id.tv_submit));
        // With no place the submit is refused locally and no sign-in reaches the server.
        assertEquals("签到地点信息不完整", ShadowToast.getTextOfLatestToast());
        assertEquals(0, table("signIns").size());
    }

    @Test
    public void statisticsAndTheStaffOverviewCountTheSignIn() throws Exception {
        SubmitSignInInfoActivity submit = open(SubmitSignInInfoActivity.class,
                new Intent().putExtra("argument_one", "教务处办公室"));
        // The time the submit screen showed, compared later with the time on the recorded row.
        String time = ((TextView) submit.findViewById(R.id.sign_in_time)).getText().toString();
        LoginAs.click(submit.findViewById(R.id.tv_submit));
        LoginAs.await(() -> !table("signIns").isEmpty());

        SignDeskActivity desk = open(SignDeskActivity.class, null);
        LoginAs.click(desk.findViewById(R.id.ll_statistical_magnitude));
        TextView times = desk.findViewById(R.id.sign_times);
        // The count is shown with a space on each side.
        LoginAs.await(() -> " 1 ".contentEquals(times.getText()));
        assertEquals(" 1 ", times.getText().toString());
        RecyclerView records = desk.findViewById(R.id.rcy_sign_info);
        assertEquals(1, records.getAdapter().getItemCount());
        // the record's row shows where and what
        layOut(records);
        assertEquals("教务处办公室", ((TextView) records.getChildAt(0).findViewById(R.id.tv_adress)).getText().toString());
        assertEquals("签到", ((TextView) records.getChildAt(0).findViewById(R.id.tv_remark)).getText().toString());
        // The month is formatted in China time, for example March gives "03月".
        String month = java.time.LocalDate.now(java.time.ZoneId.of("GMT+8")).format(DateTimeFormatter.ofPattern("MM月"));
        assertEquals(month, ((TextView) records.getChildAt(0).findViewById(R.id.tv_month)).getText().toString());
        // at the time the sign-in screen showed (China time), to the minute
        LocalTime at = LocalTime.parse(((TextView) records.getChildAt(0).findViewById(R.id.sign_in_time)).getText(), DateTimeFormatter.ofPattern("H:mm"));
        // The two times may fall on either side of a minute change, so they may differ by at most
        // one minute.
        assertTrue(Math.abs(Duration.between(LocalTime.parse(time, DateTimeFormatter.ofPattern("H:mm")), at).toMinutes()) <= 1);

        // the overview of the school, as the statistics' "all sign-ins" opens it
        StaffSignInListActivity staff = Robolectric.buildActivity(StaffSignInListActivity.class,
                new Intent().putExtra("arguments_three", "1")).setup().get();
        RecyclerView list = staff.findViewById(R.id.rcy_dept_list);
        // The overview starts with two rows.
        LoginAs.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layOut(list);
        // Clicking the first row's right part opens its members, shown with OrgListAdapter.
        LoginAs.click(list.getChildAt(0).findViewById(R.id.right_lay));
        LoginAs.await(() -> list.getAdapter() instanceof com.ixsara.educationfuture.adapter.OrgListAdapter);
        layOut(list);
        assertEquals("王强", ((TextView) list.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.times_of_checkin)).getText().toString());

        // search a colleague by name and open their statistics
        LoginAs.click(staff.findViewById(R.id.common_search_layout));
        SearchUserSignInActivity search = Robolectric.buildActivity(SearchUserSignInActivity.class,
                shadowOf(staff).getNextStartedActivity()).setup().get();
        EditText keyword = search.findViewById(R.id.search_keyword);
        keyword.setText("王");
        // Fires the keyboard's search action, which starts the search.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.rcy_user_checkin);
        LoginAs.await(() -> found.getAdapter() != null);
        layOut(found);
        LoginAs.click(found.getChildAt(0));
        Intent statistics = shadowOf(search).getNextStartedActivity();
        assertEquals(StaffSignInListActivity.class.getName(), statistics.getComponent().getClassName());
        // The colleague's statistics screen is opened for user "1002".
        assertEquals("1002", statistics.getStringExtra("argument_two"));
    }

    @Test
    public void aColleaguesStatisticsCanBeOpenedAgainAfterGoingBackToTheOverview() throws Exception {
        StaffSignInListActivity staff = open(StaffSignInListActivity.class, new Intent().putExtra("arguments_three", "1"));
        // Runs the same drill-down twice, with a back press between, so opening a colleague must
        // work again after returning to the overview.
        for (int time = 0; time < 2; time++) {
            RecyclerView list = staff.findViewById(R.id.rcy_dept_list);
            LoginAs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
            layOut(list);
            LoginAs.click(list.getChildAt(0).findViewById(R.id.right_lay));
            LoginAs.waitFor(() -> list.getAdapter() instanceof com.ixsara.educationfuture.adapter.OrgListAdapter);
            layOut(list);
            LoginAs.click(list.getChildAt(0));
            LoginAs.waitFor(() -> "王强".contentEquals(((TextView) staff.findViewById(R.id.user_name)).getText()));
            staff.onBackPressed();
            // Runs the work the back press posted before the next round reads the list.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens a screen that the test closes at its end, as leaving it would: the sign-in desk stops locating then. */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        // Ends screens in reverse order of opening; destroying the desk stops its locating.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // Runs tasks posted while the screens were torn down.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layOut(RecyclerView list) {
        // Measure specs of 0 are unspecified with size 0. A fixed 1000 by 2000 layout then gives
        // the rows room to be created.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }

    private static AMapLocation fix(String poi, String address) {
        AMapLocation location = new AMapLocation("gps");
        // Error code 0 marks the fix as successful, so the desk takes up its place name.
        location.setErrorCode(0);
        location.setLatitude(30.2590);
        location.setLongitude(120.1650);
        location.setPoiName(poi);
        location.setAddress(address);
        return location;
    }

    private List<Map<String, Object>> table(String name) {
        // The server's data is shared with the server's own thread, so the read holds its lock.
        synchronized (server.data) {
            return server.data.table(name);
        }
    }
}
