/*
 * Shows the group-buy rule page whose address arrives in the groupBuyRuleUrl extra. The page is
 * displayed in a zoomable WebView with JavaScript enabled and file access off. Only http or https
 * addresses are loaded; anything else leaves the view blank.
 */
package com.elmedex.community.newactivity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elmedex.community.activity.R;
import com.elmedex.community.base.BaseActivity;

public class GroupRulerDetailsActivity extends BaseActivity{

	private WebView web;
	private String url;

	@Override
	public int getLayout() {
		return R.layout.activity_group_ruler_details;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("活动详情");
		web = (WebView) findViewById(R.id.common_webview);
		// A missing extra gives "", which has no scheme and so is never loaded.
		url = getIntent().getExtras().getString("groupBuyRuleUrl","");
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setAllowFileAccess(false);
		web.getSettings().setNeedInitialFocus(true);
		web.requestFocus();
		web.getSettings().setBuiltInZoomControls(true);//放大缩小
		web.getSettings().setSupportZoom(true);
		web.getSettings().setUseWideViewPort(false);
		if (isWebUrl(url)) {
			web.loadUrl(url);
		}
		web.setWebChromeClient(new WebChromeClient());
	}

	private static boolean isWebUrl(String value) {
		// The scheme comparison ignores case, so "HTTPS" passes while "file" or "javascript" fail.
		// An address with no scheme gives null, which matches neither.
		String scheme = Uri.parse(value).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	@Override
	public void OnViewClick(View v) {
		
		switch (v.getId()) {
		default:
			return;
		}
		
	}
	
	
	
}
