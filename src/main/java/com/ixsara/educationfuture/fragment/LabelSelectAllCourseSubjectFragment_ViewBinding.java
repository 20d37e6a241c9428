/*
 * Looks up the list view and the select-all checkbox in the fragment's inflated layout and assigns
 * them to its fields. unbind clears those fields again.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.widget.ListViewForScrollView;

public class LabelSelectAllCourseSubjectFragment_ViewBinding implements Unbinder {
    private LabelSelectAllCourseSubjectFragment target;

    @UiThread
    public LabelSelectAllCourseSubjectFragment_ViewBinding(LabelSelectAllCourseSubjectFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or has another type,
        // and it names the field in the message.
        target.lv_listView = Utils.findRequiredViewAsType(source, R.id.lv_listView, "field 'lv_listView'", ListViewForScrollView.class);
        target.all_department_checkbox = Utils.findRequiredViewAsType(source, R.id.all_department_checkbox, "field 'all_department_checkbox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LabelSelectAllCourseSubjectFragment target = this.target;
        // A second unbind fails loudly instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv_listView = null;
        target.all_department_checkbox = null;
    }
}
