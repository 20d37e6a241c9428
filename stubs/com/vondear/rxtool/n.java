// Stand-in for RxTool's text checks (com.vondear.rxtool, not served): mainland mobile numbers.
// The short names are the ones the code calls.
package com.vondear.rxtool;

import java.util.regex.Pattern;

public class n {

    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");

    /** An 11-digit number starting with 1. */
    public static boolean a(String text) {
        return text != null && MOBILE_SIMPLE.matcher(text).matches();
    }

    /** An 11-digit number starting with 1 and a valid second digit (3-9). */
    public static boolean b(String text) {
        return text != null && MOBILE_EXACT.matcher(text).matches();
    }
}
