/*
 * Answers the account routes from the shared in-memory Store and sends no SMS: sendSms only
 * records a random six-digit code, which useCode later checks and consumes and sentCode reads
 * back. Each handler runs its checks in a fixed order and returns the first failing code.
 */
package stubserver;

import java.util.Map;
import java.util.Random;

/**
 * Stand-in backend server routes for the account jobs: log in, sign-in, register, passwords, phone, personal data.
 * Passwords are kept as the app sends them (32-char MD5, compared without case). An SMS code is
 * "sent" by recording it in the store; a test reads it with {@link #sentCode(String)}.
 * The user's data (getUserInfo) is answered by MeRoutes, the session check (isLogin) by StartRoutes.
 */
public class AccountRoutes {

	private static final Random RANDOM = new Random();

	static void register(StubServer s) {
		// 登录 (https://app2.example and app.example)
		s.route("/app/user/login.action", r -> {
			Store.User u = s.store().userByTel(r.p("userTel"));
			if (u == null) {
				return StubServer.fail("01", "该手机号未注册");
			}
			if (!u.passWord.equalsIgnoreCase(r.p("passWord"))) {
				return StubServer.fail("02", "密码错误");
			}
			return loginAnswer(u, "登录成功");
		});

		// 第三方登录: loginType "2" QQ, "1" WeChat; an account not yet bound is refused
		s.route("/app/user/thirdPartyLogin.action", r -> {
			Store st = s.store();
			Store.ThirdParty tp = binding(st, r.p("openId"), r.p("loginType"));
			Store.User u = tp == null ? null : st.user(tp.user);
			if (u == null) {
				return StubServer.fail("01", "该账号未绑定手机");
			}
			return loginAnswer(u, "登录成功");
		});

		// 发送验证码: smsType "1" register/bind, "3" forgotten password (phone must be registered),
		// "4" change phone (phone must be free); plain registration (registeType "3") needs a free phone
		s.route("/app/mobile/sendSms.action", r -> {
			Store st = s.store();
			String tel = r.p("userTel");
			String type = r.p("smsType");
			boolean known = st.userByTel(tel) != null;
			if (!tel.matches("1\\d{10}")) {
				return StubServer.fail("01", "手机号格式错误");
			}
			if (!type.equals("1") && !type.equals("3") && !type.equals("4")) {
				return StubServer.fail("04", "验证码类型错误");
			}
			if (type.equals("3") && !known) {
				return StubServer.fail("02", "该手机号未注册");
			}
			if ((type.equals("4") || (type.equals("1") && r.p("registeType").equals("3"))) && known) {
				return StubServer.fail("03", "该手机号已注册");
			}
			Store.SmsCode c = new Store.SmsCode();
			c.userTel = tel;
			c.smsType = type;
			c.code = String.valueOf(100000 + RANDOM.nextInt(900000));
			st.smsCodes.add(c);
			return StubServer.ok("验证码已发送");
		});

		// 注册
		s.route("/app/user/registe.action", r -> {
			Store st = s.store();
			String tel = r.p("userTel");
			if (st.userByTel(tel) != null) {
				return StubServer.fail("01", "该手机号已注册");
			}
			if (st.community(r.p("community")) == null) {
				return StubServer.fail("02", "小区不存在");
			}
			if (!useCode(st, tel, "1", r.p("smsCode"))) {
				return StubServer.fail("03", "验证码错误");
			}
			newUser(st, tel, r.p("passWord"), "", "", r.p("community"));
			return StubServer.ok("注册成功");
		});

		// 第三方注册: binds the QQ/WeChat account to the phone (a new user, or the phone's user with its password)
		s.route("/app/user/thirdPartyRegiste.action", r -> {
			Store st = s.store();
			String tel = r.p("userTel");
			Store.User u = st.userByTel(tel);
			if (binding(st, r.p("openId"), r.p("loginType")) != null) {
				return StubServer.fail("01", "该账号已绑定手机");
			}
			if (u == null && st.community(r.p("community")) == null) {
				return StubServer.fail("02", "小区不存在");
			}
			if (u != null && !u.passWord.equalsIgnoreCase(r.p("passWord"))) {
				return StubServer.fail("04", "密码错误");
			}
			if (!useCode(st, tel, "1", r.p("smsCode"))) {
				return StubServer.fail("03", "验证码错误");
			}
			if (u == null) {
				u = newUser(st, tel, r.p("passWord"), r.p("nickname"), r.p("avatar"), r.p("community"));
			}
			Store.ThirdParty tp = new Store.ThirdParty();
			tp.openId = r.p("openId");
			tp.loginType = r.p("loginType");
			tp.user = u.user;
			st.thirdParty.add(tp);
			return StubServer.ok("绑定成功");
		});

		// 重设密码
		s.route("/app/user/resetPassword.action", r -> {
			Store st = s.store();
			Store.User u = st.userByTel(r.p("userTel"));
			if (u == null) {
				return StubServer.fail("01", "该手机号未注册");
			}
			if (!useCode(st, u.userTel, "3", r.p("smsCode"))) {
				return StubServer.fail("03", "验证码错误");
			}
			u.passWord = r.p("passWord");
			return StubServer.ok("密码修改成功");
		});

		// 更换绑定手机
		s.route("/app/user/updateMobile.action", r -> {
			Store st = s.store();
			Store.User u = st.user(r.p("user"));
			String tel = r.p("userTel");
			if (u == null) {
				return StubServer.fail("01", "用户不存在");
			}
			if (st.userByTel(tel) != null) {
				return StubServer.fail("02", "该手机号已注册");
			}
			if (!useCode(st, tel, "4", r.p("smsCode"))) {
				return StubServer.fail("03", "验证码错误");
			}
			u.userTel = tel;
			Map<String, Object> m = StubServer.ok("绑定成功");
			m.put("userTel", tel);
			return m;
		});

		// 修改用户信息 (昵称)
		s.route("/app/user/updateUserInfo.action", r -> {
			Store.User u = s.store().user(r.p("user"));
			if (u == null) {
				return StubServer.fail("01", "用户不存在");
			}
			if (r.p("nickname").trim().isEmpty()) {
				return StubServer.fail("02", "昵称不能为空");
			}
			u.nickname = r.p("nickname").trim();
			return StubServer.ok("修改成功");
		});

		// 用户协议 (AgreementActivity's WebView)
		s.route("/html/agreement.html", r -> StubServer.html("用户协议",
				"<h3>用户协议</h3><p>注册即表示您同意遵守本平台的服务条款与隐私政策。</p>"));

		// 退出登录
		s.route("/app/user/quit.action", r -> {
			if (s.store().user(r.p("user")) == null) {
				return StubServer.fail("01", "用户不存在");
			}
			return StubServer.ok("退出成功");
		});
	}

	/** Test hook: the last SMS code the server sent to this phone, null if none. */
	public static String sentCode(String userTel) {
		String code = null;
		for (Store.SmsCode c : StubServer.state().smsCodes) {
			if (c.userTel.equals(userTel)) {
				code = c.code;
			}
		}
		return code;
	}

	/** The login answer: every key LoginActivity/ForgetSecretActivity read. */
	private static Map<String, Object> loginAnswer(Store.User u, String msg) {
		Map<String, Object> m = StubServer.ok(msg);
		m.put("user", u.user);
		m.put("community", u.community);
		m.put("userTag", u.userTag);
		m.put("userLevel", u.userLevel);
		m.put("userLevelName", u.userLevelName);
		return m;
	}

	private static Store.ThirdParty binding(Store st, String openId, String loginType) {
		return Store.first(st.thirdParty, tp -> tp.openId.equals(openId) && tp.loginType.equals(loginType));
	}

	/** Checks the last code of this type sent to the phone, and uses it up when it matches. */
	private static boolean useCode(Store st, String tel, String type, String code) {
		for (int i = st.smsCodes.size() - 1; i >= 0; i--) {
			Store.SmsCode c = st.smsCodes.get(i);
			if (c.userTel.equals(tel) && c.smsType.equals(type)) {
				if (c.code.equals(code)) {
					st.smsCodes.remove(i);
					return true;
				}
				return false;
			}
		}
		return false;
	}

	private static Store.User newUser(Store st, String tel, String passWord, String nickname, String avatar,
			String community) {
		Store.User u = new Store.User();
		u.user = st.newId();
		u.userTel = tel;
		u.passWord = passWord;
		u.nickname = nickname;
		u.avatar = avatar;
		u.gender = "";
		u.community = community;
		u.communities.add(Store.Membership.of(community, tel));
		u.userTag = "[\"c" + community + "\"]";
		u.userLevel = "15";
		u.userLevelName = "铜牌会员";
		u.userLevelCover = "http://app.example/img/level_copper.png";
		u.integrate = "0";
		st.users.add(u);
		return u;
	}
}
