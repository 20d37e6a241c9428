/*
 * Composes a text post for a class group with either images or one video attached, uploading each
 * picked file at once and sending the post only after every attachment has a server file id. A
 * button sets uploadType and requests permissions. onPermissionsGranted then checks the kind and
 * count limits and opens the Matisse picker, whose results reach addPhotos through
 * onActivityResult. Two lists are shared: photos is what the grid shows and shrinks on removal,
 * while uploadItems only grows and is indexed by upload number, so upload callbacks go through
 * currentIndex. A successful publish posts an AnnouncementBean event and finishes after a
 * one-second delay.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.route.Router;
import com.galtalin.baselib.utils.JsonUtils;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.adapter.SelectedPhotoeAdapter;
import jiguang.chat.entity.AnnouncementBean;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.FileUploadSuccessBean;
import jiguang.chat.entity.PhotoBean;
import jiguang.chat.filter.FileSizeFilter;
import jiguang.chat.model.BaseViewModel;
import jiguang.chat.model.Constant;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.SendGroupMessagePresenter;
import jiguang.chat.presenter.UploadFilePresenter;
import jiguang.chat.utils.ImageEngine;
import jiguang.chat.utils.ImageUtils;
import jiguang.chat.utils.PhoneUtils;
import jiguang.chat.utils.UploadManager;
import jiguang.chat.view.MyGridView;

import org.greenrobot.eventbus.EventBus;

public class PublishClassDynamicActivity extends BaseActivity implements SelectedPhotoeAdapter.OnContentViewClickedListener, SelectedPhotoeAdapter.OnRemovePicClicked, BaseViewModel {

    @BindView(R2.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R2.id.et_input_content)
    EditText etInputContent;
    @BindView(R2.id.gv_video_pic)
    MyGridView gvVideoPic;
    @BindView(R2.id.tv_publish)
    TextView tvPublish;
    @BindView(R2.id.upload_pic)
    ImageView uploadPic;
    /**
     * Set before the permission request and read back in onPermissionsGranted, then reused as the
     * picker request code, so onActivityResult tells videos (1) from images (2) by it; it stays -1
     * until a button is pressed.
     */
    private int uploadType = -1;//1视频2图片
    /**
     * Positions in this list are what the grid and removal use; they shift when an item is
     * removed, which is why upload callbacks never index it by upload number directly.
     */
    private List<PhotoBean> photos = new ArrayList<>();
    //每次上传对应的条目，下标即上传编号
    private List<PhotoBean> uploadItems = new ArrayList<>();
    /**
     * Log tag, used only in onFailure.
     */
    private String tag = getClass().getSimpleName();
    //最多上传的照片
    private int maxImageCount = 9;
    //最多上传的视频
    private int maxVideoCount = 1;
    private int defaultCount = 1;
    private SelectedPhotoeAdapter adapter;
    private UploadManager uploadManager;
    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;
    //发送班级信息
    private SendGroupMessagePresenter presenter;
    /**
     * Message 1 is sent with a one-second delay after a successful publish; it notifies listeners
     * with AnnouncementBean(3) on the default EventBus and then closes the screen.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                EventBus.getDefault().post(new AnnouncementBean(3));
                finish();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_publish_dynamic;
    }

    @Override
    protected void initViews() {
        // May be null when the extra is absent; publishing then sends an empty group id.
        classInfo = getIntent().getParcelableExtra("arguments_one");
        headerView.setText(R.id.header_title, "班级趣事")
                .setOnClickListener(R.id.header_left_btn, v -> finish());
        adapter = new SelectedPhotoeAdapter(this, photos, false);
        adapter.setOnContentViewClickedListener(this);
        adapter.setOnRemovePicClicked(this);
        gvVideoPic.setAdapter(adapter);
        uploadManager = new UploadManager();

    }

    @OnClick(R2.id.upload_pic)
    public void onUploadPicClicked() {
        //上传图片
        uploadType = 2;
        // Both upload buttons request the same permissions; only uploadType tells the grant
        // callback which picker to open.
        checkPermissions(Constant.RECORD_PERMISSIONS);
    }

    @OnClick(R2.id.upload_video)
    public void onUploadVideoClicked() {
        //上传视频
        uploadType = 1;
        checkPermissions(Constant.RECORD_PERMISSIONS);
    }

    @OnClick(R2.id.tv_publish)
    public void onTvPublishClicked() {
        // Publishing proceeds only when PhoneUtils.isFastClick returns true; otherwise a
        // too-frequent toast is shown and nothing is sent.
        if (!PhoneUtils.isFastClick()) {
            ToastUtils.show("点击频繁！");
            return;
        }
        String content = etInputContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("动态内容不能为空！");
            return;
        }
        //1.获取上传成功的文件id
        String files = getUploadedFileIds();
        // The id count must equal the number of attachments. For example, with 3 photos and files
        // "11,12", i becomes 2, which is not 3, so publishing is refused. An id string with no
        // comma counts as one id only when there is exactly one photo.
        if (photos.size() > 0) {
            if (TextUtils.isEmpty(files)) {
                ToastUtils.makeToast(this, "存在未上传成功的文件，请确认所有文件上传完毕后再发布！", 2000);
                return;
            }

            int i = 0;
            if (files.contains(",")) {
                String strings[] = files.split(",");
                i = strings.length;
            } else {
                i = photos.size() == 1 ? 1 : 0;
            }
            if (i != photos.size()) {
                ToastUtils.makeToast(this, "存在未上传成功的文件，请确认所有文件上传完毕后再发布！", 2000);
                return;
            }

        }
        // Created once and kept, so later publishes reuse the same callback and only update
        // content, group id and files.
        if (presenter == null) {
            presenter = new SendGroupMessagePresenter(this);
            presenter.setCallback(new LoadCallback() {
                @Override
                public void onSuccess(Object response) {
                    handleResponse((CommonBooleanRespones) response);
                }

                @Override
                public void onStartLoad() {
                    updateButton(tvPublish, "发布中...", true);
                }

                public void handleResponse(CommonBooleanRespones response) {
                    updateButton(tvPublish, "发布", false);
                    ToastUtils.showSuccess("发布成功");
                    // The close is delayed through the handler, and onDestroy clears it if the
                    // screen goes away first.
                    handler.sendEmptyMessageDelayed(1, 1000);
                }

                @Override
                public void onFailed(boolean handle, String msg) {
                    updateButton(tvPublish, "发布", false);
                    if (handle) {
                        ToastUtils.show(msg);
                    }
                }
            });
        }
        presenter.setContent(content);
        presenter.setGroupId(classInfo == null ? "" : classInfo.groupId);
        presenter.setFiles(files);
        // onStartLoad switches the button to "发布中...", and success or failure switches it back to
        // "发布".
        presenter.onStart2();
    }

    /**
     * Joins the server ids of the adapter's items with commas. For ids 7 and 9 the string grows to
     * "7,9," and the trailing comma is cut to give "7,9". If any item has no fileDetials yet,
     * because it is still uploading or has failed, it shows a toast and returns "" at once. An
     * empty or null adapter also gives "".
     */
    private String getUploadedFileIds() {
        String files = "";
        if (adapter != null) {
            List<PhotoBean> tempPhotos = adapter.getList();
            for (PhotoBean photo : tempPhotos) {
                if (photo.fileDetials == null) {
                    ToastUtils.show("存在未上传成功的文件，请确认所有文件上传完毕后再发布！");
                    return "";
                }
                files += photo.fileDetials.id + ",";
            }
        }
        if (!TextUtils.isEmpty(files)) {
            //去除最后的","
            files = files.substring(0, files.length() - 1);
        }
        return files;
    }


    @Override
    protected void onPermissionsGranted() {
        //1.校验视频和图片不能同时存在
        if (!photos.isEmpty()) {
            // The first item decides the current kind, since this check keeps images and a video
            // from ever being mixed.
            PhotoBean photoBean = photos.get(0);
            boolean isVideo = photoBean.isVideo();
            if (isVideo && uploadType == 2) {
                ToastUtils.showError("视频和图片不能同时存在！");
                return;
            } else if (!isVideo && uploadType == 1) {
                ToastUtils.showError("视频和图片不能同时存在！");
                return;
            }
        }
        //2.校验是否能继续添加文件
        int getRemainingCount = getRemainingCount(uploadType);
        if (getRemainingCount == 0) {
            if (uploadType == 1) {
                ToastUtils.showSuccess("您最多只能选取1个视频文件");
            } else {
                ToastUtils.showSuccess("您最多只能选择9张图片");
            }
            return;
        }
        openPicker(uploadType, getRemainingCount);
    }

    /**
     * Request code 2 picks images and any other code picks videos. Files over 10 MB are filtered
     * out, camera captures are shared through this package's fileprovider authority, and the
     * selection is capped at the remaining count.
     */
    private void openPicker(int requestCode, int maxCount) {
        boolean isImage = requestCode == 2;
        Matisse.from(this)
                .choose(isImage ? MimeType.ofImage() : MimeType.ofVideo())
                .b(true)
                .c(true)
                .addFilter(new FileSizeFilter(1024 * 1024 * 10))//10M以内
                .a(true)
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .maxSelectable(maxCount)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.m100dp))
                .c(1)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageEngine())
                .e(true)
                .b(10)
                .f(true)
                .forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data adds nothing. The resultCode is not examined, and the requestCode
        // from openPicker is passed on as the file type.
        if (data == null) return;
        List<String> mSelectedPaths = Matisse.obtainPathResult(data);
        addPhotos(mSelectedPaths, requestCode);
    }

    /**
     * @param path 视频和图片路径
     * @param type 文件类型
     */
    private void addPhotos(List<String> path, int type) {
        // Each selected path becomes its own PhotoBean and its own upload request.
        for (String s : path) {
            PhotoBean photoBean = new PhotoBean();
            photoBean.setPath(s);
            photoBean.setVideo(type == 1);
            photoBean.type = type;
            try {
                Bitmap compressBitmap = null;
                // Only images are decoded, bounded by 2560. Videos keep compressBitmap null and
                // are uploaded as the original file.
                if (type == 2) {
                    //图片压缩
                    compressBitmap = ImageUtils.decodeBitmap(s, 2560);
                }
                //创建发送文件的文件请求
                UploadFilePresenter uploadLogFilePresenter = new UploadFilePresenter(this);
                uploadLogFilePresenter.setUrl("group/uploadFile");
                // A null bitmap, whether for a video or a failed decode, falls back to the
                // original file at the picked path.
                if (compressBitmap == null) {
                    //未压缩时使用原始文件
                    File file = new File(s);
                    uploadLogFilePresenter.setFile(file);
                    photoBean.setFile(file);
                } else {
                    //图片压缩成功
                    File file = ImageUtils.saveBitmap(compressBitmap, s);
                    uploadLogFilePresenter.setFile(file);
                    photoBean.setFile(file);
                }
                // The upload number is read before the add, so it is the new item's number in
                // uploadItems. Upload callbacks report it back to find the item in photos.
                int position = uploadItems.size();
                uploadItems.add(photoBean);
                photos.add(photoBean);
                // The item is shown right away, before its upload finishes, so progress can be
                // drawn on it.
                adapter.bindData(photos);
                // Starts the upload immediately. onLoading, onSuccess and onFailure later receive
                // this position as the upload number.
                uploadManager.uploadFile(uploadLogFilePresenter, this, position);
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void OnContentViewClickedListener(int position, ViewGroup viewGroup, View view) {
        if (adapter != null) {
            // Videos play in PlaySingleVideoActivity. Images open the routed photo viewer with the
            // whole list and the tapped index.
            PhotoBean photoBean = photos.get(position);
            if (photoBean.isVideo()) {
                PlaySingleVideoActivity.launch(this, photoBean.getPath());
            } else {
                Router.getInstance().buildRequest("huanet://www.huanet.cn/lemon/photo_view")
                        .withSerializable("path", (Serializable) photos)
                        .withInt("position", position)
                        .navigate(this);
            }
        }
    }

    @Override
    public void oRemovePicClicked(View view, int position) {
        // Removes the item only from photos. uploadItems keeps it, so any later callbacks for it
        // resolve to -1 in currentIndex and are dropped.
        photos.remove(position);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String s, int positon) {
        // Turns the upload number into the item's current position in photos; the callback ends if
        // the item was removed.
        positon = currentIndex(positon);
        if (positon < 0) return;
        // An empty response body is recorded as a failed upload.
        if (TextUtils.isEmpty(s)) {
            updateFileDetails(null, positon);
            return;
        }
        FileUploadSuccessBean bean = JsonUtils.fromJson(s, FileUploadSuccessBean.class);
        // On success only the first entry of result is stored; its id is what getUploadedFileIds
        // later collects.
        if (bean.isSuccess()) {
            updateFileDetails(bean.result.get(0), positon);
        } else {
            updateFileDetails(null, positon);
            ToastUtils.show(bean.errorMessage);
        }
    }

    /**
     * 更新文件详细信息
     *
     * @param fileDetials
     * @param positon
     */
    public void updateFileDetails(FileUploadSuccessBean.FileDetials fileDetials, int positon) {
        // A null fileDetials marks the item as failed and sets both flags to true. A non-null one
        // clears both flags and makes the item count as uploaded when publishing.
        PhotoBean photoBean = photos.get(positon);
        photoBean.isUploadError = fileDetials == null;
        photoBean.isShowProgress = fileDetials == null;
        photoBean.fileDetials = fileDetials;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Exception e, String info, int positon) {
        // The failure is logged and the item is marked failed; no toast is shown here.
        Log.i(tag, "onFailure: ==>" + info);
        positon = currentIndex(positon);
        if (positon < 0) return;
        updateFileDetails(null, positon);
    }

    /**
     * uploadItems is indexed by upload number and never shrinks, so uploadId stays valid. indexOf
     * finds the same PhotoBean in photos, or returns -1 after it was removed.
     */
    private int currentIndex(int uploadId) {
        return photos.indexOf(uploadItems.get(uploadId));
    }

    @Override
    public void onLoading(long totalSize, long currentSize, boolean isPause, int position) {
        position = currentIndex(position);
        // Also checked against the adapter's list size before reading, since the item is fetched
        // from the adapter and not from photos.
        if (position >= 0 && position < adapter.getList().size()) {
            PhotoBean photoBean = adapter.getItem(position);
            // A progress report lower than the one already stored is ignored, so a late report
            // cannot move the bar backwards.
            if (currentSize >= photoBean.currentSize) {
                photoBean.currentSize = currentSize;
                photoBean.totalSize = totalSize;
                photoBean.isUploadError = false;
                photoBean.isShowProgress = true;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed close, so the finish message cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取可以选择的数量
     *
     * @param requestCode 请求码
     * @return 还可以选择的数量
     */
    public int getRemainingCount(int requestCode) {
        // Counts the current attachments by kind and subtracts them from that kind's limit. With 3
        // images and code 2 it gives 9 - 3 = 6. With one video and code 1 it gives 1 - 1 = 0,
        // which triggers the limit toast. Any code other than 1 is treated as images.
        int videoCount = 0;
        int imageCount = 0;
        for (PhotoBean photoBean : photos) {
            if (photoBean.isVideo()) {
                videoCount++;
            } else {
                imageCount++;
            }
        }
        if (requestCode == 1) {
            return maxVideoCount - videoCount;
        } else {
            return maxImageCount - imageCount;
        }
    }
}
