package com.elmedex.community.account;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.elmedex.community.ServerCase;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseSharePreference;

import cn.sharesdk.framework.Platform;

import java.util.List;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Helpers for the account tests: typing, clicking, toasts, dialogs, the stored user. */
public abstract class AccountCase extends ServerCase {

	static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";
	static final String MD5_ABC123 = "e99a18c428cb38d5f260853678922e03";
	static final String MD5_ABC12345 = "d6b0ab7f1c8ab8f514db9a6d85de160a";

	@After
	public void defaultSignInUsers() {
		Platform.setUserForTest("QQ", null, null);
		Platform.setUserForTest("Wechat", null, null);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String title(Activity a) {
		return text(a, R.id.title_name_text);
	}

	/** Clicks the view and returns the next toast, shown at once or when the answer arrives. */
	static String toastAfter(Activity a, int id) {
		int shown = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The message of the app's AlertDialog on screen. */
	static String dialogMsg() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_msg)).getText().toString();
	}

	/** Clicks a button (alert_dialog_pos / alert_dialog_neg) of the app's AlertDialog. */
	static void dialogClick(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	static BaseSharePreference prefs() {
		return mApplication.getInstance().getBaseSharePreference();
	}

	static List<StubServer.Req> sent(String path) {
		return StubServer.requests(path);
	}
}
