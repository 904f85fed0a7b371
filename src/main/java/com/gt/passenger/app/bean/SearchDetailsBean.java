/*
 * Holds the parsed reply for one place's details, nested as result, geometry and then location.
 * Callers reach the coordinates through getResult().getGeometry().getLocation(). Every getter only
 * returns its field, so each level has to be checked before going deeper.
 */
package com.gt.passenger.app.bean;

import com.common.library.net.bean.BaseBean;

/**
 * Place details reply; only the position of the place is read.
 */
public class SearchDetailsBean extends BaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean extends BaseBean {
        private GeometryBean geometry;

        public GeometryBean getGeometry() {
            return geometry;
        }

        public static class GeometryBean extends BaseBean {
            private LocationBean location;

            public LocationBean getLocation() {
                return location;
            }

            public static class LocationBean extends BaseBean {
                private double lat;
                private double lng;

                public double getLat() {
                    return lat;
                }

                public double getLng() {
                    return lng;
                }
            }
        }
    }
}
