/*
 * Pages contact-selection fragments in a FragmentPagerAdapter, with page titles taken from a fixed
 * three-entry array (all, subjects taught, tags). A null fragment list gives zero pages.
 */
package com.ixsara.educationfuture.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import jiguang.chat.activity.fragment.FragmentBaseV4Loading;

public class SelectContactsVPAdapter extends FragmentPagerAdapter {

    private List<FragmentBaseV4Loading> fragments;
    private String[] titles = new String[]{"全部", "任课科目", "标签"};

    public SelectContactsVPAdapter(FragmentManager fm, List<FragmentBaseV4Loading> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 to 2 have a title in the fixed array.
        return titles[position];
    }
}
