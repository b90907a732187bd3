/*
 * Builds a simple dialog from the view_alert_dialog layout with a fluent API. builder must be
 * called first: it inflates the view and creates the Dialog with the title, message and both
 * buttons hidden. Each setter then shows and fills only its own part, so anything not set stays
 * hidden, and show displays the result. Every button closes the dialog before calling its
 * listener.
 */
package com.elmedex.community.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elmedex.community.activity.R;

/**
 * 
 * 类名称：AlertDialog   
 * 类描述：提示对话框(标题、内容、确定/取消按钮)
 * 用法：new AlertDialog(context).builder().setTitle(..).setMsg(..).setPositiveButton(..).show();
 */
public class AlertDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;

	public AlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * Must run before any setter or show, since they use the fields set here; calling it again
	 * starts a fresh dialog with everything hidden.
	 */
	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_alert_dialog, null);
		txt_title = (TextView) view.findViewById(R.id.alert_dialog_title);
		// Parts stay hidden until set, so unused parts take no space.
		txt_title.setVisibility(View.GONE);
		txt_msg = (TextView) view.findViewById(R.id.alert_dialog_msg);
		txt_msg.setVisibility(View.GONE);
		btn_neg = (Button) view.findViewById(R.id.alert_dialog_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.alert_dialog_pos);
		btn_pos.setVisibility(View.GONE);

		dialog = new Dialog(context);
		// Removes the platform title bar; the layout has its own title view.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setVisibility(View.VISIBLE);
		txt_msg.setText(msg);
		return this;
	}

	/**
	 * 确定按钮，点击后关闭对话框再回调(listener可为null)
	 */
	public AlertDialog setPositiveButton(String text, OnClickListener listener) {
		setButton(btn_pos, text, listener);
		return this;
	}

	/**
	 * 取消按钮，点击后关闭对话框再回调(listener可为null)
	 */
	public AlertDialog setNegativeButton(String text, OnClickListener listener) {
		setButton(btn_neg, text, listener);
		return this;
	}

	/**
	 * 显示按钮，点击后关闭对话框再回调(listener可为null)
	 */
	private void setButton(Button button, String text, final OnClickListener listener) {
		button.setVisibility(View.VISIBLE);
		button.setText(text);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is already closed when the listener runs, so the listener can open
				// another dialog.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
