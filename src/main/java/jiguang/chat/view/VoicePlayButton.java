/*
 * Lays out a horizontal row with a fixed voice icon first and an optional text label after it, on
 * a bordered background. init adds the icon once. Each setText call replaces the label, so the row
 * holds at most the icon and one TextView. Padding, icon size and the gap between icon and text
 * come from i.b.
 */
package jiguang.chat.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vondear.rxtool.i;

import jiguang.chat.R;

public class VoicePlayButton extends LinearLayout {

    public VoicePlayButton(Context context) {
        super(context);
        init(context);
    }

    public VoicePlayButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.round_3_stroke_white);
        int padding = i.b(5.0F);
        int w_h = i.b(15.0F);
        int magin = i.b(10.0F);
        // Left padding uses the same value as the gap after the icon, and the right padding is 0.
        setPadding(magin, padding, 0, padding);
        ImageView voiceImg = new ImageView(context);
        voiceImg.setImageResource(R.drawable.voice_play4);
        LayoutParams params = new LayoutParams(w_h, w_h);
        // The right margin separates the icon from the label added by setText.
        params.setMargins(0, 0, magin, 0);
        voiceImg.setLayoutParams(params);
        addView(voiceImg);
    }

    public void setText(Context context, String tips) {
        // With more than one child the last child is the old label; the icon at index 0 is never
        // removed.
        if (getChildCount() > 1) {
            removeViewAt(getChildCount() - 1);
        }
        TextView textView = new TextView(context);
        textView.setText(tips);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(context.getResources().getColor(R.color.text_tips_color));
        addView(textView);
    }
}
