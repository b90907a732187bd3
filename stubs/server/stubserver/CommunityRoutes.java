package stubserver;

import java.util.ArrayList;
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

	/** A user follows at most this many communities. */
	static final int MAX_COMMUNITIES = 5;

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
			if (u.membership(u.community) == null) {
				u.communities.add(Store.Membership.of(u.community, u.userTel));
			}
			return StubServer.ok();
		});

		// 取消关注小区: not the current one
		s.route("/app/user/removeUserCommunity.action", r -> {
			Store.User u = s.store().user(r.p("user"));
			if (u == null) {
				return StubServer.fail("01", "用户不存在");
			}
			if (r.p("community").equals(u.community)) {
				return StubServer.fail("02", "当前小区为默认小区,不可删除");
			}
			if (!u.communities.removeIf(ms -> ms.bcmId.equals(r.p("community")))) {
				return StubServer.fail("03", "未关注该小区");
			}
			return StubServer.ok();
		});

		// 关注小区并保存住户信息, and it becomes the current one; at most MAX_COMMUNITIES
		s.route("/app/user/editUserCommunity.action", r -> {
			Store st = s.store();
			Store.User u = st.user(r.p("user"));
			if (u == null) {
				return StubServer.fail("01", "用户不存在");
			}
			if (st.community(r.p("community")) == null) {
				return StubServer.fail("02", "小区不存在");
			}
			Store.Membership ms = u.membership(r.p("community"));
			boolean added = ms == null;
			if (added) {
				if (u.communities.size() >= MAX_COMMUNITIES) {
					return StubServer.fail("03", "最多只能添加" + MAX_COMMUNITIES + "个社区");
				}
				ms = Store.Membership.of(r.p("community"), "");
				u.communities.add(ms);
			}
			ms.roomNumber = r.p("roomNum");
			ms.mcMoblie = r.p("mobile");
			ms.mcUsername = r.p("userName");
			u.community = ms.bcmId;
			return StubServer.ok(added ? "添加成功" : "保存成功");
		});

		// 附近小区: nearest first
		s.route("/app/community/findNearCommunitys.action", r -> {
			double lat = Double.parseDouble(r.p("latitude"));
			double lng = Double.parseDouble(r.p("longitude"));
			List<Store.Community> near = s.store().nearest(lat, lng, NEAR_KM);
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
