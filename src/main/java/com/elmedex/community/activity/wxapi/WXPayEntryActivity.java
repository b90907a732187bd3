/*
 * Receives WeChat SDK callbacks for a payment and sends the user onward. The API is created with
 * the app id from preferences. handleIntent passes the launching intent, or a later one through
 * onNewIntent, to onResp here. A pay response with code 0 is checked by posting the order code to
 * the server's order query: reply code "00" opens the order-success page, and any other reply goes
 * back to a cashier desk. Codes -1 and all other codes also go back to a cashier desk, chosen by
 * order type.
 */
package com.elmedex.community.activity.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.elmedex.community.activity.GroupNewYLX_CashierDesk;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.YLXOrderSubmitSuccessActivity;
import com.elmedex.community.activity.YLX_CashierDesk;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity  implements IWXAPIEventHandler{	
	
	private IWXAPI api;
	
	@Override
	public int getLayout() {
		return R.layout.pay_result;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		//初始化微信
		api = WXAPIFactory.createWXAPI(this, mApplication.getInstance().getBaseSharePreference().readAppId());
		//判断当前支付的回调值从而确认是否支付成功
		api.handleIntent(getIntent(), this);
		// Shown while waiting for the pay response; onResp dismisses it after handling a pay-type
		// response, whichever branch ran.
		showProgressDialog();
	}
 

@Override
protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	// Replaces the stored intent so later getIntent calls see the newest callback, not the one
	// that first launched the activity.
	setIntent(intent);
	api.handleIntent(intent, this);
}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		// 5: WeChat pay response
		if(resp.getType()==5){
			Log.e("tag---oraderId", getOrderId());
			// Same as errCode == 0: WeChat reported success, but only the server query's reply
			// decides between the success page and the cashier desk.
			if(String.valueOf(resp.errCode).equals("0")){
				RequestParams params = new RequestParams();
				params.put("reqCode", "0416");
				params.put("device", SystemUtil.getIMEI(this));
				params.put("deviceType", "android");
				params.put("orderCode", getOrderCode());
				params.put("sign", "");
				AsyncHttpUtil.post("http://app.example/app/weiXinPay/wxOrderQuery.action", params, new AsyncHttpResponseHandler(){
					@Override
					public void onFinish() {
						super.onFinish();
						
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							// A reply that isn't JSON or lacks repCode throws JSONException, which
							// is only printed, so no navigation happens and the activity stays
							// open.
							JSONObject jo = new JSONObject(content);
							if(jo.get("repCode").equals("00")){
								showToast("支付成功!");
								Intent intent = new Intent(WXPayEntryActivity.this,YLXOrderSubmitSuccessActivity.class);
								intent.putExtra("ORDER_ID", getOrderId());
								startActivity(intent);
								finish();
							}else{
								showToast("支付失败!");
								Intent i = new Intent();
								// Order type "4" goes to the group cashier desk with "tt" set to
								// "0"; other types go to the regular cashier desk; both receive
								// the order id.
								if(getOrderType().equals("4")){
									i.setClass(WXPayEntryActivity.this, GroupNewYLX_CashierDesk.class);
									i.putExtra("tt", "0");
								}else{
									i.setClass(WXPayEntryActivity.this, YLX_CashierDesk.class);
								}
								i.putExtra("orderId", getOrderId());
								startActivity(i);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				});
			}else if(String.valueOf(resp.errCode).equals("-1")){
				showToast("支付失败");
				Intent i = new Intent();
				if(getOrderType().equals("4")){
					i.setClass(WXPayEntryActivity.this, GroupNewYLX_CashierDesk.class);
					i.putExtra("tt", "0");
				}else{
					i.setClass(WXPayEntryActivity.this, YLX_CashierDesk.class);
				}
				i.putExtra("orderId", getOrderId());
				i.putExtra("orderId", getOrderId());
				startActivity(i);
				finish();
			}else{
				//支付取消
				showToast("支付取消");
				// Any code other than 0 and -1 is handled as a cancel, with the same cashier-desk
				// routing as a failure.
				Intent i = new Intent();
				if(getOrderType().equals("4")){
					i.setClass(WXPayEntryActivity.this, GroupNewYLX_CashierDesk.class);
					i.putExtra("tt", "0");
				}else{
					i.setClass(WXPayEntryActivity.this, YLX_CashierDesk.class);
				}
				i.putExtra("orderId", getOrderId());
				startActivity(i);
				finish();
			}
			disProgressDialog();
		}
	}

	/**
	 * Log tag for the errCode trace written at the start of onResp.
	 */
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	@Override
	public void OnViewClick(View v) {
		
	}
}
