/*
 * Base for popup windows built from a layout: the constructor inflates getLayoutId(), makes it the
 * content view and hands it to bindViews, so subclasses wire their views during the base
 * constructor.
 */
package com.ixsara.educationfuture.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
   protected Context context;

   public BasePopupWindow(int width, int height, Context context) {
      super(width, height);
      this.context = context;
      initSize(width, height);
   }

   /**
    * Runs inside the base constructor, so subclass fields assigned in a subclass constructor still
    * hold their defaults while bindViews runs.
    */
   private void initSize(int width, int height) {
      View contentView = inflateContentView();
      bindViews(contentView);
      setWidth(width);
      setHeight(height);
   }

   private View inflateContentView() {
      // Needs context, which is why the constructor assigns it before calling initSize.
      View contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
      setContentView(contentView);
      return contentView;
   }

   public abstract int getLayoutId();

   public abstract void bindViews(View contentView);
}
