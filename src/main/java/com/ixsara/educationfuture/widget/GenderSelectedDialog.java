/*
 * Centred picker with three gender buttons, each of which sends a code string to the listener
 * given at construction and then closes the dialog. Tapping outside the dialog closes it without
 * calling the listener.
 */
package com.ixsara.educationfuture.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ixsara.educationfuture.R;

public class GenderSelectedDialog extends Dialog implements View.OnClickListener {

	private Button manBtn, womanBtn, otherBtn ;
	/**
	 * Called without a null check on every button tap, so the constructor argument must be
	 * non-null.
	 */
	private OnGenderSelectedListener listener;

	public GenderSelectedDialog(Context context, OnGenderSelectedListener listener) {
		super(context, R.style.Theme_dialog);
		setContentView(R.layout.dialog_gender_selected);
		this.listener = listener;
		initDialog();
		Window w=getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.gravity=Gravity.CENTER;
		w.setAttributes(lp);
		setCanceledOnTouchOutside(true);
	}

	private void initDialog() {
		manBtn = (Button) findViewById(R.id.selected_man_btn);
		womanBtn = (Button) findViewById(R.id.selected_woman_btn);
		otherBtn = (Button) findViewById(R.id.selected_secrecy_btn);

		manBtn.setOnClickListener(this);
		womanBtn.setOnClickListener(this);
		otherBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Codes sent: "1" for the man button, "0" for the woman button and "2" for the secrecy
		// button.
		switch (v.getId()) {
			case R.id.selected_man_btn:
				listener.onGenderSelected("1");
				dismiss();
				break;
			case R.id.selected_woman_btn:
				listener.onGenderSelected("0");
				dismiss();
				break;
			case R.id.selected_secrecy_btn:
				listener.onGenderSelected("2");
				dismiss();
				break;
		}
	}

	public interface OnGenderSelectedListener {
		public void onGenderSelected(String string);
	}

}
