package com.ixsara.educationfuture.view.mzbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * 所有Banner页面内容通用的ViewHolder
 */
public interface BannerHolder<T> {

    /** 创建View */
    View createView(Context context);
    /** 绑定数据、刷新Holder状态,调用者一般实现该方法 */
    void onBind(Context context, int position, T data);
}
