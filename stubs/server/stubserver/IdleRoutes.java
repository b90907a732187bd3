package stubserver;

import java.net.URI;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.Gson;

/**
 * Stand-in backend server routes for the idle goods and urgent notices: the publish forms, image
 * uploads, publishing, a post's details and comments, replies, marking an idle item handled,
 * deleting a post, the idle list with its filters and categories, and the map's reverse geocoder
 * (api.map.baidu.com), answered from the location it is given. Idle items are posts
 * (Store.topics) of topic_type "2"; the details and comment paths serve every post type.
 */
class IdleRoutes {

	static final int PAGE = 10;

	/** Communities within this distance (km) of a location are its nearby places. */
	static final double NEAR_KM = 3;

	static void register(StubServer s) {
		// 发布表单: 一级分类 (二级分类/紧急程度), 交易方式, 发布范围
		s.route("/app/bbsTopic/applyPbTopic.action", r -> {
			Store.PublishForm f = form(s.store(), r.p("bbsChannelId"));
			if (f == null) {
				return StubServer.fail("01", "版块不存在");
			}
			Map<String, Object> m = StubServer.ok();
			m.put("title", f.title);
			m.put("topicTypelist", f.topicTypelist);
			m.put("tradeTypelist", f.tradeTypelist);
			m.put("topicRangelist", f.topicRangelist);
			return m;
		});

		// 上传图片 (multipart, field iconImg): the server keeps it and answers its URL
		s.route("/app/bbsTopic/uploadImage_login.action", r -> {
			if (!s.store().uploads.containsKey(path(r.p("iconImg")))) {
				return StubServer.fail("01", "请选择图片");
			}
			Map<String, Object> m = StubServer.ok();
			m.put("path", r.p("iconImg"));
			return m;
		});

		// 发布: the channel's skip_type is the post's type (1 话题, 2 闲置, 3 紧急)
		s.route("/app/bbsTopic/publishTopic_login.action", r -> {
			Store st = s.store();
			Store.User u = st.user(r.p("user"));
			if (u == null) {
				return StubServer.fail("3", "请先登录");
			}
			Store.Channel c = channel(st, r.p("bbsChannelId"));
			if (c == null) {
				return StubServer.fail("01", "版块不存在");
			}
			if (r.p("topicContent").trim().isEmpty()) {
				return StubServer.fail("02", "内容不能为空");
			}
			Store.Topic t = new Store.Topic();
			t.topic_id = st.newId();
			t.topic_type = c.skip_type;
			t.bc_channel_id = c.bc_channel_id;
			t.user_id = u.user;
			t.community_id = r.p("community");
			t.topic_content = r.p("topicContent");
			t.publish_time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
			t.occur_address = r.p("address");
			t.longitude = r.p("longitude");
			t.latitude = r.p("latitude");
			t.topic_range = r.p("topicRangeCode");
			t.topic_cate_code = r.p("topicCateCode");
			t.topic2CateId = r.p("topic2CateId");
			for (String img : r.p("imagePath").split(",")) {
				if (!img.trim().isEmpty()) {
					t.imageList.add(img.trim());
				}
			}
			if (t.topic_type.equals("2")) {
				Store.PublishForm f = form(st, c.bc_channel_id);
				Store.TopicType type = type(f, t.topic_cate_code);
				if (type == null) {
					return StubServer.fail("04", "请选择物品分类");
				}
				t.goods_name = r.p("goods_name");
				t.trade_type = r.p("tradeCode");
				t.trade_desc = type.topicCateName;
				for (Store.TradeType tt : f.tradeTypelist) {
					if (tt.tradeCode.equals(t.trade_type)) {
						t.trade_desc = tt.tradeName;
					}
				}
				boolean priced = !f.tradeTypelist.isEmpty() && f.tradeTypelist.get(0).tradeCode.equals(t.trade_type);
				t.goods_real_price = priced ? r.p("real_price") : "0";
				t.goods_market_price = priced ? r.p("market_price") : "0";
			}
			st.topics.add(t);
			Map<String, Object> m = StubServer.ok();
			m.put("repMsg", "发布成功");
			m.put("topic_id", t.topic_id);
			return m;
		});

		// 帖子详情 (ReleaseIdleDetailBean / the topic details): every view counts
		s.route("/app/bbsTopic/getDetailTopic.action", r -> {
			Store st = s.store();
			Store.Topic t = st.topic(r.p("topic_id"));
			if (t == null) {
				return StubServer.fail("01", "该帖子已删除");
			}
			t.browse_nums++;
			Map<String, Object> m = StubServer.ok();
			m.putAll(TopicRoutes.row(st, t, r.p("user"), r.p("community")));
			int more = 0;
			for (Store.Topic o : st.topics) {
				if (o != t && open(o)) {
					more++;
				}
			}
			m.put("community_id", t.community_id);
			m.put("goods_trade_desc", t.trade_desc);
			m.put("lay_nums", String.valueOf(more));
			m.put("lay_trade_status", t.lay_status);
			m.put("catogory_name", categoryName(st, t));
			m.put("is_share", t.topic_type.equals("4") ? "1" : "0");
			m.put("share_title", t.goods_name.isEmpty() ? "邻里分享" : t.goods_name);
			m.put("share_desc", t.topic_content);
			if (t.share_pic.isEmpty()) {
				m.put("share_pic", t.imageList.isEmpty() ? "" : t.imageList.get(0));
			}
			if (t.share_url.isEmpty()) {
				m.put("share_url", "http://app.example/app/bbsTopic/shareTopic.action?topic_id=" + t.topic_id);
			}
			return m;
		});

		// 评论列表, oldest first; type "1" a comment, "2" a reply to one
		s.route("/app/bbsTopic/getCommentListByTopic.action", r -> {
			Store st = s.store();
			Store.Topic t = st.topic(r.p("topic_id"));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			if (t != null) {
				for (Store.Comment c : t.comments) {
					list.add(comment(st, t, c, r.p("community")));
				}
			}
			Map<String, Object> m = StubServer.ok();
			m.put("commentList", list);
			return m;
		});

		// 评论或回复 (comment_id / reply_user_id name the comment replied to), with uploaded images
		s.route("/app/bbsCommentReply/publishComment_login.action", r -> {
			Store st = s.store();
			if (st.user(r.p("user")) == null) {
				return StubServer.fail("3", "请先登录");
			}
			Store.Topic t = st.topic(r.p("topic_id"));
			if (t == null) {
				return StubServer.fail("01", "该帖子已删除");
			}
			if (r.p("content").trim().isEmpty()) {
				return StubServer.fail("02", "评论内容不能为空");
			}
			Store.Comment c = new Store.Comment();
			c.comment_id = st.newId();
			c.comment_user_id = r.p("user");
			c.comment_content = r.p("content");
			c.comment_time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
			c.reply_user_id = "";
			for (Store.Comment o : t.comments) {
				if (o.comment_id.equals(r.p("comment_id"))) {
					c.reply_user_id = r.p("reply_user_id").isEmpty() ? o.comment_user_id : r.p("reply_user_id");
					c.before_content = o.comment_content;
				}
			}
			for (String img : r.p("imagePath").split(",")) {
				if (!img.trim().isEmpty()) {
					c.imageList.add(img.trim());
				}
			}
			t.comments.add(c);
			Map<String, Object> m = StubServer.ok();
			m.put("repMsg", "评论成功");
			m.put("comment", comment(st, t, c, r.p("community")));
			return m;
		});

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
			Map<String, Object> m = StubServer.ok();
			m.put("repMsg", "设置成功");
			return m;
		});

		// 删除帖子 (only the publisher)
		s.route("/app/bbsUser/delTopic_login.action", r -> {
			Store st = s.store();
			Store.Topic t = st.topic(r.p("topic_id"));
			if (t == null) {
				return StubServer.fail("01", "该帖子已删除");
			}
			if (!t.user_id.equals(r.p("user"))) {
				return StubServer.fail("02", "只能删除自己发布的内容");
			}
			st.topics.remove(t);
			Map<String, Object> m = StubServer.ok();
			m.put("repMsg", "删除成功");
			return m;
		});

		// 闲置列表: publish_range 0 最新发布 / 1 距离最近 / 2 回复最多; trade_type 1 全部 / 2 赠送 / 3 转卖 / 4 求购;
		// category_id ("" 全部); goods_name (part of the name); only items not yet handled
		s.route("/app/bbsTopic/getUnusedGoods.action", r -> {
			Store st = s.store();
			String name = r.p("goods_name").trim();
			String trade = r.p("trade_type");
			String resell = "", give = "";
			for (Store.Channel c : st.channels) {
				Store.PublishForm f = c.skip_type.equals("2") ? form(st, c.bc_channel_id) : null;
				if (f != null && f.tradeTypelist.size() >= 2) {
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
				Store.Community tc = st.community(t.community_id);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("topic_id", t.topic_id);
				m.put("topic_type", t.topic_cate_code);
				m.put("cover", t.imageList.isEmpty() ? "" : path(t.imageList.get(0)));
				m.put("goods_name", t.goods_name);
				m.put("topic_content", t.topic_content);
				m.put("add_time", t.publish_time);
				m.put("browse_nums", String.valueOf(t.browse_nums));
				m.put("community_name", tc == null ? "" : tc.bcmName);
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
			for (Store.Channel c : st.channels) {
				Store.PublishForm f = c.skip_type.equals("2") ? form(st, c.bc_channel_id) : null;
				for (Store.TopicType tt : f == null ? new ArrayList<Store.TopicType>() : f.topicTypelist) {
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
			List<Store.Community> near = new ArrayList<Store.Community>();
			for (Store.Community c : s.store().communities) {
				if (Store.km(lat, lng, c.lat, c.lng) <= NEAR_KM) {
					near.add(c);
				}
			}
			near.sort(Comparator.comparingDouble(c -> Store.km(lat, lng, c.lat, c.lng)));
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

	/** The JSONP text the geocoder answers when a callback is named. */
	static Object jsonp(String callback, Map<String, Object> answer) {
		if (callback.isEmpty()) {
			return answer;
		}
		return new StubServer.Html(callback + "&&" + callback + "(" + new Gson().toJson(answer) + ")");
	}

	static Store.PublishForm form(Store st, String channel) {
		for (Store.PublishForm f : st.publishForms) {
			if (f.bc_channel_id.equals(channel)) {
				return f;
			}
		}
		return null;
	}

	static Store.Channel channel(Store st, String id) {
		for (Store.Channel c : st.channels) {
			if (c.bc_channel_id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	static Store.TopicType type(Store.PublishForm f, String code) {
		for (Store.TopicType t : f == null ? new ArrayList<Store.TopicType>() : f.topicTypelist) {
			if (t.topicCateCode.equals(code)) {
				return t;
			}
		}
		return null;
	}

	/** An idle item still on offer. */
	static boolean open(Store.Topic t) {
		return t.topic_type.equals("2") && t.lay_status.equals("1");
	}

	/** The name of the post's second-level category, "" when none. */
	static String categoryName(Store st, Store.Topic t) {
		Store.TopicType type = type(form(st, t.bc_channel_id), t.topic_cate_code);
		for (Store.Category2 c : type == null ? new ArrayList<Store.Category2>() : type.topicCategorylist) {
			if (c.topic2CateId.equals(t.topic2CateId)) {
				return c.topic2CateName;
			}
		}
		return "";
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

	/** A comment as the lists send it (CommentBean); distance from the asking user's community. */
	static Map<String, Object> comment(Store st, Store.Topic t, Store.Comment c, String community) {
		Store.User u = st.user(c.comment_user_id);
		Store.User to = st.user(c.reply_user_id);
		Store.Community uc = u == null ? null : st.community(u.community);
		Store.Community here = st.community(community);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("comment_id", c.comment_id);
		m.put("topic_id", t.topic_id);
		m.put("comment_user_id", c.comment_user_id);
		m.put("comment_user_name", u == null ? "" : u.nickname);
		m.put("comment_user_avatar", u == null ? "" : u.avatar);
		m.put("gender", u == null ? "" : u.gender);
		m.put("community_name", uc == null ? "" : uc.bcmName);
		m.put("comment_distance", uc == null || here == null ? ""
				: String.format(Locale.ROOT, "%.1f", Store.km(here.lat, here.lng, uc.lat, uc.lng)));
		m.put("comment_time", c.comment_time);
		m.put("comment_content", c.comment_content);
		m.put("type", c.reply_user_id.isEmpty() ? "1" : "2");
		m.put("reply_user_id", c.reply_user_id);
		m.put("reply_user_name", to == null ? "" : to.nickname);
		m.put("before_content", c.before_content == null ? "" : c.before_content);
		m.put("imageList", c.imageList);
		return m;
	}
}
