/*
 * Provides a base screen that shows an AMap map for subclasses. It inflates the subclass's layout,
 * finds the TextureMapView with id map_view, and passes the create, resume, pause, save and
 * destroy events on to it. Subclasses call moveToLocation to move the camera and, if asked, place
 * or move one shared marker. The last point passed in is kept in location.
 */
package com.ixsara.educationfuture.activity;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ixsara.educationfuture.R;

public abstract class LocationBaseActivity extends BaseActivity {
    protected TextureMapView mapView;
    protected AMap aMap;

    protected Marker locationMarker;
    protected LatLng location;

    /**
     * The layout returned here must contain a TextureMapView with id map_view, or the cast and
     * getMap call in onCreate fail.
     */
    protected abstract int getLayoutId2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId2());

        mapView = (TextureMapView) findViewById(R.id.map_view);
        aMap = mapView.getMap();

        // Passes on the bundle that onSaveInstanceState filled through mapView, so the map can
        // restore its state after recreation.
        mapView.onCreate(savedInstanceState);

        enableMyLocationButton();
    }

    protected void enableMyLocationButton() {
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These null checks keep the lifecycle calls from failing when onCreate stopped before
        // mapView was assigned.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Only one marker is ever kept: the first marked call creates it and later marked calls move
     * it. Unmarked calls leave any existing marker where it was, but they still record the
     * location and move the camera.
     */
    protected void moveToLocation(LatLng latLng, float zoomLevel, boolean isMarked) {
        if (isMarked) {
            if (locationMarker == null) {
                locationMarker = aMap.addMarker(new MarkerOptions().position(latLng));
            } else {
                locationMarker.setPosition(latLng);
            }
        }
        setLocation(latLng);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
}
