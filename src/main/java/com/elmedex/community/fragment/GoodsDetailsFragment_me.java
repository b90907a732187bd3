/*
 * Shows one product's details and the signed-in user's cart totals. The host passes shop and goods
 * ids through setGoodsData before the activity is created. OnActCreate then binds the views and
 * posts the detail request, plus the cart-count request when the user is logged in. Their replies
 * fill the WebView and the count and price labels. A ReCart receiver, registered on resume,
 * re-queries the cart whenever a GoodsNum broadcast arrives and is unregistered when the view is
 * destroyed. Every request carries the same device, community and user fields, read from
 * application preferences.
 */
package com.elmedex.community.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.CommonBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.IsLoginUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailsFragment_me extends BaseFragment {

	private View view;
	private TextView tv_goods_num, tv_goods_price_bo, tv_fpdetails;
	private ImageView iv_goods_cart_bo, iv_fpdetails;
	private WebView wv_goods_detail;
	private Button btn_goods_pay;
	/**
	 * getShopId and getGbId are set only by setGoodsData and read once by getData, so they must be
	 * assigned before OnActCreate runs.
	 */
	private String cartNum, getShopId, getGbId;
	private CommonBean bean;
	protected com.elmedex.community.bean.CommonBean parseObject;
	private int newAddNum = 0;
	/**
	 * One receiver instance, so the object registered in registerRe is the same one unregistered
	 * in onDestroyView.
	 */
	ReCart re = new ReCart();
	private CommonBean CommonBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_goods_details, null);
		return view;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// initView must run first, because getData and the response handlers write to the views it
		// looks up.
		initView();
		getData();
		initClick();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		registerRe();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the receiver from the activity it was registered on, ending the GoodsNum
		// refreshes.
		getActivity().unregisterReceiver(re);
	}

	private void getData() {
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showToast("您的网络不可用！");
		} else {
			// Cart totals are per user, so logged-out visitors see zeros and no cart request is
			// sent.
			if (IsLoginUtils.getInstance().getIsLogin()) {
				getGoodsCount();
			} else {
				tv_goods_num.setText("0");
				tv_goods_price_bo.setText("￥：0");
			}
			RequestParams params = new RequestParams();
			params.put("reqCode", "0202");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			// The user field is added only when logged in; the detail request itself is sent
			// either way.
			if (IsLoginUtils.getInstance().getIsLogin()) {
				params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			}
			params.put("shop", getShopId);
			params.put("goodsId", getGbId);

			AsyncHttpUtil.post("http://api.example/app/product/getGoodsDetail.action", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String response) {
							super.onSuccess(statusCode, response);
							try {
								JSONObject obj = new JSONObject(response);
								// These results are discarded, but each getter throws
								// JSONException when its key is missing, which skips the WebView
								// load below.
								obj.getJSONArray("imageList");
								obj.getString("repMsg");
								parseObject = FastJsonUtils.parseObject(
										response,
										com.elmedex.community.bean.CommonBean.class);
								// gbContent arrives entity-escaped. The three replacements turn
								// &lt;p&gt;Hi&lt;/p&gt; into <p>Hi</p>, and turn
								// class=&quot;x&quot; into class='x'.
								if (!obj.getString("gbContent").equals("")) {
									String star1 = "&lt;";
									String star2 = "&gt;";
									String star3 = "&quot;";
									String h2 = obj.getString("gbContent")
											.replaceAll(star1, "<");
									String h3 = h2.replaceAll(star2, ">");
									String h4 = h3.replaceAll(star3, "'");
									// The content is wrapped in a viewport meta tag so it scales
									// to the device width, then loaded as an in-memory page.
									wv_goods_detail
											.loadDataWithBaseURL(
													null,
													"<html><head><meta name='viewport' content='width=device-width,initial-scale=1,minimum-scale=1,maximum-scal=1'/></head><body>"
															+ h4 + "</body></html>",
													"text/html", "UTF-8", null);
								} else {
									// Empty content shows a fixed placeholder page instead.
									String h2 = "还没有简介，敬请期待！";
									String customHtml = "<!DOCTYPE html PUBLIC '-//W3C//DTD XHTML 1.0 Transitional//EN' 'http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd'>"
											+ "<html xmlns='http://www.w3.org/1999/xhtml' xml:lang='zh-CN' dir='ltr'>"
											+ "<head>"
											+ "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />"
											+ "<title></title>"
											+ "<meta name='keywords' content='webview Android'/>"
											+ "</head>"
											+ "<body>"
											+ h2
											+ "</body>"
											+ "</html>";
									wv_goods_detail.loadDataWithBaseURL(null,
											customHtml, "text/html", "UTF-8",
											null);
								}
							} catch (JSONException e) {
								// Parse failures are only logged; the WebView keeps whatever it
								// showed before.
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error, String response) {
							super.onFailure(error, response);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		}
	}

	/**
	 * Fetches the user's cart count and total. It is called at start when logged in, and again by
	 * ReCart on every GoodsNum broadcast.
	 */
	private void getGoodsCount() {
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showToast("您的网络不可用！");
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0308");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());

			AsyncHttpUtil.post("http://api.example/app/cart/queryCartInfo.action",
					params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String response) {
							super.onSuccess(statusCode, response);
							try {
								JSONObject obj = new JSONObject(response);
								obj.getString("repMsg");
								// Both labels come from the same reply: cartNum 3 and totalAmount
								// 25.00 display as 3 and ¥ 25.00.
								tv_goods_num.setText(obj.getString("cartNum"));
								tv_goods_price_bo.setText("¥ "
										+ obj.getString("totalAmount"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error, String response) {
							super.onFailure(error, response);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		}
	}

	private void initClick() {
		// The pay button opens MainActivity with the extra flag set to goods2frg; it does not call
		// addCart.
		btn_goods_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent inten = new Intent(getActivity(), MainActivity.class);
				inten.putExtra("flag", "goods2frg");
				startActivity(inten);
			}
		});
	}

	private void initData() {
	}

	@Override
	public void OnViewClick(View v) {
	}

	private void initView() {
		tv_fpdetails = (TextView) view
				.findViewById(R.id.fragment_package_details_tv);
		iv_fpdetails = (ImageView) view
				.findViewById(R.id.fragment_package_details_iv);
		btn_goods_pay = (Button) view
				.findViewById(R.id.btn_goods_goods_addcart);
		tv_goods_price_bo = (TextView) view
				.findViewById(R.id.tv_goods_detail_price_bo);
		iv_goods_cart_bo = (ImageView) view
				.findViewById(R.id.iv_goods_goods_cart_bo);
		tv_goods_num = (TextView) view.findViewById(R.id.tv_goods_goods_num);
		wv_goods_detail = (WebView) view.findViewById(R.id.wv_goods_detail);
		wv_goods_detail.getSettings().setJavaScriptEnabled(true);
		wv_goods_detail.getSettings().setNeedInitialFocus(true);
		wv_goods_detail.requestFocus();
		// Pinch zoom stays available while the on-screen zoom buttons are hidden; the
		// single-column layout and wide viewport fit the content to the screen width.
		wv_goods_detail.getSettings().setBuiltInZoomControls(true);
		wv_goods_detail.getSettings().setSupportZoom(true);
		wv_goods_detail.getSettings().setDisplayZoomControls(false);
		wv_goods_detail.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv_goods_detail.getSettings().setUseWideViewPort(true);
	}

	/**
	 * Posts one add-to-cart request and, on success, updates the same labels that getGoodsCount
	 * fills.
	 */
	private void addCart(String goodsNum, String activityId, String shopId,
			String goodsId, String goodsType) {
		showProgressDialog();
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showToast("您的网络不可用！");
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0301");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("shop", shopId);
			params.put("goodsId", goodsId);
			params.put("goodsNum", "1");

			// Optional fields: a goodsType of 9 adds an empty extInfo, and an activityId of 0 is
			// left out, so activityId "0" with goodsType "1" sends neither field.
			if ("9".equals(goodsType)) {
				params.put("extInfo", "");
			}
			if (!"0".equals(activityId)) {
				params.put("activityId", activityId);
			}
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());

			AsyncHttpUtil.post("http://api.example/app/cart/addCart.action", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String response) {
							super.onSuccess(statusCode, response);
							try {
								JSONObject obj = new JSONObject(response);
								obj.getString("repMsg");
								showCustomDialog("加入购物车成功!", 1000);
								tv_goods_num.setText(obj.getString("cartNum"));
								tv_goods_price_bo.setText("¥ "
										+ obj.getString("totalAmount"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error, String response) {
							super.onFailure(error, response);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// onFinish runs after both success and failure, so once a request is
							// sent, the progress dialog opened at the start is dismissed.
							disProgressDialog();
						}
					});
		}
	}

	/**
	 * Must be called before the fragment's activity is created, because getData reads these values
	 * when OnActCreate runs.
	 */
	public void setGoodsData(String shopId, String goodsId) {
		getShopId = shopId;
		getGbId = goodsId;
	}

	/**
	 * Called from every onResume to listen for GoodsNum broadcasts on the activity.
	 */
	private void registerRe() {
		IntentFilter intent = new IntentFilter();
		intent.addAction("GoodsNum");
		// 动态注册
		getActivity().registerReceiver(re, intent);
	}

	public class ReCart extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			//收到广播，请求服务器数据显示在布局上
			if (intent.getAction().equals("GoodsNum")) {
				getGoodsCount();
			}
		}
	}
}
