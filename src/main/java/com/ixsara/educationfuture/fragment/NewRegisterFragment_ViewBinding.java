/*
 * Connects the fields of NewRegisterFragment to views of its inflated layout and routes clicks on
 * the code button, Next and close to the fragment's handlers. The constructor runs against the
 * root view after inflation. unbind may be called only once; afterwards the fragment's view fields
 * are null, which is the case that the null check on tvGetCaptcha in onTick guards against.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

public class NewRegisterFragment_ViewBinding implements Unbinder {
    private NewRegisterFragment target;

    private View viewCloseBtn;
    private View viewGetCaptcha;
    private View viewNextStep;

    @UiThread
    public NewRegisterFragment_ViewBinding(final NewRegisterFragment target, View source) {
        this.target = target;

        View view;
        target.loginPhoneNumber = Utils.findRequiredViewAsType(source, R.id.login_phone_number, "field 'loginPhoneNumber'", EditText.class);
        target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'tvGetCaptcha' and method 'onViewClicked'");
        target.tvGetCaptcha = Utils.castView(view, R.id.tv_get_captcha, "field 'tvGetCaptcha'", TextView.class);
        viewGetCaptcha = view;
        // The debouncing listener ignores clicks that arrive in quick succession after one has
        // been handled.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        target.tickMark = Utils.findRequiredViewAsType(source, R.id.tick_mark, "field 'tickMark'", CheckBox.class);
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'tvNotice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.next_step, "field 'tvNextStep' and method 'onNextStepClicked'");
        target.tvNextStep = Utils.castView(view, R.id.next_step, "field 'tvNextStep'", TextView.class);
        viewNextStep = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onNextStepClicked();
                    }
                });
        // Close has no field; only its view is kept, so that its listener can be removed on
        // unbind.
        view = Utils.findRequiredView(source, R.id.close_btn, "method 'onViewClicked'");
        viewCloseBtn = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onViewClicked(v);
                    }
                });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewRegisterFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginPhoneNumber = null;
        target.etCaptcha = null;
        target.tvGetCaptcha = null;
        target.tickMark = null;
        target.tvNotice = null;
        target.tvNextStep = null;

        // Listeners are removed so that these views no longer call into the fragment.
        viewGetCaptcha.setOnClickListener(null);
        viewGetCaptcha = null;
        viewNextStep.setOnClickListener(null);
        viewNextStep = null;
        viewCloseBtn.setOnClickListener(null);
        viewCloseBtn = null;
    }
}
