/*
 * Binds each member a message can be forwarded to to a reused item_contact row. The holder is
 * created with the row and kept in its tag, and each bind sets the name and starts a Glide load of
 * the avatar from the full URL built from the member's header path.
 */
package jiguang.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.entity.InvitingUserBeanDataBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;

/**
 * Members of a department a message can be forwarded to, each with avatar and name.
 */
public class TransmitMsgByOrganizationAdapter extends AppBaseAdapter<InvitingUserBeanDataBean> {

    public TransmitMsgByOrganizationAdapter(List<InvitingUserBeanDataBean> list, Context context) {
        super(context, list);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // findViewById runs only when a row is first inflated. Recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_contact, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.avatar = convertView.findViewById(R.id.head_icon_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InvitingUserBeanDataBean user = getData(position);
        holder.name.setText(user.userName);
        // Glide swaps out any earlier load into this recycled view, and the default head covers
        // loading and failure.
        Glide.with(context)
                .load(ImageUrlHelper.getFullUrl(user.header))
                .apply(ImageRequestOptions.placeholderOptions(R.drawable.default_head, R.drawable.default_head))
                .into(holder.avatar);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView avatar;
    }
}
