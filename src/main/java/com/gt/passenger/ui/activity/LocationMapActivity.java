/*
 * Lets the user pick a point by panning a map under a fixed pin view, reverse-geocodes the point
 * under the pin each time the camera stops, and hands the chosen place to event subscribers.
 * onCreate builds a boundary polygon from the configured run city whose id is "5". onMapReady
 * wires the camera listeners and, given a location permission, a one-shot network fix that
 * recentres the map. onCameraMoveStarted clears the pending selection and onCameraIdle rebuilds it
 * off the main thread, so confirm only acts on a selection made after the camera last stopped.
 * Each activity lifecycle callback is forwarded to the MapView.
 */
package com.gt.passenger.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.common.library.AppManager;
import com.common.library.tools.JSONTools;
import com.common.library.tools.Logger;
import com.common.library.tools.StringTools;
import com.common.library.tools.ToastUtils;
import com.common.library.ui.activity.BaseActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.ConfigBean;
import com.gt.passenger.app.bean.LocationBean;
import com.gt.passenger.app.manage.ConfigManage;
import com.gt.passenger.tools.AppTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LocationMapActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener {
    /**
     * Builds the launch intent; the request code travels as the "requestCode" extra and is copied
     * into every LocationBean this screen produces.
     */
    public static Intent getIntent(Context context, int requestCode) {
        Intent i = new Intent(context, LocationMapActivity.class);
        i.putExtra("requestCode", requestCode);
        return i;
    }

    MapView mapView;
    GoogleMap googleMap;
    View dinweiView;
    TextView textView;
    Geocoder         mGeocoder;
    LocationManager  mLocationManager;
    /**
     * Current selection. It is null while the camera moves, before the first geocode result, or
     * when the pin lies outside the polygon, and confirm ignores taps while it is null.
     */
    LocationBean     locationBean;
    /**
     * Vertices of the service boundary read in onCreate; the list is empty when no run city has id
     * "5".
     */
    List<LatLng>     latLngs;
    /**
     * Holds -1 when the launch intent carried no request code.
     */
    int              requestCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locationmap);
        requestCode = getIntent().getIntExtra("requestCode", -1);
        initView();
        // initView must run first because initMap uses the mapView that initView looks up.
        initMap(savedInstanceState);
        latLngs = new ArrayList<>();
        ConfigBean.RunCitysBean runCitysBean = null;
        for (ConfigBean.RunCitysBean cityBean : ConfigManage.getInstance().getConfigBean().getRun_citys()) {
            if (cityBean.get_id().equals("5")) {
                runCitysBean = cityBean;
                break;
            }
        }
        if (runCitysBean != null) {
            for (Object region : runCitysBean.getRegion()) {
                String pair = region.toString();
                // Each region entry is expected to print as a bracketed pair, such as "[1.5,2.5]".
                // The first and last characters are cut off and the rest is split on the comma,
                // giving latitude 1.5 and longitude 2.5.
                String[] coords = pair.substring(1, pair.length() - 1).split(",");
                latLngs.add(new LatLng(Double.parseDouble(coords[0]), Double.parseDouble(coords[1])));
            }
        }
    }

    private void initMap(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    private void initView() {
        mapView = getViewById(R.id.mapView);
        dinweiView = getViewById(R.id.dinweiView);
        textView = getViewById(R.id.textView);
        setOnClick(R.id.confirmButton);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirmButton:
                // A null selection means the camera moved or the last point was rejected, so the
                // tap is ignored.
                if (locationBean != null) {
                    // The result goes out on the EventBus rather than through setResult. The
                    // search screen is closed too, so the user returns past both screens.
                    EventBus.getDefault().post(locationBean);
                    AppManager.getInstance().finishActivity(LocationSearchActivity.class);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Created here rather than in onCreate. onCameraIdle can only fire after the listeners
        // below are set, so the geocoder exists before locationOrAddress uses it. Results are
        // requested in English.
        mGeocoder = new Geocoder(this, Locale.ENGLISH);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.getUiSettings().setTiltGesturesEnabled(false);
        // Fixed starting view at zoom 10, kept until a location fix arrives.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(11.572461121036444, 104.93067372590303), 10));
        // Either fine or coarse permission is enough to show the my-location layer and ask for
        // updates; without one the map stays at the starting view.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            mLocationManager = (LocationManager) getSystemService(getApplicationContext().LOCATION_SERVICE);
            if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // Uses the network provider only, at most every 5000 ms or 10 m. If that provider
                // is disabled no fix is requested and the camera never recentres.
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, mLocationListener);
            }
            googleMap.setOnCameraIdleListener(this);
            googleMap.setOnCameraMoveStartedListener(this);
        } else {
            // Both branches register the same camera listeners, so address lookup works with or
            // without permission.
            googleMap.setOnCameraIdleListener(this);
            googleMap.setOnCameraMoveStartedListener(this);
        }
    }

    /**
     * Set on the first fix so that later callbacks do not move the camera again.
     */
    boolean isMyLocation;
    LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!isMyLocation) {
                if (mLocationManager != null) {
                    // Unregisters after the first fix, because the listener only serves to centre
                    // the map once at zoom 16.
                    mLocationManager.removeUpdates(mLocationListener);
                }
                isMyLocation = true;
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    @Override
    public void onCameraMoveStarted(int i) {
        // Clearing the selection and label as soon as the user drags keeps confirm from posting a
        // point that no longer matches the pin.
        locationBean = null;
        textView.setText("");
    }

    @Override
    public void onCameraIdle() {
        // Converts the pin's tip, as computed by getDinweiViewPoint, into the map coordinate under
        // it.
        final LatLng pos = googleMap.getProjection().fromScreenLocation(getDinweiViewPoint());
        locationOrAddress(pos, new Action1<List<Address>>() {
            @Override
            public void call(List<Address> addresses) {
                // A null list means the geocoder threw or found nothing; the selection then stays
                // null. So does a lookup for a point no longer under the pin (the map moved on).
                if (!pos.equals(googleMap.getProjection().fromScreenLocation(getDinweiViewPoint()))) {
                    return;
                }
                if (addresses == null || addresses.size() == 0) {
                    return;
                }
                Logger.i("坐标转地理位置 : " + JSONTools.toJSON(addresses));
                //获取城市名字 为null试下国家名字
                Address       address       = addresses.get(0);
                ConfigBean.RunCitysBean citysBean = null;
                // Prefers the first of up to five results that has a locality and at least one
                // street-level part; otherwise the first result is used.
                for (Address candidate : addresses) {
                    if (!StringTools.isNull(candidate.getLocality()) && (!StringTools.isNull(candidate.getPremises()) || !StringTools.isNull(candidate.getSubThoroughfare()) || !StringTools.isNull(candidate.getThoroughfare()))) {
                        address = candidate;
                        break;
                    }
                }
                String cityName = address.getLocality();
                // Falls back to the country name when the chosen address has no locality, so
                // matchingCity still gets a name when only the country is known.
                if (StringTools.isNull(cityName)) {
                    cityName = address.getCountryName();
                }
                citysBean = AppTools.matchingCity(cityName, ConfigManage.getInstance().getConfigBean().getRun_citys());
                // Points outside the boundary polygon show a toast and leave the selection null.
                // The check passes longitude as x and latitude as y. The city match above is
                // computed first but is only stored when the point is inside.
                if (!AppTools.isPtInPoly(pos.longitude, pos.latitude, latLngs.toArray(new LatLng[]{}))) {
                    ToastUtils.show(getResources().getString(R.string.toast6));
                    return;
                }
                String showText = address.getAddressLine(0);
                // Joins premises, street number, street, sub-locality and locality with spaces,
                // skipping empty parts. For example, empty premises, street number "12", street
                // "Main St", empty sub-locality and locality "Town" give "12 Main St Town".
                StringBuffer buffer = new StringBuffer();
                if (!StringTools.isNull(address.getPremises())) {
                    buffer.append(address.getPremises()).append(" ");
                }
                if (!StringTools.isNull(address.getSubThoroughfare())) {
                    buffer.append(address.getSubThoroughfare()).append(" ");
                }
                if (!StringTools.isNull(address.getThoroughfare())) {
                    buffer.append(address.getThoroughfare()).append(" ");
                }
                if (!StringTools.isNull(address.getSubLocality())) {
                    buffer.append(address.getSubLocality()).append(" ");
                }
                if (!StringTools.isNull(address.getLocality())) {
                    buffer.append(address.getLocality());
                }

                // If every part was empty, the geocoder's first full address line is shown
                // instead.
                if (!StringTools.isNull(buffer.toString())) {
                    showText = buffer.toString();
                }

                // The selection is replaced only here, after a successful lookup inside the
                // boundary.
                locationBean = new LocationBean();
                locationBean.setLatLng(pos);
                locationBean.setShowText(showText);
                locationBean.setCity(citysBean);
                locationBean.setRequestCode(requestCode);
                textView.setText(showText);
            }
        });
    }

    /**
     * Reverse-geocodes on an IO thread and delivers the list on the main thread, where
     * onCameraIdle updates views. Several quick camera stops start independent lookups.
     */
    private void locationOrAddress(LatLng pos, Action1<List<Address>> onNext) {
        Observable.just(pos)
                .map(new Func1<LatLng, List<Address>>() {
                    @Override
                    public List<Address> call(LatLng latLng) {
                        List<Address> addresses = null;
                        try {
                            // Asks for at most five candidates. An IOException or an
                            // IllegalArgumentException leaves the result null.
                            addresses = mGeocoder.getFromLocation(latLng.latitude, latLng.longitude, 5);
                        } catch (IOException e) {
                        } catch (IllegalArgumentException e) {
                            //经纬度有问题  不处理  返回null
                        }
                        return addresses;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView needs each activity lifecycle call forwarded to it; these overrides do only
        // that, plus stopping updates in onStop.
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
        // Stops location updates once the screen is no longer visible. They are not requested
        // again on restart, since onMapReady is where they start.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    /**
     * Returns the screen point at the horizontal centre of the pin view and 24 dp above its bottom
     * edge. Take a view whose top-left is at (100, 400), sized 60 by 80 px, at a density where 24
     * dp is 72 px: the point is (130, 408).
     */
    public Point getDinweiViewPoint() {
        int[] outLocation = new int[2];
        dinweiView.getLocationOnScreen(outLocation);// 获取在屏幕上的绝对坐标
        int viewX = outLocation[0];
        int viewY = outLocation[1];
        int w = dinweiView.getWidth();
        int h = dinweiView.getHeight();
        int extra = dip2px(24);
        viewY = viewY + h - extra;
        viewX += w / 2;
        return new Point(viewX, viewY);//返回点的坐标
    }

}
