// Stand-in for LoadSir (com.kingja.loadsir.core, not served): the state pages a loading area can
// show and the one it starts with; register wraps a content view in such an area.
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {

    private static LoadSir defaultLoadSir = new LoadSir(new Builder());

    private final List<Class<? extends Callback>> callbacks;
    private final Class<? extends Callback> defaultCallback;

    private LoadSir(Builder builder) {
        callbacks = builder.callbacks;
        defaultCallback = builder.defaultCallback;
    }

    public static LoadSir getDefault() {
        return defaultLoadSir;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    public LoadService register(View target, Callback.OnReloadListener onReloadListener) {
        return register(target, null, onReloadListener);
    }

    public LoadService register(View target, Callback.OnShowListener onShowListener, Callback.OnReloadListener onReloadListener) {
        LoadService service = new LoadService(target, callbacks, onShowListener, onReloadListener);
        service.showCallback(defaultCallback != null ? defaultCallback : SuccessCallback.class);
        return service;
    }

    public static class Builder {

        private final List<Class<? extends Callback>> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            // Keeps only the class, so each page is rebuilt by its no-argument constructor and
            // fields set on this instance are lost, unlike LoadSir, which gives each area a
            // serialized copy of the instance.
            callbacks.add(callback.getClass());
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> callback) {
            defaultCallback = callback;
            return this;
        }

        public LoadSir build() {
            return new LoadSir(this);
        }

        /** Makes these settings the default ones. */
        public void commit() {
            defaultLoadSir = build();
        }
    }
}
