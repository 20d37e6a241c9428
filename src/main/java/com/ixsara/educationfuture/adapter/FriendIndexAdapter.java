/*
 * Feeds an alphabet-indexed RecyclerView of friends. a and b inflate the index-header row and the
 * friend row. The a binders set the header title and the friend's avatar and name, and hide the
 * subtitle line. getFilter narrows the list passed to setMembers by userName and hands the result
 * to setDatas. setMembers must therefore get the full list before any search; a search replaces
 * only the displayed data, never the stored list.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.util.StringUtils;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.entity.FriendsBean;
import me.yokeyword.indexablerv.IndexableAdapter;

public class FriendIndexAdapter extends IndexableAdapter<FriendsBean> implements Filterable {


    /**
     * Unfiltered source for searches; after a filter runs, the displayed data can be a subset of
     * it.
     */
    private List<FriendsBean> members;
    private final LayoutInflater inflater;
    private final Context context;

    public FriendIndexAdapter(Context cxt) {
        this.inflater = LayoutInflater.from(cxt);
        this.context = cxt;
    }


    private class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView indexView;

        public IndexViewHolder(View itemView) {
            super(itemView);
            indexView = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }


    private class FriendViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView subTitleView;

        public FriendViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.user_profile);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            subTitleView = (TextView) itemView.findViewById(R.id.tv_sub_title);
        }
    }


    @Override
    public RecyclerView.ViewHolder a(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_index_contact, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder b(ViewGroup parent) {
        View view = inflater.inflate(R.layout.user_item, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void a(RecyclerView.ViewHolder holder, String indexTitle) {
        IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
        indexViewHolder.indexView.setText(indexTitle);
    }


    @Override
    public void a(RecyclerView.ViewHolder holder, FriendsBean member) {
        FriendViewHolder friendViewHolder = (FriendViewHolder) holder;
        Glide.with(context).load(StringUtils.toFullUrl(member.userHeadImage))
                .apply(ImageRequestOptions.sizedOptions(R.drawable.default_head,R.drawable.default_head,0)).into( friendViewHolder.avatarView);
        friendViewHolder.nameView.setText(member.userName);
        // The shared user_item layout has a subtitle slot that friend rows hide on every bind, so
        // a recycled holder never shows one.
        friendViewHolder.subTitleView.setVisibility(View.GONE);
    }



    public void setMembers(List<FriendsBean> members) {
        this.members = members;
    }


    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                String searchKey = charSequence.toString();
                List<FriendsBean> filteredList = new ArrayList<>();
                if (TextUtils.isEmpty(searchKey)) {
                    filteredList = members;
                } else {
                    for (FriendsBean friendInfo : members) {
                        if (friendInfo.userName != null && friendInfo.userName.contains(searchKey)) {
                            filteredList.add(friendInfo);
                        }
                    }
                }

                filterResults.values = filteredList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps the displayed data for the filter result on the UI thread, so an empty key
                // restores the whole stored list.
                setDatas((List<FriendsBean>) filterResults.values);
            }
        };
    }


}
