/*
 * Binds each list item into label_contact_item. The extra-item flag picks what the row shows and
 * what a tap does. Every bind reads the shared deleteMode and scrollState fields, so changing
 * either takes effect after the next notify. The list may be swapped through clearItems and
 * addItems, which do not notify by themselves.
 */
package com.ixsara.educationfuture.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtalin.baselib.image.ImageLoader;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.LabelSelectContactsActivity;
import com.ixsara.educationfuture.bean.ContactLabelDetailBean;
import com.ixsara.educationfuture.util.StringUtils;

import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;

/**
 * Grid of a label's members, followed by an add item (flag 5) and a remove item (flag 6). The add
 * item opens the contact picker for request 1. The remove item switches delete mode, in which a
 * tap on a member hands it to the listener to be taken out.
 */
public class LabelContactAdapter extends AppBaseAdapter<ContactLabelDetailBean.DataBean> {

    private ContactAdapterListener listener;
    /**
     * Shared by all rows; the remove item flips it.
     */
    private boolean deleteMode;
    /**
     * 0 while the grid is idle; avatars load only then.
     */
    private int scrollState;

    public LabelContactAdapter(List<ContactLabelDetailBean.DataBean> list, Context context) {
        super(context, list);
    }

    public void setListener(ContactAdapterListener listener) {
        this.listener = listener;
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    /**
     * Changes show only after notifyDataChanged.
     */
    public void clearItems() {
        list.clear();
    }

    public void addItems(List<ContactLabelDetailBean.DataBean> items) {
        list.addAll(items);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.label_contact_item, parent, false);
            holder = new ContactViewHolder();
            holder.avatarImage = convertView.findViewById(R.id.user_profile);
            holder.nameText = convertView.findViewById(R.id.user_name);
            holder.deleteImage = convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        final ContactLabelDetailBean.DataBean contact = list.get(position);
        // 0 marks a regular member; 5 and 6 are the extra items.
        int flag = contact.getExtraItemFlag();
        // Extra items show no name.
        holder.nameText.setText(flag == 0 ? contact.getUserName() : "");
        // Only members get the delete mark, and only in delete mode.
        holder.deleteImage.setVisibility(deleteMode && flag == 0 ? View.VISIBLE : View.GONE);
        if (flag == 5) {
            holder.avatarImage.setImageResource(R.drawable.add_icon);
        } else if (flag == 6) {
            holder.avatarImage.setImageResource(R.drawable.remove_icon);
        } else if (scrollState == 0) {
            ImageLoader.getInstance(context).display(holder.avatarImage, StringUtils.toFullUrl(contact.getHeader()), R.drawable.default_head);
        } else {
            holder.avatarImage.setImageResource(R.drawable.default_head);
        }
        // Reset on every bind, because a recycled view would otherwise keep the listener of the
        // item it showed before.
        convertView.setOnClickListener(v -> {
            if (flag == 5) {
                ((Activity) context).startActivityForResult(new Intent(context, LabelSelectContactsActivity.class), 1);
            } else if (flag == 6) {
                deleteMode = !deleteMode;
                // Redraws every row so that all delete marks appear or vanish together.
                notifyDataSetChanged();
            } else if (deleteMode && listener != null) {
                listener.toggleContact(contact);
            }
        });
        return convertView;
    }

    class ContactViewHolder {
        ImageView avatarImage;
        TextView nameText;
        ImageView deleteImage;
    }

    public interface ContactAdapterListener {
        void toggleContact(ContactLabelDetailBean.DataBean contact);
    }
}
