/*
 * Mutable holder for one position fix. Provider listeners fill it, and LocationClient.saveLocation
 * rewrites its location text and stores every field. Coordinates default to 0.0 and the texts to
 * the empty string, so a field no setter touches is saved with that default.
 */
package com.dalmelia.api.location;

public class LocationInfo {
    private double longitude = 0.0;
    private double latitude = 0.0;
    private String location = "";
    private String province = "";
    private String district = "";
    private String city = "";

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getLocation() {
        return location;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(String city) {
        this.city = city;
    }


    public String getDistrict() {
        return district;
    }

    public String getCity() {
        return city;
    }
}
