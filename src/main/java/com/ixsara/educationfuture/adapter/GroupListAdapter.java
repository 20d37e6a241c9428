/*
 * Lists IM groups by name and avatar and lets a search narrow them by group name. The avatar path
 * comes from the remark2 field of the groupDataMap entry keyed by group id. Groups missing from
 * the map get an empty URL and the group placeholder. The filter always searches the full
 * groupList given to the constructor and replaces the displayed data with the matches. It also
 * reports the matches and their count to filterListener when one is set.
 */
package com.ixsara.educationfuture.adapter;

import android.text.TextUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import cn.jpush.im.android.api.model.GroupInfo;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jiguang.chat.entity.ImGroupListBean;
import jiguang.chat.listener.ItemSelectListener;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;

public class GroupListAdapter extends BaseQuickAdapter implements Filterable {
    private List<GroupInfo> groupList;
    private ItemSelectListener filterListener;
    /**
     * Returns the same map instance the adapter reads, so changes made by callers affect later
     * binds.
     */
    public Map<Long, ImGroupListBean.DataBean> getGroupDataMap() {
        return groupDataMap;
    }

    private Map<Long,ImGroupListBean.DataBean> groupDataMap;

    /**
     * Rows of groupList, which the search filters; groupDataMap gives each group's server-side data
     * by its group id.
     */
    public GroupListAdapter(int layoutResId, List<GroupInfo> groupList, Map<Long, ImGroupListBean.DataBean> groupDataMap) {
        super(layoutResId, groupList);
        // Kept apart from the adapter's own data because the filter replaces that data with a
        // subset. This list stays the full source for later queries.
        this.groupList = groupList;
        this.groupDataMap = groupDataMap;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        GroupInfo group = (GroupInfo) item;
        bindGroupItem(helper,group);
    }
    protected void bindGroupItem(BaseViewHolder holder, GroupInfo info) {
        holder.setText(R.id.tv_title, info.getGroupName());
        // Stays empty when there is no map or no entry for the group; Glide then shows the group
        // placeholder.
        String avatarUrl = "";
        // The long group id is boxed to Long for the lookup, matching the map's key type.
        if(groupDataMap != null && groupDataMap.get(info.getGroupID()) != null) {
            avatarUrl = ImageUrlHelper.toImageUrl(groupDataMap.get(info.getGroupID()).remark2);
        }
        Glide.with(mContext)
                .load(avatarUrl)
                .apply(ImageRequestOptions.placeholderOptions(R.drawable.group, R.drawable.group))
                .into((ImageView) holder.getView(R.id.iv_profile));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String queryStr = constraint.toString();
                List<GroupInfo> filteredList = new ArrayList<>();
                FilterResults results = new FilterResults();
                // An empty query hands back groupList itself, which restores every group.
                if(TextUtils.isEmpty(queryStr)) {
                    filteredList = groupList;
                } else {
                    for(GroupInfo item : groupList) {
                        String groupName = item.getGroupName();
                        // Case-sensitive substring match, so "math" matches "math club" but not
                        // "Math club".
                        if(groupName.contains(queryStr)) {
                            filteredList.add(item);
                        }
                    }
                }
                results.values = filteredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                List<GroupInfo> list = (List<GroupInfo>)results.values;
                GroupListAdapter.this.setNewData(list);
                if(filterListener != null) {
                    // Passes the match list and its size, or 0 when the results are null.
                    filterListener.onItemSelected(results.values,results.values == null ? 0 : ((List<GroupInfo>) results.values).size());
                }
            }
        };
    }
}
