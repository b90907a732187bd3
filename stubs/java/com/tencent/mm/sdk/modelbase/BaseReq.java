/* Stand-in for the WeChat SDK BaseReq class: a request the app sends to WeChat through IWXAPI.sendReq. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;
}
