/* Stand-in for the ShareSDK WechatMoments platform: share to WeChat Moments (see the Platform stand-in). */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	/** 朋友圈分享参数 */
	public static class ShareParams extends Platform.ShareParams {
	}
}
