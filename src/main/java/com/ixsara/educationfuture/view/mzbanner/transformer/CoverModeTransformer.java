/*
 * Scales and slides ViewPager pages into a cover-flow look, where the centred page is full size
 * and its neighbours shrink and tuck in behind it. On the first calls it works out and caches two
 * values: the left padding as a share of the content width, and the page width. Each later call
 * shifts the raw position by that padding share, so 0 means "centred in the padded area". It then
 * picks a scale and a translation for the page from that shifted position.
 */
package com.ixsara.educationfuture.view.mzbanner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CoverModeTransformer implements ViewPager.PageTransformer {

    private ViewPager viewPager;

    /**
     * Set once from pageWidth. With the default scales 0.9 and 1 and a 1000 px page, this is (2 -
     * 1 - 0.9) * 1000 / 2 = 50 px.
     */
    private float translationOffset = 0f; //translation 偏移量

    private float pageWidth=0; // page 宽度

    private float paddingRatio = 0;

    private float maxScale = 1f; //最大缩放比例

    private int pageMargin; //page 间 margin

    private float minScale = 0.9f;

    public CoverModeTransformer(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void transformPage(View page, float position) {
        //position < -1 表示该 page 处于屏幕左侧以外的位置
        //position > 1 表示该 page 处于屏幕右侧以外的位置
        float absolutePos; //扣除左侧 padding 所占比例后的 position
        float rect;

        // The ratio is cached, but a zero value is treated as "not yet computed". With no left
        // padding it stays 0 and is recomputed on every call. Example: padding of 100 on each side
        // and a measured width of 1200 gives 100 / 1000 = 0.1.
        if (paddingRatio == 0) {
            float paddingLeft = viewPager.getPaddingLeft();
            float paddingRight = viewPager.getPaddingRight();
            paddingRatio = paddingLeft / (viewPager.getMeasuredWidth() - paddingLeft - paddingRight);
        }
        // With the 0.1 ratio, a raw position of 0.1 becomes 0, so the page sitting just after the
        // left padding counts as the centre page.
        absolutePos = position - paddingRatio;

        if (pageWidth == 0) {
            pageWidth = page.getWidth();
            translationOffset = (2f - maxScale - minScale) * pageWidth / 2f;
        }

        // Pages fully off to the left sit at the minimum scale, pushed right by the offset plus
        // the margin so they hide behind the next page.
        if (absolutePos <= -1f) {

            //左侧以外 page 的 x 轴偏移量
            page.setTranslationX(translationOffset + pageMargin);
            page.setScaleX(minScale); //重置 scaleX 为 minScale
            page.setScaleY(minScale); //重置 scaleY 为 minScale

         } else if (absolutePos <= 1d) { // [-1,1]

            //先计算缩放的具体数值
            rect = (maxScale - minScale) * Math.abs(1f - Math.abs(absolutePos));

            //中间页左移偏移量
            float translationX = -translationOffset * absolutePos ;

            // Inside [-1, 1] the margin share grows linearly from 0 at ±0.5 to the full pageMargin
            // at ±1. Example: at -0.75 it is pageMargin * 0.25 / 0.5, which is half the margin.
            if (absolutePos <= -0.5) {
                //(-1,-0.5] 区间：按与 -0.5 的距离比例叠加 pageMargin 偏移
                translationX += (pageMargin * Math.abs(Math.abs( absolutePos ) - 0.5f) / 0.5f);
                page.setTranslationX( translationX );
            } else if (absolutePos <= 0) {
                //(-0.5,0] 区间：只做正常偏移
                page.setTranslationX( translationX );
            } else if (absolutePos >= 0.5) {
                //[0.5,1] 区间：按与 0.5 的距离比例减去 pageMargin 偏移
                translationX -= ( pageMargin * Math.abs(Math.abs( absolutePos ) - 0.5f) / 0.5f);
                page.setTranslationX( translationX);
            } else { //（0,0.5）
                page.setTranslationX(translationX);
            }

            // rect is 0.1 * (1 - |pos|) with the defaults, so scale is 1.0 at pos 0, 0.95 at ±0.5
            // and 0.9 at ±1. This matches the outer branches, so there is no jump at the edges.
            page.setScaleX(minScale  + rect);
            page.setScaleY(minScale  + rect);

        }
        else{
            // Mirror of the left-hand case: pages beyond +1 are shifted left by the offset and the
            // margin.
            page.setScaleX(minScale);
            page.setScaleY(minScale);
            page.setTranslationX(-translationOffset - pageMargin);
        }
    }
}
