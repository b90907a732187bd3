/*
 * Builds the signed-in user's profile screen. It fetches account details by HTTP POST, fills the
 * counters, name and images from the reply, and shows a member page in a WebView. Links tapped
 * inside that page are never followed: the text after the last "SQKX" marker is split on commas
 * into a command that opens a native screen, opens a link in a separate web screen, or starts a
 * share dialog. OnActCreate configures the webview that initView looked up in onCreateView, so it
 * depends on that call having run. Broadcast receivers registered there re-run the fetch and
 * reload the page; the field bean keeps the last parsed reply, and click handling reads it.
 */
package com.elmedex.community.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.widget.image.RoundImageView;
import com.elmedex.community.activity.Activity_RefoundAndBack;
import com.elmedex.community.activity.CopyOfSYWMyDiscountCoupon;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWCommonWebView;
import com.elmedex.community.activity.SYWMeAttitionCommunity;
import com.elmedex.community.activity.SYWMessageListView;
import com.elmedex.community.activity.SYWMyPersonalData;
import com.elmedex.community.activity.SYWMyPrize;
import com.elmedex.community.activity.YLXCommonActivity;
import com.elmedex.community.activity.YLXMyOrder;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.SYW_MeBean;
import com.elmedex.community.newactivity.LJP_MyNeighbours;
import com.elmedex.community.newactivity.MyGroupShoppingActivity;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 我的
 * 
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Last parsed reply from getData; null until the first response arrives, and the points tap is
	 * ignored while it is null.
	 */
	private SYW_MeBean bean;
	private RoundImageView me_user_pic;
	/**
	 * Order-status rows and the avatar area; initView sets this fragment as the click listener of
	 * each one.
	 */
	private RelativeLayout wait_pay_orderform,wait_get_goods,
			have_complement_order,back_or_aftersale,look_all_orderform,
			touxiang_layout;
	/**
	 * text_01 to text_04 are badges that getData fills with the payment, receive, complete and
	 * refund order counts, in that order.
	 */
	private TextView me_community_title, store_number, lishi_feet,me_msg_number
	,text_01,text_02,text_03,text_04,me_tv_name,userLevelName;
	private LinearLayout history_feet_trace, my_store_goods, 
	me_message;
	// 全局唯一标识实例
	private static MeFragment meFragment = null;
	/**
	 * Built once in initView from the device IMEI and the stored user id. updataWebView reloads
	 * it, and isMemberCenterPage compares its host.
	 */
	private String myUrl = null;// 我的界面，url后面拼接需要的参数，提供给后台使用

	private ImageView level_icon;

	/**
	 * Creates the shared instance on first call; the second null check inside the lock keeps two
	 * threads from each creating one.
	 */
	public static MeFragment getInstance() {
		if (meFragment == null) {
			synchronized (MeFragment.class) {
				if (meFragment == null) {
					meFragment = new MeFragment();
				}
			}
		}
		return meFragment;
	}

	private WebView webview;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_me, null);
		initView(view);
		// Offline, only a toast is shown and no profile request is sent, so the fields keep their
		// layout defaults until a broadcast triggers getData; the member page load already started
		// in initView.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showToast( "网络无连接");
		} else {
			getData(mApplication.getInstance().getBaseSharePreference()
					.readUserId());
		}
		return view;
	}

	private void initView(View view) {
		touxiang_layout = (RelativeLayout) view.findViewById(R.id.touxiang_layout);
		me_message = (LinearLayout) view.findViewById(R.id.me_message);
		userLevelName = (TextView) view.findViewById(R.id.userLevelName);
		level_icon = (ImageView) view.findViewById(R.id.level_icon);
		wait_pay_orderform = (RelativeLayout) view
				.findViewById(R.id.wait_pay_orderform);
		wait_get_goods = (RelativeLayout) view
				.findViewById(R.id.wait_get_goods);
		have_complement_order = (RelativeLayout) view
				.findViewById(R.id.have_complement_order);
		back_or_aftersale = (RelativeLayout) view
				.findViewById(R.id.back_or_aftersale);
		look_all_orderform = (RelativeLayout) view
				.findViewById(R.id.look_all_orderform);
		me_community_title = (TextView) view
				.findViewById(R.id.me_community_title);
		store_number = (TextView) view.findViewById(R.id.store_number);
		lishi_feet = (TextView) view.findViewById(R.id.lishi_feet);
		me_msg_number = (TextView) view.findViewById(R.id.me_msg_number);
		
		text_01 = (TextView) view.findViewById(R.id.text_01);
		text_02 = (TextView) view.findViewById(R.id.text_02);
		text_03 = (TextView) view.findViewById(R.id.text_03);
		text_04 = (TextView) view.findViewById(R.id.text_04);
		history_feet_trace = (LinearLayout) view
				.findViewById(R.id.history_feet_trace);
		my_store_goods = (LinearLayout) view.findViewById(R.id.my_store_goods);
		me_tv_name = (TextView) view.findViewById(R.id.me_tv_name);
		me_user_pic = (RoundImageView) view.findViewById(R.id.me_user_pic);
		webview = (WebView) view.findViewById(R.id.my_webview_fragment);
		me_user_pic.setOnClickListener(this);
		wait_pay_orderform.setOnClickListener(this);
		wait_get_goods.setOnClickListener(this);
		have_complement_order.setOnClickListener(this);
		back_or_aftersale.setOnClickListener(this);
		look_all_orderform.setOnClickListener(this);
		history_feet_trace.setOnClickListener(this);
		my_store_goods.setOnClickListener(this);
		touxiang_layout.setOnClickListener(this);
		me_message.setOnClickListener(this);
		// The user id is read at this moment, so a later change of user reaches the page only
		// through MyRe, which builds its own address.
		myUrl = "http://app2.community.example/app/user/toMemberCenter_login.action"
				+ "?reqCode=0130"+"&device="+SystemUtil.getIMEI(getActivity())
				+"&deviceType=android&user="+mApplication.getInstance().getBaseSharePreference().readUserId();
		webview.loadUrl(myUrl);
	}

	/**
	 * Reloads the address computed in initView without re-reading the user id or IMEI.
	 */
	public void updataWebView() {
		webview.loadUrl(myUrl);
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// Together with registerRe this registers four receivers; the three MyRe instances each
		// re-fetch the profile and reload the page, and ReMe only updates the community title.
		registerRe();
		IntentFilter filter = new IntentFilter();
		filter.addAction("reFresh");
		getActivity().registerReceiver(new MyRe(), filter);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("store");
		getActivity().registerReceiver(new MyRe(), filter2);
		// JavaScript must be on for the get_mobile_info call in onPageFinished; LOAD_NO_CACHE
		// makes every load go to the network.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops WebView navigation, so every tapped link is consumed; when
				// the current page's host differs from myUrl's host, the tap does nothing at all.
				if (!isMemberCenterPage(view)) {
					return true;
				}
				// Falls back to the raw URL when decoding fails, including malformed percent
				// escapes, which raise IllegalArgumentException.
				String decodedUrl = url;
				try {
					decodedUrl = URLDecoder.decode(url, "utf-8");
				} catch (UnsupportedEncodingException | IllegalArgumentException e) {

					e.printStackTrace();
				}
				Log.e("tag", decodedUrl);
				StringBuilder builder = new StringBuilder(decodedUrl);

				// 取出 "SQKX" 标记之后以逗号分隔的指令参数
				String substring = builder.substring(
						builder.lastIndexOf("SQKX") + 4, builder.length())
						.toString();
				// Example: a link ending in "SQKX1,3" yields substring "1,3", so kouling is
				// ["1","3"] and the switch below opens LJP_MyNeighbours.
				final String[] kouling = substring.toString().split(",");
				try {
				// Command "1" picks a native screen by number: 1 SYWMyPersonalData, 2
				// SYWMeAttitionCommunity, 3 LJP_MyNeighbours, 4 CopyOfSYWMyDiscountCoupon, 5
				// SYWMyPrize, 8 MyGroupShoppingActivity; any other number does nothing.
				if ("1".equals(kouling[0])) {
					Intent intent = new Intent();
					int i = Integer.parseInt(kouling[1]);
					switch (i) {
					case 1:
						intent.setClass(getActivity(), SYWMyPersonalData.class);
						startActivity(intent);
						break;
					case 2:
						intent.setClass(getActivity(),
								SYWMeAttitionCommunity.class);
						startActivity(intent);
						break;
					case 3:
						intent.setClass(getActivity(),
								LJP_MyNeighbours.class);
						startActivity(intent);
						break;
					case 4:
						intent.setClass(getActivity(),
								CopyOfSYWMyDiscountCoupon.class);
						startActivity(intent);
						break;
					case 5:
						intent.setClass(getActivity(), SYWMyPrize.class);
						startActivity(intent);
						break;
					case 8:
						intent.setClass(getActivity(), MyGroupShoppingActivity.class);
						startActivity(intent);
						break;
					}
				} else if ("2".equals(kouling[0])) {
					Log.e("tag", "url：" + decodedUrl + ":我的::" + kouling[2] + ":title:"
							+ kouling[3]);
					Intent intent = new Intent(getActivity(),
							SYWCommonWebView.class);
					intent.putExtra("link", kouling[2]);
					intent.putExtra("title", kouling[3]);
					startActivity(intent);
				} else if ("3".equals(kouling[0])) {
					ShareSDK.initSDK(getActivity());
					OnekeyShare oks = new OnekeyShare();
					oks.disableSSOWhenAuthorize();
					oks.setTitle(kouling[2]);
					oks.setTitleUrl(kouling[4]);
					oks.setText(kouling[3]);
					oks.setImageUrl(kouling[1]);
					oks.setUrl(kouling[4]);
					oks.setSite(kouling[4]);
					oks.setSiteUrl(kouling[4]);
					oks.setCallback(new PlatformActionListener() {

						@Override
						public void onError(Platform arg0, int arg1,
								Throwable arg2) {
							showToast( "分享失败");
						}

						@Override
						public void onComplete(Platform arg0, int arg1,
								HashMap<String, Object> arg2) {
							showToast( "分享成功");
							// The literal text "null" in the sixth field means no follow-up post
							// after a completed share.
							if (!"null".equals(kouling[5])) {
								shareRed(kouling[5]);
							}
						}

						@Override
						public void onCancel(Platform arg0, int arg1) {
							showToast( "取消分享");
						}
					});
					oks.show(getActivity());
				}
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				view.loadUrl("javascript:get_mobile_info("
						+ mApplication.getInstance().getBaseSharePreference()
								.readUserId()
						+ ","
						+ mApplication.getInstance().getBaseSharePreference()
								.readCommunityId() + ","
						+ SystemUtil.getIMEI(getActivity()) + ","
						+ SystemUtil.getVersion(getActivity()) + ")");
			}
		});
	}

	// 判断当前页面是否为会员中心页面
	private boolean isMemberCenterPage(WebView view) {
		// Only hosts are compared, case-insensitively, so any path on the member page's host
		// passes. A null current URL or unset myUrl gives false, and URL commands are then
		// ignored.
		String pageUrl = view.getUrl();
		if (pageUrl == null || myUrl == null) {
			return false;
		}
		String host = Uri.parse(myUrl).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
	}

	// 分享成功后调用的接口
	private void shareRed(String link) {
		// Posts to the link with no parameters and ignores the reply; the dialog is closed in
		// onFinish, which runs after both success and failure.
		showProgressDialog();
		AsyncHttpUtil.post(link, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				disProgressDialog();
			}
		});
	}

	@Override
	public void OnViewClick(View v) {
		// The avatar layout and the picture open the same screen; the four order rows differ only
		// in the "index" extra, 0 to 3, that YLXMyOrder receives.
		switch (v.getId()) {
		case R.id.touxiang_layout:
			Intent intent = new Intent(getActivity(),
					SYWMyPersonalData.class);
			startActivity(intent);
			break;
		case R.id.me_user_pic:
			Intent intent2 = new Intent(getActivity(),
					SYWMyPersonalData.class);
			startActivity(intent2);
			break;
		case R.id.my_store_goods:
			 Intent intent3 = new Intent(getActivity(),
			 YLXCommonActivity.class);
			 intent3.putExtra(YLXCommonActivity.KEY, YLXCommonActivity.VALUE_COLLECTION);
			 startActivity(intent3);
			break;

		case R.id.history_feet_trace:
			//我的积分跳转
			if (bean == null) {
				break;
			}
			Intent hisintent = new Intent(getActivity(), SYWCommonWebView.class);
			hisintent.putExtra("link",bean.getLevel_h5_url());
			hisintent.putExtra("title", "我的积分");
			startActivity(hisintent);
			break;
			
		case R.id.me_message:
			Intent intent4 = new Intent(getActivity(), SYWMessageListView.class);
			startActivity(intent4);
			break;
		case R.id.look_all_orderform:// 查看所有订单
			Intent intent_all = new Intent(getActivity(), YLXMyOrder.class);
			intent_all.putExtra("index", 0);
			startActivity(intent_all);
			break;
		case R.id.wait_pay_orderform:// 我的待付款
			Intent intent_waite_pay = new Intent(getActivity(),
					YLXMyOrder.class);
			intent_waite_pay.putExtra("index", 1);
			startActivity(intent_waite_pay);
			break;
		case R.id.wait_get_goods:// 我的待收货
			Intent intent_wait_getgoods = new Intent(getActivity(),
					YLXMyOrder.class);
			intent_wait_getgoods.putExtra("index", 2);
			startActivity(intent_wait_getgoods);
			break;
		case R.id.have_complement_order:// 我的已完成订单
			Intent intent_completed = new Intent(getActivity(),
					YLXMyOrder.class);
			intent_completed.putExtra("index", 3);
			startActivity(intent_completed);
			break;
		case R.id.back_or_aftersale:// 我的退货
			 // Starts the refund screen through a startActivity overload that takes a class, with
			 // no extras.
			 startActivity(Activity_RefoundAndBack.class);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The "name" action goes to the shared ReMe field re; the other action gets a new MyRe.
	 */
	private void registerRe() {
		IntentFilter intent = new IntentFilter();
		intent.addAction("name");
		getActivity().registerReceiver(re, intent);
		IntentFilter me = new IntentFilter();
		me.addAction("shit");
		getActivity().registerReceiver(new MyRe(), me);
	}

	// 获取这个用户的信息
	private void getData(String userid) {
		// Same request code, device and user fields as the member page address, but sent as POST
		// form parameters.
		RequestParams params = new RequestParams();
		params.put("reqCode", "0111");
		params.put("device", SystemUtil.getIMEI(getActivity()));
		params.put("deviceType", "android");
		params.put("user", userid);
		AsyncHttpUtil.post("http://app2.community.example/app/user/getUserInfo.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, String arg1) {
						Log.i("onSuccess", "wode:" + arg1);
						// bean is replaced before the code check, so a reply other than "00" still
						// becomes the current bean while the views keep their old values.
						bean = FastJsonUtils.parseObject(arg1, SYW_MeBean.class);
						if ("00".equals(bean.getRepCode())) {
							// 显示用户头像
							ImageLoader.getInstance().displayImage(
									bean.getAvatar(), me_user_pic,
									mApplication.getInstance().getOptions());
							me_community_title.setText(bean.getCommunityName()
									.toString());
							store_number.setText(bean.getMemberFavoriteCount());
							// A null or empty nickname falls back to the mobile number, which is
							// also saved to preferences below.
							if (bean.getNickname() != null
									&& !bean.getNickname().equals("")) {
								me_tv_name.setText(bean.getNickname());
							} else {
								me_tv_name.setText(bean.getMobile());
							}
							lishi_feet.setText(bean.getIntegrate());
							mApplication.getInstance().getBaseSharePreference()
									.saveUserPhone(bean.getMobile());
							// 设置未读消息的个数
							if (!"".equals(bean.getMessageCount())
									&& bean.getMessageCount() != null) {

								// The unread badge is shown for any non-empty count and hidden
								// when the count is null or empty.
								me_msg_number.setText(bean.getMessageCount());
								me_msg_number.setVisibility(View.VISIBLE);
							}else{
								me_msg_number.setVisibility(View.GONE);
							}
							
							// Each order badge is hidden when its count is "0" or null; for
							// example "2" shows the badge with 2 and "0" hides it.
							if(!"0".equals(bean.getPaymentOrderCount()) && bean.getPaymentOrderCount() != null){
								text_01.setText(bean.getPaymentOrderCount());
								text_01.setVisibility(View.VISIBLE);
							}else{
								text_01.setVisibility(View.GONE);
							}
							
							if(!"0".equals(bean.getReceiveOrderCount()) && bean.getReceiveOrderCount() != null){
								text_02.setText(bean.getReceiveOrderCount());
								text_02.setVisibility(View.VISIBLE);
							}else{
								text_02.setVisibility(View.GONE);
							}
							
							if(!"0".equals(bean.getCompleteOrderCount()) && bean.getCompleteOrderCount() != null){
								text_03.setText(bean.getCompleteOrderCount());
								text_03.setVisibility(View.VISIBLE);
							}else{
								text_03.setVisibility(View.GONE);
							}
							
							if(!"0".equals(bean.getRefundOrderCount()) && bean.getRefundOrderCount() != null){
								text_04.setText(bean.getRefundOrderCount());
								text_04.setVisibility(View.VISIBLE);
							}else{
								text_04.setVisibility(View.GONE);
							}
							
							// The level name and level icon are set only on a "00" reply, like the
							// other fields.
							userLevelName.setText(bean.getUserLevelName());
							
							//获取用户等级的图片
							ImageLoader.getInstance().displayImage(
									bean.getUserLevelCover(), level_icon,
									mApplication.getInstance().getOptions());
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}





	// 刷新ui的广播接受
	class MyRe extends BroadcastReceiver {
		/**
		 * Re-fetches with the currently stored user id and loads a freshly built member address.
		 * myUrl is not updated here, so updataWebView and isMemberCenterPage keep using the
		 * address from initView.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			getData(mApplication.getInstance().getBaseSharePreference()
					.readUserId());
			webview
					.loadUrl("http://app2.community.example/app/user/toMemberCenter_login.action?reqCode=0130&device="
							+ SystemUtil.getIMEI(getActivity())
							+ "&deviceType=android&user="
							+ mApplication.getInstance()
									.getBaseSharePreference().readUserId());
		}
	}

	// 处理切换小区状态变化的广播接受者
	ReMe re = new ReMe();
	/**
	 * Holds the community name last read from preferences by ReMe.
	 */
	private String title;

	public class ReMe extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other action reaching this receiver is ignored; "name" copies the stored
			// community name into the title view.
			if (intent.getAction().equals("name")) {
				title = mApplication.getInstance().getBaseSharePreference()
						.readCommunityName();
				me_community_title.setText(title);
			}
		}
	}

}
