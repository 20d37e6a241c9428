/*
 * Supplies the layout_empty layout as the view LoadSir shows for this page state.
 */
package com.galtalin.baselib.callback;

import com.galtalin.baselib.R;
import com.kingja.loadsir.callback.Callback;

public class EmptyCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_empty;
    }
}
