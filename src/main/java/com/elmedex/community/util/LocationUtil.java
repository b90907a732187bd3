/*
 * Runs a one-shot location lookup with the Baidu location SDK and hands the first fix to whichever
 * of four known activities asked for it. getLocation builds a new client, registers a listener and
 * starts periodic updates. The listener stores latitude and longitude in static fields and calls
 * the caller's setLocation only for the first result after each start. The client is kept in a
 * static field that getaddress and stopMap read. Those two methods therefore depend on getLocation
 * having run while the network was available, and stopMap is the only place where updates end.
 */
package com.elmedex.community.util;

import android.content.Context;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elmedex.community.activity.SYWAddCommunity;
import com.elmedex.community.activity.SYWMyAttitionCommunity;
import com.elmedex.community.newactivity.OrientationAddressActivity;
import com.elmedex.community.newactivity.ReleaseTypeUrgentnoticeActivity;

/**
 * 
 * 类名称：LocationUtil   
 * 类描述：定位工具类   
 */
public class LocationUtil {

	/**
	 * Callback shape for receivers of coordinates. The listener below calls each activity's own
	 * setLocation directly rather than going through this interface.
	 */
	public static interface location {
		public void setLocation(double latitude, double longitude);
	}

	/**
	 * Set back to true on every getLocation call and cleared by the first fix, so later periodic
	 * results are ignored.
	 */
	private static boolean isFirstOpen = true;

	private static LocationClient mClient;

	private static double longitude;

	public static double latitude;

	public static void getLocation(final Context context) {

		if (!NetworkUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, "您的网络不可用！", 0).show();

		} else {
			isFirstOpen = true;
			// 注册定位监听
			mClient = new LocationClient(context.getApplicationContext());

			mClient.registerLocationListener(new BDLocationListener() {

				@Override
				public void onReceiveLocation(BDLocation location) {
					if (location == null) {
						return;
					}

					// 只处理第一次定位结果
					if (isFirstOpen) {
						isFirstOpen = false;

						String addr = location.getCity();

						float direction = location.getDirection();

						latitude = location.getLatitude();
						longitude = location.getLongitude();
						
						// Only these four activity types receive the coordinates. Any other
						// context gets nothing, though the static fields are still updated.
						if (context instanceof SYWMyAttitionCommunity) {
							((SYWMyAttitionCommunity) context).setLocation(latitude, longitude);
						}else if (context instanceof SYWAddCommunity) {
							((SYWAddCommunity) context).setLocation(latitude, longitude);
						}else if (context instanceof ReleaseTypeUrgentnoticeActivity) {
							((ReleaseTypeUrgentnoticeActivity) context).setLocation(latitude, longitude);
						}else if (context instanceof OrientationAddressActivity) {
							((OrientationAddressActivity) context).setLocation(latitude, longitude);
						}

						String province = location.getProvince();

						int satelliteNumber = location.getSatelliteNumber();

						String district = location.getDistrict();
						String addrStr = location.getAddrStr();
					}

				}

			});
			// 设置定位属性
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			// Coordinates come in Baidu's bd09ll system, not raw WGS-84.
			option.setCoorType("bd09ll");
			// Asks for a fix every 5000 ms until stopMap is called, even though only the first fix
			// is used.
			option.setScanSpan(5000);
			option.setIsNeedAddress(true);
			option.setNeedDeviceDirect(true);
			mClient.setLocOption(option);
			mClient.start();
		}

	}

	/**
	 * 获取位置
	 * 
	 * @return
	 */
	public static String getaddress() {

		String userAddress = null;

		// Reads the client's cached last location, which needs mClient to have been created by
		// getLocation.
		BDLocation bdl = mClient.getLastKnownLocation();
		userAddress = bdl.getAddrStr();
		return userAddress;

	}

	/**
	 * 停止定位
	 */
	public static void stopMap() {
		mClient.stop();
	}

}
