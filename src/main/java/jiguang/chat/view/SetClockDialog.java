/*
 * Presents a bottom sheet for picking a reminder in either the morning or the afternoon slot, and
 * reports the choice as a slot label and a time string. The selection lives in two fields that
 * setUiChangeLight copies from the highlighted slot's TextViews, so the reported values are
 * whatever text the layout shows. Confirm reports the current pair, cancel reports an empty slot
 * with the no-reminder text, and both then dismiss.
 */
package jiguang.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import jiguang.chat.R;

public class SetClockDialog extends BaseDialog {
    /**
     * This default is replaced as soon as setViewBehavior runs, because the initial highlight
     * copies the chosen slot's displayed time into this field.
     */
    private String currentSelectedTime = "10:00";
    /**
     * Empty means no slot has been chosen yet; cancel also writes this value back.
     */
    private String currentSelectedTimeQuantum = "";
    private OnTimeSelectedListener onTimeSelectedListener;

    public SetClockDialog(Context context) {
        super(context);
    }

    @Override
    public View setContentView() {
        final View view = LayoutInflater.from(getContext()).inflate(generateContentViewId(), null);
        getWindow().setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        setCancelable(false);
        return view;
    }

    @Override
    public BaseDialog bindData(Object data) {
        return this;
    }

    @Override
    public int generateContentViewId() {
        return R.layout.dialog_set_clock;
    }

    @Override
    public void setViewBehavior(View view) {
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            // Cancel overwrites the state before reporting, so getCurrentSelectedTimeQuantum
            // returns an empty string afterwards.
            currentSelectedTimeQuantum = "";
            currentSelectedTime = "不提醒";
            if (onTimeSelectedListener != null){
                onTimeSelectedListener.onTimeSelectedListener(currentSelectedTimeQuantum, currentSelectedTime);
            }
            dismiss();
        });
        view.findViewById(R.id.confirm).setOnClickListener(v -> {
            if (onTimeSelectedListener != null){
                onTimeSelectedListener.onTimeSelectedListener(currentSelectedTimeQuantum, currentSelectedTime);
            }
            dismiss();
        });
        ImageView iv_forenoon = view.findViewById(R.id.iv_forenoon);
        ImageView iv_afternoon = view.findViewById(R.id.iv_afternoon);
        TextView afternoon_txt = view.findViewById(R.id.afternoon_txt);
        TextView forenoon_txt = view.findViewById(R.id.forenoon_txt);
        TextView afternoon_time = view.findViewById(R.id.afternoon_time);
        TextView forenoon_time = view.findViewById(R.id.forenoon_time);
          // The morning slot is highlighted when the slot is empty or already morning, so on a
          // first showing the morning labels become the state. Any other slot value highlights the
          // afternoon.
          if ("上午".equals(currentSelectedTimeQuantum) || TextUtils.isEmpty(currentSelectedTimeQuantum)){
              setUiChangeLight(iv_forenoon, forenoon_txt, forenoon_time);
              setUiChange(iv_afternoon,afternoon_txt, afternoon_time);
          } else {
              setUiChangeLight(iv_afternoon, afternoon_txt, afternoon_time);
              setUiChange(iv_forenoon,forenoon_txt, forenoon_time);
          }
        view.findViewById(R.id.forenoon).setOnClickListener(v -> {
            setUiChangeLight(iv_forenoon, forenoon_txt, forenoon_time);
            setUiChange(iv_afternoon,afternoon_txt, afternoon_time);
        });
        view.findViewById(R.id.afternoon).setOnClickListener(v -> {
            setUiChangeLight(iv_afternoon, afternoon_txt, afternoon_time);
            setUiChange(iv_forenoon,forenoon_txt, forenoon_time);
        });

    }

    /**
     * Highlights one slot and, as a side effect, makes that slot's label and time the current
     * selection. Apart from cancel, this is the only place that changes the state.
     */
    private void setUiChangeLight(ImageView iv_time_type, TextView txt_time_type, TextView txt_time){
        iv_time_type.setVisibility(View.VISIBLE);
        txt_time_type.setTextColor(context.getResources().getColor(R.color.color333));
        txt_time.setTextColor(context.getResources().getColor(R.color.color333));
        currentSelectedTimeQuantum = txt_time_type.getText().toString();
        currentSelectedTime = txt_time.getText().toString();
    }

    /**
     * Greys out the other slot and hides its check mark without touching the selection, so calling
     * it after setUiChangeLight does not undo the choice.
     */
    private void setUiChange(ImageView iv_time_type, TextView txt_time_type, TextView txt_time){
        iv_time_type.setVisibility(View.GONE);
        txt_time_type.setTextColor(context.getResources().getColor(R.color.color_grey_999999));
        txt_time.setTextColor(context.getResources().getColor(R.color.color_grey_999999));
    }

    public String getCurrentSelectedTimeQuantum() {
        return currentSelectedTimeQuantum;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener onTimeSelectedListener) {
        this.onTimeSelectedListener = onTimeSelectedListener;
    }

    public interface OnTimeSelectedListener{
        void onTimeSelectedListener(String quantum, String time);
    }
}
