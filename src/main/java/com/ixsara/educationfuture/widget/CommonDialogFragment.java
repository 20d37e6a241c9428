/*
 * Two-button confirmation dialog built as a framework DialogFragment. Its title, button labels and
 * an optional tip text are passed through the arguments bundle, which newInstance fills.
 * onCreateView reads the bundle back into fields, fills the views and wires the buttons. Confirm
 * reports to the listener and then closes the dialog; cancel only closes it.
 */
package com.ixsara.educationfuture.widget;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixsara.educationfuture.R;

public class CommonDialogFragment extends DialogFragment {

    /**
     * Public and settable directly or through setListener. A null listener just skips the confirm
     * callback.
     */
    public OnConfirmListener listener;
    private TextView confirmTv;
    private TextView cancelTv;
    private TextView needCoinsTv;
    private TextView chargeTipsTv;

    private String title, leftText, rightText, tips;

    /**
     * Values are stored in arguments rather than fields so they are still there when the framework
     * recreates the fragment.
     */
    public static CommonDialogFragment newInstance(String title, String left, String right,String tips) {
        CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("left", left);
        bundle.putString("right", right);
        bundle.putString("tips", tips);
        commonDialogFragment.setArguments(bundle);
        return commonDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested here, before the inflated view becomes the
        // dialog's content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets only the inflated layout's own shape show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final View rootView = inflater.inflate(R.layout.common_dialog_fragment, container, false);
        title = getArguments().getString("title");
        leftText = getArguments().getString("left");
        rightText = getArguments().getString("right");
        tips = getArguments().getString("tips");
        confirmTv = (TextView) rootView.findViewById(R.id.tv_confirm);
        cancelTv = (TextView) rootView.findViewById(R.id.tv_cancel);
        needCoinsTv = (TextView) rootView.findViewById(R.id.need_coins_tv);
        chargeTipsTv = (TextView) rootView.findViewById(R.id.charge_tips);
        // The tip view is only shown when tips is non-empty. Otherwise it keeps the visibility set
        // in the layout.
        if (!TextUtils.isEmpty(tips)) {
            chargeTipsTv.setVisibility(View.VISIBLE);
            chargeTipsTv.setText(tips);
        }
        cancelTv.setText(leftText);
        confirmTv.setText(rightText);
        needCoinsTv.setText(title);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Confirm always reports false.
                    listener.onConfirm(false);
                }
                getDialog().dismiss();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without calling the listener.
                getDialog().dismiss();
            }
        });
        return rootView;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener{
        public void onConfirm(boolean hasDoubt);
    }

}
