/*
 * Shows a sign-in screen with a map that follows the device location, a ticking clock, the user's
 * organisation and today's sign-in count, and passes the chosen place on to a submit screen.
 * setupMap registers this fragment as the LocationManager callback and starts locating once
 * permission is held. Each successful fix fills the site name, address and currentLatLng, which
 * both click handlers read. initData starts the presenter, whose SignBean result sets the
 * organisation and count, and starts a TimeTicker that pushes date and time strings into the
 * header. Returning from the picker screen replaces the location, returning from the submit screen
 * raises the count by one, and onDestroy stops both the locator and the ticker.
 */
package com.ixsara.educationfuture.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.SelectAdressActivity;
import com.ixsara.educationfuture.activity.SubmitSignInInfoActivity;
import com.ixsara.educationfuture.location.LocationManager;
import com.ixsara.educationfuture.location.TimeTicker;
import jiguang.chat.utils.PermissionUtils;
import com.ixsara.educationfuture.presenter.SignInPresenter;
import com.galtalin.baselib.views.ToastUtils;

import jiguang.chat.entity.SignBean;
import jiguang.chat.presenter.LoadCallback;

public class SignInFragment extends LocationFragmentBase implements LocationManager.LocationCallback, TimeTicker.TimeListener, LoadCallback {

    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_current_site)
    TextView tvCurrentSite;
    @BindView(R.id.tv_current_date)
    TextView tvCurrentDate;
    @BindView(R.id.tv_institution)
    TextView tvInstitution;
    @BindView(R.id.iv_sign_bg)
    ImageView ivSignBg;
    @BindView(R.id.tv_select_location)
    TextView tvSelectLocation;
    @BindView(R.id.tv_state_sign)
    TextView tvStateSign;
    @BindView(R.id.tv_signed_time)
    TextView tvSignedTime;
    @BindView(R.id.fl_sign_in)
    FrameLayout flSignIn;
    @BindView(R.id.icon_loacation)
    ImageView iconLoacation;
    @BindView(R.id.map_view)
    TextureMapView textureMapView;
    private MyLocationStyle locationStyle;

    /**
     * Today's sign-in count; it is seeded from the server result and raised by one each time the
     * submit screen returns with data.
     */
    private int signedCount;
    private TimeTicker timeHandler;
    /**
     * Last fixed or user-picked position; null until the first successful fix or pick, which
     * onSelectLocationClicked checks before opening the picker.
     */
    private LatLng currentLatLng;
    private String address;

    private float zoomLevel = 15;
    private String tag = getClass().getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_in;
    }

    @Override
    CameraPosition getSavedCameraPosition() {
        return aMap.getCameraPosition();
    }

    @Override
    void saveCameraPosition(CameraPosition position) {

    }

    @Override
    LatLng getDefaultLatLng() {
        return null;
    }

    @Override
    protected void setupMap() {


        // The manager is initialised and given this callback before initMapOnce calls
        // startLocation, so fixes arrive in onLocationReceived.
        LocationManager.getInstance().init(getActivity());
        LocationManager.getInstance().setCallback(this);

        aMap.setMyLocationEnabled(true);

        aMap.getUiSettings().setZoomControlsEnabled(false);
        locationStyle = new MyLocationStyle();
        // The blue dot follows and rotates with the device without recentring the map, because
        // moveCamera does the recentring. The transparent stroke and fill below hide the accuracy
        // circle.
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        // 设置定位蓝点的Style
        locationStyle.strokeColor(Color.TRANSPARENT);
        locationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(locationStyle);


        aMap.getUiSettings().setScaleControlsEnabled(false);

        // With all gestures off, the view changes only through moveCamera.
        aMap.getUiSettings().setAllGesturesEnabled(false);


        // Runs last, so the map and the location style are set up before location starts.
        initMapOnce();
    }

    @Override
    void initData() {
        SignInPresenter signInPresenter = new SignInPresenter(getActivity());
        signInPresenter.setCallback(this);
        signInPresenter.onStart2();

        // The null check stops a second initData call from starting another ticker.
        if (timeHandler == null) {
            timeHandler = new TimeTicker();
            timeHandler.setListener(this);
            timeHandler.sendEmptyMessage(1);
        }
    }

    private void initMapOnce() {
        // Without permission, the flow continues in onRequestPermissionsResult under request code
        // 100.
        if (!PermissionUtils.hasLocationPermission(getActivity())) {
            requestPermission(100);
        } else {
            LocationManager.getInstance().startLocation();
        }
    }

    private void requestPermission(int code) {
        String permission = PermissionUtils.getPermissionName(code);
        // Below Android 6.0, permissions are granted at install time, so location starts directly
        // instead of asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{permission}, code);
        } else {
            LocationManager.getInstance().startLocation();
        }
    }

    private void moveCamera(LatLng target) {
        // Records the target as well, so after a fix currentLatLng matches the map centre.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoomLevel));
        currentLatLng = target;
    }


    @OnClick(R.id.fl_sign_in)
    public void onViewClicked() {
        // Passes the shown site name, organisation text, position and address to the submit
        // screen. Position and address are null if no fix or pick has happened yet. Request code 2
        // is handled in onActivityResult.
        Intent intent = new Intent(getActivity(), SubmitSignInInfoActivity.class);
        intent.putExtra("argument_one", tvCurrentSite.getText().toString().trim());
        intent.putExtra("argument_two", tvInstitution.getText().toString());
        intent.putExtra("argument_three", currentLatLng);
        intent.putExtra("argument_four", address);
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.tv_select_location)
    public void onSelectLocationClicked() {
        // The picker needs a starting point, so without one a toast is shown instead.
        if (currentLatLng == null) {
            ToastUtils.createToast(getActivity(), "未成功定位当前位置，无法做出微调").show();
            return;
        }
        Intent intent = new Intent(getActivity(), SelectAdressActivity.class);
        // Request code 1 brings the picked place back in onActivityResult.
        intent.putExtra("arguments_one", currentLatLng);
        startActivityForResult(intent, 1);
    }


    @Override
    public void onLocationReceived(AMapLocation amapLocation) {
        // A fix can arrive after the fragment is detached; getActivity is then null and the update
        // is dropped.
        if (getActivity() == null) {
            return;
        }
        // Error code 0 means success. Any other code leaves the previous site, address and
        // position in place and only shows a toast and logs the error.
        if (amapLocation.getErrorCode() == 0) {
            //可在其中解析amapLocation获取相应内容。
            tvCurrentSite.setText(amapLocation.getPoiName());
            address = amapLocation.getAddress();

            double longitude = amapLocation.getLongitude();//获取经度
            double latitude = amapLocation.getLatitude();//获取纬度
            moveCamera(new LatLng(latitude, longitude));
        } else {
            //定位失败
            ToastUtils.createToast(getActivity(), "定位失败").show();
            Log.e("AmapError", "location Error, ErrCode:"
                    + amapLocation.getErrorCode() + ", errInfo:"
                    + amapLocation.getErrorInfo());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 100, used by initMapOnce, is handled; any other code does nothing.
        switch (requestCode) {
            case 100: {
                //定位相关权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocationManager.getInstance().startLocation();
                } else {
                    ToastUtils.show("您已拒绝应用的定位权限！这导致了地图无法定位到您的位置，请在设置中打开此应用的定位权限");
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared LocationManager updates that initMapOnce started.
        LocationManager.getInstance().stopLocation();
        if (timeHandler != null) {
            timeHandler.stop();
        }
    }

    private void showSignedState(int times) {
        signedCount = times;
        // Bound views can be null after unbinding, so they are looked up again from the root view.
        if (ivSignBg == null || tvSignedTime == null || tvStateSign == null) {
            findViews();
        }
        // Switches the button to the signed background and shows the count; for example, times 3
        // gives 今日您已签到：3次.
        ivSignBg.setBackgroundResource(R.drawable.btu_bg_signin_ed);
        tvSignedTime.setText("今日您已签到：" + times + "次");
        tvStateSign.setText("签到");
    }

    private void findViews() {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        ivSignBg = (ImageView) rootView.findViewById(R.id.iv_sign_bg);
        tvSignedTime = (TextView) rootView.findViewById(R.id.tv_signed_time);
        tvStateSign = (TextView) rootView.findViewById(R.id.tv_state_sign);
    }

    @Override
    public void onTimeChanged(String date, String time) {
        tvCurrentTime.setText(time);
        tvCurrentDate.setText(date);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent is ignored for both request codes, so the count rises only when
        // the submit screen returns data.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1: {
                // The picked place replaces the site, position and address, but the camera stays
                // where it is.
                PoiItem poiItem = data.getParcelableExtra("argument_one");
                if (poiItem == null) {
                    return;
                }
                tvCurrentSite.setText(poiItem.getTitle());
                currentLatLng = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                address = poiItem.getSnippet();
                break;
            }
            case 2: {
                if (getActivity() == null) {
                    return;
                }
                // Pre-increment: a count of 2 becomes 3 before it is shown, which keeps
                // signedCount in step with the text.
                showSignedState(++signedCount);
                break;
            }
        }

    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onSuccess(Object o) {
        // The result is cast to SignBean; any other type throws ClassCastException.
        showSignInfo((SignBean) o);
    }

    public void showSignInfo(SignBean bean) {
        if (getActivity() == null) {
            return;
        }
        SignBean.UserSignInfo result = bean.result;
        int checkTime = result.hasCheckInCount;
        tvInstitution.setText("当前单位：" + result.orgName);
        // A count of 0 keeps the layout's unsigned look, and any positive count switches to the
        // signed state.
        if (checkTime > 0) {
            showSignedState(checkTime);
        }
    }

    @Override
    public void onFailed(boolean ispull, String error) {
        // Only failures flagged ispull show a toast; all others are silent.
        if (ispull) {
            ToastUtils.show(error);
        }
    }
}
