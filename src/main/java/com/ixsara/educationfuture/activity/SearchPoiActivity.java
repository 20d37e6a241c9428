/*
 * Runs a keyword search for points of interest within 500 metres of a centre coordinate from the
 * launching intent, lists the paged results in the search view, and returns the tapped item to the
 * caller. Submitting a query resets paging to page 1 and clears old results before searchPoi sends
 * an asynchronous AMap request. onPoiSearched then either creates, replaces or appends the list,
 * based on pageNum, which onLoadMoreRequested raises before each further request. onItemClick puts
 * the chosen PoiItem under "argument_one" in the launching intent and finishes with RESULT_OK.
 */
package com.ixsara.educationfuture.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.PoiAdapter;
import com.ixsara.educationfuture.widget.materialsearchview.MaterialSearchView;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.ArrayList;

/**
 * Description:地点微调
 */
public class SearchPoiActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener,
        BaseQuickAdapter.OnItemClickListener, MaterialSearchView.OnSearchLoadMoreListener {

    /**
     * The runtime class's canonical name, used as the tag for the result-count log line.
     */
    private String logTag = getClass().getCanonicalName();

    private PoiSearch poiSearch;
    /**
     * Items requested per page; a page shorter than this is treated as the last one.
     */
    private int pageSize = 10;
    private LatLng centerLatLng;
    /**
     * 1-based page counter that onQueryTextSubmit, onLoadMoreRequested and onPoiSearched all
     * change.
     */
    int pageNum = 1;

    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.search_view)
    MaterialSearchView searchView;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_poi);
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        headerView.setText(R.id.header_title, "地点微调")
                .setVisible(R.id.close, View.VISIBLE)
                .setOnClickListener(R.id.header_left_btn, v -> finish())
                .setOnClickListener(R.id.close, v -> finish());
        // Must be present before the first search, since searchPoi reads its latitude and
        // longitude when it creates the PoiSearch.
        centerLatLng = getIntent().getParcelableExtra("argument_one");
        searchView.showSearch(false);
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.color_cursor_white);
        searchView.setOnQueryTextListener(new MaterialSearchView.QueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A new query always starts again from page 1, so onPoiSearched replaces the list
                // rather than appending to it.
                pageNum = 1;
                if (searchView.getAdapter() != null) {
                    searchView.clearData();
                    searchView.setResultViewVisibility(View.GONE);
                }
                searchPoi(query, centerLatLng, pageNum);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.getmSearchSrcTextView().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The editor action only hides the keyboard and returns true to consume it; the
                // search itself runs through onQueryTextSubmit.
                hideKeyboard(SearchPoiActivity.this);
                return true;
            }
        });
        // Tapping a result row calls onItemClick below.
        searchView.setOnSearchItemClickListener(this);
    }

    private void searchPoi(String keywords, LatLng latLng, int pageNum) {
        // Empty keywords send no request, so no callback follows.
        if (TextUtils.isEmpty(keywords)) {
            return;
        }
        PoiSearch.Query query = new PoiSearch.Query(keywords, "", "");
        query.setPageSize(pageSize);
        query.setPageNum(pageNum);
        query.requireSubPois(true);
        // The PoiSearch is created and bounded only once; later calls swap in the new query and
        // keep the same listener and 500-metre circle around the first centre.
        if (poiSearch == null) {
            try {
                poiSearch = new PoiSearch(this, query);
            } catch (AMapException e) {
                e.printStackTrace();
                return;
            }
            poiSearch.setOnPoiSearchListener(this);
            LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
            poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 500, true));
        } else {
            poiSearch.setQuery(query);
        }
        poiSearch.searchPOIAsyn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Only result code 1000 is handled as a success; any other code leaves the list and
        // load-more state as they are.
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {
                ArrayList<PoiItem> poiItems = poiResult.getPois();
                Log.e(logTag, "onPoiSearched: " + poiItems.size());
                if (poiItems.isEmpty()) {
                    searchView.showNoData();
                    searchView.loadMoreEnd(false);
                } else {
                    searchView.setResultViewVisibility(View.VISIBLE);
                    // The first non-empty result creates the adapter and registers this activity
                    // for load-more; after that, page 1 replaces the data and higher pages append.
                    if (searchView.getAdapter() == null) {
                        searchView.setSuggestions(poiItems);
                        searchView.onSearchLoadMore(this);
                    } else if (pageNum == 1) {
                        searchView.setNewData(poiItems);
                    } else {
                        searchView.addSuggestions(poiItems);
                    }
                    // For example, with pageSize 10, a third page of 4 items sets pageNum back to
                    // 2 and stops load-more, while a full page of 10 leaves load-more open.
                    if (poiItems.size() < pageSize) {
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        searchView.loadMoreEnd(false);
                    } else {
                        searchView.loadMoreComplete();
                    }
                }
            } else {
                searchView.showNoData();
                searchView.loadMoreEnd(false);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onLoadMoreRequested() {
        // The page number is raised before the request, so onPoiSearched sees the page that was
        // asked for.
        searchPoi(searchView.getUserQuery().toString(), centerLatLng, ++pageNum);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast relies on the search view's adapter being a PoiAdapter.
        PoiItem poiItem = (PoiItem) ((PoiAdapter) adapter).getItem(position);
        // Reuses the launching intent, so its extras go back to the caller along with the chosen
        // item.
        Intent intent = getIntent();
        intent.putExtra("argument_one", poiItem);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
