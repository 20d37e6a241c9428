package com.ixsara.educationfuture.view.mzbanner.holder;

/**
 * 调用者实现该接口，返回自定义的BannerHolder对象
 */
public interface HolderCreator<VH extends BannerHolder> {
    /** 创建VH实例，用于生成View */
    VH createViewHolder();
}
