/*
 * Shows one punch task in full: text fields, start and end dates, an image/video grid, a voice
 * list and a close-task control. initView reads the task, its attachments, the close permission
 * and the class from the extras PunchDetailsActivity sends. It fills the views and splits the
 * attachments by type between the two adapters. Grid taps open a photo viewer, file opener or
 * video player, and voice taps play through the shared VoicePlayer while animating the tapped
 * icon. Closing goes through one reused ClosePunchDialog; on success finishHandler waits a second,
 * posts an AnnouncementBean of type 2 and finishes, and onDestroy releases the player and clears
 * pending messages.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.route.Router;
import com.galtalin.baselib.utils.voice.VoicePlayCallback;
import com.galtalin.baselib.utils.voice.VoicePlayer;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import jiguang.chat.R;
import jiguang.chat.adapter.PicAdapter;
import jiguang.chat.adapter.VoiceFileAdapter;
import jiguang.chat.entity.AnnouncementBean;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.EndPunchBean;
import jiguang.chat.entity.FileInfo;
import jiguang.chat.entity.PhotoBean;
import jiguang.chat.entity.PunchDetailsBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;
import jiguang.chat.utils.PhoneUtils;
import jiguang.chat.view.ClosePunchDialog;
import jiguang.chat.view.MyGridView;

import org.greenrobot.eventbus.EventBus;

/**
 * 打卡详情
 */

public class PunchItemDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.send_user_and_time)
    TextView sendUserAndTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.gv_files)
    MyGridView gvFiles;
    @BindView(R.id.rcy_voice)
    RecyclerView rcyVoice;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.tv_frequency)
    TextView tvFrequency;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.remind_time)
    TextView remindTime;
    @BindView(R.id.tv_finished_punch)
    TextView tvFinishedPunch;
    @BindView(R.id.ll_close_punch)
    View llClosePunch;
    @BindView(R.id.fl_loading)
    View flLoading;

    /**
     * Filled once in initView: audio entries go to the voice list, everything else to the grid.
     */
    private List<FileInfo> audioFiles = new ArrayList<>();
    private List<FileInfo> otherFiles = new ArrayList<>();

    private PunchDetailsBean.PunchDetails punchDetails;
    private String simpleName = getClass().getSimpleName();
    /**
     * Reused on each image tap and cleared first, so the viewer receives exactly the grid's items.
     */
    private Queue<PhotoBean> photoQueue = new LinkedList<>();
    private ClosePunchDialog closePunchDialog;
    protected ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;
    /**
     * Comes from the caller's arguments_three flag and decides whether the close section is
     * visible.
     */
    private boolean canClosePunch; //是否拥有关闭打卡权限

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_punch_item_details;
    }

    @Override
    protected void initView() {
        headerView.setOnClickListener(R.id.header_left_btn, v -> {
            finish();
        }).setText(R.id.header_title, "打卡详情");

        Intent intent = getIntent();
        punchDetails = intent.getParcelableExtra("arguments_one");
        List<FileInfo> fileInfos = intent.getParcelableArrayListExtra("arguments_two");

        canClosePunch = intent.getBooleanExtra("arguments_three", false);
        classInfo = intent.getParcelableExtra("arguments_four");

        rcyVoice.setLayoutManager(new LinearLayoutManager(this));
        // Without a task or class the screen keeps only the header title and the layout's own
        // text.
        if (punchDetails == null || classInfo == null) return;
        tvTitle.setText(punchDetails.title);
        tvContent.setText(punchDetails.content);
        tvFrequency.setText(punchDetails.frequency);
        remindTime.setText(punchDetails.recordFemind);

        String sendTime = punchDetails.createTime;
        // The header uses the full create time, while the start field below shows it trimmed.
        sendUserAndTime.setText(classInfo.groupName + " | " + punchDetails.userName + " | " + sendTime);

        // Keeps only the text before the first space, so a date followed by a time shows just the
        // date.
        if (!TextUtils.isEmpty(punchDetails.createTime)) {
            sendTime = punchDetails.createTime;
            if (sendTime.contains(" ")) {
                sendTime = sendTime.split(" ")[0];
            }

            startTime.setText(sendTime);
        }

        if (!TextUtils.isEmpty(punchDetails.endTime)) {
            sendTime = punchDetails.endTime;
            if (sendTime.contains(" ")) {
                sendTime = sendTime.split(" ")[0];
            }

            endTime.setText(sendTime);
        }

        llClosePunch.setVisibility(canClosePunch ? View.VISIBLE : View.GONE);

        // No attachments means both lists stay empty and neither adapter is set.
        if (fileInfos == null) return;

        for (FileInfo fileInfo : fileInfos) {
            // Any other fileType, including null, goes to the grid.
            if ("audio".equals(fileInfo.fileType)) {
                audioFiles.add(fileInfo);
            } else {
                otherFiles.add(fileInfo);
            }
        }

        gvFiles.setVisibility(otherFiles.isEmpty() ? View.GONE : View.VISIBLE);
        rcyVoice.setVisibility(audioFiles.isEmpty() ? View.GONE : View.VISIBLE);

        PicAdapter browseMediaAdapter = new PicAdapter(this, otherFiles);
        gvFiles.setOnItemClickListener(this);
        gvFiles.setAdapter(browseMediaAdapter);

        VoiceFileAdapter voiceFileAdapter = new VoiceFileAdapter(R.layout.uploaded_voice_item, audioFiles);
        voiceFileAdapter.setOnItemChildClickListener(this);
        rcyVoice.setAdapter(voiceFileAdapter);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FileInfo fileInfo = (FileInfo) adapter.getItem(position);
        ImageView playIcon = (ImageView) view.findViewById(R.id.play_voice);
        // The tapped icon is handed to the player; the completion callbacks receive an ImageView
        // from the player, and that view's animation is stopped before the tapped icon is reset.
        VoicePlayer.getInstance().play(this, ImageUrlHelper.getUrl(fileInfo.fileUrl), new VoicePlayCallback() {
            @Override
            public void onPlayStart(String url) {
                AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.play_voice_anim);
                playIcon.setImageDrawable(drawable);
                drawable.start();
            }

            @Override
            public void onPlayComplete(String url, ImageView imageView) {
                resetVoiceIcon(imageView, playIcon);
            }

            @Override
            public void onPlayError(String url, ImageView imageView) {
                resetVoiceIcon(imageView, playIcon);
            }
        }, playIcon);
    }

    /**
     * Stops any running animation on the view the player reports. It then gives the tapped icon a
     * fresh, unstarted animation drawable, which shows its first frame.
     */
    private void resetVoiceIcon(ImageView playingView, ImageView anim) {
        Drawable drawable = playingView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            if (animation != null) {
                animation.stop();
            }
        }

        anim.setImageResource(R.drawable.play_voice_anim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the shared player stops playback outliving the screen. Clearing the handler
        // keeps the delayed finish message from running after destruction.
        VoicePlayer.getInstance().release();
        if (finishHandler != null) {
            finishHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        PicAdapter baseAdapter = (PicAdapter) adapterView.getAdapter();
        FileInfo fileInfo = (FileInfo) baseAdapter.getItem(position);
        if ("image".equals(fileInfo.fileType)) {
            // rebuild the preview list so repeated taps do not duplicate entries
            photoQueue.clear();
            // The queue mirrors the adapter list in order, so the tapped position is passed
            // unchanged; video entries are flagged rather than skipped.
            for (FileInfo fileInfo1 : baseAdapter.list) {
                PhotoBean photoBean = new PhotoBean();
                photoBean.setPath(fileInfo1.fileUrl);
                photoBean.setVideo(TextUtils.equals(fileInfo1.fileType, "video"));
                photoBean.setFromServer(true);
                photoQueue.add(photoBean);
            }
            Router.getInstance().buildRequest("huanet://www.huanet.cn/lemon/photo_view")
                    .withBoolean("isDownloadAvalibale", true)
                    .withSerializable("path", (Serializable) photoQueue).withInt("position", position)
                    .navigate(this);
        } else if ("audio".equals(fileInfo.fileType)) {
            PhoneUtils.openFile(this, ImageUrlHelper.getUrl(fileInfo.fileUrl));
        } else if ("video".equals(fileInfo.fileType)) {
            CustomVideoPlayer.start(this, fileInfo);
        }
    }

    @OnClick(R.id.tv_finished_punch)
    public void onViewClicked() {
        // The dialog is built once and reused; later taps only reshow it when hidden. punchId
        // stays unset when there is no task.
        if (closePunchDialog == null) {
            EndPunchBean endPunchBean = new EndPunchBean();
            if (punchDetails != null) {
                endPunchBean.punchId = punchDetails.id;
            }

            closePunchDialog = new ClosePunchDialog(this);
            closePunchDialog.setListner(new ClosePunchDialog.EndPunchListner() {
                @Override
                public void onStartLoad() {
                    // Blocks repeat taps and shows the loading overlay while the request runs;
                    // both success and failure undo this.
                    tvFinishedPunch.setClickable(false);
                    flLoading.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess() {
                    tvFinishedPunch.setClickable(true);
                    flLoading.setVisibility(View.GONE);
                    // The one-second delay is handled by finishHandler, which closes this screen
                    // and the summary screen.
                    finishHandler.sendEmptyMessageDelayed(0, 1000);
                }

                @Override
                public void onFailed() {
                    tvFinishedPunch.setClickable(true);
                    flLoading.setVisibility(View.GONE);
                }
            });
            closePunchDialog.bindData(endPunchBean).show();
        } else if (!closePunchDialog.isShowing()) {
            closePunchDialog.show();
        }
    }

    /**
     * Created on the main thread during construction, so it uses that thread's looper. Every
     * message is handled the same way: post the type 2 event, then finish.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AnnouncementBean announcementBean = new AnnouncementBean(2);
            EventBus.getDefault().post(announcementBean);
            finish();
        }
    };
}
