/*
 * Lets a user write and publish an announcement with a title, body, target classes, a receiver
 * group and attachments. Images or one video come from the Matisse picker, and a document comes
 * from AllFileActivity. Each picked path is wrapped in a PhotoBean, added to photos or files, and
 * uploaded right away through UploadManager. The progress, success and failure callbacks find that
 * bean again by its index in uploadBeans. Publishing checks the form, joins the uploaded file ids
 * and class ids into comma lists and sends them with NoticeSendLoader; on success a delayed
 * handler message posts an AnnouncementBean and closes the screen.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.route.Router;
import com.galtalin.baselib.bean.CacheEntry;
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
import jiguang.chat.adapter.PublishedNoticeAdapter;
import jiguang.chat.adapter.ReciverTypeAdapter;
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
import jiguang.chat.presenter.DownloadCallback;
import jiguang.chat.presenter.FileDownloadPresenter;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.NoticeSendLoader;
import jiguang.chat.utils.ImageEngine;
import jiguang.chat.utils.ImageUtils;
import jiguang.chat.utils.PhoneUtils;
import jiguang.chat.utils.UploadManager;
import jiguang.chat.utils.UserInfoHelper;
import jiguang.chat.view.MyGridView;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens to its own adapters and to upload callbacks. The request codes 1, 2 and 3 also serve as
 * the upload type for video, image and document, and 512 marks the class picker.
 */
public class PublishNoitceActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, SelectedPhotoeAdapter.OnContentViewClickedListener,
        SelectedPhotoeAdapter.OnRemovePicClicked, DownloadCallback {

    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.ll_publishedclass)
    View llPublishedClass;
    @BindView(R.id.ll_receivertype)
    View llReciverType;
    @BindView(R.id.rcy_reciver_type)
    RecyclerView rcyReciverType;
    @BindView(R.id.et_input_title)
    EditText etInputTitle;
    @BindView(R.id.et_input_content)
    EditText etInputContent;
    @BindView(R.id.gv_videoPic)
    MyGridView gvVideoPic;
    @BindView(R.id.rcy_file_list)
    RecyclerView rcyFileList;
    @BindView(R.id.rcy_published_class)
    RecyclerView rcyPublishedClass;
    @BindView(R.id.tv_publish_now)
    TextView tvPublish;

    /**
     * Backing list for the class row. When built by addClassItems it holds the current class first
     * and the "ADD_CLASS" placeholder last.
     */
    private List<OrganizationInfoBean.OrganizationInfo> organizations = new ArrayList<>();
    private PublishedNoticeAdapter publishedNoticeAdapter;
    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;
    private ReciverTypeAdapter reciverTypeAdapter;
    /**
     * The array order sets each receiver entry's timestamp (0, 1, 2), which getReceiverType later
     * maps to the value that is sent.
     */
    private String[] typeNames = new String[]{"全部", "家长", "学生"};
    private SelectedPhotoeAdapter selectedPhotoAdapter;
    private UploadedFileAdapter uploadedFileAdapter;
    /**
     * Picker limits: the photos list may hold up to 9 images or 1 video, and files may hold 1
     * document; getRemainingCount subtracts the current counts from these.
     */
    private int maxPhotoCount = 9;
    private int maxVideoCount = 1;
    private int maxFileCount = 1;
    private String tag = getClass().getSimpleName();
    /**
     * Images and videos share this list, and onPermissionGranted refuses to add one kind while the
     * other is present.
     */
    private List<PhotoBean> photos = new ArrayList<>();
    private List<PhotoBean> files = new ArrayList<>();
    /**
     * Reusable one-element buffer for the path returned by the document picker; it is cleared
     * before each use.
     */
    private List<String> selectedFiles = new ArrayList<>();
    // Every bean whose upload was started. Its index is the key passed to the uploader.
    private List<PhotoBean> uploadBeans = new ArrayList<>();
    /**
     * Stays -1 until one of the upload buttons sets it to 1, 2 or 3. It is read again after the
     * permission callback returns.
     */
    private int uploadType = -1;
    private UploadManager uploadManager;
    /**
     * Created on the first publish attempt and reused afterwards, so its callback is attached only
     * once.
     */
    private NoticeSendLoader publishRequest;
    /**
     * Message 1 is sent 1500 ms after a successful publish, so the success toast is shown before
     * the screen closes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                EventBus.getDefault().post(new AnnouncementBean(1));
                finish();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_publish_notice;
    }

    @Override
    protected void initData() {
        // The header's left button closes the screen without publishing.
        headerView.setOnClickListener(R.id.header_left_btn, (v) -> finish()).setText(R.id.header_title, "公告");

        // The class passed in by the caller seeds the class row and is forwarded to the class
        // picker.
        classInfo = getIntent().getParcelableExtra("arguments_one");
        setupRecyclerView(rcyPublishedClass);
        setupRecyclerView(rcyReciverType);

        rcyFileList.setHasFixedSize(true);
        rcyFileList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        uploadedFileAdapter = new UploadedFileAdapter(R.layout.uploaded_file_item);
        uploadedFileAdapter.setOnItemChildClickListener(this);
        uploadedFileAdapter.setOnItemClickListener(this);
        rcyFileList.setAdapter(uploadedFileAdapter);

        // 根据类型变动UI显示
        boolean isSchool = TextUtils.equals(classInfo.type, "school");
        // For the "school" type both the class row and the receiver-type row are hidden, but
        // getClassIds still reads the seeded class from the adapter.
        llPublishedClass.setVisibility(isSchool ? View.GONE : View.VISIBLE);
        llReciverType.setVisibility(isSchool ? View.GONE : View.VISIBLE);

        addClassItems(organizations, true);
        publishedNoticeAdapter = new PublishedNoticeAdapter(this, organizations);
        rcyPublishedClass.setAdapter(publishedNoticeAdapter);
        // Closing an entry removes it from the adapter's list. If the list ends up with only the
        // placeholder, getClassIds returns empty and publishing is blocked.
        publishedNoticeAdapter.setOnItemCloseClickedListener((view, position) -> {
            publishedNoticeAdapter.getData().remove(position);
            publishedNoticeAdapter.notifyDataSetChanged();
        });
        publishedNoticeAdapter.setOnItemClickedListener((view, position) -> {
            Intent intent = new Intent(PublishNoitceActivity.this, SendNoticeClassActivity.class);
            intent.putExtra("arguments_one", classInfo);
            intent.putExtra("arguments_two", "添加班级");
            intent.putExtra("arguments_three", false);
            intent.putExtra("arguments_seven", 1);
            Bundle bundle = new Bundle();
            // The current list, placeholder included, is handed to the picker so it can show which
            // classes are already chosen.
            bundle.putParcelableArrayList("arguments_four", (ArrayList) publishedNoticeAdapter.getData());
            intent.putExtras(bundle);
            // Code 512 is matched in onActivityResult, which rebuilds the class list from the
            // returned selection.
            startActivityForResult(intent, 512);
        });

        ArrayList<CacheEntry> reciverItems = new ArrayList<>();
        // Builds one receiver entry per name; only position 0 starts selected, so "all" is the
        // default.
        for (int i = 0; i < typeNames.length; i++) {
            addReceiverType(reciverItems, typeNames[i], R.drawable.check_mark_gray, i);
        }
        reciverTypeAdapter = new ReciverTypeAdapter(R.layout.reciver_type_item, reciverItems);
        reciverTypeAdapter.setOnItemClickListener(this);
        rcyReciverType.setAdapter(reciverTypeAdapter);

        selectedPhotoAdapter = new SelectedPhotoeAdapter(this, photos, false);
        selectedPhotoAdapter.setOnContentViewClickedListener(this);
        selectedPhotoAdapter.setOnRemovePicClicked(this);
        gvVideoPic.setAdapter(selectedPhotoAdapter);

        uploadManager = new UploadManager();
    }

    /**
     * Fills the given list rather than the field, so onActivityResult can pass the adapter's own
     * list.
     */
    private void addClassItems(List<OrganizationInfoBean.OrganizationInfo> organizations,
                               boolean needAddClass) {
        OrganizationInfoBean.OrganizationInfo item = new OrganizationInfoBean.OrganizationInfo();
        // With needAddClass false nothing is added. The result handler for request 512 relies on
        // this to rebuild the list from the returned classes and then appends the placeholder.
        if (classInfo != null && needAddClass) {
            item.groupName = classInfo.groupName;
            item.groupId = classInfo.classId;
            item.type = classInfo.type;
            organizations.add(item);

            //添加新班级
            item = new OrganizationInfoBean.OrganizationInfo();
            item.groupName = "添加班级";
            item.groupId = "ADD_CLASS";
            organizations.add(item);
        }
    }

    /**
     * Shared by the class row and the receiver row: a horizontal list with spacing added on the
     * right of items.
     */
    private void setupRecyclerView(RecyclerView rcyPublishedClass) {
        rcyPublishedClass.setHasFixedSize(true);
        rcyPublishedClass.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SpacingItemDecoration decoration = new SpacingItemDecoration(com.vondear.rxtool.i.b(15.0F));
        decoration.setRight(true);
        rcyPublishedClass.addItemDecoration(decoration);
    }

    @OnClick(R.id.tv_uoloadpic)
    public void onUploadPicClicked() {
        // Sets the type before the permission request because onPermissionGranted runs later and
        // reads this field to decide what to open.
        uploadType = 2;
        checkPermissions(Constant.RECORD_PERMISSIONS);
    }

    @OnClick(R.id.tv_uoloadvideo)
    public void onUploadVideoClicked() {
        uploadType = 1;
        checkPermissions(Constant.RECORD_PERMISSIONS);
    }

    /**
     * Runs after the permission check for the image or video buttons. It rejects mixing media
     * kinds, then opens the picker limited to the remaining slots. For example, with 4 images
     * already chosen it opens an image picker allowing 9 - 4 = 5.
     */
    @Override
    protected void onPermissionGranted() {
        boolean isVideo;
        // Only the first entry is checked; since mixing is refused each time, the first entry's
        // kind is the kind of the whole list.
        if (!photos.isEmpty()) {
            PhotoBean photoBean = photos.get(0);
            isVideo = photoBean.isVideo();
            if (isVideo && uploadType == 2) {
                ToastUtils.showSuccess("视频和图片不能同时存在！");
                return;
            }

            if (!isVideo && uploadType == 1) {
                ToastUtils.showSuccess("视频和图片不能同时存在！");
                return;
            }
        }

        int remainingCount = getRemainingCount(uploadType);
        // A count of 0 means the limit for that kind is reached, so the picker is not opened.
        if (remainingCount == 0) {
            if (uploadType == 1)
                ToastUtils.showSuccess("您最多只能选取1个视频文件");
            else
                ToastUtils.showSuccess("您最多只能选择9张图片");
            return;
        }
        openMatisse(uploadType, remainingCount);
    }

    @OnClick(R.id.tv_uploadfile)
    public void onUploadFileClicked() {
        uploadType = 3;
        int remainingCount = getRemainingCount(uploadType);
        if (remainingCount == 0) {
            ToastUtils.showSuccess("您最多只能选择1个办公文件");
            return;
        }
        startActivityForResult(new Intent(this, AllFileActivity.class), 3);
    }

    /**
     * Checks run in a fixed order, and each failure shows a toast and stops: click rate, title
     * present and at most 30 characters, content present, at least one real class, and all
     * attachments uploaded.
     */
    @OnClick(R.id.tv_publish_now)
    public void onTvPublishClicked() {
        if (!PhoneUtils.isFastClick()) {
            ToastUtils.show("点击频繁！");
            return;
        }

        String title = etInputTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show("公告标题不能为空！");
            return;
        }

        if (title.length() > 30) {
            ToastUtils.show("公告标题不能超过30个字符！");
            return;
        }

        String content = etInputContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("公告内容不能为空！");
            return;
        }

        String receiverType = getReceiverType();

        String classIds = getClassIds();
        if (TextUtils.isEmpty(classIds)) {
            ToastUtils.show("请选择需要发布的班级");
            return;
        }

        String fileIds = getFileIds();

        // The joined id count must equal the number of attachments. For example, 2 images and 1
        // document with ids "a,b,c" split into 3 parts and pass. A single id without a comma
        // passes only when there is exactly one attachment. An empty string means getFileIds found
        // an unfinished upload.
        if (photos.size() + files.size() > 0) {
            if (TextUtils.isEmpty(fileIds)) {
                ToastUtils.makeToast(this,
                        "存在未上传成功的文件，请确认所有文件上传完毕后再发布！", 2000);
                return;
            } else if (fileIds.contains(",")) {
                if (fileIds.split(",").length != photos.size() + files.size()) {
                    ToastUtils.makeToast(this,
                            "存在未上传成功的文件，请确认所有文件上传完毕后再发布！", 2000);
                    return;
                }
            } else if (photos.size() + files.size() != 1) {
                ToastUtils.makeToast(this,
                        "存在未上传成功的文件，请确认所有文件上传完毕后再发布！", 2000);
                return;
            }
        }

        // The loader is built lazily. Its callback updates the publish button's label during and
        // after the request, and on success it schedules message 1.
        if (publishRequest == null) {
            publishRequest = new NoticeSendLoader(this);
            publishRequest.setCallback(new LoadCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleSuccess((CommonBooleanRespones) data);
                }

                @Override
                public void onStartLoad() {
                    setTextViewState(tvPublish, "发布中...", true);
                }

                public void handleSuccess(CommonBooleanRespones respones) {
                    setTextViewState(tvPublish, "发布", false);
                    ToastUtils.showError("发布成功");
                    // The delayed message makes the handler post the AnnouncementBean and finish;
                    // onDestroy removes it if the screen goes away first.
                    handler.sendEmptyMessageDelayed(1, 1500);
                }

                @Override
                public void onFailed(boolean isError, String errorMessage) {
                    setTextViewState(tvPublish, "发布", false);
                    if (isError)
                        ToastUtils.show(errorMessage);
                }
            });
        }
        // Every field is set again on each attempt, so a retry after a failure sends the current
        // form values.
        String userId = UserInfoHelper.getInstance(this).getUserInfo().getUserId();
        publishRequest.setContent(content);
        publishRequest.setTitle(title);
        publishRequest.setGroupId(classIds);
        publishRequest.setSendUser(userId);
        publishRequest.setFiles(fileIds);
        publishRequest.setReadUserType(receiverType);
        publishRequest.onStart2();
    }

    /**
     * Joins the group ids of all entries except the placeholder, then removes the trailing comma.
     * For example, [c1, c2, ADD_CLASS] gives "c1,c2", and a list holding only the placeholder
     * gives "".
     */
    private String getClassIds() {
        String classIds = "";
        List<OrganizationInfoBean.OrganizationInfo> itemsInfo = publishedNoticeAdapter.getData();
        for (OrganizationInfoBean.OrganizationInfo info : itemsInfo) {
            if ("ADD_CLASS".equals(info.groupId)) {
                continue;
            }
            classIds += info.groupId + ",";
        }

        if (!TextUtils.isEmpty(classIds)) {
            classIds = classIds.substring(0, classIds.length() - 1);
        }
        return classIds;
    }

    /**
     * Returns a code for the first entry whose synced flag is set: position 0 gives "-1", 1 gives
     * "3" and 2 gives "2". If no entry is selected it returns "-1", the same as position 0.
     */
    private String getReceiverType() {
        List<CacheEntry> receivers = reciverTypeAdapter.getData();
        for (CacheEntry receiver : receivers) {
            if (receiver.synced) {
                if (receiver.timestamp == 0) {
                    return "-1";
                } else if (receiver.timestamp == 1) {
                    return "3";
                } else if (receiver.timestamp == 2) {
                    return "2";
                }
            }
        }
        return "-1";
    }

    /**
     * Joins the uploaded ids of all media first and then all documents. If any bean has no upload
     * details yet, it shows a toast and returns "" at once, which the publish check treats as not
     * ready.
     */
    private String getFileIds() {
        String files = "";
        if (selectedPhotoAdapter != null) {
            List<PhotoBean> beans = selectedPhotoAdapter.getList();
            for (PhotoBean bean : beans) {
                if (bean.fileDetials == null) {
                    ToastUtils.show("存在未上传成功的文件，请确认所有文件上传完毕后再发布！");
                    return "";
                }

                files += bean.fileDetials.id + ",";
            }
        }

        if (uploadedFileAdapter != null) {
            List<PhotoBean> beans = uploadedFileAdapter.getData();
            for (PhotoBean bean : beans) {
                if (bean.fileDetials == null) {
                    ToastUtils.show("存在未上传成功的文件，请确认所有文件上传完毕后再发布！");
                    return "";
                }

                files += bean.fileDetials.id + ",";
            }
        }

        // Removes the trailing comma, so one upload with id 7 gives "7" instead of "7,".
        if (!TextUtils.isEmpty(files))
            files = files.substring(0, files.length() - 1);
        return files;
    }

    /**
     * Reuses CacheEntry fields: timestamp holds the position, url holds the label, count holds the
     * drawable id, and synced marks the selected entry.
     */
    private List<CacheEntry> addReceiverType(List<CacheEntry> reciverItems, String type, int count, int position) {
        CacheEntry receiver = new CacheEntry();
        receiver.timestamp = position;
        receiver.url = type;
        receiver.count = count;
        receiver.synced = (position == 0);// 默认全部
        reciverItems.add(receiver);
        return reciverItems;
    }

    /**
     * Only the receiver and document adapters register this listener, so the else branch can
     * safely cast to UploadedFileAdapter.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof ReciverTypeAdapter) {
            ReciverTypeAdapter reciverTypeAdapter = (ReciverTypeAdapter) adapter;
            List<CacheEntry> data = reciverTypeAdapter.getData();
            // Clears the entry the adapter reports as currently selected before marking the
            // clicked one, so only one entry keeps synced set.
            CacheEntry item = data.get(reciverTypeAdapter.getCurrentSelectedPosition());
            item.synced = false;
            CacheEntry entry = data.get(position);
            entry.synced = true;
            reciverTypeAdapter.notifyDataSetChanged();
        } else {
            //查看文件
            UploadedFileAdapter fileAdapter = (UploadedFileAdapter) adapter;
            PhotoBean photoBean = fileAdapter.getData().get(position);
            PhoneUtils.openFile(this, photoBean.getFile().getName(), photoBean.getPath());
        }
    }

    /**
     * Request code 2 opens an image picker and any other code opens a video picker. In both cases
     * the selection limit is the remaining count, and the request code comes back with the result.
     */
    private void openMatisse(int requestCode, int remainingCount) {
        int maxCount;
        MimeType mimeType;
        boolean isOpenCamera = requestCode == 2;
        if (isOpenCamera) {
            maxCount = remainingCount;
        } else {
            maxCount = remainingCount;
        }

        // The size filter is given 10 * 1024 * 1024 = 10,485,760 bytes, and capture uses this
        // app's package name plus ".fileprovider" as the file provider authority.
        Matisse.from(this)
                .choose(isOpenCamera ? MimeType.ofImage() : MimeType.ofVideo())
                .b(true)
                .c(true)
                .addFilter(new FileSizeFilter(10 * 1024 * 1024))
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
        // A picker closed without a choice returns no Intent, and this return leaves the lists
        // unchanged.
        if (data == null) return;

        List<String> selectedResult = Matisse.obtainPathResult(data);
        if (requestCode == 2) {
            //选择了图片
            uploadFiles(selectedResult, requestCode);
        } else if (requestCode == 1) {
            //选择了视频
            uploadFiles(selectedResult, requestCode);
        } else if (requestCode == 3) {
            //选择了文件
            selectedFiles.clear();
            String path = data.getStringExtra("arguments_two");
            selectedFiles.add(path);
            // The document path arrives in the "arguments_two" extra rather than through Matisse,
            // so it goes through the shared one-element list.
            uploadFiles(selectedFiles, requestCode);
        } else if (requestCode == 512) {
            // 选择了班级
            ArrayList<OrganizationInfoBean.OrganizationInfo> selectedClass =
                    data.getParcelableArrayListExtra("arguments_one");
            List<OrganizationInfoBean.OrganizationInfo> itemsInfo = publishedNoticeAdapter.getData();
            itemsInfo.clear();
            addClassItems(itemsInfo, false);
            //选择的班级
            itemsInfo.addAll(0, selectedClass);
            boolean hasAddClass = false;
            for (OrganizationInfoBean.OrganizationInfo info : itemsInfo)
                hasAddClass |= "ADD_CLASS".equals(info.groupId);
            if (!hasAddClass) {
                OrganizationInfoBean.OrganizationInfo addItem = new OrganizationInfoBean.OrganizationInfo();
                addItem.groupName = "添加班级";
                addItem.groupId = "ADD_CLASS";
                itemsInfo.add(addItem);
            }
            publishedNoticeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each path becomes a PhotoBean that is appended to photos or files, and then its upload
     * starts. The bean's index in uploadBeans is passed along, so later callbacks can find the same
     * bean.
     */
    private void uploadFiles(List<String> selectedResult, int requestCode) {
        for (String path : selectedResult) {
            PhotoBean fileBean = new PhotoBean();
            fileBean.setPath(path);
            fileBean.setVideo(requestCode == 1);
            fileBean.type = requestCode;
            Bitmap bitmap = null;
            try {
                // Only images are compressed, to 2560; videos and documents are uploaded from
                // their original file.
                if (requestCode == 2)
                    bitmap = ImageUtils.compressImage(path, 2560);
                FileDownloadPresenter uploadPresenter = new FileDownloadPresenter(this);
                uploadPresenter.setUrl("group/uploadFile");
                // If no bitmap was produced, the original file is uploaded; otherwise the
                // compressed bitmap is saved and that file is uploaded instead.
                if (bitmap == null) {
                    File file = new File(path);
                    uploadPresenter.setFile(file);
                    fileBean.setFile(file);
                } else {
                    File file = ImageUtils.saveBitmap(bitmap, path);
                    uploadPresenter.setFile(file);
                    fileBean.setFile(file);
                }

                // The bean is added to its list before the upload starts, so the tile is shown
                // while progress callbacks come in.
                if (requestCode == 3) {
                    files.add(fileBean);
                    uploadedFileAdapter.setNewData(files);
                } else {
                    photos.add(fileBean);
                    selectedPhotoAdapter.bindData(photos);
                }

                uploadBeans.add(fileBean);
                // The index passed here is the bean's position in uploadBeans, and every upload
                // callback returns it as position.
                uploadManager.upload(uploadPresenter, requestCode, this, uploadBeans.size() - 1);
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.show("文件处理失败，请重新选择！");
            }
        }
    }

    /**
     * Documents are counted against maxFileCount. Images and videos are counted separately within
     * photos. For example, with 2 images, a video request gets 1 - 0 = 1.
     */
    public int getRemainingCount(int uploadType) {
        if (uploadType == 3) {
            return maxFileCount - this.files.size();
        }

        int videoCount = 0, pictureCount = 0;
        for (PhotoBean photo : photos) {
            if (photo.isVideo()) {
                videoCount++;
            } else {
                pictureCount++;
            }
        }

        if (uploadType == 1)
            return maxVideoCount - videoCount;
        else
            return maxPhotoCount - pictureCount;
    }

    /**
     * An empty response, or one whose success flag is false, marks the upload as failed. Otherwise
     * the first result entry becomes the bean's upload details, which getFileIds later reads.
     */
    @Override
    public void onSuccess2(String fileJsonData, int position, int requestCode) {
        if (TextUtils.isEmpty(fileJsonData)) {
            updateUploadState(requestCode, null, position);
            return;
        }
        FileUploadSuccessBean uploadSuccessBean = JsonUtils.fromJson(fileJsonData, FileUploadSuccessBean.class);
        if (!uploadSuccessBean.isSuccess()) {
            updateUploadState(requestCode, null, position);
            ToastUtils.show(uploadSuccessBean.errorMessage);
            return;
        }

        FileUploadSuccessBean.FileDetials filesInfo = uploadSuccessBean
                .result.get(0);
        updateUploadState(requestCode, filesInfo, position);
    }

    /**
     * Codes 1 and 2 refresh the media grid and code 3 refreshes the document list. A null
     * filesInfo sets the error flag and clears the details, so the publish check treats that
     * attachment as not uploaded.
     */
    public void updateUploadState(int uploadType, FileUploadSuccessBean.FileDetials filesInfo,
                                  int position) {
        if (1 == uploadType || 2 == uploadType) {
            PhotoBean photoBean = uploadBeans.get(position);
            photoBean.isUploadError = filesInfo == null;
            // For media, a failure keeps the progress flag set and a success clears it; document
            // beans do not use this flag.
            photoBean.isShowProgress = filesInfo == null;
            photoBean.fileDetials = filesInfo;
            if (selectedPhotoAdapter != null)
                selectedPhotoAdapter.notifyDataSetChanged();
        } else {
            PhotoBean photoBean = uploadBeans.get(position);
            photoBean.isUploadError = filesInfo == null;
            photoBean.fileDetials = filesInfo;
            if (uploadedFileAdapter != null)
                uploadedFileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Network failures go through the same state update as a failed response, so the bean shows an
     * error and blocks publishing.
     */
    @Override
    public void onFailure(Exception e, String fileJsonData, int positon, int requestCode) {
        Log.i(tag, "onFailure: ==>" + fileJsonData);
        updateUploadState(requestCode, null, positon);
    }

    /**
     * An update is applied only when current is at least the stored value, so a late smaller
     * update cannot move progress backwards. Each applied update also clears an earlier error
     * flag.
     */
    @Override
    public void onProgress(long total, long current, boolean isUpload, int position, int requestCode) {
        if (requestCode == 3) {
            // Progress is recorded on the bean that started the upload, even if it was removed
            // while its upload was still running.
            if (position < uploadBeans.size()) {
                PhotoBean fileBean = uploadBeans.get(position);
                if (current >= fileBean.currentSize) {
                    fileBean.isUploadError = false;
                    fileBean.currentSize = current;
                    fileBean.totalSize = total;
                    uploadedFileAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Checking the index against the list size skips positions that were never registered.
            if (position < uploadBeans.size()) {
                PhotoBean sellPhotoBean = uploadBeans.get(position);
                if (current >= sellPhotoBean.currentSize) {
                    sellPhotoBean.currentSize = current;
                    sellPhotoBean.totalSize = total;
                    sellPhotoBean.isUploadError = false;
                    sellPhotoBean.isShowProgress = true;
                    selectedPhotoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void OnContentViewClickedListener(int position, ViewGroup image, View delete) {
        if (selectedPhotoAdapter != null) {
            PhotoBean bean = photos.get(position);
            if (bean.isVideo()) {
                PlaySingleVideoActivity.launch(this, bean.getPath());
            } else {
                Router.getInstance().buildRequest("huanet://www.huanet.cn/lemon/photo_view")
                        .withSerializable("path", (Serializable) photos)
                        .withInt("position", position)
                        .navigate(this);
            }
        }
    }

    /**
     * Removes the tile from photos only; the bean stays in uploadBeans, so its index stays valid
     * for callbacks still running.
     */
    @Override
    public void oRemovePicClicked(View view, int position) {
        photos.remove(position);
        if (selectedPhotoAdapter != null)
            selectedPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadManager != null)
            uploadManager.cancelAll();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Only the document adapter registers a child-click listener, so position always indexes
     * files.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        files.remove(position);
        if (uploadedFileAdapter != null)
            uploadedFileAdapter.notifyDataSetChanged();
    }
}
