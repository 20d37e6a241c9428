/*
 * Shrinks pages vertically only, to between 95% and 100% of their height. The scale is 1 -
 * |position|, floored at 0.95, so only pages within 0.05 of centre scale above the floor. Example:
 * at 0.02 the scale is 0.98; from 0.05 outward it stays at 0.95.
 */
package com.ixsara.educationfuture.view.mzbanner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleYTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        // position的取值范围是[-Infinity,Infinity]

        if (position < -1) { // 缩放页面设置为0.95

            view.setScaleY(0.95f);

        } else if (position <= 1) { // [-1, 1]

            float scaleFactor = Math.max(0.95f, 1 - Math.abs(position));
           view.setScaleY(scaleFactor);

        } else { // (1,+Infinity]

            view.setScaleY(0.95f);

        }
    }
}
