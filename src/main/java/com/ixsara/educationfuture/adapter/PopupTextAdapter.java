/*
 * Feeds a popup list from a plain CharSequence array, one TextView per item, with views reused
 * through a holder. The array can be swapped with setItems. Callers read the items directly,
 * because getItem and getItemId return only placeholders.
 */
package com.ixsara.educationfuture.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsara.educationfuture.R;

public class PopupTextAdapter extends BaseAdapter {

    private String TAG = this.getClass().getSimpleName();

    private final Activity activity;
    /**
     * This is public and also set by setItems, so the array can change outside the adapter.
     * Callers must call notifyDataSetChanged after a change.
     */
    public CharSequence[] items;

    public PopupTextAdapter(Activity activity, CharSequence[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list rather than throwing.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        // This always returns null, so click handlers must index items themselves.
        return null;
    }

    public boolean hasMoreThanTwoItems() {
        // Unlike getCount, this needs a non-null array. For example, three items give true and two
        // give false.
        return items.length > 2;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TextHolder holder;
        if (convertView == null) {
            holder = new TextHolder();
            // The parent is passed with attachToRoot false so the row keeps the layout params from
            // its XML.
            view = activity.getLayoutInflater().inflate(R.layout.pop_textview, parent, false);
            holder.text = view.findViewById(R.id.text1);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TextHolder) convertView.getTag();
        }
        holder.text.setText(items[position]);
        return view;
    }

    class TextHolder {
        TextView text;
    }

    /**
     * This does not refresh the list, so the caller must call notifyDataSetChanged.
     */
    public void setItems(CharSequence[] items) {
        this.items = items;
    }
}
