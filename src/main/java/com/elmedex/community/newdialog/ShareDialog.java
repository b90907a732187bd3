/*
 * Shows a dialog anchored to the bottom with three share targets and a cancel button, forwarding
 * every tap to a ClickListenerInterface that the caller registers through setClicklistener.
 * onCreate inflates the layout, pins the window to the bottom at full width, and wires five views
 * to this dialog's onClick. onClick turns the view id into share(0), share(1), share(2),
 * doCancel() or doclick(v). The dialog neither dismisses itself nor shares anything; the callback
 * does both.
 */
package com.elmedex.community.newdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elmedex.community.activity.R;

/**
 * 分享弹框：微信好友(0)、朋友圈(1)、邻里(2)，取消；点击结果交给 ClickListenerInterface
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		/** 点击弹框空白处 */
		public void doclick(View v);

		/** 取消 */
		public void doCancel();

		/** 分享：0 微信好友，1 朋友圈，2 邻里 */
		public void share(int type);
	}

	public ShareDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nbh_dialog_share);
		// 显示在底部，宽度铺满
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// The attributes must be written back with setAttributes for the width change to take
		// effect.
		window.setAttributes(lp);

		// The root view has no case of its own in onClick, so a tap outside the buttons reaches
		// doclick.
		findViewById(R.id.nbh_share_root).setOnClickListener(this);
		findViewById(R.id.nbh_share_weixin).setOnClickListener(this);
		findViewById(R.id.nbh_share_friend).setOnClickListener(this);
		findViewById(R.id.nbh_share_youlin).setOnClickListener(this);
		findViewById(R.id.nbh_share_cancel).setOnClickListener(this);
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	@Override
	public void onClick(View v) {
		// Any id not matched below, including the root, goes to doclick together with the tapped
		// view.
		switch (v.getId()) {
		case R.id.nbh_share_weixin:
			clickListenerInterface.share(0);
			break;
		case R.id.nbh_share_friend:
			clickListenerInterface.share(1);
			break;
		case R.id.nbh_share_youlin:
			clickListenerInterface.share(2);
			break;
		case R.id.nbh_share_cancel:
			clickListenerInterface.doCancel();
			break;
		default:
			clickListenerInterface.doclick(v);
			break;
		}
	}
}
