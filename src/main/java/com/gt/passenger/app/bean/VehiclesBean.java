package com.gt.passenger.app.bean;

import com.common.library.net.bean.BaseBean;

/**
 * A free vehicle near the asked point, drawn on the map.
 */
public class VehiclesBean extends BaseBean {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
