/*
 * Shows a fresh-produce after-sales web page in a WebView, loaded from the URL passed in the
 * "freshUrl" extra. The header text is fixed, and the "headTitle" extra sets the activity title.
 */
package com.elmedex.community.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.community.base.BaseActivity;

/**
 * 生鲜退货
 *
 */
public class FreshRefundWebview extends BaseActivity {
	
	private WebView web;
	private String url;
	
	private TextView tv_jpush_title;
	
	private RelativeLayout rl_jpush;
	
	private ImageView left_back_retuan;
	private String headTitle;
	
	private boolean isFirst;

	@Override
	public int getLayout() {
		return R.layout.jpush5_webview;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// When this is true, closing through OnViewClick also opens MainActivity.
		isFirst = getIntent().getBooleanExtra("isFirst", false);
		headTitle = getIntent().getStringExtra("headTitle");
		setTitle(headTitle);
		left_back_retuan = (ImageView) findViewById(R.id.left_back_Jpush);
		tv_jpush_title = (TextView) findViewById(R.id.tv_jpush_title);
		rl_jpush = (RelativeLayout) findViewById(R.id.rl_jpush);
		tv_jpush_title.setText("生鲜售后");
		// The layout's rl_jpush block is hidden on this screen.
		rl_jpush.setVisibility(View.GONE);
		
		left_back_retuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		web = (WebView) findViewById(R.id.jpush_sysMsg_webview);
		url = getIntent().getStringExtra("freshUrl");
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setNeedInitialFocus(true);
		web.requestFocus();
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setSupportZoom(true);
		web.getSettings().setUseWideViewPort(false);
		web.loadUrl(url);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	/**
	 * Handles every click routed here and treats each one as back, whatever the id of the view.
	 */
	@Override
	public void OnViewClick(View v) {
		if (isFirst) {
			finish();
			startActivity(MainActivity.class);
		} else {
			finish();
		}
		
	}

}
