/*
 * Manages a group's photo album screen. Photos passed in by the caller and photos the user picks
 * appear in a grid whose last cell opens the picker, and picked photos are inserted before that
 * trailing cell. Each picked photo is uploaded through UploadManager, and after each successful
 * upload its server path is registered with the group through GroupHeadPresenter. Tapping a photo
 * selects it and shows it large. The delete button removes the selection, through a server request
 * for photos loaded from the server, and the set button submits its server path as the group
 * picture and posts refresh events on EventBus; remainingSlots counts how many more photos may be
 * picked out of twelve, and the selected path is handed back to the caller on exit.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.bean.FileUploadResponse;
import com.ixsara.educationfuture.bean.GroupBannerListBean;
import com.ixsara.educationfuture.bean.GroupNoticeBean;
import com.ixsara.educationfuture.bean.SelectableItemBean;
import com.ixsara.educationfuture.common.PermissionConstants;
import com.ixsara.educationfuture.presenter.GroupBannerPresenter2;
import com.ixsara.educationfuture.presenter.GroupHeadDeletePresenter;
import com.ixsara.educationfuture.presenter.GroupHeadPresenter;
import com.ixsara.educationfuture.presenter.GroupHeaderUploader;
import com.ixsara.educationfuture.util.PermissionChecker;
import com.ixsara.educationfuture.util.StringUtils;
import com.galtalin.baselib.utils.ImageRequestOptions;
import com.galtalin.baselib.utils.JsonUtils;
import com.galtalin.baselib.views.HeaderView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.adapter.SelectedPhotoeAdapter;
import jiguang.chat.entity.NotifyRefreshEevent;
import jiguang.chat.entity.PhotoBean;
import jiguang.chat.model.BaseViewModel;
import jiguang.chat.utils.ImageUtils;
import jiguang.chat.utils.PermissionUtils;
import jiguang.chat.utils.ImageEngine;
import jiguang.chat.utils.ToastUtils;
import jiguang.chat.utils.UploadManager;
import jiguang.chat.view.MyGridView;

/**
 * Acts as its own listener for deletion, registration, grid clicks, resend clicks and upload
 * progress, so all these callbacks read and update the same selection and list fields.
 */
public class GroupAlbumActivity extends BaseActivity implements
        GroupHeadDeletePresenter.OnGroupHeadDeletedListener,
        GroupHeadPresenter.GroupHeadCallback,
        SelectedPhotoeAdapter.OnContentViewClickedListener,
        SelectedPhotoeAdapter.OnErrorResendClicked,
        BaseViewModel {

    @BindView(R.id.header_view)
    HeaderView headerView;
    @BindView(R.id.group_pic)
    ImageView groupPic;
    @BindView(R.id.gv_group_pic)
    MyGridView gvGroupPic;
    private Unbinder unbinder;
    private SelectedPhotoeAdapter photoAdapter;

    private String groupId;
    private String currentPicPath;
    private List<PhotoBean> photoList = new ArrayList<>();
    /**
     * Index of the selected grid cell, or -1 when none is selected; set back to -1 after a
     * removal.
     */
    private int selectedPosition = -1;
    private GroupHeadPresenter uploadPresenter;
    private GroupHeadDeletePresenter deletePresenter;
    private boolean isWorkGroup;
    private long targetId;
    private GroupBannerPresenter2 setHeadPresenter;
    private PermissionChecker permissionHelper;
    private List<GroupBannerListBean.DataBean> bannerList;
    /**
     * Server photo whose delete request is in flight, kept by reference because the selection may
     * move before the reply arrives.
     */
    private PhotoBean pendingDelete;
    private boolean setHeadFromServer;
    /**
     * Starts at twelve, the album cap named in the limit toast. Photos loaded or picked lower it,
     * removals raise it, and it also caps how many photos the picker lets the user select.
     */
    private int remainingSlots = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_album);
        unbinder = ButterKnife.bind(this);
        initData4();
        initView();
    }

    private String tag = getClass().getSimpleName();
    private UploadManager picUploader;

    /**
     * Reads the caller's extras: the banner list, group id, work-group flag and target id. The
     * uploader is created before the null check so picking still works when no banner list was
     * passed; in that case remainingSlots stays at twelve.
     */
    private void initData4() {
        bannerList = (List<GroupBannerListBean.DataBean>) getIntent().getSerializableExtra("arguments_one");
        groupId = getIntent().getStringExtra("arguments_two");
        isWorkGroup = getIntent().getBooleanExtra("arguments_three", false);
        targetId = getIntent().getLongExtra("arguments_four", -1);
        picUploader = new UploadManager();
        if (bannerList == null) return;
        for (GroupBannerListBean.DataBean dataBean : bannerList) {
            PhotoBean photoBean = new PhotoBean();
            // Work groups and class groups keep the image path in different fields. The same value
            // serves as display path and server path because these images are already on the
            // server.
            photoBean.setPath(isWorkGroup ? dataBean.workgrouphead : dataBean.chassgrouphead);
            photoBean.setServerPath(isWorkGroup ? dataBean.workgrouphead : dataBean.chassgrouphead);
            photoBean.setFromServer(true);
            photoBean.setId(dataBean.id);
            photoList.add(photoBean);
        }

        // For example, five existing photos leave seven slots.
        updateRemaining(false, bannerList.size());
    }

    private void initView() {
        // trailing placeholder item that opens the photo picker
        final PhotoBean albumBean = new PhotoBean();
        albumBean.setPath("pick_photo");
        albumBean.setFromServer(false);
        photoList.add(albumBean);
        photoAdapter = new SelectedPhotoeAdapter(this, photoList, true);
        photoAdapter.setOnErrorResendClicked(this);
        gvGroupPic.setAdapter(photoAdapter);
        photoAdapter.setOnContentViewClickedListener(this);
        // Both the header's left button and the system back button go through finishWithResult, so
        // either way of leaving hands the current selection back.
        headerView.setText(R.id.header_title, "群相册").setOnClickListener(R.id.header_left_btn, v -> finishWithResult());
    }

    /**
     * Returns the selected photo path (null when nothing is selected) with result code 1. It
     * reuses the launching intent and the extra key that carried the group id on entry.
     */
    private void finishWithResult() {
        Intent intent = getIntent();
        intent.putExtra("arguments_two", currentPicPath);
        setResult(1, intent);
        finish();
    }

    @OnClick(R.id.delete_current_pic)
    public void onDeleteCurrentPicClicked() {
        // Nothing can be deleted until a photo cell has been selected; the trailing picker cell is
        // also rejected.
        if (selectedPosition < 0) return;
        PhotoBean remove = photoAdapter.list.get(selectedPosition);
        if (remove.getPath().equals("pick_photo")) return;
        // Server photos are removed only after the delete request succeeds, in onGroupHeadDeleted;
        // locally picked photos are dropped at once.
        if (remove.isFromServer()) {
            if (deletePresenter == null) {
                // Built once and reused; only the id changes per request.
                deletePresenter = new GroupHeadDeletePresenter(this, isWorkGroup);
                deletePresenter.setListener(this);
            }
            deletePresenter.setId(remove.getId());
            pendingDelete = remove;
            deletePresenter.deleteGroupHead();
        } else {
            removeCurrentPic();
        }
    }

    /**
     * Frees one picking slot, resets the large preview to the default image and removes the cell
     * at selectedPosition. Callers must first point selectedPosition at the item being removed.
     */
    private void removeCurrentPic() {
        updateRemaining(true, 1);
        groupPic.setImageResource(R.drawable.grouphead_defaultbg);
        photoAdapter.list.remove(selectedPosition);
        photoAdapter.notifyDataSetChanged();
        selectedPosition = -1;
        currentPicPath = null;
    }


    @OnClick(R.id.set_group_pic)
    public void onSetGroupPicClicked() {
        // currentPicPath is set only when a photo cell is tapped, so selectedPosition is valid
        // past this check.
        if (currentPicPath == null) {
            return;
        }
        // The callback below is created only once and reads the fromServer value stored here on
        // each call.
        setHeadFromServer = photoAdapter.list.get(selectedPosition).isFromServer();
        if (setHeadPresenter == null) {
            setHeadPresenter = new GroupBannerPresenter2(this, isWorkGroup);
            setHeadPresenter.setCallback(new GroupBannerPresenter2.GroupBannerCallback() {
                @Override
                public void onResult(BaseResponse2 baseResponse2) {
                    if (baseResponse2 == null) {
                        ToastUtils.show(GroupAlbumActivity.this, "设置失败");
                    } else {
                        // Only a non-null response with sign true counts as success; a null
                        // response or sign false shows the failure toast.
                        if (!baseResponse2.sign) {
                            ToastUtils.show(GroupAlbumActivity.this, "设置失败");
                        } else if (baseResponse2.sign) {
                            ToastUtils.show(GroupAlbumActivity.this, "设置成功");
                            SelectableItemBean bean = new SelectableItemBean();
                            bean.id = groupId;
                            bean.name = currentPicPath;
                            // The sticky bean carries the group id and the chosen path. Its
                            // selected flag is true only when the photo was picked on this screen
                            // rather than loaded from the server.
                            bean.selected = !setHeadFromServer;
                            NotifyRefreshEevent.refreshList update = new NotifyRefreshEevent.refreshList();
                            update.isLoadDataByNet = true;
                            EventBus.getDefault().post(update);
                            EventBus.getDefault().postSticky(bean);
                        }
                    }
                }
            });
        }
        setHeadPresenter.setGroupId(groupId);
        // For a photo picked on this screen, the server path is filled in by onSuccess once its
        // upload finishes.
        setHeadPresenter.setBannerUrl(photoAdapter.list.get(selectedPosition).getServerPath());
        setHeadPresenter.submit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (picUploader != null) {
            // Cancels uploads still pending in the shared uploader.
            picUploader.cancelAll();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent means the picker returned no data, so nothing is added.
        if (data == null) return;
        switch (requestCode) {
            // Request code 1 matches the one openMatisse passes to forResult.
            case 1:
                List<String> pathList = Matisse.obtainPathResult(data);
                updateRemaining(false, pathList.size());
                for (String s : pathList) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.setPath(s);
                    photoBean.setFromServer(false);
                    // new photos go before the trailing pick item
                    photoList.add(photoList.size() - 1, photoBean);
                    Bitmap bitmap = null;
                    try {
                        // Decodes with the limit 2560. If decoding throws or yields null, the
                        // original file is uploaded instead of a re-saved copy.
                        bitmap = ImageUtils.decodeBitmap(s, 2560);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    GroupHeaderUploader task = new GroupHeaderUploader(this, isWorkGroup);
                    if (bitmap == null) {
                        task.setFile(new File(s));
                    } else {
                        task.setFile(ImageUtils.saveToFile(bitmap, s));
                    }
                    // The photo's slot in uploadBeans is the upload's callback index and the key in
                    // resendTasks, so it stays valid when other photos are removed.
                    uploadBeans.add(photoBean);
                    picUploader.upload(task, this, uploadBeans.size() - 1);
                    resendTasks.put(uploadBeans.size() - 1, task);
                }
                // Rebinding after the loop shows all the new cells at once, each with its upload
                // already started.
                photoAdapter.bindData(photoList);
                break;
        }
    }

    /**
     * When b is true the given count is added back; when false it is taken away and clamped at
     * zero. Example: with 2 slots left, taking 5 gives -3, which is clamped to 0; once at 0,
     * further takes return early.
     */
    private void updateRemaining(boolean b, int size) {
        if (b) {
            remainingSlots += size;
        } else {
            if (remainingSlots <= 0) return;
            remainingSlots -= size;
            if (remainingSlots < 0) {
                remainingSlots = 0;
            }
        }
    }

    /**
     * Opens the picker for JPEG and PNG images, with camera capture through the app's file
     * provider, limited to remainingSlots selections. The result arrives in onActivityResult under
     * request code 1.
     */
    private void openMatisse() {
        Matisse
                .from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .b(true)
                .c(true)
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .maxSelectable(remainingSlots)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.m100dp))
                .c(1)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageEngine())
                .e(true)
                .b(10)
                .f(true)
                .forResult(1);
    }


    @OnClick(R.id.group_pic)
    public void onViewClicked() {
        // Does nothing before a photo is selected. Otherwise it opens the full-screen viewer on
        // the whole list at the selected index.
        if (TextUtils.isEmpty(currentPicPath)) {
            return;
        }
        Intent photoViewIntent = new Intent(this, PhotoViewActivity.class);
        photoViewIntent.putExtra("path", (Serializable) photoList);
        photoViewIntent.putExtra("position", selectedPosition);
        startActivity(photoViewIntent);
    }


    @Override
    public void OnContentViewClickedListener(int position, ViewGroup parent, View view) {
        // The trailing picker cell opens the picker if slots remain; any other cell becomes the
        // selection.
        if ("pick_photo".equals(photoAdapter.list.get(position).getPath())) {
            if (remainingSlots <= 0) {
                ToastUtils.show(this, "群相册图片不能超过12张");
            } else checkPermissionAndPick();
        } else {
            PhotoBean photoBean = photoList.get(position);
            currentPicPath = photoBean.getPath();
            selectedPosition = position;
            Glide.with(this)
                    .load(photoBean.isFromServer() ? StringUtils.toFullUrl(TextUtils.isEmpty(currentPicPath) ? "" : currentPicPath) : currentPicPath)
                    .apply(ImageRequestOptions.placeholderOptions(R.drawable.grouphead_defaultbg, R.drawable.grouphead_defaultbg))
                    .into(groupPic);
            // Only one cell stays highlighted: the previous cell returns to white before the new
            // one gets the main colour.
            if (currentSelectedView != null) {
                currentSelectedView.setBackgroundColor(Color.WHITE);
            }
            //noinspection deprecation
            view.setBackgroundColor(getResources().getColor(R.color.main_color));
            currentSelectedView = view;
        }
    }

    private View currentSelectedView;

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onSuccess(String result, int index) {
        // index is the uploadBeans slot given to upload in onActivityResult.
        PhotoBean photoBean = uploadBeans.get(index);
        photoBean.isShowProgress = false;
        photoBean.isUploadError = false;
        FileUploadResponse response = JsonUtils.fromJson(result, FileUploadResponse.class);
        // The server path joins the response's directory and file name; for example, a filePath of
        // "a/" and a fileName of "b.jpg" give "a/b.jpg".
        photoBean.setServerPath(response.filePath + response.fileName);
        photoAdapter.notifyDataSetChanged();
        // The presenter is created with the first upload's values. Later calls overwrite those
        // values through the setters, so each submit registers the photo just uploaded.
        if (uploadPresenter == null) {
            uploadPresenter = new GroupHeadPresenter(this,
                    groupId,
                    response.filePath + response.fileName,
                    response.fileName);
            uploadPresenter.setCallback(this);
        }
        uploadPresenter.setWorkGroup(isWorkGroup);
        uploadPresenter.setGroupId(groupId);
        uploadPresenter.setRemark(response.fileName);
        uploadPresenter.setHead(response.filePath + response.fileName);
        uploadPresenter.submit();
    }

    @Override
    public void onFailure(Exception exception, String error, int index) {
        // Flags the cell as failed, which is the state onErrorResendClicked resubmits from.
        PhotoBean photoBean = uploadBeans.get(index);
        photoBean.isUploadError = true;
        photoBean.isShowProgress = false;
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoading(long position, long max, boolean show, int index) {
        // Maps the upload index back to the cell's current grid position, which may have shifted
        // after removals. A removed photo gives -1, and the update is skipped.
        int pos = photoAdapter.list.indexOf(uploadBeans.get(index));
        if (pos < 0) return;
        SelectedPhotoeAdapter.ViewHolder holder = (SelectedPhotoeAdapter.ViewHolder) photoAdapter.getHolders().get(pos);
        // Cells that have no holder or progress bar yet are skipped.
        if (holder == null || holder.item_progress == null) return;
        holder.item_progress.setVisibility(show ? View.VISIBLE : View.GONE);
        // A negative position hides the bar even when show is true.
        if (position < 0) {
            holder.item_progress.setVisibility(View.GONE);
        }
        holder.item_progress.setMax(100);
        holder.item_progress.setProgress((int) (((float) max / position) * 100));
    }

    @Override
    public void onResult(GroupNoticeBean groupNoticeBean) {
        // Only a response with sign false reports a failure; a null response is ignored.
        if (groupNoticeBean != null && !groupNoticeBean.sign) {
            ToastUtils.show(this, "上传失败");
        }
    }

    @Override
    public void onGroupHeadDeleted(BaseResponse2 baseResponse2) {
        if (baseResponse2 == null) {
            ToastUtils.show(this, "删除失败");
        } else {
            if (!baseResponse2.sign) {
                ToastUtils.show(this, "删除失败");
            } else if (baseResponse2.sign) {
                // The selection is found again from pendingDelete because the list may have
                // changed while the request ran. If the photo is already gone, nothing is removed.
                selectedPosition = photoAdapter.list.indexOf(pendingDelete);
                if (selectedPosition >= 0) removeCurrentPic();
            }
        }
    }

    /**
     * Keyed by the same uploadBeans index that the upload callbacks receive, so a failed upload
     * can be resubmitted with its original task.
     */
    private Map<Integer, GroupHeaderUploader> resendTasks = new HashMap<>();
    /**
     * Grows by one for each picked photo and is never shrunk, so the indexes handed to the
     * uploader stay stable.
     */
    private List<PhotoBean> uploadBeans = new ArrayList<>();

    @Override
    public void onErrorResendClicked(View view, int position) {
        if (resendTasks.isEmpty()) return;
        // Cells not uploaded from this screen, such as server photos or the picker cell, give -1,
        // which has no task, so the click is ignored.
        int key = uploadBeans.indexOf(photoAdapter.list.get(position));
        GroupHeaderUploader groupHeaderUploader = resendTasks.get(key);
        if (groupHeaderUploader == null) return;
        // Reuses the same index so the retried upload's callbacks update the same cell.
        picUploader.upload(groupHeaderUploader, this, key);
        photoAdapter.list.get(position).isUploadError = false;
        photoAdapter.notifyDataSetChanged();
    }


    /**
     * The checker is created lazily. Below Android M, permissions are granted at install time, so
     * the picker opens directly.
     */
    private void checkPermissionAndPick() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionChecker(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionHelper.lacksPermissions(PermissionConstants.PICK_PHOTO_PERMISSIONS)) {
                // Request code 10 ties this request to onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, PermissionConstants.PICK_PHOTO_PERMISSIONS, 10);
            } else {
                openMatisse();
            }
        } else {
            openMatisse();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 10) {
            // The picker opens only if every requested permission was granted; a denial leaves the
            // screen unchanged.
            if (PermissionUtils.allGranted(grantResults)) {
                openMatisse();
            }
        }
    }
}
