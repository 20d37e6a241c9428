/*
 * Binds each shared-file row in convert, loading thumbnails through Glide with the adapter's own
 * mContext.
 */
package jiguang.chat.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtalin.baselib.utils.ImageRequestOptions;

import jiguang.chat.R;
import jiguang.chat.entity.ClassFileBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;

/**
 * Files shared in a class or organisation: a thumbnail for an image or a file icon otherwise, the
 * file name, and who sent it when.
 */
public class ClassFilesAdapter extends BaseQuickAdapter<ClassFileBean.ClassFileBeanItem, BaseViewHolder> {

    public ClassFilesAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassFileBean.ClassFileBeanItem item) {
        ImageView icon = helper.getView(R.id.iv_file_icon);
        // Only a fileType of exactly "image" loads a picture, with the same icon shown while it
        // loads or if it fails; null or any other type gets the generic file icon.
        if ("image".equals(item.fileType)) {
            Glide.with(mContext)
                    .load(ImageUrlHelper.getFullUrl(item.fileUrl))
                    .apply(ImageRequestOptions.placeholderOptions(R.drawable.icon_pic, R.drawable.icon_pic))
                    .into(icon);
        } else {
            icon.setImageResource(R.drawable.icon_file);
        }
        helper.setText(R.id.tv_file_name, item.fileName);
        // Sender and time are joined by " | "; a null value prints as "null".
        helper.setText(R.id.send_user_and_time, item.fileSendUserName + " | " + item.fileSendTime);
    }
}
