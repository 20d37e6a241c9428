// Stand-in for LoadSir's LoadService (com.kingja.loadsir.core, not served): the loading area around
// one content view; shows the content or one of its state pages. A click on a state page asks for
// a reload.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService {

    private final FrameLayout loadLayout;
    private final Map<Class<? extends Callback>, Callback> pages = new HashMap<>();
    private final Callback.OnShowListener onShowListener;
    private final Callback.OnReloadListener onReloadListener;

    LoadService(View content, List<Class<? extends Callback>> callbacks,
                Callback.OnShowListener onShowListener, Callback.OnReloadListener onReloadListener) {
        this.onShowListener = onShowListener;
        this.onReloadListener = onReloadListener;
        loadLayout = new FrameLayout(content.getContext());
        // the area takes the content's place in its parent and holds the content from then on
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            parent.removeView(content);
            parent.addView(loadLayout, index, content.getLayoutParams());
        }
        pages.put(SuccessCallback.class, new SuccessCallback(content));
        for (Class<? extends Callback> type : callbacks) {
            pages.put(type, newPage(type));
        }
    }

    private static Callback newPage(Class<? extends Callback> type) {
        try {
            return type.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    public View getLoadLayout() {
        return loadLayout;
    }

    public void showSuccess() {
        showCallback(SuccessCallback.class);
    }

    public void showCallback(Class<? extends Callback> type) {
        Callback page = pages.get(type);
        View view = page.obtainRootView(loadLayout);
        loadLayout.removeAllViews();
        loadLayout.addView(view);
        if (type != SuccessCallback.class) {
            if (onReloadListener != null) {
                view.setOnClickListener(onReloadListener::onReload);
            }
            if (onShowListener != null) {
                onShowListener.onShow(page);
            }
        }
    }
}
