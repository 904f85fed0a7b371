/*
 * Holds one order report: status, pickup and goal coordinates, price strings, pay model, the
 * driver with his car, and the driver's position. getDistance_priceInt and getMinute_priceInt both
 * turn a price string into a whole number through the shared toInt. Nested beans are static and
 * read-only.
 */
package com.gt.passenger.app.bean;

import com.common.library.net.bean.BaseBean;

/**
 * Order report from polling: status, route ends, the driver and his live position, and the
 * prices. Serializable with its nested beans, as it travels in intents.
 */
public class OrderReprotBean extends BaseBean {

    private String _id;
    /**
     * "0" placed, "1" accepted, "2" driver at pickup, "3" on trip, "4" awaiting cash, "5" paid,
     * "12" cancelled.
     */
    private String status;
    /**
     * Primitive doubles, so a coordinate that was never set reads 0.0 rather than null.
     */
    private double origin_latitude;
    private double origin_longitude;
    private double goal_latitude;
    private double goal_longitude;
    /**
     * Has no int form; only the distance and minute prices go through toInt.
     */
    private String real_price;
    private String distance_price;
    private String minute_price;
    private String pay_model;
    private DriverBean driver;
    /**
     * May be null when no position was set, so check it before reading the car coordinates.
     */
    private TrackBean track;

    public String get_id() {
        return _id;
    }

    public String getStatus() {
        return status;
    }

    public double getOrigin_latitude() {
        return origin_latitude;
    }

    public double getOrigin_longitude() {
        return origin_longitude;
    }

    public double getGoal_latitude() {
        return goal_latitude;
    }

    public double getGoal_longitude() {
        return goal_longitude;
    }

    public String getReal_price() {
        return real_price;
    }

    public String getDistance_price() {
        return distance_price;
    }

    public String getMinute_price() {
        return minute_price;
    }

    public String getPay_model() {
        return pay_model;
    }

    public DriverBean getDriver() {
        return driver;
    }

    public TrackBean getTrack() {
        return track;
    }

    /**
     * E.g. "12.8" gives 12, because the cast drops the fraction instead of rounding.
     */
    public int getDistance_priceInt() {
        return toInt(distance_price);
    }

    public int getMinute_priceInt() {
        return toInt(minute_price);
    }

    // 价格字符串转整数, 空或非数字为0
    private static int toInt(String price) {
        // Parsed as a double so decimals such as "3.50" are accepted. The cast then cuts toward
        // zero, and values outside the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
        try {
            return (int) Double.parseDouble(price);
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    public static class DriverBean extends BaseBean {
        private String name;
        private String portrait;
        private String driver_credit;
        private String mobile;
        private CarBean car;

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getDriver_credit() {
            return driver_credit;
        }

        public String getMobile() {
            return mobile;
        }

        public CarBean getCar() {
            return car;
        }

        public static class CarBean extends BaseBean {
            /**
             * 车牌号
             */
            private String number;

            public String getNumber() {
                return number;
            }
        }
    }

    /**
     * The driver's position.
     */
    public static class TrackBean extends BaseBean {
        /**
         * Doubles read 0.0 when unset; these exist only when the report's track is not null.
         */
        private double car_latitude;
        private double car_longitude;

        public double getCar_latitude() {
            return car_latitude;
        }

        public double getCar_longitude() {
            return car_longitude;
        }
    }
}
