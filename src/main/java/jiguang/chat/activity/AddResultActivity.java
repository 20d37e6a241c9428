/*
 * Publishing page for a result (成果) post. The user types text, puts images or one video in a grid,
 * and puts voice recordings in a list. Each attachment uploads as soon as it is picked:
 * onPermissionGranted checks the mix and count limits and opens the picker or recorder,
 * onActivityResult passes the returned paths to addAndUploadFiles, and the upload callbacks find
 * the item in uploadingItems by request id and store its file details. onTvPublishClicked submits
 * only when every attachment has file details; after a successful submit, finishHandler posts an
 * event and closes the page 1000 ms later.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.route.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtalin.baselib.utils.JsonUtils;
import com.galtalin.baselib.utils.audio.AudioPlayListener;
import com.galtalin.baselib.utils.audio.AudioPlayer;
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
import java.util.Set;

import jiguang.chat.R;
import jiguang.chat.adapter.SelectedPhotoeAdapter;
import jiguang.chat.adapter.UploadedFileAdapter;
import jiguang.chat.entity.AnnouncementBean;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.FileUploadSuccessBean;
import jiguang.chat.entity.PhotoBean;
import jiguang.chat.filter.FileSizeFilter;
import jiguang.chat.presenter.DownloadCallback;
import jiguang.chat.presenter.FileDownloadPresenter;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.PunchSubmitLoader;
import jiguang.chat.model.Constant;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.utils.ImageUtils;
import jiguang.chat.utils.ImageEngine;
import jiguang.chat.utils.UploadManager;
import jiguang.chat.utils.UserInfoHelper;
import jiguang.chat.view.MyGridView;

import org.greenrobot.eventbus.EventBus;

/**
 *  发布成果页面
 */

public class AddResultActivity extends BaseActivity<PunchSubmitLoader> implements AdapterView.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, SelectedPhotoeAdapter.OnContentViewClickedListener, SelectedPhotoeAdapter.OnRemovePicClicked, DownloadCallback {

    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.upload_video)
    ImageView uploadVideo;
    @BindView(R.id.upload_pic)
    ImageView uploadPic;
    @BindView(R.id.upload_file)
    ImageView uploadFile;
    @BindView(R.id.gv_video_pic)
    MyGridView gvVideoPic;
    @BindView(R.id.et_input_content)
    EditText etInputContent;
    @BindView(R.id.tv_publish)
    TextView tvPublish;

    /**
     * Limits used by getRemainingCount: up to 9 images, 1 video and 3 recordings. Images and the
     * video share the grid, and onPermissionGranted refuses to mix them.
     */
    private int maxPhotoCount = 9;
    private int maxVideoCount = 1;
    private int maxAudioCount = 3;
    @BindView(R.id.rcy_file_list)
    RecyclerView rcyFileList;
    /**
     * Recordings (mediaType 4) go in uploadedFiles and show in rcyFileList. Images and videos go
     * in selectedPhotos and show in the grid. Each upload gets its own request id, passed to the
     * uploader and coming back as the position in the upload callbacks.
     */
    private List<PhotoBean> uploadedFiles = new ArrayList<>();
    private List<PhotoBean> selectedPhotos = new ArrayList<>();
    private String sourceId;
    private UploadedFileAdapter uploadedFileAdapter;
    /**
     * Delayed close: after a successful submit it gets one message 1000 ms later, then posts
     * AnnouncementBean(4) on the EventBus and finishes. onDestroy drops any message still pending.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            EventBus.getDefault().post(new
                    AnnouncementBean(4));
            finish();
        }
    };
    private UploadManager uploader;
    /**
     * Incremented once per uploaded file, so the first upload gets id 0, the next 1, and so on for
     * the life of the page.
     */
    private int nextRequestId;
    /**
     * Maps each request id to its item. Entries are added per upload and never removed here, so a
     * bean taken off its list can still be found; this is why onProgress checks the adapter list.
     */
    private SparseArray<PhotoBean> uploadingItems = new SparseArray<>();
    private SelectedPhotoeAdapter photoAdapter;
    private PunchSubmitLoader publisher;
    /**
     * Kind chosen by the last button tapped: 1 video, 2 image, 4 recording. It is read in
     * onPermissionGranted once the permission check passes.
     */
    private int mediaType;
    private String tag = getClass().getSimpleName();
    /**
     * Comes from the intent. Its userType decides which id onTvPublishClicked sends as the student
     * id; it is read there without a null check, so the caller must supply it.
     */
    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_publish_dynamic;
    }

    @Override
    protected void initViews() {
        // The upload_file button shows the voice icon and opens the recorder, which is mediaType
        // 4.
        uploadFile.setImageResource(R.drawable.voice_button);
        uploadFile.setVisibility(View.VISIBLE);
        headerView
                .setText(R.id.header_title, "成果")
                .setOnClickListener(R.id.header_left_btn, view -> finish());
        Intent intent = getIntent();
        // sourceId is sent as the punch id on submit.
        sourceId = intent.getStringExtra("arguments_one");
        classInfo = intent.getParcelableExtra("arguments_two");
        etInputContent.setHint("展示你的劳动成果吧！");
        tvPublish.setText("提交");
        photoAdapter = new SelectedPhotoeAdapter(this, selectedPhotos, false);
        photoAdapter.setOnContentViewClickedListener(this);
        photoAdapter.setOnRemovePicClicked(this);
        gvVideoPic.setAdapter(photoAdapter);

        uploadedFileAdapter = new UploadedFileAdapter(R.layout.uploaded_voice_item);
        uploadedFileAdapter.setOnItemChildClickListener(this);
        setupRecyclerView(rcyFileList, LinearLayoutManager.VERTICAL);
        rcyFileList.setAdapter(uploadedFileAdapter);
        // A single uploader for the page; every file from addAndUploadFiles goes through it.
        uploader = new UploadManager();
    }

    private void setupRecyclerView(RecyclerView recyclerView, int scrollDirection) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, scrollDirection, false));
    }

    @OnClick(R.id.upload_video)
    public void onUploadVideoClicked() {
        // Each button only records the kind. The picker or recorder opens from onPermissionGranted
        // after permissions are granted.
        mediaType = 1;
        checkPermissions(Constant.RECORD_PERMISSIONS);
    }

    @OnClick(R.id.upload_file)
    public void onUploadFileClicked() {
        mediaType = 4;
        checkPermissions(Constant.RECORD_PERMISSIONS);
    }

    @OnClick(R.id.upload_pic)
    public void onGvVideoPicClicked() {
        mediaType = 2;
        checkPermissions(Constant.RECORD_PERMISSIONS);
    }
    @OnClick(R.id.tv_publish)
    public void onTvPublishClicked() {
        String content = etInputContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("成果内容不能为空！");
            return;
        }
        // joinFileIds returns "" as soon as any attachment lacks file details; otherwise it
        // returns the ids joined by commas. Example: 2 images and 1 recording, all uploaded, give
        // "a,b,c", which splits into 3 parts, equal to 2 + 1, so submission goes on. A single id
        // has no comma and passes only when exactly one attachment exists.
        String fileIds = joinFileIds();
        if (selectedPhotos.size() + uploadedFiles.size() > 0) {
            if (TextUtils.isEmpty(fileIds)) {
                ToastUtils.makeToast(this,
                        "存在未上传成功的文件，请确认所有文件上传完毕后再发布！", 2000);
                return;
            } else if (fileIds.contains(",")) {
                String[] split = fileIds.split(",");
                if (split.length != selectedPhotos.size() + uploadedFiles.size()) {
                    ToastUtils.makeToast(this,
                            "存在未上传成功的文件，请确认所有文件上传完毕后再发布！", 2000);
                    return;
                }
            } else if (!(selectedPhotos.size() + uploadedFiles.size() == 1)) {
                ToastUtils.makeToast(this,
                        "存在未上传成功的文件，请确认所有文件上传完毕后再发布！", 2000);
                return;
            }
        }
        // The loader and its callback are built on the first tap and reused afterwards; only the
        // values set below change per submit.
        if (publisher == null) {
            publisher = new PunchSubmitLoader(this);
            publisher.setCallback(new LoadCallback() {
                @Override
                public void onStartLoad() {
                    setLoadingState(tvPublish, "提交中...", true);
                }

                @Override
                public void onSuccess(Object o) {
                    onSubmitSuccess((CommonBooleanRespones) o);
                }

                public void onSubmitSuccess(CommonBooleanRespones respones) {
                    setLoadingState(tvPublish, "提交", false);
                    ToastUtils.showError("提交成功");
                    // Closing goes through finishHandler with a 1000 ms delay rather than calling
                    // finish directly.
                    finishHandler.sendEmptyMessageDelayed(0, 1000);
                }

                @Override
                public void onFailed(boolean promptUser, String message) {
                    if (promptUser) {
                        ToastUtils.show(message);
                    }
                    setLoadingState(tvPublish, "提交", false);
                }
            });
        }
        publisher.setContent(content);
        publisher.setFiles(fileIds);
        publisher.setPunchId(sourceId);
        UserInfoBean userInfoBean = UserInfoHelper.getInstance(this).getUserInfo();
        // userType 2 sends the signed-in user's own id, and userType 3 sends the id from the
        // stored student info. Any other userType makes no setStudentId call.
        if (classInfo.userType == 2) {
            publisher.setStudentId(userInfoBean.getUserId());
        } else if (classInfo.userType == 3) {
            ClassInfoBean.ClassInfoDetails.StudentInfo studentInfo = UserInfoHelper.getInstance(this).getStudentInfo();
            publisher.setStudentId(studentInfo.studentId);
        }
        publisher.onStart2();
    }

    private String joinFileIds() {
        // Grid items are added first, then recordings. Each id gets a trailing comma, and the last
        // one is trimmed at the end.
        String fileIds = "";
        if (photoAdapter != null) {
            List<PhotoBean> photoBeens = photoAdapter.getList();
            for (PhotoBean photoBean : photoBeens) {
                // fileDetials stays null until an upload succeeds and is reset to null on failure.
                // This toast shows in addition to the one in onTvPublishClicked.
                if (photoBean.fileDetials == null) {
                    ToastUtils.show("存在未上传成功的文件，请确认所有文件上传完毕后再发布！");
                    return "";
                }
                fileIds += photoBean.fileDetials.id + ",";
            }
        }

        if (uploadedFileAdapter != null) {
            List<PhotoBean> photoBeens = uploadedFileAdapter.getData();
            for (PhotoBean audioBean : photoBeens) {
                if (audioBean.fileDetials == null) {
                    ToastUtils.show("存在未上传成功的文件，请确认所有文件上传完毕后再发布！");
                    return "";
                }
                fileIds += audioBean.fileDetials.id + ",";
            }
        }

        // With no attachments fileIds is still "" and is returned unchanged.
        if (!TextUtils.isEmpty(fileIds)) {
            fileIds = fileIds.substring(0, fileIds.length() - 1);
        }
        return fileIds;
    }


    @Override
    protected void onPermissionGranted() {
        // The first grid item sets the current kind. With a video present, images are refused;
        // with images present, a video is refused. Recordings (kind 4) skip this check.
        if (!selectedPhotos.isEmpty()) {
            PhotoBean photoBean = selectedPhotos.get(0);
            boolean isVideo = photoBean.isVideo();
            if (isVideo && mediaType == 2) {
                ToastUtils.showSuccess("视频和图片不能同时存在！");
                return;
            }
            if (!isVideo && mediaType == 1) {
                ToastUtils.showSuccess("视频和图片不能同时存在！");
                return;
            }
        }
        // Free slots for the chosen kind. For example, 2 images already listed with mediaType 2
        // gives 9 - 2 = 7, which becomes the picker's maxSelectable.
        int remainingCount = getRemainingCount(mediaType);
        if (remainingCount == 0) {
            if (mediaType == 1) {
                ToastUtils.showSuccess("您最多只能选取" + this.maxVideoCount + "个视频文件");
            } else {
                if (mediaType == 2) {
                    ToastUtils.showSuccess("您最多只能选择" + maxPhotoCount + "张图片");
                } else {
                    ToastUtils.showSuccess("您最多只能选择" + maxAudioCount + "个音频文件");
                }
            }
            return;
        }
        if (mediaType == 4) {
            // The recorder uses request code 4 and the picker uses mediaType (1 or 2). This lets
            // onActivityResult pass requestCode straight on as the media kind.
            startActivityForResult(new Intent(this, RecordVoiceActivity.class), 4);
        } else {
            openPicker(mediaType, remainingCount);
        }
    }

    private void openPicker(int mediaType, int remainingCount) {
        // Only mediaType 2 selects images; any other value opens the picker on videos.
        boolean isImage = mediaType == 2;
        Set<MimeType> temp;
        if (isImage) {
            temp = MimeType.ofImage();
        } else {
            temp = MimeType.ofVideo();
        }
        // Picked files pass through FileSizeFilter, camera captures are written through the app's
        // ".fileprovider" authority, and the request code is the media kind.
        Matisse.from(this)
                .choose(temp)
                .b(true)
                .c(true)
                .addFilter(new FileSizeFilter(10485760))
                .a(true)
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .maxSelectable(remainingCount)//设置可以选择多少个文件
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.m100dp))
                .c(1)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageEngine())
                .e(true)
                .b(10)
                .f(true)
                .forResult(mediaType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker or recorder that returns no data adds nothing.
        if (data == null) {
            return;
        }
        List<String> selectPicls = Matisse.obtainPathResult(data);
        // The recording length arrives in the "arguments_one" extra, defaulting to 0; it is stored
        // only on mediaType 4 items.
        int duration = data.getIntExtra("arguments_one", 0);
        addAndUploadFiles(selectPicls, requestCode, duration);
    }

    private void addAndUploadFiles(List<String> selectPicls, int mediaType, int duration) {
        for (String image : selectPicls) {
            // Each returned path gets one PhotoBean and one upload request.
            PhotoBean photoBean = new PhotoBean();
            photoBean.setPath(image);
            photoBean.setVideo(mediaType == 1);//设置视频标志
            photoBean.type = mediaType;
            Bitmap bitmap = null;
            // If decoding or saving throws IOException, the catch skips this path before it is
            // added to a list or uploaded, and the loop goes on with the next path.
            try {
                if (mediaType == 2) {
                    // Images are decoded with 2560 as the size argument and re-saved through
                    // saveBitmap, and the saved file is uploaded. Videos, recordings and images
                    // whose decode returns null upload from the original path.
                    bitmap = ImageUtils.decodeBitmap(image, 2560);
                }
                FileDownloadPresenter presenter = new FileDownloadPresenter(this);
                presenter.setUrl("group/uploadFile");
                if (bitmap == null) {
                    File file = new File(image);
                    presenter.setFile(file);
                    photoBean.setFile(file);
                    if (mediaType == 4) {
                        photoBean.duration = duration;
                    }
                } else {
                    File file = ImageUtils.saveBitmap(bitmap, image);
                    presenter.setFile(file);
                    photoBean.setFile(file);
                }
                // The item is added to its list and mapped to a new request id.
                // The upload callbacks find the item by that id.
                if (mediaType == 4) {
                    uploadedFiles.add(photoBean);
                    uploadedFileAdapter.setNewData(uploadedFiles);
                } else {
                    selectedPhotos.add(photoBean);
                    photoAdapter.bindData(selectedPhotos);
                }
                int requestId = nextRequestId++;
                uploadingItems.put(requestId, photoBean);
                uploader.upload(presenter, mediaType, this, requestId);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (finishHandler != null) {
            // Drops a pending delayed close so the EventBus post and finish do not run after the
            // page is destroyed.
            finishHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void oRemovePicClicked(View view, int position) {
        // The bean leaves the grid but stays in uploadingItems. onProgress then ignores it through
        // its contains check, while upload results still update the detached bean.
        selectedPhotos.remove(position);
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        PhotoBean record = (PhotoBean) adapter.getItem(position);
        // A tap on ll_duration plays the recording from its local file; a tap on any other child
        // view of the row removes that recording. The play callbacks do nothing.
        if (view.getId() == R.id.ll_duration) {
            AudioPlayer.getInstance().play(this, Uri.fromFile(record.getFile()), new AudioPlayListener() {
                @Override
                public void onPlayStart(Uri uri) {

                }

                @Override
                public void onPlayComplete(Uri uri) {

                }

                @Override
                public void onPlayError(Uri uri) {

                }
            });
        } else {
            uploadedFiles.remove(position);
            if (uploadedFileAdapter != null) {
                uploadedFileAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onSuccess2(String url, int position, int type) {
        // The first argument is parsed as the JSON body of the upload response. An empty body is
        // treated as a failed upload.
        if (TextUtils.isEmpty(url)) {
            updateUploadState(type, null, position);
            return;
        }else{
            FileUploadSuccessBean  fileUploadBean = JsonUtils.fromJson(url,FileUploadSuccessBean.class);
            if(!fileUploadBean.isSuccess()){
                updateUploadState(type, null, position);
                ToastUtils.show(fileUploadBean.errorMessage);
                return;
            }
            // Only the first entry of result is kept, since each request uploads one file.
            updateUploadState(type, fileUploadBean.result.get(0), position);
        }
    }

    public void updateUploadState(int type, FileUploadSuccessBean.FileDetials fileDetials, int position) {
        // position is the request id from addAndUploadFiles, so the item is looked up in
        // uploadingItems, not by list index. Null details set the error flag. For grid items
        // isShowProgress follows the error flag, so a failed item keeps its progress display and a
        // finished one hides it.
        if (2 == type || 1 == type) {
            PhotoBean photoBean = uploadingItems.get(position);
            photoBean.isUploadError = fileDetials == null;
            photoBean.isShowProgress = fileDetials == null;
            photoBean.fileDetials = fileDetials;
            if (photoAdapter != null) {
                photoAdapter.notifyDataSetChanged();
            }
        } else {
            PhotoBean photoBean = uploadingItems.get(position);
            photoBean.isUploadError = fileDetials == null;
            photoBean.fileDetials = fileDetials;
            if (uploadedFileAdapter != null) {
                uploadedFileAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(Exception msg, String error, int position, int type) {
        // A failed request is handled like an empty or unsuccessful response: file details are
        // cleared and the error flag is set.
        Log.i(tag, "onFailure: ==>" + error);
        updateUploadState(type, null, position);
    }

    @Override
    public void onProgress(long total, long current, boolean currentFinished, int requestID, int type) {
        Log.i(tag, "onLoading: ==> current == > " + current + "total == > " + total);
        // requestID identifies the uploading item. Only grid items that are still listed are
        // updated.
        PhotoBean photoBean = uploadingItems.get(requestID);
        if ((type == 1 || type == 2) && photoBean != null && photoAdapter.getList().contains(photoBean)) {
            long curSize = photoBean.currentSize;
            // Progress that goes backwards is dropped. With 500 bytes stored, a callback reporting
            // 300 is ignored and one reporting 600 replaces it.
            if (current < curSize) return;
            photoBean.currentSize = current;
            photoBean.totalSize = total;
            photoBean.isShowProgress = true;
            photoBean.isUploadError = false;
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnContentViewClickedListener(int position, ViewGroup parent, View view) {
        // Taps are ignored when the grid is empty; position indexes selectedPhotos directly.
        if (photoAdapter == null || selectedPhotos.isEmpty()) {
            return;
        }
        PhotoBean photoBean = selectedPhotos.get(position);
        if (photoBean.isVideo()) {
            PlaySingleVideoActivity.launch(this, photoBean.getPath());
        } else {
            // Images open the photo viewer route with the whole selected list and the tapped
            // position.
            Router.getInstance().buildRequest("huanet://www.huanet.cn/lemon/photo_view")
                    .withSerializable("path", (Serializable) selectedPhotos)
                    .withBoolean("isDownloadAvalibale", true)
                    .withInt("position", position)
                    .navigate(this);
        }
    }

    public int getRemainingCount(int type) {
        // Recordings count against their own limit, and videos and images are each counted over
        // selectedPhotos against theirs. Any type other than 1 or 4 uses the image limit.
        if (type == 4) {
            return maxAudioCount - uploadedFiles.size();
        } else {
            int photoCount = 0;
            int videoCount = 0;
            for (PhotoBean photoBean : selectedPhotos) {
                if (photoBean.isVideo()) {
                    videoCount++;
                } else {
                    photoCount++;
                }
            }
            int count;
            if (type == 1) {
                count = this.maxVideoCount;
                return count - videoCount;
            } else {
                int finalMaxPhotoCount = this.maxPhotoCount;
                return finalMaxPhotoCount - photoCount;
            }
        }
    }
}
