/*
 * Abstract base for label fragments built on FragmentBaseV4Loading. It holds a list of item ids, a
 * SelectContactsActivity reference and a page counter that nextPage advances by one and
 * setPageNumber resets. Subclasses supply loadData.
 */
package com.ixsara.educationfuture.fragment;

import com.ixsara.educationfuture.activity.SelectContactsActivity;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.activity.fragment.FragmentBaseV4Loading;

public abstract class LableBaseFragment extends FragmentBaseV4Loading {

	private String tag = this.getClass().getSimpleName();
	private List<String> itemIds = new ArrayList<>();

	/**
	 * Returns the live list rather than a copy, so callers' changes show up here.
	 */
	public List<String> getItemIds() {
		return itemIds;
	}

	protected SelectContactsActivity activity;

	private int pageNumber;


	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	protected void nextPage() {
		pageNumber++;
	}

	public abstract void loadData();


}
