package jiguang.chat.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import jiguang.chat.R;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.NoticeItemBean;

/**
 * Notices of a class: title, text, sender and time. A student or parent (userType 2 or 3) also gets
 * the read confirmation, which goes to the OnItemChildClickListener; isReadNot 1 means confirmed.
 */
public class ClassNoticeAdapter extends BaseQuickAdapter<NoticeItemBean.SendedNoticeInfo, BaseViewHolder> {
    private final ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;

    public ClassNoticeAdapter(int layoutResId, ClassInfoBean.ClassInfoDetails.ClassInfo classInfo) {
        super(layoutResId);
        this.classInfo = classInfo;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeItemBean.SendedNoticeInfo item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_content, item.content);
        helper.setText(R.id.send_user_and_time, item.userName + " | " + item.createTime);
        boolean canConfirm = classInfo != null && (classInfo.userType == 2 || classInfo.userType == 3);
        helper.getView(R.id.tv_confirm_read).setVisibility(canConfirm ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tv_confirm_read, item.isReadNot == 1 ? "已确认" : "确认收到");
        helper.addOnClickListener(R.id.tv_confirm_read);
    }
}
