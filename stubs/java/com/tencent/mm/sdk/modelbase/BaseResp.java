/* Stand-in for the WeChat SDK BaseResp class: the answer WeChat gives back, read by an
 * IWXAPIEventHandler's onResp (errCode, and getType(): 5 is a payment answer). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/** 结果码 */
	public interface ErrCode {

		int ERR_OK = 0;

		int ERR_USER_CANCEL = -2;

		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;

	public String transaction;

	public abstract int getType();
}
