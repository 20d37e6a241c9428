// Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse.internal.entity, not served): where a
// captured photo is saved (public pictures folder or the app's own) and the file provider's
// authority.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
