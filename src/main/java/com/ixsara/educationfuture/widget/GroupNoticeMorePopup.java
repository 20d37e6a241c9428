/*
 * Popup menu for one group notice with edit and delete actions. Delete goes through a
 * NoticeDeletePresenter created on first use, whose callback reports to the caller through
 * OnActionResultListener with the stored position or -1. Edit starts EditNoticeActivity with the
 * notice, its position and the manage flag. setData and setPosition must be called before a tap,
 * since both actions read noticeData and position.
 */
package com.ixsara.educationfuture.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.EditNoticeActivity;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.bean.GroupNoticeBean;
import com.ixsara.educationfuture.presenter.NoticeDeletePresenter;

public class GroupNoticeMorePopup extends BasePopupWindow implements View.OnClickListener, NoticeDeletePresenter.OnNoticeDeletedListener {

   private GroupNoticeBean.DataBean noticeData;
   private NoticeDeletePresenter presenter;
   private OnActionResultListener listener;
   private int position;
   private boolean canManage;

   /**
    * canManage is assigned after the base constructor has already run bindViews, so it is only
    * read later, when a button is tapped.
    */
   public GroupNoticeMorePopup(int width, int height, Context context, boolean canManage) {
      super(width, height, context);
      this.canManage = canManage;
   }

   public void setData(Object data) {
      // data must be a GroupNoticeBean.DataBean; any other type throws ClassCastException here.
      noticeData = (GroupNoticeBean.DataBean) data;
   }

   @Override
   public void bindViews(View contentView) {
      contentView.findViewById(R.id.tv_edit).setOnClickListener(this);
      contentView.findViewById(R.id.tv_delete).setOnClickListener(this);
   }

   public void showAt(View anchor) {
      this.setOutsideTouchable(true);
      // The gravity overload of showAsDropDown exists only from KitKat, so older devices fall back
      // to the plain anchor drop-down.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         showAsDropDown(anchor, 0, 0, Gravity.RIGHT);
      } else {
         showAsDropDown(anchor, 0, 0);
      }
   }

   @Override
   public void onClick(View v) {
      if (v.getId() == R.id.tv_delete) {
         // The presenter is built once and reused; the id is set on every tap so each delete
         // targets the notice currently held.
         if (presenter == null) {
            presenter = new NoticeDeletePresenter(context, canManage);
            presenter.setListener(this);
         }
         presenter.setId(noticeData.id);
         presenter.deleteNotice();
      } else if (v.getId() == R.id.tv_edit) {
         Intent intent = new Intent(context, EditNoticeActivity.class);
         intent.putExtra("arguments_four", position);
         intent.putExtra("arguments_two", noticeData);
         intent.putExtra("arguments_three", canManage);
         context.startActivity(intent);
      }
      // Both actions close the popup; the delete outcome is reported through onNoticeDeleted, not
      // here.
      dismiss();
   }

   @Override
   public void onNoticeDeleted(BaseResponse2 result) {
      if (result == null) {
         if (listener != null) {
            listener.onResult(-1);
         }
         return;
      }
      if (result != null && listener != null) {
         if (result.sign) {
            listener.onResult(position);
         } else {
            listener.onResult(-1);
         }
      }
   }

   public void setPosition(int position) {
      this.position = position;
   }

   public void setListener(OnActionResultListener listener) {
      this.listener = listener;
   }

   @Override
   public int getLayoutId() {
      return R.layout.dialog_edit_more;
   }

   /**
    * Receives the affected notice's position, or -1 when the delete failed.
    */
   public interface OnActionResultListener {

      void onResult(int position);
   }
}
