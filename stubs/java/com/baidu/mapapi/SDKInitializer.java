/* Stand-in for the Baidu map SDKInitializer class: the map SDK needs no setting up here. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
