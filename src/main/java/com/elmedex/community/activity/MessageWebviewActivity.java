/*
 * Shows a web page in a WebView, taking the address from the launching intent. OnActCreate passes
 * the "link" extra to show, and subclasses call show with their own title and extra key. show
 * turns on JavaScript, focus and zoom, keeps link navigation inside the view and then loads the
 * page.
 */
package com.elmedex.community.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elmedex.community.base.BaseActivity;

/**
 * 消息详情页（活动消息、抽奖活动），加载消息带来的链接
 *
 */
public class MessageWebviewActivity extends BaseActivity {

	private WebView web;

	@Override
	public int getLayout() {
		return R.layout.sa_activity_webview;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		show("消息详情", getIntent().getStringExtra("link"));
	}

	/**
	 * 以给定标题加载链接
	 */
	protected void show(String title, String url) {
		setTitle(title);
		web = (WebView) findViewById(R.id.sa_webview);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setNeedInitialFocus(true);
		// 请求焦点
		web.requestFocus();
		// 支持缩放
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setSupportZoom(true);
		// 让网页自适应屏幕宽度
		web.getSettings().setUseWideViewPort(false);
		web.setWebChromeClient(new WebChromeClient());
		// Returning true after loadUrl makes links tapped on the page load in this same WebView
		// instead of being handed to another app.
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 页面内链接在当前页打开
				view.loadUrl(url);
				return true;
			}
		});
		web.loadUrl(url);
	}

	@Override
	public void OnViewClick(View v) {

	}

}
