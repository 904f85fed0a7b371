// Stand-in for Play services' GeoDataClient: the places client the app builds and never queries.
package com.google.android.gms.location.places;

public class GeoDataClient {
    GeoDataClient() {
    }
}
