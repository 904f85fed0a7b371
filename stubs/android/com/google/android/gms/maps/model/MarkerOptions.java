// Stand-in for Play services' MarkerOptions: where a marker to add goes.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng mPosition;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    // icon and anchor have no effect: the stand-in draws no markers.
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
