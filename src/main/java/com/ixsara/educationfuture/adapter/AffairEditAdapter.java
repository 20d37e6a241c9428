/*
 * Binds NewAffair items into reusable list rows that show the affair name and an action icon. The
 * editMode flag decides whether the icon is shown with the add drawable or hidden. A tap on the
 * icon passes that row's affair to the listener stored by setListener.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsara.educationfuture.R;

import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;
import jiguang.chat.entity.NewAffair;

public class AffairEditAdapter extends AppBaseAdapter<NewAffair> {
    public OnAffairActionListener listener;
    private boolean editMode;
    /**
     * Calls notifyDataSetChanged so that rows already on screen run createView again and pick up
     * the new icon visibility.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public interface OnAffairActionListener {
        void onAddClick(NewAffair affair);
    }

    public AffairEditAdapter(Context context, List<NewAffair> list) {
        super(context, list);
    }

    class AffairViewHolder {
        TextView nameText;
        ImageView actionIcon;
    }

    @Override
    public View createView(int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        AffairViewHolder holder;
        // A null convertView means nothing can be recycled, so a row is inflated and its views are
        // cached in the tag. Otherwise the cached holder is read back and findViewById is skipped.
        if (convertView == null) {
            holder = new AffairViewHolder();
            convertView = inflater.inflate(R.layout.affair_edit_item, viewGroup, false);
            holder.nameText = convertView.findViewById(R.id.name_id);
            holder.actionIcon = convertView.findViewById(R.id.delete_img);
            convertView.setTag(holder);
        } else {
            holder = (AffairViewHolder) convertView.getTag();
        }

        // When getData returns null, the recycled row keeps whatever name and icon it showed
        // before.
        NewAffair item = getData(i);

        if(item != null) {
            holder.nameText.setText(item.getAffairsname());
            if (editMode) {
                holder.actionIcon.setVisibility(View.VISIBLE);
                holder.actionIcon.setBackgroundResource(R.drawable.icon_add);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the name does not shift
                // when edit mode is toggled.
                holder.actionIcon.setVisibility(View.INVISIBLE);
            }
            // The listener is called without a null check, so setListener must run before any row
            // can be tapped; the click is bound in both modes.
            holder.actionIcon.setOnClickListener(view1 -> {
                listener.onAddClick(item);
            });
        }
        return convertView;
    }

    public void setListener(OnAffairActionListener listener) {
        this.listener = listener;
    }

}
