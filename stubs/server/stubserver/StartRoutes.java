package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend server routes for the start (SplashActivity) and the home page frame:
 * version check, session check, start-up ad, banners, the home H5 page.
 */
class StartRoutes {

	static void register(StubServer s) {
		// 版本检查: flag "3" none, "2" optional, "1" forced; downloadUrl always present
		s.route("/app/version/getNewVersion.action", r -> {
			Store.Version v = s.store().version;
			Map<String, Object> m = StubServer.ok();
			boolean newer = compareVersions(v.versionName, r.p("curVersion")) > 0;
			m.put("flag", newer ? v.flag : "3");
			m.put("downloadUrl", v.downloadUrl);
			m.put("updateContent", newer ? v.updateContent : "");
			m.put("versionName", v.versionName);
			return m;
		});

		// 登录状态: "1" known user, "2" unknown (the app then resets its user to "0")
		s.route("/app/user/isLogin.action", r -> {
			Map<String, Object> m = StubServer.ok();
			m.put("isLogin", s.store().user(r.p("user")) != null ? "1" : "2");
			return m;
		});

		// 启动广告 (Gson → AdBean)
		s.route("/app/activity/homeAdvert.action", r -> {
			Store.Ad ad = s.store().ad;
			Map<String, Object> m = StubServer.ok();
			m.put("show", ad == null ? "2" : "1");
			m.put("imgLink", ad == null ? "" : ad.imgLink);
			m.put("model", ad == null ? "" : ad.model);
			m.put("jumpType", ad == null ? "" : ad.jumpType);
			m.put("jumpValue", ad == null ? "" : ad.jumpValue);
			m.put("headTitle", ad == null ? "" : ad.headTitle);
			m.put("shopId", ad == null ? "" : ad.shopId);
			return m;
		});

		// 轮播图: location "1" home, "4" neighbourhood activities
		s.route("/app/focus/getFocus.action", r -> {
			List<Store.Focus> list = new ArrayList<Store.Focus>();
			for (Store.Focus f : s.store().focus) {
				if (f.location.equals(r.p("location"))) {
					list.add(f);
				}
			}
			Map<String, Object> m = StubServer.ok();
			m.put("listData", list);
			return m;
		});

		// 首页H5 (WebView GET): a link with an SQKX command for each thing the Store has; flash sales of the community asked for
		s.route("/app/activity/getHtmlData.action", r -> {
			Store st = s.store();
			StringBuilder b = new StringBuilder();
			for (Store.FlashSale f : st.flashSales) {
				if (r.p("community").equals(f.community)) {
					link(b, "1,1,0," + f.activityId + ",0", f.activityName);
				}
			}
			if (Store.first(st.categories, c -> c.location.contains("3")) != null) {
				link(b, "1,2", "生鲜馆");
			}
			for (Store.Category c : st.categories) {
				if (c.location.contains("2")) {
					link(b, (c.backType.equals("2") ? "1,4,0," : "1,3,0,") + c.gcId, c.gcName);
				}
			}
			for (Store.SetMeal m : st.setMeals) {
				Store.Goods g = st.goods(m.gbId);
				link(b, "1,5," + g.goodsType + "," + g.gbId + "," + g.shopId, g.gbTitle);
			}
			for (Store.Promotion p : st.promotions) {
				if (p.showType.equals("1")) {
					link(b, "1,6,0," + p.paId, p.paActivityName);
				}
			}
			if (!st.promotions.isEmpty()) {
				link(b, "1,7", "促销活动");
			}
			if (!st.channels.isEmpty()) {
				link(b, "1,9", "邻里");
			}
			if (!st.groupGoods.isEmpty()) {
				link(b, "1,10", "团购");
			}
			if (Store.first(st.goods, g -> !g.goodsStock.equals("0")) != null) {
				link(b, "1,11", "常买");
			}
			return StubServer.html("首页", b.toString());
		});
	}

	private static void link(StringBuilder b, String command, String text) {
		b.append("<a href=\"SQKX").append(command).append("\">").append(text).append("</a> ");
	}

	/** Compares dotted version names ("1.0.2"); a missing part counts as 0. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(part(x, i), part(y, i));
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private static int part(String[] p, int i) {
		try {
			return i < p.length ? Integer.parseInt(p[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
