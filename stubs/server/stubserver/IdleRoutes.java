package stubserver;

import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

/**
 * Stand-in backend server routes for the idle goods and urgent notices: marking an idle item
 * handled, the idle list with its filters and categories, the map's reverse geocoder
 * (api.map.baidu.com), answered from the location it is given. The publish forms, image uploads,
 * publishing, a post's details and comments, replies and deleting a post are TopicRoutes' routes:
 * applyPbTopic adds {@link #publishForm}, publishTopic_login calls {@link #published}. Idle items
 * are posts (Store.topics) of topic_type "2".
 */
class IdleRoutes {

	static final int PAGE = 10;

	/** Communities within this distance (km) of a location are its nearby places. */
	static final double NEAR_KM = 3;

	static void register(StubServer s) {
		// 设为已处理 (only the publisher; a handled item leaves the idle list)
		s.route("/app/bbsUser/modifyLayStatus_login.action", r -> {
			Store.Topic t = s.store().topic(r.p("topic_id"));
			if (t == null || !t.topic_type.equals("2")) {
				return StubServer.fail("01", "闲置不存在");
			}
			if (!t.user_id.equals(r.p("user"))) {
				return StubServer.fail("02", "只能处理自己的闲置");
			}
			if (t.lay_status.equals("2")) {
				return StubServer.fail("03", "该闲置已处理");
			}
			t.lay_status = "2";
			return StubServer.ok("设置成功");
		});

		// 闲置列表: publish_range 0 最新发布 / 1 距离最近 / 2 回复最多; trade_type 1 全部 / 2 赠送 / 3 转卖 / 4 求购;
		// category_id ("" 全部); goods_name (part of the name); only items not yet handled
		s.route("/app/bbsTopic/getUnusedGoods.action", r -> {
			Store st = s.store();
			String name = r.p("goods_name").trim();
			String trade = r.p("trade_type");
			String resell = "", give = "";
			for (Store.PublishForm f : idleForms(st)) {
				if (f.tradeTypelist.size() >= 2) {
					resell = f.tradeTypelist.get(0).tradeCode;
					give = f.tradeTypelist.get(1).tradeCode;
				}
			}
			List<Store.Topic> hits = new ArrayList<Store.Topic>();
			for (Store.Topic t : TopicRoutes.newest(st)) {
				boolean wanted = t.topic_cate_code.equals("4");
				if (!open(t)
						|| (!r.p("category_id").isEmpty() && !t.topic2CateId.equals(r.p("category_id")))
						|| !t.goods_name.contains(name)
						|| (trade.equals("2") && (wanted || !t.trade_type.equals(give)))
						|| (trade.equals("3") && (wanted || !t.trade_type.equals(resell)))
						|| (trade.equals("4") && !wanted)) {
					continue;
				}
				hits.add(t);
			}
			Store.Community here = st.community(r.p("community"));
			if (r.p("publish_range").equals("1") && here != null) {
				hits.sort(Comparator.comparingDouble(t -> km(st, here, t)));
			} else if (r.p("publish_range").equals("2")) {
				hits.sort((a, b) -> b.comments.size() - a.comments.size());
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.Topic t : Store.page(hits, r.page("pageNo"), PAGE)) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("topic_id", t.topic_id);
				m.put("topic_type", t.topic_cate_code);
				m.put("cover", t.imageList.isEmpty() ? "" : path(t.imageList.get(0)));
				m.put("goods_name", t.goods_name);
				m.put("topic_content", t.topic_content);
				m.put("add_time", t.publish_time);
				m.put("browse_nums", String.valueOf(t.browse_nums));
				m.put("community_name", st.communityName(t.community_id));
				m.put("goods_real_price", t.goods_real_price);
				m.put("goods_market_price", t.goods_market_price);
				m.put("trade_type", t.trade_type);
				m.put("trade_desc", t.trade_desc);
				list.add(m);
			}
			Map<String, Object> m = StubServer.ok();
			m.put("topiclist", list);
			return m;
		});

		// 闲置分类: the goods categories of the idle channels' publish forms
		s.route("/app/bbsTopic/getUnusedCategory.action", r -> {
			Store st = s.store();
			Map<String, Map<String, Object>> cats = new LinkedHashMap<String, Map<String, Object>>();
			for (Store.PublishForm f : idleForms(st)) {
				for (Store.TopicType tt : f.topicTypelist) {
					for (Store.Category2 c2 : tt.topicCategorylist) {
						Map<String, Object> m = new LinkedHashMap<String, Object>();
						m.put("topic2CateId", c2.topic2CateId);
						m.put("topic2CateName", c2.topic2CateName);
						cats.put(c2.topic2CateId, m);
					}
				}
			}
			Map<String, Object> m = StubServer.ok();
			m.put("categoryList", new ArrayList<Map<String, Object>>(cats.values()));
			return m;
		});

		// 百度逆地理编码 (GET, JSONP): the communities near the location given are its places
		s.route("/geocoder/v2/", r -> {
			Map<String, Object> answer = new LinkedHashMap<String, Object>();
			String[] at = r.p("location").split(",");
			double lat, lng;
			try {
				lat = Double.parseDouble(at[0].trim());
				lng = Double.parseDouble(at[1].trim());
			} catch (RuntimeException e) {
				answer.put("status", 2);
				answer.put("message", "Parameter Invalid");
				return jsonp(r.p("callback"), answer);
			}
			// The places and formatted_address come only from the stored communities within
			// NEAR_KM of the location, with the nearest community's address as formatted_address
			// and an empty one when none is that close. Baidu's reverse geocoder instead answers
			// any valid location from its own map data. This route also checks no access key,
			// which Baidu's service requires.
			List<Store.Community> near = s.store().nearest(lat, lng, NEAR_KM);
			List<Map<String, Object>> pois = new ArrayList<Map<String, Object>>();
			for (Store.Community c : near) {
				Map<String, Object> p = new LinkedHashMap<String, Object>();
				p.put("name", c.bcmName);
				p.put("addr", c.bcmAddress);
				p.put("distance", String.valueOf(Math.round(Store.km(lat, lng, c.lat, c.lng) * 1000)));
				pois.add(p);
			}
			Map<String, Object> location = new LinkedHashMap<String, Object>();
			location.put("lng", lng);
			location.put("lat", lat);
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("location", location);
			result.put("formatted_address", near.isEmpty() ? "" : near.get(0).bcmAddress);
			result.put("pois", pois);
			answer.put("status", 0);
			answer.put("result", result);
			return jsonp(r.p("callback"), answer);
		});
	}

	/** The idle and urgent publish screens' types (with their categories / urgency levels) and trade types. */
	static void publishForm(Store st, String channel, Map<String, Object> m) {
		Store.PublishForm f = st.publishForm(channel);
		m.put("topicTypelist", f == null ? new ArrayList<Object>() : f.topicTypelist);
		m.put("tradeTypelist", f == null ? new ArrayList<Object>() : f.tradeTypelist);
	}

	/**
	 * The idle / urgent parts of a post being published: its type and category codes; for an idle
	 * item its trade description (the trade type's name, the type's name when it has none) and no
	 * prices unless it is sold (the first trade type).
	 */
	static void published(Store st, Store.Topic t, StubServer.Req r) {
		t.topic_cate_code = r.p("topicCateCode");
		t.topic2CateId = r.p("topic2CateId");
		Store.PublishForm f = st.publishForm(t.bc_channel_id);
		Store.TopicType type = type(f, t.topic_cate_code);
		if (!"2".equals(t.topic_type) || type == null) {
			return;
		}
		t.trade_desc = type.topicCateName;
		for (Store.TradeType tt : f.tradeTypelist) {
			if (tt.tradeCode.equals(t.trade_type)) {
				t.trade_desc = tt.tradeName;
			}
		}
		if (f.tradeTypelist.isEmpty() || !f.tradeTypelist.get(0).tradeCode.equals(t.trade_type)) {
			t.goods_real_price = "0";
			t.goods_market_price = "0";
		}
	}

	/** The JSONP text the geocoder answers when a callback is named. */
	static Object jsonp(String callback, Map<String, Object> answer) {
		if (callback.isEmpty()) {
			return answer;
		}
		return new StubServer.Html(callback + "&&" + callback + "(" + new Gson().toJson(answer) + ")");
	}

	/** The publish forms of the idle channels (skip_type "2"), in channel order. */
	static List<Store.PublishForm> idleForms(Store st) {
		List<Store.PublishForm> out = new ArrayList<Store.PublishForm>();
		for (Store.Channel c : st.channels) {
			Store.PublishForm f = c.skip_type.equals("2") ? st.publishForm(c.bc_channel_id) : null;
			if (f != null) {
				out.add(f);
			}
		}
		return out;
	}

	static Store.TopicType type(Store.PublishForm f, String code) {
		return f == null ? null : Store.first(f.topicTypelist, t -> t.topicCateCode.equals(code));
	}

	/** An idle item still on offer. */
	static boolean open(Store.Topic t) {
		return t.topic_type.equals("2") && t.lay_status.equals("1");
	}

	static double km(Store st, Store.Community from, Store.Topic t) {
		Store.Community tc = st.community(t.community_id);
		return tc == null ? Double.MAX_VALUE : Store.km(from.lat, from.lng, tc.lat, tc.lng);
	}

	/** The path of an image URL (the idle list sends covers as paths). */
	static String path(String url) {
		try {
			String p = URI.create(url).getPath();
			return p == null ? "" : p;
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
