package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu location SDK's client (obfuscated name q): a(option) sets options,
 * b(listener) registers the listener, i() starts, f() tells whether started, d() requests a
 * location, j() stops. A request hands the listener the last location Android's LocationManager
 * knows (GPS, then network, then passive), on the main thread; with none known, nothing comes.
 */
public class q {

	private final Context context;
	private g listener;
	private boolean started;

	public q(Context context) {
		this.context = context;
	}

	public void a(u option) {
	}

	public void b(g listener) {
		this.listener = listener;
	}

	public void i() {
		started = true;
	}

	public boolean f() {
		return started;
	}

	public void d() {
		final Location known = lastKnown(context);
		if (known == null || listener == null) {
			return;
		}
		final g target = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = new BDLocation();
				location.longitude = known.getLongitude();
				location.latitude = known.getLatitude();
				location.province = "";
				location.city = "";
				location.district = "";
				location.address = "";
				target.a(location);
			}
		});
	}

	public void j() {
		started = false;
		listener = null;
	}

	static Location lastKnown(Context context) {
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
