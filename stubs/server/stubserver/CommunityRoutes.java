package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend server routes for communities: the user's communities, switching the current
 * one, finding communities near a location or by name.
 */
class CommunityRoutes {

	/** Communities farther than this (km) are not "near". */
	static final double NEAR_KM = 10;

	static void register(StubServer s) {
		// 我的小区: isDefault "1" marks the current one
		s.route("/app/user/getUserCommunity.action", r -> {
			Store st = s.store();
			Store.User u = st.user(r.p("user"));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			if (u == null) {
				Map<String, Object> m = StubServer.fail("01", "用户不存在");
				m.put("listData", list);
				return m;
			}
			for (Store.Membership ms : u.communities) {
				Map<String, Object> row = row(st.community(ms.bcmId), null);
				row.put("isDefault", ms.bcmId.equals(u.community) ? "1" : "0");
				row.put("roomNumber", ms.roomNumber);
				row.put("mcMoblie", ms.mcMoblie);
				row.put("mcUsername", ms.mcUsername);
				row.put("certificationStatus", ms.certificationStatus);
				list.add(row);
			}
			Map<String, Object> m = StubServer.ok();
			m.put("listData", list);
			return m;
		});

		// 切换当前小区
		s.route("/app/user/changeUserCommunity.action", r -> {
			Store st = s.store();
			Store.User u = st.user(r.p("user"));
			if (u == null) {
				return StubServer.fail("01", "用户不存在");
			}
			if (st.community(r.p("community")) == null) {
				return StubServer.fail("02", "小区不存在");
			}
			u.community = r.p("community");
			boolean member = false;
			for (Store.Membership ms : u.communities) {
				member |= ms.bcmId.equals(u.community);
			}
			if (!member) {
				Store.Membership ms = new Store.Membership();
				ms.bcmId = u.community;
				ms.roomNumber = "";
				ms.mcMoblie = u.userTel;
				ms.mcUsername = "";
				ms.certificationStatus = "0";
				u.communities.add(ms);
			}
			return StubServer.ok();
		});

		// 附近小区: nearest first
		s.route("/app/community/findNearCommunitys.action", r -> {
			double lat = Double.parseDouble(r.p("latitude"));
			double lng = Double.parseDouble(r.p("longitude"));
			List<Store.Community> near = new ArrayList<Store.Community>();
			for (Store.Community c : s.store().communities) {
				if (Store.km(lat, lng, c.lat, c.lng) <= NEAR_KM) {
					near.add(c);
				}
			}
			near.sort(Comparator.comparingDouble(c -> Store.km(lat, lng, c.lat, c.lng)));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.Community c : Store.page(near, r.page("page"), 10)) {
				list.add(row(c, String.format(java.util.Locale.ROOT, "%.1fkm", Store.km(lat, lng, c.lat, c.lng))));
			}
			Map<String, Object> m = StubServer.ok();
			m.put("listData", list);
			return m;
		});

		// 按名称搜索小区
		s.route("/app/community/getCommunity.action", r -> {
			List<Store.Community> hits = new ArrayList<Store.Community>();
			for (Store.Community c : s.store().communities) {
				if (c.bcmName.contains(r.p("communityName").trim())) {
					hits.add(c);
				}
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.Community c : Store.page(hits, r.page("page"), 10)) {
				list.add(row(c, ""));
			}
			Map<String, Object> m = StubServer.ok();
			m.put("listData", list);
			return m;
		});
	}

	/** A community row (LocationBean / SYW_MyCommnuityBean fields); juli only when given. */
	static Map<String, Object> row(Store.Community c, String juli) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("bcmId", c.bcmId);
		m.put("bcmName", c.bcmName);
		m.put("bcmAddress", c.bcmAddress);
		m.put("bcmCover", c.bcmCover);
		if (juli != null) {
			m.put("juli", juli);
		}
		return m;
	}
}
