/*
 * Shows one image, given by the "pic_url" argument, in a zoomable PhotoView loaded by Glide with
 * image_default as placeholder and error image. A long press opens a ReportDialog with the single
 * option "保存到本地", and the chosen index is matched back to that text. messageHandler shows a toast
 * naming a folder when it receives a message whose what is 0.
 */
package com.ixsara.educationfuture.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.common.ToastUtil;
import com.ixsara.educationfuture.callback.ReportCallBack;
import com.ixsara.educationfuture.util.LogUtils;
import com.ixsara.educationfuture.widget.ReportDialog;
import com.ixsara.educationfuture.widget.pictrue.PhotoView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.ArrayList;

public class ShowPictureFragment extends Fragment {

    @ViewInject(R.id.show_pictrue_img)
    private PhotoView pictureView;

    @ViewInject(R.id.show_picture_pb)
    private ProgressBar progressBar;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ToastUtil.showToast(getActivity(), "图片已保存到" + msg.obj.toString() + "文件夹下");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_show_picture, container, false);
        // Fills the @ViewInject fields from rootView, so pictureView and progressBar can be used
        // from here on.
        ViewUtils.inject(this, rootView);

        PhotoView.isExit = true;

        final String picUrl = getArguments().getString("pic_url");
        LogUtils.log("", "picUrl" + picUrl);

        // The progress bar is hidden at once and is not shown during the Glide load.
        progressBar.setVisibility(View.GONE);

        Glide.with(getContext())
                .load(picUrl)
                .apply(ImageRequestOptions.sizedOptions(R.drawable.image_default, R.drawable.image_default, 0))
                .into(pictureView);

        // Returning false leaves the long click unconsumed.
        pictureView.setOnLongClickListener(v -> {
            final ArrayList<String> items = new ArrayList<>();
            items.add("保存到本地");

            ReportDialog dialog = new ReportDialog(getActivity(), new ReportCallBack() {

                @Override
                public void onReasonSelected(final int position) {
                    // The dialog reports a position in items, compared by text with the only
                    // option.
                    if (items.get(position).equals("保存到本地")) {
                        BitmapDrawable drawable = (BitmapDrawable) pictureView.getDrawable();
                    }
                }
            }, items
            );
            dialog.show();
            return false;
        });

        return rootView;
    }
}
