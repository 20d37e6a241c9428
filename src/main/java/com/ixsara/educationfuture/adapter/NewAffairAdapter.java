/*
 * Lists affair menu entries by name, with a delete icon that appears only in edit mode.
 * setEditMode changes the mode and redraws all rows; entries whose code is "all" or "oa" keep the
 * icon hidden even then. A tap on a visible icon passes that row's NewAffair to the listener from
 * setDeleteListener, so a listener has to be set before edit mode is turned on.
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

public class NewAffairAdapter extends AppBaseAdapter<NewAffair> {
    private boolean editMode;
    public AffairDeleteListener deleteListener;
    public NewAffairAdapter(Context context, List<NewAffair> list) {
        super(context, list);
    }

    public void setEditMode(boolean edit) {
        editMode = edit;
        notifyDataSetChanged();
    }
    @Override
    public View createView(int position, View convertView, ViewGroup parent) {

        AffairHolder holder;
        View view;
        if (null == convertView) {
            holder = new AffairHolder();
            view = inflater.inflate(R.layout.affair_edit_item, parent, false);
            holder.nameView = (TextView) view.findViewById(R.id.name_id);
            holder.deleteIcon = (ImageView) view.findViewById(R.id.delete_img);
            view.setTag(holder);

        } else {
            holder = (AffairHolder) convertView.getTag();
            view = convertView;
        }

        // When getData yields null the view is returned unbound, so a recycled row keeps its
        // earlier name and icon state.
        NewAffair affair = getData(position);
        if(affair==null) {
            return view;
        }

        // INVISIBLE keeps the icon's space, so names stay at the same place in both modes.
        if(editMode) {
            if(affair.getAffairscode().equals("all") || affair.getAffairscode().equals("oa")) {
                holder.deleteIcon.setVisibility(View.INVISIBLE);
            }else {
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.deleteIcon.setBackgroundResource(R.drawable.tag_icon_delect);
            }

        }else {
            holder.deleteIcon.setVisibility(View.INVISIBLE);
        }

        // The click calls deleteListener without a null check; an invisible icon receives no
        // touches, so only icons shown in edit mode can reach it.
        holder.deleteIcon.setOnClickListener(
                v->deleteListener.onDelete(affair)
        );

        String menuName = affair.getAffairsname();
        holder.nameView.setText(menuName);

        return view;
    }



    public void setDeleteListener(AffairDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    class AffairHolder{
        TextView nameView;
        ImageView deleteIcon;
    }

    public interface AffairDeleteListener{
        void onDelete(NewAffair affair);
    }
}
