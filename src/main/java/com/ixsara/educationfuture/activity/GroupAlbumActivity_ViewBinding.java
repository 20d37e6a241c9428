/*
 * Connects GroupAlbumActivity's fields and click handlers to the inflated layout. The constructor
 * looks up the header, the preview image and the grid, and wires the preview, delete and set views
 * to their handler methods through debouncing listeners. unbind reverses this by clearing the
 * fields and listeners, and throws if called a second time.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.HeaderView;

import jiguang.chat.view.MyGridView;

public class GroupAlbumActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards marks the binding as released.
     */
    private GroupAlbumActivity target;
    /**
     * The clicked views are kept so unbind can remove their listeners.
     */
    private View groupPicView;
    private View deleteCurrentPicView;
    private View setGroupPicView;

    @UiThread
    public GroupAlbumActivity_ViewBinding(GroupAlbumActivity target, View source) {
        this.target = target;

        View view;
        target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", HeaderView.class);
        // The preview view is both bound to a field and given a click handler, so it is looked up
        // once and then cast.
        view = Utils.findRequiredView(source, R.id.group_pic, "field 'groupPic' and method 'onViewClicked'");
        target.groupPic = Utils.castView(view, R.id.group_pic, "field 'groupPic'", ImageView.class);
        groupPicView = view;
        // Debounced so that a quick double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.gvGroupPic = Utils.findRequiredViewAsType(source, R.id.gv_group_pic, "field 'gvGroupPic'", MyGridView.class);
        view = Utils.findRequiredView(source, R.id.delete_current_pic, "method 'onDeleteCurrentPicClicked'");
        deleteCurrentPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteCurrentPicClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.set_group_pic, "method 'onSetGroupPicClicked'");
        setGroupPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSetGroupPicClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupAlbumActivity target = this.target;
        // A second unbind call throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerView = null;
        target.groupPic = null;
        target.gvGroupPic = null;

        groupPicView.setOnClickListener(null);
        groupPicView = null;
        deleteCurrentPicView.setOnClickListener(null);
        deleteCurrentPicView = null;
        setGroupPicView.setOnClickListener(null);
        setGroupPicView = null;
    }
}
