/*
 * Checks the forgotten-password flow. A code sent to a registered phone, together with a new
 * password, resets the account on StubServer. The app then logs in with the new password and
 * stores the user, and afterwards the old password is rejected. The second test covers an
 * unregistered phone and missing or wrong codes.
 */
package com.elmedex.community.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.elmedex.community.activity.ForgetSecretActivity;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.AccountRoutes;

public class ForgetPasswordTest extends AccountCase {

	/** SMS code and a new password, then the automatic login; the old password no longer works. */
	@Test
	public void resetPasswordThenLoggedInWithIt() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.reset_password).performClick();
		ForgetSecretActivity forget = next(login, ForgetSecretActivity.class);
		assertEquals("忘记密码", title(forget));

		type(forget, R.id.forget_phonenum, "13800138000");
		assertEquals("验证码已发送", toastAfter(forget, R.id.forget_time));
		// This screen asks for smsType 3, while the binding screen uses 4.
		assertEquals("3", sent("/app/mobile/sendSms.action").get(0).p("smsType"));
		type(forget, R.id.forget_sms_et, AccountRoutes.sentCode("13800138000"));
		type(forget, R.id.forget_et_pwd1, "abc12345");
		assertEquals("密码修改成功", toastAfter(forget, R.id.alter_btn));
		assertEquals(MD5_ABC12345, sent("/app/user/resetPassword.action").get(0).p("passWord"));
		// The automatic login follows the reset and sends the same password value.
		next(forget, MainActivity.class);
		assertEquals(MD5_ABC12345, sent("/app/user/login.action").get(0).p("passWord"));
		assertEquals("1001", prefs().readUserId());
		assertEquals("铜牌会员", prefs().readUserLevelName());
		assertEquals("15", prefs().readUserLevel());

		// The tests read a user id of 0 as logged out, so the new login screen starts with nobody
		// logged in.
		prefs().saveUserId("0");
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(again, R.id.et_id, "13800138000");
		type(again, R.id.et_password, "123456");
		// The server refuses the old password, which shows that the reset replaced it there.
		assertEquals("密码错误", toastAfter(again, R.id.login));
		assertEquals("0", prefs().readUserId());
	}

	/** An unknown phone gets no code; a missing or wrong code is refused and nobody is logged in. */
	@Test
	public void refusals() {
		ForgetSecretActivity forget = Robolectric.buildActivity(ForgetSecretActivity.class).setup().get();
		type(forget, R.id.forget_phonenum, "13900139004");
		assertEquals("该手机号未注册", toastAfter(forget, R.id.forget_time));

		type(forget, R.id.forget_phonenum, "13800138001");
		type(forget, R.id.forget_et_pwd1, "abc12345");
		assertEquals("验证码格式错误!", toastAfter(forget, R.id.alter_btn));
		// A well-formed code that was never issued passes the local check but is refused by the
		// server.
		type(forget, R.id.forget_sms_et, "111111");
		assertEquals("验证码错误", toastAfter(forget, R.id.alter_btn));
		assertEquals(0, sent("/app/user/login.action").size());
		assertNull(shadowOf(forget).getNextStartedActivity());
	}
}
