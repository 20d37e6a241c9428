package jiguang.chat.model;

import android.Manifest;

public class Constant {

    /**
     * What taking a picture or video, recording a voice and picking a file need.
     */
    public static final String[] RECORD_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
