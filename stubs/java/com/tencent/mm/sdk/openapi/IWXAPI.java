/* Stand-in for the WeChat SDK IWXAPI interface: the app's handle on the WeChat client (made by WXAPIFactory). */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	public boolean registerApp(String appId);

	public int getWXAppSupportAPI();

	public boolean sendReq(BaseReq req);

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
