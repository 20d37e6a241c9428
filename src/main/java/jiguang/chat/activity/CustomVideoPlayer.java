/*
 * Plays one video full screen in a NiceVideoPlayer. start() puts a FileInfo into the Intent under
 * "FILE", and onCreate reads it back, loads its fileUrl, uses its fileName as the title of a
 * TxVideoPlayerController, and starts playback if the player is idle.
 */
package jiguang.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.galtalin.baselib.utils.StatusBarUtils;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.e;

import jiguang.chat.R;
import jiguang.chat.entity.FileInfo;

public class CustomVideoPlayer  extends AppCompatActivity {
    private NiceVideoPlayer player;

    public static void start(Context context, FileInfo fileInfo) {
        Intent intent = new Intent(context, CustomVideoPlayer.class);
        intent.putExtra("FILE", fileInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentStatusBar(this);
        setContentView(R.layout.acitivity_custom_player);
        Intent intent = this.getIntent();
        // onCreate expects start() or an equivalent Intent to supply this extra; its fields are
        // read without a null check.
        FileInfo fileInfo = intent.getParcelableExtra("FILE");
        player = (NiceVideoPlayer)findViewById(R.id.nice_video_player);
        player.setPlayerType(222);
        player.setUp(fileInfo.fileUrl, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(fileInfo.fileName);
        player.setController(controller);
        if(player.isIdle()){
            player.start();
        }
    }

    @Override
    public void onBackPressed() {
        // When e.a().c() returns true, the back press is consumed and the activity stays open.
        if (e.a().c()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // e.a().b() is called every time the activity stops.
        e.a().b();
    }
}
