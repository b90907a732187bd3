/* Stand-in for the WeChat SDK WXAPIFactory class and the WeChat client behind IWXAPI.
 * The client counts as installed (getWXAppSupportAPI gives a level that supports Moments).
 * Message shares (SendMessageToWX.Req) are accepted and answer nothing.
 * Payment is a BILLING stand-in: sendReq(PayReq) starts the app's wxapi.WXPayEntryActivity (posted on the main
 * looper) with extras that handleIntent turns into a pay answer (getType() 5). That answer is
 * ERR_USER_CANCEL (not paid) unless a test's own call setPaidForTest(true) made it ERR_OK; nothing else pays.
 * Test hooks: setPaidForTest(boolean), getLastReqForTest() (the last request given to sendReq). */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static boolean paidForTest = false;

	private static BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXClient(context);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXClient(context);
	}

	/** 测试用：true 时微信支付回答已支付，false（默认）时回答用户取消 */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/** 测试用：最后一次 sendReq 收到的请求 */
	public static BaseReq getLastReqForTest() {
		return lastReq;
	}

	/** 微信客户端 */
	private static class WXClient implements IWXAPI {

		/** 支持朋友圈的版本 */
		private static final int SUPPORT_API = 570425345;

		/** 支付回答的类型 */
		private static final int TYPE_PAY = 5;

		private static final String EXTRA_TYPE = "stub.wxapi.type";

		private static final String EXTRA_ERR_CODE = "stub.wxapi.errCode";

		private static final String EXTRA_TRANSACTION = "stub.wxapi.transaction";

		private final Context context;

		WXClient(Context context) {
			this.context = context;
		}

		/**
		 * Always true and ignores the app id, whereas the WeChat SDK's answer depends on the
		 * installed client.
		 */
		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		/**
		 * A fixed level, whereas the WeChat SDK reads it from the installed client and gives 0
		 * when there is none.
		 */
		@Override
		public int getWXAppSupportAPI() {
			return SUPPORT_API;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			lastReq = req;
			if (!(req instanceof PayReq)) {
				return true;
			}
			if (context == null) {
				return false;
			}
			// 支付结果交给 wxapi.WXPayEntryActivity
			final Intent intent = new Intent();
			intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
			intent.putExtra(EXTRA_TYPE, TYPE_PAY);
			intent.putExtra(EXTRA_ERR_CODE, paidForTest ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
			intent.putExtra(EXTRA_TRANSACTION, req.transaction);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					context.startActivity(intent);
				}
			});
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			Resp resp = new Resp(intent.getIntExtra(EXTRA_TYPE, 0));
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}

	/** 微信交回的结果 */
	private static class Resp extends BaseResp {

		private final int type;

		Resp(int type) {
			this.type = type;
		}

		@Override
		public int getType() {
			return type;
		}
	}
}
