/*
 * Fills UserDetailsActivity's bound view fields from its layout and wires three clickable views.
 * The constructor finds each required id, checks its type and assigns the field. For the mobile
 * row, send button and call button it also keeps its own view reference and installs a debouncing
 * listener that calls onViewClicked, onTvSendClicked or onCallPhoneClicked. unbind nulls every
 * assigned field and detaches those three listeners, and it throws if the bindings were already
 * cleared. The activity's fields are usable only between this constructor and unbind.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.WhiteHeaderView;

import jiguang.chat.view.RoundImageView;

public class UserDetailsActivity_ViewBinding implements Unbinder {
  private UserDetailsActivity target;

  private View moblieView;

  private View sendView;

  private View callPhoneView;

  @UiThread
  public UserDetailsActivity_ViewBinding(final UserDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted field description when the id is absent or the view is not of the
    // expected class.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", RoundImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.llSex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
    target.tvOrg = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'tvOrg'", TextView.class);
    target.tvDept = Utils.findRequiredViewAsType(source, R.id.tv_dept, "field 'tvDept'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    // For views that are both fields and click targets, the view is found once and then cast, so
    // the field and the listener share the same instance.
    view = Utils.findRequiredView(source, R.id.ll_moblie, "field 'llMoblie' and method 'onViewClicked'");
    target.llMoblie = Utils.castView(view, R.id.ll_moblie, "field 'llMoblie'", LinearLayout.class);
    // A separate reference is kept because unbind nulls target.llMoblie but still needs the view
    // to detach its listener.
    moblieView = view;
    // Debouncing collapses rapid repeat taps on the row, so one burst opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onTvSendClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvSendClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_phone, "field 'callPhone' and method 'onCallPhoneClicked'");
    target.callPhone = Utils.castView(view, R.id.call_phone, "field 'callPhone'", TextView.class);
    callPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallPhoneClicked();
      }
    });
    // The loading overlay is only assigned; it gets no click listener.
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is nulled, and a null target means
    // unbind already ran.
    UserDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views of the destroyed layout.
    target.headerView = null;
    target.ivHeader = null;
    target.tvName = null;
    target.ivGender = null;
    target.tvGender = null;
    target.llSex = null;
    target.tvOrg = null;
    target.tvDept = null;
    target.tvMobile = null;
    target.llMoblie = null;
    target.tvSign = null;
    target.tvSend = null;
    target.callPhone = null;
    target.flLoading = null;

    // Detaching matters because each listener captures target and would otherwise keep calling
    // into it.
    moblieView.setOnClickListener(null);
    moblieView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    callPhoneView.setOnClickListener(null);
    callPhoneView = null;
  }
}
