/*
 * Holds a selection flag with a display name and an id.
 */
package com.ixsara.educationfuture.bean;

public class SelectableItemBean {

    public boolean selected;
    public String name;
    public String id;

}
