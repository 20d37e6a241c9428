/*
 * Abstract fragment that inflates the subclass's layout once, wraps it in a LoadSir service with
 * loading and error states (success by default), and binds ButterKnife to it. The root view is
 * kept across view recreation, so a returning fragment reuses the same views and bindings.
 * onActivityCreated runs initViews and then loadData unless setLoaded(true) was called. Subclasses
 * supply getLayoutId and may override initViews, loadData and onReload2.
 */
package jiguang.chat.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.galtalin.baselib.callback.ErrorCallback;
import com.galtalin.baselib.callback.LoadingCallback;

public abstract class BaseFragmentV4WithLoading extends Fragment {
    protected View rootView;
    private LoadService loadService;
    private Unbinder unbinder;
    /**
     * Changed only through setLoaded. When it is true, onActivityCreated skips both initViews and
     * loadData.
     */
    private boolean isLoaded;
    private boolean lazyLoadDone;

    /**
     * Subclasses can clear this to keep their ButterKnife bindings after onDestroy.
     */
    protected boolean autoUnbind = true;

    protected abstract int getLayoutId();

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    private String logTag = this.getClass().getSimpleName();

    public BaseFragmentV4WithLoading() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, registers and binds. Later calls return the wrapper built
        // then.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            loadService = new LoadSir.Builder()
                    .addCallback(new LoadingCallback())
                    .addCallback(new ErrorCallback())
                    .setDefaultCallback(SuccessCallback.class)
                    .build()
                    .register(rootView, new Callback.OnReloadListener() {
                        @Override
                        public void onReload(View v) {
                            // Called when the user taps the error view, so subclasses can retry
                            // here.
                            onReload2();
                        }
                    });
            unbinder = ButterKnife.bind(this, rootView);
        }
        // Returns LoadSir's wrapper layout, not rootView, so the loading and error views can cover
        // the content.
        return loadService.getLoadLayout();
    }

    protected void onReload2() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(logTag, "onActivityCreated: --> isload =" + isLoaded);
        if (isLoaded) {
            return;
        }
        initViews();
        if (!lazyLoadDone) {
            loadData();
        }
    }

    protected void loadData() {

    }

    protected void showContent() {
        // loadService is null until onCreateView has run, so these calls do nothing before that.
        if (loadService == null) {
            return;
        }
        loadService.showSuccess();
    }

    protected void showLoading4() {
        if (loadService == null) {
            return;
        }
        loadService.showCallback(LoadingCallback.class);
    }



    protected void initViews() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bindings are released on fragment destroy, not on view destroy, because the views are
        // reused.
        if (autoUnbind && unbinder != null) {
            unbinder.unbind();
        }
    }
}
