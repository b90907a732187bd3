/*
 * Shows an activity's details page in a WebView and lets the user share it from a bottom pop-up.
 * OnActCreate builds the page URL from the activity id, device IMEI, user and community. It also
 * sends page links that carry an SQKX marker to the native comment list, builds the pop-up, and
 * requests share metadata asynchronously. That response fills sharedata, and until it arrives, or
 * if it fails, the QQ and WeChat buttons only close the pop-up. Share results return through the
 * PlatformActionListener callbacks as toasts, and isExternal decides where leaving the page goes.
 */
package com.elmedex.community.newactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.ShareBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundActDetailsActivity extends BaseActivity implements PlatformActionListener {
	private ShareBean sharedata;
	private WebView web;
	private String url;
	private IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
	/**
	 * Read from the "external" extra and false when absent; when true, leaving opens
	 * MainNeighborActivity.
	 */
	private boolean isExternal;
	private String activityId;
	private RelativeLayout share_powindowId;
	private LinearLayout share_qq;
	private LinearLayout share_weixin;
	private LinearLayout share_weixin_friend;
	private LinearLayout share_youlin;
	private TextView cancle;
	private View ShareView;
	private PopupWindow pw;
	@Override
	public int getLayout() {
		return R.layout.activity_act_details;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("活动详情");
		setRightImage(R.drawable.fx);
		ivTitleRight.setContentDescription("分享");
		showRightImage();
		setRightImageViewListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("设置popwiondow");
				// initpop builds pw later in OnActCreate, before any tap can reach this listener.
				pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
		// Initialises ShareSDK before any getPlatform call in the share handlers.
		ShareSDK.initSDK(this);
		Intent intent=getIntent();
		activityId = intent.getStringExtra("activity_id");
		isExternal = intent.getBooleanExtra("external", false);
		
		web = (WebView)findViewById(R.id.common_webview);
		
	 url="http://bbs.community.example/app/bbsActivity/queryActivityInfo.action?&reqCode=0903&device="+
				SystemUtil.getIMEI(FoundActDetailsActivity.this)+"&deviceType=android&activityId="
				+activityId+"&user="+mApplication.getInstance().getBaseSharePreference().readUserId()
				+"&community="+mApplication.getInstance().getBaseSharePreference().readCommunityId();
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setNeedInitialFocus(true);
		web.requestFocus();
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setSupportZoom(true);
		web.getSettings().setUseWideViewPort(false);
		web.loadUrl(url);
		web.setWebChromeClient(new WebChromeClient());
		web.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				
				Log.e("tag", url);
				StringBuilder builder=new StringBuilder(url);
				String sub="SQKX";
				final int a= builder.indexOf(sub);
				// indexOf gives -1 when the marker is absent, and a marker at position 0 also
				// fails this test, so both URLs load in this WebView.
				if(a > 0){
					// Takes the text after the last marker and splits it on commas; a URL ending
					// "SQKX1,42" gives "1" and "42" and opens FoundCommentListActivity with
					// topic_id 42.
					String str = builder.substring(builder.lastIndexOf("SQKX")+4,builder.length());
					String[] strings = str.split(",");
					    // The string test runs first so parseInt only ever sees "1", and any other
					    // leading value does nothing.
					    if("1".equals(strings[0])){
					    	switch (Integer.parseInt(strings[0])) {
							case 1:
								Intent intent=new Intent(FoundActDetailsActivity.this,FoundCommentListActivity.class);
								intent.putExtra("topic_id", strings[1]);
								startActivity(intent);
								break;
							default:
								break;
							}
					    }
				}else{
					view.loadUrl(url);
				}
				// Both branches return true, so the WebView never follows a link by itself: marker
				// links open a native screen and others are reloaded explicitly.
				return true;
			}
		});
		initpop();
		getdataformessage();
	}

	/**
	 *  初始分享界面
	 */
	private void initpop(){
		ShareView = this.getLayoutInflater().inflate(R.layout.share_popwindow, null);
	    // The window is full-screen and focusable, and share_powindowId is its backdrop, so a tap
	    // on it dismisses the window.
	    pw = new PopupWindow(ShareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
	    
		pw.setTouchable(true);
		pw.setOutsideTouchable(true);
		// A background drawable, even an empty one, lets outside touches and the back key dismiss
		// a PopupWindow.
		pw.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		share_powindowId = (RelativeLayout) ShareView.findViewById(R.id.share_powindowId);
		share_qq = (LinearLayout) ShareView.findViewById(R.id.share_qq);
		share_weixin = (LinearLayout) ShareView.findViewById(R.id.share_weixin);
		share_weixin_friend = (LinearLayout) ShareView.findViewById(R.id.share_weixin_friend);
		share_youlin =(LinearLayout) ShareView.findViewById(R.id.share_youlin);
		// Every share target reports to the activity, and OnViewClick dispatches by view id.
		share_powindowId.setOnClickListener(this);
		share_qq.setOnClickListener(this);
		share_weixin.setOnClickListener(this);
		share_weixin_friend.setOnClickListener(this);
		share_youlin.setOnClickListener(this);
	}
	
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left_view:
			// Only an externally opened page routes the title back button to MainNeighborActivity,
			// with CLEAR_TOP dropping activities above it; otherwise nothing happens here.
			if (isExternal) {
				Intent intent = new Intent(this, MainNeighborActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				return;
			}
			break;
		case R.id.share_powindowId:
			pw.dismiss();
			break;
		case R.id.share_qq:
			  // onClickShare does nothing while sharedata is null, but the pop-up closes either
			  // way.
			  onClickShare();
			  pw.dismiss();
			break;
		case R.id.share_youlin:  //分享邻居
			// The in-app share needs no fetched metadata: it passes activityId as "Topic_id" with
			// type "2" to ReleaseShareInformationActivity.
			Intent intent1=new Intent();
			intent1.setClass(FoundActDetailsActivity.this,ReleaseShareInformationActivity.class);
			Bundle b=new Bundle();
			b.putString("Topic_id", activityId);
			b.putString("type", "2");
			intent1.putExtras(b);
			startActivity(intent1);
			pw.dismiss();
			break;
		case R.id.share_weixin:
			  // The metadata request is pending or failed, so there is nothing to share.
			  if (sharedata == null) {
				  pw.dismiss();
				  break;
			  }
			  // Shares a web page to a WeChat chat, and the Moments branch below sends the same
			  // parameters to WechatMoments.
			  Platform.ShareParams spWX = new Platform.ShareParams();
			  spWX.setText(sharedata.getShare_desc());
			  spWX.setTitle(sharedata.getShare_title());
			  spWX.setImageUrl(sharedata.getShare_image());
			  spWX.setUrl(sharedata.getShare_url());
			  spWX.setShareType(Platform.SHARE_WEBPAGE);
			  Platform wx= ShareSDK.getPlatform(FoundActDetailsActivity.this, Wechat.NAME);
			  wx.setPlatformActionListener(FoundActDetailsActivity.this);
			  wx.share(spWX);
			  pw.dismiss();
			break;
		case R.id.share_weixin_friend:
			if (sharedata == null) {
				pw.dismiss();
				break;
			}
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setText(sharedata.getShare_desc());
			sp.setTitle(sharedata.getShare_title());
			sp.setImageUrl(sharedata.getShare_image());
			sp.setUrl(sharedata.getShare_url());
			sp.setShareType(Platform.SHARE_WEBPAGE);
			Platform wxPengyou = ShareSDK.getPlatform(FoundActDetailsActivity.this, WechatMoments.NAME);
			wxPengyou.setPlatformActionListener(FoundActDetailsActivity.this);
			wxPengyou.share(sp);
			pw.dismiss();
			break;
		case R.id.cancle_share:
			pw.dismiss();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// After the default back handling, an external page starts MainNeighborActivity with
		// CLEAR_TOP and any other page calls finish.
		super.onBackPressed();
		if (isExternal) {
			Intent intent = new Intent(this, MainNeighborActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			finish();
		}
	}
	
	private void getdataformessage(){
		// With neither Wi-Fi nor mobile data, no request is sent, sharedata stays null and only
		// the in-app share still works.
		if (!NetworkUtil.isWiFiAvailable(this) && !NetworkUtil.isMobileAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		} else {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0912");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("sign","");
		params.put("activityId", activityId);
		Log.e("params获取=========", params.toString());
		AsyncHttpUtil.post("http://bbs.community.example/app/bbsActivity/getActivityShareItem.action", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				Log.e("getdataformessage()获取分类=========分享的内容===", response);
				try {
					// Building a JSONObject first rejects a response that is not a JSON object;
					// the exception is only printed and sharedata keeps its earlier value.
					JSONObject obj = new JSONObject(response);
					sharedata=FastJsonUtils.parseObject(obj.toString(),ShareBean.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		   }
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
			}
		}
	
	 /**
	  * Tencent UI listener that toasts on completion and ignores errors and cancels.
	  */
	 private class BaseUiListener implements IUiListener {
	        public void onComplete(Object response) {
	            showToast("分享成功");
	        }
	        public void onError(UiError e) { }
	        public void onCancel(){}

	    }
	/**
	 * Shares to QQ with the title linked to the share URL, which also fills site and site URL, and
	 * returns at once without metadata.
	 */
	private void onClickShare() {
		if (sharedata == null) {
			return;
		}
		Platform.ShareParams spQQ = new Platform.ShareParams();
		spQQ.setTitle(sharedata.getShare_title());
		spQQ.setTitleUrl(sharedata.getShare_url());  // 标题的超链接
		spQQ.setText(sharedata.getShare_desc());
		spQQ.setImageUrl(sharedata.getShare_image());
		spQQ.setSite(sharedata.getShare_url());
		spQQ.setSiteUrl(sharedata.getShare_url());
		
		Platform qzone = ShareSDK.getPlatform(FoundActDetailsActivity.this, QQ.NAME);
		qzone.setPlatformActionListener(FoundActDetailsActivity.this);
		qzone.share(spQQ);
	}

	/**
	 * ShareSDK result callbacks for all three platforms, each shown as a toast.
	 */
	@Override
	public void onError(Platform platform, int arg1, Throwable arg2) {
			showToast("分享失败");
	}

	@Override
	public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
			showToast("分享成功");
	}

	@Override
	public void onCancel(Platform platform, int arg1) {
			showToast("取消分享");
	}
	
}
