/*
 * Shows a goods description in a WebView, fetched by a POST request with reqCode 0203 for the shop
 * and goods ids passed to setGoodsData. OnActCreate triggers getData once. The response's
 * gbContent is unescaped and rendered in red, or a placeholder page is shown when it is empty.
 * setGoodsData must run before OnActCreate for the request to carry those ids.
 */
package com.elmedex.community.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SetMealDetailsFragment extends BaseFragment {

	private View view;
	private WebView wv_goods_detail2;
	private String getGbId;
	private String getShopId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.ljp_fragment_details, null);
		wv_goods_detail2 = (WebView) view.findViewById(R.id.wv_goods_detail2);
		return view;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		getData();
	}

	@Override
	public void OnViewClick(View v) {

	}

	public void getData() {
		// Without a network only a toast is shown, and the WebView stays empty.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showToast("您的网络不可用！");
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0203");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("user", mApplication.getInstance()
					.getBaseSharePreference().readUserId());
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("shop", getShopId);
			params.put("sign", "");
			params.put("goodsId", getGbId);
			AsyncHttpUtil.post(
					"http://app.example/app/product/getGoodsDetail.action",
					params, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int content, String json) {
							super.onSuccess(content, json);
							try {
								JSONObject obj = new JSONObject(json);
								// Only repCode "00" dismisses the progress dialog and loads
								// content; any other code changes nothing in the view.
								if (obj.getString("repCode").equals("00")) {
									disProgressDialog();
									if (!obj.getString("gbContent").equals("")) {
										//要转义的特殊字符
										String star1="&lt;";
										String star2="&gt;";
										String star3="&quot;";
										//执行转义
										String h3 = obj.getString("gbContent").
												replaceAll(star1,"<").replaceAll(star2,">")
												.replaceAll(star3,"'");

										// The unescaped fragment is wrapped in an html and body
										// shell, with a red font tag around it, before it is
										// loaded as UTF-8 HTML.
										wv_goods_detail2.loadDataWithBaseURL(null,
												"<html><body><font color='red'>"
														+ h3 + "</font></body></html>",
												"text/html", "UTF-8", null);
									} else {
										// An empty gbContent gets a fixed page saying that no
										// introduction is available yet.
										String h4 =
												"<!DOCTYPE html PUBLIC '-//W3C//DTD XHTML 1.0 Transitional//EN' 'http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd'>"
												+"<html xmlns='http://www.w3.org/1999/xhtml' xml:lang='zh-CN' dir='ltr'><head>"
												+ "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />"
												+ "<title></title><meta name='keywords' content='webview Android'/></head><body>还没有简介，敬请期待！</body></html>";
										wv_goods_detail2.loadDataWithBaseURL(null, h4,
												"text/html", "UTF-8", null);
									}
								}
							} catch (JSONException e) {
								// A missing repCode or gbContent key, or a body that is not JSON,
								// ends up here, and nothing is loaded.
								e.printStackTrace();
								Log.e("tag", "异常");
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
	}

	/**
	 * Stores the ids that getData sends as "shop" and "goodsId".
	 */
	public void setGoodsData(String shopId, String goodsId) {
		this.getShopId = shopId;
		this.getGbId = goodsId;
	}
}
