/*
 * Builds contact-picker rows from CommonContactDataBean.DataBean items, each either a department
 * or a single person. Department rows hide the avatar and show a count and a "lower level" entry.
 * They show a check box only for class student or guardian groups. Person rows show a Glide-loaded
 * avatar and a check box, plus a course line for teachers that have a subject. A tap reports the
 * item to OnContactClickListener and flips the visible check box, while the bean's isSeclect
 * decides the checked state and check-mark drawable on each bind.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.StringUtils;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;
import jiguang.chat.entity.CommonContactDataBean;

public class ContactSelectAdapter extends AppBaseAdapter<CommonContactDataBean.DataBean> {

    ContactListener listener;
    private String tag = getClass().getSimpleName();

    OnContactClickListener clickListener;

    public ContactSelectAdapter(List<CommonContactDataBean.DataBean> infoList, Context context) {
        super(context, infoList);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.label_select_contact_item, null);
            holder.contactItemLayout = view.findViewById(R.id.contact_item_lay);
            holder.rightLayout = view.findViewById(R.id.right_lay);
            holder.checkBox = view.findViewById(R.id.checkbox_id);
            holder.nameText = view.findViewById(R.id.tv_name);
            holder.descriptionText = view.findViewById(R.id.tv_description);
            holder.countText = view.findViewById(R.id.num);
            holder.departmentText = view.findViewById(R.id.department_type);
            holder.iconImage = view.findViewById(R.id.user_icon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final CommonContactDataBean.DataBean infoBean = getData(position);
        // A null item returns the view unchanged, so a recycled row keeps its previous content.
        if (infoBean == null) return view;
        String name = infoBean.getName();
        // Only the text before the first space is shown, so "Ann Lee" becomes "Ann".
        if(name != null && name.contains(" ")) {
          name = name.substring(0,name.indexOf(" "));
        }
        holder.nameText.setText(name);
        // A count of 0 hides the count label. Its text is still set below.
        holder.countText.setVisibility(infoBean.getCount() == 0 ? View.GONE : View.VISIBLE);
        // With a count of 12, a selectedCount of 0 shows "(12)" and a selectedCount of 3 shows
        // "(3/12)".
        holder.countText.setText(infoBean.selectedCount == 0 ? "(" +
                String.valueOf(infoBean.getCount()) + ")" : "(" + infoBean.selectedCount + "/" +
                String.valueOf(infoBean.getCount()) + ")");
        holder.departmentText.setText(context.getString(R.string.lower_level));
        if (infoBean.isDepartment()) {
            //部门
            holder.descriptionText.setVisibility(View.GONE);
            //只有班级的学生或家长分组显示选择框
            if(!TextUtils.isEmpty(infoBean.getId()) && infoBean.getId().contains("cls_") && (infoBean.getId().contains("stu") || infoBean.getId().contains("guard"))) {
                holder.checkBox.setVisibility(View.VISIBLE);
            }else {
                // Department ids that lack "cls_", or that contain it with neither "stu" nor
                // "guard" (for example cls_5_teac), get no check box.
                holder.checkBox.setVisibility(View.GONE);
            }
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.iconImage.setVisibility(View.GONE);
            // Unselected departments draw the count and lower-level text in chat_bg; selected ones
            // use grey_1.
            if (!infoBean.isSeclect()) {
                holder.countText.setTextColor(context.getResources().getColor(R.color.chat_bg));
                holder.departmentText.setTextColor(context.getResources().getColor(R.color.chat_bg));
            } else {
                holder.countText.setTextColor(context.getResources().getColor(R.color.grey_1));
                holder.departmentText.setTextColor(context.getResources().getColor(R.color.grey_1));
            }
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);
            // The fallback avatar depends on the logged-in user's type, not on the contact shown
            // in the row.
            int defaultAvatar = UserInfoBean.getSelectedRoleImg(SharedPrefs.getInstance().getUserInfo().getLoginUserType());
            Glide.with(context)
                    .load(StringUtils.toAbsoluteUrl(infoBean.getHeadIcon()))
                    .apply(ImageRequestOptions.placeholderOptions(defaultAvatar, defaultAvatar))
                    .into(holder.iconImage);
            // The course-teacher line appears only for ids starting with "teac_" that have a
            // non-empty subject name; every other row hides it, so recycled rows do not keep it.
            if (!TextUtils.isEmpty(infoBean.getId()) && !TextUtils.isEmpty(infoBean.getSubName()) && infoBean.getId().startsWith("teac_")) {
                holder.descriptionText.setVisibility(View.VISIBLE);
                holder.descriptionText.setText(context.getString(R.string.n_course_teacher, infoBean.getSubName()));
            } else {
                holder.descriptionText.setVisibility(View.GONE);
            }

        }
        // Set from the bean on every bind because recycled views would otherwise keep the previous
        // row's checked state.
        if (infoBean.isSeclect()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // position is captured at bind time, and the item is read from list when the tap happens.
        // Flipping the check box does not change isSeclect, so the next bind resets it from the
        // bean unless the click listener updates the bean.
        holder.contactItemLayout.setOnClickListener(view1 -> {
            if (clickListener != null) {
                clickListener.onContactClick(list.get(position), position);
            }
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
        });
        // The drawable follows isSeclect, not the check box's toggled checked state.
        holder.checkBox.setBackgroundResource(infoBean.isSeclect() ? R.drawable.check_mark_blue : R.drawable.check_mark_gray);
        return view;
    }

    public class ViewHolder {
        View contactItemLayout;
        View rightLayout;
        CheckBox checkBox;
        TextView nameText;
        TextView descriptionText;
        TextView countText;
        TextView departmentText;
        ImageView iconImage;
    }


    public interface ContactListener {

    }


    public void setListener(ContactListener listener) {
        this.listener = listener;
    }

    public void setOnContactClickListener(OnContactClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnContactClickListener {
        void onContactClick(CommonContactDataBean.DataBean item, int position);
    }
}
