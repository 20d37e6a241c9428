package jiguang.chat.utils.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the emoticon keyboard.
 */
public class EmoticonsEditText extends EditText {

    /**
     * Told when back is pressed while the field has the keyboard.
     */
    public interface OnBackKeyClickListener {
        void onBackKeyClick();
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
