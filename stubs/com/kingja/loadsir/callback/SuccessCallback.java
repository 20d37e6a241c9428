// Stand-in for LoadSir's SuccessCallback (com.kingja.loadsir.callback, not served): the page that
// is the registered content itself.
package com.kingja.loadsir.callback;

import android.view.View;

public class SuccessCallback extends Callback {

    public SuccessCallback(View content) {
        setRootView(content);
    }

    @Override
    protected int onCreateView() {
        return 0;
    }
}
