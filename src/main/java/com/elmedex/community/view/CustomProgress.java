/*
 * A loading dialog kept as a single static instance. show closes any previous one and creates a
 * new one with the given message, and hideProgress closes and forgets it. Through these methods,
 * only one can be on screen at a time.
 */
package com.elmedex.community.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import com.elmedex.community.activity.R;

/**
 * 
 * 类名称：CustomProgress   
 * 类描述：加载中对话框(带提示文字)
 */
public class CustomProgress extends Dialog {

	private static CustomProgress dialog;

	public CustomProgress(Context context) {
		super(context);
	}

	/**
	 * 显示加载框
	 * @param context
	 * @param message 提示文字
	 * @param cancelable 返回键是否可取消
	 * @param cancelListener 取消回调
	 * @return
	 */
	public static CustomProgress show(Context context, CharSequence message,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		// Closing the old dialog first means repeated calls to show never leave two dialogs on
		// screen.
		hideProgress();
		dialog = new CustomProgress(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.view_custom_progress);
		TextView txt = (TextView) dialog.findViewById(R.id.custom_progress_message);
		// A null or empty message hides the text view, so only the rest of the layout shows.
		if (message == null || message.length() == 0) {
			txt.setVisibility(android.view.View.GONE);
		} else {
			txt.setText(message);
		}
		dialog.setCancelable(cancelable);
		// Touching outside never cancels; only the back key can, and only when cancelable is true.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	/**
	 * 关闭加载框
	 */
	public static void hideProgress() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Cleared even when the dialog is not showing, so the next show starts fresh.
			dialog = null;
		}
	}
}
