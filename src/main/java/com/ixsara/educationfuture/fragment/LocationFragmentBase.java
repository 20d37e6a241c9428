/*
 * Base fragment for screens that show an AMap TextureMapView. onCreateView inflates the subclass
 * layout once and reuses it across view recreations, rebinding ButterKnife each time.
 * onActivityCreated finds R.id.map_view, creates the map, and moves the camera to the saved
 * position or to the default target at zoom 10, then calls setupMap and initData. Later lifecycle
 * callbacks are passed on to the map view, and onDestroy hands the camera position to
 * saveCameraPosition and unsubscribes the shared subscriptions.
 */
package com.ixsara.educationfuture.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.ixsara.educationfuture.R;

import java.lang.reflect.Field;

import rx.subscriptions.CompositeSubscription;

public abstract class LocationFragmentBase extends Fragment {

    private View rootView;
    protected TextureMapView mapView;
    protected AMap aMap;
    protected boolean mapInitialized;
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    private String tag = this.getClass().getSimpleName();
    private Unbinder unbinder;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates. Later calls return the same view, so map state survives,
        // and the overridden getView returns it.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public View getView(){
        return rootView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mapView = (TextureMapView) getView().findViewById(R.id.map_view);
        if( mapView != null ) {
            // The map view must receive onCreate with the saved bundle before getMap is used.
            mapView.onCreate(savedInstanceState);
            aMap = mapView.getMap();
            if(getSavedCameraPosition() == null){
                // The default CameraPosition arguments are the target, zoom 10, tilt 0 and bearing
                // 0.
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                        new CameraPosition(getDefaultLatLng(), 10, 0, 0)));
            }else{
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                        getSavedCameraPosition()));
            }
        }
        // setupMap and initMapOnce run whether or not the layout contained map_view.
        setupMap();
        initMapOnce();
    }

    abstract  LatLng getDefaultLatLng();
    abstract CameraPosition getSavedCameraPosition();
    abstract void saveCameraPosition(CameraPosition cameraPosition);

    abstract  void setupMap();
    private void initMapOnce(){
        // initData is skipped once a subclass has set mapInitialized to true.
        if(mapInitialized){//is only initialized once
            return;
        }
        initData();
    }

    abstract void initData();

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The camera is read before super.onDestroy and mapView.onDestroy, while the map still
        // exists.
        saveCameraPosition(aMap.getCameraPosition());
        super.onDestroy();
        mapView.onDestroy();
        // An unsubscribed CompositeSubscription unsubscribes anything added later right away, so
        // no new subscription survives destruction.
        if( !subscriptions.isUnsubscribed() ) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Uses reflection to clear Fragment's private mChildFragmentManager after detach, so a
        // later attach does not reuse a child manager tied to the old host. A missing field or
        // refused access is rethrown as a RuntimeException.
        Field childFragmentManager = null;
        try {
            childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * This layout is inflated only on the first onCreateView and must contain R.id.map_view for
     * the map to be set up.
     */
    abstract int getLayoutId();
}
