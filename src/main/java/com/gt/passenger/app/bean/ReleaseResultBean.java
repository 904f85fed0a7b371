/*
 * Holds the order record returned after a release. It mostly has the same fields as OrderBean, but
 * the origin and goal coordinates are double while the finish coordinates stay String. It has one
 * encode_status_label in place of OrderBean's two encoded fields, and no nested driver or car.
 * Accessors only store and return values, with no conversion or validation.
 */
package com.gt.passenger.app.bean;

import com.common.library.net.bean.BaseBean;

public class ReleaseResultBean extends BaseBean {

    /**
     * Accessed only through get_id and set_id.
     */
    private String _id;
    private String user_id;
    private String driver_id;
    private String city_id;
    private String car_type;
    /**
     * Raw status text. No allowed values are enforced, and encode_status_label is not derived from
     * it here.
     */
    private String status;
    /**
     * A flag kept as text, compared as a string by callers.
     */
    private String is_plan;
    private String plan_time;
    private String origin_site;
    /**
     * As a primitive double this starts at 0.0 rather than null. An unset origin therefore reads
     * as latitude 0, longitude 0, and a missing value cannot be told apart from a real zero
     * coordinate.
     */
    private double origin_longitude;
    private double origin_latitude;
    /**
     * goal_site is text, while its coordinates below are doubles with the same 0.0 default as the
     * origin ones.
     */
    private String goal_site;
    private double goal_longitude;
    private double goal_latitude;
    private String people_count;
    /**
     * Prices are kept as text, so no rounding or arithmetic happens here.
     */
    private String original_price;
    private String coupon_price;
    private String finish_time;
    private String pay_model;
    private String real_price;
    /**
     * Unlike origin and goal in this class, the finish coordinates are strings. They need
     * Double.parseDouble, which throws on empty, non-numeric or null text, before they can be
     * combined with the double fields.
     */
    private String finish_latitude;
    private String finish_longitude;
    private String finish_site;
    private String distance;
    private String created_at;
    private String pay_status;
    private String minute;
    /**
     * A single label string. Nothing here ties it to status or pay_status.
     */
    private String encode_status_label;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_plan() {
        return is_plan;
    }

    public void setIs_plan(String is_plan) {
        this.is_plan = is_plan;
    }

    public String getPlan_time() {
        return plan_time;
    }

    public void setPlan_time(String plan_time) {
        this.plan_time = plan_time;
    }

    public String getOrigin_site() {
        return origin_site;
    }

    public void setOrigin_site(String origin_site) {
        this.origin_site = origin_site;
    }

    /**
     * Returns the primitive, so it is 0.0 until set. For a map point, use new
     * LatLng(getOrigin_latitude(), getOrigin_longitude()), which takes latitude before longitude.
     */
    public double getOrigin_longitude() {
        return origin_longitude;
    }

    /**
     * The value is stored as given, with no range check. A longitude such as 500 or a latitude
     * such as -95 is kept as is.
     */
    public void setOrigin_longitude(double origin_longitude) {
        this.origin_longitude = origin_longitude;
    }

    public double getOrigin_latitude() {
        return origin_latitude;
    }

    public void setOrigin_latitude(double origin_latitude) {
        this.origin_latitude = origin_latitude;
    }

    public String getGoal_site() {
        return goal_site;
    }

    public void setGoal_site(String goal_site) {
        this.goal_site = goal_site;
    }

    public double getGoal_longitude() {
        return goal_longitude;
    }

    /**
     * Same as the origin setters: stored unchecked, and 0.0 until called.
     */
    public void setGoal_longitude(double goal_longitude) {
        this.goal_longitude = goal_longitude;
    }

    public double getGoal_latitude() {
        return goal_latitude;
    }

    public void setGoal_latitude(double goal_latitude) {
        this.goal_latitude = goal_latitude;
    }

    public String getPeople_count() {
        return people_count;
    }

    public void setPeople_count(String people_count) {
        this.people_count = people_count;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public String getPay_model() {
        return pay_model;
    }

    public void setPay_model(String pay_model) {
        this.pay_model = pay_model;
    }

    public String getReal_price() {
        return real_price;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }

    public String getFinish_latitude() {
        return finish_latitude;
    }

    public void setFinish_latitude(String finish_latitude) {
        this.finish_latitude = finish_latitude;
    }

    public String getFinish_longitude() {
        return finish_longitude;
    }

    public void setFinish_longitude(String finish_longitude) {
        this.finish_longitude = finish_longitude;
    }

    public String getFinish_site() {
        return finish_site;
    }

    public void setFinish_site(String finish_site) {
        this.finish_site = finish_site;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getEncode_status_label() {
        return encode_status_label;
    }

    public void setEncode_status_label(String encode_status_label) {
        this.encode_status_label = encode_status_label;
    }
}
