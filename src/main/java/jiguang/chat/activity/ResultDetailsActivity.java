/*
 * Shows the details of one submitted result, taken from the intent: the author's avatar, name and
 * punch time, the text, and the attached files. Files of type "audio" go into a vertical list with
 * play buttons; every other file goes into a picture grid. Tapping a grid item opens an image
 * viewer or a video player, depending on the file type. Tapping a voice item plays it through the
 * shared VoicePlayer instance and animates its icon. onDestroy releases that player.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtalin.baselib.utils.ImageRequestOptions;
import com.galtalin.baselib.utils.voice.VoicePlayCallback;
import com.galtalin.baselib.utils.voice.VoicePlayer;
import com.galtalin.baselib.views.WhiteHeaderView;
import com.vondear.rxtool.i;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.adapter.PicAdapter;
import jiguang.chat.adapter.VoiceFileAdapter;
import jiguang.chat.decoration.SpacingItemDecoration;
import jiguang.chat.entity.FileInfo;
import jiguang.chat.entity.ResultData;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;
import jiguang.chat.view.MyGridView;
import jiguang.chat.view.RoundImageView;

/**
 * 成果详情页
 */

public class ResultDetailsActivity extends BaseActivity<Object> implements AdapterView.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R2.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R2.id.gv_pics)
    MyGridView gvPics;
    @BindView(R2.id.rcy_voice)
    RecyclerView rcyVoice;
    @BindView(R2.id.user_profile)
    RoundImageView userProfile;
    @BindView(R2.id.name)
    TextView name;
    @BindView(R2.id.time_of_duration)
    TextView timeOfDuration;
    @BindView(R2.id.content)
    TextView content;

    private ResultData.ResultDetailsData resultDetails;
    /**
     * Grid items: every file whose type is not "audio".
     */
    private List<FileInfo> picFiles = new ArrayList<>();
    /**
     * Voice list items: files whose type is exactly "audio".
     */
    private List<FileInfo> voiceFiles = new ArrayList<>();
    private List<FileInfo> otherFiles = new ArrayList<>();
    private PicAdapter picAdapter;
    private String title;
    private MediaPlayer mediaPlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_result_details;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        resultDetails = intent.getParcelableExtra("arguments_one");
        // The title extra becomes the header text, and is null if the extra is missing.
        title = intent.getStringExtra("arguments_three");
        headerView.setOnClickListener(R.id.header_left_btn, v -> finish())
                .setText(R.id.header_title, title);

        rcyVoice.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration itemDecoration = new SpacingItemDecoration(i.b(7.0F));
        rcyVoice.addItemDecoration(itemDecoration);
        gvPics.setOnItemClickListener(this);

        // Without result details, only the empty list, the grid listener and the header are set
        // up.
        if (null != resultDetails) {
            Glide.with(this).load(resultDetails.userHead)
                    .apply(ImageRequestOptions.sizedOptions(R.drawable.default_head, R.drawable.default_head, 0))
                    .into(userProfile);
            name.setText(resultDetails.userName);
            timeOfDuration.setText(resultDetails.punchTime);
            content.setText(resultDetails.content);

            List<FileInfo> fileList = resultDetails.fileList;
            if (null != fileList) {
                for (FileInfo file : fileList) {
                    String fileType = file.fileType;
                    // A null or unknown fileType fails this test, so such a file goes to the
                    // picture grid.
                    if ("audio".equals(fileType)) {
                        voiceFiles.add(file);
                    } else {
                        picFiles.add(file);
                    }
                }
                //设置显示图片每行数量
                if (picFiles.size() > 1) {
                    gvPics.setNumColumns(3);
                } else {
                    gvPics.setNumColumns(1);
                }
                // The adapters are created only when a file list exists. Without one the grid has
                // no adapter, so onItemClick, which reads picAdapter, is never reached.
                picAdapter = new PicAdapter(this, picFiles);
                gvPics.setAdapter(picAdapter);

                VoiceFileAdapter adapter = new VoiceFileAdapter(R.layout.uploaded_voice_item, voiceFiles);
                // Child-view clicks on voice items, such as the play button, are routed to
                // onItemChildClick.
                adapter.setOnItemChildClickListener(this);
                rcyVoice.setAdapter(adapter);
            }
        }

        if (null == mediaPlayer) {
            mediaPlayer = VoicePlayer.getInstance().getMediaPlayer();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The play icon is looked up from the clicked child view. It is animated when playback
        // starts, and it is the view reset by stopVoiceAnim when playback ends or fails.
        FileInfo f = (FileInfo) adapter.getItem(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.play_voice);
        // The file URL is resolved through ImageUrlHelper before it is given to the player.
        VoicePlayer.getInstance().play(this, ImageUrlHelper.resolveUrl(f.fileUrl), new VoicePlayCallback() {
            @Override
            public void onPlayStart(String path) {
                // A fresh animation drawable is loaded from the resource and started on each play.
                AnimationDrawable animationDrawable =
                        (AnimationDrawable) getResources().
                                getDrawable(R.drawable.play_voice_anim);
                imageView.setImageDrawable(animationDrawable);
                animationDrawable.start();
            }
            @Override
            public void onPlayComplete(String path, ImageView voiceIcon) {
                stopVoiceAnim(voiceIcon, imageView);
            }
            @Override
            public void onPlayError(String path, ImageView voiceIcon) {
                stopVoiceAnim(voiceIcon, imageView);
            }

        }, imageView);
    }

    /**
     * Stops voiceIcon's animation only if it currently holds an AnimationDrawable. It then sets
     * animView's resource again, which gives that view a drawable that has not been started.
     */
    private void stopVoiceAnim(ImageView voiceIcon, ImageView animView){
        Drawable drawable = voiceIcon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (null != animationDrawable) {
                animationDrawable.stop();
            }
        }
        animView.setImageResource(R.drawable.play_voice_anim);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens images in PhotoViewActivity with the resolved URL under "path", and starts videos
        // in CustomVideoPlayer. Any other file type does nothing.
        FileInfo file = picAdapter.getItem(position);
        String fileType = file.fileType;
        if ("image".equals(fileType)) {
            Intent intent = new Intent(this, PhotoViewActivity.class);
            intent.putExtra("path", ImageUrlHelper.resolveUrl(file.fileUrl));
            startActivity(intent);
        } else if ("video".equals(fileType)) {
            // The resolved URL is written back into the list item, so this FileInfo keeps the
            // resolved form afterwards.
            file.fileUrl = ImageUrlHelper.resolveUrl(file.fileUrl);
            CustomVideoPlayer.start(this, file);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared player when the screen closes.
        VoicePlayer.getInstance().release();
    }
}
