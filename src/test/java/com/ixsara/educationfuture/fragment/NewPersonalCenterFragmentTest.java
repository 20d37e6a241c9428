/*
 * Tests the personal centre, bottom-bar child 3, and the screens it opens for a logged-in staff
 * user. The first test walks the profile, the QR card, a gender change and a name change. It
 * checks each change in the view, in the user stored by SharedPrefs and in the server's users
 * table, then pauses and resumes the screens to see the new name. The second test feeds a picture
 * back to the centre and checks that a centre opened later shows the uploaded avatar. The third
 * answers the permission prompts before the album opens. allowAskedPermissions stands in for the
 * phone's prompt: it grants whatever the last request asked for and returns an all-granted result.
 */
package com.ixsara.educationfuture.fragment;

import static com.ixsara.educationfuture.activity.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalin.baselib.views.bottombar.BottomBarLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.SignedIn;
import com.ixsara.educationfuture.activity.EditTextActivity;
import com.ixsara.educationfuture.activity.MainActivity;
import com.ixsara.educationfuture.activity.MainTestSupport;
import com.ixsara.educationfuture.activity.PersonalDetailsActivity;
import com.ixsara.educationfuture.activity.PersonalDetailssActivity;
import com.ixsara.educationfuture.activity.QRCodeCardActivity;
import com.ixsara.educationfuture.appconstant.MyApplication;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.zhihu.matisse.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The personal centre shows who is logged in, their QR card and details, saves a changed name and gender, shows the new name when it comes back, and an uploaded avatar. */
@RunWith(RobolectricTestRunner.class)
public class NewPersonalCenterFragmentTest {

    @Before
    public void logIn() throws Exception {
        MainTestSupport.logIn("wangqiang", "Staff2024");
    }

    @Test
    public void showsTheProfileAndQrCardAndSavesANewName() throws Exception {
        // as the start's session check leaves it: the list has the track row
        MyApplication.sessionUserId = "1002";
        // The controller is kept so the activity can be paused and resumed later in the test.
        ActivityController<MainActivity> centre = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = centre.get();
        ((BottomBarLayout) main.findViewById(R.id.bottom_bar_layout)).getChildAt(3).performClick();
        waitFor(() -> main.findViewById(R.id.personal_name) != null);
        // The shown name is followed by the user's role in parentheses.
        assertEquals("王强(职工)", ((TextView) main.findViewById(R.id.personal_name)).getText().toString());
        assertEquals("13800001002", ((TextView) main.findViewById(R.id.personal_phone)).getText().toString());
        // the page scrolls down to its last rows: the app's version and 退出登录
        assertNotNull(SignedIn.find(main.findViewById(R.id.user_info_parttwo), "版本号：1.0"));
        assertNotNull(SignedIn.find(main.findViewById(R.id.user_info_parttwo), "退出登录"));

        // my QR card encodes my user id
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened (battery settings) is not looked at here
        }
        main.findViewById(R.id.QR_code).performClick();
        Intent card = shadowOf(main).getNextStartedActivity();
        QRCodeCardActivity qr = Robolectric.buildActivity(QRCodeCardActivity.class, card).setup().get();
        // The QR image must be a BitmapDrawable for its pixels to be read back.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrcode_Image)).getDrawable()).getBitmap();
        // The array holds width × height ARGB ints, for example 40000 for a 200 × 200 code.
        // getPixels fills it row by row, with the stride equal to the width.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // ZXing binarises the luminance and decodes the code, and the text must be the user id
        // 1002. If no code is found, decode throws and the test fails.
        assertEquals("1002", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());

        // my profile page: its name row, and a gender changed through the gender row
        android.widget.GridView cards = main.findViewById(R.id.personal_info);
        // Item 0's view is made fresh from the adapter only to pass to the click. The listener
        // receives position 0.
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        ActivityController<PersonalDetailssActivity> profile = Robolectric.buildActivity(PersonalDetailssActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        PersonalDetailssActivity details = profile.get();
        assertEquals("王强", ((TextView) details.findViewById(R.id.personal_name)).getText().toString());
        details.findViewById(R.id.personaldetails_gender).performClick();
        // Picks the woman option in the gender dialog that the row opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.selected_woman_btn).performClick();
        // the row, the stored user and the server hold the word that the details page reads
        waitFor(() -> "女".equals(((TextView) details.findViewById(R.id.gender)).getText().toString()));
        // Once the row shows 女, the stored user and the server row must both hold the same word.
        assertEquals("女", SharedPrefs.getInstance().getUserInfo().getSex());
        assertEquals("女", MainTestSupport.field("users", "id", "1002", "sex"));

        // the name, edited in the editor that its row opens
        details.findViewById(R.id.personaldetails_name).performClick();
        Intent edit = shadowOf(details).getNextStartedActivity();
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.edit_activity_edt)).setText("王强国");
        // The header's right text button saves the edit. The editor finishing is taken as the sign
        // that the save is done.
        editor.findViewById(R.id.header_right_txt_btn).performClick();
        waitFor(editor::isFinishing);
        assertEquals("王强国", MainTestSupport.field("users", "id", "1002", "userName"));
        // back on the profile, then on the personal centre, the new name shows
        profile.pause().resume();
        assertEquals("王强国", ((TextView) details.findViewById(R.id.personal_name)).getText().toString());
        centre.pause().resume();
        assertEquals("王强国(职工)", ((TextView) main.findViewById(R.id.personal_name)).getText().toString());
    }

    @Test
    public void anAvatarUploadedShowsInACentreOpenedLater() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomBarLayout) main.findViewById(R.id.bottom_bar_layout)).getChildAt(3).performClick();
        waitFor(() -> main.findViewById(R.id.personal_center_head) != null);
        // the cropped picture comes back to the centre, which uploads it
        Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        // The picture arrives as a result under request code 69, with the bitmap in the data
        // extra.
        shadowOf(main).callOnActivityResult(69, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // String.valueOf turns a null header into "null", so the wait keeps polling, rather than
        // throwing, until the uploaded path is stored.
        waitFor(() -> String.valueOf(SharedPrefs.getInstance().getUserInfo().header).startsWith("upload/head/"));

        // A fresh MainActivity shows that the avatar comes from the stored user, not from the
        // bitmap held by the first activity.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomBarLayout) later.findViewById(R.id.bottom_bar_layout)).getChildAt(3).performClick();
        waitFor(() -> later.findViewById(R.id.personal_center_head) != null);
        ImageView avatar = later.findViewById(R.id.personal_center_head);
        // The drawable must exist and must not come from the default header resource.
        waitFor(() -> avatar.getDrawable() != null
                && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.my_default_header);
    }

    @Test
    public void theAlbumOpensOnceTheAskedPermissionsAreAllowed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomBarLayout) main.findViewById(R.id.bottom_bar_layout)).getChildAt(3).performClick();
        waitFor(() -> main.findViewById(R.id.personal_center_head) != null);
        // what the start asked for is allowed first
        allowAskedPermissions(main);
        main.findViewById(R.id.personal_center_head).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Choice 0 in the dialog's list leads to the album.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        // allowAskedPermissions drains every started intent, so the album launch read next can
        // only come from the granted result.
        allowAskedPermissions(main);
        Intent album = shadowOf(main).getNextStartedActivity();
        assertNotNull(album);
        assertEquals(MatisseActivity.class.getName(), album.getComponent().getClassName());
    }

    /** The user allows what the screen asked for last in the phone's permission prompt. */
    private static void allowAskedPermissions(MainActivity main) {
        Intent asked = null;
        // Drains every started activity and keeps only the last permission request; all other
        // launches are discarded.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                asked = next;
            }
        }
        // If no permission request was started, asked is null and this line throws.
        String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // The results array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // name asked for comes back granted.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
    }

    @Test
    public void personalDetailsShowTheUser() {
        // Built without an intent, so the screen shows the logged-in user.
        PersonalDetailsActivity details = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
        TextView name = details.findViewById(R.id.tv_name);
        waitFor(() -> "王强".equals(name.getText().toString()));
        assertEquals("湖滨实验小学", ((TextView) details.findViewById(R.id.tv_org)).getText().toString());
        assertEquals("教务处", ((TextView) details.findViewById(R.id.tv_dept)).getText().toString());
        assertEquals("13800001002", ((TextView) details.findViewById(R.id.tv_phone_num)).getText().toString());
    }
}
