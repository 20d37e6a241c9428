/*
 * RecyclerView that pauses Glide image requests while the list is dragged or flinging and resumes
 * them once scrolling stops. The scroll listener is added in init, which the two shorter
 * constructors reach by chaining to the three-argument one, so it is registered once per instance.
 */
package com.ixsara.educationfuture.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;

public class XRecyclerView extends RecyclerView {

   public XRecyclerView(Context context) {
      this(context, null);
   }

   public XRecyclerView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      init();
   }

   private void init() {
      addOnScrollListener(new GlideScrollListener());
   }

   /**
    * Non-static inner class, so getContext() below refers to the enclosing XRecyclerView.
    */
   public class GlideScrollListener extends OnScrollListener {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
         super.onScrolled(recyclerView, dx, dy);
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
         super.onScrollStateChanged(recyclerView, newState);
         // Dragging and settling both pause requests and idle resumes them, so images queued
         // during a fling start loading once it ends.
         switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
               // scrolling stopped
               try {
                  // Glide.with throws for a destroyed Activity; the catch keeps a late scroll
                  // callback from crashing the app.
                  if (getContext() != null) {
                     Glide.with(getContext()).resumeRequests();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
               break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
               // dragged by the user
               try {
                  if (getContext() != null){
                     Glide.with(getContext()).pauseRequests();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
               break;
            case RecyclerView.SCROLL_STATE_SETTLING:
               // still moving after a fling
               try {
                  if (getContext() != null){
                     Glide.with(getContext()).pauseRequests();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
               break;
            default:
               break;
         }
      }
   }
}
