// Stand-in for RxTool's time tool (com.vondear.rxtool, not served): the current time in a pattern.
// The short name is the one the code calls.
package com.vondear.rxtool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class o {

    public static String a(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
