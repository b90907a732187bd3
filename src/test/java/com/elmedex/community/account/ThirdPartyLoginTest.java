/*
 * Checks QQ and WeChat sign-in through test users set on ShareSDK's Platform. An account the
 * server already knows logs straight in. An unknown WeChat account must first bind a phone through
 * the register screen in its binding mode, which returns result 20 and has the login screen log in
 * with that phone. After that, the same WeChat account logs in directly.
 */
package com.elmedex.community.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.RegisterActivity;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.AccountRoutes;
import stubserver.StubServer;

public class ThirdPartyLoginTest extends AccountCase {

	/** A QQ account already bound to a user logs straight in. */
	@Test
	public void knownQqAccountGoesToMain() {
		// The arguments are platform name, open id and nickname; the sign-in button returns this
		// account.
		Platform.setUserForTest("QQ", "qq-1001", "小王QQ");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("登录成功", toastAfter(login, R.id.login_qq));
		next(login, MainActivity.class);
		StubServer.Req req = sent("/app/user/thirdPartyLogin.action").get(0);
		assertEquals("qq-1001", req.p("openId"));
		// loginType is 2 for QQ, and 1 for WeChat in the test below.
		assertEquals("2", req.p("loginType"));
		assertEquals("1001", prefs().readUserId());
		assertEquals("铜牌会员", prefs().readUserLevelName());
	}

	/** A first WeChat sign-in binds a phone (SMS code, password), then logs in with that phone. */
	@Test
	public void firstWechatSignInBindsPhoneThenLogsIn() {
		Platform.setUserForTest("Wechat", "wx-new", "微信用户");
		prefs().saveCommunityId("2002");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("首次登录请完善手机号码信息!", toastAfter(login, R.id.wx));
		RegisterActivity bind = next(login, RegisterActivity.class);
		// The register screen opens in binding mode, as its title and button text show.
		assertEquals("绑定手机", title(bind));
		assertEquals("确认绑定", text(bind, R.id.regist_btn));

		type(bind, R.id.register_phonenum, "13900139001");
		assertEquals("验证码已发送", toastAfter(bind, R.id.regist_time));
		type(bind, R.id.regist_sms_et, AccountRoutes.sentCode("13900139001"));
		type(bind, R.id.regist_et_pwd1, "abc123");
		bind.findViewById(R.id.register_agree).performClick();
		assertEquals("绑定成功", toastAfter(bind, R.id.regist_btn));
		StubServer.Req req = sent("/app/user/thirdPartyRegiste.action").get(0);
		assertEquals("wx-new", req.p("openId"));
		assertEquals("1", req.p("loginType"));
		// The nickname comes from the platform account, not from a field on the screen.
		assertEquals("微信用户", req.p("nickname"));
		assertEquals(MD5_ABC123, req.p("passWord"));
		assertEquals(20, shadowOf(bind).getResultCode());

		// As in registration, the result is delivered to the login screen by hand, and the login
		// screen then logs in with the bound phone.
		shadowOf(login).receiveResult(bind.getIntent(), 20, shadowOf(bind).getResultIntent());
		advance(1000);
		next(login, MainActivity.class);
		String user = StubServer.state().userByTel("13900139001").user;
		assertEquals(user, prefs().readUserId());
		assertEquals("2002", prefs().readCommunityId());
		assertEquals("13900139001", sent("/app/user/login.action").get(0).p("userTel"));

		// the account is now bound: the next WeChat sign-in logs straight in
		prefs().saveUserId("0");
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("登录成功", toastAfter(again, R.id.login_weixin));
		next(again, MainActivity.class);
		assertEquals(user, prefs().readUserId());
		// Rules out a match where both values are the logged-out id.
		assertFalse(user.equals("0"));
	}
}
