/*
 * Binds chat group rows to an avatar and a grade-plus-class title, and filters them by substring
 * on that same title. The filter always searches the list captured at construction and publishes
 * matches through setNewData, which swaps the list being displayed.
 */
package com.ixsara.educationfuture.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.util.StringUtils;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.entity.GroupListBean;

public class GroupListAdapter2 extends BaseQuickAdapter<GroupListBean.DataBean, BaseViewHolder>
    implements Filterable {
    private List<GroupListBean.DataBean> allGroups = new ArrayList<>();

    @Override
    protected void convert(BaseViewHolder holder, GroupListBean.DataBean item) {
        bindGroup(holder, item);
    }

    public GroupListAdapter2(int layoutResId, @Nullable List<GroupListBean.DataBean> data) {
        super(layoutResId, data);
        // The filter searches the base's list (never null), not the list it last published.
        allGroups = getData();
    }

    /**
     * Local avatars load from remark2 as given; for remote ones, remark2, or an empty string when
     * it is empty, is joined to the base URL. The group head drawable serves as the placeholder.
     */
    protected void bindGroup(BaseViewHolder holder, GroupListBean.DataBean item) {
        String url;
        if (item.isLocalPath) {
            url = item.remark2;
        } else {
            url = TextUtils.isEmpty(item.remark2)? "" : item.remark2;
            url = StringUtils.joinBaseUrl(url);
        }
        com.bumptech.glide.Glide.with(mContext)
                .load(url)
                .apply(ImageRequestOptions.placeholderOptions(R.drawable.grouphead_defaultbg, R.drawable.grouphead_defaultbg))
                .into((ImageView) holder.getView(R.id.iv_profile));
        holder.setText(R.id.tv_title, item.gradename + item.classname);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Empty text publishes every group; otherwise matching is a case-sensitive
                // contains on gradename followed by classname, so "2" matches grade "Grade 2" with
                // class "A".
                String filterText = constraint.toString();
                FilterResults results = new FilterResults();
                List<GroupListBean.DataBean> filteredResults = new ArrayList<>();
                if (TextUtils.isEmpty(filterText)) {
                    filteredResults.addAll(allGroups);
                } else {
                    for (GroupListBean.DataBean data : allGroups) {
                        String total = data.gradename + data.classname;
                        if (total.contains(filterText)) {
                            filteredResults.add(data);
                        }
                    }
                }
                results.values = filteredResults;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // performFiltering always stores an ArrayList of groups in values, so this cast
                // holds.
                setNewData((List<GroupListBean.DataBean>) filterResults.values);
            }
        };
    }
}
