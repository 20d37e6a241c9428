/*
 * Returns fragments by position from its list for a FragmentPagerAdapter, and reports zero pages
 * when the list is null.
 */
package com.ixsara.educationfuture.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class StateFeedbackAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    protected StateFeedbackAdapter() {
        super(null);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
