package jiguang.chat.adapter;

import android.view.View;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import jiguang.chat.R;
import jiguang.chat.entity.PhotoBean;

/**
 * Files picked for upload with their upload state. A recording (type 4) shows as a voice bar with
 * its duration, any other file by name with a progress bar. Taps on the voice bar and on the
 * remove button go to the OnItemChildClickListener.
 */
public class UploadedFileAdapter extends BaseQuickAdapter<PhotoBean, BaseViewHolder> {

    public UploadedFileAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoBean item) {
        if (item.type == 4) {
            helper.setText(R.id.tv_duration, item.getDuration() + "''");
            helper.addOnClickListener(R.id.ll_duration);
        } else {
            helper.setText(R.id.tv_file_name, item.getFile() != null ? item.getFile().getName() : item.getPath());
            ProgressBar progressBar = helper.getView(R.id.item_progress);
            progressBar.setVisibility(item.isUploadError || item.totalSize <= 0 || item.currentSize >= item.totalSize
                    ? View.GONE : View.VISIBLE);
            progressBar.setMax(100);
            progressBar.setProgress(item.totalSize > 0 ? (int) (item.currentSize * 100 / item.totalSize) : 0);
        }
        helper.getView(R.id.error_tip).setVisibility(item.isUploadError ? View.VISIBLE : View.GONE);
        helper.addOnClickListener(R.id.iv_remove);
    }
}
