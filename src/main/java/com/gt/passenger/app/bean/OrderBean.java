/*
 * Holds one order record with its ids, status flags, origin, goal and finish places, prices,
 * timing, and nested driver and car objects. Every scalar value, coordinates and counts included,
 * is kept as a String, and the accessors neither convert nor check anything. Callers that need
 * numbers must parse the text themselves. DriverBean and CarBean declare no fields, so driver and
 * car carry no data of their own here.
 */
package com.gt.passenger.app.bean;

import com.common.library.net.bean.BaseBean;

public class OrderBean extends BaseBean {

    /**
     * Read and written only through get_id and set_id; there is no getId alias here.
     */
    private String _id;
    private String user_id;
    /**
     * driver_id and the nested driver object are set separately, and nothing keeps them consistent
     * with each other.
     */
    private String driver_id;
    private String city_id;
    private String car_type;
    /**
     * Stored as received text. No set of allowed values is enforced, so comparisons must use the
     * exact strings the data contains.
     */
    private String status;
    /**
     * A flag kept as text rather than boolean, so checks compare strings. A null is possible when
     * the value is absent.
     */
    private String is_plan;
    private String plan_time;
    private String origin_site;
    /**
     * Coordinates are text. Double.parseDouble on them throws NumberFormatException for "" or
     * non-numeric text, and NullPointerException for null. ReleaseResultBean stores the same
     * origin and goal coordinates as double.
     */
    private String origin_longitude;
    private String origin_latitude;
    private String goal_site;
    private String goal_longitude;
    private String goal_latitude;
    /**
     * A count held as text. Integer.parseInt is needed before any arithmetic, with the same
     * exceptions on empty or null values.
     */
    private String people_count;
    /**
     * The original, coupon and real prices are separate strings. No relation between them, such as
     * one being the difference of the others, is computed or checked here.
     */
    private String original_price;
    private String coupon_price;
    private String finish_time;
    private String pay_model;
    private String real_price;
    /**
     * Finish coordinates are strings like the origin and goal ones in this class, so the same
     * parsing rules apply.
     */
    private String finish_latitude;
    private String finish_longitude;
    private String finish_site;
    private String distance;
    private String created_at;
    private String pay_status;
    private String minute;
    /**
     * Two text values kept beside status and pay_status. Nothing here links them to those fields
     * or updates one when another changes.
     */
    private String encode_lan_status;
    private String encode_lan_pay_status;
    /**
     * The setters keep the reference they are given, and the getters return that same object.
     * Changes made through a returned DriverBean or CarBean are therefore visible through this
     * order.
     */
    private DriverBean driver;
    private CarBean car;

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

    public String getOrigin_longitude() {
        return origin_longitude;
    }

    public void setOrigin_longitude(String origin_longitude) {
        this.origin_longitude = origin_longitude;
    }

    public String getOrigin_latitude() {
        return origin_latitude;
    }

    public void setOrigin_latitude(String origin_latitude) {
        this.origin_latitude = origin_latitude;
    }

    public String getGoal_site() {
        return goal_site;
    }

    public void setGoal_site(String goal_site) {
        this.goal_site = goal_site;
    }

    public String getGoal_longitude() {
        return goal_longitude;
    }

    public void setGoal_longitude(String goal_longitude) {
        this.goal_longitude = goal_longitude;
    }

    public String getGoal_latitude() {
        return goal_latitude;
    }

    public void setGoal_latitude(String goal_latitude) {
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

    public String getEncode_lan_status() {
        return encode_lan_status;
    }

    public void setEncode_lan_status(String encode_lan_status) {
        this.encode_lan_status = encode_lan_status;
    }

    public String getEncode_lan_pay_status() {
        return encode_lan_pay_status;
    }

    public void setEncode_lan_pay_status(String encode_lan_pay_status) {
        this.encode_lan_pay_status = encode_lan_pay_status;
    }

    public DriverBean getDriver() {
        return driver;
    }

    public void setDriver(DriverBean driver) {
        this.driver = driver;
    }

    public CarBean getCar() {
        return car;
    }

    public void setCar(CarBean car) {
        this.car = car;
    }

    /**
     * Declares no fields, so it holds no driver data.
     */
    public static class DriverBean {
    }

    /**
     * Declares no fields, so it holds no car data.
     */
    public static class CarBean {
    }
}
