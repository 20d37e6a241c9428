/*
 * ViewPager whose touch interception can be toggled, off by default.
 */
package com.ixsara.educationfuture.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

@SuppressWarnings("AliDeprecation")
public class ViewPagerSlide extends ViewPager {

   private boolean isSlide = false;

   public ViewPagerSlide(Context context) {
      super(context);
   }

   public ViewPagerSlide(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public void setSlide(boolean isSlide) {
      this.isSlide = isSlide;
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      // super is never called: true makes the pager claim every touch from its children, and false
      // always leaves touches to them.
      return isSlide;
   }
}
