package jiguang.chat.adapter;

import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.entity.FileSelectedBean;

/**
 * Local files to pick for sending, each with name, size and a check box from isSelected.
 */
public class FilesAdapter extends BaseQuickAdapter<FileSelectedBean, BaseViewHolder> {

    public FilesAdapter(int layoutResId, @Nullable List<FileSelectedBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileSelectedBean item) {
        helper.setText(R.id.tv_file_name, item.file.getName());
        helper.setText(R.id.tv_file_size, Formatter.formatFileSize(mContext, item.file.length()));
        CheckBox checkBox = helper.getView(R.id.check_box);
        // The row click toggles the selection, so the box itself takes no touches.
        checkBox.setClickable(false);
        checkBox.setChecked(item.isSelected);
    }
}
