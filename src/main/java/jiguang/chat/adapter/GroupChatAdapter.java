/*
 * Lists class group chats in a ListView, with a group avatar, class name and class mark per row,
 * and filters them by class name. The adapter keeps two references: list is what getView shows,
 * and originalData is what the Filter searches. The two-argument setNewData and
 * beenPlacedAtTopList prepend pinned groups and point both references at the result. The Filter
 * publishes through the one-argument setNewData, which replaces only list, so an empty query
 * restores the rows from originalData.
 */
package jiguang.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.R;
import jiguang.chat.entity.ClassListBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;
import jiguang.chat.view.SwipeLayoutConv;

public class GroupChatAdapter extends android.widget.BaseAdapter implements Filterable {

	private final Context context;
	private List<ClassListBean.ClassBean> list;
	/**
	 * The constructor replaces this initial ArrayList, so both references share one list object
	 * until a filter publishes a different one.
	 */
	private List<ClassListBean.ClassBean> originalData = new ArrayList<>();
	private String TAG = getClass().getSimpleName();
	/**
	 * Pinned groups, which are inserted at the front of list each time they are supplied.
	 */
	private List<ClassListBean.ClassBean> beenPlacedAtTopList;

	public GroupChatAdapter(Context context, List<ClassListBean.ClassBean> list) {
		this.context = context;
		this.list = list;
		this.originalData = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// No row object or id is exposed here; callers read rows through getList.
		return null;

	}

	@Override
	public long getItemId(int position) {
		return 0;

	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			// The row is inflated against the parent without attaching to it, so the root's
			// layout_ attributes take effect.
			view = LayoutInflater.from(context).inflate(R.layout.item_conv_list, viewGroup, false);
			holder.header = (ImageView) view
					.findViewById(R.id.msg_item_head_icon);
			holder.title = (TextView) view
					.findViewById(R.id.conv_item_name);
			holder.unReadNum = (TextView) view
					.findViewById(R.id.new_msg_number);
			holder.date = (TextView) view
					.findViewById(R.id.msg_item_date);
			holder.content = (TextView) view
					.findViewById(R.id.msg_item_content);
			holder.swipeLayout = (SwipeLayoutConv) view.findViewById(R.id.swp_layout);
			holder.class_mark = (TextView) view.findViewById(R.id.class_group_mark);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		ClassListBean.ClassBean classBean = list.get(position);

		// Groups flagged hidden in the normal list get the conversation-list background, and all
		// others get white.
		holder.swipeLayout.setBackgroundColor(view.getResources().getColor(classBean.isHideInNormalList() ? R.color.conv_list_background : R.color.white));
		// Swiping is switched off for every row.
		holder.swipeLayout.setSwipeEnabled(false);

		//头像
		Glide.with(context)
				.load(ImageUrlHelper.getImageUrl(classBean.getGroupHead()))
				.apply(ImageRequestOptions.sizedOptions(
						R.drawable.grouphead_defaultbg,
						R.drawable.grouphead_defaultbg, 300))
				.into(holder.header);

		holder.title.setText(classBean.getClassName());
		holder.class_mark.setVisibility(View.VISIBLE);

		return view;
	}

	class ViewHolder {
		ImageView header;
		TextView title;
		TextView unReadNum;
		TextView date;
		TextView content;
		SwipeLayoutConv swipeLayout;
		TextView class_mark;
	}

	/*
    * 更新列表
    * */
	public void setNewData(List<ClassListBean.ClassBean> data, List<ClassListBean.ClassBean> beenPlacedAtTopList) {
		// The caller's list object itself is kept, so the addAll below also adds the pinned groups
		// to the caller's list.
		list = data;
		originalData=data;
		this.beenPlacedAtTopList = beenPlacedAtTopList;
		if(this.beenPlacedAtTopList!=null){
		    list.addAll(0, this.beenPlacedAtTopList);//将置顶的班群放至列表的开始
			originalData=list;
		}
		notifyDataSetChanged();
	}

	/**
	 * This prepends like the two-argument setNewData but does not notify. Each call prepends
	 * again, so calling it twice puts the pinned groups in twice.
	 */
	public void beenPlacedAtTopList(List<ClassListBean.ClassBean> beenPlacedAtTopList) {
		this.beenPlacedAtTopList = beenPlacedAtTopList;
		if(this.beenPlacedAtTopList!=null){
			list.addAll(0, this.beenPlacedAtTopList);
			originalData=list;
		}
	}

	/**
	 * Only the displayed list changes; originalData keeps the full set for later filtering.
	 */
	public void setNewData(List<ClassListBean.ClassBean> data) {
		list = data;
		notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {

		Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				String prefixString = constraint.toString();
				List<ClassListBean.ClassBean> filteredStrings = new ArrayList<>();
				if (TextUtils.isEmpty(prefixString)) {
					// An empty query returns originalData itself rather than a copy.
					filteredStrings = originalData;
				}else{
					for (ClassListBean.ClassBean item : originalData) {
						// The match is a case-sensitive substring test. For example, the query "3"
						// matches both "Class 3" and "Grade 3 Class 1".
						if (item.getClassName().contains(prefixString)) {
							filteredStrings.add(item);
						}
					}
				}
				filterResults.values = filteredStrings;
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// The filtered list becomes the displayed list and the adapter notifies the
				// ListView.
				setNewData((List<ClassListBean.ClassBean>) results.values);
			}
		};
		return filter;
	}

	public List<ClassListBean.ClassBean> getList() {
		return list;
	}

	/**
	 * This is the list the filter searches, which after pinning also holds the pinned groups at
	 * its front.
	 */
	public List<ClassListBean.ClassBean> getOriginalData() {
		return originalData;
	}
}
