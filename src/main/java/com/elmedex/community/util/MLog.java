package com.elmedex.community.util;

import android.util.Log;

/**
 * Wraps android.util.Log so that every level prints only while DEBUG_MODE is true. Each message is
 * prefixed with the current thread's name and id. For example, a thread named main with id 1 gives
 * "[main-1] ".
 */
public class MLog {

	// 是否debug模式
	public static boolean DEBUG_MODE = true;
	
	public static String getPrefix(){
		// Returns an empty prefix when debug is off. DEBUG_MODE is public and mutable, so callers
		// can switch logging on or off at runtime.
		return DEBUG_MODE ? "["+Thread.currentThread().getName()+"-"+Thread.currentThread().getId()+"] " : "";
	}

	public static void e(String TAG, String s) {
		if (DEBUG_MODE) {
			Log.e(TAG, getPrefix() + s);
		}
	}

	public static void e(String TAG, String s, Exception e) {
		if (DEBUG_MODE) {
			Log.e(TAG, getPrefix() +  s, e);
		}
	}

	public static void w(String TAG, String s) {
		if (DEBUG_MODE) {
			Log.w(TAG, getPrefix() +  s);
		}
	}

	public static void i(String TAG, String s) {
		if (DEBUG_MODE) {
			Log.i(TAG, getPrefix() +  s);
		}
	}

	public static void d(String TAG, String s) {
		if (DEBUG_MODE) {
			Log.d(TAG, getPrefix() +  s);
		}
	}

	public static void v(String TAG, String s) {
		if (DEBUG_MODE) {
			Log.v(TAG, getPrefix() +  s);
		}
	}
}
