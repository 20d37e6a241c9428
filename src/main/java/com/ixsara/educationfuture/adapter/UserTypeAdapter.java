/*
 * Lists a user's types, one row each, with a name, a check icon shown when isSelected is set, and
 * a delete button that stays invisible. Clicks on the row or the delete button are passed with
 * their position to a UserTypeListener set through setListener. getItems exposes the backing list
 * so callers can change selection.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsara.educationfuture.R;

import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;
import jiguang.chat.entity.UserLoginBean;

public class UserTypeAdapter extends AppBaseAdapter<UserLoginBean.UserResultBean.UserTypeBean> {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * This is null until setListener is called. Clicks before then are ignored.
     */
    private UserTypeListener listener;

    public UserTypeAdapter(Context context, List<UserLoginBean.UserResultBean.UserTypeBean> list) {
        super(context, list);
    }

    @Override
    public View createView(final int position, View convertView, ViewGroup parent) {
        StudentViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new StudentViewHolder();
            view = inflater.inflate(R.layout.student_list_item, parent, false);
            holder.checkIcon = view.findViewById(R.id.checked);
            holder.nameText = view.findViewById(R.id.student_name);
            holder.contentLayout = view.findViewById(R.id.llContent);
            holder.deleteButton = view.findViewById(R.id.btn_delete);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (StudentViewHolder) convertView.getTag();
        }
        UserLoginBean.UserResultBean.UserTypeBean data = list.get(position);
        holder.nameText.setText(data.roleName);
        holder.checkIcon.setVisibility(data.isSelected ? View.VISIBLE : View.GONE);
        // The delete button is hidden again below with INVISIBLE, and that later call is the one
        // that holds. The button keeps its layout space but is not shown.
        holder.deleteButton.setVisibility(View.GONE);
        // The listener is recreated on each bind, so the captured position matches the row now
        // shown.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onSelect(position);
                }
            }
        });
        holder.deleteButton.setVisibility(View.INVISIBLE);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onDelete(position);
                }
            }
        });
        return view;
    }

    class StudentViewHolder {
        ImageView checkIcon;
        TextView nameText;
        LinearLayout contentLayout;
        Button deleteButton;
    }

    public void setListener(UserTypeListener listener) {
        this.listener = listener;
    }

    /**
     * This returns the adapter's own list reference. Changes to it show up only after
     * notifyDataSetChanged.
     */
    public List<UserLoginBean.UserResultBean.UserTypeBean> getItems() {
        return list;
    }

    /**
     * The callbacks receive the adapter position of the clicked row.
     */
    public interface UserTypeListener {
        void onSelect(int position);

        void onDelete(int position);
    }
}
