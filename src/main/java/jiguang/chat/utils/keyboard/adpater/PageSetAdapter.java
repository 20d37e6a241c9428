/*
 * Lays all emoticon sets end to end as one run of pager pages, in the order add put them in. A
 * pager position is mapped to its set and to a page inside it by walking the list and subtracting
 * each set's page count. Each page is built on demand as a GridView of rows x columns text cells:
 * emoticons first, then blanks, with a delete key in the last cell. Taps on a cell go to the
 * EmoticonClickListener.
 */
package jiguang.chat.utils.keyboard.adpater;

import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.utils.keyboard.data.PageSetEntity;
import jiguang.chat.utils.keyboard.emoticon.EmoticonClickListener;

/**
 * The pages of all emoticon sets, one after another, each page a grid whose last cell deletes.
 * An emoticon cell shows what toText gives for it.
 */
public class PageSetAdapter extends PagerAdapter {

    /**
     * Gives the text a cell shows for an emoticon.
     */
    public interface EmoticonText {
        String toText(Object emoticon);
    }

    private final ArrayList<PageSetEntity> pageSetEntityList = new ArrayList<>();
    private final EmoticonClickListener listener;
    private final EmoticonText emoticonText;

    public PageSetAdapter(EmoticonClickListener listener, EmoticonText emoticonText) {
        this.listener = listener;
        this.emoticonText = emoticonText;
    }

    public void add(PageSetEntity pageSetEntity) {
        pageSetEntityList.add(pageSetEntity);
    }

    public ArrayList<PageSetEntity> getPageSetEntityList() {
        return pageSetEntityList;
    }

    /**
     * @return the pager position of the first page of the set
     */
    public int getPageSetStartPosition(PageSetEntity pageSetEntity) {
        // Sets are compared by identity, so only the very object that was added is found; an
        // unknown set gives 0, the first page. With sets of 3 and 2 pages, the second starts at
        // position 3.
        int position = 0;
        for (PageSetEntity one : pageSetEntityList) {
            if (one == pageSetEntity) {
                return position;
            }
            position += one.getPageCount();
        }
        return 0;
    }

    /**
     * @return the set the pager position belongs to
     */
    public PageSetEntity getPageSetAt(int position) {
        // With sets of 3 and 2 pages, position 4 passes the first set (4 >= 3), becomes 1, and
        // lands on page 1 of the second set. A position past the last page gives null.
        for (PageSetEntity one : pageSetEntityList) {
            if (position < one.getPageCount()) {
                return one;
            }
            position -= one.getPageCount();
        }
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (PageSetEntity one : pageSetEntityList) {
            count += one.getPageCount();
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the grid itself, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageSetEntity set = getPageSetAt(position);
        // The position relative to the set's start is the page index, e.g. 4 - 3 = 1.
        List<Object> page = set.getPage(position - getPageSetStartPosition(set));
        // Every page gets rows*columns cells, even a short last page, so the delete key always
        // sits in the final cell and the cells past page.size() stay blank.
        int cells = set.getRows() * set.getColumns();
        GridView grid = new GridView(container.getContext());
        grid.setNumColumns(set.getColumns());
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return cells;
            }

            @Override
            public Object getItem(int i) {
                return i < page.size() ? page.get(i) : null;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                // The delete key is checked first, so the last cell never shows an emoticon.
                cell.setText(i == cells - 1 ? "⌫" : i < page.size() ? emoticonText.toText(page.get(i)) : "");
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, i, id) -> {
            // The delete key sends a null item with isDel true; taps on blank cells past the
            // page's emoticons send nothing.
            if (i == cells - 1) {
                listener.onEmoticonClick(null, 0, true);
            } else if (i < page.size()) {
                listener.onEmoticonClick(page.get(i), 0, false);
            }
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the grid undoes the addView in instantiateItem.
        container.removeView((View) object);
    }
}
