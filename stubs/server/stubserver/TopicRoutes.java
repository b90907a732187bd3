package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in backend server routes for the neighbourhood forum: channels, the topic feed, the
 * newest idle items.
 */
class TopicRoutes {

	static final int PAGE = 10;

	static void register(StubServer s) {
		// 频道: location "1" feed tabs, "2" publish menu
		s.route("/app/bbsChannel/getChannels.action", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.Channel c : s.store().channels) {
				if (c.location.contains(r.p("location"))) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("bc_channel_id", c.bc_channel_id);
					m.put("bc_channel_name", c.bc_channel_name);
					m.put("bc_channel_fullname", c.bc_channel_fullname);
					m.put("bc_channel_desc", c.bc_channel_desc);
					m.put("bc_channel_pic_path", c.bc_channel_pic_path);
					m.put("skip_type", c.skip_type);
					m.put("type", c.type);
					list.add(m);
				}
			}
			Map<String, Object> m = StubServer.ok();
			m.put("bbsChannellist", list);
			return m;
		});

		// 话题列表: channel type "1" (推荐) lists every post, other channels their own posts; newest first
		s.route("/app/bbsTopic/getTopiclist.action", r -> {
			Store st = s.store();
			List<Store.Topic> hits = new ArrayList<Store.Topic>();
			for (Store.Topic t : newest(st)) {
				if (r.p("type").equals("1") || t.bc_channel_id.equals(r.p("bbsChannelId"))) {
					hits.add(t);
				}
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.Topic t : Store.page(hits, r.page("pageNo"), PAGE)) {
				list.add(row(st, t, r.p("user"), r.p("community")));
			}
			Map<String, Object> m = StubServer.ok();
			m.put("topiclist", list);
			return m;
		});

		// 最新闲置 (the strip above the recommended feed)
		s.route("/app/bbsTopic/getTopGoods.action", r -> {
			List<Map<String, Object>> lay = new ArrayList<Map<String, Object>>();
			int nums = 0;
			for (Store.Topic t : newest(s.store())) {
				if (t.topic_type.equals("2")) {
					nums++;
					if (lay.size() < 6) {
						Map<String, Object> m = new LinkedHashMap<String, Object>();
						m.put("cover", t.imageList.isEmpty() ? "" : t.imageList.get(0));
						m.put("topic_id", t.topic_id);
						lay.add(m);
					}
				}
			}
			Map<String, Object> m = StubServer.ok();
			m.put("lay_desc", "邻居们的闲置");
			m.put("nums", String.valueOf(nums));
			m.put("layList", lay);
			return m;
		});
	}

	/** Posts, newest first. */
	static List<Store.Topic> newest(Store st) {
		List<Store.Topic> list = new ArrayList<Store.Topic>(st.topics);
		list.sort((a, b) -> b.publish_time.compareTo(a.publish_time));
		return list;
	}

	/**
	 * A post as the lists send it (HuifuAndXianzhiBean); is_praise / is_attention / is_thank are
	 * "1" not yet, "2" done, for the asking user; distance from the asking user's community.
	 */
	static Map<String, Object> row(Store st, Store.Topic t, String user, String community) {
		Store.User author = st.user(t.user_id);
		Store.Community tc = st.community(t.community_id);
		Store.Community uc = st.community(community);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("topic_id", t.topic_id);
		m.put("topic_type", t.topic_type);
		m.put("show_type", t.topic_type);
		m.put("bc_channel_id", t.bc_channel_id);
		m.put("user_id", t.user_id);
		m.put("user_name", author == null ? "" : author.nickname);
		m.put("user_avatar", author == null ? "" : author.avatar);
		m.put("gender", author == null ? "" : author.gender);
		m.put("community_name", tc == null ? "" : tc.bcmName);
		m.put("distance", tc == null || uc == null ? ""
				: String.format(Locale.ROOT, "%.1f", Store.km(uc.lat, uc.lng, tc.lat, tc.lng)));
		m.put("publish_time", t.publish_time);
		m.put("add_time", t.publish_time);
		m.put("topic_content", t.topic_content);
		m.put("occur_address", t.occur_address == null ? "" : t.occur_address);
		m.put("imageList", t.imageList);
		m.put("cover", t.imageList.isEmpty() ? "" : t.imageList.get(0));
		m.put("praise_nums", String.valueOf(t.praisedBy.size()));
		m.put("is_praise", t.praisedBy.contains(user) ? "2" : "1");
		m.put("reply_nums", String.valueOf(t.comments.size()));
		m.put("thank_nums", String.valueOf(t.thankedBy.size()));
		m.put("is_thank", t.thankedBy.contains(user) ? "2" : "1");
		m.put("is_attention", t.attentionBy.contains(user) ? "2" : "1");
		m.put("browse_nums", String.valueOf(t.browse_nums));
		m.put("goods_name", t.goods_name);
		m.put("goods_real_price", t.goods_real_price);
		m.put("goods_market_price", t.goods_market_price);
		m.put("trade_type", t.trade_type);
		m.put("trade_desc", t.trade_desc);
		m.put("skip_type", t.skip_type);
		m.put("share_type", t.share_type);
		m.put("share_goodsType", t.share_goodsType);
		m.put("share_id", t.share_id);
		m.put("shop_id", t.shop_id);
		m.put("share_url", t.share_url);
		m.put("share_pic", t.share_pic);
		m.put("goods_name_top", t.goods_name_top);
		m.put("goods_price_middle", t.goods_price_middle);
		m.put("goods_desc_bottom", t.goods_desc_bottom);
		return m;
	}
}
