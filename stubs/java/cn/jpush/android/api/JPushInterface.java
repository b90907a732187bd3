/* Stand-in for the JPush JPushInterface class. The intent actions and the extra keep the names that the
 * manifest's MyReceiver filter uses, so a test opens a notification by sending that broadcast.
 * setAliasAndTags records the alias and tags it is given (a null one is left as it was) and answers the
 * callback with code 0, posted on the main looper.
 * Test hooks: getAliasForTest(), getTagsForTest(), resetForTest(). */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";

	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	/** 推送附带的 JSON */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static String alias;

	private static Set<String> tags;

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Does nothing here; the real JPush init starts the push service and registers the device.
	 */
	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * Always answers code 0 without any server, whereas the real call reports the server's result,
	 * which can be an error code.
	 */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		synchronized (JPushInterface.class) {
			if (alias != null) {
				JPushInterface.alias = alias;
			}
			if (tags != null) {
				JPushInterface.tags = new LinkedHashSet<String>(tags);
			}
		}
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}

	/** 测试用：最后设置的别名 */
	public static synchronized String getAliasForTest() {
		return alias;
	}

	/** 测试用：最后设置的标签 */
	public static synchronized Set<String> getTagsForTest() {
		return tags;
	}

	/** 测试用：清除记录的别名和标签 */
	public static synchronized void resetForTest() {
		alias = null;
		tags = null;
	}
}
