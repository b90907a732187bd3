/* Stand-in for the WeChat SDK PayReq class: a WeChat payment request, filled from the order the server prepared
 * and sent with IWXAPI.sendReq. The stand-in WeChat answers it unpaid unless a test set it paid
 * (WXAPIFactory.setPaidForTest). */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;

	public String partnerId;

	public String prepayId;

	public String nonceStr;

	public String timeStamp;

	public String packageValue;

	public String sign;
}
