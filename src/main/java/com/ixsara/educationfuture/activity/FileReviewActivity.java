/*
 * Shows the name of a remote file and either downloads it into the public Downloads folder through
 * the system DownloadManager, or opens it if a file with that name is already there. The name is
 * taken from the "fileName" part of the URL, and the same name is used both as the download target
 * and for the existence check. On API 23 and above, storage permissions are requested first with
 * request code 10, and the download resumes in onRequestPermissionsResult. A ContentObserver on
 * the downloads provider re-queries the enqueued id on each change, updates the button text and
 * opens the file once the download succeeds.
 */
package com.ixsara.educationfuture.activity;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.common.PermissionConstants;
import com.ixsara.educationfuture.util.PermissionChecker;
import com.galtalin.baselib.views.HeaderView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import jiguang.chat.utils.PhoneUtils;
import jiguang.chat.utils.PermissionUtils;

public class FileReviewActivity extends BaseActivity {

    @BindView(R.id.header_view)
    HeaderView headerView;
    @BindView(R.id.tv_file_name)
    TextView fileNameText;
    @BindView(R.id.btn_download)
    Button downloadBtn;


    /**
     * Read from the "fileUrl" extra, which start puts in.
     */
    private String fileUrl;
    private String fileName;
    private PermissionChecker permissionManager;
    private DownloadManager downloadManager;
    /**
     * Id returned by the most recent enqueue. updateDownloadProgress queries only this id.
     */
    private long downloadId;
    /**
     * At most one observer is registered at a time. It is replaced on each download, cleared on
     * success and unregistered in onDestroy.
     */
    private DownloadObserver downloadObserver;

    public static void start(Context context, String fileUrl) {
        Intent intent = new Intent(context, FileReviewActivity.class);
        intent.putExtra("fileUrl", fileUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_review);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        fileUrl = getIntent().getStringExtra("fileUrl");
        headerView.setText(R.id.header_title, "预览文件")
                .setOnClickListener(R.id.header_left_btn, v -> finish());
        // Null when the URL has no usable name after "&fileName=".
        fileName = parseFileName(fileUrl);
        fileNameText.setText(fileName);
        // If the file already exists, the button offers to open it instead of downloading.
        if (isFileDownloaded()) {
            downloadBtn.setText("打开文件");
        }
        Log.e("TAG1", "initViews: "+fileUrl );
        downloadBtn.setOnClickListener(v -> {
            // Checked again on each click because the file may appear or disappear after initViews
            // ran.
            if (isFileDownloaded()) {
                PhoneUtils.openFile(this, fileName, getDownloadFile().getPath());
            } else {
                checkPermissionAndDownload();
            }
        });
    }

    private boolean isFileDownloaded() {
        File file = getDownloadFile();
        return file.exists();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private File getDownloadFile() {
        // This is the same path DownloadManager writes to through
        // setDestinationInExternalPublicDir with the same name, which is how isFileDownloaded
        // finds finished downloads.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void startDownload() {
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        // Unregisters the old observer so repeated downloads do not leave several observers each
        // re-querying.
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
        downloadObserver = new DownloadObserver(new Handler());
        // notifyForDescendants is true, so changes to each download's own URI under my_downloads
        // also trigger onChange.
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
        downloadId = downloadManager.enqueue(request);
    }

    private void checkPermissionAndDownload() {
        if (permissionManager == null) {
            permissionManager = new PermissionChecker(this);
        }
        // The runtime permission check applies only from Android 6.0 on. Older versions go
        // straight to the download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean lacksPermissions = permissionManager.lacksPermissions(PermissionConstants.CHECK_PERMISSIONS);
            if (lacksPermissions) {
                // The answer comes back in onRequestPermissionsResult under request code 10.
                ActivityCompat.requestPermissions(this, PermissionConstants.REQUEST_PERMISSIONS, 10);
            } else {
                startDownload();
            }
        } else {
            startDownload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The download starts only when the code is 10 and PermissionUtils.allGranted accepts
        // every result.
        if (requestCode == 10 && PermissionUtils.allGranted(grantResults)) {
            startDownload();
        } else {
            // Reached both when a permission is denied and for any request code other than 10.
            com.vondear.rxtool.a.a_2.a(this, "您拒绝了授予文件读写权限，图片保存可能失败").show();
        }
    }

    /**
     * Built with a Handler on the thread that calls startDownload, so onChange and its button
     * updates run there.
     */
    private class DownloadObserver extends ContentObserver {

        private DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.i("downloadUpdate: ", "onChange(boolean selfChange, Uri uri)");
            updateDownloadProgress();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateDownloadProgress() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                // The byte counts are only logged and do not affect the button.
                int currentBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (state == DownloadManager.STATUS_FAILED) {
                    downloadBtn.setText("下载出错");
                } else {
                    if (DownloadManager.STATUS_RUNNING == state) {
                        //正在下载，更新界面
                        Log.i("downloadUpdate: ", currentBytes + " " + totalBytes + " " + state);
                        downloadBtn.setText("正在下载中...");
                    }
                    if (DownloadManager.STATUS_SUCCESSFUL == state) {
                        // Only while the button is visible. The observer is removed first, so
                        // later change events for this download cannot open the file again.
                        if (downloadBtn.getVisibility() == View.VISIBLE) {
                            downloadBtn.setText("打开文件");
                            if (downloadObserver != null) {
                                getContentResolver().unregisterContentObserver(downloadObserver);
                                downloadObserver = null;
                            }
                            //下载完成，打开文件
                            PhoneUtils.openFile(this, fileName, getDownloadFile().getPath());
                        }
                    }
                }
            }
        } finally {
            // Closes the cursor even if a column lookup throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops change events from reaching the activity after it is gone.
        if (downloadObserver != null)
            getContentResolver().unregisterContentObserver(downloadObserver);
    }

    /**
     * Decodes the URL as UTF-8, splits it on "&fileName=", and keeps only the last path segment of
     * the part after the first match. "." and ".." are rejected. For example,
     * "...&fileName=docs%2Freport.pdf" decodes to "docs/report.pdf" and yields "report.pdf".
     * Anything that follows stays in the name, so "&fileName=a.pdf&x=1" gives "a.pdf&x=1".
     */
    private String parseFileName(String fileUrl) {
        String fileName = null;
        if (!TextUtils.isEmpty(fileUrl)) {
            String[] strings = null;
            try {
                strings = URLDecoder.decode(fileUrl, "utf-8").split("&fileName=");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (strings != null && strings.length > 1) {
                String name = new File(strings[1]).getName();
                if (!".".equals(name) && !"..".equals(name)) {
                    fileName = name;
                }
            }
        }
        return fileName;
    }
}
