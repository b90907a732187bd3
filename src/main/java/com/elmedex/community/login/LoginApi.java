/*
 * Drives a ShareSDK login: login registers this object as the platform listener and requests the
 * user's data. onComplete copies name and icon from the platform's stored data, then posts to the
 * main thread to call the listener. The platform name and the listener must be set before login,
 * and the listener is read only when the posted task runs.
 */
package com.elmedex.community.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * 第三方登录：授权指定平台并取得用户资料，然后在主线程回调 OnLoginListener.onLogin。
 * onLogin 返回 false（该用户尚未注册）时再回调 onRegister，交给它平台的用户资料。
 * 取消或出错时不回调。
 *
 */
public class LoginApi implements PlatformActionListener {

	private String platform;
	private OnLoginListener loginListener;
	/**
	 * Created with the main looper, so posted tasks run on the UI thread no matter which thread
	 * the callbacks arrive on.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOnLoginListener(OnLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void login(Context context) {
		// With no platform name or no matching platform the call returns silently and no callback
		// follows.
		if (platform == null) {
			return;
		}
		Platform plat = ShareSDK.getPlatform(context, platform);
		if (plat == null) {
			return;
		}
		// Registered before showUser so that the completion reaches onComplete here.
		plat.setPlatformActionListener(this);
		// 取用户资料，未授权时先授权
		plat.showUser(null);
	}

	@Override
	public void onComplete(final Platform plat, int action, final HashMap<String, Object> res) {
		PlatformDb db = plat.getDb();
		// Built on the callback thread before posting, so the Runnable holds a ready object.
		final UserInfo info = new UserInfo();
		info.setUserName(db.getUserName());
		info.setUserIcon(db.getUserIcon());
		// 回到主线程通知登录结果
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (loginListener == null) {
					return;
				}
				if (!loginListener.onLogin(plat.getName(), res)) {
					loginListener.onRegister(info);
				}
			}
		});
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
	}

	@Override
	public void onCancel(Platform plat, int action) {
	}
}
