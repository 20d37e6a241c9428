/*
 * Runs one picture pick and returns it to the caller. onCreate starts either the camera, which
 * writes into the caller's out path, or a gallery chooser. onActivityResult gathers the results
 * into a list of strings. If cropping was asked for and exactly one picture came back, it starts a
 * crop screen that writes to the same out path, and the crop's result ends the activity.
 * finishWith is the one exit, and the extras set in start() are the only shared state, reread from
 * getIntent() at each step.
 */
package jiguang.chat.pickerimage;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks pictures for the caller: from the gallery (one or several, up to a maximum) or from the
 * camera into a given file, optionally cropped. The result carries the picked paths under
 * "extra_result_selection_path".
 */
public class PickImageActivity extends Activity {
    public static final int FROM_LOCAL = 1;
    public static final int FROM_CAMERA = 2;
    public static final String EXTRA_RESULT_PATHS = "extra_result_selection_path";
    public static final String EXTRA_ORIGINAL = "extra_result_original_enable";

    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_OUT_PATH = "out_path";
    private static final String EXTRA_MULTI = "multi_select";
    private static final String EXTRA_MAX = "max_count";
    private static final String EXTRA_SUPPORT_ORIGINAL = "support_original";
    private static final String EXTRA_CROP = "crop";
    private static final String EXTRA_OUTPUT_X = "output_x";
    private static final String EXTRA_OUTPUT_Y = "output_y";
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CROP = 2;

    /**
     * @param from            FROM_LOCAL (gallery) or FROM_CAMERA
     * @param outPath         where a camera shot or a cropped picture is written
     * @param supportOriginal whether the caller may send the picture uncompressed (handed back)
     * @param crop            crop a single picked picture to outputX x outputY first
     */
    public static void start(Activity activity, int requestCode, int from, String outPath, boolean multiSelect,
                             int maxCount, boolean supportOriginal, boolean crop, int outputX, int outputY) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_OUT_PATH, outPath);
        intent.putExtra(EXTRA_MULTI, multiSelect);
        intent.putExtra(EXTRA_MAX, maxCount);
        intent.putExtra(EXTRA_SUPPORT_ORIGINAL, supportOriginal);
        intent.putExtra(EXTRA_CROP, crop);
        intent.putExtra(EXTRA_OUTPUT_X, outputX);
        intent.putExtra(EXTRA_OUTPUT_Y, outputY);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity was recreated while the picker, camera or crop screen
        // was open. Returning here keeps a second pick from starting, and the pending result still
        // comes to onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        Intent pick;
        if (intent.getIntExtra(EXTRA_FROM, FROM_LOCAL) == FROM_CAMERA) {
            pick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full picture to the out file through a FileProvider content
            // URI, and the flag lets the camera app write into it.
            pick.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(outFile()));
            pick.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getBooleanExtra(EXTRA_MULTI, false));
        }
        startActivityForResult(pick, REQUEST_PICK);
    }

    private File outFile() {
        return new File(getIntent().getStringExtra(EXTRA_OUT_PATH));
    }

    private Uri uriOf(File file) {
        // The authority is the package name plus ".fileprovider", which must match a provider the
        // app declares. getUriForFile throws IllegalArgumentException for a file outside that
        // provider's paths.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling or failing in the picker, the camera or the crop all end here as
        // RESULT_CANCELED.
        if (resultCode != RESULT_OK) {
            finishWith(null);
            return;
        }
        // The crop wrote into the out file, so that path is the whole result.
        if (requestCode == REQUEST_CROP) {
            finishWith(single(outFile().getAbsolutePath()));
            return;
        }
        ArrayList<String> picked = new ArrayList<>();
        // For the camera the returned data is not used, because the picture is already in the out
        // file.
        if (getIntent().getIntExtra(EXTRA_FROM, FROM_LOCAL) == FROM_CAMERA) {
            picked.add(outFile().getAbsolutePath());
        } else if (data != null) {
            // max is at least 1, so a missing or zero count still keeps one picture. For example,
            // max_count 3 with 5 selected items keeps the first 3.
            int max = Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 1));
            // Several picks arrive as ClipData, while a single pick may come only through
            // getData().
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && picked.size() < max; i++) {
                    // Gallery results stay as content URI strings, while camera results are
                    // absolute file paths.
                    picked.add(clip.getItemAt(i).getUri().toString());
                }
            } else if (data.getData() != null) {
                picked.add(data.getData().toString());
            }
        }
        // Cropping happens only for exactly one picture; several pictures finish uncropped, and
        // none finishes as a cancel.
        if (getIntent().getBooleanExtra(EXTRA_CROP, false) && picked.size() == 1) {
            crop(picked.get(0));
        } else {
            finishWith(picked);
        }
    }

    private void crop(String picked) {
        // "://" marks a gallery URI string; a plain camera path is first wrapped in a FileProvider
        // URI.
        Uri source = picked.contains("://") ? Uri.parse(picked) : uriOf(new File(picked));
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(source, "image/*");
        crop.putExtra("crop", "true");
        // A size the caller left out is passed as 0.
        crop.putExtra("outputX", getIntent().getIntExtra(EXTRA_OUTPUT_X, 0));
        crop.putExtra("outputY", getIntent().getIntExtra(EXTRA_OUTPUT_Y, 0));
        crop.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(outFile()));
        // The crop app needs read access to the source and write access to the out file.
        crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(crop, REQUEST_CROP);
    }

    private static ArrayList<String> single(String path) {
        ArrayList<String> list = new ArrayList<>();
        list.add(path);
        return list;
    }

    private void finishWith(ArrayList<String> paths) {
        // An empty list counts as a cancel, so RESULT_OK always comes with at least one path.
        if (paths == null || paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putStringArrayListExtra(EXTRA_RESULT_PATHS, paths);
            // The supportOriginal flag from start() is passed back unchanged.
            result.putExtra(EXTRA_ORIGINAL, getIntent().getBooleanExtra(EXTRA_SUPPORT_ORIGINAL, false));
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
