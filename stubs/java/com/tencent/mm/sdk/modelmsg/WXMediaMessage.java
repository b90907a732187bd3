/* Stand-in for the WeChat SDK WXMediaMessage class: a message to share (title, description, thumbnail, web page). */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

	public String title;

	public String description;

	private Bitmap thumb;

	private WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public void setThumbImage(Bitmap thumb) {
		// Only kept, whereas WeChat's SDK compresses it into thumbData.
		this.thumb = thumb;
	}
}
