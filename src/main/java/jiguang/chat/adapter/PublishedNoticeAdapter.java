/*
 * Lists visible classes in a RecyclerView. An entry whose groupId is "ADD_CLASS" is drawn with the
 * add_class layout, and every other entry with published_class. The icon is hidden for entries of
 * type "school", and its clicks go to the close listener for every entry except the add entry. Row
 * clicks reach the item listener only for the add entry. Either listener may be unset, in which
 * case its clicks do nothing. getData returns the same list the adapter reads, so changes made
 * through it show only after a notify call.
 */
package jiguang.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.entity.OrganizationInfoBean;

//已发布界面 -> 可见班级
public class PublishedNoticeAdapter extends RecyclerView.Adapter<PublishedNoticeAdapter.ViewHolder> {


    private final Context context;
    private List<OrganizationInfoBean.OrganizationInfo> classBeans;
    private OnItemCloseClickedListener onItemCloseClickedListener;
    private OnItemClickedListener onItemClickedListener;


    public PublishedNoticeAdapter(Context context, List<OrganizationInfoBean.OrganizationInfo> classBeans) {
        this.context = context;
        this.classBeans = classBeans;
    }

    @Override
    public int getItemViewType(int position) {
        OrganizationInfoBean.OrganizationInfo classBean = classBeans.get(position);
        /**
         * 班级ID
         */
        return (("ADD_CLASS".equals(classBean.groupId)) ? 0 : 1);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = (viewType == 0)
                ? LayoutInflater.from(context).inflate(R.layout.add_class, parent, false)
                : LayoutInflater.from(context).inflate(R.layout.published_class, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final OrganizationInfoBean.OrganizationInfo classBean = classBeans.get(position);
        holder.name.setText(classBean.groupName);
        holder.icon.setVisibility(TextUtils.equals(classBean.type,"school") ? View.GONE : View.VISIBLE);
        holder.icon.setOnClickListener(view -> {
            // Clicks on the add entry's icon are ignored even when the icon is visible.
            if ("ADD_CLASS".equals(classBean.groupId)) return;
            if (onItemCloseClickedListener != null) onItemCloseClickedListener.onCloseClickedListener(view, position);
        });
        // Rows other than the add entry return here, so only the add entry's root view forwards
        // clicks to onItemClickedListener.
        if (!"ADD_CLASS".equals(classBean.groupId)) return;
        holder.root_view.setOnClickListener(view -> {
            if (onItemClickedListener != null) onItemClickedListener.onItemClickedListener(view, position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as having no items.
        return classBeans == null ? 0 : classBeans.size();
    }

    public void setOnItemCloseClickedListener(OnItemCloseClickedListener onItemCloseClickedListener) {
        this.onItemCloseClickedListener = onItemCloseClickedListener;
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    public interface OnItemCloseClickedListener {
        void onCloseClickedListener(View view, int position);
    }

    public interface OnItemClickedListener {
        void onItemClickedListener(View view, int position);
    }

    public List<OrganizationInfoBean.OrganizationInfo> getData() {
        return classBeans;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        View root_view;

        /**
         * Both layouts need icon and name views, since onBindViewHolder uses them without null
         * checks.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            root_view = itemView.findViewById(R.id.root_view);
        }
    }
}
