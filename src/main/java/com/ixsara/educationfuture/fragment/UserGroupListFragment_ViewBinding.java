/*
 * Binds the fragment's two RecyclerViews and its no-data TextView by their layout ids, and clears
 * them again; the constructor fills the target's fields and unbind nulls them.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

public class UserGroupListFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so a second unbind finds null and throws.
     */
    private UserGroupListFragment target;

    @UiThread
    public UserGroupListFragment_ViewBinding(UserGroupListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception that names the field when the id is missing
        // from source or the view has another type.
        target.rcyGroupForClass = Utils.findRequiredViewAsType(source, R.id.rcy_group_for_class, "field 'rcyGroupForClass'", RecyclerView.class);
        target.rcyGroupForWork = Utils.findRequiredViewAsType(source, R.id.rcy_group_for_work, "field 'rcyGroupForWork'", RecyclerView.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'noData'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserGroupListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields lets the fragment drop its view references after unbinding.
        target.rcyGroupForClass = null;
        target.rcyGroupForWork = null;
        target.noData = null;
    }
}
