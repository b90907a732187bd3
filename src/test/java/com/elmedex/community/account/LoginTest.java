/*
 * Checks password login. The login screen is reached from the me tab while no user is stored. It
 * must send the password in transformed form and store the user, community, tag and level from the
 * answer, after which the cart and me tabs open. The second test checks which refusals happen on
 * the phone and which come from the server.
 */
package com.elmedex.community.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AccountCase {

	/** Me tab while logged out → dialog → login with phone and password → Main, where cart and me open. */
	@Test
	public void loginFromMeTabThenCartAndMeOpen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_btn5).performClick();
		assertEquals("您尚未登录，请登录！", dialogMsg());
		// In this dialog, the negative button is the one that opens the login screen.
		dialogClick(R.id.alert_dialog_neg);
		LoginActivity login = next(main, LoginActivity.class);

		type(login, R.id.et_id, "13800138000");
		type(login, R.id.et_password, "123456");
		assertEquals("登录成功", toastAfter(login, R.id.login));
		MainActivity after = next(login, MainActivity.class);
		assertEquals(MD5_123456, sent("/app/user/login.action").get(0).p("passWord"));
		assertEquals("1001", prefs().readUserId());
		assertEquals("2001", prefs().readCommunityId());
		// The tag is stored as JSON array text.
		assertEquals("[\"c2001\"]", prefs().readUserTag());
		// the level name stays a name, the level number goes to its own key
		assertEquals("铜牌会员", prefs().readUserLevelName());
		assertEquals("15", prefs().readUserLevel());

		after.findViewById(R.id.main_btn4).performClick();
		assertEquals(View.VISIBLE, after.findViewById(R.id.main_fl4).getVisibility());
		after.findViewById(R.id.main_btn5).performClick();
		assertEquals(View.VISIBLE, after.findViewById(R.id.main_fl5).getVisibility());
	}

	/** Bad phone, bad password format and offline are refused on the phone; a wrong password by the server. */
	@Test
	public void refusals() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_id, "1380013800");
		type(login, R.id.et_password, "123456");
		// Ten digits fail the phone check before anything is sent.
		assertEquals("手机号格式错误!", toastAfter(login, R.id.login));

		type(login, R.id.et_id, "13800138000");
		type(login, R.id.et_password, "12345");
		assertEquals("请输入6-20位数字或字母！", toastAfter(login, R.id.login));

		type(login, R.id.et_password, "654321");
		// A well-formed password that does not match is sent to the server and refused there.
		assertEquals("密码错误", toastAfter(login, R.id.login));
		assertEquals("0", prefs().readUserId());
		assertNull(shadowOf(login).getNextStartedActivity());

		offline(login);
		type(login, R.id.et_password, "123456");
		assertEquals("您的网络不可用！", toastAfter(login, R.id.login));
		// There is still only one request: the offline check runs before sending, so only the
		// wrong-password attempt reached the server.
		assertEquals(1, sent("/app/user/login.action").size());
	}
}
