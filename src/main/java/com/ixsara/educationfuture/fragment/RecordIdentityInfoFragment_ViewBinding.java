/*
 * Binds the RecordIdentityInfoFragment layout into the fragment's @BindView fields and routes four
 * clicks to its handlers: the gender row, the relationship row, the back button and the next-step
 * button. The constructor throws IllegalStateException if any listed ID is missing. unbind() nulls
 * the fragment's fields, removes the four listeners and throws if it is called twice.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

public class RecordIdentityInfoFragment_ViewBinding implements Unbinder {
  private RecordIdentityInfoFragment target;

  /**
   * These four fields keep the clickable views so their listeners can be removed after the
   * fragment's fields are nulled.
   */
  private View viewChooseGender;

  private View viewRelationshipWithKid;

  private View viewBack;

  private View viewNextStep;

  @UiThread
  public RecordIdentityInfoFragment_ViewBinding(final RecordIdentityInfoFragment target,
      View source) {
    this.target = target;

    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
    target.etConfirmPsd = Utils.findRequiredViewAsType(source, R.id.et_confirm_psd, "field 'etConfirmPsd'", EditText.class);
    View view;
    // Each clickable view is found once, cast for the fragment's field, and kept for unbinding;
    // its listener calls the named handler without passing the view.
    view = Utils.findRequiredView(source, R.id.ll_choose_gender, "field 'llChooseGender' and method 'onLlChooseGenderClicked'");
    target.llChooseGender = Utils.castView(view, R.id.ll_choose_gender, "field 'llChooseGender'", LinearLayout.class);
    this.viewChooseGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLlChooseGenderClicked();
      }
    });
    target.page_idex = Utils.findRequiredViewAsType(source, R.id.page_idex, "field 'page_idex'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_relationship_with_kid, "field 'llRelationshipWithKid' and method 'onLlRelationshipWithKidClicked'");
    target.llRelationshipWithKid = Utils.castView(view, R.id.ll_relationship_with_kid, "field 'llRelationshipWithKid'", LinearLayout.class);
    this.viewRelationshipWithKid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLlRelationshipWithKidClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onFlBackClicked'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    this.viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFlBackClicked();
      }
    });
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.tvRelationship = Utils.findRequiredViewAsType(source, R.id.tv_relationship, "field 'tvRelationship'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // next_step has no field on the fragment, so viewNextStep is the only reference used to detach
    // its listener; if the ID is missing, the error text names only the method.
    view = Utils.findRequiredView(source, R.id.next_step, "method 'onNextStepClicked'");
    this.viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextStepClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before anything else makes a second call throw instead of dereferencing
    // views that were already nulled.
    RecordIdentityInfoFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvPage = null;
    target.etName = null;
    target.etPsd = null;
    target.etConfirmPsd = null;
    target.llChooseGender = null;
    target.page_idex = null;
    target.llRelationshipWithKid = null;
    target.flBack = null;
    target.tvGender = null;
    target.tvRelationship = null;
    target.tv_title = null;

    // Listeners are detached so that the views, which may outlive this binding, stop holding the
    // fragment through the anonymous listeners.
    this.viewChooseGender.setOnClickListener(null);
    this.viewChooseGender = null;
    this.viewRelationshipWithKid.setOnClickListener(null);
    this.viewRelationshipWithKid = null;
    this.viewBack.setOnClickListener(null);
    this.viewBack = null;
    this.viewNextStep.setOnClickListener(null);
    this.viewNextStep = null;
  }
}
