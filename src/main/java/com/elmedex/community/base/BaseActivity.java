/*
 * Base for the app's screens. onCreate registers the activity with AppManager, removes the window
 * title, locks portrait, inflates the subclass layout from getLayout, binds the shared title bar
 * views, then hands control to OnActCreate. Clicks routed through this class's onClick first get
 * the title back-button handling, then always reach OnViewClick. Title helpers act only when the
 * layout contains the title bar, as recorded in titleLoaded. The order fields are static, so every
 * screen shares one order id, type and code.
 */
package com.elmedex.community.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.AppManager;
import com.elmedex.community.release.Bimp;
import com.elmedex.community.release.FileUtils;
import com.elmedex.community.view.AlertDialog;
import com.elmedex.community.view.CustomProgress;
import com.elmedex.community.view.MyToast;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 基础Activity界面
 *
 */
public abstract class BaseActivity extends FragmentActivity implements
		OnClickListener {

	private TextView tv_title;

	protected ImageView ivTitleRight;
	
	private TextView tvTitleRight;

	private View titleView;

	private View titleLeftView;

	/**
	 * Static, so a value set on one screen stays visible on every other screen until it is
	 * overwritten.
	 */
	protected static String orderId;
	protected static String orderType;
	protected static String orderCode;
	
	public static String getOrderType() {
		return orderType;
	}

	public static void setOrderType(String orderType) {
		BaseActivity.orderType = orderType;
	}

	public static String getOrderCode() {
		return orderCode;
	}

	public static void setOrderCode(String orderCode) {
		BaseActivity.orderCode = orderCode;
	}

	/**
	 * True only when the inflated layout contains R.id.titleview; every title helper checks it and
	 * does nothing otherwise.
	 */
	private boolean titleLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// Window features must be requested before setContentView, so this call has to come first.
		setFullScreen(false);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// A subclass returning 0 sets no content here; loadTitle then finds no views and
		// titleLoaded stays false.
		if (getLayout() != 0) {
			setContentView(getLayout());
		}
		// Runs after the content view exists so the lookups succeed, and before OnActCreate so
		// subclasses can already call setTitle and the other title helpers.
		loadTitle();
		OnActCreate(savedInstanceState);
	}
	
	/**
	 * Layout resource to inflate; 0 skips inflation.
	 */
	public abstract int getLayout();

	/**
	 * Subclass setup hook, called once the layout and title bar are bound.
	 */
	public abstract void OnActCreate(Bundle savedInstanceState);

	/**
	 * Receives every click that goes through onClick, including the back view.
	 */
	public abstract void OnViewClick(View v);
	
	private void loadTitle() {
		// 左边返回view
		titleLeftView = findViewById(R.id.ll_title_left_view);
		// 绑定控件ID
		titleView = findViewById(R.id.titleview);
		tv_title = (TextView) findViewById(R.id.title_name_text);
		
		tvTitleRight = (TextView) findViewById(R.id.title_right_text);
		// 右侧btn
		ivTitleRight = (ImageView) findViewById(R.id.title_right_img);
        // Only the title container is checked, so a layout that has titleview must also have
        // ll_title_left_view, whose listener is set without a null check.
        if (titleView != null) {
			titleLeftView.setOnClickListener(this);
			titleLoaded = true;
		}
	}
		
	/**
	 * 软键盘隐藏
	 */
	public void hideInputMethod() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without a focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (imm.isActive() && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left_view:
			//添加图片后进图页面后返回，清除图片缓存
			if (Bimp.max > 0) {
				Bimp.bmp.clear();
				Bimp.drr.clear();
				Bimp.max = 0;
				FileUtils.deleteAllDir();

			}
			finish();
			break;
		}
		// Runs for every click, even after finish() for the back view.
		OnViewClick(v);
	}
	
	public void setOrderId(String orderId) {
		// Although it is written through this, the field is static, so the id becomes visible to
		// all screens.
		this.orderId = orderId;
	}
	
	public String getOrderId() {
		return orderId;
	}

	/**
	 * 标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		if (titleLoaded)
			tv_title.setText(title);
	}

	/**
	 * 隐藏topview
	 */
	public void hideTitle() {
		if (titleLoaded)
			titleView.setVisibility(View.GONE);
	}

	/**
	 * 设置切换右侧图片
	 */
	public void setRightImage(int id) {
		if(titleLoaded)
			ivTitleRight.setBackgroundResource(id);
	}

	/**
	 * 隐藏传入的右侧图片
	 */
	public void hideRightImage(ImageView iv_title_right) {
		// Ignores titleLoaded and hides whatever view is passed in.
		iv_title_right.setVisibility(View.GONE);
	}

	/**
	 * 显示topview右侧ImageView
	 */
	public void showRightImage() {
		if (titleLoaded)
			ivTitleRight.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏topview右侧
	 */
	public void hideRight() {
		if (titleLoaded)
			tvTitleRight.setVisibility(View.GONE);
	}
	
	/**
	 * 设置右侧点击事件
	 */
	public void setRightViewListener(OnClickListener listener){
		if (titleLoaded)
			tvTitleRight.setOnClickListener(listener);
	}
	
	/**
	 * 设置右侧点击事件
	 */
	public void setRightImageViewListener(OnClickListener listener){
		if (titleLoaded)
			ivTitleRight.setOnClickListener(listener);
	}

	/**
	 * 显示topview右侧文本
	 */
	public void showRightText() {
		if (titleLoaded)
			tvTitleRight.setVisibility(View.VISIBLE);
	}

	/**
	 * 右侧文本String方法
	 */
	public void setRightText(String rightText,String color) {
		if (titleLoaded) {
			showRightText();
			tvTitleRight.setText(rightText);
			// A null or empty color keeps the current text color; otherwise Color.parseColor needs
			// a form such as "#FF0000" and throws IllegalArgumentException for text it cannot
			// parse.
			if (color != null && !color.equals("")) {
				tvTitleRight.setTextColor(Color.parseColor(color));
			}
			}
	}

	/**
	 * 隐藏topview左侧
	 */
	public void hideLeft() {
		if (titleLoaded)
			titleLeftView.setVisibility(View.GONE);
	}

	/**
	 * 设置左侧点击事件
	 */
	public void setLeftClickListener(OnClickListener listener) {
		if (titleLoaded)
			titleLeftView.setOnClickListener(listener);
	}
	
	/**
	 * 单击控件事件监听
	 * @param viewId
	 * @param listener
	 * @return
	 */
	public View setViewClick(int viewId, OnClickListener listener) {
		// Returns null when the id is not in the layout, and then no listener is attached.
		View v = findViewById(viewId);
		if (v != null) {
			v.setOnClickListener(listener);
		}
		return v;
	}

	/**
	 * 单击控件事件监听
	 * @param viewId
	 * @return
	 */
	public View setViewClick(int viewId) {
		// Passes this, so the click goes through onClick and then OnViewClick.
		return setViewClick(viewId, this);
	 }
	
	/**
	 * 跳转界面
	 */
	public void startActivity(Class<? extends BaseActivity> clazz) {  
        Intent intent = new Intent();  
        intent.setClass(this, clazz);  
        startActivity(intent);  
    } 
	/**
	 * 是否全屏
	 */
	public void setFullScreen(boolean fullScreen) {
		// Both branches remove the title; true also sets the fullscreen flag. It only works before
		// setContentView.
		if (fullScreen) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removes this activity from AppManager's tracking when it is destroyed.
		super.onDestroy();
		// 从Manager中移出Activity
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void showCustomDialog(String str, final Integer time) {
		final Dialog dialog = new Dialog(this);
		// With a time, neither Back nor an outside touch closes the dialog and it dismisses itself
		// later; with null the user can cancel it. A tap on the content always dismisses it.
		if (time != null) {
			// 外部触摸无效
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		} else {
			// 外部触摸和返回键有效
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
		}

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(this).inflate(R.layout.mycustom_dialog_layout,
				null);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView textView = (TextView) view
				.findViewById(R.id.addcart_success);
		textView.setText(str);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().addContentView(view,
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dialog.show();

		if (time != null) {
			// The Handler binds to the calling thread's looper, so this must be called on the UI
			// thread; time is in milliseconds, for example 2000 closes the dialog after two
			// seconds.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Skips dismissing when the activity is already finishing or the user has
					// already closed the dialog.
					if (!isFinishing() && dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}, time);

		}
	}
	
	/**
	 * Toast
	 * 
	 * @param msg
	 */
	public void showToast(String msg) {
		MyToast.showToast(this, msg);
	}
	
	/**
	 * ProgrssDialog
	 */
	public void showProgressDialog() {
		CustomProgress.show(this, "加载中...", true, null);

	}

	public void showProgressDialog(String msg) {
		// A null or empty message falls back to the default loading text.
		if (msg == null || msg.equals("")) {
			showProgressDialog();
		} else {
			CustomProgress.show(this, msg, true, null);
		}
	}

	/**
	 * disProgrssDialog
	 */
	public void disProgressDialog() {

		CustomProgress.hideProgress();

	}

	/**
	 * dialog
	 * 
	 * @param title
	 * @param message
	 * @param ol
	 */
	public void showAlertDialog(String title, String message,
			OnClickListener ol) {
		// ol runs on the confirm button; the cancel button gets a listener that does nothing.
		new AlertDialog(this).builder().setTitle(title).setMsg(message)
				.setPositiveButton("确认", ol)
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}
	//单机确认
	public void showAlertDialogone(String title, String message,
			final OnClickListener ol) {
		new AlertDialog(this).builder().setTitle(title).setMsg(message)
		.setNegativeButton("确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ol may be null, in which case the button only triggers the dialog's own
				// handling.
				if (ol != null) ol.onClick(v);
			}
		}).show();
	}
	

	public void showAlertDialog(String title, String message) {
		new AlertDialog(this).builder().setTitle(title).setMsg(message)
		.setPositiveButton("确认", null)
		.setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).show();
	}
	
	public void showAlertDialog(String message) {
		new AlertDialog(this).builder().setMsg(message)
				.setNegativeButton("确定",null).show();
	}

	public void showAlertDialog(String Message, OnClickListener onClickListener) {
		new AlertDialog(this).builder().setMsg(Message)
				.setNegativeButton("确定",onClickListener).show();
	}
	
	public void initRefresh(PullToRefreshBase my_scroll) {
		// The arguments (true, false) select only the pull-down header labels; the second proxy
		// (false, true) selects only the pull-up footer labels.
		ILoadingLayout startLabels = my_scroll.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

		ILoadingLayout endLabels = my_scroll.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
	}
	
}
