/*
 * Fills a ListView with conversations, one row per Conversation showing a name and an avatar, and
 * reuses rows through a ViewHolder stored in the view tag. Group rows show the conversation title.
 * Once setHeaderInfo has supplied a map keyed by group id, their avatar is loaded with Glide;
 * before that they show the group drawable. Other rows treat the target info as a UserInfo, show
 * its display name, and use its avatar file if there is one, or else a default drawable chosen by
 * AvatarUtil from the user name.
 */
package jiguang.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.bumptech.glide.Glide;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.HashMap;
import java.util.List;

import jiguang.chat.R;
import jiguang.chat.entity.ImGroupListBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;
import jiguang.chat.utils.AvatarUtil;

public class ForwardMsgAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	private List<Conversation> mConvList;
	/**
	 * Group info keyed by numeric group id; remark2 holds the avatar reference. It stays null
	 * until setHeaderInfo is called.
	 */
	private HashMap<Long,ImGroupListBean.DataBean> headerInfo;
	private boolean fromGroup;
	
	public ForwardMsgAdapter(Context context, List<Conversation> convList) {
		this.mContext = context;
		this.mConvList= convList;
	}
	
	@Override
	public int getCount() {
		return mConvList.size();
	}

	@Override
	public Object getItem(int position) {
		return mConvList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated only when there is no recycled view; recycled rows return their
		// holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.avatar = (ImageView) convertView.findViewById(R.id.head_icon_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Conversation conv = mConvList.get(position);
		if (conv.getType() == ConversationType.group) {
			holder.name.setText(conv.getTitle());
			String id = conv.getTargetId();
			if (headerInfo == null) {
				holder.avatar.setImageResource(R.drawable.group);
			} else {
				// The target id is parsed with Long.valueOf, so group target ids must be numeric
				// strings to match the map's keys.
				ImGroupListBean.DataBean photo = headerInfo.get(Long.valueOf(id));
				// When the group is missing from the map or its remark2 is empty, an empty string
				// is loaded instead of a URL.
				Glide.with(mContext)
						.load(photo == null || TextUtils.isEmpty(photo.remark2) ? "" : ImageUrlHelper.getImageUrl(photo.remark2))
						.apply(ImageRequestOptions.sizedOptions(
								R.drawable.group, R.drawable.group, 300))
						.into(holder.avatar);
			}

		} else {
			UserInfo userInfo = (UserInfo) conv.getTargetInfo();
			// The default avatar id is computed for every user row but used only when there is no
			// avatar file.
			int headImgResId = AvatarUtil.getDefaultAvatarResId(AvatarUtil.getAvatarKey(userInfo.getUserName()));
			holder.name.setText(userInfo.getDisplayName());
			if (userInfo.getAvatarFile() != null) {
				Bitmap bitmap = BitmapFactory.decodeFile(userInfo.getAvatarFile().getAbsolutePath());
				holder.avatar.setImageBitmap(bitmap);
			} else {
				holder.avatar.setImageResource(headImgResId);
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		ImageView avatar;
	}

	/**
	 * The map is only stored and notifyDataSetChanged is not called, so rows pick it up the next
	 * time they are drawn.
	 */
	public void setHeaderInfo(HashMap<Long, ImGroupListBean.DataBean> headerInfo) {
		this.headerInfo = headerInfo;
	}
}
