package com.galtalin.baselib.views.bottombar;

/**
 * One tab of the bottom bar: its title and its icons when not selected and selected.
 */
public class BottomBarItem {

    private String title;
    private int normalIconRes;
    private int selectedIconRes;

    public String getTitle() {
        return title;
    }

    public BottomBarItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getNormalIconRes() {
        return normalIconRes;
    }

    public BottomBarItem setNormalIconRes(int normalIconRes) {
        this.normalIconRes = normalIconRes;
        return this;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public BottomBarItem setSelectedIconRes(int selectedIconRes) {
        this.selectedIconRes = selectedIconRes;
        return this;
    }
}
