// Stand-in for the Baidu location SDK: no GPS or network locating; the fix comes from the app's
// assets/config.properties (location_latitude, location_longitude, location_address).
// Replaces com.baidu.location.LocationClient.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
	private final double latitude;
	private final double longitude;
	private final String address;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;
	private boolean pending;

	public LocationClient(Context context) {
		Properties props = new Properties();
		try {
			InputStream in = context.getAssets().open("config.properties");
			try {
				props.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("config.properties can't be read", e);
		}
		latitude = Double.parseDouble(setting(props, "location_latitude"));
		longitude = Double.parseDouble(setting(props, "location_longitude"));
		address = setting(props, "location_address");
	}

	private static String setting(Properties props, String name) {
		String value = props.getProperty(name);
		if (value == null) {
			throw new IllegalStateException("config.properties lacks " + name);
		}
		return value;
	}

	/** The key is not needed: nothing is asked of a location service. */
	public void setAK(String key) {
	}

	/**
	 * The option is kept but never read, so a scan span gives no repeated fixes as in the Baidu
	 * SDK; each start or requestLocation yields at most one fix.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** Starting a stopped client delivers a fix. */
	public void start() {
		if (!started) {
			started = true;
			deliver();
		}
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** Delivers a fix if the client is started; a request while one is on its way joins it. */
	public void requestLocation() {
		if (started) {
			deliver();
		}
	}

	private void deliver() {
		if (pending) {
			return;
		}
		pending = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				pending = false;
				if (!started) {
					return;
				}
				BDLocation location = new BDLocation(latitude, longitude, address);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
