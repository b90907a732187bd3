/*
 * Sends a request that adds one unit of a goods item to the shopping cart and shows the server's
 * reply message as a toast. A progress dialog is shown first. If the network is down, a toast is
 * shown and the dialog closes at once. Otherwise the form fields are posted to the cart endpoint,
 * and the handler's onFinish closes the dialog. Every path therefore hides the dialog it opened.
 */
package com.elmedex.community.util;

import android.content.Context;
import android.widget.Toast;

import com.elmedex.community.app.mApplication;
import com.elmedex.community.view.CustomProgress;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类名称：AddCartSingle   
 * 类描述：单件商品加入购物车  
 */
public class AddCartSingle {
    
	public static void addCart_single(final Context mContext ,String activityId,String shopId,String goodsId,String goodsType){
		CustomProgress.show(mContext, "加载中...", true, null);
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "您的网络不可用！", 0).show();
			CustomProgress.hideProgress();

		} else {

			RequestParams params = new RequestParams();
			
			params.put("reqCode", "0301");
			params.put("device", SystemUtil.getIMEI(mContext));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("shop", shopId);
			params.put("goodsId", goodsId);
			params.put("goodsNum", "1");
			// extInfo is sent empty for every goodsType except "1". For "1" the field is left out.
			if (!"1".equals(goodsType)) {
				params.put("extInfo", "");
			}
			// An activityId of "0" is treated as no activity, so the field is sent only for other
			// values.
			if (!"0".equals(activityId)) {
				params.put("activityId", activityId);
			}
			params.put("user",mApplication.getInstance().getBaseSharePreference().readUserId());

			AsyncHttpUtil.post("http://app.example/app/cart/addCart.action", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int arg0, String arg1) {
							super.onSuccess(arg0, arg1);
							try {

								JSONObject result = new JSONObject(arg1);
								
								result.getString("repMsg");
								
								// A reply that is not JSON or has no repMsg throws JSONException.
								// That exception is only printed, so no toast appears.
								Toast.makeText(mContext, result.getString("repMsg"), 0).show();
								


							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);

						}
						
						@Override
						public void onFinish() {
							super.onFinish();
							// onFinish runs after both success and failure, so the dialog closes
							// whatever the outcome.
							CustomProgress.hideProgress();
						}
						
				});
		}
	}
}
