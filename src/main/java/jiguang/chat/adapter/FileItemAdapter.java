package jiguang.chat.adapter;

import android.support.annotation.Nullable;
import android.text.format.Formatter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jiguang.chat.R;

/**
 * Local files of one type, each with name, size and date, and a send button that goes to the
 * OnItemChildClickListener.
 */
public class FileItemAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    public FileItemAdapter(int layoutResId, @Nullable List<File> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        helper.setText(R.id.tv_file_name, item.getName());
        helper.setText(R.id.tv_file_size, Formatter.formatFileSize(mContext, item.length()) + "  "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(item.lastModified())));
        helper.addOnClickListener(R.id.send);
    }
}
