/*
 * A WebView that reports its new height to one registered listener whenever the framework signals
 * a size change; setOnSizeChange replaces the listener, and passing null turns the callback off.
 */
package com.elmedex.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 
 * 类名称：MyWebView   
 * 类描述：大小变化时回调新高度的WebView
 */
public class MyWebView extends WebView {

	private OnSizeChange onSizeChange;

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSizeChange(OnSizeChange onSizeChange) {
		this.onSizeChange = onSizeChange;
	}

	/**
	 * Runs after the parent's handling. Only the new height h is passed on, and when no listener
	 * is set nothing is called.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		if (onSizeChange != null) {
			onSizeChange.onSizeChange(h);
		}
	}

	/**
	 * 高度变化回调
	 */
	public interface OnSizeChange {
		void onSizeChange(int height);
	}
}
