/*
 * Holds a directions result as a tree: routes, each with its legs and one encoded overview line. A
 * route's total distance or duration is the sum of its legs' values, e.g. legs of 1200 and 800
 * metres give 2000. Nothing here is writable, and since no list has an initialiser, any of them
 * may be null.
 */
package com.gt.passenger.app.bean;

import com.common.library.net.bean.BaseBean;

import java.util.List;

/**
 * A directions result: per route its legs (distance in metres, duration in seconds) and the
 * encoded line of the whole route.
 */
public class RoutesResultBean extends BaseBean {

    private List<RoutesBean> routes;

    public List<RoutesBean> getRoutes() {
        return routes;
    }

    public static class RoutesBean extends BaseBean {
        private List<LegsBean> legs;
        private OverviewPolylineBean overview_polyline;

        public List<LegsBean> getLegs() {
            return legs;
        }

        public OverviewPolylineBean getOverview_polyline() {
            return overview_polyline;
        }

        public static class OverviewPolylineBean extends BaseBean {
            /**
             * Encoded polyline of the route's points.
             */
            private String points;

            public String getPoints() {
                return points;
            }
        }

        public static class LegsBean extends BaseBean {
            private DistanceBean distance;
            private DurationBean duration;

            public DistanceBean getDistance() {
                return distance;
            }

            public DurationBean getDuration() {
                return duration;
            }

            public static class DistanceBean extends BaseBean {
                /**
                 * An int, so a distance that was never set reads 0 and adds nothing to a sum.
                 */
                private int value;

                public int getValue() {
                    return value;
                }
            }

            public static class DurationBean extends BaseBean {
                /**
                 * Seconds, summed across legs the same way as distance.
                 */
                private int value;

                public int getValue() {
                    return value;
                }
            }
        }
    }
}
