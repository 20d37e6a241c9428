/*
 * Centred picture-source dialog with three buttons and a caption passed in by the caller. Two of
 * the buttons run one of two callbacks and then close the dialog; the third only closes it.
 * Tapping outside the dialog also closes it.
 */
package com.ixsara.educationfuture.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixsara.educationfuture.R;

public class ChangeFaceDialog extends Dialog implements View.OnClickListener {
	private TextView txt;
	private Button selectPicBtn, takePicBtn, cancelBtn;
	private OnFaceActionListener selectListener,takeListener;

	/**
	 * setContentView must run before initDialog. The buttons and caption are looked up from that
	 * layout, and txt is only non-null after the lookup.
	 */
	public ChangeFaceDialog(Context context,String text) {
		super(context, R.style.Theme_dialog);
		setContentView(R.layout.change_face);
		initDialog();
		txt.setText(text);
		Window w=getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.gravity=Gravity.CENTER;
		w.setAttributes(lp);
		setCanceledOnTouchOutside(true);
	}

	private void initDialog(){
		txt=(TextView)findViewById(R.id.face_select_txt);
		
		selectPicBtn=(Button)findViewById(R.id.face_select_pic);
		takePicBtn=(Button)findViewById(R.id.face_take_pic);
		cancelBtn=(Button)findViewById(R.id.face_cancel);
		selectPicBtn.setOnClickListener(this);
		takePicBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}
    /**
     * onClick calls these listeners without a null check. Both must be set before the
     * select-picture or take-picture buttons are tapped.
     */
    public void setClickListener(OnFaceActionListener selectListener,OnFaceActionListener takeListener){
        this.selectListener=selectListener;
        this.takeListener=takeListener;
    }
	@Override
	public void onClick(View v) {
		// Each action runs its callback first and then dismisses the dialog.
		switch (v.getId()) {
			case R.id.face_select_pic:
				selectListener.onAction();
				dismiss();
				break;
			case R.id.face_take_pic:
				takeListener.onAction();
				dismiss();
				break;
			case R.id.face_cancel:
				dismiss();
				break;
		}
	}
    public interface OnFaceActionListener {
        void onAction();
    }
}
