// Stand-in for xUtils 2 (com.lidroid.xutils), not served: the type of the callback BitmapUtils.display
// takes; the code defines no callback methods on it.
package com.lidroid.xutils.bitmap.callback;

import android.view.View;

public abstract class BitmapLoadCallBack<T extends View> {
}
