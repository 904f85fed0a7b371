package com.gt.passenger.ui.mapcover;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.DrawableRes;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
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

    public static final int TAG_START = 2;   // 起点
    public static final int TAG_END = 3;     // 终点
    public static final int TAG_DRIVER = 4;  // 司机
    public static final int TAG_RADAR = 5;   // 呼叫中的雷达
    public static final int TAG_VEHICLES = 7;// 附近车辆

    private static final int RADAR_FRAMES = 12;

    Context mContext;
    GoogleMap mGoogleMap;
    HashMap<Integer, List<Marker>> mMarkers = new HashMap<>();
    List<Polyline> mPolylines = new ArrayList<>();
    ValueAnimator mAnimator;

    // 图标在代码里绘制, 首次使用时创建
    BitmapDescriptor mStartIcon, mEndIcon, mCarIcon;
    BitmapDescriptor[] mRadarIcons;

    public MapCover(Context context, GoogleMap googleMap) {
        mContext = context;
        mGoogleMap = googleMap;
    }

    //===================================================================
    // 描述	删除所有覆盖物, 停止动画, 忘记所有tag
    //===================================================================
    public void clear() {
        cancelAnimator();
        mAnimator = null;
        for (List<Marker> markers : mMarkers.values()) {
            for (Marker marker : markers) marker.remove();
        }
        mMarkers.clear();
        removeRoutes();
    }

    // 取tag下的第一个标记, 没有为null
    public Marker getMarker(int key) {
        List<Marker> markers = mMarkers.get(key);
        return markers == null || markers.isEmpty() ? null : markers.get(0);
    }

    public MarkerOptions getMarkerOptions(double latitude, double longitude, @DrawableRes int icon) {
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
            mMarkers.put(key, markers = new ArrayList<>());
        }
        markers.add(marker);
    }

    public void deleteMarkerAllTag(int tag) {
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
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder()
                    .include(start.getLatLng()).include(end.getLatLng()).build(), dip2px(60)));
        }
    }

    private void addStartEnd(LocationBean start, LocationBean end) {
        if (start != null) addStartMarker(start.getLatLng());
        if (end != null) addPin(end.getLatLng(), TAG_END);
    }

    //===================================================================
    // 描述	呼叫中: 起点终点, 起点上的雷达动画
    //===================================================================
    public void addCallCarMarker(LocationBean start, LocationBean end) {
        addStartEnd(start, end);
        if (start == null) return;
        deleteMarkerAllTag(TAG_RADAR);
        cancelAnimator();
        if (mRadarIcons == null) {
            mRadarIcons = new BitmapDescriptor[RADAR_FRAMES];
            for (int i = 0; i < RADAR_FRAMES; i++) mRadarIcons[i] = BitmapDescriptorFactory.fromBitmap(radar(i));
        }
        addMarker(new MarkerOptions().position(start.getLatLng()).icon(mRadarIcons[0]).anchor(0.5f, 0.5f), TAG_RADAR);
        final Marker radar = getMarker(TAG_RADAR);
        mAnimator = ValueAnimator.ofInt(0, RADAR_FRAMES - 1);
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radar.setIcon(mRadarIcons[(Integer) animation.getAnimatedValue()]);
            }
        });
        mAnimator.start();
    }

    // 关闭呼叫动画
    public void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    // 重新开始呼叫动画
    public void startAnimator() {
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    //===================================================================
    // 描述	画出路线规划结果的第一条路线, 替换之前的路线
    //===================================================================
    public void addRoutes(RoutesResultBean bean) {
        removeRoutes();
        if (bean == null || bean.getRoutes() == null || bean.getRoutes().isEmpty()) return;
        RoutesResultBean.RoutesBean route = bean.getRoutes().get(0);
        if (route.getOverview_polyline() == null) return;
        List<LatLng> points = decodePolyline(route.getOverview_polyline().getPoints());
        if (points.size() < 2) return;
        mPolylines.add(mGoogleMap.addPolyline(new PolylineOptions()
                .addAll(points)
                .color(0xFFFA8C02)
                .width(dip2px(5))));
    }

    // 司机位置(可为null)和目标点(上车点或目的地)
    public void addDriverOrStart(LatLng driver, LatLng target) {
        addDriver(driver);
        addStartMarker(target);
    }

    public void addDriver(LatLng driver) {
        if (driver == null) return;
        if (mCarIcon == null) mCarIcon = BitmapDescriptorFactory.fromBitmap(car());
        deleteMarkerAllTag(TAG_DRIVER);
        addMarker(new MarkerOptions().position(driver).icon(mCarIcon).anchor(0.5f, 0.5f), TAG_DRIVER);
    }

    public void addStartMarker(LatLng latLng) {
        addPin(latLng, TAG_START);
    }

    // 附近车辆, 替换之前的车辆
    public void addVehicles(List<VehiclesBean> vehicles) {
        deleteMarkerAllTag(TAG_VEHICLES);
        if (mCarIcon == null) mCarIcon = BitmapDescriptorFactory.fromBitmap(car());
        for (VehiclesBean item : vehicles) {
            addMarker(new MarkerOptions().position(new LatLng(item.getLatitude(), item.getLongitude()))
                    .icon(mCarIcon).anchor(0.5f, 0.5f), TAG_VEHICLES);
        }
    }

    private void addPin(LatLng latLng, int tag) {
        if (latLng == null) return;
        if (mStartIcon == null) {
            mStartIcon = BitmapDescriptorFactory.fromBitmap(pin(0xFF27AE60));
            mEndIcon = BitmapDescriptorFactory.fromBitmap(pin(0xFFFA8C02));
        }
        deleteMarkerAllTag(tag);
        // 尖端在底部中间
        addMarker(new MarkerOptions().position(latLng).icon(tag == TAG_END ? mEndIcon : mStartIcon)
                .anchor(0.5f, 1f), tag);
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
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int b, shift = 0, result = 0;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20 && index < encoded.length());
                delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }

    private int dip2px(float dipValue) {
        return (int) (dipValue * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    // 大头针: 彩色圆头, 白色圆心, 尖端朝下
    private Bitmap pin(int color) {
        int w = dip2px(28), h = dip2px(40);
        float r = w / 2f;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        Path path = new Path();
        path.moveTo(r * 0.3f, r * 1.6f);
        path.lineTo(r, h);
        path.lineTo(r * 1.7f, r * 1.6f);
        path.close();
        canvas.drawPath(path, paint);
        canvas.drawCircle(r, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(r, r, r * 0.38f, paint);
        return bitmap;
    }

    // 俯视的小车
    private Bitmap car() {
        int w = dip2px(18), h = dip2px(34);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF34495E);
        canvas.drawRoundRect(new RectF(0, 0, w, h), w / 3f, w / 3f, paint);
        paint.setColor(0xFF92A1B1);
        canvas.drawRoundRect(new RectF(w * 0.15f, h * 0.2f, w * 0.85f, h * 0.38f), w / 8f, w / 8f, paint);
        canvas.drawRoundRect(new RectF(w * 0.15f, h * 0.72f, w * 0.85f, h * 0.85f), w / 8f, w / 8f, paint);
        return bitmap;
    }

    // 雷达的一帧: 圆圈随帧变大变淡
    private Bitmap radar(int frame) {
        int size = dip2px(120);
        float fraction = (frame + 1f) / RADAR_FRAMES;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int alpha = (int) (120 * (1 - fraction)) + 20;
        paint.setColor(Color.argb(alpha, 0xFA, 0x8C, 0x02));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f * fraction, paint);
        return bitmap;
    }
}
