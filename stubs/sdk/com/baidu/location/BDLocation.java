// Stand-in for the Baidu location SDK: one fixed position, taken from the system properties
// louleme.lat, louleme.lng and louleme.city (default 北京市, 39.9042, 116.4074).
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String city;

    /**
     * The position the stand-in reports; also read by the GeoCoder stand-in.
     */
    public BDLocation() {
        latitude = Double.parseDouble(System.getProperty("louleme.lat", "39.9042"));
        longitude = Double.parseDouble(System.getProperty("louleme.lng", "116.4074"));
        city = System.getProperty("louleme.city", "北京市");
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
}
