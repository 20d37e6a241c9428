/*
 * Pages a list of BrowseFragment pages with FragmentPagerAdapter, returning each fragment by its
 * position. A null list gives zero pages, while getItem expects the list to hold the requested
 * position.
 */
package com.ixsara.educationfuture.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import jiguang.chat.activity.fragment.BrowseFragment;

public class PicsBrowseFragmentAdapter extends FragmentPagerAdapter{
    private List<BrowseFragment> fragments;
    

    public PicsBrowseFragmentAdapter(FragmentManager fm, List<BrowseFragment> fragments) {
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

}
