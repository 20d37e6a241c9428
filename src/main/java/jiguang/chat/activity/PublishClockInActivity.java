/*
 * Builds the screen for publishing a check-in task: the user enters a title and content, picks a
 * frequency and a reminder time in dialogs, chooses target classes, and attaches photos, one video
 * or voice recordings. Each attachment is added to photoList or fileList and uploaded at once.
 * Upload callbacks find the bean again through uploadingBeans, keyed by a sequence number, and
 * store the server file details on it. onTvPublishClicked checks the inputs and requires every
 * attachment to hold uploaded file details. It then fills a PunchCreateLoader and starts it; on
 * success a delayed handler message posts an event and closes the screen.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.route.Router;
import com.galtalin.baselib.utils.JsonUtils;
import com.galtalin.baselib.utils.audio.AudioPlayListener;
import com.galtalin.baselib.utils.audio.AudioPlayer;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;
import com.vondear.rxtool.i;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.adapter.PublishedNoticeAdapter;
import jiguang.chat.adapter.SelectedPhotoeAdapter;
import jiguang.chat.adapter.UploadedFileAdapter;
import jiguang.chat.decoration.SpacingItemDecoration;
import jiguang.chat.entity.AnnouncementBean;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.FileUploadSuccessBean;
import jiguang.chat.entity.OrganizationInfoBean;
import jiguang.chat.entity.PhotoBean;
import jiguang.chat.filter.FileSizeFilter;
import jiguang.chat.model.Constant;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.presenter.DownloadCallback;
import jiguang.chat.presenter.FileDownloadPresenter;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.PunchCreateLoader;
import jiguang.chat.utils.ImageUtils;
import jiguang.chat.utils.PhoneUtils;
import jiguang.chat.utils.ImageEngine;
import jiguang.chat.utils.UploadManager;
import jiguang.chat.utils.UserInfoHelper;
import jiguang.chat.view.MyGridView;
import jiguang.chat.view.SetClockDialog;
import jiguang.chat.view.SetFrequencyDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布打卡
 */
public class PublishClockInActivity extends BaseActivity implements
        BaseQuickAdapter.OnItemChildClickListener,
        SelectedPhotoeAdapter.OnContentViewClickedListener, SelectedPhotoeAdapter.OnRemovePicClicked,
        DownloadCallback {
    @BindView(R2.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R2.id.et_input_title)
    EditText etInputTitle;
    @BindView(R2.id.et_input_content)
    EditText etInputContent;//输入内容
    @BindView(R2.id.tv_set_frequency)
    TextView tvSetFrequency;//设置打卡频次
    @BindView(R2.id.rcy_published_class)
    RecyclerView rcyPublishedClass;
    @BindView(R2.id.gv_video_pic)
    MyGridView gvVideoPic;//已选中的图片和视频
    @BindView(R2.id.rcy_file_list)
    RecyclerView rcyFileList;//已选中的语音文件
    @BindView(R2.id.tv_publish)
    TextView tvPublish;
    @BindView(R2.id.tv_setted_frequency)
    TextView settedFrequency;//已经设置好的打卡频次
    @BindView(R2.id.tv_setted_time)
    TextView settedTime;//已设置的打卡提醒时间

    //文件集合，包括语音播放文件列表
    private List<PhotoBean> fileList = new ArrayList<>();
    //包括图片视频
    private List<PhotoBean> photoList = new ArrayList<>();
    //班级集合列表
    private List<OrganizationInfoBean.OrganizationInfo> classList = new ArrayList<>();

    /**
     * Created on first click of the frequency view and reused; onTvPublishClicked reads the end
     * date, frequency and day count from it.
     */
    private SetFrequencyDialog frequencyDialog;
    //打卡提醒时间设置对话框
    private SetClockDialog clockDialog;
    //当前需要上传的类型：1 视频，2 图片，4 语音
    private int uploadType;

    //已上传的语音文件列表
    private UploadedFileAdapter fileAdapter;

    //照片和视频适配器
    private SelectedPhotoeAdapter photoAdapter;

    //选择的班级适配器
    private PublishedNoticeAdapter noticeAdapter;
    //传递进来的班级详情信息
    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;
    /**
     * Created once on the first publish attempt; later attempts reuse it and its callback and only
     * reset its fields.
     */
    private PunchCreateLoader publishRequest;
    private String logTag = getClass().getSimpleName();
    private UploadManager uploadManager;
    //上传中的文件，键为上传回调中的 position
    private Map<Integer, PhotoBean> uploadingBeans = new HashMap<>();
    /**
     * Grows by one for every queued upload, so each key in uploadingBeans is unique even after
     * list items are removed.
     */
    private int uploadSeq = 0;
    //最大可选择照片数量为9张
    private int maxPhotoCount = 9;
    //最大可选视频数量为1个
    private int maxVideoCount = 1;
    //文件数量为3个
    private int maxFileCount = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_publish_clock_in;
    }

    @Override
    protected void initView() {
        // The left header button simply finishes the screen without saving anything.
        headerView.setText(R.id.header_title, "打卡")
                .setOnClickListener(R.id.header_left_btn, view -> finish());
        MovementMethod movementMethod = ScrollingMovementMethod.getInstance();
        tvSetFrequency.setMovementMethod(movementMethod);

        // May be null when the screen is not opened from a class; fillClassList then adds only the
        // placeholder entry.
        classInfo = getIntent().getParcelableExtra("arguments_one");
        uploadManager = new UploadManager();
        setupRecyclerView(rcyPublishedClass, LinearLayoutManager.HORIZONTAL);
        setupRecyclerView(rcyFileList, LinearLayoutManager.VERTICAL);
        // Starts the class list as [this class, "添加班级" placeholder], or just the placeholder when
        // classInfo is null.
        fillClassList(classList, true);
        noticeAdapter = new PublishedNoticeAdapter(this, classList);
        rcyPublishedClass.setAdapter(noticeAdapter);
        //班级删除点击事件
        noticeAdapter.setOnItemCloseClickedListener((view, position) -> {
            // Removes by adapter position from the list backing the adapter.
            noticeAdapter.getData().remove(position);
            noticeAdapter.notifyDataSetChanged();
        });
        //班级添加点击事件
        noticeAdapter.setOnItemClickedListener((view, position) -> {
            // Passes the current selection, placeholder included, so the class picker can mark it;
            // the result comes back under request code 512.
            Intent intent = new Intent(this, SendNoticeClassActivity.class);
            intent.putExtra("arguments_one", classInfo);
            intent.putExtra("arguments_two", "添加班级");
            intent.putExtra("arguments_three", false);
            intent.putExtra("arguments_seven", 0);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("arguments_four",
                    (ArrayList) noticeAdapter.getData());
            intent.putExtras(bundle);
            startActivityForResult(intent, 512);
        });

        photoAdapter = new SelectedPhotoeAdapter(this, photoList, false);
        photoAdapter.setOnContentViewClickedListener(this);
        photoAdapter.setOnRemovePicClicked(this);
        gvVideoPic.setAdapter(photoAdapter);

        // Voice entries use their own RecyclerView adapter; its child clicks are handled in
        // onItemChildClick.
        fileAdapter = new UploadedFileAdapter(R.layout.uploaded_voice_item);
        fileAdapter.setOnItemChildClickListener(this);
        rcyFileList.setAdapter(fileAdapter);
    }

    /**
     * Shared setup for the horizontal class row and the vertical voice list; spacing goes on the
     * right for horizontal lists and below each item for vertical ones.
     */
    private void setupRecyclerView(RecyclerView recyclerView, int orientation) {
        recyclerView.setHasFixedSize(true);
        //设置展示方向
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, orientation, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(
                i.b(15.0F));
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            spacingItemDecoration.setRight(true);
        } else {
            spacingItemDecoration.setBottom(true);
        }
        recyclerView.addItemDecoration(spacingItemDecoration);
    }

    //上传照片
    @OnClick(R2.id.ll_upload_pic)
    public void onUploadPicClicked() {
        uploadType = 2;
        checkPermissions(Constant.RECORD_PERMISSIONS);
    }

    //上传视频
    @OnClick(R2.id.ll_upload_video)
    public void onUploadVideoClicked() {
        uploadType = 1;
        checkPermissions(Constant.RECORD_PERMISSIONS);
    }

    //上传语音
    @OnClick(R2.id.ll_upload_voice)
    public void onUploadVoiceClicked() {
        uploadType = 4;
        checkPermissions(Constant.RECORD_PERMISSIONS);
    }

    //设置提醒提醒
    @OnClick(R2.id.ll_set_remind_time)
    public void onLlSetRemindTimeClicked() {
        // The dialog and its listener are created only once; later clicks reopen the same instance
        // unless it is already showing.
        if (clockDialog == null) {
            //打卡提醒时间设置
            clockDialog = new SetClockDialog(this);
            // The chosen time is only shown here; the value sent on publish is read back from the
            // dialog.
            clockDialog.setOnTimeSelectedListener((dialog, time) -> settedTime.setText(time));
            clockDialog.show();
        } else if (!clockDialog.isShowing()) {
            clockDialog.show();
        }
    }

    /**
     * 发布
     */
    @OnClick(R2.id.tv_publish)
    public void onTvPublishClicked() {
        // Rejects repeated taps first, so a double tap cannot start two publish requests.
        if (!PhoneUtils.isNotFastClick()) {
            ToastUtils.show("点击频繁！");
            return;
        }

        String inputTitle = etInputTitle.getText().toString();
        if (TextUtils.isEmpty(inputTitle)) {
            ToastUtils.show("标题不能为空");
            return;
        }
        // Length counts Java chars, so a 31-character title is rejected even if it passed the
        // empty check.
        if (inputTitle.length() > 30) {
            ToastUtils.show("标题不能超过30个字符");
            return;
        }
        String inputCotent = etInputContent.getText().toString();
        if (TextUtils.isEmpty(inputCotent)) {
            ToastUtils.show("内容不能为空");
            return;
        }

        // The prompt text of this view doubles as the "not set" marker; only a chosen frequency
        // replaces it.
        String frequency = tvSetFrequency.getText().toString();
        if (frequency.equals(getString(R.string.set_the_frequency))) {
            ToastUtils.show("请设置打卡频次");
            return;
        }

        // Empty when only the "ADD_CLASS" placeholder is left, e.g. after the user removed every
        // real class.
        String classIds = getClassIds();
        if (TextUtils.isEmpty(classIds)) {
            ToastUtils.show("请选择需要发布的班级");
            return;
        }
        //检查文件上传情况
        String fileIds = getPhotoFileIds();
        // Each attachment must have produced one id. Example: two photos and one voice upload done
        // give "a,b,c", which splits into 3 and matches 2 + 1; if one upload failed,
        // getPhotoFileIds returns "" and publishing stops.
        if ((photoList.size() + fileList.size()) > 0) {
            //判断各个文件上传情况
            if (TextUtils.isEmpty(fileIds)) {
                ToastUtils.makeToast(this, "存在未上传成功的文件，请确认所有文件上传完毕后再发布！", 2000);
                return;
            } else {
                if (fileIds.contains(",")) {
                    String[] splits = fileIds.split(",");
                    if (splits.length != (photoList.size() + fileList.size())) {
                        ToastUtils.makeToast(this, "存在未上传成功的文件，请确认所有文件上传完毕后再发布！", 2000);
                        return;
                    }
                } else {
                    // With no comma there is exactly one id, so exactly one attachment must exist.
                    if ((photoList.size() + fileList.size()) != 1) {
                        ToastUtils.makeToast(this, "存在未上传成功的文件，请确认所有文件上传完毕后再发布！", 2000);
                        return;
                    }
                }
            }
        }
        if (publishRequest == null) {
            publishRequest = new PunchCreateLoader(this);
            publishRequest.setCallback(new LoadCallback<CommonBooleanRespones>() {
                @Override
                public void onStartLoad() {
                    setLoadingState(tvPublish, "发布中...", true);
                }

                @Override
                public void onSuccess(CommonBooleanRespones data) {
                    setLoadingState(tvPublish, "发布", false);
                    // Closing is delayed by 1500 ms so the success toast stays visible; the
                    // handler then posts the event and finishes.
                    handler.sendEmptyMessageDelayed(1,1500);
                    ToastUtils.showSuccess("发布成功");
                }

                @Override
                public void onFailed(boolean callCode, String errorMsg) {
                    setLoadingState(tvPublish, "发布", false);
                    // The error text is shown only when the loader reports callCode as true;
                    // otherwise the button is just reset.
                    if (callCode) {
                        ToastUtils.show(errorMsg);
                    }
                }
            });
        }
        UserInfoBean userInfoBean = UserInfoHelper.getInstance(this).getUserInfo();
        publishRequest.setContent(inputCotent);//内容
        publishRequest.setTitle(inputTitle);//标题
        // Assumes the frequency dialog exists; the earlier frequency check only passes after the
        // user picked one through it.
        publishRequest.setEndTime(frequencyDialog.getEndDate());//打卡结束日期
        if (clockDialog != null) {
            publishRequest.setPunchRemind(clockDialog.getCurrentSelectedTimeQuantum());//设置打卡提醒时间段
        } else {
            // Sent when the reminder dialog was never opened.
            publishRequest.setPunchRemind("不提醒");
        }

        publishRequest.setFiles(fileIds);
        publishRequest.setClassId(classIds);
        publishRequest.setSendUser(userInfoBean.getUserId());
        int aviliableDaysTxt = frequencyDialog.getAviliableDaysTxt();
        publishRequest.setPunchTime(frequencyDialog.getRecordFrequency());//设置打卡频次
        publishRequest.setCountDay(aviliableDaysTxt);//可用日期
        publishRequest.onStart2();
    }

    /**
     * Joins the uploaded ids of photos and videos first, then voice files, as "id1,id2". Returns
     * "" as soon as any entry has no fileDetials, meaning its upload has not succeeded yet.
     */
    private String getPhotoFileIds() {
        String fileIds = "";
        if (photoAdapter != null) {
            for (PhotoBean file : photoAdapter.getList()) {
                if (file.fileDetials == null) {
                    ToastUtils.show("存在未上传成功的文件，请确认所有文件上传完毕后再发布！");
                    return "";
                }
                fileIds += file.fileDetials.id + ",";
            }
        }
        if (fileAdapter != null) {
            for (PhotoBean file : fileAdapter.getData()) {
                if (file.fileDetials == null) {
                    ToastUtils.show("存在未上传成功的文件，请确认所有文件上传完毕后再发布！");
                    return "";
                }
                fileIds += file.fileDetials.id + ",";
            }
        }
        if (!TextUtils.isEmpty(fileIds)) {
            // Drops the trailing comma added after the last id.
            fileIds = fileIds.substring(0, fileIds.length() - 1);
        }
        return fileIds;
    }

    /**
     * Joins the groupId of every real class with commas, skipping the "ADD_CLASS" placeholder;
     * classes A and B plus the placeholder give "A,B".
     */
    private String getClassIds() {
        String classIds = "";
        List<OrganizationInfoBean.OrganizationInfo> classList = noticeAdapter.getData();
        for (OrganizationInfoBean.OrganizationInfo classInfo : classList) {
            if (!"ADD_CLASS".equals(classInfo.groupId)) {
                classIds += classInfo.groupId + ",";
            }
        }
        if (!TextUtils.isEmpty(classIds)) {
            classIds = classIds.substring(0, classIds.length() - 1);
        }
        return classIds;
    }

    @Override
    protected void startFilePicker() {
        // Computed before the mixing check, but only used after it passes.
        int remainingCount = getRemainingCount(uploadType);
        if (!photoList.isEmpty()) {
            boolean isVideo = photoList.get(0).isVideo();
            // Photos and a video cannot be mixed: the first entry's kind decides which kind may be
            // added next.
            if (isVideo && uploadType == 2) {
                ToastUtils.showWarning("视频和图片不能同时存在！");
                return;
            } else if (!isVideo && uploadType == 1) {
                ToastUtils.showWarning("视频和图片不能同时存在！");
                return;
            }
        }
        // Counts come from getRemainingCount: with 9 photos already chosen, photo picking is
        // refused with a warning.
        if (remainingCount == 0) {
            if (uploadType == 1) {
                ToastUtils.showWarning("您最多只能选取" + maxVideoCount + "个视频文件");
            } else if (uploadType == 2) {
                ToastUtils.showWarning("您最多只能选择" + maxPhotoCount + "张图片");
            } else {
                ToastUtils.showWarning("您最多只能选择" + maxFileCount + "个音频文件");
            }
        } else {
            // 音频
            if (uploadType == 4) {
                // Voice is recorded in a separate screen instead of the media picker; its result
                // returns under request code 4.
                Intent intent = new Intent(this, RecordVoiceActivity.class);
                startActivityForResult(intent, 4);
            } else {
                // remainingCount caps how many items the picker lets the user select, so the limit
                // holds across several picks.
                openMediaPicker(uploadType, remainingCount);
            }
        }
    }

    private void openMediaPicker(int uploadType, int remainingCount) {
        //设置最大可上传的图片个数，及样式图片样式
        boolean isImageUpload = uploadType == 2;
        Matisse.from(this)
                .choose(isImageUpload ? MimeType.ofImage() : MimeType.ofVideo())
                .b(true)
                .c(true)
                .addFilter(new FileSizeFilter(10 * 1024 * 1024))//10MB
                .a(true)
                .captureStrategy(new CaptureStrategy(true,
                        getPackageName() + ".fileprovider"))
                .maxSelectable(remainingCount)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.m100dp))
                .c(1)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageEngine())
                .e(true)
                .b(10)
                .f(true)
                .forResult(uploadType);//标志码
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or recorder returns no Intent; nothing changes then.
        if (data == null) return;

        List<String> paths = Matisse.obtainPathResult(data);
        // Class picker result: the list is rebuilt as the returned classes followed by the
        // placeholder, so "添加班级" always stays last.
        if (requestCode == 512) {
            ArrayList<OrganizationInfoBean.OrganizationInfo> classInfoList = data.getParcelableArrayListExtra("arguments_one");
            List<OrganizationInfoBean.OrganizationInfo> organizationInfoList = noticeAdapter.getData();
            organizationInfoList.clear();
            fillClassList(organizationInfoList, false);
            organizationInfoList.addAll(0, classInfoList);
            noticeAdapter.notifyDataSetChanged();
        } else {
            //上传文件
            uploadFiles(paths, requestCode, data.getIntExtra("arguments_one", 0));
        }
    }

    /**
     * 上传文件
     *
     * @param paths       文件路径
     * @param requestCode 上传标志码
     */
    private void uploadFiles(List<String> paths, int requestCode, int duration) {
        // Each path becomes one PhotoBean that is shown right away and uploaded by its own
        // presenter.
        for (String path : paths) {
            PhotoBean bean = new PhotoBean();
            bean.setPath(path);
            bean.setVideo(requestCode == 1);
            bean.type = requestCode;
            Bitmap bitmap = null;
            try {
                // Only images are decoded, sampled against 2560, and saved again before upload;
                // videos and voice files are sent as they are.
                if (requestCode == 2) {
                    bitmap = ImageUtils.decodeSampledBitmap(path, 2560);
                }
                FileDownloadPresenter presenter = new FileDownloadPresenter(PublishClockInActivity.this);
                presenter.setUrl("group/uploadFile");
                // Also reached when image decoding yields null, in which case the original file is
                // uploaded.
                if (bitmap == null) {
                    File file = new File(path);
                    presenter.setFile(file);
                    bean.setFile(file);
                    if (requestCode == 4) {
                        bean.duration = duration;
                    }
                } else {
                    File mFile = ImageUtils.saveBitmap(bitmap, path);
                    presenter.setFile(mFile);
                    bean.setFile(mFile);
                }

                // position is a key for the new bean. The upload callbacks use it to find the bean
                // again in photoList or fileList, even after other items were removed.
                int position = uploadSeq++;
                uploadingBeans.put(position, bean);
                if (requestCode == 4) {
                    fileList.add(bean);
                    // The bean is added to the visible list before the upload starts, so progress
                    // and result callbacks can find it there.
                    fileAdapter.setNewData(fileList);
                } else {
                    photoList.add(bean);
                    photoAdapter.bindData(photoList);
                }
                // The position key and requestCode come back in every callback, which is how
                // updateUploadState and onProgress locate the bean and its list.
                uploadManager.upload(presenter, requestCode, this, position);
            } catch (IOException e) {
                Log.e(logTag, "uploadFile: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends the entry for the class passed in (only when isFillThisClass is true and classInfo
     * exists), then the "ADD_CLASS" placeholder that the adapter uses as the add button.
     */
    private void fillClassList(List<OrganizationInfoBean.OrganizationInfo> organizationInfoList,
                               boolean isFillThisClass) {

        if (classInfo != null && isFillThisClass) {
            // 从该班级进入，显示此班级
            OrganizationInfoBean.OrganizationInfo organizationInfo = new OrganizationInfoBean.OrganizationInfo();
            organizationInfo.groupName = classInfo.groupName;
            organizationInfo.groupId = classInfo.classId;
            organizationInfoList.add(organizationInfo);
        }
        OrganizationInfoBean.OrganizationInfo organizationInfo = new OrganizationInfoBean.OrganizationInfo();
        organizationInfo.groupName = "添加班级";
        organizationInfo.groupId = "ADD_CLASS";
        organizationInfoList.add(organizationInfo);
    }

    @Override
    public void onSuccess2(String response, int position, int uploadType) {
        // An empty body counts as a failed upload and marks the bean with an error.
        if (TextUtils.isEmpty(response)) {
            updateUploadState(uploadType, null, position);
        } else {
            FileUploadSuccessBean successBean = JsonUtils.fromJson(response,
                    FileUploadSuccessBean.class);
            // An unparseable body leaves the bean unchanged, still in its uploading state.
            if (successBean == null) {
                return;
            }
            if (!successBean.isSuccess()) {
                updateUploadState(uploadType, null, position);
                ToastUtils.show(successBean.errorMessage);
            } else {
                // Only the first returned file detail is kept, as one file is sent per upload.
                updateUploadState(uploadType, successBean.result.get(0), position);
            }
        }
    }

    public void updateUploadState(int uploadType,
                                  FileUploadSuccessBean.FileDetials result, int position) {
        // Kind 1 or 2 means a photo or video bean in photoList; any other kind is treated as a
        // voice bean in fileList.
        if (1 == uploadType || 2 == uploadType) {
            PhotoBean bean = uploadingBeans.get(position);
            // Skips results for beans the user already removed, so a late callback cannot change a
            // list entry it no longer owns.
            if (bean == null || !photoList.contains(bean)) {
                return;
            }
            // A null result means failure: the error flag is set and fileDetials stays null, which
            // later blocks publishing.
            bean.isUploadError = result == null;
            bean.isShowProgress = result == null;
            bean.fileDetials = result;
            if (photoAdapter != null) {
                photoAdapter.notifyDataSetChanged();
            }
        } else {
            PhotoBean bean = uploadingBeans.get(position);
            if (bean == null || !fileList.contains(bean)) {
                return;
            }
            // Voice entries have no progress display, so only the error flag and file details are
            // updated.
            bean.isUploadError = result == null;
            bean.fileDetials = result;
            if (fileAdapter != null) {
                fileAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(Exception e, String response, int position, int uploadType) {
        Log.i(logTag, "onFailure: ==>" + response);
        // Network failures follow the same path as a failed server response.
        updateUploadState(uploadType, null, position);
    }

    @Override
    public void onProgress(long totalSize, long currentSize, boolean speed,
                           int position, int uploadType) {
        Log.i(logTag, "onLoading: ==> " + "current == > " + currentSize + "total == > " + totalSize);
        PhotoBean bean = uploadingBeans.get(position);
        // Progress is only shown for photos and videos still in photoList; voice uploads report no
        // progress on screen.
        if ((1 == uploadType || 2 == uploadType) && bean != null && photoList.contains(bean)) {
            // Ignores a smaller current size than already stored, so the shown progress never
            // moves backwards.
            if (currentSize >= bean.currentSize) {
                bean.currentSize = currentSize;
                bean.totalSize = totalSize;
                bean.isUploadError = false;
                bean.isShowProgress = true;
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void OnContentViewClickedListener(int position, ViewGroup container, View itemView) {
        if (photoAdapter != null) {
            // Indexes photoList directly, assuming the grid shows that list in the same order.
            PhotoBean photoBean = photoList.get(position);
            if (photoBean.isVideo()) {
                //视频播放
                PlaySingleVideoActivity.launch(this, photoBean.getPath());
            } else {
                // Images open in a viewer that gets the whole list and the tapped index, so the
                // user can swipe through all chosen pictures.
                Router.getInstance().buildRequest("huanet://www.huanet.cn/lemon/photo_view")
                        .withSerializable("path", (Serializable) photoList).withInt("position", position).navigate(this);
            }
        }
    }

    @Override
    public void oRemovePicClicked(View view, int position) {
        // The bean's entry in uploadingBeans stays; its later callbacks are ignored because the
        // bean is no longer in photoList.
        photoList.remove(position);
        //刷新页面
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        PhotoBean photoBean = (PhotoBean) adapter.getItem(position);
        // Tapping the duration area plays the local recording; any other child click on a voice
        // item removes it.
        if (view.getId() == R.id.ll_duration) {
            AudioPlayer.getInstance().play(this, Uri.fromFile(photoBean.getFile()),
                    new AudioPlayListener() {
                        @Override
                        public void onPlayStart(Uri uri) {
                        }

                        @Override
                        public void onPlayComplete(final Uri uri) {

                        }

                        @Override
                        public void onPlayError(Uri uri) {

                        }
                    });
        } else {
            // After removal the bean's upload callbacks are ignored by the fileList.contains
            // check.
            fileList.remove(position);
            if (fileAdapter != null) {
                fileAdapter.notifyDataSetChanged();
            }
        }
    }

    //设置打卡频次
    @OnClick(R2.id.tv_set_frequency)
    public void onViewClicked() {
        // Like the reminder dialog, this one is created once and its listener updates both text
        // views.
        if (frequencyDialog == null) {
            frequencyDialog = new SetFrequencyDialog(this);
            frequencyDialog.setOnSettedFrequencyListenter(frequency -> {
                // Choosing "每周" puts back the prompt text, so publishing keeps asking for a
                // frequency until another choice shows the selected weeks.
                if (frequency.equals("每周")) {
                    tvSetFrequency.setText(getString(R.string.set_the_frequency));
                } else {
                    tvSetFrequency.setText(frequencyDialog.getSelectedWeeks());
                }
                settedFrequency.setVisibility(View.VISIBLE);
                settedFrequency.setText(frequency);
            });
            frequencyDialog.show();
        } else if (!frequencyDialog.isShowing()) {
            frequencyDialog.show();
        }
    }

    /**
     * Message 1 is sent only after a successful publish; it posts an AnnouncementBean(2) event and
     * closes the screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                EventBus.getDefault().post(new AnnouncementBean(2));
                finish();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending close message, so no event is posted after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns how many more items of a kind may be added: voice uses maxFileCount minus fileList
     * size, video uses maxVideoCount minus videos and any other type uses maxPhotoCount minus
     * photos. Example: 7 photos chosen give 9 - 7 = 2 for type 2.
     */
    public int getRemainingCount(int type) {
        if (type == 4) {
            return maxFileCount - fileList.size();
        }
        int videoCount = 0;
        int photoCount = 0;
        for (PhotoBean photoBean : photoList) {
            if (photoBean.isVideo()) {
                videoCount++;
            } else {
                photoCount++;
            }
        }
        if (type == 1) {
            return maxVideoCount - videoCount;
        } else {
            return maxPhotoCount - photoCount;
        }
    }
}
