/*
 * Base for emoticon filters that react to text changes in an EditText, plus a static loader that
 * decodes an image from the app's assets into a Drawable.
 */
package jiguang.chat.utils.keyboard.emoticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import java.io.IOException;
import java.io.InputStream;

public abstract class EmoticonInputFilter {

    public abstract void filter(EditText editText, CharSequence text, int start, int lengthBefore, int lengthAfter);

    public static Drawable loadDrawableFromAssets(Context context, String key) {

        try {
            // try-with-resources closes the asset stream on both success and failure; an
            // IOException, such as a missing asset, is printed and null is returned.
            try (InputStream is = context.getAssets().open(key)) {
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                return new BitmapDrawable(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
