/*
 * Checks the update offer against a built activity. An AppInfo parsed from server-style JSON goes
 * to DefaultUpdateService.startUpdate, the main looper runs the posted work, and ShadowAlertDialog
 * shows whether an offer appeared. Version code 0 must bring no dialog. Version code 2 marked
 * forced must bring a titled dialog that can't be cancelled, and its positive button must start a
 * view intent for the download address from the built screen.
 */
package com.galtalin.baselib.appupdater.instance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.galtalin.baselib.appupdater.AppInfo;
import com.google.gson.Gson;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.devserver.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import jiguang.chat.activity.RecordVoiceActivity;

/** The app updater offers a newer version on the open screen and leaves an older one alone. */
@RunWith(RobolectricTestRunner.class)
public class DefaultUpdateServiceTest {

    @Test
    public void offersANewerVersionAndDownloadsItFromTheServer() throws Exception {
        // The activity is built first so a screen is open. The download intent is later read from
        // this screen's shadow.
        RecordVoiceActivity screen = Robolectric.buildActivity(RecordVoiceActivity.class).setup().get();
        // the header's back button shows its picture
        assertNotNull(((ImageView) screen.findViewById(R.id.header_left_btn)).getDrawable());
        DefaultUpdateService service = Robolectric.setupService(DefaultUpdateService.class);
        String url = SchoolServer.local().url() + "download/app.apk";

        service.startUpdate(appInfo(0, url, false), false);
        // Idling the main looper runs whatever startUpdate posted, so the null check sees the
        // settled state and not a dialog still queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        service.startUpdate(appInfo(2, url, true), true);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        // A dialog that isn't cancelable can't be dismissed by the back key or an outside touch.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so the positive button's intent is
        // the one checked here.
        Intent download = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(url, download.getDataString());
    }

    /** The version as the server describes it. */
    private static AppInfo appInfo(int versionCode, String url, boolean forced) {
        // Gson fills the fields from JSON as a server answer would. For example, appInfo(2, url,
        // true) parses {"versionCode":2,"downloadUrl":"<url>","forcedUpdate":true}.
        return new Gson().fromJson("{\"versionCode\":" + versionCode + ",\"downloadUrl\":\"" + url
                + "\",\"forcedUpdate\":" + forced + "}", AppInfo.class);
    }
}
