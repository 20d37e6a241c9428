/*
 * Edits an existing group notice. Title, content and images from the GroupNoticeBean.DataBean
 * extra are loaded into the PublishNoticeKeyBorad, and the publish button sends the edited notice
 * through UpdateNoticePresenter. photos holds the image tiles, with a "pick_photo" entry as the
 * add tile at the end. Images picked in Matisse are compressed, inserted before that tile and
 * uploaded through UploadManager, and each upload is tagged with its list index. Ids of server
 * images and of successful uploads collect in uploadedIds, which becomes the comma-joined remark;
 * on success a GroupNoticeResult is posted on EventBus and handler closes the screen a second
 * later.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.FileUploadResponse;
import com.ixsara.educationfuture.bean.GroupNoticeBean;
import com.ixsara.educationfuture.bean.GroupNoticeResult;
import com.ixsara.educationfuture.common.PermissionConstants;
import com.ixsara.educationfuture.presenter.NoticeResourceUploader;
import com.ixsara.educationfuture.presenter.UpdateNoticePresenter;
import com.ixsara.educationfuture.util.PermissionChecker;
import com.ixsara.educationfuture.view.DragGridView;
import com.ixsara.educationfuture.widget.PublishNoticeKeyBorad;
import com.galtalin.baselib.utils.JsonUtils;
import com.galtalin.baselib.views.HeaderView;
import com.sj.emoji.b;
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
import jiguang.chat.entity.PhotoBean;
import jiguang.chat.model.BaseViewModel;
import jiguang.chat.utils.EmoticonUtils;
import jiguang.chat.utils.ImageUtils;
import jiguang.chat.utils.PermissionUtils;
import jiguang.chat.utils.ImageEngine;
import jiguang.chat.utils.ToastUtils;
import jiguang.chat.utils.UploadManager;
import jiguang.chat.utils.keyboard.emoticon.EmoticonClickListener;
import jiguang.chat.view.FlikerProgressBar;

/**
 * 编辑通知
 */
@Deprecated
public class EditNoticeActivity extends BaseActivity implements View.OnClickListener,UpdateNoticePresenter.UpdateListener,DragGridView.OnChangeListener,SelectedPhotoeAdapter.OnContentViewClickedListener,SelectedPhotoeAdapter.OnErrorResendClicked, SelectedPhotoeAdapter.OnRemovePicClicked , BaseViewModel {
    @BindView(R.id.ek_bar)
    PublishNoticeKeyBorad ekBar;
    @BindView(R.id.header_view)
    HeaderView mHeadView;
    @BindView(R.id.flikerbar)
    FlikerProgressBar flikerbar;

    private SelectedPhotoeAdapter photoAdapter;
    private DragGridView photoGrid;
    private List<PhotoBean> photos = new ArrayList<>();
    private String tag = getClass().getSimpleName();
    private String sourceId;
    private GroupNoticeBean.DataBean noticeData;
    private boolean isWorkgroup;//标识当前界面是否为工作组
    private UpdateNoticePresenter publishPresenter;
    /**
     * Runs each NoticeResourceUploader with this activity and the tile's list index, and is
     * released in onDestroy.
     */
    private UploadManager tempFiles;
    /**
     * Entries stay after an upload ends, so onErrorResendClicked can restart the same uploader for
     * that index.
     */
    private Map<Integer,NoticeResourceUploader> pendingUploads = new HashMap<>();//按位置存储上传任务
    /**
     * Remaining picks, passed to Matisse as maxSelectable. It starts at 9, drops by the number of
     * server images and by each picked batch, and rises by one for each removal.
     */
    private int maxPhotos = 9;
    /**
     * File ids sent as the remark: those of the notice's existing images plus each fileId returned
     * by a successful upload.
     */
    private List<String> uploadedIds = new ArrayList<>();
    private PermissionChecker permissionHelper;
    private Unbinder binder;
    private int type;
    /**
     * Any message finishes the activity. onUpdated sends one delayed by 1000 ms, and onDestroy
     * removes pending messages and nulls the handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_public_notice);
        binder  = ButterKnife.bind(this);
        // readIntentExtras writes into the bound ekBar fields, so it must run after
        // ButterKnife.bind. initViews then builds the photo adapter over the photos it loaded.
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        sourceId = intent.getStringExtra("arguments_one");
        // type is only echoed back as GroupNoticeResult.status in onUpdated.
        type = intent.getIntExtra("arguments_four",0);
        noticeData = (GroupNoticeBean.DataBean) intent.getSerializableExtra("arguments_two");
        tempFiles = new UploadManager();
        isWorkgroup = intent.getBooleanExtra("arguments_three",false);

        if(noticeData!= null) {
            ekBar.getmEtTitle().setText(noticeData.title);
            ekBar.getmEtContent().setText(noticeData.content);
            // Each server image becomes a PhotoBean marked fromServer, with its id already in
            // uploadedIds. The add tile is appended after them and the separate select-pictures
            // button is hidden. E.g. 3 server images leave maxPhotos at 6 and photos with 4
            // entries.
            if(!noticeData.imgs.isEmpty()) {
                for(GroupNoticeBean.DataBean.ImgsBean imgBean:noticeData.imgs) {
                    PhotoBean bean = new PhotoBean();
                    bean.setPath(imgBean.suburl);
                    bean.setFromServer(true);
                    bean.setId(imgBean.id);
                    photos.add(bean);

                    uploadedIds.add(imgBean.id);
                }
                maxPhotos -= noticeData.imgs.size();
                PhotoBean d = new PhotoBean();
                d.setPath("pick_photo");
                photos.add(d);

                ekBar.getmSelectPics().setVisibility(View.GONE);
            }
        }
    }

    private void initViews() {
        mHeadView = (HeaderView) findViewById(R.id.header_view);
        mHeadView.setText(R.id.header_title,"发送通知").setVisible(R.id.header_right_txt_btn,View.VISIBLE)
                .setText(R.id.header_right_txt_btn,"发表")
                .setOnClickListener(R.id.header_left_btn, v->{
                    finish();
                })
                .setOnClickListener(R.id.header_right_txt_btn, v ->{
                    // Joins uploadedIds with commas and no trailing comma, e.g. [a, b, c] gives
                    // "a,b,c".
                    String uploadedFileIds = "";

                    for(int i = 0;i<uploadedIds.size();i++) {
                        if(i!= uploadedIds.size()-1) {
                            uploadedFileIds = uploadedFileIds + uploadedIds.get(i) + ",";
                        } else {
                            uploadedFileIds = uploadedFileIds + uploadedIds.get(i);
                        }
                    }

                    // Created on the first publish tap and reused after that.
                    if(publishPresenter == null) {
                        publishPresenter = new UpdateNoticePresenter(this,isWorkgroup);
                        publishPresenter.setListener(this);
                    }

                    String content = ekBar.getmEtContent().getText().toString();
                    String title = ekBar.getmEtTitle().getText().toString();

                    // The title is checked before the content, so when both are empty only the
                    // title message shows.
                    if(TextUtils.isEmpty(title)) {
                        ToastUtils.show(this,"标题不能为空");
                        return;
                    }
                    if(TextUtils.isEmpty(content)) {
                        ToastUtils.show(EditNoticeActivity.this,"内容不能为空");
                        return;
                    }

                    // The notice id and group id come from the loaded noticeData; isWorkgroup
                    // picks workgroupid or classgroupid.
                    publishPresenter.setId(noticeData.id);
                    publishPresenter.setContent(content);
                    publishPresenter.setTitle(title);
                    publishPresenter.setRemark(uploadedFileIds);
                    publishPresenter.setGroupId(isWorkgroup ? noticeData.workgroupid : noticeData.classgroupid);

                    publishPresenter.updateNotice();
                });
        // Emoticon taps act on the edit text ekBar reports as current. A delete goes through
        // EmoticonUtils.delete; otherwise an item that is a b has its b field inserted at the
        // selection start, and other items are ignored.
        EmoticonClickListener listener = new EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Object item, int actionType, boolean isDel) {
                EditText mEditText = ekBar.getmCurrentEdtView();
                if (isDel) {
                    EmoticonUtils.delete(mEditText);
                } else {
                    if(item instanceof b) {
                        b emojicon = (b) item;
                        int index = mEditText.getSelectionStart();
                        Editable editable = mEditText.getText();
                        editable.insert(index, emojicon.b);
                    }
                }
            }
        };

        ekBar.setAdapter(EmoticonUtils.createAdapter(this, listener));
        // This activity registers for the adapter's remove, resend and content-click callbacks and
        // for the grid's drag callback, so the handlers below all receive grid positions.
        photoAdapter = new SelectedPhotoeAdapter(this,photos, false);
        photoAdapter.setOnErrorResendClicked(this);
        photoGrid = ekBar.getGvPhotoes();
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnChangeListener(this);
        photoGrid.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.m5dp));
        photoGrid.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.m5dp));
        photoAdapter.setOnRemovePicClicked(this);
        photoAdapter.setOnContentViewClickedListener(this);

        ekBar.getmSelectPics().setOnClickListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binder.unbind();
        if(handler != null) {
            // Dropping queued messages keeps the delayed finish from reaching a destroyed
            // activity.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        if(tempFiles != null) {
            tempFiles.release();
        }
    }

    /**
     * 读取选择的图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, so nothing changes.
        if(data == null) {
            return;
        }

        switch (requestCode) {
            // Request code 1 is the Matisse picker opened in openPhotoPicker.
            case 1:
                List<String> paths = Matisse.obtainPathResult(data);

                if(paths!= null) {
                    // The batch size is subtracted only while the quota is still positive.
                    if(maxPhotos> 0)
                         maxPhotos -= paths.size();
                }

                // addPhotos inserts before the last entry, so the add tile must exist first. With
                // no server images photos starts empty, and the tile is appended here.
                boolean isContainPhotoIns = false;
                for(PhotoBean bean:photos) {
                    if(bean.getPath().equals("pick_photo")) {
                        isContainPhotoIns = true;
                        break;
                    }
                }

                if(isContainPhotoIns) {

                    addPhotos(paths,2);
                } else {
                    PhotoBean destPhoto = new PhotoBean();
                    destPhoto.setPath("pick_photo");
                    photos.add(destPhoto);
                    addPhotos(paths,2);
                }
                photoAdapter.bindData(photos);

                //隐藏加号
                ekBar.getmSelectPics().setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Inserts each path just before the add tile and starts its upload. With offset 2 the index
     * photos.size() - offset is that new image's position: [S1, tile] becomes [S1, P, tile], size
     * 3, index 1.
     */
    private void addPhotos(List<String> paths, int offset) {
        for(String p:paths) {
            PhotoBean p1 = new PhotoBean();
            p1.setPath(p);
            p1.setFromServer(false);
            photos.add(photos.size()-1 < 0 ? 0 : photos.size()-1, p1);

            //压缩图片
            Bitmap bitmap = null;
            try {
             // If decoding fails or gives null, the original file is uploaded; otherwise the
             // scaled bitmap is saved with ImageUtils.saveBitmap and that file is uploaded.
             bitmap = ImageUtils.loadScaledBitmap(p, 2560);
            } catch (IOException e) {
                e.printStackTrace();
            }

            NoticeResourceUploader uploader = new NoticeResourceUploader(this,isWorkgroup);

            if(bitmap == null) {
                uploader.setFile(new File(p));
            } else {
                uploader.setFile(ImageUtils.saveBitmap(bitmap,p));
            }

            // The same clamped index keys pendingUploads, so a resend for this tile finds this
            // uploader.
            tempFiles.upload(uploader,this,photos.size()-offset < 0 ? 0 : photos.size()-offset);
            pendingUploads.put(photos.size()-offset < 0 ? 0 : photos.size()-offset,uploader);
        }
    }

    private void openPhotoPicker() {
        // Opens Matisse limited to JPEG and PNG, with capture through the app's fileprovider
        // authority and at most maxPhotos selections. The result comes back to onActivityResult
        // with request code 1.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG,MimeType.PNG))//选择图片类型
                .b(true)
                .c(true)
                .captureStrategy(new CaptureStrategy(true, getPackageName()+".fileprovider"))
                .maxSelectable(maxPhotos)//表示最大张数
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.m100dp))
                .c(1)
                .thumbnailScale(0.85f)//表示显示缩略图的缩略比例
                .imageEngine(new ImageEngine())
                .e(true)
                .b(10)
                .f(true)
                .forResult(1);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The select-pictures button in ekBar goes through the same permission check as the
            // add tile.
            case R.id.btn_select_pics:
                checkPermissionAndPick();
                break;
        }
    }

    @Override
    public void oRemovePicClicked(View v, int position) {
        // Removes the tile's own file id, which uploadedIds keeps in the order the uploads ended; a
        // tile whose upload has not succeeded has none.
        maxPhotos++;
        // Each removal frees one slot in maxPhotos. The id is read before the tile is removed,
        // while the item is still in the list.
        uploadedIds.remove(photoAdapter.list.get(position).getId());
        photoAdapter.list.remove(position);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnContentViewClickedListener(int position, ViewGroup parent, View v) {
        // A tap on the add tile opens the picker unless photos already has more than 9 entries,
        // the tile included. Any other tile opens PhotoViewActivity with the whole list and the
        // tapped position.
        if(photos.get(position).getPath().equals("pick_photo")) {
            if(photos.size()>9) {
                ToastUtils.show(this,"配图不能超过9张");
                return;
            }
            checkPermissionAndPick();
        } else {
            Intent i = new Intent(EditNoticeActivity.this, PhotoViewActivity.class);
            i.putExtra("path", (Serializable) photos);
            i.putExtra("position",position);
            startActivity(i);
        }
    }

    /**
     * 拖动后交换两张图片的位置
     */
    @Override
    public void onItemMoved(int oldPosition, int newPosition) {
        // Swaps the two entries rather than shifting those between them. Moves onto or from the
        // add tile, and drops on the same cell, are ignored, so the tile stays last.
        PhotoBean newPhoto = photoAdapter.list.get(newPosition);
        PhotoBean oldPath  = photoAdapter.list.get(oldPosition);
        if(newPosition < 0 ||newPhoto.getPath().equals("pick_photo") || oldPath.getPath().endsWith("pick_photo") ||oldPosition == newPosition)
        {
            return;
        }

        PhotoBean t = photoAdapter.list.get(oldPosition);
        photoAdapter.list.set(oldPosition,newPhoto);
        photoAdapter.list.set(newPosition,t);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 图片上传完成
     */
    @Override
    public void onSuccess(String result, int position) {
        // The response JSON is parsed into FileUploadResponse. A result of 0 marks the tile as
        // failed; otherwise the returned fileId is stored on the tile and appended to uploadedIds
        // for the remark.
        PhotoBean photo = photoAdapter.list.get(position);
        photo.isShowProgress = false;
        photo.isUploadError = false;

        FileUploadResponse resp = JsonUtils.fromJson(result,FileUploadResponse.class);

        if(resp.result == 0) {
            photo.isUploadError = true;
            photo.isShowProgress = false;
        } else {
            photo.setId(resp.fileId);
            uploadedIds.add(resp.fileId);
        }

        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Exception e, String fileName,int position) {
        // Marks the tile at position as failed and hides its progress. Its uploader stays in
        // pendingUploads for a resend.
        PhotoBean photo = photoAdapter.list.get(position);
        photo.isUploadError = true;
        photo.isShowProgress = false;
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoading(long fileSize, long progressValue,boolean isReset,int position) {
        // Updates the tile's view holder directly, if the adapter holds one for position. Progress
        // is a percentage: 512 of 2048 bytes gives (512 / 2048) * 100 = 25. The bar shows only
        // while isReset is true and hides when fileSize is negative.
        SelectedPhotoeAdapter.ViewHolder holder = (SelectedPhotoeAdapter.ViewHolder) photoAdapter.getHolders().get(position);
        if (holder == null) return;
        holder.item_progress.setVisibility(isReset ? View.VISIBLE : View.GONE);
        if(fileSize < 0) {
            holder.item_progress.setVisibility(View.GONE);
        }
        holder.item_progress.setMax(100);
        holder.item_progress.setProgress((int) (((float)progressValue / fileSize) * 100));
    }
    /**
     * 重新上传各个出错的文件
     */
    @Override
    public void onErrorResendClicked(View v, int position) {
        // Reuses the uploader stored for this index. Does nothing if no upload was started for it.
        if(pendingUploads.isEmpty()) {
            return;
        }

        NoticeResourceUploader uploader = pendingUploads.get(position);
        if(uploader == null) {
            return;
        }
        tempFiles.upload(uploader,this,position);

        // The error flag is cleared right away, so the tile leaves its error state while the
        // upload restarts.
        photoAdapter.list.get(position).isUploadError = false;
        photoAdapter.notifyDataSetChanged();

    }

    @Override
    public void onUpdated(GroupNoticeBean result) {
        // A null result or sign == false shows the failure toast and keeps the screen open for
        // another try.
        if(result == null) {
            ToastUtils.show(this, "编辑失败");
            return;
        }

        if(!result.sign) {
            ToastUtils.show(this,"编辑失败");
            return;
        }
            com.galtalin.baselib.views.ToastUtils.makeToast(this,"编辑成功");
            // The posted GroupNoticeResult carries the updated notice and the type extra, and the
            // delayed message then finishes the activity after 1000 ms.
            GroupNoticeResult noticeResult = new GroupNoticeResult();
            noticeResult.notice = result;
            noticeResult.status = type;
           EventBus.getDefault().post(noticeResult);
           if(handler != null) {
               handler.sendEmptyMessageDelayed(0, 1000);
           }

    }

    /**
     * 6.0以上动态申请权限，已授权则直接打开图片选择
     */
    private void checkPermissionAndPick() {

        // Created on first use.
        if(permissionHelper == null) {
            permissionHelper = new PermissionChecker(this);
        }
        // Below API 23 the picker opens directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (permissionHelper.lacksPermissions(PermissionConstants.PICK_IMAGE)) {
                // Request code 10 is matched in onRequestPermissionsResult, which opens the picker
                // only when PermissionUtils.isGranted accepts the results; a denial does nothing.
                ActivityCompat.requestPermissions(this, PermissionConstants.PICK_IMAGE, 10);
            } else {
                openPhotoPicker();
            }
        } else {
            openPhotoPicker();
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 10) {
            if (PermissionUtils.isGranted(grantResults)) {
                openPhotoPicker();
            }
        }
    }

}
