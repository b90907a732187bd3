/* Stand-in for the Baidu location LocationClient class, a device stand-in: start() reports one fix to the
 * registered listeners, posted on the main looper; stop() drops a report not yet made. The fix comes from system
 * properties read at report time: stub.location.lat, stub.location.lng (defaults 31.2304, 121.4737),
 * stub.location.province, stub.location.city, stub.location.district, stub.location.addr (defaults in
 * Shanghai); the address parts only when the option asked for the address. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	private LocationClientOption option = new LocationClientOption();

	private BDLocation lastLocation;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			BDLocation location = readLocation();
			lastLocation = location;
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Posts one fix and ignores the scan span and mode, whereas Baidu's client keeps locating at
	 * the scan span when it is 1000 ms or more.
	 */
	public void start() {
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}

	/** 最后一次定位结果，未定位时为 null */
	public BDLocation getLastKnownLocation() {
		return lastLocation;
	}

	private BDLocation readLocation() {
		double lat = Double.parseDouble(System.getProperty("stub.location.lat", "31.2304"));
		double lng = Double.parseDouble(System.getProperty("stub.location.lng", "121.4737"));
		BDLocation location = new BDLocation(lat, lng, 0f, 0);
		if (option.needAddress) {
			location.setAddress(System.getProperty("stub.location.province", "上海市"),
					System.getProperty("stub.location.city", "上海市"),
					System.getProperty("stub.location.district", "黄浦区"),
					System.getProperty("stub.location.addr", "上海市黄浦区人民大道200号"));
		}
		return location;
	}
}
