/*
 * Singleton wrapper around the Baidu location client. start sets the options and registers a new
 * BaiduListener, stop releases the client, and convert adjusts each coordinate pair before
 * BaiduListener stores it. As with the AMap provider, the listener from the first getInstance call
 * is the one kept.
 */
package com.dalmelia.api.location.provider;

import android.content.Context;

import com.baidu.location.q;
import com.baidu.location.u;
import com.baidu.location.w;
import com.dalmelia.api.location.LocationListener;
import com.dalmelia.api.location.LocationProvider;

public class BaiduProvider extends LocationProvider {
    public static final String NAME = "Baidu";

    private static final double SKEW = 52.35987755982988;

    private q client;
    private Context context;
    LocationListener listener = null;
    private static BaiduProvider instance = null;

    public static BaiduProvider getInstance(Context context, LocationListener listener) {
        if (instance == null) {
            instance = new BaiduProvider(context, listener);
        }

        return instance;
    }

    public BaiduProvider(Context context, LocationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Subtracts fixed offsets and turns the result into a polar radius z and an angle nLogitude,
     * each with a small sine or cosine correction scaled by SKEW. It then converts back to
     * longitude and latitude. Example: (0.0065, 0.006) gives x = y = 0, z = 0 and an angle of
     * -0.000003, so the result is (0, 0).
     */
    public ConvertedPoint convert(double longitude, double latitude) {
        double x = longitude - 0.0065;
        double y = latitude - 0.006;

        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * SKEW);
        double nLogitude = Math.atan2(y, x) - 0.000003 * Math.cos(x * SKEW);

        ConvertedPoint point = new ConvertedPoint(this);
        point.setLongitude(z * Math.cos(nLogitude));
        point.setLatitude(z * Math.sin(nLogitude));

        return point;
    }

    @Override
    public void start() {
        client = new q(context);
        if (client != null) {
            u option = new u();
            option.a(w.Battery_Saving);
            option.b(true);
            option.a("bd09ll");
            option.c("sampleapp");
            option.a(true);
            client.a(option);

            BaiduListener listener = new BaiduListener(this);
            client.b(listener);
            client.i();

            if (client.f()) {
                client.d();
            }
        }
    }

    @Override
    public void stop() {
        // Dropping the client makes the next start build a new one with fresh options.
        if (client != null) {
            client.j();
            client = null;
        }
    }
}
