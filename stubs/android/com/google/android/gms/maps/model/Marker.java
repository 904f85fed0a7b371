// Stand-in for Play services' Marker: a marker on a GoogleMap, kept in the map's list until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> mOwner;
    private LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private float mAlpha = 1;

    public Marker(MarkerOptions options, List<Marker> owner) {
        mOwner = owner;
        mPosition = options.mPosition;
        mIcon = options.mIcon;
        owner.add(this);
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    // Kept, not drawn: the stand-in draws no markers.
    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
