package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK's manager proxy (obfuscated name f): a(context) gives the
 * client, a(boolean) switches GPS, b(provider, minTime, minDistance, listener) requests locations,
 * a(listener) removes the listener, b() destroys the client. A request hands the listener the last
 * location Android's LocationManager knows (GPS, then network, then passive), on the main thread;
 * with none known, nothing comes.
 */
public class f {

	private final Context context;
	private e listener;

	private f(Context context) {
		this.context = context;
	}

	public static f a(Context context) {
		return new f(context);
	}

	public void a(boolean gpsEnabled) {
	}

	public void b(String provider, long minTime, float minDistance, e listener) {
		this.listener = listener;
		final Location known = lastKnown();
		if (known == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				e target = f.this.listener;
				if (target != null) {
					target.a(new AMapLocation(known));
				}
			}
		});
	}

	public void a(e listener) {
		this.listener = listener;
	}

	public void b() {
		listener = null;
	}

	private Location lastKnown() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
				LocationManager.PASSIVE_PROVIDER };
		for (String provider : providers) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			} catch (RuntimeException e) {
				// provider missing or not permitted: try the next one
			}
		}
		return null;
	}
}
