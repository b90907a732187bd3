/*
 * Supplies shared fragment behaviour: title bar handling, click routing, dialogs, toasts and
 * pull-to-refresh labels. In onActivityCreated it looks up the title bar in the fragment's own
 * view, then calls the subclass's OnActCreate, so the title helpers already work there. Every
 * title helper does nothing unless titleview was found. Each click routed to this fragment goes
 * through the final onClick, which handles the back view and then forwards to OnViewClick.
 */
package com.elmedex.community.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.release.Bimp;
import com.elmedex.community.release.FileUtils;
import com.elmedex.community.view.AlertDialog;
import com.elmedex.community.view.CustomProgress;
import com.elmedex.community.view.MyToast;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 基础Fragment界面
 * 子类在onCreateView中加载自己的布局，界面创建后(onActivityCreated)调用OnActCreate
 */
public abstract class BaseFragment extends Fragment implements OnClickListener {

	private TextView tv_title;

	protected ImageView ivTitleRight;

	private TextView tvTitleRight;

	private View titleView;

	private View titleLeftView;

	/**
	 * Set only when the view contains titleview, and it guards every title helper when the layout
	 * has no title bar.
	 */
	private boolean titleLoaded = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// loadTitle must run first. Otherwise setTitle and the right-text helpers called from
		// OnActCreate would see titleLoaded as false and do nothing.
		loadTitle();
		OnActCreate(savedInstanceState);
	}

	public abstract void OnActCreate(Bundle savedInstanceState);

	public abstract void OnViewClick(View v);

	private void loadTitle() {
		View view = getView();
		// With no view, because onCreateView returned null, no title is wired.
		if (view == null) {
			return;
		}
		// 左边返回view
		titleLeftView = view.findViewById(R.id.ll_title_left_view);
		// 绑定控件ID
		titleView = view.findViewById(R.id.titleview);
		tv_title = (TextView) view.findViewById(R.id.title_name_text);

		tvTitleRight = (TextView) view.findViewById(R.id.title_right_text);
		// 右侧btn
		ivTitleRight = (ImageView) view.findViewById(R.id.title_right_img);
		// Once titleview exists, the helpers use tv_title and tvTitleRight without null checks, so
		// such a layout must contain both.
		if (titleView != null) {
			if (titleLeftView != null) {
				titleLeftView.setOnClickListener(this);
			}
			titleLoaded = true;
		}
	}

	/**
	 * 软键盘隐藏
	 */
	public void hideInputMethod() {
		Activity activity = getActivity();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Skips hiding when no view has focus, since there is then no window token to pass.
		if (imm.isActive() && activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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
			getActivity().finish();
			break;
		}
		// OnViewClick still runs for the back view after finish is requested, and for every other
		// id.
		OnViewClick(v);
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
	 * 显示topview右侧文本
	 */
	public void showRightText() {
		if (titleLoaded)
			tvTitleRight.setVisibility(View.VISIBLE);
	}

	/**
	 * 右侧文本
	 */
	public void setRightText(String rightText) {
		if (titleLoaded) {
			showRightText();
			tvTitleRight.setText(rightText);
		}
	}

	/**
	 * 获取右侧文本
	 */
	public String getRightTextString() {
		if (titleLoaded)
			return tvTitleRight.getText().toString();
		return "";
	}

	/**
	 * 右侧文本颜色(默认白色)
	 */
	public void setRightTextColor() {
		if (titleLoaded)
			tvTitleRight.setTextColor(Color.WHITE);
	}

	/**
	 * 右侧文本颜色
	 * @param color 如 #23a8f5
	 */
	public void setRightTextColor(String color) {
		// Null or empty colours are ignored. Color.parseColor throws IllegalArgumentException on
		// text it cannot read.
		if (titleLoaded && color != null && !color.equals(""))
			tvTitleRight.setTextColor(Color.parseColor(color));
	}

	/**
	 * 设置右侧文本点击事件
	 */
	public void setRightTextListener(OnClickListener listener) {
		if (titleLoaded)
			tvTitleRight.setOnClickListener(listener);
	}

	/**
	 * 设置右侧点击事件
	 */
	public void setRightViewListener(OnClickListener listener) {
		// Same effect as setRightTextListener: the listener goes on the right text, not the right
		// image.
		if (titleLoaded)
			tvTitleRight.setOnClickListener(listener);
	}

	/**
	 * 单击控件事件监听
	 * @param viewId
	 * @param listener
	 * @return
	 */
	public View setViewClick(int viewId, OnClickListener listener) {
		// getView must be non-null, so call this from OnActCreate or later. An id that is not
		// found just returns null.
		View v = getView().findViewById(viewId);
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
		return setViewClick(viewId, this);
	}

	/**
	 * 跳转界面
	 */
	public void startActivity(Class<? extends BaseActivity> clazz) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), clazz);
		startActivity(intent);
	}

	/**
	 * Shows a full-size message dialog that closes when tapped. Given a time in milliseconds, it
	 * ignores back and outside touches and closes itself after that delay. Given null, it stays
	 * until it is tapped, touched outside or backed out of.
	 */
	public void showCustomDialog(String str, final Integer time) {
		final Dialog dialog = new Dialog(getActivity());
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
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.mycustom_dialog_layout, null);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView textView = (TextView) view.findViewById(R.id.addcart_success);
		textView.setText(str);
		dialog.getWindow().addContentView(view,
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dialog.show();

		if (time != null) {
			// The delayed close checks the host first, because by then the fragment may be
			// detached or its activity finishing.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Activity activity = getActivity();
					if (activity != null && !activity.isFinishing()
							&& dialog.isShowing()) {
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
		MyToast.showToast(getActivity(), msg);
	}

	/**
	 * ProgrssDialog
	 */
	public void showProgressDialog() {
		// Pair each call with disProgressDialog, as in a request's onFinish.
		CustomProgress.show(getActivity(), "加载中...", true, null);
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
	 * @param Message
	 * @param onClickListener
	 */
	public void showAlertDialog(String Message, OnClickListener onClickListener) {
		// Offers a single 确定 button, which runs the given listener.
		new AlertDialog(getActivity()).builder().setMsg(Message)
				.setNegativeButton("确定", onClickListener).show();
	}

	public void initRefresh(PullToRefreshBase my_scroll) {
		// The arguments (true, false) select only the pull-down header, and (false, true) only the
		// pull-up footer, so each gets its own labels.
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
