package jiguang.chat.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.PunchBean;

/**
 * Clock-in tasks of a class: running tasks (isPunchDel 0) drawn by PunchingItemProvider, ended ones
 * by OverredPunchItemProvider.
 */
public class ClassPunchAdapter extends MultipleItemRvAdapter<PunchBean.PunchDetails, BaseViewHolder> {
    private final ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;

    public ClassPunchAdapter(@Nullable List<PunchBean.PunchDetails> data, ClassInfoBean.ClassInfoDetails.ClassInfo classInfo) {
        super(data);
        // Set before finishInitialize, whose registerItemProvider hands it to the running-task
        // provider.
        this.classInfo = classInfo;
        finishInitialize();
    }

    @Override
    protected int getViewType(PunchBean.PunchDetails details) {
        return details.isPunchDel == 0 ? 0 : 1;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.a(new PunchingItemProvider(classInfo));
        mProviderDelegate.a(new OverredPunchItemProvider());
    }
}
