/*
 * Converts dp to pixels and builds layout params whose size is derived from a given width. init
 * creates one instance, and its constructor caches the display metrics in a static field that
 * getScreenWidth and dp2px read. createCardLayoutParams calls init itself before sizing a card,
 * while createLayoutParams works only from its arguments.
 */
package com.ixsara.educationfuture.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixsara.educationfuture.R;

/**
 * Holds display metrics from the first context passed to init. The static helpers read
 * those cached metrics.
 */
public class ScreenUtils {

	private static ScreenUtils instance;
    /**
     * Holds the application context rather than the one passed in, so the singleton does not keep
     * an activity alive.
     */
    private Context context;
    private static DisplayMetrics displayMetrics;

    // 1.定义一个私有构造方法
    private ScreenUtils(Context context) {
        super();
        this.context = context.getApplicationContext();
        // displayMetrics is static and set only once, so later instances keep the first metrics.
        // Until init has run, getScreenWidth and dp2px return 0.
        if (displayMetrics == null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    // 2.提供了一个供外部访问本类的静态方法，可以直接访问
    public static ScreenUtils init(Context context) {
        if (instance == null) {
            instance = new ScreenUtils(context);
        }
        return instance;
    }

    // 获取屏幕宽
    public static int getScreenWidth() {
        if (displayMetrics != null) {
            return displayMetrics.widthPixels;
        }
        return 0;
    }

    // dp转像素，px
    public static int dp2px(float dp) {
        if (displayMetrics != null) {
            // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
            // density 2.75 is 27.5, plus 0.5 gives 28.
            return (int) (dp * displayMetrics.density + 0.5f);
        }
        return 0;
    }

    /** 创建不同的布局参数 */
    public static ViewGroup.LayoutParams createLayoutParams(Context ct,
                                                  final int paramsType, float height, float widthPercent, int screenWidth) {
        ViewGroup.LayoutParams lp = null;
        // height is a ratio of the computed width, not pixels: widthPercent 0.5 of 1000 gives
        // width 500, and height 0.9 then gives 450. paramsType 0 to 3 pick LinearLayout,
        // RelativeLayout, plain ViewGroup and FrameLayout params; any other value returns null.
        float width = widthPercent * screenWidth;
        height = height * width;
        switch (paramsType) {
            case 0:
                lp = new LinearLayout.LayoutParams((int) width, (int) height);
                break;
            case 1:
                lp = new RelativeLayout.LayoutParams((int) width, (int) height);
                break;
            case 2:
                lp = new ViewGroup.LayoutParams((int) width, (int) height);
                break;
            case 3:
                lp = new FrameLayout.LayoutParams((int) width, (int) height);
                break;
        }
        return lp;
    }

    public static ViewGroup.LayoutParams createCardLayoutParams(int screenWidth, int cardType, Context context) {
        // The usable width is the screen width less the m20dp dimension; type 1 takes all of it
        // with height 0.6 of the width, type 2 half and type 3 or any other value a third, both
        // with height 0.9 of the card width. With 1080 and a 60 px margin, type 2 gives 510 by
        // 459.
        int width = screenWidth - context.getResources().getDimensionPixelSize(R.dimen.m20dp);
        switch (cardType) {
            case 1:
                // Every branch asks for RelativeLayout params; calling init here also caches the
                // display metrics if nothing has done so yet.
                return ScreenUtils.init(context)
                        .createLayoutParams(context,
                                1, 0.6f, 1, width);
            case 2:
                return ScreenUtils.init(context)
                        .createLayoutParams(context,
                                1, 0.9f, 0.5f, width);
            case 3:
                return ScreenUtils.init(context)
                        .createLayoutParams(context,
                                1, 0.9f, 0.3333f, width);
            default:
                return ScreenUtils.init(context)
                        .createLayoutParams(context,
                                1, 0.9f, 0.3333f, width);
        }
    }
}
