/* Stand-in for the WeChat SDK WXWebpageObject class: a web page to share (its URL). */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

	public String webpageUrl;
}
