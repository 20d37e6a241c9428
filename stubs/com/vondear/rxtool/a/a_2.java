// Stand-in for RxTool's toast (com.vondear.rxtool.view, not served; the code names the package
// and class a / a_2): short toasts. The short names are the ones the code calls.
package com.vondear.rxtool.a;

import android.content.Context;
import android.widget.Toast;

import com.vondear.rxtool.p;

public class a_2 {

    /** Makes the toast; the caller shows it. */
    public static Toast a(Context context, String message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    /** Shows the message with the context given to RxTool at start. */
    public static void a(String message) {
        a(p.a(), message).show();
    }
}
