/*
 * Checks changing the bound phone. The personal data screen opens the binding screen, and a code
 * issued by StubServer confirms the new phone. The change must then reach the server, the stored
 * preferences and the data screen. The second test checks that bad input sends no update.
 */
package com.elmedex.community.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWBindingPhone;
import com.elmedex.community.activity.SYWMyPersonalData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.AccountRoutes;
import stubserver.StubServer;

public class BindingPhoneTest extends AccountCase {

	/** Personal data → change the bound phone with an SMS code → the data shows the new phone. */
	@Test
	public void changePhoneFromPersonalData() {
		loginAs("1001", "2001");
		ActivityController<SYWMyPersonalData> data = Robolectric.buildActivity(SYWMyPersonalData.class).setup();
		// The data screen fills in asynchronously, so its phone text is polled rather than read
		// once.
		waitUntil(() -> text(data.get(), R.id.sa_personal_mobile).equals("13800138000"));
		data.get().findViewById(R.id.sa_personal_mobile_layout).performClick();
		SYWBindingPhone bind = next(data.get(), SYWBindingPhone.class);
		assertEquals("更换绑定手机", title(bind));

		type(bind, R.id.the_new_phonenumber, "13900139000");
		assertEquals("验证码已发送", toastAfter(bind, R.id.get_code));
		assertEquals("4", sent("/app/mobile/sendSms.action").get(0).p("smsType"));
		// sentCode reads the code StubServer issued for that phone, so it must come after the send
		// above.
		type(bind, R.id.the_code, AccountRoutes.sentCode("13900139000"));
		bind.findViewById(R.id.sure_change).performClick();
		// Two waits: first for the update to reach the server, then for the app to store the new
		// phone once the answer is handled.
		waitUntil(() -> !sent("/app/user/updateMobile.action").isEmpty());
		waitUntil(() -> "13900139000".equals(prefs().readUserPhone()));
		assertEquals("绑定成功", dialogMsg());
		dialogClick(R.id.alert_dialog_neg);
		assertTrue(bind.isFinishing());
		assertEquals("13900139000", StubServer.state().user("1001").userTel);

		// Pausing and resuming makes the data screen read the user again, so it shows the new
		// phone.
		data.pause().resume();
		waitUntil(() -> text(data.get(), R.id.sa_personal_mobile).equals("13900139000"));
	}

	/** An empty phone, a phone already registered and a bad code are refused. */
	@Test
	public void refusals() {
		loginAs("1001", "2001");
		SYWBindingPhone bind = Robolectric.buildActivity(SYWBindingPhone.class).setup().get();
		assertEquals("手机号不能为空! ", toastAfter(bind, R.id.get_code));
		type(bind, R.id.the_new_phonenumber, "13800138001");
		assertEquals("获取验证码失败!", toastAfter(bind, R.id.get_code));
		type(bind, R.id.the_code, "12");
		// A two-character code fails the local format check, so no update request is sent.
		assertEquals("验证码格式错误!", toastAfter(bind, R.id.sure_change));
		assertEquals(0, sent("/app/user/updateMobile.action").size());
		assertEquals("13800138000", StubServer.state().user("1001").userTel);
	}
}
