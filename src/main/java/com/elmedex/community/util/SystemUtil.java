/*
 * Reads a device identifier and the app's version name, and shuts the app down. getIMEI tries the
 * telephony device ID, then ANDROID_ID, then a fixed default, so it never returns null or empty.
 */
package com.elmedex.community.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.elmedex.community.app.AppManager;

/**
 * 
 * 类名称：SystemUtil   
 * 类描述：设备号、版本号、退出程序
 */
public class SystemUtil {

	/** 取不到设备号时使用 */
	private static final String DEFAULT_DEVICE_ID = "000000000000000";

	/**
	 * 获取设备号(IMEI)，取不到时用ANDROID_ID，再取不到时用默认值
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context) {
		String deviceId = null;
		// Any exception, such as a missing permission, counts as no value and moves on to the next
		// source.
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
			deviceId = null;
		}
		if (deviceId == null || deviceId.equals("")) {
			try {
				deviceId = Settings.Secure.getString(
						context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				deviceId = null;
			}
		}
		// With this last fallback, callers always get a non-empty string, but every device that
		// falls back shares the same value.
		if (deviceId == null || deviceId.equals("")) {
			deviceId = DEFAULT_DEVICE_ID;
		}
		return deviceId;
	}

	/**
	 * 获取当前版本名称
	 * @param context
	 * @return
	 */
	public static String getVersion(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 退出程序：关闭所有界面并结束进程
	 */
	public static void exitApp() {
		// Activities tracked by AppManager are finished first; killing the process then ends
		// everything else running in it.
		AppManager.getAppManager().finishAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
