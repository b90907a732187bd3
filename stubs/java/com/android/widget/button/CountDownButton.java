/* Stand-in for the widget library's CountDownButton: drives a Button through a 60-second countdown.
 * start() disables the button and shows the seconds left ("60秒", "59秒", ...), then restores its text
 * and enables it again. */
package com.android.widget.button;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

public class CountDownButton {

	/** 倒计时秒数 */
	private static final int SECONDS = 60;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private Button button;

	private CharSequence text;

	private int left;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			left--;
			if (left > 0) {
				button.setText(left + "秒");
				handler.postDelayed(this, 1000);
			} else {
				// 倒计时结束，恢复按钮
				button.setText(text);
				button.setEnabled(true);
			}
		}
	};

	public void init(Activity activity, Button button) {
		this.button = button;
	}

	public void start() {
		if (left <= 0) {
			text = button.getText();
		}
		handler.removeCallbacks(tick);
		left = SECONDS;
		button.setEnabled(false);
		button.setText(left + "秒");
		handler.postDelayed(tick, 1000);
	}
}
