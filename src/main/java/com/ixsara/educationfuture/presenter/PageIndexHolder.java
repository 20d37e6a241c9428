/*
 * Holds an int index, read through getIndex, that starts at 0.
 */
package com.ixsara.educationfuture.presenter;

public class PageIndexHolder {
    private int index;

    public int getIndex() {
        return index;
    }
}
