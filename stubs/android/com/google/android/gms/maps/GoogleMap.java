// Stand-in for Play services' GoogleMap: keeps the camera, markers and lines; camera listeners hear each change on the main thread.
package com.google.android.gms.maps;

import android.os.Handler;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the real map, nothing is drawn: the camera, markers and lines are only held, each camera
 * change lands at once, and each change posts one move-started call and then one idle call.
 */
public final class GoogleMap {
    private static final int REASON_GESTURE = 1;
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    private final MapView mMapView;
    private final Handler mHandler;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom = 2;
    private OnCameraIdleListener mOnCameraIdleListener;
    private OnCameraMoveStartedListener mOnCameraMoveStartedListener;

    GoogleMap(MapView mapView, Handler handler) {
        mMapView = mapView;
        mHandler = handler;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(mTarget, mZoom);
    }

    public Projection getProjection() {
        return new Projection(mTarget, mZoom, mMapView.getWidth(), mMapView.getHeight(),
                mMapView.getResources().getDisplayMetrics().density);
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
        changed(REASON_DEVELOPER_ANIMATION);
    }

    // No animation: the camera is at the end at once.
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    // Test hook standing in for a user's drag: moves the camera to target, then move-started (REASON_GESTURE) and idle.
    public void moveCameraByGesture(LatLng target) {
        mTarget = target;
        changed(REASON_GESTURE);
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mOnCameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        mOnCameraMoveStartedListener = listener;
    }

    // No effect: the stand-in draws no location dot.
    public void setMyLocationEnabled(boolean enabled) {
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, mMarkers);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options, mPolylines);
    }

    // The markers and lines now on the map (stand-in only, for tests).
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }

    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(mPolylines);
    }

    private void apply(CameraUpdate update) {
        // Fitting bounds here works before the map is laid out, because the size used is at least
        // one pixel, whereas the real map throws IllegalStateException when it has no size yet.
        if (update.mBounds != null) {
            double west = Projection.x(update.mBounds.southwest.longitude), east = Projection.x(update.mBounds.northeast.longitude);
            double north = Projection.y(update.mBounds.northeast.latitude), south = Projection.y(update.mBounds.southwest.latitude);
            double dp = 256 * mMapView.getResources().getDisplayMetrics().density;
            double zx = Math.log(Math.max(1, mMapView.getWidth() - 2 * update.mPadding) / ((east - west) * dp)) / Math.log(2);
            double zy = Math.log(Math.max(1, mMapView.getHeight() - 2 * update.mPadding) / ((south - north) * dp)) / Math.log(2);
            mTarget = new LatLng(Projection.latitude((north + south) / 2), ((west + east) / 2 - 0.5) * 360);
            mZoom = (float) Math.max(2, Math.min(21, Math.min(zx, zy)));
            return;
        }
        mTarget = update.mTarget;
        mZoom = update.mZoom;
    }

    // One move-started and one idle per change, to the listeners set when they run.
    private void changed(final int reason) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnCameraMoveStartedListener != null) {
                    mOnCameraMoveStartedListener.onCameraMoveStarted(reason);
                }
                if (mOnCameraIdleListener != null) {
                    mOnCameraIdleListener.onCameraIdle();
                }
            }
        });
    }
}
