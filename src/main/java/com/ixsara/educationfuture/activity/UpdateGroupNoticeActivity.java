/*
 * Offers two routes to PublicNoticeActivity, each carrying the "arguments_one" content read in
 * onCreate. The photo route goes from the click through checkPermissionAndTakePhoto. On API 23 and
 * up it may first request permissions with code 10 and resume in onRequestPermissionsResult.
 * takePhoto then dispatches a camera capture with code 24, and onActivityResult forwards the
 * captured file path. The publish route starts PublicNoticeActivity for result with code 1, and
 * this screen finishes when that result returns. The fields content and mediaStore are shared
 * across these callbacks, and mediaStore exists only after takePhoto has run.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.common.PermissionConstants;
import com.ixsara.educationfuture.util.PermissionChecker;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import java.util.ArrayList;

import jiguang.chat.utils.PermissionUtils;

public class UpdateGroupNoticeActivity extends BaseActivity {

    private String className = this.getClass().getSimpleName();
    private Unbinder unbinder;

    /**
     * Code 24 tags the camera capture: takePhoto dispatches with it and onActivityResult matches
     * it, so both sides must keep using this one value.
     */
    private final int requestCode = 24;

    private String content;
    private PermissionChecker permissionChecker;
    private MediaStoreCompat mediaStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_group_notice);
        unbinder = ButterKnife.bind(this);
        // content is read once here, after binding; if the extra is absent it stays null and is
        // forwarded as null on both routes.
        readArguments();
    }

    private void readArguments() {
        content = getIntent().getStringExtra("arguments_one");
    }

    @OnClick(R.id.ll_take_photoes)
    public void onLlTakePhotoesClicked() {
        checkPermissionAndTakePhoto();
    }

    @OnClick(R.id.ll_publish_notice)
    public void onLlPublishNoticeClicked() {

        Intent intent = new Intent(this, PublicNoticeActivity.class);
        intent.putExtra("arguments_one", content);
        // Code 1 makes onActivityResult finish this screen when PublicNoticeActivity returns,
        // whatever result code it reports.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the click listeners installed by ButterKnife.bind in onCreate.
        unbinder.unbind();
    }

    @OnClick(R.id.close)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // this.requestCode is the field, since the parameter shadows it. Any result under 24 is
        // treated as a capture only when it is RESULT_OK, so mediaStore must still be the instance
        // that dispatched it.
        if(requestCode == this.requestCode && resultCode == RESULT_OK){
            // mediaStore is assigned only in takePhoto, and a fresh instance is made per capture,
            // so this reads the path of the most recent capture.
            String path = mediaStore.getCurrentPhotoPath();
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(path);
            Intent it = new Intent(this,PublicNoticeActivity.class);
            it.putExtra("img_list",paths);
            // The list always holds exactly one path, and the flag is set to true on this route
            // only.
            it.putExtra("isHidePicToggle",true);
            it.putExtra("arguments_one", content);
            startActivity(it);
        }
        else if(requestCode == 1){
            finish();
        }
    }

    private void checkPermissionAndTakePhoto(){
        // Created lazily on the first photo click and reused afterwards.
        if(permissionChecker == null){
            permissionChecker = new PermissionChecker(this);
        }
        // Below API 23 permissions are granted at install time, so the camera is opened directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(permissionChecker.lacksPermissions(PermissionConstants.permissions)){
                // The grant arrives asynchronously, so the capture is deferred to
                // onRequestPermissionsResult, which listens for this same code 10.
                ActivityCompat.requestPermissions(this, PermissionConstants.permissions, 10);
            }
            else {
                takePhoto();
            }
        }
        else{
            takePhoto();
        }
    }

    private void takePhoto(){
        mediaStore = new MediaStoreCompat(this);
        // The authority is the package name plus ".fileprovider", and it has to match a
        // FileProvider declared for this app for the capture file to be shared.
        mediaStore.setCaptureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"));
        mediaStore.dispatchCaptureIntent(this,this.requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 10 is handled; if any permission is refused nothing happens and no message is
        // shown.
        if (requestCode == 10) {
            if (PermissionUtils.isGranted(grantResults)) {
                takePhoto();
            }
        }
    }
}
