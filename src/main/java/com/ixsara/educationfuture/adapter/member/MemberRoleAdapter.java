/*
 * Renders a class member's role into the tv_role text of the just_text layout, under view type -1;
 * convert hands each item to bindMember, which logs remark1 and upper-cases it when it is
 * non-empty.
 */
package com.ixsara.educationfuture.adapter.member;

import android.text.TextUtils;
import android.util.Log;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.ixsara.educationfuture.R;

import jiguang.chat.entity.ClassMemberBean;

public class MemberRoleAdapter extends BaseItemProvider {

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        // The cast is unchecked, so an item that is not a ClassMember throws ClassCastException
        // here.
        bindMember(helper, (ClassMemberBean.ClassMember) item, position);
    }

    @Override
    public int layout() {
        return R.layout.just_text;
    }

    @Override
    public int viewType() {
        return -1;
    }

    public void bindMember(BaseViewHolder helper, ClassMemberBean.ClassMember e, int position) {
        String role = e.remark1;
        Log.e("LabelSelectAllCourseSubjectFragment", "convert: " + role);
        // A null or empty remark1 skips upper-casing and reaches setText unchanged; "teacher"
        // shows as "TEACHER".
        if (!TextUtils.isEmpty(role)) role = role.toUpperCase();
        helper.setText(R.id.tv_role, role);
    }

}
