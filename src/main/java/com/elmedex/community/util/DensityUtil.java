/*
 * Converts between dp and pixels using the display density, rounding to the nearest whole number.
 */
package com.elmedex.community.util;

import android.content.Context;

/**
 * 
 * 类名称：DensityUtil   
 * 类描述：dp与px互相转换
 */
public class DensityUtil {

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values: at density 2.0, 10.3dp gives 20.6 +
		// 0.5 = 21.1, so 21 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * px转dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
