/*
 * Shows a web page from the intent's "link" extra in a WebView and turns the links that page opens
 * into native actions instead of loading them. shouldOverrideUrlLoading sorts each URL by marker
 * text: it can open app screens, dial a number, open the link in a new instance of this activity,
 * or send a local "refresh" broadcast. For that broadcast, ReCart checks that it came from this
 * same instance and calls clickSlick, which shares to WeChat Moments; a completed share calls
 * shareRed, which posts to a URL and reloads the first page. After each page load, user and device
 * details are passed to the page's get_mobile_info script. The receiver is registered in
 * OnActCreate and removed in onDestroy.
 */
package com.elmedex.community.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elmedex.community.app.AppManager;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.newactivity.GK_jifenListActivity;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class SYWCommonWebView extends BaseActivity {
	private WebView web;
	private String url;
	/**
	 * From the "isFirst" extra; when true, both back paths go to MainActivity instead of walking
	 * web history.
	 */
	private boolean isFirst;
	private String title;
	private TextView common_web_title;
	private LinearLayout left_back_retuan;
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
	/**
	 * Each instance has its own receiver; registerRe registers it and onDestroy unregisters it.
	 */
	private ReCart re=new ReCart();

	/**
	 * Set by an "appGoBack" link; once true, the back key leaves at once without using the page
	 * history.
	 */
	private boolean back=false;
	

	@Override
	public int getLayout() {
		return R.layout.syw_common_webview;
	}

	/**
	 * 自定义分享方法
	 */
	public void clickSlick(Context context, String type) {
		// type is a comma list: image URL, title, text, page URL, then the URL that shareRed posts
		// to; e.g. "img,Title,Body,page,post". Fields 0 to 3 are read right away, field 4 only
		// when the share completes.
		final String tt[] = type.split(",");

		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();

		sp.setText(tt[2]);
		sp.setTitle(tt[1]);
		sp.setImageUrl(tt[0]);
		sp.setUrl(tt[3]);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform wxPengyou = ShareSDK.getPlatform(this, WechatMoments.NAME);// 微信朋友圈
		wxPengyou.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				showToast("分享失败");

			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				showToast("分享成功");
				
				// Only a completed share triggers the POST; errors and cancels only show a toast.
				shareRed(tt[4]);
				
				
			}

			@Override
			public void onCancel(Platform platform, int action) {
				showToast("取消分享");
			}
		});
		wxPengyou.share(sp);

	}

	@SuppressLint("JavascriptInterface")
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		ShareSDK.initSDK(this);
		isFirst = getIntent().getBooleanExtra("isFirst", false);
		title = getIntent().getStringExtra("title");

		// 标题
		common_web_title = (TextView) findViewById(R.id.common_web_title);
		if (title != null) {
			common_web_title.setText(title);
		}
		// 返回按钮
		left_back_retuan = (LinearLayout) findViewById(R.id.left_back_retuan);
		left_back_retuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This button ignores the back flag; only onBackPressed checks it.
				if (isFirst) {
					finish();
					startActivity(MainActivity.class);

				} else {

					if (web.canGoBack()) {
						web.goBack();
					} else {
						finish();
					}

				}
			}
		});

		
		// Registered before the page loads, so a red-packet broadcast sent from the WebView client
		// has a receiver.
		registerRe();
		
		
		web = (WebView) findViewById(R.id.common_webview2);
		url = getIntent().getStringExtra("link");
		web.getSettings().setJavaScriptEnabled(true);

		web.getSettings().setNeedInitialFocus(true);
		web.requestFocus();
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setSupportZoom(true);
		web.getSettings().setUseWideViewPort(false);
		
		web.setWebChromeClient(new WebChromeClient());
		// 加载
		web.loadUrl(url);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("tag", "URL:" + url);
				// Checked in order: red-packet share first, then points area, then every other
				// link.
				int sharePhoto = url.indexOf("SQKX_SHARE_RED_PACKETS");
				int jImtegral = url.indexOf("SQKX_USER_INGRATE");			
				boolean opensdk = false;
				if (sharePhoto >= 0) {// 分享红包
					
					// 微信客户端需支持朋友圈分享
					opensdk = msgApi.getWXAppSupportAPI() >= 570425345;
					// If the WeChat API level is below the fixed threshold, a toast asks the user
					// to install WeChat and nothing is shared.
					if (opensdk == false ) {
						showToast("请安装微信客户端!");
					} else {
						String urlStr = url;
						try {
							 // If decoding fails, the raw URL is used as is.
							 urlStr = URLDecoder.decode(url,"utf-8");  
						} catch (UnsupportedEncodingException | IllegalArgumentException e) {
							e.printStackTrace();
						}  
						String PATTERN = "SQKX_SHARE_RED_PACKETS://";
						StringBuilder sb = new StringBuilder(urlStr);
						
						String type = sb.substring(sb.lastIndexOf("SQKX_SHARE_RED_PACKETS") + PATTERN.length(),
										sb.length());
						
						final String tt[] = type.split(",");
						
						
						Intent i= new Intent();
						i.setAction("refresh");
						i.putExtra("type", type);
						// Every open instance registers a receiver for "refresh", so this identity
						// hash makes sure only the sender acts on the broadcast.
						i.putExtra("owner", System.identityHashCode(SYWCommonWebView.this));
						LocalBroadcastManager.getInstance(SYWCommonWebView.this).sendBroadcast(i);
					}
				}
				
				else if (jImtegral>=0) {// 积分专区
					Intent i = new Intent();
						i.setClass(SYWCommonWebView.this, GK_jifenListActivity.class);
						startActivity(i);
					
				}
				
				
				else {
					Intent i = new Intent();
					StringBuilder sb = new StringBuilder(url);
					String type = sb.substring(sb.lastIndexOf("SQKX") + 8,
							sb.length());
					// str[0] is the command; the later fields are its arguments.
					String[] str = type.split(",");

					if ("toIndex".equals(str[0])) {
						// 首页
						i.setClass(SYWCommonWebView.this, MainActivity.class);
						// CLEAR_TOP with SINGLE_TOP brings back the existing MainActivity and
						// closes the activities above it.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 设置成单例模式
						i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

						i.putExtra("flag", "index");
						startActivity(i);
					} else if ("toLogin".equals(str[0])) {
						// 登录界面
						i.setClass(SYWCommonWebView.this, LoginActivity.class);
						startActivity(i);
						AppManager.getAppManager().finishAllActivity();
					} else if ("toTel".equals(str[0])) {
						// 拨打电话
						i.setData(Uri.parse("tel:" + str[1]));
						i.setAction(Intent.ACTION_DIAL);
						startActivity(i);
					} else if ("toCart".equals(str[0])) {
						// 购物车
						i.setClass(SYWCommonWebView.this, MainActivity.class);
						i.putExtra("flag", "goods2frg");
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 设置成单例模式
						i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

						startActivity(i);
					} else if ("toMemberCenter".equals(str[0])) {
						// 用户中心
						i.setClass(SYWCommonWebView.this, MainActivity.class);
						i.putExtra("flag", "personal");
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 设置成单例模式
						i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

						startActivity(i);
					} else if ("toGoodsDetail".equals(str[0])) {
						// 商品详情
						i.setClass(SYWCommonWebView.this,
								GoodsDetails_me.class);
						// Expects "toGoodsDetail,shopId,goodsId".
						i.putExtra("shopId", str[1]);
						i.putExtra("goodsId", str[2]);
						startActivity(i);
					} else if ("appGoBack".equals(str[0])) {
						// 返回键直接退出页面
						back=true;
					} else if ("toBerserk".equals(str[0])) {
						// 点击限时抢购
						i.setClass(SYWCommonWebView.this,
								TimeSalesActivity.class);
						i.putExtra("activityId", str[1]);
						i.putExtra("community", str[2]);
						startActivity(i);
					} else {
					
						String PATTERN = "sqkx://";
						int index = url.indexOf(PATTERN); // 查找
						if (index >= 0) {
							StringBuilder sb2 = new StringBuilder(url);
							String type2 = sb2.substring(
									sb2.lastIndexOf(PATTERN) + PATTERN.length(),
									sb2.length());
							
							String[] str2 = type2.split(",");
							
							if (str2[0].equals("1")) {
								i.setClass(SYWCommonWebView.this, MainActivity.class);
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 设置成单例模式
								i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							}else if(str2[0].equals("2"))
							{
								i.setClass(SYWCommonWebView.this, Classify2Activity.class);
								i.putExtra("gcId", str2[1]);
								i.putExtra("categoryType", "3");
								
							} else {
								return true;
							}
							
						} else {
							
							//普通跳转
							i.setClass(SYWCommonWebView.this,
									SYWCommonWebView.class);
							// Any other link opens in a new SYWCommonWebView stacked on this one.
							i.putExtra("link", url);
							
							String a="webTitle=";
							
							// The title is the decoded text after the last "webTitle=" up to the
							// end. E.g. "...?id=1&webTitle=News" gives "News", but any parameters
							// after it become part of the title.
							int index2 = url.indexOf(a); // 查找
							if (index2 >= 0) {
								String webTitle = url;
								try {
									webTitle = URLDecoder.decode(url,"utf-8");  //解码
								} catch (UnsupportedEncodingException | IllegalArgumentException e) {
									e.printStackTrace();
								}  
								StringBuilder sb1 = new StringBuilder(webTitle);
								String webTitle1 = sb1.substring(
										sb1.lastIndexOf(a) + a.length(),
										sb1.length());
								i.putExtra("title", webTitle1);
							}else{
								// A non-null empty title makes the new instance clear its title
								// view.
								i.putExtra("title", "");
							}
							
						}
						startActivity(i);
					}
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Values are joined without quotes, so the script gets them as raw expressions;
				// e.g. user 12 and community 3 give get_mobile_info(12,3,imei,version). This runs
				// after every page load.
				view.loadUrl("javascript:get_mobile_info("
						+ mApplication.getInstance()
								.getBaseSharePreference().readUserId()
						+ ","
						+ mApplication.getInstance()
								.getBaseSharePreference().readCommunityId()
						+ ","
						+ SystemUtil.getIMEI(getApplicationContext() )
						+ ","
						+ SystemUtil.getVersion(SYWCommonWebView.this)
						+ ")");

			}

		});
	}

	/**
	 * 微信分享红包
	 */
	private void shareRed(final String url) {

		// The dialog is hidden in onFinish, which runs after both success and failure.
		showProgressDialog();
		AsyncHttpUtil.post(url,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, final String response) {
						super.onSuccess(statusCode, response);
						// The parameter url hides the field, so the qualified field reloads the
						// first link after a successful POST.
						web.loadUrl(SYWCommonWebView.this.url);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						disProgressDialog();
					}
				});

	}

	@Override
	public void onBackPressed() {

		// CLEAR_TOP returns to an existing MainActivity and closes the activities above it.
		if (isFirst) {
			Intent intent = new Intent(this, MainActivity.class);
			finish();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		} else {
			if(back){
				super.onBackPressed();
			}else{
			if (web.canGoBack()) {
				web.goBack();
			} else {
				super.onBackPressed();
			}
			}
		}
		
		
	}

	@Override
	public void OnViewClick(View v) {

	}
	/**
	 * Uses a local broadcast, so only broadcasts sent inside this app reach the receiver.
	 */
	private void registerRe()
	{
		IntentFilter intent2 = new IntentFilter();
		intent2.addAction("refresh");
		LocalBroadcastManager manager= LocalBroadcastManager.getInstance(this);
		manager.registerReceiver(re, intent2);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager manager= LocalBroadcastManager.getInstance(this);
		// Pairs with registerRe, so a destroyed instance no longer gets "refresh" broadcasts.
		manager.unregisterReceiver(re);
		
	}
	
	public class ReCart extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing owner reads as 0; any broadcast not tagged by this instance is ignored.
			if (intent.getIntExtra("owner", 0) != System.identityHashCode(SYWCommonWebView.this)) {
				return;
			}
			String type = intent.getStringExtra("type");	
			// clickSlick splits this same comma list again into its share fields.
			clickSlick(context, type);
		}
		
	}
	
	
	
}
