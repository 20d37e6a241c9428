/*
 * Lets the user write a comment of up to 100 characters with up to three images and three voice
 * clips, uploads each attachment as soon as it is added, and posts the comment with the uploaded
 * file ids. The two insert buttons record the media type (2 for images, 4 for voice) before the
 * permission check. openMediaPicker, an override that reads that type, then opens the gallery or
 * the recorder, and onActivityResult passes the returned paths to addSelectedPhotos. Each
 * attachment goes into photoList, which also backs the grid adapter, and is uploaded under a
 * sequence number kept in uploadItems, so upload callbacks update the right item even after
 * removals. Sending requires every attachment to carry upload details; on success the new comment
 * goes back to the caller with RESULT_OK.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtalin.baselib.utils.JsonUtils;
import com.galtalin.baselib.utils.audio.AudioPlayListener;
import com.galtalin.baselib.utils.audio.AudioPlayer;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;
import com.vondear.rxtool.i;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.R;
import jiguang.chat.adapter.DraftCommentsAdapter;
import jiguang.chat.decoration.SpacingItemDecoration;
import jiguang.chat.entity.CommentResultData;
import jiguang.chat.entity.FileUploadSuccessBean;
import jiguang.chat.entity.PhotoBean;
import jiguang.chat.presenter.DownloadCallback;
import jiguang.chat.presenter.FileDownloadPresenter;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.PunchCommentLoader;
import jiguang.chat.model.AddCommentSuccessBean;
import jiguang.chat.model.Constant;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.utils.ImageEngine;
import jiguang.chat.utils.ImageUtils;
import jiguang.chat.utils.UploadManager;
import jiguang.chat.utils.UserInfoHelper;
import jiguang.chat.view.VoicePlayButton;

/**
 * 评论界面
 */
public class AddCommentActivity extends BaseActivity<PunchCommentLoader> implements DraftCommentsAdapter.OnItemChildClickListener,
        DownloadCallback, LoadCallback {
    @BindView(R.id.voice_insert)
    ImageView insertAudio;
    @BindView(R.id.pic_insert)
    ImageView insertPic;
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.rcy_comments)
    RecyclerView rcyComments;// 评论列表
    @BindView(R.id.et_comment)
    EditText etComment;
    /**
     * Full-screen loading overlay, shown by onStartLoad and hidden again by handleCommentSuccess
     * or onFailed.
     */
    @BindView(R.id.fl_loading)
    View flLoading;

    private DraftCommentsAdapter commentAdapter;
    /**
     * sourceId, sourceType and sourceExtra are read from the launching intent in initView; the
     * first two go to the presenter on send, and sourceExtra is only handed back in the result
     * intent.
     */
    private String sourceId;
    private String sourceType;
    private int sourceExtra;
    /**
     * Per-type limits used by getRemainingCount: 3 images and 3 voice clips.
     */
    private int maxPicCount = 3;
    private int maxAudioCount = 3;

    /**
     * The single list of attachments, with images first and voice clips after. The adapter is
     * given this same list, so every insert or removal here is followed by setNewData or a notify
     * call.
     */
    private List<PhotoBean> photoList = new ArrayList<>();
    private UploadManager uploadManager;
    // 上传序号到对应条目的映射，列表位置变化后回调仍能找到原条目
    private int uploadSeq;
    /**
     * Keyed by uploadSeq values, which only grow, so no two uploads share a key.
     */
    private final Map<Integer, PhotoBean> uploadItems = new HashMap<>();
    // 待打开的图片或者音频选择器的类型
    private int pendingPickType;

    @Override
    public void onSuccess(Object data) {
       // The data must be an AddCommentSuccessBean; anything else fails the cast.
       handleCommentSuccess((AddCommentSuccessBean) data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_add_comment;
    }

    @Override
    protected void initView() {
        // Created before the header listeners, since the send lambda calls it. sourceId and
        // sourceType are read only when the button is clicked, so reading the intent extras at the
        // end of initView is early enough.
        presenter = new PunchCommentLoader();
        presenter.setCallback(this);
        headerView.setText(R.id.header_title, "写评论")
                .setText(R.id.header_right_txt_btn, "发送")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_btn, v -> finish())
                .setOnClickListener(R.id.header_right_txt_btn, v -> {
                    String text = etComment.getText().toString();
                    presenter.setContent(text);
                    presenter.setPunchId(sourceId);
                    presenter.setResultId(sourceType);
                    // Builds a comma-separated id list in display order: ids 7 and 9 give "7,9",
                    // and no attachments give an empty string. Any item whose fileDetials is still
                    // null, because its upload is running or failed, aborts the send with an error
                    // toast and nothing is posted.
                    int size = commentAdapter.getData().size();
                    String fields = "";//评论的文件id
                    for (int j = 0; j < size; j++) {
                        FileUploadSuccessBean.FileDetials itemData = commentAdapter.getItemData(j).fileDetials;
                        if (null == itemData) {
                            ToastUtils.showError("存在未上传成功的文件，请确认所有文件上传完毕后再发布！");
                            return;
                        }
                        if (j == size - 1) {
                            fields += itemData.id;
                        } else {
                            fields += itemData.id + ",";
                        }
                    }
                    presenter.setFileIds(fields);
                    // All the setters above must run before onStart2 starts the request.
                    presenter.onStart2();
                });
        etComment.setHint("评论字数不能超过100字！");

        commentAdapter = new DraftCommentsAdapter(this, rcyComments);
        // Three-column grid, so attachments show three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3,
                OrientationHelper.VERTICAL, false);
        rcyComments.setLayoutManager(layoutManager);

        SpacingItemDecoration decoration = new SpacingItemDecoration(i.b(10.0F));
        decoration.setBottom(true);
        rcyComments.addItemDecoration(decoration);
        rcyComments.setAdapter(commentAdapter);
        commentAdapter.setmOnItemChildClickListener(this);

        // Caps input at 100 characters, matching the hint.
        etComment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        uploadManager = new UploadManager();

        Intent intent = getIntent();
        sourceId = intent.getStringExtra("arguments_one");
        sourceType = intent.getStringExtra("arguments_two");
        sourceExtra = intent.getIntExtra("arguments_three", 0);

    }

    @OnClick(R.id.pic_insert)
    public void onInsertPicClicked() {
        // Type 2 means images and doubles as the Matisse request code.
        pendingPickType = 2;
        checkPermissions(Constant.RECORD_PERMISSIONS);
    }

    @OnClick(R.id.voice_insert)
    public void onInsertAudioClicked() {
        // Type 4 means voice and doubles as the recorder's request code.
        pendingPickType = 4;
        checkPermissions(Constant.RECORD_PERMISSIONS);
    }
    private void openMatisse(int requestCode, int maxSelectable) {
        // Limits the gallery to images. Camera capture saves through the "<package>.fileprovider"
        // authority, and maxSelectable caps the pick at the remaining image slots.
        Matisse.from(AddCommentActivity.this)
                .choose(MimeType.ofImage())
                .b(true)
                .c(true)
                .a(true)
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .maxSelectable(maxSelectable)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.m100dp))
                .c(1)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageEngine())
                .e(true)
                .b(10)
                .f(true)
                .forResult(requestCode);
    }
    /**
     * 获取相应类型的媒体文件剩余数量
     */
    public int getRemainingCount(int type) {
        // Counts existing items by type and subtracts from the limit. With two images and one
        // voice clip, type 2 gives 3 - 2 = 1 and type 4 gives 3 - 1 = 2. Any type other than 4 is
        // counted as images.
        int picCount = 0;
        int audioCount = 0;

        for (PhotoBean item : photoList) {
            if (item.getType() == 2) {
                picCount++;
            } else if (item.getType() == 4) {
                audioCount++;
            }
        }
        if (type == 4) {
            return maxAudioCount - audioCount;
        } else {
            return maxPicCount - picCount;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns with no data, such as a cancelled pick, are ignored.
        if (data == null) {
            return;
        }
        List<String> result = Matisse.obtainPathResult(data);
        // The request code is the media type. Only voice returns carry a duration, in the extra
        // "arguments_one", which defaults to 0.
        int duration = requestCode == 4 ? data.getIntExtra("arguments_one", 0) : 0;

        addSelectedPhotos(result, requestCode, duration);
    }

    // 添加图片列表，然后上传图片
    private void addSelectedPhotos(List<String> result, int pictureType, int duration) {
        // Each path becomes one attachment with its own upload presenter. An IOException skips
        // that path, and the loop goes on with the next one.
        for (String path : result) {
            PhotoBean photoItem = new PhotoBean();
            photoItem.setPath(path);
            photoItem.type = pictureType;
            Bitmap bitmap = null;
            try {
                // Only images are compressed (2560 is passed to getCompressedBitmap) and re-saved.
                // Voice clips, and images whose bitmap comes back null, are uploaded from the
                // original file.
                if (pictureType == 2) {
                    bitmap = ImageUtils.getCompressedBitmap(path, 2560);
                }
                FileDownloadPresenter presenter = new FileDownloadPresenter(this);
                presenter.setUrl("group/uploadFile");
                if (bitmap == null) {
                    File file = new File(path);
                    presenter.setFile(file);
                    photoItem.setFile(file);
                    if (pictureType == 4) {
                        photoItem.duration = duration;
                    }
                } else {
                    File file = ImageUtils.saveBitmapToFile(bitmap, path);
                    presenter.setFile(file);
                    photoItem.setFile(file);
                }
                // imageCount is the number of images already in the list, which is also the index
                // just past the last image.
                int count = photoList.size();
                int imageCount = 0;
                for (int i = 0; i < count; i++) {
                    PhotoBean bean = photoList.get(i);
                    if (bean.getType() == 2) {
                        imageCount++;
                    }
                }
                // 将新添加图片放到图片列表的前面，语音放在后面
                if (2 == pictureType) {
                    // With [image, image, voice], a new image goes in at index 2, giving [image,
                    // image, new, voice]; voice clips are appended at the end.
                    photoList.add(imageCount, photoItem);
                } else {
                    photoList.add(photoItem);
                }
                commentAdapter.setNewData(photoList);
                // 索引为本次上传的序号，回调时据此找到对应条目
                int index = uploadSeq++;
                uploadItems.put(index, photoItem);
                uploadManager.upload(presenter, pictureType, this, index);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void openMediaPicker(){
        // A remaining count of 0 only shows the limit warning for the pending type.
        int count = getRemainingCount(pendingPickType);
        if (count == 0) {
            if (pendingPickType == 2) {
                ToastUtils.showWarning("您最多只能选择" + maxPicCount + "张图片");
            } else {
                ToastUtils.showWarning("您最多只能发送" + maxAudioCount + "个音频文件");
            }
        } else {
            if (pendingPickType == 4) {
                Intent intent = new Intent(this, RecordVoiceActivity.class);
                // Request code 4 brings the result back through onActivityResult as a voice clip.
                startActivityForResult(intent, 4);
            } else {
                openMatisse(pendingPickType, count);
            }
        }
    }

    @Override
    public void onSuccess2(String result, int index, int pictureType) {
        // An empty response marks the item failed. A response that does not parse returns without
        // touching the item, so it keeps its last progress state. A successful one takes the first
        // entry of result as the file details.
        if (TextUtils.isEmpty(result)) {
            updatePhotoUploadState(pictureType, null, index);
        } else {
            FileUploadSuccessBean fileUpload = JsonUtils.fromJson(result, FileUploadSuccessBean.class);
            if (fileUpload == null) {
                return;
            }
            if (fileUpload.isSuccess()) {
                updatePhotoUploadState(pictureType, fileUpload.result.get(0), index);
            } else {
                updatePhotoUploadState(pictureType, null, index);
                ToastUtils.showError(fileUpload.errorMessage);
            }
        }
    }

    // 更新图片上传状态
    public void updatePhotoUploadState(int pictureType, FileUploadSuccessBean.FileDetials bean, int index) {
        // 通过上传序号获取对应条目
        PhotoBean item = findUploadItem(index);
        if (item == null) {
            return;
        }
        // For images, a failed upload sets the progress flag along with the error flag, while
        // success clears both. Voice items change only the error flag and the details. A non-null
        // bean is what the send button later requires.
        if (2 == pictureType) {
            item.isUploadError = bean == null;
            item.isShowProgress = bean == null;
            item.fileDetials = bean;
        } else {
            item.isUploadError = bean == null;
            item.fileDetials = bean;
        }
        commentAdapter.notifyDataSetChanged();

    }

    private PhotoBean findUploadItem(int index) {
        PhotoBean item = uploadItems.get(index);
        // Returns null both for an unknown sequence number and for an item the user has removed,
        // so late callbacks for deleted attachments are dropped.
        return photoList.contains(item) ? item : null;
    }

    @Override
    public void onFailure(Exception exception, String result, int index, int pictureType) {
        updatePhotoUploadState(pictureType, null, index);
    }

    @Override
    public void onProgress(long totalSize, long currentSize, boolean done, int index, int pictureType) {
        PhotoBean item = findUploadItem(index);
        if (item == null) {
            return;
        }
        item.currentSize = currentSize;
        item.totalSize = totalSize;
        // Any progress report clears an earlier error flag and shows progress.
        item.isUploadError = false;
        item.isShowProgress = true;
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStartLoad() {
        flLoading.setVisibility(View.VISIBLE);
    }

    public void handleCommentSuccess(AddCommentSuccessBean data) {
        // commentId falls back to an empty string when the response has no result.
        AddCommentSuccessBean.CommentBean commentBean = data.result;

        flLoading.setVisibility(View.GONE);
        ToastUtils.showSuccess("发送成功");
        // Reuses the launching intent, so its extras go back too, but "arguments_one" is
        // overwritten with sourceExtra. The comment text and attachments are taken from the screen
        // as they are now.
        Intent intent = getIntent();
        UserInfoBean userInfo = UserInfoHelper.getInstance(this).getUserInfo();
        CommentResultData resultData = new CommentResultData();
        resultData.commentContent = etComment.getText().toString();
        resultData.commentId = commentBean == null ? "" : commentBean.commentId;
        resultData.userName = userInfo.getUserName();
        resultData.userId = userInfo.getUserId();
        resultData.commfileList = PhotoBean.convertIntoFileInfo(photoList);
        intent.putExtra("COMMENT_ITEM", resultData);
        intent.putExtra("arguments_one", sourceExtra);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFailed(boolean show, String error) {
        flLoading.setVisibility(View.GONE);
        // The overlay is always hidden; the error toast appears only when show is true.
        if (show) {
            ToastUtils.showError(error);
        }
    }

    @Override
    public void onItemChildClick(DraftCommentsAdapter adapter, View view, int position) {
        if (view.getId() == R.id.remove_pic || view.getId() == R.id.remove_voice) {
            // The position indexes photoList directly because the adapter shows that list.
            // Removing an item does not stop its upload; the later callbacks find nothing through
            // findUploadItem.
            photoList.remove(position);
            commentAdapter.setNewData(photoList);
        } else if (view.getId() == R.id.voice_play) {
            PhotoBean photoItem = photoList.get(position);
            playVoice(photoItem, view);
        }
    }

    private void playVoice(PhotoBean voice, View view) {
        // The clicked view is the play button itself, and its first child is the icon that is
        // animated during playback.
        VoicePlayButton voicePlayBtn = (VoicePlayButton) view;
        // 动画处理
        final ImageView voiceIcon = (ImageView) voicePlayBtn.getChildAt(0);

        AudioPlayer.getInstance().play(this, Uri.fromFile(voice.getFile()), new AudioPlayListener() {
            @Override
            public void onPlayStart(Uri uri) {
                // The animation starts only when playback starts; completion and errors both go to
                // stopVoiceAnimation.
                AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.play_voice_anim);
                voiceIcon.setImageDrawable(animationDrawable);
                animationDrawable.start();
            }

            @Override
            public void onPlayComplete(Uri uri) {
                stopVoiceAnimation(voiceIcon);
            }

            @Override
            public void onPlayError(Uri uri) {
                stopVoiceAnimation(voiceIcon);
            }
        });
    }

    private void stopVoiceAnimation(ImageView voiceIcon) {
        Drawable drawable = voiceIcon.getDrawable();
        // Stops the running animation if the icon holds one, then sets the icon again from the
        // resource.
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
        voiceIcon.setImageResource(R.drawable.play_voice_anim);
    }
}
