/*
 * Checks registration from the login screen. A new phone gets a code, and the user reads the
 * agreement, accepts it and registers. The register screen then returns result 10, and the login
 * screen logs the new user in. The second test walks through each refusal in the order the screen
 * checks them, ending with the server's refusal and the network's.
 */
package com.elmedex.community.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elmedex.community.activity.AgreementActivity;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.AccountRoutes;
import stubserver.StubServer;

public class RegisterTest extends AccountCase {

	/** Register from the login screen with an SMS code, read the agreement, then the automatic login. */
	@Test
	public void registerWithSmsCodeThenLogsIn() {
		// A stored community is required; without one, registration is refused on the phone, as
		// the second test shows.
		prefs().saveCommunityId("2001");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_zhuce).performClick();
		RegisterActivity reg = next(login, RegisterActivity.class);
		assertEquals("注    册", title(reg));

		reg.findViewById(R.id.tv_agreement).performClick();
		AgreementActivity agreement = next(reg, AgreementActivity.class);
		assertEquals("用户协议", title(agreement));
		assertEquals("http://app2.community.example/html/agreement.html", agreement.getIntent().getStringExtra("link"));

		type(reg, R.id.register_phonenum, "13900139002");
		assertEquals("验证码已发送", toastAfter(reg, R.id.regist_time));
		// The send button stays disabled after a code has been sent.
		assertFalse(reg.findViewById(R.id.regist_time).isEnabled());
		assertEquals("3", sent("/app/mobile/sendSms.action").get(0).p("registeType"));
		type(reg, R.id.regist_sms_et, AccountRoutes.sentCode("13900139002"));
		type(reg, R.id.regist_et_pwd1, "abc123");
		reg.findViewById(R.id.register_agree).performClick();
		assertEquals("注册成功", toastAfter(reg, R.id.regist_btn));
		assertEquals(MD5_ABC123, sent("/app/user/registe.action").get(0).p("passWord"));
		advance(1000);
		assertEquals(10, shadowOf(reg).getResultCode());

		// The register screen was built by hand, so its result is passed to the login screen
		// directly, which then logs in.
		shadowOf(login).receiveResult(reg.getIntent(), 10, shadowOf(reg).getResultIntent());
		advance(1000);
		next(login, MainActivity.class);
		assertEquals(StubServer.state().userByTel("13900139002").user, prefs().readUserId());
		assertEquals("2001", prefs().readCommunityId());
	}

	/** The checks before sending: phone, code, password, agreement, community, network; a wrong code on the server. */
	@Test
	public void refusals() {
		// Built directly with its two extras, without going through the login screen.
		Intent intent = new Intent().putExtra("isBoo", false).putExtra("registeType", "3");
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		type(reg, R.id.register_phonenum, "2390013900");
		// Ten digits starting with 2 fail the phone format check.
		assertEquals("手机号格式错误!", toastAfter(reg, R.id.regist_time));
		type(reg, R.id.register_phonenum, "13800138000");
		// A phone that is already registered is refused by the server.
		assertEquals("该手机号已注册", toastAfter(reg, R.id.regist_time));

		type(reg, R.id.register_phonenum, "13900139003");
		assertEquals("验证码格式错误!", toastAfter(reg, R.id.regist_btn));
		type(reg, R.id.regist_sms_et, "123456");
		type(reg, R.id.regist_et_pwd1, "abc");
		assertEquals("请输入6-20位数字或字母！", toastAfter(reg, R.id.regist_btn));
		type(reg, R.id.regist_et_pwd1, "abc123");
		assertEquals("您没有同意用户协议！", toastAfter(reg, R.id.regist_btn));
		reg.findViewById(R.id.register_agree).performClick();
		// The phone, code, password and agreement now pass, so the missing community is what stops
		// registration, before any request is sent.
		assertEquals("没有获得社区信息,请重新选择社区再注册", toastAfter(reg, R.id.regist_btn));
		assertEquals(0, sent("/app/user/registe.action").size());

		// With a community stored, the next attempt reaches the server.
		prefs().saveCommunityId("2001");
		// no code was sent to this phone
		type(reg, R.id.regist_sms_et, "111111");
		assertEquals("验证码错误", toastAfter(reg, R.id.regist_btn));
		assertEquals(null, StubServer.state().userByTel("13900139003"));

		offline(reg);
		assertEquals("您的网络不可用！", toastAfter(reg, R.id.regist_btn));
		// There is still only one request, because offline is caught before sending.
		assertEquals(1, sent("/app/user/registe.action").size());
	}
}
