/*
 * A plain value object for a map point: six address strings plus latitude and longitude, with
 * getters and setters. Parcelable support lets it travel in an Intent or Bundle. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them, since a Parcel
 * holds values without names. A new field must go in the same place in both.
 */
package com.map.googlemap.addstation.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point picked on the map and its address parts, largest first (province, city, district,
 * snippet, street) and the remaining title; passed between the map screens as a Parcelable.
 */
public class LocationBean implements Parcelable {
    private String title;
    private String provinceName;
    private String cityName;
    private String adName;
    private String snippet;
    private String street;
    /**
     * Unset coordinates are 0.0, the same as a real point at latitude 0, longitude 0.
     */
    private double latitude;
    private double longitude;

    public LocationBean() {
    }

    protected LocationBean(Parcel in) {
        // Strings may be null, because writeString and readString carry null through.
        title = in.readString();
        provinceName = in.readString();
        cityName = in.readString();
        adName = in.readString();
        snippet = in.readString();
        street = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(provinceName);
        dest.writeString(cityName);
        dest.writeString(adName);
        dest.writeString(snippet);
        dest.writeString(street);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds the object from
     * a Parcel.
     */
    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel in) {
            return new LocationBean(in);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // Null parts print as "null", so a fresh object gives "null null null null null null (0.0,
        // 0.0)".
        return provinceName + " " + cityName + " " + adName + " " + snippet + " " + street + " " + title
                + " (" + latitude + ", " + longitude + ")";
    }
}
