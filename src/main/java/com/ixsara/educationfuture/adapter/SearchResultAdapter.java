/*
 * Shows search results as rows with a real name, a department, and a head image. The header path
 * is turned into a full, absolute URL for ImageLoader, and a fallback image is chosen by the
 * result's role type. Views are reused through a holder.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.StringUtils;
import com.galtalin.baselib.image.ImageLoader;

import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;
import jiguang.chat.entity.SearchBean;

public class SearchResultAdapter extends AppBaseAdapter<SearchBean> {

    public SearchResultAdapter(Context context, List<SearchBean> list) {
        super(context, list);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new SearchViewHolder();
            view = inflater.inflate(R.layout.item_search_layout, parent, false);
            holder.nameText = view.findViewById(R.id.item_name);
            holder.descText = view.findViewById(R.id.item_desc);
            holder.headImage = view.findViewById(R.id.item_head);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SearchViewHolder) convertView.getTag();
        }
        // getData may return null for a position. The row is then returned unchanged, and a
        // recycled view keeps its previous person's text and image.
        SearchBean data = getData(position);
        if (data != null) {
            holder.nameText.setText(data.getRealName());
            holder.descText.setText(data.getDeptName());
            // The path goes through two helpers: toFullUrl here, then toAbsoluteUrl when the image
            // is displayed.
            String path = StringUtils.toFullUrl(data.getHeader());
            // An empty or null type is passed as an empty string, so getSelectedRoleImg always
            // receives a non-null key.
            ImageLoader.getInstance(context).display(holder.headImage, StringUtils.toAbsoluteUrl(path), UserInfoBean.getSelectedRoleImg(TextUtils.isEmpty(data.type) ? "" : data.type));
        }
        return view;
    }

    class SearchViewHolder {
        TextView nameText, descText;
        ImageView headImage;
    }
}
