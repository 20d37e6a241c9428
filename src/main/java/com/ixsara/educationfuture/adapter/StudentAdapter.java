/*
 * Lists students by name, showing a check mark for checked ones, with a content area and a delete
 * button on each row. Both taps are passed with the row position to the ItemActionListener from
 * setListener and are ignored while none is set. The adapter changes neither isChecked nor the
 * list, so the listener has to update the data and redraw.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.StudentInfoBean;

import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;

public class StudentAdapter extends AppBaseAdapter<StudentInfoBean.DataBean> {

    private final String className = getClass().getSimpleName();

    private ItemActionListener listener;

    public StudentAdapter(Context context, List<StudentInfoBean.DataBean> students) {
        super(context, students);
    }
    @Override
    public View createView(int position, View convertView, ViewGroup parent) {

        StudentHolder holder;
        View view;
        if (null == convertView) {
            holder = new StudentHolder();
            view = inflater.inflate(R.layout.student_list_item, parent, false);
            holder.checkedView = (ImageView) view.findViewById(R.id.checked);
            holder.nameView = (TextView) view.findViewById(R.id.student_name);
            holder.contentLayout = (LinearLayout) view.findViewById(R.id.llContent);
            holder.deleteButton =(Button) view.findViewById(R.id.btn_delete);
            view.setTag(holder);

        } else {
            holder = (StudentHolder) convertView.getTag();
            view = convertView;
        }

        StudentInfoBean.DataBean item = list.get(position);
        holder.nameView.setText(item.studentRealName);
        // GONE rather than INVISIBLE, so unchecked rows reserve no space for the mark.
        holder.checkedView.setVisibility(item.isChecked ? View.VISIBLE : View.GONE);

        // Listeners are replaced on each bind so the captured position matches the row shown, and
        // the listener field is read at tap time, so a listener set after binding still receives
        // taps.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onContentClick(position);
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(position);
                }
            }
        });
        return view;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
    /**
     * Both callbacks receive the row's index into the list as it was when the row was bound.
     */
    public interface ItemActionListener{
        void onDeleteClick(int position);
        void onContentClick(int position);
    }

    class StudentHolder{
        ImageView checkedView;
        TextView nameView;
        LinearLayout contentLayout;
        Button deleteButton;
    }
}
