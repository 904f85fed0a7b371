/*
 * Carries a chosen place between Android components: its coordinates, a display string, the city
 * it belongs to and a caller's request code. writeToParcel and the Parcel constructor form a
 * matched pair, and CREATOR lets Android rebuild instances from a Parcel.
 */
package com.gt.passenger.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class LocationBean implements Parcelable {

    ConfigBean.RunCitysBean city;

    int requestCode;
    /**
     * The field has the same simple name as its type, which is why setLatLng assigns it without
     * this.
     */
    LatLng LatLng;
    String showText;

    public void setCity(ConfigBean.RunCitysBean city) {
        this.city = city;
    }

    public ConfigBean.RunCitysBean getCity() {
        return city;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Used when building an instance in code and filling it through the setters.
     */
    public LocationBean() {
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public LatLng getLatLng() {
        return LatLng;
    }

    public void setLatLng(LatLng latLng) {
        LatLng = latLng;
    }

    /**
     * Only LatLng and showText cross the parcel, so city and requestCode come back as null and 0
     * after unparcelling.
     */
    protected LocationBean(Parcel in) {
        // The read order must match writeToParcel, coordinates first and text second. Swapping
        // either side makes the string read consume the parcelable's bytes. The LatLng class
        // loader is passed so the framework can load that class while unparcelling.
        this.LatLng = in.readParcelable(com.google.android.gms.maps.model.LatLng.class.getClassLoader());
        this.showText = in.readString();
    }

    /**
     * Android looks up this static field by name to unmarshal LocationBean. newArray returns an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<LocationBean> CREATOR = new Parcelable.Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel source) {
            return new LocationBean(source);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records null as a marker, so an unset LatLng comes back as null rather
        // than failing.
        dest.writeParcelable(this.LatLng, flags);
        dest.writeString(this.showText);
    }
}
