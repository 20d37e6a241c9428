package com.galtalin.baselib.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page header; screens look it up under this name or as a WhiteHeaderView.
 */
public class HeaderView extends WhiteHeaderView {

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
