/*
 * Checks the personal data screen opened from the me tab's avatar. It shows the server's user, and
 * it saves a new nickname that the me tab then shows too. Logging out clears the stored user and
 * sends the app to its home screen. The second test has the splash screen log out a stored user
 * that StubServer no longer has.
 */
package com.elmedex.community.account;

import static org.junit.Assert.assertEquals;

import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWMyPersonalData;
import com.elmedex.community.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

public class PersonalDataTest extends AccountCase {

	/** Me tab → avatar → personal data: see it, change the nickname, log out; the me tab then asks to log in. */
	@Test
	public void seeEditAndLogOut() throws Exception {
		loginAs("1001", "2001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_btn5).performClick();
		waitUntil(() -> text(main, R.id.me_tv_name).equals("小王"));
		// the tab asks twice (its view, then the "shit" broadcast): both old names come in before the change
		waitUntil(() -> sent("/app/user/getUserInfo.action").size() == 2);
		waitForRequests();
		main.findViewById(R.id.touxiang_layout).performClick();
		SYWMyPersonalData data = next(main, SYWMyPersonalData.class);
		assertEquals("个人资料", title(data));
		waitUntil(() -> text(data, R.id.sa_personal_nickname).equals("小王"));
		assertEquals("13800138000", text(data, R.id.sa_personal_mobile));
		assertEquals("阳光小区", text(data, R.id.sa_personal_community));
		assertEquals("铜牌会员", text(data, R.id.sa_personal_level));

		type(data, R.id.sa_personal_nickname, "王先生");
		assertEquals("修改成功", toastAfter(data, R.id.title_right_text));
		assertEquals("王先生", sent("/app/user/updateUserInfo.action").get(0).p("nickname"));
		// The me tab in the first activity picks up the new name as well.
		waitUntil(() -> text(main, R.id.me_tv_name).equals("王先生"));

		data.findViewById(R.id.sa_personal_quit).performClick();
		assertEquals("确定退出登录吗？", dialogMsg());
		// Here the positive button confirms the logout.
		dialogClick(R.id.alert_dialog_pos);
		MainActivity home = next(data, MainActivity.class);
		assertEquals("index", home.getIntent().getStringExtra("flag"));
		assertEquals("1001", sent("/app/user/quit.action").get(0).p("user"));
		assertEquals("0", prefs().readUserId());
		// Clicking the same me tab again now shows the login prompt, because the stored id is back
		// to 0.
		main.findViewById(R.id.main_btn5).performClick();
		assertEquals("您尚未登录，请登录！", dialogMsg());
	}

	/** The start's session check logs out a stored user that the server no longer knows. */
	@Test
	public void splashLogsOutUnknownUser() {
		loginAs("1001", "2001");
		// The server forgets the user while the app still stores its id.
		StubServer.state().users.remove(StubServer.state().user("1001"));
		prefs().saveIsShowWelcome("2");
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitUntil(() -> !sent("/app/user/isLogin.action").isEmpty());
		waitUntil(() -> prefs().readUserId().equals("0"));
		// The session check carries the stored user's id.
		assertEquals("1001", sent("/app/user/isLogin.action").get(0).p("user"));
	}
}
