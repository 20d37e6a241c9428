/*
 * Helpers for choosing an avatar. showChooseDialog offers album or camera and calls the matching
 * callback. openAlbum starts a Matisse image picker from an activity or a fragment. startCrop
 * sends a picture's Uri to the system crop action, and loadBitmap reads a Uri into a bitmap.
 * Picker and crop results come back to the caller's onActivityResult under the request codes it
 * passed.
 */
package jiguang.chat.utils.photochoose;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.IOException;

import jiguang.chat.utils.ImageEngine;

/**
 * Choosing a new avatar: ask for album or camera, pick from the album (the result is read with
 * Matisse.obtainResult), crop square (the cropped bitmap comes back as the "data" extra) and load
 * a picked picture.
 */
public class PhotoChooseUtils {
    /**
     * Width and height, in pixels, of the cropped output.
     */
    private static final int CROP_SIZE = 300;

    public interface OnChooseListener {
        void onAlbum();

        void onCamera();
    }

    public static void showChooseDialog(Activity activity, OnChooseListener listener) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"从相册选择", "拍照"}, (dialog, which) -> {
                    // which is the index in the items array: 0 is the album, any other index is
                    // the camera.
                    if (which == 0) {
                        listener.onAlbum();
                    } else {
                        listener.onCamera();
                    }
                })
                .show();
    }

    public static void openAlbum(Activity activity, int maxCount, int requestCode) {
        openAlbum(Matisse.from(activity), maxCount, requestCode);
    }

    public static void openAlbum(Fragment fragment, int maxCount, int requestCode) {
        openAlbum(Matisse.from(fragment), maxCount, requestCode);
    }

    private static void openAlbum(Matisse matisse, int maxCount, int requestCode) {
        // maxSelectable caps how many images can be picked, and ImageEngine loads the previews.
        matisse.choose(MimeType.ofImage())
                .maxSelectable(maxCount)
                .imageEngine(new ImageEngine())
                .forResult(requestCode);
    }

    private static Intent cropIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect keeps the crop frame square, and outputX/outputY scale the result to 300 x
        // 300.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        // return-data asks the crop activity to put the bitmap into the result intent.
        intent.putExtra("return-data", true);
        // The read grant lets the crop app open a content Uri that it could not read otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static void startCrop(Uri uri, Activity activity, int requestCode) {
        activity.startActivityForResult(cropIntent(uri), requestCode);
    }

    public static void startCrop(Uri uri, Fragment fragment, int requestCode) {
        // Started from the fragment, so the result reaches the fragment's own onActivityResult.
        fragment.startActivityForResult(cropIntent(uri), requestCode);
    }

    public static Bitmap loadBitmap(Context context, Uri uri) throws IOException {
        // Decodes the whole image at full size, and throws IOException when the Uri cannot be
        // opened.
        return MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
    }
}
