/*
 * Shows a bottom sheet with cancel and download buttons for saving the image at a URL into the
 * device's DCIM/Camera folder. The content is inflated and wired in init, which show calls after
 * super.show, so every show rebuilds the content view. The download button hands the file to
 * HttpUtil and dismisses at once. Progress, success and failure are reported afterwards through
 * the DownLoadPicListener, if one is set. setUrl must be called before the download button is
 * tapped.
 */
package com.ixsara.educationfuture.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixsara.educationfuture.R;
import com.lidroid.xutils.exception.HttpException;
import com.galtalin.baselib.callback.DownloadCallback;

import java.io.File;

import jiguang.chat.network.HttpUtil;

public class SavePicDialog extends Dialog {
    private View viewBehavior;
    /**
     * The external storage root followed by DCIM/Camera/, ending in a separator.
     */
    private String galleryPath = Environment.getExternalStorageDirectory() + File.separator
            + Environment.DIRECTORY_DCIM + File.separator
            + "Camera" + File.separator;
    private DownLoadPicListener onDownLoadPicListenner;

    public SavePicDialog(Context context) {
        this(context, R.style.BoDialog);
    }

    public SavePicDialog(Context context, int themeId) {
        super(context, themeId);
    }


    @Override
    public void create() {
        super.create();

    }

    private void init() {
        //提取布局 绑定控件
        setViewBehavior(setContentView());
    }


    public View setContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.save_phone_dialog, null);
        setContentView(contentView);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Full screen width with the height fitted to the content, pinned to the bottom; outside
        // touches don't close it.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        setCanceledOnTouchOutside(false);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Pushes the edited params to the window, which already exists because show ran before
        // init.
        onWindowAttributesChanged(params);
        return contentView;
    }

    public void setViewBehavior(View viewBehavior) {
        viewBehavior.findViewById(R.id.cancel).setOnClickListener(v ->{
            dismiss();
        });
        viewBehavior.findViewById(R.id.download).setOnClickListener(v -> {
          String filename = String.valueOf(System.currentTimeMillis());
          if (url.contains("/")){
             String[] strings = url.split("/");
             filename = strings[strings.length -1];
          }
            HttpUtil.downloadFile(galleryPath + "/" + filename, url, "JPEG", new DownloadCallback() {
                @Override
                public void onSuccess(File file) {
                    if (onDownLoadPicListenner != null) {
                        onDownLoadPicListenner.onDownloadSuccess(file);
                    }
                }

                @Override
                public void onFailure(HttpException e, String strMsg) {
                    if (onDownLoadPicListenner != null) {
                        onDownLoadPicListenner.onDownloadFailure(e, strMsg);
                    }
                }

                @Override
                public void onLoading(long current, long count, boolean isUploading) {
                    if (onDownLoadPicListenner != null) {
                        onDownLoadPicListenner.onDownloadProgress(current, count, isUploading);
                    }
                }
            }, getContext());
            // Dismisses right after starting the download, so download results reach the caller
            // only through the listener.
            dismiss();
        });
    }

    @Override
    public void show() {
        super.show();
        init();
    }

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOnDownLoadPicListenner(DownLoadPicListener onDownLoadPicListenner) {
        this.onDownLoadPicListenner = onDownLoadPicListenner;
    }

    public interface DownLoadPicListener {
        void onDownloadProgress(long current, long count, boolean isUploading);

        void onDownloadFailure(HttpException e, String strMsg);

        void onDownloadSuccess(File file);
    }
}
