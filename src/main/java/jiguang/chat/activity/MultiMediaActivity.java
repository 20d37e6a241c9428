/*
 * Shows a list of class files one at a time, switching a single container between a video player
 * fragment and an image browse fragment by file type. initData reads the list and start index from
 * the launching intent, installs a swipe listener on the touch overlay and shows the first file.
 * Horizontal swipes call moveToLeft or moveToRight, which bound-check currentIndex and pass the
 * new item to showFile. showFile builds each fragment at most once, then hides the other one and
 * reuses the matching one for later items.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.galtalin.baselib.views.ToastUtils;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.activity.fragment.BrowseFragment;
import jiguang.chat.activity.fragment.VideoPlayerFragment;
import jiguang.chat.entity.ClassFileBean;
import jiguang.chat.entity.PhotoBean;

/**
 * 多媒体查看类
 */
public class MultiMediaActivity extends BaseFragmentActivity {

    //获取Frame Vies
    @BindView(R2.id.container)
    FrameLayout container;
    @BindView(R2.id.touch_view)
    FrameLayout touchView;

    /**
     * Created lazily on the first item of its kind and reused afterwards.
     */
    private VideoPlayerFragment videoFragment;
    private BrowseFragment browseFragment;

    //其他变量
    PhotoBean photoBean = new PhotoBean();
    /**
     * Files in display order; currentIndex points into it.
     */
    private List<ClassFileBean.ClassFileBeanItem> fileList;
    private int currentIndex;
    private float downX; // 获取手指按下时的坐标
    private float downY;
    private float upX; // 获取手指弹起时的坐标
    private float upY;

    //get layout id
    @Override
    protected int getLayoutId() {
        return R.layout.container;
    }

    @Override
    protected void preInit() {
        setContentEnabled(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // touchView is dereferenced in initData, so its binding must be in place once
        // super.onCreate returns.
        initData();
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        Intent intent = getIntent();
        fileList = intent.getParcelableArrayListExtra("arguments_one");
        // Starts at the first file when no index extra was sent.
        currentIndex = intent.getIntExtra("arguments_two", 0);
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        upY = event.getY();
                        // Only the horizontal distance counts, and it must exceed 25 pixels: down
                        // at 100 and up at 140 gives +40 and moves to the next file, while up at
                        // 80 gives -20 and does nothing.
                        if (upX - downX > 0 && (Math.abs(upX - downX) > 25)) {
                            //向右滑动
                            moveToRight();
                        } else if (upX - downX < 0 && (Math.abs(upX - downX) > 25)) {
                            //向左滑动
                            moveToLeft();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        upX = event.getX();
                        upY = event.getY();
                        break;
                    default:
                        break;
                }
                // Returning true also for ACTION_DOWN keeps the later move and up events of the
                // gesture coming to this listener.
                return true;
            }
        });
        showFile(fileList.get(currentIndex));
    }

    /**
     * 翻到左
     */
    private void moveToLeft() {
        Log.e(className, "moveToLeft: ");
        if (fileList == null) {
            return;
        }
        // At index 0 a toast is shown and the index stays unchanged.
        if (currentIndex <= 0) {
            ToastUtils.show("已是第一个文件");
        } else {
            currentIndex--;
            showFile(fileList.get(currentIndex));
        }

    }

    /**
     * 显示例如图片,例如 视频的功能选择
     *
     * @param item
     */
    private void showFile(ClassFileBean.ClassFileBeanItem item) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Any file type other than exactly "video", including null, is shown as an image.
        if (TextUtils.equals(item.fileType, "video")) {
            if (videoFragment == null) {
                videoFragment = VideoPlayerFragment.newInstance(item);
                transaction.add(R.id.container,videoFragment);
            } else {
                if (browseFragment != null) {
                    transaction.hide(browseFragment);
                }
                transaction.show(videoFragment);
                videoFragment.playItem(item);
            }
        } else {
            if (browseFragment == null) {
                if (videoFragment != null) {
                    transaction.hide(videoFragment);
                }
                // The first image is passed through photoBean at creation; later images go through
                // loadImage instead.
                photoBean.setPath(item.fileUrl);
                browseFragment = BrowseFragment.newInstance(photoBean);
                transaction.add(R.id.container, browseFragment);
            } else {
                if (videoFragment != null) {
                    transaction.hide(videoFragment);
                }
                transaction.show(browseFragment);
                browseFragment.loadImage(item.fileUrl);
            }

        }
        // Commits even after the activity state has been saved, so this change can be lost if the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 翻到右面
     */
    private void moveToRight() {
        Log.e(className, "moveToRight: ");
        if (fileList == null) {
            return;
        }
        // With 3 files the last index is 2, so a swipe at index 2 only shows the toast.
        if (currentIndex == fileList.size() - 1) {
            ToastUtils.show("已是最后一个文件");
        } else {
            currentIndex++;
            showFile(fileList.get(currentIndex));
        }
    }

}
