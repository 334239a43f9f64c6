/*
 * Stand-in for Baidu location SDK's BDLocation (not served by any registry): one location fix as
 * the location device reports it.
 */
package com.baidu.location;

public class BDLocation {

    /**
     * Fix from satellite positioning.
     */
    public static final int TypeGpsLocation = 61;
    /**
     * Fix from the network (cell towers / Wi-Fi).
     */
    public static final int TypeNetWorkLocation = 161;
    /**
     * The location server failed; the fix holds no usable position.
     */
    public static final int TypeServerError = 167;

    private double latitude = 0d;
    private double longitude = 0d;
    private String addrStr = null;
    private String city = null;
    private int locType = 0;

    public BDLocation() {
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

    /**
     * The address of the fix in words, null when unknown.
     */
    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * How the fix was made or why it failed (TypeGpsLocation, TypeNetWorkLocation, TypeServerError...).
     */
    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }
}
