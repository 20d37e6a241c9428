/*
 * Shows class entries in a BaseQuickAdapter list, each with a group image and its class name, and
 * filters them by name. classList keeps the list given to the constructor, which the base adapter
 * also shows at first. The filter searches classList, puts the matches into the adapter with
 * setNewData and reports the matches and their count to the listener. Because filtering always
 * starts from classList, narrowing and then widening the search brings back the full set.
 */
package com.ixsara.educationfuture.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.galtalin.baselib.utils.ImageRequestOptions;
import jiguang.chat.entity.ClassListBean;
import jiguang.chat.listener.ItemSelectListener;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassListAdapter2 extends BaseQuickAdapter implements Filterable {
    /**
     * Source list for filtering; the constructor replaces this empty list with the caller's list.
     */
    private List<ClassListBean.ClassBean> classList = new ArrayList<>();
    private ItemSelectListener listener;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to ClassBean, so the data list must hold only that type.
        bindItem(helper, (ClassListBean.ClassBean) item);
    }

    public ClassListAdapter2(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.classList = data;
    }

    protected void bindItem(BaseViewHolder helper, ClassListBean.ClassBean bean) {
        Glide.with(mContext)
                .load(ImageUrlHelper.getFullUrl(bean.getGroupHead()))
                .apply(ImageRequestOptions.sizedOptions(R.drawable.grouphead_defaultbg, R.drawable.grouphead_defaultbg, 300))
                .into((ImageView) helper.getView(R.id.iv_profile));
        helper.setText(R.id.tv_title, bean.getClassName());
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty constraint keeps every class.
                String constraintStr = constraint.toString();
                FilterResults filterResults = new FilterResults();
                List<ClassListBean.ClassBean> infos = new ArrayList<>();
                if (TextUtils.isEmpty(constraintStr)) {
                    infos.addAll(classList);
                } else {
                    for (ClassListBean.ClassBean info : classList) {
                        // Case-sensitive substring match on the class name, so "3" matches "Class
                        // 3" but "class" does not match it.
                        if (info.getClassName().contains(constraintStr)) {
                            infos.add(info);
                        }
                    }
                }
                filterResults.values = infos;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The Filter framework calls this on the main thread with the list built in
                // performFiltering.
                setNewData((List<ClassListBean.ClassBean>) results.values);
                if (listener != null) {
                    // performFiltering always sets a list, so the count passed is that list's
                    // size, and it is zero when nothing matched.
                    listener.onItemSelected(results.values, results.values == null ? 0 : ((List<ClassListBean.ClassBean>) results.values).size());
                }
            }
        };
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

}
