/*
 * Stateless phone-side actions, most of which build an Intent with FLAG_ACTIVITY_NEW_TASK and
 * start it from whatever context is passed. File and address handling share one path: extension()
 * pulls a lower-case suffix from a name or URL, mimeType() maps it to a MIME type, and
 * isImageUrl/isFileUrl match it against fixed lists. openFile with a path or id either opens a
 * local file at once through the app's FileProvider, or downloads it into the cache and opens it
 * in the download callback. The timestamp of the last allowed tap is the only shared state.
 */
package jiguang.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import com.galtalin.baselib.bean.PairKey;
import com.galtalin.baselib.callback.DownloadCallback;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import jiguang.chat.network.HttpUtil;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;

/**
 * Phone-side helpers: dial, contacts, open files and audio in other apps, number checks, resource
 * id arrays, a guard against repeated taps and hiding the keyboard.
 */
public class PhoneUtils {
    /**
     * The number is 11 digits: a 1, then 3 to 9, then nine more. For example, 13812345678 matches
     * and 12812345678 does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * The number is a 0, a 2- or 3-digit part, an optional hyphen, then 7 or 8 digits. For
     * example, 010-12345678 and 075512345678 both match.
     */
    private static final Pattern LANDLINE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");
    private static final String[] IMAGE_TYPES = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    /**
     * Entries are compared exactly with the lower-cased suffix from extension(), so they must stay
     * lower case.
     */
    private static final String[] FILE_TYPES = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "zip", "rar"};
    /** Taps closer together than this are taken as repeats. */
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Holds the elapsedRealtime millis of the last tap let through. A value of 0 means no tap has
     * been let through yet.
     */
    private static long lastClickTime;

    // ---- repeated taps ----

    /**
     * @return true when the tap may go ahead, false when it follows the last allowed one too soon
     */
    public static synchronized boolean isFastClick() {
        // elapsedRealtime is not moved by wall-clock changes, so a clock change cannot skew the
        // interval.
        long now = SystemClock.elapsedRealtime();
        // Only allowed taps reset the timer. After an allowed tap at 5000, a tap at 5600 is
        // refused, and one at 6100 passes because it is measured from 5000.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isNotFastClick() {
        return isFastClick();
    }

    public static boolean isClickAllowed() {
        return isFastClick();
    }

    public static boolean isAvailable() {
        return isFastClick();
    }

    // ---- numbers ----

    public static boolean isMobileNumber(String number) {
        // Only surrounding spaces are trimmed. Inner spaces or hyphens make the match fail.
        return number != null && MOBILE.matcher(number.trim()).matches();
    }

    /**
     * @return true for a mobile or a landline number
     */
    public static boolean isPhoneNumber(String number) {
        // && binds tighter than ||, so this null check guards only the landline test;
        // isMobileNumber checks null itself.
        return isMobileNumber(number) || number != null && LANDLINE.matcher(number.trim()).matches();
    }

    // ---- calls ----

    public static void callPhone(Context context, String number) {
        context.startActivity(dialIntent(number));
    }

    public static void call(Context context, String number) {
        callPhone(context, number);
    }

    /**
     * Dials with the SIM in the given slot.
     */
    public static void callPhone(Context context, int simSlot, String number) {
        Intent intent = dialIntent(number);
        // The slot is carried only as an extra under this key; any effect depends on the app
        // receiving the intent.
        intent.putExtra("com.android.phone.extra.slot", simSlot);
        context.startActivity(intent);
    }

    private static Intent dialIntent(String number) {
        // ACTION_DIAL opens the dialer with the number filled in. No call starts until the user
        // confirms.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // NEW_TASK lets a non-activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean isMultiSim(Context context) {
        // getPhoneCount exists only from API 23, so older devices are reported as single-SIM.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getPhoneCount() > 1;
    }

    // ---- contacts ----

    /**
     * Reads the phone's contacts as (name, number) pairs; needs READ_CONTACTS.
     */
    public static List<PairKey> getContacts(Context context) {
        List<PairKey> contacts = new ArrayList<>();
        // Only two columns are requested, so index 0 below is the name and 1 the number. Each
        // phone row is one number, so a contact with several numbers gives several pairs.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // query can return null; the list then stays empty.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String number = cursor.getString(1);
                    if (name != null && number != null) {
                        // Spaces and hyphens are stripped, so 138 1234-5678 becomes 13812345678.
                        // Rows without a name or number are skipped.
                        contacts.add(new PairKey(name, number.replace(" ", "").replace("-", "")));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return contacts;
    }

    public static List<PairKey> readContacts(Context context) {
        return getContacts(context);
    }

    public static List<PairKey> getPhoneContacts(Context context) {
        return getContacts(context);
    }

    /**
     * Opens the contacts app on a new contact filled with the name and number.
     */
    public static void addContact(Context context, String number, String name) {
        // ACTION_INSERT opens the contact editor prefilled; nothing is stored until the user
        // saves.
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void insertContact(Context context, String number, String name) {
        addContact(context, number, name);
    }

    // ---- open in other apps ----

    public static void playAudio(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "audio/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openAudio(Context context, String url) {
        playAudio(context, url);
    }

    /**
     * Opens a web address with the app that handles its type.
     */
    public static void openFile(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), mimeType(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens a file with the app that handles the type its name gives: a local file (its path) at
     * once, a file of the server (its id) once it is downloaded to the cache from the address
     * the server keeps it at.
     */
    public static void openFile(Context context, String fileName, String pathOrId) {
        // A path that exists is opened as a local file; anything else is taken as a server id.
        if (new File(pathOrId).exists()) {
            openLocalFile(context, fileName, new File(pathOrId));
            return;
        }
        // The id and name are joined and slashes replaced, e.g. id a/b with name x.pdf gives
        // a_b_x.pdf, so the cache file has no subfolder.
        File target = new File(context.getCacheDir(), (pathOrId + "_" + fileName).replace('/', '_').replace('\\', '_'));
        // Removing an earlier copy makes each open download the file again.
        target.delete();
        // The address is upload/<id>/<name> passed through ImageUrlHelper.getFullUrl. The file is
        // opened only in onSuccess, once it has arrived.
        HttpUtil.downloadFile(target.getPath(), ImageUrlHelper.getFullUrl("upload/" + pathOrId + "/" + fileName), null, new DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                openLocalFile(context, fileName, file);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed download only shows a toast; nothing is opened.
                ToastUtils.show(context, "文件下载失败");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        }, context);
    }

    private static void openLocalFile(Context context, String fileName, File file) {
        // getUriForFile throws IllegalArgumentException unless a provider with authority
        // <package>.fileprovider covers the file's folder.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The type comes from fileName; the cache file's name ends with it too.
        intent.setDataAndType(uri, mimeType(fileName));
        // The read grant lets the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static String extension(String name) {
        if (name == null) {
            return "";
        }
        String path = Uri.parse(name).getPath();
        // getPath is null for opaque URIs such as mailto:x, so the raw string is searched instead.
        if (path == null) {
            path = name;
        }
        int dot = path.lastIndexOf('.');
        // Without a dot the result is "", which matches no list entry and maps to no MIME type.
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static String mimeType(String name) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(name));
        return TextUtils.isEmpty(type) ? "*/*" : type;
    }

    public static boolean isImageUrl(String url) {
        return contains(IMAGE_TYPES, extension(url));
    }

    /**
     * @return true for an office document, pdf, text or archive
     */
    public static boolean isFileUrl(String url) {
        return contains(FILE_TYPES, extension(url));
    }

    private static boolean contains(String[] types, String extension) {
        for (String type : types) {
            if (type.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    // ---- resources ----

    /**
     * @return the resource ids held by an array resource (e.g. an array of drawables)
     */
    public static int[] getResourceIds(Context context, int arrayResId) {
        TypedArray array = context.getResources().obtainTypedArray(arrayResId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            // An entry that is not a resource reference gives 0.
            ids[i] = array.getResourceId(i, 0);
        }
        // recycle hands the TypedArray back, so it must not be read after this line.
        array.recycle();
        return ids;
    }

    public static int[] getResIds(Context context, int arrayResId) {
        return getResourceIds(context, arrayResId);
    }

    // ---- keyboard ----

    public static void hideSoftInput(Activity activity) {
        // The focused view's window token is needed to close the keyboard; with nothing focused,
        // nothing is done.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
