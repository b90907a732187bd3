/* Stand-in for the ShareSDK OnekeyShare class (the share panel). show() acts as if the user picked
 * WeChat Moments: the content is shared there and the completion goes to the callback the code set. */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

	private final Platform.ShareParams params = new Platform.ShareParams();

	private String comment;

	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		params.setSite(site);
	}

	public void setSiteUrl(String siteUrl) {
		params.setSiteUrl(siteUrl);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		params.setShareType(Platform.SHARE_WEBPAGE);
		Platform platform = new WechatMoments(context);
		platform.setPlatformActionListener(callback);
		platform.share(params);
	}
}
