/*
 * Pages between two group-list fragments in a FragmentPagerAdapter, taking the fragments from the
 * caller and the tab titles from the static titles array of created and joined groups. A null
 * fragment list gives zero pages.
 */
package com.ixsara.educationfuture.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixsara.educationfuture.fragment.UserGroupListFragment;

import java.util.List;

/**
 * 我的群适配器
 */

public class MyGroupsAdapter extends FragmentPagerAdapter {
    public static String[] titles = new String[]{"我创建的群", "我加入的群"};
    private List<UserGroupListFragment> fragments;

    public MyGroupsAdapter(FragmentManager fm, List<UserGroupListFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by position, so only positions 0 and 1 have a title.
        return titles[position];
    }
}
