/*
 * Displays a swipeable full-screen gallery of photos passed in the launching Intent, with a
 * 1-based "n/total" counter, and can save the current photo after a long press. onCreate reads the
 * PhotoBean list and drops the first entry whose path is "pick_photo". It then builds one
 * BrowseFragment per remaining photo, registers this activity as each fragment's long-click
 * listener, and opens the pager at the requested index. When the caller enabled downloads, a long
 * press passes a storage-permission check and then reaches showSaveDialog, which points a reused
 * SavePicDialog at the current page's image URL. The dialog reports back through the download
 * callbacks, and a downloaded file is added to the device gallery.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.PicsBrowseFragmentAdapter;
import com.ixsara.educationfuture.common.PermissionConstants;
import com.ixsara.educationfuture.util.PermissionChecker;
import com.ixsara.educationfuture.util.PhotoSaver;
import com.ixsara.educationfuture.widget.CusViewPager;
import com.ixsara.educationfuture.widget.SavePicDialog;
import com.lidroid.xutils.exception.HttpException;
import com.galtalin.baselib.views.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jiguang.chat.activity.fragment.BrowseFragment;
import jiguang.chat.entity.PhotoBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;
import jiguang.chat.utils.PermissionUtils;
import jiguang.chat.view.FlikerProgressBar;

public class PhotoViewActivity extends BaseActivity implements SavePicDialog.DownLoadPicListener, BrowseFragment.LongClickListener {


    @BindView(R.id.flikerbar)
    FlikerProgressBar flikerbar;
    @BindView(R.id.group_photoes)
    CusViewPager groupPhotoes;
    @BindView(R.id.show_picture_txtview)
    TextView showPictureTxtview;
    /**
     * Starting page index from the "position" extra; inside the page listener the parameter of the
     * same name hides this field.
     */
    private int position;
    /**
     * Built in the same order as picBeans, so pager index i and picBeans.get(i) always describe
     * the same photo.
     */
    private List<BrowseFragment> fragments = new ArrayList<>();
    private boolean isDownloadAvailable;
    private List<PhotoBean> picBeans;
    private PermissionChecker permissionChecker;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_photo_view);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The "path" extra must be present, because the loop below dereferences the list straight
        // away.
        picBeans = (List<PhotoBean>) intent.getSerializableExtra("path");
        // The removal inside the for-each is followed at once by break, so the iterator never
        // advances after the change; only the first placeholder entry is dropped.
        for (PhotoBean pathStr : picBeans){
            if (pathStr.getPath().equals("pick_photo")){
                picBeans.remove(pathStr);
                break;
            }
        }
        // Defaults to false, so long presses do nothing unless the caller opts in; the key is
        // matched exactly as spelled.
        isDownloadAvailable = intent.getBooleanExtra("isDownloadAvalibale",false);
        position = intent.getIntExtra("position", 0);
        for (PhotoBean picBean : picBeans){
            BrowseFragment browseFragment = BrowseFragment.newInstance(picBean);
            browseFragment.setLongClickListener(this);
            fragments.add(browseFragment);
        }
        // The total counts photos after the placeholder is removed; opening at index 2 of five
        // photos shows "3/5".
        showPictureTxtview.setText((position+1)+"/"+picBeans.size());
        PicsBrowseFragmentAdapter pagerAdapter = new PicsBrowseFragmentAdapter(getSupportFragmentManager(), fragments);
        groupPhotoes.setAdapter(pagerAdapter);
        // The page is set before the listener below is attached, so the initial counter text comes
        // from the line above.
        groupPhotoes.setCurrentItem(position);

        groupPhotoes.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Uses the selected page's index, not the field, so the counter follows every
                // swipe.
                showPictureTxtview.setText((position+1)+"/"+picBeans.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void onDownloadProgress(long bytesWritten, long totalSize, boolean isDownloading) {

    }

    @Override
    public void onDownloadSuccess(File file) {
        // Copies the downloaded file into the device gallery under its own file name, then
        // confirms with a toast.
        PhotoSaver.saveToGallery(file.getName(), file.getAbsolutePath(), this, file);
        ToastUtils.makeToast(this,"已保存至手机图片目录中");
    }

    @Override
    public void onDownloadFailure(HttpException e, String message) {
        // The failure toast appends the message supplied by the dialog.
        ToastUtils.createToast(this,"文件保存失败:" + message);
    }

    /**
     * The checker is created once and reused; below API 23 the dialog opens without any runtime
     * check.
     */
    private void requestStoragePermission() {
        if (permissionChecker == null) {
            permissionChecker = new PermissionChecker(PhotoViewActivity.this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionChecker.lacksPermissions(PermissionConstants.PERMISSIONS_SAVE_PICTURE)) {
                // Request code 10 is the one onRequestPermissionsResult listens for; the dialog
                // opens only there, after the user answers.
                ActivityCompat.requestPermissions(PhotoViewActivity.this, PermissionConstants.PERMISSIONS_STORAGE, 10);
            } else {
                showSaveDialog();
            }
        } else {
            showSaveDialog();
        }
    }

    /**
     * 长按图片弹出对话框
     */
    @Override
    public void onLongClick(View v) {
        // Long presses are ignored unless the launching Intent enabled downloads.
        if (!isDownloadAvailable){
            return;
        }
        requestStoragePermission();
    }

    /**
     * A single dialog is kept and reused across long presses; it is created on first use.
     */
    private SavePicDialog savePicDialog;

    private void showSaveDialog() {
        if (savePicDialog == null){
            savePicDialog = new SavePicDialog(this);
        }
        // The current pager item indexes picBeans directly, which is valid because fragments and
        // picBeans share the same order.
        savePicDialog.setUrl(ImageUrlHelper.getImageUrl(picBeans.get(groupPhotoes.getCurrentItem()).getPath()));
        savePicDialog.setOnDownLoadPicListenner(this);
        // Skips show() when the dialog is already visible, so repeated long presses only update
        // its URL.
        if (!savePicDialog.isShowing()){
            savePicDialog.show();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any other request code, or any denied permission, takes the toast branch and no dialog
        // opens.
        if (requestCode == 10 && PermissionUtils.verifyPermissions(grantResults)) {
            showSaveDialog();
        }else{
            ToastUtils.show("您拒绝了授予文件读写权限，图片保存可能失败");
        }
    }

}
