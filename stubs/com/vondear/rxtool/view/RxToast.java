// Stand-in for RxTool's RxToast (com.vondear.rxtool.view, not served): shows a short toast.
package com.vondear.rxtool.view;

public class RxToast {

    public static void showToast(String message) {
        com.vondear.rxtool.a.a_2.a(message);
    }
}
