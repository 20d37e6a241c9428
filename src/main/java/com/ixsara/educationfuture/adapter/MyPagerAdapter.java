/*
 * Pages a caller-supplied fragment list with FragmentStatePagerAdapter, using the two static
 * titles (to-do and reminder) for page titles and custom tab views. setPrimaryItem records the
 * fragment and position the pager currently shows, and getPosition returns that position.
 * getItemPosition returning POSITION_NONE makes the pager rebuild every page on
 * notifyDataSetChanged.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsara.educationfuture.R;

import java.util.List;

/**
 * 带固定标题的fragment适配器
 */

public class MyPagerAdapter extends FragmentStatePagerAdapter {
    public static String[] titles = new String[]{"待办", "提醒"};
    private List<Fragment> fragments;
    private Context context;
    private int position;
    Fragment currentFragment;
    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, Context context) {
        super(fm);
        this.fragments = fragments;
        this.context = context;
    }

    /**
     * This constructor leaves context null, so createTabView needs an adapter built with the
     * three-argument constructor.
     */
    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this as the shown page changes, keeping currentFragment and position on
        // the visible page.
        currentFragment = (Fragment) object;
        this.position = position;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    //创建标签View
    public View createTabView(int i) {
        // Index 0 gets the blue left-rounded background with white text; any other index gets the
        // white right-rounded outline with grey text, so i = 1 forms the right-hand tab.
        final View tab = LayoutInflater.from(this.context).inflate(R.layout.item_header, null);
        TextView tv_title = (TextView) tab.findViewById(R.id.tv_title);
        if (i == 0) {
            tv_title.setBackgroundResource(R.drawable.corner_bg_blue_left_10);
        } else {
            tv_title.setBackgroundResource(R.drawable.corner_bg_whtie_stoke_right_10);
        }
        tv_title.setTextColor(i==0?Color.WHITE:this.context.getResources()
                .getColor(R.color.color_grey_999999));
        // i must be 0 or 1, the two entries of titles.
        tv_title.setText(titles[i]);
        return tab;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
