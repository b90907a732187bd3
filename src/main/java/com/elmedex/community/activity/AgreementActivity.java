/*
 * Displays a user agreement page in a WebView, loading the URL passed as the "link" intent extra.
 */
package com.elmedex.community.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.elmedex.community.base.BaseActivity;

public class AgreementActivity extends BaseActivity
{
	private WebView web;
	private String url;

	@Override
	public void OnViewClick(View v)
	{
	}

	public int getLayout()
	{
		return R.layout.activity_agreement;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState)
	{
		setTitle("用户协议");
		web = (WebView) findViewById(R.id.areement_my_webview);
		url = getIntent().getStringExtra("link");
		// With the wide viewport off, the page is laid out at the WebView's own width instead of
		// following its viewport tag.
		web.getSettings().setUseWideViewPort(false);
		web.loadUrl(url);
	}
}
