/*
 * Shows class members in a multi-type RecyclerView adapter and narrows them with a text filter. A
 * member whose role is -1 maps to view type -1, and every other member maps to type 0.
 * registerItemProvider supplies MemberRoleAdapter and MemberSwipeAdapter, and the second one
 * receives the selectable flag. The members field keeps the constructor's list as the source that
 * every filter pass searches, while publishResults replaces only the displayed data.
 */
package com.ixsara.educationfuture.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Filter;
import android.widget.Filterable;

import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.ixsara.educationfuture.adapter.member.MemberRoleAdapter;
import com.ixsara.educationfuture.adapter.member.MemberSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.entity.ClassMemberBean;

public class ClassMemberAdapter extends MultipleItemRvAdapter implements Filterable {
    private List<ClassMemberBean.ClassMember> members;
    private final boolean selectable;

    @Override
    protected int getViewType(Object o) {
        return getMemberViewType((ClassMemberBean.ClassMember) o);
    }

    public ClassMemberAdapter(@Nullable List<ClassMemberBean.ClassMember> data, boolean selectable) {
        super(data);
        this.selectable = selectable;
        members = data;
        // Called after selectable is assigned, because the library's finishInitialize calls
        // registerItemProvider, which passes selectable to MemberSwipeAdapter.
        finishInitialize();
    }
    protected int getMemberViewType(ClassMemberBean.ClassMember item) {
        // Only role -1 gets its own view type. All other role values share type 0.
        if (item.role == -1) {
            return -1;
        } else {
            return 0;
        }
    }
    @Override
    public void registerItemProvider() {
        mProviderDelegate.a(new MemberRoleAdapter());
        mProviderDelegate.a(new MemberSwipeAdapter(selectable));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                String queryStr = constraint.toString();
                List<ClassMemberBean.ClassMember> filteredList = new ArrayList<>();

                // An empty query returns the original members list itself, which restores the full
                // list on screen.
                if(TextUtils.isEmpty(queryStr)) {
                    filteredList = members;
                } else {
                    for(ClassMemberBean.ClassMember member : members) {
                        // remark1 is tested first, and continue stops a member from being added
                        // twice when uname also matches. Matching is a case-sensitive substring
                        // test, so "Li" matches "Lily" but not "lily".
                        String remark1 = member.remark1;
                        if(!TextUtils.isEmpty(remark1) && remark1.contains(queryStr)) {
                            filteredList.add(member);
                            continue;
                        }
                        String uname = member.uname;
                        if(!TextUtils.isEmpty(uname) && uname.contains(queryStr)) {
                            filteredList.add(member);
                        }
                    }
                }
                results.values = filteredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // setNewData swaps only the displayed list. members stays untouched, so the next
                // query still searches every member.
                List<ClassMemberBean.ClassMember> list = (List<ClassMemberBean.ClassMember>)results.values;
                setNewData(list);
            }
        };
    }
}
