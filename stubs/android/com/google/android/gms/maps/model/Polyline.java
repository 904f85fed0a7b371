// Stand-in for Play services' Polyline: a line on a GoogleMap, kept in the map's list until removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> mOwner;
    private final List<LatLng> mPoints;

    public Polyline(PolylineOptions options, List<Polyline> owner) {
        mOwner = owner;
        mPoints = new ArrayList<>(options.mPoints);
        owner.add(this);
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
