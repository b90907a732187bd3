package stubserver;

import java.util.Map;

/**
 * Stand-in backend server routes for the Me tab: the user's summary and the member-centre page.
 */
class MeRoutes {

	static void register(StubServer s) {
		// 用户信息 (SYW_MeBean)
		s.route("/app/user/getUserInfo.action", r -> {
			Store st = s.store();
			Store.User u = st.user(r.p("user"));
			if (u == null) {
				return StubServer.fail("01", "用户不存在");
			}
			Store.Community c = st.community(u.community);
			Map<String, Object> m = StubServer.ok();
			m.put("avatar", u.avatar);
			m.put("nickname", u.nickname);
			m.put("mobile", u.userTel);
			m.put("community", u.community);
			m.put("communityName", c == null ? "" : c.bcmName);
			m.put("memberFavoriteCount", String.valueOf(u.favorites.size()));
			m.put("memberLogCount", "0");
			m.put("messageCount", "");
			m.put("paymentOrderCount", "0");
			m.put("receiveOrderCount", "0");
			m.put("completeOrderCount", "0");
			m.put("refundOrderCount", "0");
			m.put("integrate", u.integrate);
			m.put("userLevel", u.userLevel);
			m.put("userLevelCover", u.userLevelCover);
			m.put("userLevelName", u.userLevelName);
			m.put("userTag", u.userTag);
			m.put("level_h5_url", "http://app2.community.example/app/user/memberLevel.action?user=" + u.user);
			m.put("couponNum", "0");
			m.put("prizeNum", "0");
			m.put("spread", "YQ" + u.user);
			m.put("spreadImg", "http://app.example/img/spread" + u.user + ".png");
			return m;
		});

		// 会员中心 (WebView GET on app2.community.example): links carry SQKX commands
		s.route("/app/user/toMemberCenter_login.action", r -> StubServer.html("会员中心",
				"<a href=\"SQKX1,1\">个人资料</a> <a href=\"SQKX1,2\">我的小区</a> <a href=\"SQKX1,3\">我的邻里</a> "
						+ "<a href=\"SQKX1,4\">优惠券</a> <a href=\"SQKX1,5\">我的奖品</a> <a href=\"SQKX1,8\">我的团购</a>"));

		// 会员等级/积分说明 (level_h5_url)
		s.route("/app/user/memberLevel.action", r -> {
			Store.User u = s.store().user(r.p("user"));
			return StubServer.html("我的积分", u == null ? "请先登录" : u.userLevelName + " 积分 " + u.integrate);
		});
	}
}
