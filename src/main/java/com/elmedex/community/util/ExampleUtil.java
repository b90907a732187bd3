/*
 * Reports whether the active network is connected, and returns false when there is no active
 * network at all.
 */
package com.elmedex.community.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 
 * 类名称：ExampleUtil   
 * 类描述：极光推送设置别名/标签时用到的工具
 */
public class ExampleUtil {

	/**
	 * 网络是否已连接
	 * @param context
	 * @return
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		return (info != null && info.isConnected());
	}
}
