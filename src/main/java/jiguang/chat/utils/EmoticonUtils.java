package jiguang.chat.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import com.sj.emoji.b;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.utils.keyboard.adpater.PageSetAdapter;
import jiguang.chat.utils.keyboard.data.PageSetEntity;
import jiguang.chat.utils.keyboard.emoticon.EmoticonClickListener;

/**
 * The emoticon panel's content (the Unicode smileys, U+1F600 to U+1F64F, as emoji beans) and
 * deleting in the field it types into.
 */
public class EmoticonUtils {
    private static final int FIRST_SMILEY = 0x1F600;
    private static final int LAST_SMILEY = 0x1F64F;
    private static final int ROWS = 3;
    private static final int COLUMNS = 7;

    public static PageSetAdapter createAdapter(Context context, EmoticonClickListener listener) {
        List<b> emojis = new ArrayList<>();
        for (int codePoint = FIRST_SMILEY; codePoint <= LAST_SMILEY; codePoint++) {
            b emoji = new b();
            emoji.b = new String(Character.toChars(codePoint));
            emojis.add(emoji);
        }
        PageSetAdapter adapter = new PageSetAdapter(listener, emoticon -> ((b) emoticon).b);
        adapter.add(new PageSetEntity(emojis.get(0).b, emojis, ROWS, COLUMNS));
        return adapter;
    }

    public static PageSetAdapter createEmoticonAdapter(Context context, EmoticonClickListener listener) {
        return createAdapter(context, listener);
    }

    /**
     * Deletes what is before the cursor as the delete key would (a whole emoji at once).
     */
    public static void delete(EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    public static void deleteEmoticon(EditText editText) {
        delete(editText);
    }
}
