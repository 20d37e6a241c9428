/*
 * Plays one class video file in a native-type player with a titled controller and lets the host
 * switch to another file. newInstance stores the item in the arguments and initViews reads it
 * back. initData loads that item's url and title, then starts playback only if the player is idle.
 * playItem releases the current playback, loads the new file on the same player and controller,
 * and starts again, so initData must have run before it is called.
 */
package jiguang.chat.activity.fragment;

import android.os.Bundle;

import butterknife.BindView;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.entity.ClassFileBean;

public class VideoPlayerFragment extends FragmentBaseV4Loading {

    @BindView(R2.id.nice_video_player)
    NiceVideoPlayer niceVideoPlayer;
    private ClassFileBean.ClassFileBeanItem currentItem;
    private TxVideoPlayerController playerController;

    public static VideoPlayerFragment newInstance(ClassFileBean.ClassFileBeanItem currentItem) {
        Bundle args = new Bundle();
        args.putParcelable("arguments_one", currentItem);
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        currentItem = getArguments().getParcelable("arguments_one");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_custom_player;
    }

    @Override
    protected void initData() {
        niceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        niceVideoPlayer.setUp(currentItem.fileUrl, null);
        playerController = new TxVideoPlayerController(getActivity());
        playerController.setTitle(currentItem.fileName);
        niceVideoPlayer.setController(playerController);
        // The idle check keeps a player that has already left the idle state from being started a
        // second time.
        if (niceVideoPlayer.isIdle()) {
            niceVideoPlayer.start();
        }
    }

    public void playItem(ClassFileBean.ClassFileBeanItem item) {
        // Releasing first stops the old playback so the new url can be set up on the same player.
        niceVideoPlayer.release();
        niceVideoPlayer.setUp(item.fileUrl, null);
        playerController.setTitle(item.fileName);
        niceVideoPlayer.start();
    }

    @Override
    protected void lazyLoad() {
    }
}
