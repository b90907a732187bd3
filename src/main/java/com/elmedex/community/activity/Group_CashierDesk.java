/*
 * Creates a group-buy order before payment, then reuses the inherited cashier flow. loadOrder
 * replaces the parent's loading step. After a network check it posts the group product, the
 * optional group detail, the shop, the user and the community. On code "00" it stores orderId,
 * shows the goods title and passes the order code, type "4" and the amount to showOrder. Any other
 * code shows the server's message. onFinish closes the progress dialog whatever the outcome.
 */
package com.elmedex.community.activity;

import android.view.View;
import android.widget.TextView;

import com.elmedex.community.app.mApplication;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团购收银台（开团/参团）：进入时按团购商品生成团购订单（带 groupDetailId 为参加该团，否则开新团），
 * 显示商品、订单号和应付金额，再像团购订单收银台一样微信支付。
 *
 */
public class Group_CashierDesk extends GroupNewYLX_CashierDesk {

	/**
	 * 生成团购订单
	 */
	@Override
	protected void loadOrder() {
		// Without a network the method returns before the dialog opens, so no order is created and
		// only the toast appears.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("reqCode", "1104");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		// Missing extras fall back to empty strings. getExtras must not be null, so the page has
		// to be started with extras.
		params.put("groupBuyBaseId", getIntent().getExtras().getString("groupBuyBaseId", ""));
		params.put("groupDetailId", getIntent().getExtras().getString("groupDetailId", ""));
		params.put("shop", getIntent().getExtras().getString("shop", ""));
		params.put("sign", "");
		AsyncHttpUtil.post("http://app2.api.example/app/groupBuyingUser/creatGroupOrder.action", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject obj = new JSONObject(content);
					if ("00".equals(obj.getString("repCode"))) {
						// orderId is written to the inherited field before showOrder runs.
						orderId = obj.getString("orderId");
						TextView tv_goods = (TextView) findViewById(R.id.sa_cashier_goods);
						tv_goods.setVisibility(View.VISIBLE);
						tv_goods.setText(obj.getString("goodsTitle"));
						showOrder(obj.getString("orderCode"), "4", obj.getString("settlementAmount"));
					} else {
						showToast(obj.getString("repMsg"));
					}
				} catch (JSONException e) {
					// A response missing any of these keys is only logged. The page then has no
					// order and shows no message.
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				disProgressDialog();
			}
		});
	}

}
