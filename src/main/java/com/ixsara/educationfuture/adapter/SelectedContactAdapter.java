/*
 * Shows the contacts or groups picked so far, each with a name-and-count label and a delete
 * action. Only beans whose isSeclect is true are visible; the others stay in the list with their
 * row set to GONE. Deleting clears isSeclect on the row's bean and on the entry with the same id
 * in the list stored under "total_selected_contacts_onetime". It then notifies removeListener and
 * writes the stored list back.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.common.ToastUtil;
import com.ixsara.educationfuture.util.SharedPrefs;

import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;
import jiguang.chat.entity.CommonContactDataBean;

public class SelectedContactAdapter extends AppBaseAdapter<CommonContactDataBean.DataBean> {
    private OnItemRemovedListener removeListener;

    public SelectedContactAdapter(List<CommonContactDataBean.DataBean> infoList, Context context) {
        super(context, infoList);
    }

    @Override
    public void bindData(List<CommonContactDataBean.DataBean> infoList) {
        super.bindData(infoList);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (convertView == null) {
            view = inflater.inflate(R.layout.label_selected_list_item, null);
            holder = new ViewHolder();
            holder.itemLayout = view.findViewById(R.id.item_lay);
            holder.nameText = view.findViewById(R.id.item_name);
            holder.deleteText = view.findViewById(R.id.delete_id);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final CommonContactDataBean.DataBean infoBean = getData(position);
        if (infoBean != null) {
            if (infoBean.isSeclect()) {
                holder.itemLayout.setVisibility(View.VISIBLE);
                String groupName = infoBean.getName();
                // The label_list_name format receives the name and the count as a string.
                holder.nameText.setText(context.getString(R.string.label_list_name,groupName,""+infoBean.getCount()));
                holder.deleteText.setOnClickListener(v -> {
                    ToastUtil.showToast(context,"删除联系人"+infoBean.getName());
                    // The stored list is read when the tap happens, and only the first entry with
                    // the same id is cleared. The row's bean is cleared only when such an entry
                    // exists, but removeListener is notified either way, before the list is saved.
                    // A listener that reads the stored list therefore still sees the old
                    // selection.
                    List<CommonContactDataBean.DataBean> infoList = SharedPrefs.getInstance().getContactList("total_selected_contacts_onetime");
                    for(CommonContactDataBean.DataBean info : infoList) {
                        if(infoBean.getId().equals(info.getId())) {
                            info.setSeclect(false);
                            infoBean.setSeclect(false);
                            break;
                        }
                    }
                    if(removeListener != null) {
                        removeListener.onItemRemoved(infoBean);
                    }
                    SharedPrefs.getInstance().putContactList("total_selected_contacts_onetime", infoList);
                });
            } else {
                String groupName = infoBean.getName();

                // Unselected items are collapsed, not removed, so positions still match the
                // backing list.
                holder.itemLayout.setVisibility(View.GONE);
            }

        }
        return view;
    }

    public void setRemoveListener(OnItemRemovedListener listener) {
        removeListener = listener;
    }

    public interface OnItemRemovedListener {
        void onItemRemoved(CommonContactDataBean.DataBean item);
    }

    private static class ViewHolder {
        View itemLayout;
        TextView nameText;
        TextView deleteText;
    }
}
