/*
 * Shows contacts in groups, where each outer row holds a ListViewForScrollView listing that
 * group's ContactItem entries. The outer adapter keeps a holder with a nested MyListViewAdapter
 * per row and hands it the group's contact list on every bind. The inner adapter builds one row
 * per contact with a ButterKnife-bound holder and loads the contact's head image. It opens the
 * user info screen for that contact's id when the row is tapped.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.UserInfoActivity;
import com.ixsara.educationfuture.bean.CommonContactBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.StringUtils;
import com.ixsara.educationfuture.widget.ListViewForScrollView;
import com.galtalin.baselib.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;

public class CommonContactAdapter extends AppBaseAdapter<CommonContactBean> {

    protected CommonContactAdapter(Context context, List<CommonContactBean> list) {
        super(context, list);
    }

    @Override
    public View createView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder = null;
        if (convertView == null) {
            holder = new ContactViewHolder();
            // A new row also gets its own inner adapter, attached once to its list view; recycled
            // rows keep theirs and only receive new data below.
            convertView = inflater.inflate(R.layout.item_vertical_row, parent, false);
            holder.listView = (ListViewForScrollView) convertView.findViewById(R.id.list_view);
            holder.adapter = new MyListViewAdapter(this.context);
            holder.listView.setAdapter(holder.adapter);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        // Tags the inner list view with the position of the group it now shows.
        holder.listView.setTag(position);
        // The group's getData list must not be null, because the inner adapter calls size() on it.
        holder.adapter.setContacts(list.get(position).getData());
        return convertView;
    }


    class ContactViewHolder {
        ListViewForScrollView listView;
        MyListViewAdapter adapter;
    }

    /**
     * Static, so it holds no reference to the outer adapter and keeps its own context and
     * inflater.
     */
    static class MyListViewAdapter extends BaseAdapter {
        private List<CommonContactBean.ContactItem> contacts = new ArrayList<>();
        Context context;
        LayoutInflater inflater;

        public MyListViewAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Takes the list by reference and redraws the inner list at once.
         */
        private void setContacts(List<CommonContactBean.ContactItem> contacts) {
            this.contacts = contacts;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, so they change when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NormalViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_contact_normal, parent, false);
                holder = new NormalViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (NormalViewHolder) convertView.getTag();
            }

            final CommonContactBean.ContactItem item = contacts.get(position);
            holder.tv_organization_name.setText(item.getName());
            // The placeholder role image follows the logged-in user's login type from SharedPrefs,
            // not the contact's.
            ImageLoader.getInstance(context).display(holder.iv_organization_id,
                    StringUtils.toAbsoluteUrl(item.getHead()),
                    UserInfoBean.getNoSelectRoleImg(SharedPrefs.getInstance().getUserInfo().getLoginUserType()));
            // A new listener is set on every bind and captures this position's item, so a recycled
            // row opens the contact it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoActivity.start(context, String.valueOf(item.getId()), false);
                }
            });
            return convertView;
        }

        static class NormalViewHolder {
            @BindView(R.id.iv_organization_id)
            ImageView iv_organization_id;
            @BindView(R.id.tv_organization_name)
            TextView tv_organization_name;

            /**
             * ButterKnife.bind fills the annotated fields through the generated binding class.
             */
            NormalViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
