/*
 * Fills a grid of application entries, each with an icon, a name and a corner icon. In edit mode
 * the corner icon uses the remove drawable for mode 0 and the add drawable otherwise; outside edit
 * mode it is hidden and cleared. Entries named "签到" or "数据报表" are built-ins: their corner icon is
 * always hidden and their icon comes from a resource id. Every other entry loads its phoneLogo
 * through Glide from the portal URL.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixsara.educationfuture.R;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;
import jiguang.chat.config.ServerUrls;
import jiguang.chat.entity.ApplicationBean;

public class AppGridAdapter extends AppBaseAdapter<ApplicationBean.ApplicationResult> {
    private String tag = getClass().getSimpleName();
    private int mode;

    /**
     * Instantiates a new app grid adapter.
     *
     * @param context the context
     * @param list    the list
     * @param mode    0 shows the remove icon, otherwise the add icon
     */
    public AppGridAdapter(Context context, List<ApplicationBean.ApplicationResult> list, int mode) {
        super(context, list);
        this.mode = mode;
    }


    private boolean editMode = false;

    @Override
    public View createView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_app_layout, viewGroup, false);

            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.removeIcon = (ImageView) view.findViewById(R.id.iv_remove);
            holder.contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ApplicationBean.ApplicationResult applicationBean = getData(i);
        String name = applicationBean.clientName;
        if (editMode) {
            // 每个特殊行都存在，不参与编辑
            if (!"签到".equals(name) || !"数据报表".equals(name)) {
                holder.removeIcon.setVisibility(View.VISIBLE);
            }

            int resId = mode == 0 ? R.drawable.icon_remove : R.drawable.icon_add;
            holder.removeIcon.setImageResource(resId);
        } else {
            // Clearing the drawable as well as hiding the view keeps a recycled view from carrying
            // the previous entry's corner icon.
            holder.removeIcon.setVisibility(View.GONE);
            holder.removeIcon.setImageDrawable(null);
        }

        // This runs after the edit-mode branch so it overrides any visibility that branch set, and
        // built-in entries never show a corner icon.
        if ("签到".equals(name) || "数据报表".equals(name)) {
            holder.removeIcon.setVisibility(View.GONE);
        }

        if (applicationBean != null) {
            holder.nameView.setText(name);
            // phoneLogo is a path relative to the portal URL. The joined string is used only for
            // entries that are not built-ins.
            String data = ServerUrls.getPortalUrl() + applicationBean.phoneLogo;
            if ("签到".equals(name) || "数据报表".equals(name)) {
                // built-in entries keep a drawable resource id in phoneLogo
                holder.icon.setImageResource(Integer.valueOf(applicationBean.phoneLogo));
            } else {
                // With an empty phoneLogo no load starts and the icon is cleared.
                if (!TextUtils.isEmpty(applicationBean.phoneLogo)) {
                    Glide.with(context)
                            .load(data)
                            .apply(ImageRequestOptions.fallbackOptions(0, 0))
                            .into(holder.icon);
                } else {
                    // Clearing the target cancels any load still pending from the row this view
                    // showed before, so an old icon cannot arrive after the reset.
                    Glide.with(context).clear(holder.icon);
                    holder.icon.setImageDrawable(null);
                }
            }
        }
        return view;
    }


    class ViewHolder {
        ImageView icon;
        TextView nameView;
        ImageView removeIcon;
        RelativeLayout contentLayout;
    }


}
