// Stand-in for the AMap location SDK (com.amap.api.location): one fix from a setting.
package com.amap.api.location;

public class AMapLocation {
    private final double latitude, longitude;
    private final String city;
    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    /** The stand-in knows no street address: the city. */
    public String getAddress() {
        return city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
