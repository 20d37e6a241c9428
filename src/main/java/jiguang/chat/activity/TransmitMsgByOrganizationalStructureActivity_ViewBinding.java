/*
 * Stores TransmitMsgByOrganizationalStructureActivity's header and organization list in the
 * activity's fields. It routes clicks on the grade text to onViewGradeClicked and on the search
 * icon to onViewClicked. unbind() nulls both fields and removes both listeners, after which any
 * further unbind() throws.
 */
package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtalin.baselib.views.WhiteHeaderView;

import jiguang.chat.R;

/**
 * Binds TransmitMsgByOrganizationalStructureActivity's views and clicks, as ButterKnife finds them by
 * the class name; unbind() clears them.
 */
public class TransmitMsgByOrganizationalStructureActivity_ViewBinding implements Unbinder {
  private TransmitMsgByOrganizationalStructureActivity target;

  /**
   * The two clickable views are kept only so unbind() can detach their listeners; the activity
   * never receives them as fields.
   */
  private View tvGradeView;
  private View ivSearchView;

  @UiThread
  public TransmitMsgByOrganizationalStructureActivity_ViewBinding(final TransmitMsgByOrganizationalStructureActivity target, View source) {
    this.target = target;

    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    // lv_orgnization must be a ListView; any other class makes the lookup throw
    // IllegalStateException.
    target.lvOrgnization = Utils.findRequiredViewAsType(source, R.id.lv_orgnization, "field 'lvOrgnization'", ListView.class);
    tvGradeView = Utils.findRequiredView(source, R.id.tv_grade, "method 'onViewGradeClicked'");
    tvGradeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewGradeClicked();
      }
    });
    // The search icon's handler is the generic onViewClicked, distinct from the grade handler
    // above.
    ivSearchView = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    ivSearchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransmitMsgByOrganizationalStructureActivity target = this.target;
    // Copying target to a local and nulling the field first turns a repeated unbind() into an
    // exception, not an NPE on the view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.lvOrgnization = null;
    // Detaching listeners releases the views' references to the anonymous listeners, which capture
    // the activity.
    tvGradeView.setOnClickListener(null);
    tvGradeView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
