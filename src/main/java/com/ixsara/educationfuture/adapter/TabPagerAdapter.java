/*
 * Pages a mutable fragment list and keeps a parallel ids list of their hash codes, so each page's
 * item id follows its fragment rather than its position. addFragment and removeFragment change
 * both lists at the same index and then call notifyDataSetChanged. getItemPosition then reports
 * each fragment's new index, or POSITION_NONE once it is gone, so the pager can move or drop the
 * pages it already has.
 */
package com.ixsara.educationfuture.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String tag = getClass().getSimpleName();
    /**
     * ids.get(i) holds the hash code of fragments.get(i); both lists must be edited together to
     * stay aligned.
     */
    private List<Integer> ids = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;

        if (this.fragments != null)
            for (Fragment F : fragments)
                ids.add(F.hashCode());
    }

    public void addFragment(Fragment fragment, int position) {
        if (fragments == null)
            fragments = new ArrayList<>();

        // The first fragment is appended whatever position is passed; later ones go in at
        // position, which must lie between 0 and the list size.
        if (fragments.isEmpty()) {
            fragments.add(fragment);
            ids.add(fragment.hashCode());
        }else {
            fragments.add(position, fragment);
            ids.add(position, fragment.hashCode());
        }
        notifyDataSetChanged();
    }

    public void removeFragment(int position) {
        if (fragments == null)
            fragments = new ArrayList<>();
        if (fragments.isEmpty()) {
            Log.e(tag, "removeFragment:fragmentList is empty");
            return;
        }
        fragments.remove(position);
        // With an int argument this is the by-index remove, so it drops the id at the same index
        // as the fragment.
        ids.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter uses this id to tag and find its fragments, so tying ids to
        // fragments lets a moved fragment be reused instead of recreated.
        return this.ids.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof Fragment) {
            if (this.fragments.contains(object)) {
                return this.fragments.indexOf(object);
            }
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }
}
