/*
 * Shakes a view sideways to signal failure. Each pass slides the view 15 px right and back in 50
 * ms, and five reversed repeats make six passes, about 300 ms in all.
 */
package com.elmedex.community.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class MyAnimatioin {

	public static void failAnimation(View v) {
		ObjectAnimator animation = ObjectAnimator.ofFloat(v, "translationX",
				0, 15, 0);
		animation.setDuration(50);// 时间间隔
		animation.setRepeatMode(ValueAnimator.REVERSE);// 设置反向
		animation.setRepeatCount(5);// 设置重复次数
		animation.start(); // 开始执行动画
	}
}
