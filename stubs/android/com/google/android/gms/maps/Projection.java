// Stand-in for Play services' Projection: map view pixels <-> LatLng, Web Mercator at the camera of the moment.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    // The world is 256 dp wide at zoom 0 and doubles with each zoom level.
    private final double mWorld;
    private final double mCenterX, mCenterY;
    private final int mWidth, mHeight;

    Projection(LatLng target, float zoom, int width, int height, float density) {
        mWorld = 256 * density * Math.pow(2, zoom);
        mCenterX = x(target.longitude) * mWorld;
        mCenterY = y(target.latitude) * mWorld;
        mWidth = width;
        mHeight = height;
    }

    // Mercator x and y of a point, each 0..1 across the world.
    static double x(double longitude) {
        return longitude / 360 + 0.5;
    }

    static double y(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = (mCenterX + point.x - mWidth / 2.0) / mWorld;
        double y = (mCenterY + point.y - mHeight / 2.0) / mWorld;
        return new LatLng(latitude(y), (x - 0.5) * 360);
    }
}
