/*
 * Longitude and latitude pair returned by BaiduProvider.convert. Both start at 0.0 and are set by
 * convert before BaiduListener reads them.
 */
package com.dalmelia.api.location.provider;

class ConvertedPoint {
    final BaiduProvider provider;

    ConvertedPoint(BaiduProvider provider) {
        this.provider = provider;
        longitude = 0.0;
        latitude = 0.0;
    }

    private double longitude = 0.0;
    private double latitude = 0.0;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
