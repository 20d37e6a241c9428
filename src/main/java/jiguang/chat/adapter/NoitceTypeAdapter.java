/*
 * Supplies a list of CacheEntry items to an AdapterView. Each row is inflated from the layout
 * given to the constructor and shows the entry's url as text and its count as the icon background.
 * Rows are reused through a holder stored in the view tag, so findViewById runs only when a row is
 * first inflated.
 */
package jiguang.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtalin.baselib.bean.CacheEntry;

import java.util.List;

import jiguang.chat.R;

/**
 * 通知类型
 */
public class NoitceTypeAdapter extends android.widget.BaseAdapter {

    private List<CacheEntry> menus;
    private final Context context;
    private int layout;

    public NoitceTypeAdapter(Context context, List<CacheEntry> menus, int layout) {
        this.menus = menus;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getItemId index it directly, so they are
        // only valid for positions below getCount.
        return menus == null ? 0 : menus.size();
    }

    @Override
    public CacheEntry getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The entry's timestamp serves as the row id.
        return menus.get(position).timestamp;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            viewholder.icon = convertView.findViewById(R.id.icon);
            viewholder.name = convertView.findViewById(R.id.name);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        //根据索引去拿到数据对象
        CacheEntry item = getItem(position);
        viewholder.name.setText(item.url);
        // count must hold a drawable resource id, because it is passed straight to
        // setBackgroundResource.
        viewholder.icon.setBackgroundResource(item.count);
        return convertView;
    }

    class Viewholder {
        ImageView icon;
        TextView name;

    }
}
