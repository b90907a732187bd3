/*
 * Confirms a submitted order in a WebView page whose URL is built from the "ORDER_ID" extra, the
 * device id and the stored user id. Every link the page follows is then treated as a command. The
 * activity closes at once when the extra is null or empty. Each intercepted URL is decoded and its
 * comma-separated fields after the last "SQKX" are read. Field 0 chooses sharing (1), opening
 * order details (2) or returning to the main screen (3).
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.util.SystemUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 
 * 订单提交成功界面
 *
 */
public class YLXOrderSubmitSuccessActivity extends BaseActivity {
	private WebView mWebView;
	private String orderId;
	
	@Override
	public int getLayout() {
		return R.layout.ylx_order_submit_success;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("订单提交成功");
		orderId = getIntent().getStringExtra("ORDER_ID");
		if (orderId == null || "".equals(orderId)) {
			showToast("订单不存在");
			finish();
			return;
		}
		initWebView();
		getData();
	}
	
	private void initWebView() {
		mWebView = (WebView) findViewById(R.id.ylx_webview);
		WebSettings s = mWebView.getSettings(); 
        s.setJavaScriptEnabled(true);  
        s.setUseWideViewPort(false);
        s.setDefaultTextEncodingName("UTF-8");
        mWebView.loadUrl("http://app.example/app/order/orderSuccess.action?reqCode=0420"
        		+ "&orderId=" + orderId + "&device=" + SystemUtil.getIMEI(this) + 1 + "&deviceType=android" 
        		+ "&user=" + mApplication.getInstance().getBaseSharePreference().readUserId());
        mWebView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 解析 url
				try {
					url = URLDecoder.decode(url, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// For a decoded url ending in "SQKX2,a,123" the fields are {"2","a","123"}, which
				// opens order details for "123"; without the marker, lastIndexOf gives -1, so
				// reading starts at character 3.
				StringBuilder builder = new StringBuilder(url);
				// Fields after the last "SQKX" marker, comma separated
				int pos = builder.lastIndexOf("SQKX") + 4;
				String[] str = builder.substring(pos, builder.length()).split(",");
				Log.e("url", url);
				for (int i = 0 ; i < str.length; i ++) {
					Log.e("第" + i + "个", str[i]);
				}
				// The share command reads fields 2 to 5 as link, title, text and image, so it
				// expects at least six fields.
				if ("1".equals(str[0])) {
					// 分享
					ShareSDK.initSDK(YLXOrderSubmitSuccessActivity.this);
					OnekeyShare oks = new OnekeyShare();
					// 关闭sso授权
					oks.disableSSOWhenAuthorize();
					// title标题
					oks.setTitle(str[3]);
					// titleUrl是标题的网络链接
					oks.setTitleUrl(str[2]);
					// text是分享文本
					oks.setText(str[4]);
					// imageUrl是图片的网络路径
					oks.setImageUrl(str[5]);
					// url是分享链接
					oks.setUrl(str[2]);
					// comment是我对这条分享的评论
					oks.setComment("示例商城");
					// site是分享此内容的网站名称
					oks.setSite("示例商城");
					// siteUrl是分享此内容的网站地址
					oks.setSiteUrl(str[2]);
					// 启动分享GUI
					oks.show(YLXOrderSubmitSuccessActivity.this);
				} else if ("2".equals(str[0])) {
					// 订单详情
					Intent i = new Intent(YLXOrderSubmitSuccessActivity.this, DealSuccessDetailsActivity.class);
					i.putExtra("orderId", str[2]);
					startActivity(i);
					finish();
				} else if ("3".equals(str[0])) {
					// 返回首页
					Intent intent = new Intent(YLXOrderSubmitSuccessActivity.this, MainActivity.class);
					// CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity, removes the
					// activities above it, and hands it the "index" flag.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("flag", "index");
					startActivity(intent);
					finish();
				}
				// Returning true for every url stops the WebView from loading it, including
				// commands other than 1 to 3, which do nothing.
				return true;
			}
        	
        });
	}
	
	private void getData() {
		
	}

	@Override
	public void OnViewClick(View v) {

	}

}
