/*
 * Shows the unread members in contact rows. The list is read once from the host activity, and each
 * avatar is decoded from the member's local avatar file when one exists.
 */
package jiguang.chat.adapter;

import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.model.UserInfo;
import jiguang.chat.R;
import jiguang.chat.activity.MessageNotReadActivity;

/**
 * Members who have not read a message yet, each with avatar and display name: those of the
 * fragment's host, MessageNotReadActivity.
 */
public class NotReadAdapter extends AppBaseAdapter<UserInfo> {

    public NotReadAdapter(Fragment fragment) {
        // The list comes from the host activity, so the fragment must be attached to a
        // MessageNotReadActivity when this is built. Any other host fails the cast.
        super(fragment.getActivity(), ((MessageNotReadActivity) fragment.getActivity()).getNotReadMembers());
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, but no holder is kept, so the views are found again on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_contact, parent, false);
        }
        UserInfo userInfo = getData(position);
        TextView name = convertView.findViewById(R.id.name);
        ImageView avatar = convertView.findViewById(R.id.head_icon_iv);
        name.setText(userInfo.getDisplayName());
        // With no avatar file the default head is set, which also replaces a picture left on a
        // recycled row.
        if (userInfo.getAvatarFile() != null) {
            avatar.setImageBitmap(BitmapFactory.decodeFile(userInfo.getAvatarFile().getAbsolutePath()));
        } else {
            avatar.setImageResource(R.drawable.default_head);
        }
        return convertView;
    }
}
