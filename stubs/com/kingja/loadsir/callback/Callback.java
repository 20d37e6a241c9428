// Stand-in for LoadSir's Callback (com.kingja.loadsir.callback, not served): one state page of a
// loading area (loading, empty, error ...), made from the layout that onCreateView names.
package com.kingja.loadsir.callback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {

    private View rootView;

    /** The page's layout resource. */
    protected abstract int onCreateView();

    public View getRootView() {
        return rootView;
    }

    /** Inflates the page for the loading area on first use. */
    public View obtainRootView(ViewGroup loadLayout) {
        if (rootView == null) {
            rootView = LayoutInflater.from(loadLayout.getContext()).inflate(onCreateView(), loadLayout, false);
        }
        return rootView;
    }

    void setRootView(View view) {
        rootView = view;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }

    /** Told of each state page the loading area shows (the content itself not included). */
    public interface OnShowListener {
        void onShow(Callback callback);
    }
}
