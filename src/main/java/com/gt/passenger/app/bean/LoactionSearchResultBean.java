/*
 * Pairs a place name with its location entry from SearchDetailsBean, and turns that entry into a
 * LatLng on request.
 */
package com.gt.passenger.app.bean;

import com.common.library.net.bean.BaseBean;
import com.google.android.gms.maps.model.LatLng;

public class LoactionSearchResultBean extends BaseBean {

    SearchDetailsBean.ResultBean.GeometryBean.LocationBean locationBean;
    String name;

    public void setLocationBean(SearchDetailsBean.ResultBean.GeometryBean.LocationBean locationBean) {
        this.locationBean = locationBean;
    }

    public SearchDetailsBean.ResultBean.GeometryBean.LocationBean getLocationBean() {
        return locationBean;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * A new LatLng is built on every call from the stored entry. Calling this before
     * setLocationBean throws NullPointerException.
     */
    public LatLng getLatLng() {
        return new LatLng(locationBean.getLat(), locationBean.getLng());
    }
}
