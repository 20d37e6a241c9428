/*
 * Lists department rows for a teacher form, where tapping a row opens a drop-down popup of
 * choosable departments and each row carries an add or remove icon. initPopup builds the
 * PopupWindow and its ListView and has to run before any row is tapped; setItems supplies the
 * choices and setTeacherInfo the object that receives the picked deptId. A row tap records that
 * row's position and shows the popup under it; picking an entry writes the name into that row's
 * TextView and list item and the id into teacherInfo. The icon of row 0 appends a new row, and the
 * icon of any other row removes that row.
 */
package com.ixsara.educationfuture.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.CommitTeacherInfoBean;
import com.ixsara.educationfuture.bean.DeptListResponse;
import com.ixsara.educationfuture.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;
import jiguang.chat.utils.ToastUtils;

public class DeptPickerAdapter extends AppBaseAdapter<DeptListResponse.DeptBean> implements AdapterView.OnItemClickListener{

    private PopupWindow popupWindow;
    private View popView;
    private ListView popList;
    /**
     * Choices shown in the popup; setItems replaces the reference, and an empty list makes a row
     * tap show a toast instead of the popup.
     */
    private List<DeptListResponse.DeptBean> items = new ArrayList<DeptListResponse.DeptBean>();
    private String className = getClass().getSimpleName();
    /**
     * The constructor casts the context to Activity, so an Activity has to be passed in.
     */
    private Activity activity;
    /**
     * Position of the row that opened the popup; onItemClick writes the chosen name into the list
     * item at this position.
     */
    private int selectedPosition;
    /**
     * Created on the first popup and refreshed with bindData on later ones, so a list passed to
     * setItems afterwards still reaches the popup.
     */
    private DeptPopAdapter popAdapter;
    private CommitTeacherInfoBean teacherInfo;

    public DeptPickerAdapter(Context context, List list) {
        super(context, list);
        activity = (Activity) context;
    }

    public void setItems(List<DeptListResponse.DeptBean> items) {
        this.items = items;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        DeptViewHolder holder;
        View view;
        if (null == convertView) {
            holder = new DeptViewHolder();
            view = inflater.inflate(R.layout.section_item, parent, false);
            holder.chooseLayout = (LinearLayout) view.findViewById(R.id.ll_choose_gender);
            holder.nameView = (TextView) view.findViewById(R.id.tv_gender);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_add_or_cancel);
            view.setTag(holder);

        } else {
            holder = (DeptViewHolder) convertView.getTag();
            view = convertView;
        }

        // Row 0 gets the plus icon and every other row the minus icon, matching what the icon
        // click does below.
        holder.iconView.setBackgroundResource(position == 0?R.drawable.plus:R.drawable.menus);
        holder.nameView.setText(list.get(position).deptName);

        // Both listeners are replaced on each bind, so the captured position and holder always
        // belong to the row currently shown.
        holder.chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(items.isEmpty()){
                    ToastUtils.show(context, "无可选部门");
                    return;
                }
                selectedPosition = position;
                showDeptPopup(v, holder.nameView);
            }
        });
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position == 0) {
                    addOtherDept();
                }else {
                    removeItem(position);
                }
            }
        });

        return view;

    }
    private void showDeptPopup(View v, TextView dept) {
        if(popAdapter==null) {
            popAdapter = new DeptPopAdapter(activity, items);
            popList.setAdapter(popAdapter);
        }else {
            popAdapter.bindData(items);
        }

        // The row's TextView is handed to the pop adapter so onItemClick can fetch it back through
        // parent.getAdapter().
        popAdapter.setSelectedView(dept);

        // A tap while the popup is open closes it instead of showing it again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(v);
        }
    }
    public void initPopup() {
        popView = activity.getLayoutInflater().inflate(R.layout.pop_item, null);
        popList = (ListView) popView.findViewById(R.id.lv_pop);

        ScreenUtils.init(context);
        int width = ScreenUtils.getScreenWidth();
        int w = context.getResources().getDimensionPixelSize(R.dimen.m40dp);

        // Popup width is the screen width minus m40dp, for example 1080 - 120 = 960 px; height
        // wraps its content.
        popupWindow = new PopupWindow(popView, width - w, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(popList);
        popupWindow.setBackgroundDrawable(null);
        popList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The TextView stored by showDeptPopup is updated, and the same chosen name goes into the
        // row's bean at selectedPosition.
        TextView deptView = ((DeptPopAdapter) parent.getAdapter()).getSelectedView();
        deptView.setText(items.get(position).deptName);
        list.get(selectedPosition).deptName = items.get(position).deptName;
        // teacherInfo has to be set before a pick; it holds a single deptId, so each pick
        // overwrites the previous one.
        teacherInfo.deptId = items.get(position).deptId;
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setTeacherInfo(CommitTeacherInfoBean teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public CommitTeacherInfoBean getTeacherInfo() {
        return teacherInfo;
    }

    class DeptViewHolder{
        LinearLayout chooseLayout;
        TextView nameView;
        ImageView iconView;
    }

    /**
     * DeptBean is an inner class, so a DeptListResponse instance is needed to create one; only
     * deptName is set on the new row.
     */
    private void addOtherDept() {
        DeptListResponse item = new DeptListResponse();
        DeptListResponse.DeptBean dept = item.new DeptBean();
        dept.deptName = "其他部门";
        list.add(dept);
        notifyDataSetChanged();
    }
    /**
     * Rows after the removed one shift up by one position, which the redraw gives to their
     * listeners.
     */
    private void removeItem(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

}
