/*
 * Answers three connectivity questions from ConnectivityManager: whether the active network is
 * connected, whether Wi-Fi is connected and whether the mobile network is connected. Each returns
 * false when the service or the network info is missing.
 */
package com.elmedex.community.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 
 * 类名称：NetworkUtil   
 * 类描述：网络状态判断
 */
public class NetworkUtil {

	/**
	 * 当前是否有可用网络
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * WIFI是否已连接
	 * @param context
	 * @return
	 */
	public static boolean isWiFiAvailable(Context context) {
		// Looks up the Wi-Fi network by its type rather than the active network.
		return isConnected(context, ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * 移动网络是否已连接
	 * @param context
	 * @return
	 */
	public static boolean isMobileAvailable(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_MOBILE);
	}

	/**
	 * Shared by the Wi-Fi and mobile checks; type is a ConnectivityManager TYPE_ constant.
	 */
	private static boolean isConnected(Context context, int type) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getNetworkInfo(type);
		return info != null && info.isConnected();
	}
}
