/*
 * Shows a two-level picker of contact labels. It first posts phone/getLabelList for the user's
 * labels; tapping an unselected entry whose isDepartment() is true posts phone/getLabelDetail for
 * that label. Each successful load replaces contactList, rebinds the shared ContactSelectAdapter
 * and, when caching is requested, stores the list in SharedPrefs under the next cache slot.
 * Tapping a person toggles it, adjusts the running counts, rewrites the current slot and the root
 * slot, and posts a sticky MessageEvents.CommonNum with the new count. The adapter reports taps
 * through onContactClick.
 */
package com.ixsara.educationfuture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.ContactSelectAdapter;
import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.ContactLabelDetailBean;
import com.ixsara.educationfuture.bean.ContactLabelListBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.widget.ListViewForScrollView;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.entity.CommonContactDataBean;
import jiguang.chat.model.MessageEvents;
import jiguang.chat.network.HttpUtil;

import org.greenrobot.eventbus.EventBus;

public class LabelSelectLabelFragment extends
		LabelSelectBaseFragment implements View.OnClickListener, ContactSelectAdapter.ContactListener, ContactSelectAdapter.OnContactClickListener {

	@BindView(R.id.lv_listView)
	ListViewForScrollView lv_listView;

	@BindView(R.id.all_department_checkbox)
	CheckBox all_department_checkbox;

	ContactSelectAdapter adapter;
	private List<CommonContactDataBean.DataBean> contactList = new ArrayList<>();
	/**
	 * -1 means nothing cached yet; each cached load increments before writing, so the root list
	 * lands in slot 0 and deeper levels in slots 1, 2 and so on.
	 */
	private int cacheSlot = -1;
	/**
	 * Running number of selected people, where a selected label entry counts as its getCount()
	 * members.
	 */
	private int selectedCount = 0;
	/**
	 * Root-list row whose detail is being shown; set only by LOAD_SUB_LABEL loads and used to find
	 * the entry to update in the slot-0 cache.
	 */
	private int selectedPosition;
	private String currentDepartmentId;
	private String rootDepartmentId;
	private int loadMode = LOAD_ROOT_LABEL;
	private final static int LOAD_ROOT_LABEL = 1;
	private final static int LOAD_SUB_LABEL = 2;

	public List<CommonContactDataBean.DataBean> getContactList() {
		return contactList;
	}

	/**
	 * The old list is cleared only when a different list is passed, so passing the current list
	 * back does not empty it before rebinding.
	 */
	public void setContactList(List<CommonContactDataBean.DataBean> contactList) {
		if (this.contactList != contactList) {
			this.contactList.clear();
		}
		this.contactList = contactList;
		if (adapter != null) {
			adapter.bindData(contactList);
		}
	}

	public String getCacheKey(){
		return "LabelSelectLabelFragment" + cacheSlot;
	}

	/**
	 * Unlike getCacheKey, this builds the key for any slot; for example, slot 0 gives
	 * "LabelSelectLabelFragment0", the key of the root list.
	 */
	public String buildCacheKey(int slot){
		return "LabelSelectLabelFragment" + slot;
	}

	public int getCacheSlot() {
		return cacheSlot;
	}

	public void setCacheSlot(int cacheSlot) {
		this.cacheSlot = cacheSlot;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.label_select_all, container,
				false);
		ButterKnife.bind(this, rootView);
		// The starting id comes from the hosting activity's intent and is overwritten whenever an
		// entry is opened.
		currentDepartmentId = getActivity().getIntent().getStringExtra("institution_id");
		initAdapter();
		loadMode = LOAD_ROOT_LABEL;
		loadData(true,selectedPosition);//开始加载数据
		setupCheckAllListener();
		// The checkbox is hidden, but its listener is still installed and onContactClick still
		// updates its checked state.
		all_department_checkbox.setVisibility(View.GONE);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	private void setupCheckAllListener(){
		all_department_checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean allChecked = all_department_checkbox.isChecked();
				if (allChecked) {
					// Only entries whose state actually changes reach updateSelectedCount, so each
					// one is counted once. For example, with three people and one already
					// selected, checking all adds 2.
					for(CommonContactDataBean.DataBean bean : contactList) {
						if (!bean.isSeclect()){
							bean.setSeclect(true);
							updateSelectedCount(bean);
						}
					}
				} else {
					for(CommonContactDataBean.DataBean bean : contactList) {
						if (bean.isSeclect()){
							bean.setSeclect(false);
							updateSelectedCount(bean);
						}
					}
				}
				SharedPrefs.getInstance().putContactList(buildCacheKey(cacheSlot) , contactList);
				adapter.bindData(contactList);
				
				MessageEvents.CommonNum event = new MessageEvents.CommonNum();
				event.num = selectedCount;
				// Sticky posting keeps the latest count for subscribers that register later.
				EventBus.getDefault().postSticky(event);
			}
		});
	}

	/**
	 * Reads the entry's state after it was flipped: selected adds and unselected subtracts. A
	 * label entry moves the totals by getCount() and a person by one; a label of 5 just deselected
	 * lowers both counters by 5. A null entry leaves the counts unchanged.
	 */
	private int updateSelectedCount(CommonContactDataBean.DataBean dataBean) {
		if (dataBean != null) {
			if(dataBean.isDepartment()){
				if(!dataBean.isSeclect()){
					selectedCount -= dataBean.getCount();
					checkedTotal -= dataBean.getCount();
				}else{
					selectedCount += dataBean.getCount();
					checkedTotal += dataBean.getCount();
				}
			}else{
				if (!dataBean.isSeclect()) {
					selectedCount--;
					checkedTotal--;
				}else{
					selectedCount++;
					checkedTotal++;
				}
			}
		}
		return selectedCount;
	}

	/**
	 * Changes in step with selectedCount. Its value is written into the root cache entry at
	 * selectedPosition, so the root row can show how many were picked.
	 */
	public int checkedTotal;
	/**
	 * Returns true for an empty list.
	 */
	private boolean isAllSelected(){
		for (CommonContactDataBean.DataBean bean : contactList){
			if (!bean.isSeclect()){
				return false;
			}
		}
		return true;
	}

	@Override
	public void onContactClick(CommonContactDataBean.DataBean contact, int position){
		if (contact != null) {
			if (contact.isDepartment()) {
				if (!contact.isSeclect()){//即只有该条目为未选中时，才能被点进去
					currentDepartmentId = contact.getId();
					// Opening from the root list, or while at slot 0, switches to LOAD_SUB_LABEL
					// and records this id as rootDepartmentId, which loadData sends as labelId.
					// Deeper taps keep the earlier rootDepartmentId.
					if (loadMode == LOAD_ROOT_LABEL || cacheSlot == 0){
						loadMode = LOAD_SUB_LABEL;
						rootDepartmentId = currentDepartmentId;
					}
					loadData(true, position);
				}
			} else {
				if (contact != null) {
					// After the toggle, the hidden checkbox follows the list: unselecting clears
					// it, and selecting the last unselected entry sets it.
					contact.setSeclect(!contact.isSeclect());
					if (!contact.isSeclect()){
						all_department_checkbox.setChecked(false);
					}
					if (isAllSelected()){
						all_department_checkbox.setChecked(true);
					}
					// The count must be updated after the toggle, because updateSelectedCount
					// reads the new state. The result is then stored on the item for the adapter
					// to show.
					updateSelectedCount(contact);//更新数目
					contact.selectedCount = selectedCount;
					refreshItemView(lv_listView, adapter, position);//更新当前item view
// update cache
					SharedPrefs.getInstance().putContactList(buildCacheKey(cacheSlot), contactList);
		// update root cache
					List<CommonContactDataBean.DataBean> rootCacheContactList =
							SharedPrefs.getInstance().getContactList(buildCacheKey(0));
					// The root list is read back from slot 0, and its row at selectedPosition gets
					// checkedTotal, so restoring the root shows this label's selected total.
					rootCacheContactList.get(selectedPosition).selectedCount = checkedTotal;
					SharedPrefs.getInstance().putContactList(buildCacheKey(0) , rootCacheContactList);
					MessageEvents.CommonNum event = new MessageEvents.CommonNum();
					event.type = 3;
					event.num = selectedCount;
					EventBus.getDefault().postSticky(event);
				}
			}
		}
	}

	private void initAdapter() {
		adapter = new ContactSelectAdapter(contactList, getActivity());
		lv_listView.setAdapter(adapter);
		adapter.setListener(this);
		adapter.setOnContactClickListener(this);
	}

	/**
	 * userId is always sent, and labelId only in sub-label mode. The endpoint and response type
	 * follow loadMode. When cache is true, a successful load advances cacheSlot and stores the
	 * list under that slot.
	 */
	private void loadData(final boolean cache,final int position) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", UserInfoBean.getInstance(getActivity()).getUserId());
		if(loadMode == LOAD_SUB_LABEL){
			selectedPosition = position;
			map.put("labelId", rootDepartmentId);
		}
		String url = null;
		HttpUtil.DialogRequestCallback callback = null;

		if (loadMode == LOAD_ROOT_LABEL) {
			url = ApiUrls.buildUrl("phone/getLabelList", null);
			callback = new HttpUtil.DialogRequestCallback<ContactLabelListBean>(getActivity(), ContactLabelListBean.class) {
				@Override
				public void onSuccess(ResponseInfo<String> info) {
					super.onSuccess(info);
					ContactLabelListBean bean = getData();
					// A null, unsigned or empty response leaves the list, adapter and cache slot
					// as they were.
					if (bean != null && bean.isSign() && bean.getData() != null && bean.getData().size()>0) {
						// The boolean passed to genCommonContactDataBean is true for the root
						// label list and false for label details.
						contactList = bean.genCommonContactDataBean(true);
						adapter.bindData(contactList);
						if (cache){
							// Incrementing before writing makes getCacheKey name the new level;
							// the root load therefore writes slot 0.
							cacheSlot++;
							SharedPrefs.getInstance().putContactList(LabelSelectLabelFragment.this.getCacheKey(), contactList);
						}
					}
				}
			};
		} else if( loadMode == LOAD_SUB_LABEL){
			url = ApiUrls.buildUrl("phone/getLabelDetail", null);
			callback = new HttpUtil.DialogRequestCallback<ContactLabelDetailBean>(getActivity(), ContactLabelDetailBean.class) {
				@Override
				public void onSuccess(ResponseInfo<String> info) {
					super.onSuccess(info);
					ContactLabelDetailBean bean = getData();
					if (bean != null && bean.isSign() && bean.getData() != null && bean.getData().size()>0) {
						contactList = bean.genCommonContactDataBean(false);

						adapter.bindData(contactList);
						if (cache){
							cacheSlot++;
							SharedPrefs.getInstance().putContactList(LabelSelectLabelFragment.this.getCacheKey(), contactList);
						}
					}
				}
			};
		}
		HttpUtil.postRequest(url, map,callback);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Rebinds the adapter without replacing contactList; a null or empty list is ignored.
	 */
	public void refreshList(List<CommonContactDataBean.DataBean> contactList) {
		if (contactList != null && contactList.size() > 0) {
			adapter.bindData(contactList);
		}
	}

	/**
	 * Reloads whatever is stored under the current slot. To show an earlier level, set that slot
	 * with setCacheSlot before calling.
	 */
	public void restoreFromCache(){
		contactList = SharedPrefs.getInstance().getContactList(getCacheKey());
		adapter.bindData(contactList);

	}

}
