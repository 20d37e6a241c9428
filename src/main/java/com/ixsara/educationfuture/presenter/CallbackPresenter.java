/*
 * Stores a context and a listener whose interface declares no methods; no request or callback
 * logic is defined here.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

public class CallbackPresenter {
    private Context context;
    private EmptyCallback3 listener;

    public CallbackPresenter(Context context) {
        this.context = context;
    }

    public void setListener(EmptyCallback3 listener) {
        this.listener = listener;
    }

    public interface EmptyCallback3 {

    }
}
