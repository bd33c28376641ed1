/*
 * Turns a non-null AMap result into a LocationInfo, hands it to the provider's listener and then
 * stops the provider. A started session therefore ends after its first result. The
 * android.location callbacks are left empty.
 */
package com.dalmelia.api.location.provider;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.dalmelia.api.location.LocationInfo;

class AMapListener implements com.amap.api.location.e {
    final AMapProvider provider;

    AMapListener(AMapProvider aMapProvider) {
        provider = aMapProvider;
    }

    @Override
    public void a(AMapLocation aMapLocation) {

        if (aMapLocation != null) {
            final LocationInfo info = new LocationInfo();
            info.setLatitude(aMapLocation.getLatitude());
            info.setLongitude(aMapLocation.getLongitude());
            info.setProvince(aMapLocation.d());
            info.setDistrict(aMapLocation.f());
            info.setCity(aMapLocation.e());
            final Bundle locBundle = aMapLocation.getExtras();
            // Without extras, the location text keeps LocationInfo's empty default.
            if (locBundle != null) {
                info.setLocation(locBundle.getString("desc"));
            }

            provider.listener.onLocation(info);

            // The provider is stopped only after the listener has run, so the fix has already been
            // handled before the client is released.
            provider.stop();
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
    }

    @Override
    public void onProviderEnabled(final String provider) {
    }

    @Override
    public void onProviderDisabled(final String provider) {
    }
}
