// Stand-in for Play services' BitmapDescriptor: the image of a marker, which the stand-in map does not draw.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    /** The drawable it was made from. */
    final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }
}
