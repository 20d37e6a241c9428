/*
 * Plays one local video. launch passes the file path as the videoPath extra, and initViews starts
 * playback in the VideoView with a MediaController attached, but only when that path names an
 * existing regular file; otherwise the view stays idle.
 */
package jiguang.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;

import jiguang.chat.R;

public class PlaySingleVideoActivity extends BaseActivity{

    private VideoView videoView;
    private MediaController mediaController;

    /**
     * The extra key set here must match the one read in initViews.
     */
    public static void launch(Context context, String path){
        Intent intent = new Intent(context, PlaySingleVideoActivity.class);
        intent.putExtra("videoPath", path);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        videoView = (VideoView) findViewById(R.id.play_video_vv);
        mediaController = new MediaController(this);

        Intent intent = getIntent();

        String path = intent.getStringExtra("videoPath");
        File file = new File(path);
        if(file.exists()){
            if(file.isFile()){
                videoView.setVideoPath(path);
                videoView.setMediaController(mediaController);
                mediaController.setMediaPlayer(videoView);
                videoView.start();
                // Both the previous and next listeners do nothing; setting them makes the
                // controller show those buttons.
                mediaController.setPrevNextListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_video;
    }
}
