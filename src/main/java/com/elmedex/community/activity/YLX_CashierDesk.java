/*
 * Shows an order's code and payable amount, then starts WeChat Pay for it. OnActCreate reads the
 * "orderId" extra and loadOrder fetches the order. showOrder stores the code and type that goPay
 * needs, so paying does nothing until that load succeeds. goPay asks the server at payUrl for
 * payment parameters. wxPay then saves the order id, code, type and app id for the payment result
 * screen before handing the request to the WeChat app.
 */
package com.elmedex.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.SYW_OrderDetailBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城订单收银台：显示订单号和应付金额，微信支付。
 * 支付结果由 wxapi.WXPayEntryActivity 处理，它读取这里保存的订单id、订单号、订单类型和微信appid。
 * 团购的收银台（GroupNewYLX_CashierDesk、Group_CashierDesk）继承本页，换用团购订单的支付接口。
 *
 */
public class YLX_CashierDesk extends BaseActivity {

	private TextView tv_order_code, tv_amount;
	/**
	 * Visible to subclasses, which can send it with their own requests.
	 */
	protected String orderId;
	/**
	 * Stays null until showOrder runs, and goPay returns early while it is null.
	 */
	private String orderCode;
	private String orderType;

	@Override
	public int getLayout() {
		return R.layout.sa_activity_cashier;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("收银台");
		orderId = getIntent().getStringExtra("orderId");
		tv_order_code = (TextView) findViewById(R.id.sa_cashier_order_code);
		tv_amount = (TextView) findViewById(R.id.sa_cashier_amount);
		setViewClick(R.id.sa_cashier_pay);
		loadOrder();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.sa_cashier_pay:
			goPay();
			break;
		}
	}

	/**
	 * 订单信息：订单号、订单类型、应付金额
	 */
	protected void loadOrder() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("reqCode", "0410");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("orderId", orderId);
		params.put("sign", "");
		AsyncHttpUtil.post("http://shop.example/app/order/getOrder.action", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				SYW_OrderDetailBean bean = FastJsonUtils.parseObject(content, SYW_OrderDetailBean.class);
				// A reply without an order code leaves the screen blank and payment disabled.
				if (bean != null && bean.getOrderCode() != null) {
					showOrder(bean.getOrderCode(), bean.getOrderType(), bean.getSettlementAmount());
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				disProgressDialog();
			}
		});
	}

	/**
	 * 显示订单号和应付金额，记下支付要用的订单号和订单类型
	 */
	protected void showOrder(String code, String type, String amount) {
		// Recording code and type here is what lets goPay proceed. Both fields are private, so an
		// override must call super.
		orderCode = code;
		orderType = type;
		tv_order_code.setText("订单号：" + code);
		tv_amount.setText("应付金额：¥" + amount);
	}

	/**
	 * 取微信支付参数的接口
	 */
	protected String payUrl() {
		return "http://shop.example/app/order/goPay.action";
	}

	/**
	 * 向服务器取微信支付参数，再调起微信支付
	 */
	private void goPay() {
		if (orderCode == null) {
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("reqCode", "0410");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("orderId", orderId);
		params.put("sign", "");
		AsyncHttpUtil.post(payUrl(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject obj = new JSONObject(content);
					// Only a "00" reply carries the payment fields. Any other code shows the
					// server message.
					if ("00".equals(obj.getString("repCode"))) {
						// If any payment field is missing, wxPay throws JSONException, which is
						// only logged, and nothing is sent.
						wxPay(obj);
					} else {
						showToast(obj.getString("repMsg"));
					}
				} catch (JSONException e) {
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

	/**
	 * 调起微信支付。先保存支付结果页要用的订单信息和appid
	 */
	private void wxPay(JSONObject obj) throws JSONException {
		String appId = obj.getString("appid");
		// These values must be stored before sendReq, because the payment result is handled after
		// this screen has finished.
		setOrderId(orderId);
		setOrderCode(orderCode);
		setOrderType(orderType);
		mApplication.getInstance().getBaseSharePreference().saveAppId(appId);

		IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
		api.registerApp(appId);
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = obj.getString("partnerid");
		req.prepayId = obj.getString("prepayid");
		req.packageValue = obj.getString("package");
		req.nonceStr = obj.getString("noncestr");
		req.timeStamp = obj.getString("timestamp");
		req.sign = obj.getString("sign");
		// sendReq returns false when the request cannot be handed over, such as when the app is
		// not installed. This screen then stays open and shows a hint. On success it finishes, so
		// the user does not come back here after paying.
		if (api.sendReq(req)) {
			finish();
		} else {
			showToast("请安装微信客户端!");
		}
	}

}
