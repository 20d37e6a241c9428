package jiguang.chat.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.entity.ReadNoticeBean;

/**
 * Members who have or have not read a notice, each with name and phone, a call button and a
 * message button; both buttons go to the OnItemChildClickListener.
 */
public class ReadNoticeStateAdapter extends BaseQuickAdapter<ReadNoticeBean.ReadNoticeUser, BaseViewHolder> {

    public ReadNoticeStateAdapter(int layoutResId, @Nullable List<ReadNoticeBean.ReadNoticeUser> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadNoticeBean.ReadNoticeUser item) {
        helper.setText(R.id.tv_name, item.userName);
        helper.setText(R.id.tv_phone_num, item.userPhone);
        helper.addOnClickListener(R.id.call_phone);
        helper.addOnClickListener(R.id.send_msg);
    }
}
