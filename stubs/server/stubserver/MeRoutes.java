package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend server routes for the Me tab: the user's summary, the member-centre pages,
 * coupons, prizes, messages (read/unread) and points.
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
			Map<String, Object> m = StubServer.ok();
			m.put("avatar", u.avatar);
			m.put("nickname", u.nickname);
			m.put("mobile", u.userTel);
			m.put("community", u.community);
			m.put("communityName", st.communityName(u.community));
			m.put("memberFavoriteCount", String.valueOf(u.favorites.size()));
			m.put("memberLogCount", "0");
			int unread = 0;
			for (Store.Notice n : st.notices) {
				if (n.user.equals(u.user) && !n.read) {
					unread++;
				}
			}
			m.put("messageCount", unread == 0 ? "" : String.valueOf(unread));
			// 订单角标: the tabs of my orders (OrderRoutes.inTab) and the after-sale records being handled
			int[] orders = new int[3];
			for (Store.Order o : st.orders) {
				if (o.user.equals(u.user)) {
					for (int i = 0; i < 3; i++) {
						orders[i] += OrderRoutes.inTab(o, String.valueOf(i + 2)) ? 1 : 0;
					}
				}
			}
			int refunds = 0;
			for (Store.Refund f : st.refunds) {
				if (f.user.equals(u.user) && !Store.REFUND_DONE.equals(f.rbRefundStatus)
						&& !Store.REFUND_REFUSED.equals(f.rbRefundStatus)) {
					refunds++;
				}
			}
			m.put("paymentOrderCount", String.valueOf(orders[0]));
			m.put("receiveOrderCount", String.valueOf(orders[1]));
			m.put("completeOrderCount", String.valueOf(orders[2]));
			m.put("refundOrderCount", String.valueOf(refunds));
			m.put("integrate", u.integrate);
			m.put("userLevel", u.userLevel);
			m.put("userLevelCover", u.userLevelCover);
			m.put("userLevelName", u.userLevelName);
			m.put("userTag", u.userTag);
			m.put("level_h5_url", "http://app2.community.example/app/user/memberLevel.action?user=" + u.user);
			int usable = 0;
			for (Store.Coupon cp : st.coupons) {
				if (cp.user.equals(u.user) && cp.status().equals("2")) {
					usable++;
				}
			}
			int prizes = 0;
			for (Store.Prize p : st.prizes) {
				if (p.user.equals(u.user)) {
					prizes++;
				}
			}
			m.put("couponNum", String.valueOf(usable));
			m.put("prizeNum", String.valueOf(prizes));
			m.put("spread", "YQ" + u.user);
			m.put("spreadImg", "http://app.example/img/spread" + u.user + ".png");
			return m;
		});

		// 会员中心 (WebView GET on app2.community.example): links carry SQKX commands
		// (SQKX1,n a screen; SQKX2,x,link,title a web page; SQKX3,img,title,text,url,callback a share)
		s.route("/app/user/toMemberCenter_login.action", r -> {
			String level = "http://app2.community.example/app/user/memberLevel.action?user=" + r.p("user");
			String reward = "http://app2.community.example/app/user/shareReward.action?user=" + r.p("user");
			return StubServer.html("会员中心",
					"<a href=\"SQKX1,1\">个人资料</a> <a href=\"SQKX1,2\">我的小区</a> <a href=\"SQKX1,3\">我的邻里</a> "
							+ "<a href=\"SQKX1,4\">优惠券</a> <a href=\"SQKX1,5\">我的奖品</a> <a href=\"SQKX1,8\">我的团购</a> "
							+ "<a href=\"SQKX2,1," + level + ",会员等级\">会员等级</a> "
							+ "<a href=\"SQKX3,http://app.example/img/share.png,社区快线,邻里生活好帮手,"
							+ "http://app2.community.example/html/share.html," + reward + "\">分享有礼</a>");
		});

		// 分享有礼: the share callback (POST, no params) gives 5 points
		s.route("/app/user/shareReward.action", r -> {
			Store.User u = s.store().user(r.p("user"));
			if (u == null) {
				return StubServer.fail("01", "用户不存在");
			}
			addPoints(s.store(), u, 5, "分享奖励");
			return StubServer.ok();
		});

		// 会员等级/积分说明 (level_h5_url): the points link opens the points list (SQKX_USER_INGRATE); the red
		// packet link shares to WeChat Moments and then calls the reward (SQKX_SHARE_RED_PACKETS://img,title,text,url,callback)
		s.route("/app/user/memberLevel.action", r -> {
			Store.User u = s.store().user(r.p("user"));
			return StubServer.html("我的积分", u == null ? "请先登录" : u.userLevelName + " 积分 " + u.integrate
					+ " <a href=\"http://app2.community.example/app/member/SQKX_USER_INGRATE\">积分明细</a>"
					+ " <a href=\"SQKX_SHARE_RED_PACKETS://http://app.example/img/share.png,社区快线,邻里生活好帮手,"
					+ "http://app2.community.example/html/share.html,"
					+ "http://app2.community.example/app/user/shareReward.action?user=" + u.user + "\">分享领积分</a>");
		});

		// 我的优惠券 (SYW_MyDiscountBean). With totalPrice (choosing one at checkout): only the usable ones
		// whose minimum the amount reaches.
		s.route("/app/couponDetail/getUserCoupon.action", r -> {
			Store st = s.store();
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			if (st.user(r.p("user")) == null) {
				Map<String, Object> m = StubServer.fail("01", "请先登录");
				m.put("listData", rows);
				return m;
			}
			List<Store.Coupon> mine = new ArrayList<Store.Coupon>();
			for (Store.Coupon c : st.coupons) {
				if (!c.user.equals(r.p("user"))) {
					continue;
				}
				if (!r.p("totalPrice").isEmpty() && !CartRoutes.usable(c, CartRoutes.amount(r.p("totalPrice")))) {
					continue;
				}
				mine.add(c);
			}
			for (Store.Coupon c : Store.page(mine, r.page("page"), 10)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("cdId", c.cdId);
				row.put("cbId", c.cbId);
				row.put("cbAmount", c.cbAmount);
				row.put("cbMinAmount", c.cbMinAmount);
				row.put("cbCategory", c.cbCategory);
				row.put("cdUseStatus", c.status());
				row.put("cdEndTime", c.cdEndTime);
				row.put("str1", "满" + c.cbMinAmount + "元可用");
				row.put("str2", "有效期至" + c.cdEndTime);
				rows.add(row);
			}
			Map<String, Object> m = StubServer.ok();
			m.put("listData", rows);
			return m;
		});

		// 我的奖品 (SYW_MyPrizeBean): ppReceiveStatus "2" received, "1" not yet
		s.route("/app/luckdraw/getUserPrize.action", r -> {
			List<Store.Prize> mine = new ArrayList<Store.Prize>();
			for (Store.Prize p : s.store().prizes) {
				if (p.user.equals(r.p("user"))) {
					mine.add(p);
				}
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Store.Prize p : Store.page(mine, r.page("page"), 10)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("ppName", p.ppName);
				row.put("ppReceiveStatus", p.received ? "2" : "1");
				row.put("ppDrawTime", p.ppDrawTime);
				row.put("ppImg", p.ppImg);
				row.put("ppPrizeUnit", p.ppPrizeUnit);
				row.put("ppPrizeUnitName", p.ppPrizeUnitName);
				row.put("total", String.valueOf(mine.size()));
				rows.add(row);
			}
			Map<String, Object> m = StubServer.ok();
			m.put("listData", rows);
			return m;
		});

		// 消息列表 (SYW_MessageListBean), newest first: isRead "2" unread, "1" read
		s.route("/app/notic/getNotic.action", r -> {
			List<Store.Notice> mine = new ArrayList<Store.Notice>();
			for (Store.Notice n : s.store().notices) {
				if (n.user.equals(r.p("user"))) {
					mine.add(n);
				}
			}
			mine.sort(Comparator.comparing((Store.Notice n) -> n.sendTime).reversed());
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Store.Notice n : Store.page(mine, r.page("page"), 20)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("userNoticId", n.userNoticId);
				row.put("type", n.type);
				row.put("isRead", n.read ? "1" : "2");
				row.put("sendTime", n.sendTime);
				row.put("content", n.content);
				row.put("link", n.link);
				row.put("jumpValue", n.jumpValue);
				rows.add(row);
			}
			Map<String, Object> m = StubServer.ok();
			m.put("listData", rows);
			return m;
		});

		// 消息已读: answers the message's title and text
		s.route("/app/memberNotic/readNotic.action", r -> {
			Store.Notice n = s.store().notice(r.p("userNoticId"));
			if (n == null || !n.user.equals(r.p("user"))) {
				return StubServer.fail("01", "消息不存在");
			}
			n.read = true;
			Map<String, Object> m = StubServer.ok("已读");
			m.put("title", n.title);
			m.put("content", n.content);
			return m;
		});

		// 消息详情页 (link of activity and lucky-draw messages)
		s.route("/app/notic/noticPage.action", r -> {
			Store.Notice n = s.store().notice(r.p("userNoticId"));
			return StubServer.html(n == null ? "消息" : n.title, n == null ? "消息不存在" : n.content);
		});

		// 我的积分: type "1" all, "2" spent, "3" earned; newest first
		s.route("/app/member/integrate/getIntegrateByUser_login.action", r -> {
			Store st = s.store();
			Store.User u = st.user(r.p("user"));
			if (u == null) {
				return StubServer.fail("01", "请先登录");
			}
			List<Store.PointRecord> mine = new ArrayList<Store.PointRecord>();
			for (Store.PointRecord p : st.points) {
				if (p.user.equals(u.user) && (r.p("type").equals("2") ? p.change_integrate < 0
						: !r.p("type").equals("3") || p.change_integrate > 0)) {
					mine.add(p);
				}
			}
			mine.sort(Comparator.comparing((Store.PointRecord p) -> p.consume_time).reversed());
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Store.PointRecord p : Store.page(mine, r.page("pageNo"), 10)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("bussines_desc", p.bussines_desc);
				row.put("change_integrate", String.valueOf(p.change_integrate));
				row.put("consume_time", p.consume_time);
				rows.add(row);
			}
			Map<String, Object> m = StubServer.ok();
			m.put("integrate_value", u.integrate);
			m.put("icon_url", u.avatar);
			m.put("integrate_help_url", "http://app2.example/app/member/integrate/help.action");
			m.put("listData", rows);
			return m;
		});

		// 积分说明 (WebView GET)
		s.route("/app/member/integrate/help.action", r -> StubServer.html("积分说明",
				"购物每消费1元得1积分；分享有礼每次得5积分；积分可兑换优惠券。"));
	}

	/** Adds points to the user and records the change. */
	static void addPoints(Store st, Store.User u, int change, String why) {
		u.integrate = String.valueOf(Integer.parseInt(u.integrate) + change);
		Store.PointRecord p = new Store.PointRecord();
		p.user = u.user;
		p.bussines_desc = why;
		p.change_integrate = change;
		p.consume_time = Store.nowMinutes();
		st.points.add(p);
	}
}
