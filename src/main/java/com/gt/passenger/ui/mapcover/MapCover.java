/*
 * Keeps every marker the passenger map shows, grouped by an integer tag, along with the drawn
 * route and the pulsing radar animation, so each screen state can swap one group without touching
 * the others. addPin and addDriver first empty their tag, so through them a tag holds one marker,
 * while addVehicles fills its tag with one marker per vehicle. Routes live in their own list and
 * addRoutes replaces them wholesale. clear tears all of this down and drops the animator, after
 * which startAnimator does nothing until addCallCarMarker builds a new one. decodePolyline turns
 * an encoded route string into LatLng points.
 */
package com.gt.passenger.ui.mapcover;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.DrawableRes;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.LocationBean;
import com.gt.passenger.app.bean.RoutesResultBean;
import com.gt.passenger.app.bean.VehiclesBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//===================================================================
// 类名(Class)：MapCover
// 描述: 地图覆盖物控制类, 标记按tag分组保存 (1 我的位置, 7 附近车辆), 路线, 呼叫动画
public class MapCover {

    /**
     * Keys into mMarkers; in addPin, TAG_END gets the end drawable and every other pin tag gets
     * the start drawable.
     */
    public static final int TAG_START = 2;   // 起点
    public static final int TAG_END = 3;     // 终点
    public static final int TAG_DRIVER = 4;  // 司机
    public static final int TAG_RADAR = 5;   // 呼叫中的雷达
    public static final int TAG_VEHICLES = 7;// 附近车辆

    Context mContext;
    GoogleMap mGoogleMap;
    /**
     * Maps each tag to its markers in insertion order; a tag that is absent and a tag with an
     * empty list both mean nothing is shown.
     */
    HashMap<Integer, List<Marker>> mMarkers = new HashMap<>();
    List<Polyline> mPolylines = new ArrayList<>();
    /**
     * Null until the first call-car state and again after clear; it is kept while cancelled so
     * that startAnimator can resume it.
     */
    ValueAnimator mAnimator;

    public MapCover(Context context, GoogleMap googleMap) {
        mContext = context;
        mGoogleMap = googleMap;
    }

    //===================================================================
    // 描述	删除所有覆盖物, 停止动画, 忘记所有tag
    //===================================================================
    public void clear() {
        cancelAnimator();
        // Dropping the reference, not just cancelling, means a later startAnimator cannot revive a
        // radar whose marker is about to be removed.
        mAnimator = null;
        for (List<Marker> markers : mMarkers.values()) {
            for (Marker marker : markers) marker.remove();
        }
        // Markers are removed from the map first and then the map is emptied, so getMarker returns
        // null for every tag afterwards.
        mMarkers.clear();
        removeRoutes();
    }

    // 取tag下的第一个标记, 没有为null
    public Marker getMarker(int key) {
        List<Marker> markers = mMarkers.get(key);
        // When a tag holds several markers, as the vehicles tag does, only the earliest added is
        // returned.
        return markers == null || markers.isEmpty() ? null : markers.get(0);
    }

    public MarkerOptions getMarkerOptions(double latitude, double longitude, @DrawableRes int icon) {
        // Anchoring at the centre of the icon puts the image's middle, not its bottom edge, on the
        // coordinate.
        return new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromResource(icon))
                .anchor(0.5f, 0.5f);
    }

    // 添加到地图并保存在key下
    public void addMarker(MarkerOptions options, int key) {
        Marker marker = mGoogleMap.addMarker(options);
        List<Marker> markers = mMarkers.get(key);
        if (markers == null) {
            // A tag's list is created on first use; the assignment inside put lets the add below
            // use the list either way.
            mMarkers.put(key, markers = new ArrayList<>());
        }
        markers.add(marker);
    }

    public void deleteMarkerAllTag(int tag) {
        // Removing the entry itself, rather than clearing its list, leaves the tag as if it had
        // never been used.
        List<Marker> markers = mMarkers.remove(tag);
        if (markers != null) {
            for (Marker marker : markers) marker.remove();
        }
    }

    //===================================================================
    // 描述	立即呼叫: 起点和终点, 镜头移到两点之间
    //===================================================================
    public void addStartEndMarker(LocationBean start, LocationBean end) {
        addStartEnd(start, end);
        // 镜头包含起点和终点
        if (start != null && end != null) {
            // The 60 dp padding keeps both pins off the screen edge; newLatLngBounds with padding
            // needs the map view already laid out. The camera moves only when both points exist.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder()
                    .include(start.getLatLng()).include(end.getLatLng()).build(), dip2px(60)));
        }
    }

    private void addStartEnd(LocationBean start, LocationBean end) {
        if (start != null) addStartMarker(start.getLatLng());
        if (end != null) addPin(end.getLatLng(), TAG_END);
    }

    //===================================================================
    // 描述	呼叫中: 起点终点, 起点上的雷达动画 (雷达由浓变淡, 循环)
    //===================================================================
    public void addCallCarMarker(LocationBean start, LocationBean end) {
        addStartEnd(start, end);
        if (start == null) return;
        // The old radar and its animator go first, so repeated calls neither stack radars nor
        // leave an animator tied to a removed marker.
        deleteMarkerAllTag(TAG_RADAR);
        cancelAnimator();
        addMarker(getMarkerOptions(start.getLatLng().latitude, start.getLatLng().longitude, R.drawable.marker_radar), TAG_RADAR);
        final Marker radar = getMarker(TAG_RADAR);
        // Alpha runs from full to 0.2 over 1.5 s and restarts from 1 each cycle, which gives the
        // fading pulse.
        mAnimator = ValueAnimator.ofFloat(1f, 0.2f);
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The listener holds this one marker; clear and the steps above cancel the
                // animator before that marker is removed.
                radar.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    // 关闭呼叫动画
    public void cancelAnimator() {
        if (mAnimator != null) {
            // Cancelling keeps mAnimator, so startAnimator can restart the same pulse later.
            mAnimator.cancel();
        }
    }

    // 重新开始呼叫动画
    public void startAnimator() {
        // isStarted keeps a running pulse from being restarted, which would snap its alpha back to
        // 1.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    //===================================================================
    // 描述	画出路线规划结果的第一条路线, 替换之前的路线
    //===================================================================
    public void addRoutes(RoutesResultBean bean) {
        // The old route is removed before any check, so an empty or failed result leaves no route
        // on the map.
        removeRoutes();
        if (bean == null || bean.getRoutes() == null || bean.getRoutes().isEmpty()) return;
        // Only the first route is drawn, even when alternatives come back.
        RoutesResultBean.RoutesBean route = bean.getRoutes().get(0);
        if (route.getOverview_polyline() == null) return;
        List<LatLng> points = decodePolyline(route.getOverview_polyline().getPoints());
        // A single point cannot form a line, so fewer than two decoded points draw nothing.
        if (points.size() < 2) return;
        // Width is 5 dp converted to pixels, for example 10 px at density 2.
        mPolylines.add(mGoogleMap.addPolyline(new PolylineOptions()
                .addAll(points)
                .color(0xFFFA8C02)
                .width(dip2px(5))));
    }

    // 司机位置(可为null)和目标点(上车点或目的地)
    public void addDriverOrStart(LatLng driver, LatLng target) {
        // A null driver is skipped inside addDriver, while the target pin is still placed.
        addDriver(driver);
        addStartMarker(target);
    }

    public void addDriver(LatLng driver) {
        if (driver == null) return;
        deleteMarkerAllTag(TAG_DRIVER);
        addMarker(getMarkerOptions(driver.latitude, driver.longitude, R.drawable.marker_car), TAG_DRIVER);
    }

    public void addStartMarker(LatLng latLng) {
        addPin(latLng, TAG_START);
    }

    // 附近车辆, 替换之前的车辆
    public void addVehicles(List<VehiclesBean> vehicles) {
        // Old vehicles are removed before the new ones are added, so an empty list simply clears
        // them.
        deleteMarkerAllTag(TAG_VEHICLES);
        for (VehiclesBean item : vehicles) {
            addMarker(getMarkerOptions(item.getLatitude(), item.getLongitude(), R.drawable.marker_car), TAG_VEHICLES);
        }
    }

    private void addPin(LatLng latLng, int tag) {
        if (latLng == null) return;
        // Replacing rather than adding keeps one pin per tag when the same state is shown again.
        deleteMarkerAllTag(tag);
        addMarker(getMarkerOptions(latLng.latitude, latLng.longitude,
                tag == TAG_END ? R.drawable.marker_end : R.drawable.marker_start), tag);
    }

    private void removeRoutes() {
        for (Polyline polyline : mPolylines) polyline.remove();
        mPolylines.clear();
    }

    //===================================================================
    // 描述	解码Google编码的折线 (每个坐标差按5位一组, 1e5精度)
    //===================================================================
    public static List<LatLng> decodePolyline(String encoded) {
        List<LatLng> points = new ArrayList<>();
        if (encoded == null) return points;
        // lat and lng are running totals: each decoded pair is a delta from the previous point.
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int b, shift = 0, result = 0;
                do {
                    // Each character minus 63 gives a 6-bit chunk. Its low 5 bits are data, least
                    // significant first, and bit 0x20 says more chunks follow. The length check
                    // stops a chunk run that is cut off at the end of the string.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20 && index < encoded.length());
                // A set low bit means negative: a raw 3 gives ~(3 >> 1) = ~1 = -2, while a raw 4
                // gives 4 >> 1 = 2.
                delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            // Totals are in hundred-thousandths of a degree, so a total of 3850000 becomes 38.5.
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }

    private int dip2px(float dipValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5 dp at density 1.5 is 7.5,
        // plus 0.5 gives 8.0, which casts to 8.
        return (int) (dipValue * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
