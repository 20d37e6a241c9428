package com.ixsara.educationfuture.common;

import android.Manifest;

/**
 * Permission sets that the screens check and request, and the accept type of a camera capture
 * asked for by a web page.
 */
public class PermissionConstants {

    /**
     * Accept type for UploadFileForH5 that offers only taking a photo.
     */
    public static final String CAPTURE_TYPE = "capture";

    /** Reading and writing pictures and files. */
    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Scanning a code with the camera. */
    public static final String[] SCAN_PERMISSIONS = {Manifest.permission.CAMERA};

    /** Taking a photo or video and storing it. */
    public static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Saving a downloaded picture. */
    public static final String[] PERMISSIONS_SAVE_PICTURE = PERMISSIONS_STORAGE;
    /** Downloading a file: checked, then requested. */
    public static final String[] CHECK_PERMISSIONS = PERMISSIONS_STORAGE;
    public static final String[] REQUEST_PERMISSIONS = PERMISSIONS_STORAGE;
    /** Picking pictures from the album. */
    public static final String[] PICK_IMAGE = PERMISSIONS_STORAGE;
    /** Picking pictures, with the picker's camera entry. */
    public static final String[] PICK_PHOTO_PERMISSIONS = CAMERA_PERMISSIONS;
    /** Photo of a sign-in. */
    public static final String[] REQUIRED_PERMISSIONS = CAMERA_PERMISSIONS;
    /** Photo for a group notice. */
    public static final String[] permissions = CAMERA_PERMISSIONS;
    /** Scanning, or taking or picking a new avatar. */
    public static final String[] PERMISSIONS = CAMERA_PERMISSIONS;
}
