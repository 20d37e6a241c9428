/*
 * Binds EditGroupNameActivity's views for ButterKnife. The constructor looks up the header and the
 * name field by id inside the given view and stores them in the activity's fields, and unbind
 * clears them again.
 */
package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.baselib.views.HeaderView;

import jiguang.chat.R;

public class EditGroupNameActivity_ViewBinding implements Unbinder{
    private EditGroupNameActivity activity;

    @UiThread
    public EditGroupNameActivity_ViewBinding(EditGroupNameActivity editGroupNameActivity,View view){
        this.activity = editGroupNameActivity;
        // findRequiredViewAsType fails if the id is missing or the view has the wrong type; the
        // string names the field in that error.
        editGroupNameActivity.headerView = Utils.findRequiredViewAsType(view,R.id.header_view,"field 'headerView'",
                HeaderView.class);
        editGroupNameActivity.etGroupName = Utils.findRequiredViewAsType(view,R.id.et_group_name,"field 'etGroupName'",
                EditText.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        EditGroupNameActivity editGroupNameActivity = this.activity;
        // A second unbind throws, because the first one sets activity to null.
        if(editGroupNameActivity == null){
            throw  new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        editGroupNameActivity.headerView = null;
        editGroupNameActivity.etGroupName = null;
    }
}
