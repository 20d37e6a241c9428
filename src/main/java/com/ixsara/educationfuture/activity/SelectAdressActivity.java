/*
 * Shows a map centred on a coordinate passed as "arguments_one" and lists points of interest
 * within 500 metres of it, 25 per page with load-more. Setup runs in the enableMyLocationButton
 * override, using aMap and moveToLocation from LocationBaseActivity. Tapping a row selects it and
 * moves the map there. The header's right button opens SearchPoiActivity with request code 1, and
 * its result is put into row 0 and selected. The confirm button returns the selected item under
 * "argument_one" with RESULT_OK. Selection is kept both as the adapter's selected index and by
 * setting each item's email field to "checked" or "unchecked".
 */
package com.ixsara.educationfuture.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.PoiAdapter;
import com.galtalin.baselib.utils.StatusBarUtils2;
import com.galtalin.baselib.views.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:选择位置
 */
public class SelectAdressActivity extends LocationBaseActivity implements View.OnClickListener,
        PoiSearch.OnPoiSearchListener, BaseQuickAdapter.OnItemClickListener {

    private PoiAdapter poiAdapter;
    /**
     * 1-based page number; the load-more listener raises it before each request, and onPoiSearched
     * lowers it after a short page or a failure.
     */
    private int pageNum = 1;
    /**
     * Zoom used for every map move in this screen.
     */
    private int zoomLevel = 18;
    private MyLocationStyle locationStyle;
    private RecyclerView recyclerView;
    private String simpleName = getClass().getSimpleName();
    private PoiSearch poiSearch;
    /**
     * Page size, and also the threshold below which a page counts as the last.
     */
    private int pageSize = 25;
    private LatLng centerLatLng;
    /**
     * POI id to LatLng, so each POI's coordinate object is built once and reused on later taps.
     */
    private Map<String, LatLng> latLngCache = new HashMap<>();
    private RelativeLayout headerSubLayout;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_select_adress;
    }

    @Override
    protected void enableMyLocationButton() {
        super.enableMyLocationButton();
        // The header gets a top margin equal to the status bar height so it sits below the status
        // bar.
        headerSubLayout = (RelativeLayout) findViewById(R.id.header_sub_layout);
        ((LinearLayout.LayoutParams) headerSubLayout.getLayoutParams()).setMargins(0, StatusBarUtils2.getStatusBarHeight(this), 0, 0);
        (findViewById(R.id.close)).setOnClickListener(this);
        (findViewById(R.id.tv_sure)).setOnClickListener(this);
        (findViewById(R.id.header_left_btn)).setOnClickListener(this);
        (findViewById(R.id.header_right_btn)).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rcy_adresses);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        locationStyle = new MyLocationStyle();
        locationStyle.myLocationType(5);
        // The accuracy circle's outline and fill are both transparent, so it does not show.
        locationStyle.strokeColor(Color.TRANSPARENT);
        locationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(locationStyle);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        centerLatLng = getIntent().getParcelableExtra("arguments_one");
        // Must be present, since the map move and the first nearby search both read it.
        moveToLocation(centerLatLng, zoomLevel, false);

        searchNearby(centerLatLng, pageNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
            case R.id.header_left_btn:
                finish();
                break;
            case R.id.header_right_btn:
                // Passes the same centre under "argument_one", the key SearchPoiActivity reads;
                // request code 1 is matched in onActivityResult.
                Intent intent = new Intent(this, SearchPoiActivity.class);
                intent.putExtra("argument_one", centerLatLng);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_sure:
                // The adapter exists only after a non-empty first page, so until then confirming
                // does nothing.
                if (poiAdapter == null) {
                    return;
                }
                int index = poiAdapter.getSelectedIndex();
                PoiItem poiItem = poiAdapter.getItem(index);
                Intent intent2 = getIntent();
                intent2.putExtra("argument_one", poiItem);
                setResult(Activity.RESULT_OK, intent2);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * A fresh PoiSearch with an empty keyword is built for every page, each bounded to a 500-metre
     * circle around latLng.
     */
    private void searchNearby(LatLng latLng, int pageNum) {
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        query.setPageSize(pageSize);
        query.setPageNum(pageNum);
        query.requireSubPois(true);
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            e.printStackTrace();
            return;
        }
        poiSearch.setOnPoiSearchListener(this);
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 500, true));
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {
                List<PoiItem> poiItems = poiResult.getPois();
                if (poiItems != null && poiItems.size() > 0) {
                    if (poiAdapter == null) {
                        poiAdapter = new PoiAdapter(R.layout.sign_adress, poiItems);
                        poiAdapter.setOnItemClickListener(this);
                        // Load-more raises pageNum first, so searchNearby asks for the next page.
                        poiAdapter.setOnLoadMoreListener(() -> searchNearby(centerLatLng, ++pageNum), recyclerView);
                        recyclerView.setAdapter(poiAdapter);
                    } else {
                        poiAdapter.addData(poiItems);
                    }
                    // For example, a second page of 12 items, fewer than 25, sets pageNum back to
                    // 1 and stops load-more.
                    if (poiItems.size() < pageSize) {
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        poiAdapter.loadMoreEnd(false);
                    } else {
                        poiAdapter.loadMoreComplete();
                    }
                } else {
                    // The toast text differs between an empty first page and an empty later page.
                    ToastUtils.show(pageNum == 1 ? "无搜索结果" : "无更多搜索结果");
                    if (poiAdapter != null) {
                        poiAdapter.loadMoreEnd(false);
                    }
                }
            } else {
                ToastUtils.show(pageNum == 1 ? "无搜索结果" : "无更多搜索结果");
                if (poiAdapter != null) {
                    poiAdapter.loadMoreEnd(false);
                }
            }
        } else if (poiAdapter != null) {
            // The failed page is requested again on retry.
            if (pageNum > 1) {
                pageNum--;
            }
            // Failures that arrive before the adapter exists are ignored.
            poiAdapter.loadMoreFail();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PoiAdapter poiAdapter = (PoiAdapter) adapter;
        PoiItem poiItem = poiAdapter.getItem(position);
        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
        LatLng chooseLatLng = null;
        // The coordinate is built from the POI's LatLonPoint on first tap and taken from the cache
        // afterwards.
        if (latLngCache.get(poiItem.getPoiId()) == null) {
            chooseLatLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
            latLngCache.put(poiItem.getPoiId(), chooseLatLng);
        } else {
            chooseLatLng = latLngCache.get(poiItem.getPoiId());
        }
        // The previously selected item, if any, is unmarked before the tapped one is marked, so
        // only one item stays "checked".
        if (poiAdapter.getSelectedIndex() >= 0) {
            poiAdapter.getItem(poiAdapter.getSelectedIndex()).setEmail("unchecked");
        }
        poiItem.setEmail("checked");
        poiAdapter.setSelectedIndex(position);
        // The whole list is redrawn so both the old and new rows show their new state.
        poiAdapter.notifyDataSetChanged();
        moveToLocation(chooseLatLng, zoomLevel, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Nothing happens when no list exists yet or SearchPoiActivity returned no data.
            if (poiAdapter == null || data == null) {
                return;
            }
            PoiItem poiItem = data.getParcelableExtra("argument_one");
            if (poiAdapter.getSelectedIndex() >= 0) {
                poiAdapter.getItem(poiAdapter.getSelectedIndex()).setEmail("unchecked");
            }
            poiItem.setEmail("checked");

            LatLonPoint latLonPoint = poiItem.getLatLonPoint();
            LatLng searchLatLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
            latLngCache.put(poiItem.getPoiId(), searchLatLng);
            // The searched item replaces whatever was in row 0 and becomes the selection; for
            // example, with row 3 selected, row 3 is unmarked and the returned item becomes row 0
            // and is marked.
            poiAdapter.setSelectedIndex(0);
            poiAdapter.setData(0, poiItem);
            moveToLocation(searchLatLng, zoomLevel, true);
        }
    }
}
