/* Stand-in for the ShareSDK Platform class: a sign-in and share platform (QQ, WeChat, WeChat Moments).
 * showUser() acts as if the user authorised it: the platform's PlatformDb gets a user id and name and the
 * listener's onComplete gets them in its res map (keys userId, userName, userIcon). share() reports onComplete
 * to the listener. Callbacks are posted on the main looper, after the call returns.
 * Test hook: setUserForTest(platformName, userId, userName) sets the user a platform hands back; without it
 * the user is derived from the platform name (e.g. QQ: "qq-openid" / "QQ用户"). */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;

public abstract class Platform {

	/** 分享类型：网页 */
	public static final int SHARE_WEBPAGE = 4;

	/** 回调的动作：获取用户资料 */
	public static final int ACTION_USER_INFOR = 8;

	/** 回调的动作：分享 */
	public static final int ACTION_SHARE = 9;

	/** 每个平台名一份用户资料 */
	private static final HashMap<String, PlatformDb> DBS = new HashMap<String, PlatformDb>();

	/** 测试设置的用户：平台名 -> {userId, userName} */
	private static final HashMap<String, String[]> TEST_USERS = new HashMap<String, String[]>();

	private PlatformActionListener listener;

	public Platform(Context context) {
	}

	public abstract String getName();

	public PlatformDb getDb() {
		synchronized (DBS) {
			PlatformDb db = DBS.get(getName());
			if (db == null) {
				db = new PlatformDb();
				DBS.put(getName(), db);
			}
			return db;
		}
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** 客户端已安装 */
	public boolean isClientValid() {
		// Always true, whereas ShareSDK checks whether the platform's app is installed.
		return true;
	}

	/** 获取用户资料（未授权时先授权） */
	public void showUser(String account) {
		// No authorisation screen is shown and the user is filled in at once, whereas ShareSDK
		// waits for the user to authorise in the platform's app or page.
		report(ACTION_USER_INFOR, fillUser());
	}

	/** 分享：回调 onComplete */
	public void share(ShareParams params) {
		// The params are ignored and only onComplete is reported, whereas ShareSDK can also report
		// onError or onCancel.
		report(ACTION_SHARE, new HashMap<String, Object>());
	}

	/** 测试用：设置平台交回的用户 id 和昵称；userId 为 null 时恢复默认 */
	public static void setUserForTest(String platformName, String userId, String userName) {
		synchronized (TEST_USERS) {
			if (userId == null) {
				TEST_USERS.remove(platformName);
			} else {
				TEST_USERS.put(platformName, new String[] { userId, userName });
			}
		}
	}

	private HashMap<String, Object> fillUser() {
		String name = getName();
		String[] user;
		synchronized (TEST_USERS) {
			user = TEST_USERS.get(name);
		}
		if (user == null) {
			user = new String[] { name.toLowerCase(Locale.US) + "-openid", name + "用户" };
		}
		getDb().putUser(user[0], user[1], "");
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("userId", user[0]);
		res.put("userName", user[1]);
		res.put("userIcon", "");
		return res;
	}

	private void report(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onComplete(Platform.this, action, res);
			}
		});
	}

	/** 分享参数 */
	public static class ShareParams {

		private String title;

		private String titleUrl;

		private String text;

		private String imageUrl;

		private String url;

		private String site;

		private String siteUrl;

		private int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
