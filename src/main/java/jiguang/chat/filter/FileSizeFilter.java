/*
 * Plugs into the Matisse media picker as a filter. The picker calls constraintTypes to learn that
 * the rule covers images and videos, then calls filter on each such item. Items within maxBytes
 * pass, and larger ones get a refusal message.
 */
package jiguang.chat.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.HashSet;
import java.util.Set;

/**
 * Refuses pictures and videos larger than a byte limit in the media picker.
 */
public class FileSizeFilter extends Filter {
    private final long maxBytes;

    public FileSizeFilter(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    @Override
    public Set<MimeType> constraintTypes() {
        // Copies into a new HashSet so that adding the video types does not change the set
        // returned by ofImage.
        Set<MimeType> types = new HashSet<>(MimeType.ofImage());
        types.addAll(MimeType.ofVideo());
        return types;
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // The limit is inclusive: an item of exactly maxBytes passes. Returning null tells Matisse
        // the item may be selected.
        if (item.size <= maxBytes) {
            return null;
        }
        // Integer division rounds the shown limit down to whole megabytes: 5,242,880 shows 5,
        // while 1,572,864 (1.5 MB) shows 1.
        return new IncapableCause("文件不能超过" + maxBytes / (1024 * 1024) + "M");
    }
}
