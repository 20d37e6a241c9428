/*
 * Dialog letting a web page's file input choose between images, video or device files. The accept
 * string from bindData and the optional comma-separated type from setAcceptType decide which of
 * three buttons show and which tag each carries: 1 images, 2 video, 3 files, -1 unused. Tags below
 * 3 open the Matisse picker for result code 1033, and tag 3 opens AllFileActivity for result code
 * 1034, so the hosting Activity receives the result. accept must be set before setViewBehavior
 * reads it.
 */
package com.ixsara.educationfuture.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.util.ScreenUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import jiguang.chat.activity.AllFileActivity;
import jiguang.chat.utils.ImageEngine;
import jiguang.chat.view.BaseDialog;

public class UploadFileForH5 extends BaseDialog {

   /**
    * Forwarded to the picker builder in pickPhotoes.
    */
   private boolean onlyCapture = false;

   private String accept;

   private int maxPickNumber;

   /**
    * Tag of the last media button tapped; pickPhotoes reads it to choose between video and image.
    */
   private int pickTag = -1;

   private String type;

   private TextView pics;

   private TextView videos;

   private TextView files;

   public UploadFileForH5(Activity context) {
      super(context);
   }

   @Override
   public View setContentView() {
      View v = LayoutInflater.from(getContext()).inflate(generateContentViewId(), null);
      getWindow().setContentView(v);
      getWindow().setGravity(Gravity.CENTER);
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      ScreenUtils.init(getContext());
      // Dialog is four fifths of the screen width, e.g. a 1080 px screen gives 864 px; the height
      // wraps its content.
      lp.width = ScreenUtils.getScreenWidth() * 4 / 5;
      lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      getWindow().setAttributes(lp);
      setCancelable(true);
      return v;
   }

   @Override
   public BaseDialog bindData(Object data) {
      this.accept = (String) data;
      return this;
   }

   public void setOnlyCapture(boolean onlyCapture) {
      this.onlyCapture = onlyCapture;
   }

   public void setAcceptType(String type) {
      this.type = type;
   }

   public void setMaxPickNumber(int maxPickNumber) {
      this.maxPickNumber = maxPickNumber;
   }

   @Override
   public void setViewBehavior(View initView) {
      pics = initView.findViewById(R.id.pics_and_videos);
      videos = initView.findViewById(R.id.videos);
      files = initView.findViewById(R.id.mobile_files);

      if (TextUtils.isEmpty(type)) {
         if (accept.contains("image")) {
            pics.setTag(1);
            pics.setText("图片");
         } else if (accept.contains("video")) {
            pics.setTag(2);
            pics.setText("视频");
         } else if (accept.contains("msword")) {
            pics.setTag(3);
            pics.setText("手机文件");
         } else if (accept.contains("capture")) {
            pics.setTag(4);
            pics.setText("拍照");
         }
      } else {
         // All three tags start at -1 so the two-type branch can tell whether pics is already
         // taken.
         resetTag();
         String[] strings = type.split(",");
         Log.e("TAG", "setViewBehavior: " + strings.length + strings.toString());
         // For a single type, only pics shows, and its label and tag come from accept rather than
         // from type.
         if (strings.length == 1) {
            videos.setVisibility(View.GONE);
            files.setVisibility(View.GONE);
            pics.setText(getAcceptType());
            pics.setTag(getTag());
         }
         // 判断个数
         else if (strings.length == 2) {
            // For two types, pics takes the first match in the order image, video, msword, and
            // videos takes the next; e.g. type "video,msword" gives pics tag 2 (video) and videos
            // tag 3 (files).
            files.setVisibility(View.GONE);
            //第二个要么是视频要么是文件
            if (type.contains("image")) {
               pics.setText("图片");
               pics.setTag(1);
            }
            if (type.contains("video")) {
               if ((int)pics.getTag() != -1) {
                  videos.setVisibility(View.VISIBLE);
                  videos.setText("视频");
                  videos.setTag(2);
               }else{
                  pics.setText("视频");
                  pics.setTag(2);
               }
            }
            if (type.contains("msword")) {
               if ((int)pics.getTag() != -1) {
                  videos.setVisibility(View.VISIBLE);
                  videos.setText("手机文件");
                  videos.setTag(3);
               }else {
                  pics.setText("手机文件");
                  pics.setTag(3);
               }
            }
         } else if (strings.length == 3) {
            // For three types, the layout is fixed to images, video and files, whatever order type
            // lists them in.
            videos.setVisibility(View.VISIBLE);
            files.setVisibility(View.VISIBLE);
            pics.setText("图片");
            videos.setText("视频");
            files.setText("手机文件");

            pics.setTag(1);
            videos.setTag(2);
            files.setTag(3);
         }
      }

      pics.setOnClickListener(v -> {
         // Any tag other than 3, including 4 for capture, goes to the media picker with pickTag
         // set; tag 3 opens the file browser.
         if ((int) pics.getTag() != 3) {
            pickTag = (int) pics.getTag();
            pickPhotoes();
         } else {
            pickFile();
         }
      });
      videos.setOnClickListener(v -> {
         // Tags below 3 go to the media picker; 3 goes to the file browser.
         if ((int) videos.getTag() < 3) {
            pickTag = (int) videos.getTag();
            pickPhotoes();
         } else {
            pickFile();
         }
      });
      files.setOnClickListener(v -> pickFile());
   }

   /**
    * 重置类型
    */
   private void resetTag() {
      pics.setTag(-1);
      videos.setTag(-1);
      files.setTag(-1);
   }

   private void pickFile() {
      Activity context1 = (Activity) context;
      // startActivityForResult needs an Activity; the chosen file comes back to that Activity's
      // onActivityResult with request code 1034.
      context1.startActivityForResult(new Intent(context1, AllFileActivity.class), 1034);
   }

   /**
    * An accept naming both video and image yields video, and anything else falls back to files;
    * getTag checks in the same order and returns 2, 1 or 3, so label and tag always agree.
    */
   private String getAcceptType() {
      if (accept.contains("video")) {
         return "视频";
      } else if (accept.contains("image")) {
         return "图片";
      } else {
         return "手机文件";
      }
   }

   private int getTag() {
      if (accept.contains("video")) {
         return 2;
      } else if (accept.contains("image")) {
         return 1;
      } else {
         return 3;
      }
   }

   @Override
   public int generateContentViewId() {
      return R.layout.upload_file_for_web;
   }

   private void pickPhotoes() {
      // The selection comes back to the Activity's onActivityResult with request code 1033, capped
      // at maxPickNumber items.
      Activity activity = (Activity) context;
      // The picker follows the tapped button's tag (1 images, 2 video); for other tags it offers
      // video when accept contains "video", otherwise images. The capture
      // authority must match a FileProvider declared by the app.
      Matisse.from(activity).choose(pickTag != 1 && (pickTag == 2 || accept.contains("video")) ? MimeType.ofVideo() : MimeType.ofImage())       //选择mime的类型
              .b(true)
              .c(true)
              .d(onlyCapture)
              .captureStrategy(new CaptureStrategy(true, activity.getPackageName() + ".fileprovider"))  //参数2 为authorities
              .maxSelectable(maxPickNumber)
              .a(true)
              .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.m100dp))
              .c(1)
              .thumbnailScale(0.85f)
              .imageEngine(new ImageEngine())
              .e(true)
              .b(10)
              .f(true)
              .forResult(1033);
   }
}
