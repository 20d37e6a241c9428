/*
 * A base activity for fragment screens. onCreate first runs the preInit hook. It inflates
 * getLayoutId only if a subclass enabled content there, then registers the activity with
 * ActivityCollector, sets a transparent status bar with dark icons, and binds ButterKnife views.
 * onDestroy unbinds the views and destroys the presenter when it is an MvpView.
 */
package jiguang.chat.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galtalin.baselib.ActivityCollector;
import com.galtalin.baselib.utils.StatusBarUtils;

import jiguang.chat.presenter.MvpView;

public class BaseFragmentActivity<T> extends FragmentActivity
{
    protected T presenter;
    public Activity activity;
    protected String className = getClass().getSimpleName();
    /**
     * contentEnabled starts false, so a subclass must call setContentEnabled(true) in preInit to
     * get its layout inflated.
     */
    private boolean contentEnabled, initialContentEnabled = true;
    protected Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so subclasses can switch content on in time.
        preInit();
        if(contentEnabled)
            setContentView(getLayoutId());
        activity = this;
        ActivityCollector.getInstance().addActivity(this);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setStatusBarDarkMode(this, true);
        // Binding happens after setContentView, because bound fields need the inflated layout.
        unbinder = ButterKnife.bind(this);
    }

    protected int getLayoutId(){
        return 0;
    }

    public void setContentEnabled(boolean enabled) {
        contentEnabled = enabled;
    }

    protected void preInit(){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(unbinder != null) {
            unbinder.unbind();
        }
        if(presenter != null && presenter instanceof MvpView) {
            ((MvpView)presenter).onDestroy();
        }
    }

    /**
     * A null view is ignored. When state is true the view is activated and made unclickable; false
     * reverses both.
     */
    protected void setTextViewState(TextView textView, String string, boolean state) {
        if(textView == null)
            return;
        textView.setText(string);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            textView.setActivated(state);
        textView.setClickable(!state);
    }
}
