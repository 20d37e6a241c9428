/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page object is the view itself, added
 * to the container at index 0 when instantiated and removed when destroyed, so isViewFromObject is
 * a plain identity check.
 */
package com.ixsara.educationfuture.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ActVpAdapter extends PagerAdapter {
	private List<View> views;
	public ActVpAdapter(List<View> views) {
		this.views = views;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position), 0);
		return views.get(position);
	}
	@Override
	public int getCount() {
		return views.size();
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
