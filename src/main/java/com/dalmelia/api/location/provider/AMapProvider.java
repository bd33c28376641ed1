/*
 * Singleton wrapper around the AMap location client. Each start builds a fresh client and a fresh
 * AMapListener and registers the listener. stop drops both, so a later start begins clean.
 */
package com.dalmelia.api.location.provider;

import android.content.Context;
import android.os.Build;

import com.dalmelia.api.location.LocationListener;
import com.dalmelia.api.location.LocationProvider;

public class AMapProvider extends LocationProvider {
    public static final String NAME = "AMap";

    private static AMapProvider instance = null;
    private com.amap.api.location.f client = null;
    private com.amap.api.location.e locationListener = null;
    private Context context;
    LocationListener listener = null;

    /**
     * Later calls return the first instance and ignore both arguments, so every fix reaches the
     * first listener passed in.
     */
    public static AMapProvider getInstance(Context context, LocationListener listener) {
        if (instance == null) {
            instance = new AMapProvider(context, listener);
        }

        return instance;
    }

    public AMapProvider(Context context, LocationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void start() {
        client = com.amap.api.location.f.a(context);
        locationListener = new AMapListener(this);
        if (client != null) {
            final String manufacturer = Build.MANUFACTURER;
            // The name is lower-cased first, so "HUAWEI" and "Huawei" both take the false branch.
            if (manufacturer.toLowerCase().contains("huawei")) {
                // 华为设备置为false
                client.a(false);
            } else {
                client.a(true);
            }
            client.b("lbs", -1, 10, locationListener);
        }
    }

    @Override
    public void stop() {
        locationListener = null;
        if (client != null) {
            client.a(locationListener);
            client.b();
        }

        client = null;
    }
}
