/*
 * Drives a once-per-second countdown shown as hours, minutes and seconds in three text views.
 * setTimes splits a millisecond count into day, hour, minute and second fields and starts the loop
 * if it is not already running. Each run decrements the time by one second, redraws the views and
 * reposts itself on tv3 every 1000 ms. The loop continues until everything reaches zero or stopRun
 * clears the flag. Days are tracked but never shown, so the hour view always reads below 24.
 */
package com.elmedex.community.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TimeCountDownUtil implements Runnable {
	private long mday;
	private long mhour;
	private long mmin;
	private long msecond;
	private boolean run = false;// 是否启动了

	private TextView tv1, tv2, tv3;// 时，分，秒
	private Context mcontext;
	private LinearLayout linear_time_count;
	private LinearLayout linear_end;
	private TextView textview_time;

	public TimeCountDownUtil(Context context, TextView tv1, TextView tv2,
			TextView tv3, LinearLayout linear_time_count,
			LinearLayout linear_end, TextView textview_time) {

		this.mcontext = context;

		this.tv1 = tv1;

		this.tv2 = tv2;

		this.tv3 = tv3;

		this.linear_end = linear_end;

		this.linear_time_count = linear_time_count;

		this.textview_time = textview_time;

	}

	public void setTimes(String times) {

		// Example: "90061000" ms gives 1 day, 1 h, 1 min, 1 s. A non-numeric string throws
		// NumberFormatException.
		long l_time = Long.valueOf(times);
		// long[]天，时，分，秒（由毫秒换算）

		long[] time = { l_time / 1000 / 60 / 60 / 24, l_time / 1000 / 60 / 60
				% 24, l_time / 1000 / 60 % 60, l_time / 1000 % 60 };

		// 天
		mday = time[0];
		// 时
		mhour = time[1];
		// 分
		mmin = time[2];
		// 秒
		msecond = time[3];
		if (!isRun()) {
			beginRun();
		}
	}

	private void ComputeTime() {
		// Does nothing once the clock reads zero. Because the check is mday <= 0, a negative day
		// count also counts as finished.
		if (mday <= 0 && mhour == 0 && mmin == 0 && msecond == 0) {
			return;
		}
		// Borrows like a clock, so 0 d 1 h 0 m 0 s becomes 0 d 0 h 59 m 59 s.
		this.msecond--;
		if (msecond < 0) {
			// 重新计算 分钟-1秒数=59
			mmin -= 1;
			msecond = 59;

			if (mmin < 0) {
				// 重新计算小时 分钟=59小时-1
				mmin = 59;
				mhour = mhour - 1;

				if (mhour < 0) {
					// 小时<0 小时重置为23 天-1
					mhour = 23;
					mday = mday - 1;

				}
			}
		}
	}

	public boolean isRun() {

		return run;
	}

	public void beginRun() {
		run = true;
		// The first tick runs immediately, so the display drops one second at once rather than
		// after a delay.
		run();
	}

	public void stopRun() {
		run = false;
	}

	@Override
	public void run() {
		if (run) {

			ComputeTime();
			tv1.setText(setdoublel(mhour));
			tv2.setText(setdoublel(mmin));
			tv3.setText(setdoublel(msecond));
			// At zero the loop ends by not reposting itself. linear_time_count is shown and
			// linear_end is hidden.
			if (mday <= 0 && setdoublel(mhour).equalsIgnoreCase("00")
					&& setdoublel(mmin).equalsIgnoreCase("00")
					&& setdoublel(msecond).equalsIgnoreCase("00")) {
				linear_time_count.setVisibility(View.VISIBLE);

				linear_end.setVisibility(View.GONE);
				stopRun();
			} else {
				tv3.postDelayed(this, 1000);
			}

		} else {
			// After stopRun, the next pending tick reaches this branch and removes any remaining
			// callbacks, which ends the loop.
			tv3.removeCallbacks(this);
		}
	}

	/**
	 * Pads single digits to two characters, so 5 becomes "05".
	 */
	private String setdoublel(Long value) {
		String vs = String.valueOf(value);
		if (vs.length() == 1) {
			return "0" + vs;
		} else {
			return vs;
		}
	}
}
