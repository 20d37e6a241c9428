package com.ixsara.educationfuture.helper;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

/**
 * Turns Chinese names into lower-case pinyin without spaces, e.g. "张三" into "zhangsan", for
 * sorting and searching contacts. Letters and digits stay as they are. Before Android 10, which
 * has no Han-Latin transliterator, the name is returned unchanged.
 */
public class PinyinHelper {

    private static PinyinHelper instance;

    private Transliterator transliterator;

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    public synchronized String toPinyin(String text) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return text;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text).replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
