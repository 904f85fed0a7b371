// Stand-in for Play services' LocationAvailability: whether fixes can be had (the stand-in never reports it).
package com.google.android.gms.location;

public class LocationAvailability {
}
