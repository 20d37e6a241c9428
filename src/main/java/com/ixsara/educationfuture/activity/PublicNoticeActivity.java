/*
 * Compose screen for a notice with a title, a body, emoticons and attached pictures, where each
 * picture starts uploading as soon as it is added. Pictures live in photoBeans and are shown in a
 * DragGridView through SelectedPhotoeAdapter. A "pick_photo" placeholder tile is kept last, and
 * tapping it opens the Matisse picker after a storage-permission check. Each upload takes a fresh
 * key from nextUploadKey, and three maps tie that key to its uploader, its tile and the returned
 * file id. The upload callbacks look tiles up by key, so moved or removed tiles resolve correctly.
 * The header's publish button joins the uploaded file ids with commas into the remark and sends
 * title, body and group id through NoticeSubmitPresenter, whose onNoticeSaved result finishes the
 * screen on success.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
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
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.bean.FileUploadResponse;
import com.ixsara.educationfuture.bean.ReservedBean;
import com.ixsara.educationfuture.common.PermissionConstants;
import com.ixsara.educationfuture.presenter.NoticeResourceUploader;
import com.ixsara.educationfuture.presenter.NoticeSubmitPresenter;
import com.ixsara.educationfuture.util.PermissionChecker;
import com.ixsara.educationfuture.view.DragGridView;
import com.ixsara.educationfuture.widget.PublishNoticeKeyBorad;
import com.galtalin.baselib.utils.JsonUtils;
import com.galtalin.baselib.views.HeaderView;
import com.sj.emoji.b;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.Matisse;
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
import jiguang.chat.utils.ImageEngine;
import jiguang.chat.utils.ImageUtils;
import jiguang.chat.utils.EmoticonUtils;
import jiguang.chat.utils.ToastUtils;
import jiguang.chat.utils.UploadManager;
import jiguang.chat.utils.PermissionUtils;
import jiguang.chat.utils.keyboard.emoticon.EmoticonClickListener;
import jiguang.chat.view.FlikerProgressBar;

public class PublicNoticeActivity extends BaseActivity implements View.OnClickListener, NoticeSubmitPresenter.OnNoticeSavedListener, DragGridView.OnChangeListener,
        SelectedPhotoeAdapter.OnContentViewClickedListener,SelectedPhotoeAdapter.OnErrorResendClicked,SelectedPhotoeAdapter.OnRemovePicClicked,BaseViewModel{
    /**
     * Group id from "arguments_one", handed to the presenter at publish time.
     */
    private String extraOne;
    /**
     * Flag from "arguments_three", passed to every NoticeSubmitPresenter and
     * NoticeResourceUploader created here.
     */
    private boolean extraThree;
    /**
     * When true and an image list is passed in, the first image is preloaded and uploaded in
     * initViews.
     */
    private boolean hidePicToggle;

    private List<PhotoBean> photoBeans = new ArrayList<>();
    @BindView(R.id.ek_bar)
    PublishNoticeKeyBorad ekBar;
    private DragGridView dragGridView;
    private SelectedPhotoeAdapter selectedPhotoAdapter;
    private PermissionChecker permissionChecker;
    private String logTag;
    @BindView(R.id.flikerbar)
    FlikerProgressBar flikerbar;
    private UploadManager uploader;
    private Unbinder unbinder;
    @BindView(R.id.header_view)
    HeaderView mHeadView;
    private NoticeSubmitPresenter publishPresenter;
    /**
     * Uploaders keyed by the upload key passed to the upload call, kept so a failed tile can be
     * resent.
     */
    private Map<Integer,NoticeResourceUploader> pendingUploads = new HashMap<>();
    /**
     * Tile for each upload key; removed tiles drop out so late callbacks are ignored.
     */
    private Map<Integer,PhotoBean> uploadTiles = new HashMap<>();
    /**
     * File id received for each upload key.
     */
    private Map<Integer,String> uploadedIds = new HashMap<>();
    /**
     * Only ever incremented, so keys are never reused and a late callback for a removed tile
     * cannot match a newer tile.
     */
    private int nextUploadKey = 0;
    /**
     * Remaining picker slots: passed to maxSelectable, reduced by each pick and the preload, and
     * raised by one on each removal.
     */
    private int maxPicCount = 9;
    /**
     * File ids in the order their uploads succeeded, not grid order; this is what the remark is
     * built from.
     */
    private List<String> uploadedUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_public_notice);
        logTag = getClass().getSimpleName();
        // The Unbinder is kept so onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this);
        initIntentData();
        initViews();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        extraOne = intent.getStringExtra("arguments_one");
        // The uploader must exist before initViews runs, because the preload path starts an upload
        // there.
        uploader = new UploadManager();
        extraThree = intent.getBooleanExtra("arguments_three",false);
    }

    private void initViews() {
        ArrayList<String> pathList = getIntent().getStringArrayListExtra("img_list");
        hidePicToggle = getIntent().getBooleanExtra("isHidePicToggle",false);
        mHeadView = (HeaderView) findViewById(R.id.header_view);
        mHeadView.setText(R.id.header_title, "发送通知")
                .setVisible(R.id.header_right_txt_btn,View.VISIBLE).setText(R.id.header_right_txt_btn, "发表")
                .setOnClickListener(R.id.header_left_btn, V -> {
                    finish();
                }).setOnClickListener(R.id.header_right_txt_btn, V -> {
                    //发表
                    String httpMes = "";
                    // Joins the ids with commas and no trailing comma: "a", "b", "c" becomes
                    // "a,b,c", and an empty list gives "".
                    for (int i = 0;i<uploadedUrls.size();i++){
                        if (i != uploadedUrls.size() - 1){
                            httpMes = httpMes + uploadedUrls.get(i) + ",";
                        }else{
                            httpMes = httpMes + uploadedUrls.get(i);
                        }
                    }
                    // The presenter is created on the first publish tap and reused for later taps.
                    if (publishPresenter == null) {
                        publishPresenter = new NoticeSubmitPresenter(this,extraThree);
                        publishPresenter.setListener(this);
                    }

                    String body = ekBar.getmEtContent().getText().toString();
                    String title = ekBar.getmEtTitle().getText().toString();
                    // Title is checked before body, and either check returning stops the submit,
                    // so an empty field never reaches the presenter.
                    if (TextUtils.isEmpty(title)) {
                        ToastUtils.showToast(this, "标题不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(body)) {
                        ToastUtils.showToast(this, "内容不能为空");
                        return;
                    }
                    publishPresenter.setGroupId(extraOne);
                    publishPresenter.setContent(body);
                    publishPresenter.setTitle(title);
                    publishPresenter.setRemark(httpMes);
                    publishPresenter.submitNotice();
                }
                );
        EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
                // Emoticon input goes to whichever edit field ekBar reports as current, so it
                // works for both title and body.
                EditText editText = ekBar.getmCurrentEdtView();
                if (isDelBtn) {
                    EmoticonUtils.deleteEmoticon(editText);
                }
                else {
                    if (o instanceof b) {
                        b emoji = (b) o;
                        // The insertion happens at the selection start of that field.
                        int index = editText.getSelectionStart();
                        Editable editable = editText.getText();
                        editable.insert(index, emoji.b);
                    }
                }
            }
        };
        // 传入图片时，先添加第一张并立即上传
        if (hidePicToggle){
            // Only the first path is used; a missing list skips the preload and the grid starts
            // empty.
            if (pathList != null) {
                PhotoBean photoBean = new PhotoBean();
                photoBean.setFromServer(false);
                photoBean.setPath(pathList.get(0));
                photoBeans.add(photoBean);
                PhotoBean photoBean_pick = new PhotoBean();
                photoBean_pick.setPath("pick_photo");
                photoBeans.add(photoBean_pick);
                // The preloaded photo uses one of the nine slots, and the separate select button
                // is hidden because the placeholder tile takes its role.
                maxPicCount--;
                ekBar.getmSelectPics().setVisibility(View.GONE);
                NoticeResourceUploader noticeResourceUploader = new NoticeResourceUploader(this,extraThree);
                Bitmap bitmap = null;

                try {
                    // Images are scaled with a bound of 2560 and saved again before upload; if
                    // loading fails or yields null, the original file is sent unchanged.
                    bitmap = ImageUtils.loadScaledBitmap(pathList.get(0), 2560);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    noticeResourceUploader.setFile(new File((pathList.get(0))));
                }
                else {
                    noticeResourceUploader.setFile(ImageUtils.saveBitmap(bitmap, pathList.get(0)));
                }
                // 上传第一张图片
                int key = nextUploadKey++;
                // The key matches the one given to upload() just below.
                pendingUploads.put(key,noticeResourceUploader);
                // The tile is registered under the key before upload() starts, so even an
                // immediate callback finds it.
                uploadTiles.put(key,photoBean);
                uploader.upload(noticeResourceUploader, this, key);
            }
        }
        ekBar.setAdapter(EmoticonUtils.createEmoticonAdapter(this,emoticonClickListener));
        // The adapter is built after the preload, so the preloaded photo and placeholder appear in
        // the first layout.
        selectedPhotoAdapter = new SelectedPhotoeAdapter(this,photoBeans,false);
        selectedPhotoAdapter.setOnErrorResendClicked(this);
        dragGridView = ekBar.getGvPhotoes();
        dragGridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.m5dp));
        dragGridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.m5dp));
        dragGridView.setAdapter(selectedPhotoAdapter);
        dragGridView.setOnChangeListener(this);
        selectedPhotoAdapter.setOnContentViewClickedListener(this);
        selectedPhotoAdapter.setOnRemovePicClicked(this);
        ekBar.getmSelectPics().setOnClickListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (uploader != null) {
            // Pending uploads are cancelled so their callbacks stop once the screen is destroyed.
            uploader.cancelAll();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data and is ignored.
        if (data == null) {
            return;
        }
        // Request code 1 matches forResult(1) in openImagePicker.
        if (requestCode == 1) {
            List<String> picPaths = Matisse.obtainPathResult(data);
            if (picPaths != null && maxPicCount > 0){
                // Example: with 9 slots left and 3 pictures picked, 6 remain; nothing is
                // subtracted once the count has reached zero.
                maxPicCount = maxPicCount - picPaths.size();
            }
            // The presence of the placeholder decides whether new photos are inserted before it or
            // appended with a placeholder added after.
            boolean isHavePicPick = false;
            for (PhotoBean photoBean : photoBeans) {
                if (photoBean.getPath().equals("pick_photo")){
                    isHavePicPick = true;
                    break;
                }
            }
            if (isHavePicPick){
                addPhotos(picPaths,2);
            }else{
                addPhotos(picPaths, 1);
                PhotoBean photoBean_pick = new PhotoBean();
                photoBean_pick.setPath("pick_photo");
                photoBeans.add(photoBean_pick);
            }
            // The grid is rebound to the updated list, and the select button is hidden once the
            // grid holds content.
            selectedPhotoAdapter.bindData(photoBeans);
            ekBar.getmSelectPics().setVisibility(View.GONE);
        }
    }

    /**
     * position is a mode flag, not an index: 1 appends each photo, and any other value inserts it
     * just before the current last element.
     */
    private void addPhotos(List<String> picPaths,int position) {
        for (String str : picPaths) {
            final PhotoBean photoBean = new PhotoBean();
            photoBean.setPath(str);
            photoBean.setFromServer(false);
            // Inserts before the last element when the placeholder is present, which keeps it
            // last; otherwise the photo is appended.
            photoBeans.add((position == 1 ? photoBeans.size() : (photoBeans.size() -1)),photoBean);
            Bitmap bitmap = null;
            try {
                // Uses the same 2560 scaling as the preload, with the same fallback to the
                // original file.
                bitmap = ImageUtils.loadScaledBitmap(str, 2560);
            } catch (IOException e) {
                e.printStackTrace();
            }
            NoticeResourceUploader noticeResourceUploader = new NoticeResourceUploader(this,extraThree);
            // Each upload gets its own key, which stays with this tile when tiles move or go.
            int key = nextUploadKey++;
            // Both maps are filled before the upload starts, so callbacks can resolve the tile at
            // once.
            pendingUploads.put(key,noticeResourceUploader);
            uploadTiles.put(key,photoBean);

            if (bitmap == null) {
                noticeResourceUploader.setFile(new File((str)));

            }
            else {

                noticeResourceUploader.setFile(ImageUtils.saveBitmap(bitmap, str));
            }
            // The same key goes to the callbacks, so onSuccess, onFailure and onLoading find
            // this tile.
            uploader.upload(noticeResourceUploader, this, key);
        }
    }

    /**
     * Matches tiles by identity, so two tiles with the same path stay distinct; returns -1 for a
     * tile with no upload, such as the placeholder.
     */
    private int keyOf(PhotoBean bean) {
        for (Map.Entry<Integer,PhotoBean> entry : uploadTiles.entrySet()) {
            if (entry.getValue() == bean) {
                return entry.getKey();
            }
        }
        return -1;
    }

    private void openImagePicker() {
        // Restricts picks to JPEG and PNG, allows camera capture through the app's file provider
        // authority, caps the selection at maxPicCount and returns on request code 1.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG,MimeType.PNG))
                .b(true)
                .c(true)
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .maxSelectable(maxPicCount)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.m100dp))
                .c(1)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageEngine())
                .e(true)
                .b(10)
                .f(true)
                .forResult(1);
    }


    @Override
    public void onClick(View v) {
        // Only the select-pictures button starts the permission and picker flow.
        if (v.getId() == R.id.btn_select_pics) {
            requestStoragePermission();
        }
    }

    @Override
    public void oRemovePicClicked(View view, int position) {
        // One slot is given back to the picker.
        maxPicCount++;
        PhotoBean removed = selectedPhotoAdapter.list.remove(position);
        int key = keyOf(removed);
        // A placeholder or unknown tile has key -1 and owns no map entries; for the others, the
        // file id is removed from the remark list, and nothing is removed if the upload never
        // succeeded.
        if (key >= 0) {
            uploadTiles.remove(key);
            pendingUploads.remove(key);
            uploadedUrls.remove(uploadedIds.remove(key));
        }
        selectedPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnContentViewClickedListener(int position, ViewGroup parent, View view) {
        // The placeholder opens the picker; any photo opens the viewer with the full list,
        // placeholder included, which the viewer strips out.
        if (photoBeans.get(position).getPath().equals("pick_photo")){
            // The size includes the placeholder, so nine photos plus the placeholder (ten entries)
            // blocks further picking.
            if (photoBeans.size() > 9){
                ToastUtils.showToast(this, "配图不能超过9张");
                return;
            }
            openImagePicker();
        }else{
            Intent intent = new Intent(this, PhotoViewActivity.class);
            intent.putExtra("path", (Serializable) photoBeans);
            // This index stays valid after the viewer drops the placeholder, because the
            // placeholder is always the last entry.
            intent.putExtra("position",position);
            startActivity(intent);
        }
    }
    /**
     * 发布通知的结果回调
     */
    @Override
    public void onNoticeSaved(BaseResponse2 data) {
        // A null response and sign == false both show the failure toast and keep the screen open.
        if (data == null) {
            ToastUtils.showToast(this,"发布消息失败");
        } else if (!data.sign) {
            ToastUtils.showToast(this,"发布消息失败");
        }else if (data.sign){
            // Posted as sticky, so a subscriber that registers later still receives it; result
            // code 1 and the launching Intent are returned before finishing.
            EventBus.getDefault().postSticky(new ReservedBean());
            setResult(1,getIntent());
            finish();
        }
    }

    @Override
    public void onItemMoved(int oldPosition, int newPosition) {
        // Two entries are swapped rather than shifted, and any move involving the placeholder is
        // ignored, which keeps it last.
        PhotoBean destPhotoBean = selectedPhotoAdapter.list.get(newPosition);
        PhotoBean srcPhotoBean = selectedPhotoAdapter.list.get(oldPosition);
        if (newPosition < 0 || destPhotoBean.getPath().equals("pick_photo") || srcPhotoBean.getPath().endsWith("pick_photo")) {
            return;
        }
        if (oldPosition == newPosition) {
            return;
        }
        PhotoBean beanChild =selectedPhotoAdapter.list.get(oldPosition);
        selectedPhotoAdapter.list.set(oldPosition,destPhotoBean);
        selectedPhotoAdapter.list.set(newPosition,beanChild);
        // Upload keys follow the bean objects, not indices, so in-flight callbacks still reach the
        // moved tiles.
        selectedPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String httpResult,int position) {
        // position here is the upload key, not a grid index; a key whose tile was removed is
        // ignored.
        PhotoBean photoBean = uploadTiles.get(position);
        if (photoBean == null) {
            return;
        }
        photoBean.isShowProgress = false;
        photoBean.isUploadError = false;
        final FileUploadResponse uploadResponse = JsonUtils.fromJson(httpResult, FileUploadResponse.class);
        // A response with result 0 marks the tile as failed even though the request completed;
        // otherwise the file id is recorded both in order and per key.
        if (uploadResponse.result == 0){
            photoBean.isUploadError = true;
            photoBean.isShowProgress = false;
        } else {
            uploadedUrls.add(uploadResponse.fileId);
            uploadedIds.put(position, uploadResponse.fileId);
        }
        selectedPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Exception error, String message,int position) {
        PhotoBean photoBean = uploadTiles.get(position);
        if (photoBean == null) {
            return;
        }
        photoBean.isUploadError = true;
        photoBean.isShowProgress = false;
        selectedPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading, int position) {
        // Turns the key into the tile's current grid index, so a moved tile updates the right
        // holder; -1 means the tile is gone.
        int index = selectedPhotoAdapter.list.indexOf(uploadTiles.get(position));
        if (index < 0) {
            return;
        }
        SelectedPhotoeAdapter.ViewHolder holder = (SelectedPhotoeAdapter.ViewHolder) selectedPhotoAdapter.getHolders().get(index);
        // The holder may not exist yet or may lack a progress bar, in which case the update is
        // dropped.
        if(holder == null || holder.item_progress == null){
            return ;
        }
        // The bar is hidden when uploading stops or when the total is negative.
        holder.item_progress.setVisibility(isUploading ? View.VISIBLE : View.GONE);
        if (total < 0){
            holder.item_progress.setVisibility(View.GONE);
        }
        holder.item_progress.setMax(100);
        // Example: 512 of 2048 bytes gives (512/2048)*100 = 25.
        holder.item_progress.setProgress((int) (((float) current/total)*100));
    }

    @Override
    public void onErrorResendClicked(View view,int position) {
        // A resend reuses the uploader stored under the tile's upload key, and the error flag is
        // cleared before the new result arrives.
        if (pendingUploads.isEmpty()){
            // When no uploaders exist there is nothing to resend.
            return;
        }
        // The placeholder maps to key -1, which finds no uploader and returns.
        int key = keyOf(selectedPhotoAdapter.list.get(position));
        NoticeResourceUploader noticeResourceUploader = pendingUploads.get(key);
        if (noticeResourceUploader == null) {
            return;
        }
        uploader.upload(noticeResourceUploader, this, key);
        // The error flag is cleared after the upload restarts, and the grid is redrawn so the tile
        // leaves its failed state.
        selectedPhotoAdapter.list.get(position).isUploadError = false;
        selectedPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern as the viewer: below API 23, or with the permissions held, the picker opens at
     * once; otherwise request code 10 is used.
     */
    protected void requestStoragePermission() {
        if (permissionChecker == null) {
            permissionChecker = new PermissionChecker(PublicNoticeActivity.this);
        }
        //开启选择图片界面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionChecker.lacksPermissions(PermissionConstants.PERMISSIONS_STORAGE)) {
                ActivityCompat.requestPermissions(PublicNoticeActivity.this, PermissionConstants.PERMISSIONS_STORAGE, 10);
            } else {
                openImagePicker();
            }
        } else {
            openImagePicker();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial does nothing here, so the picker simply stays closed.
        if (requestCode == 10) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                openImagePicker();
            }
        }
    }
}
