/*
 * Shows the results submitted for one clock-in task on one date, and lets the user open them,
 * comment on them, play their audio and delete their own comments. initView reads the task, group
 * and source details from the Intent and wires ClockInRecordAdapter's click callbacks to this
 * activity. It also starts two loaders: SpecifiedDateLoader fills the result list through this
 * activity's LoadCallback methods, while PunchDataPresenter fills the two counters through its own
 * anonymous callback. Audio plays through the shared VoicePlayer, and playVoice and stopVoiceAnim
 * drive the speaker icon. New comments come back from AddCommentActivity in onActivityResult, and
 * own comments are deleted through a DeleteCommentDialog that is created only once.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.route.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtalin.baselib.utils.voice.VoicePlayCallback;
import com.galtalin.baselib.utils.voice.VoicePlayer;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;
import com.vondear.rxtool.i;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.adapter.ClockInRecordAdapter;
import jiguang.chat.decoration.SpacingItemDecoration;
import jiguang.chat.entity.CommentResultData;
import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.DeleteCommentBean;
import jiguang.chat.entity.FileInfo;
import jiguang.chat.entity.PhotoBean;
import jiguang.chat.entity.PunchBean;
import jiguang.chat.entity.PunchData;
import jiguang.chat.entity.ResultData;
import jiguang.chat.entity.SpecifiedDateResultsBean;
import jiguang.chat.presenter.PunchDataPresenter;
import jiguang.chat.presenter.SpecifiedDateLoader;
import jiguang.chat.presenter.LoadCallback;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;
import jiguang.chat.utils.UserInfoHelper;
import jiguang.chat.view.DeleteCommentDialog;
import jiguang.chat.view.VoicePlayButton;

public class ClockInEveryDayActivity extends BaseActivity<SpecifiedDateLoader> implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener ,ClockInRecordAdapter.OnCommentChildItemClick,ClockInRecordAdapter.OnCommentItemClick,LoadCallback{

    @BindView(R2.id.header_view)
    WhiteHeaderView headerView;

    @BindView(R2.id.ll_check_statistic)
     LinearLayout llCheckStatistic;

    @BindView(R2.id.ll_punch_info)
    View llPunchInfo;
    @BindView(R2.id.loadingView)
    View loadingView;

    @BindView(R2.id.punch_user_num)
    TextView punchUserNum;

    @BindView(R2.id.rcy_record)
    RecyclerView rcyRecord;

    @BindView(R2.id.results_num)
    TextView resultsNum;

    /**
     * The adapter shows this view when the date has no results. It is inflated once in initView,
     * with its top bar hidden.
     */
    private View emptyView;

    private PunchBean.PunchDetails punchDetails;
    private String title,taskId;
    private String courseId,sourceType;
    private ClockInRecordAdapter recordAdapter;
    private MediaPlayer mediaPlayer;
    private PunchDataPresenter presenter;
    /**
     * Read from extra "arguments_seven"; true hides the clock-in counter block.
     */
    private boolean hidePunchInfo;
    private List<PhotoBean> photoList = new LinkedList<>();
    private DeleteCommentDialog deleteDialog;
    /**
     * Positions of the result item and of the comment being deleted. The dialog listener is built
     * once and reads these fields when deletion succeeds, so each click must refresh them before
     * the dialog is shown.
     */
    private int itemPosition;
    private int commentPosition;
    private UserInfoBean userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_clock_in_every_day;
    }

    @Override
    protected void initView() {
        Intent intent  = this.getIntent();
        // The title is also the date sent to SpecifiedDateLoader below, and it is passed on to
        // ResultDetailsActivity as well.
        title = intent.getStringExtra("arguments_one");
        taskId = intent.getStringExtra("arguments_two");
        courseId =  intent.getStringExtra("arguments_three");
        punchDetails = intent.getParcelableExtra("arguments_four");
        hidePunchInfo = intent.getBooleanExtra("arguments_seven",false);
        sourceType = intent.getStringExtra("arguments_eight");
        llPunchInfo.setVisibility(hidePunchInfo ? View.GONE:View.VISIBLE);
        headerView.setOnClickListener(R.id.header_left_btn, v -> {
            finish();
        }).setText(R.id.header_title,title);
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout2, null);
        TextView noContent = (TextView) emptyView.findViewById(R.id.no_content);
        emptyView.findViewById(R.id.top_bar).setVisibility(View.GONE);
        noContent.setText("暂无成果");

        rcyRecord.setHasFixedSize(true);
        rcyRecord.setLayoutManager(new LinearLayoutManager(this));
        SpacingItemDecoration decoration = new SpacingItemDecoration(i.b(0.5f));
        rcyRecord.addItemDecoration(decoration);

        // sourceType goes to the adapter too, and in OnCommentItemClick it decides whether
        // deletion is offered.
        recordAdapter = new ClockInRecordAdapter(R.layout.clock_in_result_item,sourceType);
        recordAdapter.setOnItemClickListener(this);
        recordAdapter.setOnItemChildClickListener(this);
        recordAdapter.setOnCommentChildItemClick(this);
        recordAdapter.setOnCommentItemClick(this);
        rcyRecord.setAdapter(recordAdapter);

        basePresenter = new SpecifiedDateLoader(this);
        basePresenter.setCallback(this);
        basePresenter.setGroupId(courseId);
        basePresenter.setPunchId(taskId);
        basePresenter.setDate(title);
        basePresenter.onStart2();

        // This second loader has its own callback, so its start and failure don't touch the
        // loading state shared by the list loader; only its success updates the two counters.
        presenter = new PunchDataPresenter(this);
        presenter.setCallback(new LoadCallback() {
            @Override
            public void onStartLoad() {

            }

            @Override
            public void onSuccess(Object data) {
               showPunchData((PunchData)data) ;
            }

            @Override
            public void onFailed(boolean showToast, String message) {

            }
        });
        presenter.setGroupId(courseId);
        presenter.setPunchId(taskId);
        presenter.onStart2();

        // Taken once from the VoicePlayer singleton. If it is null, the audio buttons in
        // onItemChildClick do nothing.
        mediaPlayer = VoicePlayer.getInstance().getMediaPlayer();
        UserInfoHelper userInfoHelper = UserInfoHelper.getInstance(this);
        userInfo = userInfoHelper.getUserInfo();

    }
    
    /**
     * Both counters come from the same response: tPunch fills the punch user count and tResult the
     * results count. Adding the empty string turns each number into text.
     */
    public void showPunchData(PunchData data){
        punchUserNum.setText(data.result.tPunch+"");
        resultsNum.setText(data.result.tResult+"");
    }

    /**
     * Opens the statistics page with the task details and group id taken from the Intent.
     */
    @OnClick({R2.id.ll_check_statistic})
    public void onViewClicked() {
        Intent intent = new Intent(this,PunchStatisticActivity.class);
        intent.putExtra("arguments_one",punchDetails);
        intent.putExtra("arguments_two",courseId);
        startActivity(intent);
    }

    @Override
    public void onStartLoad() {
        showLoading();
    }

    @Override
    public void onSuccess(Object data) {
        showResults((SpecifiedDateResultsBean)data);
    }

    public void showResults(SpecifiedDateResultsBean bean){
        showContent();
        List<ResultData.ResultDetailsData> datas = bean.result;
        // A null or empty result list is replaced by an empty list, so the adapter shows emptyView
        // instead of keeping the old items.
        if(datas == null || datas.isEmpty()){
            recordAdapter.setNewData(new LinkedList<>());
            recordAdapter.setEmptyView(this.emptyView);
        }else{
            recordAdapter.setNewData(datas);
        }
    }

    @Override
    public void onFailed(boolean showToast, String message) {
        // No error page is shown here; the list keeps whatever it already had.
        hideLoading();
        if (showToast) {
            ToastUtils.show(message);
        }
    }

    @Override
    protected void loadData() {
        basePresenter.onStart2();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this,ResultDetailsActivity.class);
        // Passes the clicked result and the page title to the details page.
        intent.putExtra("arguments_one",(ResultData.ResultDetailsData)adapter.getItem(position));
        intent.putExtra("arguments_three",this.title);
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ClockInRecordAdapter clockInRecordAdapter = (ClockInRecordAdapter)adapter;
        // The comment button sends the task id, the result id and the adapter position. The
        // position comes back in the result Intent so that onActivityResult knows which item to
        // update. The method then goes on to the audio check, which returns early for a position
        // with no audio.
        if(view.getId() == R.id.ll_go_comment){
            Intent intent = new Intent(this,AddCommentActivity.class);
            intent.putExtra("arguments_one",this.taskId);
            intent.putExtra("arguments_two",((ResultData.ResultDetailsData)clockInRecordAdapter.getItem(position)).resultId);
            intent.putExtra("arguments_three",position);
            startActivityForResult(intent, 512);
        }
        // The adapter's audio map holds each position's audio files. voice_play, voice_play1 and
        // voice_play2 play entries 0, 1 and 2, and each branch first checks that the list is long
        // enough.
        List<FileInfo> info = (List<FileInfo>) clockInRecordAdapter.getAudioMap().get(position);
        if(info == null || info.isEmpty() || mediaPlayer == null){
            return;
        }
        if(view.getId() == R.id.voice_play){
           this.playVoice(ImageUrlHelper.getFullUrl(info.get(0).fileUrl),view);
        }else if(view.getId() == R.id.voice_play1){
            if(info.size() < 2){
                return;
            }
            this.playVoice(ImageUrlHelper.getFullUrl(info.get(1).fileUrl),view);
        }else if(view.getId() == R.id.voice_play2){
            if(info.size() < 3){
                return;
            }
            this.playVoice(ImageUrlHelper.getFullUrl(info.get(2).fileUrl),view);
        }
    }

    private void playVoice(String voicePath,View view){
        // The button's first child is the speaker icon. It shows the animation when playback
        // starts and is reset when playback completes or fails.
        ImageView imageView = (ImageView) ((VoicePlayButton)view).getChildAt(0);
        VoicePlayer.getInstance().play(ClockInEveryDayActivity.this, voicePath,
                new VoicePlayCallback() {
                    @Override
                    public void onPlayStart(String filePath) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().
                                getDrawable(R.drawable.play_voice_anim);
                        imageView.setImageDrawable(animationDrawable);
                        animationDrawable.start();
                    }

                    @Override
                    public void onPlayComplete(String message, ImageView image) {
                        stopVoiceAnim(image);
                    }

                    @Override
                    public void onPlayError(String msg, ImageView image) {
                        stopVoiceAnim(image);
                    }
                }, imageView);
    }

    private void stopVoiceAnim(ImageView image){
        Drawable drawable = image.getDrawable();
        if(drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            if (animation != null) animation.stop();
        }
        // Puts the same drawable resource back without starting it, so the icon stays still until
        // the next play.
        image.setImageResource(R.drawable.play_voice_anim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is a singleton, so it is released here when this page is destroyed.
        VoicePlayer.getInstance().release();
    }

    @Override
    public void onCommentChildItemClick(View view, int pos, int childPos) {
        if(this.recordAdapter == null){
            return;
        }
        // A TextView tagged with a FileInfo list opens the photo viewer with download enabled.
        // Files whose fileId is "LOCAL_FILE" are marked as not from the server; all others are
        // marked as from the server.
        if (view.getId() == R.id.icon_link) {
            if (view instanceof TextView) {
                List<FileInfo> infoList = (List<FileInfo>)(view.getTag());
                // photoList is a field reused across clicks, so it is cleared before each rebuild.
                photoList.clear();
                for (FileInfo info:infoList){
                    PhotoBean bean = new PhotoBean();
                    if(!TextUtils.equals(info.fileId,"LOCAL_FILE")){
                        bean.setFromServer(true);
                    }
                    bean.setPath(info.fileUrl);
                    photoList.add(bean);
                }
                Router.getInstance().buildRequest("huanet://www.huanet.cn/lemon/photo_view").
                        withSerializable("path", (Serializable) photoList)
                        .withBoolean("isDownloadAvalibale", true).
                        navigate(this);
            }
        } else if(view instanceof VoicePlayButton){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                // The voice button carries its url in tag_one and a local flag in tag_two. Local
                // paths play as they are, and server paths go through ImageUrlHelper.getFullUrl
                // first.
                String url = (String) view.getTag(R.id.tag_one);
                Boolean isLocal = (Boolean) view.getTag(R.id.tag_two);
                playVoice(!isLocal?ImageUrlHelper.getFullUrl(url):url,view);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null || recordAdapter == null){
            return;
        }
        // The request code isn't checked: any result that has data is read as a new comment. The
        // comment is inserted at the head of the comment list of the item at the returned position
        // (0 by default), and only that row is redrawn.
        int pos = data.getIntExtra("arguments_one",0);
        CommentResultData resultData = data.getParcelableExtra("COMMENT_ITEM");
        ResultData.ResultDetailsData resultDetailsData = recordAdapter.getData().get(pos);
        resultDetailsData.commentList.add(0,resultData);
        recordAdapter.notifyItemChanged(pos);
    }

    @Override
    public void OnCommentItemClick(View view, int pos, int childPos) {
        // Deletion is offered only when the page was opened with source type ClassManager or
        // TeacherCourse.
        if(!TextUtils.equals("ClassManager", sourceType) &&
                !TextUtils.equals("TeacherCourse", sourceType)){
            return;
        }
        if(this.recordAdapter == null){
            return;
        }
        ResultData.ResultDetailsData resultDetailsData = recordAdapter.getData().get(pos);
        final List<CommentResultData> commentList = resultDetailsData.commentList;
        CommentResultData commentResultData = commentList.get(childPos);
        String commentId = commentResultData.commentId;
        //不可删除别人写的评论
        if(!TextUtils.equals(commentResultData.userId,userInfo.getUserId()) ){
            return;
        }
        // The request names the comment, the task and the result the comment belongs to.
        DeleteCommentBean deleteCommentBean = new DeleteCommentBean(commentId,this.taskId,resultDetailsData.resultId);
        this.commentPosition = childPos;
        this.itemPosition = pos;
        // The dialog and its listener are created only once. Later clicks bind the new comment,
        // but the dialog isn't shown again while it is already visible.
        if(deleteDialog == null){
            deleteDialog = new DeleteCommentDialog(this);
            deleteDialog.setOnLoadListener(new DeleteCommentDialog.setOnLoadListener() {
                @Override
                public void onStartLoad() {
                   loadingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(CommonBooleanRespones data) {
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.showError("删除成功");
                    // Removes the comment at the stored positions, which belong to the last
                    // comment bound to the dialog.
                    recordAdapter.getData().get(itemPosition).commentList.remove(commentPosition);
                    recordAdapter.notifyItemChanged(itemPosition);
                }

                @Override
                public void onFailed(boolean showToast, String message) {
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.show("删除失败");
                }
            });
            deleteDialog.bindData(deleteCommentBean).show();
        }else if(!deleteDialog.isShowing()){
            deleteDialog.bindData(deleteCommentBean).show();
        }
    }
}
