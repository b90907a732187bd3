/* Stand-in for the ShareSDK entry class: initSDK and getPlatform by name (QQ, Wechat, WechatMoments).
 * Each call gives a new Platform object; platforms of one name share one PlatformDb, so the user that an
 * authorisation filled in is read back through any of them. An unknown or null name gives null. */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	/**
	 * Does nothing, whereas ShareSDK's initSDK sets up the SDK and its platforms.
	 */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return getPlatform(null, name);
	}

	public static Platform getPlatform(Context context, String name) {
		if (QQ.NAME.equals(name)) {
			return new QQ(context);
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(context);
		}
		return null;
	}
}
