/*
 * Answers the forum's HTTP routes from the in-memory `Store` shared through `StubServer`, so
 * posts, comments, praises, follows, thanks, dislikes and chats made by one route show up in the
 * lists of another. `register` adds the channel, feed and idle-strip routes itself, then calls the
 * grouped helpers (`details`, `publishing`, `reactions`, `people`, `mine` and `search`) to add the
 * rest. Each handler reads request params with `p` and page numbers with `page`. It then returns a
 * map built on `StubServer.ok` or `StubServer.fail` with a code and message. Feed-style lists copy
 * the topics, sort them by `publish_time` with the newest first, filter them, then cut pages of
 * `PAGE` rows. Those rows come from the shared `row` and `person` builders. The comment list and
 * comment reply routes first ask `ActivityRoutes` and only handle topics themselves when it
 * answers null.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in backend server routes for the neighbourhood forum: channels, the topic feed, the
 * newest idle items, topic details and comments, uploads, publishing and sharing into the feed,
 * praise / follow / thanks / dislikes, a neighbour's card, follows and private chats, a user's own
 * lists, and search.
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
				if ((r.p("type").equals("1") || t.bc_channel_id.equals(r.p("bbsChannelId")))
						&& visible(st, t, r.p("user"), r.p("community"))) {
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

		details(s);
		publishing(s);
		reactions(s);
		people(s);
		mine(s);
		search(s);
	}

	// 话题详情、评论、关注人数
	static void details(StubServer s) {
		s.route("/app/bbsTopic/getDetailTopic.action", r -> {
			Store st = s.store();
			Store.Topic t = st.topic(r.p("topic_id"));
			if (t == null) {
				return StubServer.fail("01", "话题不存在");
			}
			t.browse_nums++;
			Map<String, Object> m = StubServer.ok();
			m.putAll(row(st, t, r.p("user"), r.p("community")));
			m.put("community_id", t.community_id);
			m.put("lay_nums", String.valueOf(posts(st, t.user_id, true).size()));
			m.put("goods_trade_desc", t.trade_desc);
			m.put("is_share", "4".equals(t.topic_type) ? "1" : "0");
			m.put("share_title", "4".equals(t.topic_type) ? t.goods_name_top : t.goods_name);
			m.put("share_desc", t.topic_content);
			if (!"4".equals(t.topic_type)) {
				m.put("share_pic", t.imageList.isEmpty() ? "" : t.imageList.get(0));
			}
			return m;
		});

		// 评论列表, oldest first; type "1" a reply to the post, "2" a reply to a comment (an activity's: ActivityRoutes)
		s.route("/app/bbsTopic/getCommentListByTopic.action", r -> {
			Store st = s.store();
			Map<String, Object> act = ActivityRoutes.comments(st, r);
			if (act != null) {
				return act;
			}
			Store.Topic t = st.topic(r.p("topic_id"));
			if (t == null) {
				return StubServer.fail("01", "话题不存在");
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.Comment c : t.comments) {
				list.add(comment(st, t, c, r.p("community")));
			}
			Map<String, Object> m = StubServer.ok();
			m.put("commentList", list);
			return m;
		});

		// 关注该话题的人数 and the newest follower's avatar
		s.route("/app/bbsTopic/getTopicAttention.action", r -> {
			Store st = s.store();
			Store.Topic t = st.topic(r.p("topic_id"));
			if (t == null) {
				return StubServer.fail("01", "话题不存在");
			}
			Store.User last = t.attentionBy.isEmpty() ? null : st.user(t.attentionBy.get(t.attentionBy.size() - 1));
			Map<String, Object> m = StubServer.ok();
			m.put("user_avatar", last == null ? "" : last.avatar);
			m.put("user_nums", String.valueOf(t.attentionBy.size()));
			return m;
		});

		// 关注该话题的邻居, newest first
		s.route("/app/bbsTopic/getTopicUserList.action", r -> {
			Store st = s.store();
			Store.Topic t = st.topic(r.p("topic_id"));
			if (t == null) {
				return StubServer.fail("01", "话题不存在");
			}
			List<String> ids = new ArrayList<String>(t.attentionBy);
			java.util.Collections.reverse(ids);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (String id : Store.page(ids, r.page("pageNo"), PAGE)) {
				Store.User u = st.user(id);
				Map<String, Object> row = person(u, id);
				row.put("user_community", st.communityName(u.community));
				row.put("gender", u.gender);
				list.add(row);
			}
			Map<String, Object> m = StubServer.ok();
			m.put("userList", list);
			return m;
		});

		// 回复话题或评论 (imagePath: uploaded image URLs, comma separated); an activity's: ActivityRoutes
		s.route("/app/bbsCommentReply/publishComment_login.action", r -> {
			Store st = s.store();
			Map<String, Object> act = ActivityRoutes.reply(st, r);
			if (act != null) {
				return act;
			}
			Store.User u = st.user(r.p("user"));
			if (u == null) {
				return StubServer.fail("02", "请先登录");
			}
			Store.Topic t = st.topic(r.p("topic_id"));
			if (t == null) {
				return StubServer.fail("01", "话题不存在");
			}
			if (r.p("content").trim().isEmpty() && r.p("imagePath").isEmpty()) {
				return StubServer.fail("03", "请输入回复内容");
			}
			Store.Comment c = newComment(st, new Store.Comment(), u, r, Store.now());
			if (!r.p("comment_id").isEmpty()) {
				st.commentReplyTo.put(c.comment_id, r.p("comment_id"));
			}
			t.comments.add(c);
			Map<String, Object> m = StubServer.ok("回复成功");
			m.put("comment", comment(st, t, c, r.p("community")));
			return m;
		});

		// 上传图片 (multipart, file part iconImg): answers its URL
		s.route("/app/bbsTopic/uploadImage_login.action", r -> {
			if (r.p("iconImg").isEmpty()) {
				return StubServer.fail("01", "没有图片");
			}
			Map<String, Object> m = StubServer.ok();
			m.put("path", r.p("iconImg"));
			return m;
		});
	}

	// 发布话题、发布范围、分享到邻里
	static void publishing(StubServer s) {
		// 发布前: the channel's title and the ranges, and the idle / urgent types (IdleRoutes)
		s.route("/app/bbsTopic/applyPbTopic.action", r -> {
			Store st = s.store();
			Store.Channel ch = st.channel(r.p("bbsChannelId"));
			if (ch == null) {
				return StubServer.fail("01", "频道不存在");
			}
			Map<String, Object> m = StubServer.ok();
			m.put("title", ch.bc_channel_fullname);
			m.put("topicRangelist", st.topicRanges);
			IdleRoutes.publishForm(st, ch.bc_channel_id, m);
			return m;
		});

		// 附近的小区 (who sees a post published to everyone nearby)
		s.route("/app/bbsTopic/getCommunityList.action", r -> {
			Store st = s.store();
			Store.Community own = st.community(r.p("community"));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			List<Store.Community> near = new ArrayList<Store.Community>();
			for (Store.Community c : st.communities) {
				if (own != null && Store.km(own.lat, own.lng, c.lat, c.lng) <= CommunityRoutes.NEAR_KM) {
					near.add(c);
				}
			}
			for (Store.Community c : Store.page(near, r.page("pageNo"), PAGE)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("community_id", c.bcmId);
				row.put("community_name", c.bcmName);
				list.add(row);
			}
			Map<String, Object> m = StubServer.ok();
			m.put("communityList", list);
			return m;
		});

		// 发布: the channel's skip_type gives the post's type ("1" topic, "2" idle, "3" urgent); the idle /
		// urgent codes, trade description and prices: IdleRoutes.published
		s.route("/app/bbsTopic/publishTopic_login.action", r -> {
			Store st = s.store();
			Store.User u = st.user(r.p("user"));
			if (u == null) {
				return StubServer.fail("02", "请先登录");
			}
			Store.Channel ch = st.channel(r.p("bbsChannelId"));
			if (ch == null) {
				return StubServer.fail("01", "频道不存在");
			}
			if (r.p("topicContent").trim().isEmpty() && r.p("imagePath").isEmpty()) {
				return StubServer.fail("03", "请输入内容或选择发布图片");
			}
			Store.Topic t = newTopic(st, u, r.p("community"), ch.skip_type, ch.bc_channel_id);
			t.topic_content = r.p("topicContent");
			t.imageList = paths(r.p("imagePath"));
			t.goods_name = r.p("goods_name");
			t.goods_market_price = r.p("market_price");
			t.goods_real_price = r.p("real_price");
			t.trade_type = r.p("tradeCode");
			t.occur_address = r.p("address");
			IdleRoutes.published(st, t, r);
			post(st, t, r.p("topicRangeCode"));
			Map<String, Object> m = StubServer.ok("发布成功");
			m.put("topic_id", t.topic_id);
			return m;
		});

		// 分享前: the card (goods 1, activity 2, idle item 4, group 5) and the ranges
		s.route("/app/bbsUser/applyShare_login.action", r -> {
			Store st = s.store();
			Map<String, Object> card = shareCard(st, r.p("type"), r.p("share_id"));
			Map<String, Object> m = card == null ? StubServer.fail("01", "分享内容不存在") : StubServer.ok();
			m.put("topicRangelist", st.topicRanges);
			String[] keys = {"goods_name_top", "goods_price_middle", "goods_desc_bottom", "goods_cover"};
			for (String k : keys) {
				m.put(k, card == null ? "" : card.get(k));
			}
			return m;
		});

		// 分享到邻里: a share card post (topic_type "4") in the first "说说" channel
		s.route("/app/bbsUser/shareToBBS_login.action", r -> {
			Store st = s.store();
			Store.User u = st.user(r.p("user"));
			if (u == null) {
				return StubServer.fail("02", "请先登录");
			}
			Map<String, Object> card = shareCard(st, r.p("type"), r.p("share_id"));
			if (card == null) {
				return StubServer.fail("01", "分享内容不存在");
			}
			String channelId = "";
			for (Store.Channel c : st.channels) {
				if ("1".equals(c.skip_type) && channelId.isEmpty()) {
					channelId = c.bc_channel_id;
				}
			}
			Store.Topic t = newTopic(st, u, r.p("community"), "4", channelId);
			t.topic_content = r.p("content");
			t.share_type = r.p("type");
			t.share_id = (String) card.get("share_id");
			t.shop_id = (String) card.get("shop_id");
			t.share_goodsType = (String) card.get("share_goodsType");
			t.share_pic = (String) card.get("goods_cover");
			t.goods_name_top = (String) card.get("goods_name_top");
			t.goods_price_middle = (String) card.get("goods_price_middle");
			t.goods_desc_bottom = (String) card.get("goods_desc_bottom");
			post(st, t, r.p("topicRangeCode"));
			return StubServer.ok("分享成功");
		});
	}

	// 赞、关注话题、感谢/不喜欢、删除
	static void reactions(StubServer s) {
		s.route("/app/bbsUser/praiseTopic_login.action", r -> {
			Store st = s.store();
			Store.Topic t = st.topic(r.p("topic_id"));
			Map<String, Object> refused = refused(st, t, r.p("user"));
			if (refused != null) {
				return refused;
			}
			boolean on = toggle(t.praisedBy, r.p("user"));
			Map<String, Object> m = StubServer.ok(on ? "点赞成功" : "取消点赞");
			m.put("topic_nums", String.valueOf(t.praisedBy.size()));
			return m;
		});

		s.route("/app/bbsUser/attentionTopic_login.action", r -> {
			Store st = s.store();
			Store.Topic t = st.topic(r.p("topic_id"));
			Map<String, Object> refused = refused(st, t, r.p("user"));
			if (refused != null) {
				return refused;
			}
			return StubServer.ok(toggle(t.attentionBy, r.p("user")) ? "关注成功" : "取消关注成功");
		});

		// 原因: type "1" 不喜欢, "2" 感谢
		s.route("/app/bbsUser/getNoLikeOrThankReason.action", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.Reason x : s.store().reasons) {
				if (x.type.equals(r.p("type"))) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("code", x.code);
					row.put("name", x.name);
					list.add(row);
				}
			}
			Map<String, Object> m = StubServer.ok();
			m.put("reasonList", list);
			return m;
		});

		// 不喜欢 (type "1") or 感谢 (type "2") a post, with a reason
		s.route("/app/bbsUser/reportOrThankTopic_login.action", r -> {
			Store st = s.store();
			Store.Topic t = st.topic(r.p("topic_id"));
			Map<String, Object> refused = refused(st, t, r.p("user"));
			if (refused != null) {
				return refused;
			}
			boolean known = false;
			for (Store.Reason x : st.reasons) {
				known |= x.type.equals(r.p("type")) && x.code.equals(r.p("reasonCode"));
			}
			if (!known) {
				return StubServer.fail("03", "请选择原因");
			}
			Store.Thank th = new Store.Thank();
			th.topic_id = t.topic_id;
			th.user = r.p("user");
			th.reasonCode = r.p("reasonCode");
			th.reason_desc = r.p("reason_desc");
			th.time = Store.now();
			if ("2".equals(r.p("type"))) {
				if (t.thankedBy.contains(th.user)) {
					return StubServer.fail("04", "已经感谢过了");
				}
				t.thankedBy.add(th.user);
				st.thanks.add(th);
			} else {
				st.dislikes.add(th);
			}
			Map<String, Object> m = StubServer.ok("提交成功");
			m.put("thank_nums", String.valueOf(t.thankedBy.size()));
			return m;
		});

		// 删除自己的话题
		s.route("/app/bbsUser/delTopic_login.action", r -> {
			Store st = s.store();
			Store.Topic t = st.topic(r.p("topic_id"));
			if (t == null) {
				return StubServer.fail("01", "话题不存在");
			}
			if (!t.user_id.equals(r.p("user"))) {
				return StubServer.fail("02", "只能删除自己发布的话题");
			}
			st.topics.remove(t);
			return StubServer.ok("删除成功");
		});
	}

	// 邻居名片、关注邻居、私信
	static void people(StubServer s) {
		s.route("/app/bbsUser/getBBSUserInfoById.action", r -> {
			Store st = s.store();
			Store.User u = st.user(r.p("lookUser"));
			if (u == null) {
				return StubServer.fail("01", "用户不存在");
			}
			String registered = "";
			for (Store.Neighbour n : st.neighbours) {
				if (n.user.equals(u.user)) {
					registered = n.register_time;
				}
			}
			Map<String, Object> m = StubServer.ok();
			m.putAll(person(u, u.user));
			m.put("gender", u.gender);
			m.put("community_name", st.communityName(u.community));
			m.put("distance", Store.distance(st.community(r.p("community")), st.community(u.community)));
			m.put("register_time", registered);
			m.put("topic_nums", String.valueOf(posts(st, u.user, false).size()));
			m.put("lay_nums", String.valueOf(posts(st, u.user, true).size()));
			m.put("phone", u.userTel);
			m.put("is_attention", follows(st, r.p("user"), u.user) != null ? "2" : "1");
			return m;
		});

		// 关注/取消关注邻居: this answer's is_attention is "1" when now followed (as the card reads it)
		s.route("/app/bbsUser/user2userAttention_login.action", r -> {
			Store st = s.store();
			if (st.user(r.p("user")) == null) {
				return StubServer.fail("02", "请先登录");
			}
			if (st.user(r.p("passive_user")) == null) {
				return StubServer.fail("01", "用户不存在");
			}
			if (r.p("user").equals(r.p("passive_user"))) {
				return StubServer.fail("03", "不能关注自己");
			}
			Store.UserFollow f = follows(st, r.p("user"), r.p("passive_user"));
			if (f != null) {
				st.userFollows.remove(f);
			} else {
				f = new Store.UserFollow();
				f.user = r.p("user");
				f.passive_user = r.p("passive_user");
				st.userFollows.add(f);
			}
			boolean on = st.userFollows.contains(f);
			Map<String, Object> m = StubServer.ok(on ? "关注成功" : "已取消关注");
			m.put("is_attention", on ? "1" : "2");
			return m;
		});

		// 私信
		s.route("/app/bbsUser/contactUser_login.action", r -> {
			Store st = s.store();
			if (st.user(r.p("user")) == null) {
				return StubServer.fail("02", "请先登录");
			}
			if (st.user(r.p("passive_user")) == null) {
				return StubServer.fail("01", "用户不存在");
			}
			if (r.p("content").trim().isEmpty()) {
				return StubServer.fail("03", "请输入聊天内容");
			}
			Store.Chat c = new Store.Chat();
			c.user = r.p("user");
			c.passive_user = r.p("passive_user");
			c.content = r.p("content");
			c.time = Store.now();
			st.chats.add(c);
			return StubServer.ok("发送成功");
		});

		// 聊天记录, oldest first: positon "1" the other user (left), "2" me (right)
		s.route("/app/bbsUser/getChatLog_login.action", r -> {
			Store st = s.store();
			String me = r.p("user");
			String other = r.p("passive_user");
			if (st.user(me) == null) {
				return StubServer.fail("02", "请先登录");
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.Chat c : st.chats) {
				boolean mine = c.user.equals(me) && c.passive_user.equals(other);
				if (mine || c.user.equals(other) && c.passive_user.equals(me)) {
					Store.User from = st.user(c.user);
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("time", c.time);
					row.put("positon", mine ? "2" : "1");
					row.put("content", c.content);
					row.put("avatar", from == null ? "" : from.avatar);
					list.add(row);
				}
			}
			Map<String, Object> m = StubServer.ok();
			m.put("chatLogList", list);
			return m;
		});
	}

	// 某人的话题、闲置、回复、关注，我的感谢记录
	static void mine(StubServer s) {
		// 发布/回复/关注 counts: location "1" topics, "2" idle items
		s.route("/app/bbsUser/getUserTopicNums.action", r -> {
			Store st = s.store();
			String me = r.p("user");
			boolean idle = "2".equals(r.p("location"));
			int published = posts(st, me, idle).size();
			int replied = replies(st, me, idle).size();
			int followed = followed(st, me, idle).size();
			Map<String, Object> m = StubServer.ok();
			m.put("sum", String.valueOf(published + replied + followed));
			m.put("publishNum", String.valueOf(published));
			m.put("replyNum", String.valueOf(replied));
			m.put("attentionNum", String.valueOf(followed));
			return m;
		});

		// 某人发布的话题 (not idle items)
		s.route("/app/bbsUser/getTopicListByUser_login.action", r -> {
			Map<String, Object> m = StubServer.ok();
			m.put("topiclist", rows(s.store(), posts(s.store(), r.p("passive_user"), false), r));
			return m;
		});

		// 某人发布的闲置 (card page)
		s.route("/app/bbsUser/getLayTopicByUser.action", r -> {
			Map<String, Object> m = StubServer.ok();
			m.put("layList", rows(s.store(), posts(s.store(), r.p("passive_user"), true), r));
			return m;
		});

		// 我的闲置: type "1" published by me, "2" followed by me
		s.route("/app/bbsUser/getLayListByUser_login.action", r -> {
			Store st = s.store();
			List<Store.Topic> hits = "2".equals(r.p("type")) ? followed(st, r.p("user"), true)
					: posts(st, r.p("passive_user").isEmpty() ? r.p("user") : r.p("passive_user"), true);
			Map<String, Object> m = StubServer.ok();
			m.put("topiclist", rows(st, hits, r));
			return m;
		});

		// 我关注的话题
		s.route("/app/bbsUser/getAttentTopic_login.action", r -> {
			Map<String, Object> m = StubServer.ok();
			m.put("topiclist", rows(s.store(), followed(s.store(), r.p("user"), false), r));
			return m;
		});

		// 某人的回复, newest first: type "1" on topics, "2" on idle items
		s.route("/app/bbsUser/getReplyListByUser_login.action", r -> {
			Store st = s.store();
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			List<Object[]> hits = replies(st, r.p("passive_user"), "2".equals(r.p("type")));
			for (Object[] x : Store.page(hits, r.page("pageNo"), PAGE)) {
				Store.Topic t = (Store.Topic) x[0];
				Store.Comment c = (Store.Comment) x[1];
				Store.User u = st.user(c.comment_user_id);
				Map<String, Object> row = person(u, c.comment_user_id);
				row.put("comment_content", c.comment_content);
				row.put("comment_time", c.comment_time);
				row.put("topic_id", t.topic_id);
				row.put("topic_content", t.topic_content);
				row.put("is_pic", t.imageList.isEmpty() ? "0" : "1");
				row.put("topic_cover", t.imageList.isEmpty() ? "" : t.imageList.get(0));
				list.add(row);
			}
			Map<String, Object> m = StubServer.ok();
			m.put("commentList", list);
			return m;
		});

		// 我的感谢记录: who thanked my posts, one row a neighbour, the latest first
		s.route("/app/bbsUser/getThankUserList_login.action", r -> {
			Store st = s.store();
			Map<String, Map<String, Object>> byUser = new LinkedHashMap<String, Map<String, Object>>();
			for (int i = st.thanks.size() - 1; i >= 0; i--) {
				Store.Thank th = st.thanks.get(i);
				Store.Topic t = st.topic(th.topic_id);
				if (t == null || !t.user_id.equals(r.p("user"))) {
					continue;
				}
				Map<String, Object> row = byUser.get(th.user);
				if (row == null) {
					Store.User u = st.user(th.user);
					row = person(u, th.user);
					row.put("gender", u == null ? "" : u.gender);
					row.put("thank_time", th.time);
					row.put("thank_nums", "0");
					byUser.put(th.user, row);
				}
				row.put("thank_nums", String.valueOf(Integer.parseInt((String) row.get("thank_nums")) + 1));
			}
			Map<String, Object> m = StubServer.ok();
			m.put("userList", Store.page(new ArrayList<Map<String, Object>>(byUser.values()), r.page("pageNo"), PAGE));
			return m;
		});
	}

	// 搜索话题和闲置: type "0" both (a few of each and the totals), "2" topics a page at a time
	static void search(StubServer s) {
		s.route("/app/bbsTopic/searchTopicList.action", r -> {
			Store st = s.store();
			String key = r.p("searchKey").trim();
			List<Store.Topic> topics = new ArrayList<Store.Topic>();
			List<Store.Topic> idle = new ArrayList<Store.Topic>();
			for (Store.Topic t : newest(st)) {
				if (!key.isEmpty() && (t.topic_content.contains(key) || t.goods_name.contains(key))
						&& visible(st, t, r.p("user"), r.p("community"))) {
					("2".equals(t.topic_type) ? idle : topics).add(t);
				}
			}
			int size = "0".equals(r.p("type")) ? SEARCH_PREVIEW : PAGE;
			List<Map<String, Object>> topicRows = new ArrayList<Map<String, Object>>();
			for (Store.Topic t : Store.page(topics, r.page("pageNo"), size)) {
				Map<String, Object> full = row(st, t, r.p("user"), r.p("community"));
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (String k : new String[] {"topic_id", "user_name", "user_avatar", "community_name", "distance", "imageList", "topic_content"}) {
					row.put(k, full.get(k));
				}
				topicRows.add(row);
			}
			List<Map<String, Object>> layRows = new ArrayList<Map<String, Object>>();
			for (Store.Topic t : Store.page(idle, r.page("pageNo"), size)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("topic_id", t.topic_id);
				row.put("cover", t.imageList.isEmpty() ? "" : t.imageList.get(0));
				row.put("goods_name", t.goods_name);
				row.put("price_desc", t.goods_real_price.isEmpty() || "0".equals(t.goods_real_price) ? t.trade_desc
						: "￥" + t.goods_real_price + "元");
				row.put("community_name", st.communityName(t.community_id));
				layRows.add(row);
			}
			Map<String, Object> m = StubServer.ok();
			m.put("topiclist", "1".equals(r.p("type")) ? new ArrayList<Object>() : topicRows);
			m.put("laylist", "2".equals(r.p("type")) ? new ArrayList<Object>() : layRows);
			m.put("topic_nums", String.valueOf(topics.size()));
			m.put("lay_nums", String.valueOf(idle.size()));
			return m;
		});
	}

	/** How many topics and idle items the search screen shows before "更多". */
	static final int SEARCH_PREVIEW = 3;

	/** Whether the user sees the post: not marked "不喜欢" by them, and inside its range. */
	static boolean visible(Store st, Store.Topic t, String user, String community) {
		for (Store.Thank d : st.dislikes) {
			if (d.topic_id.equals(t.topic_id) && d.user.equals(user)) {
				return false;
			}
		}
		return !"1".equals(st.topicRange.get(t.topic_id)) || t.community_id.equals(community)
				|| t.user_id.equals(user);
	}

	/** The user's posts, newest first: idle items, or everything else. */
	static List<Store.Topic> posts(Store st, String user, boolean idle) {
		return newest(st, t -> t.user_id.equals(user) && "2".equals(t.topic_type) == idle);
	}

	/** Posts the user follows, newest first: idle items, or everything else. */
	static List<Store.Topic> followed(Store st, String user, boolean idle) {
		return newest(st, t -> t.attentionBy.contains(user) && "2".equals(t.topic_type) == idle);
	}

	/** The user's comments as {topic, comment}, newest first: on idle items, or on other posts. */
	static List<Object[]> replies(Store st, String user, boolean idle) {
		List<Object[]> list = new ArrayList<Object[]>();
		for (Store.Topic t : st.topics) {
			for (Store.Comment c : t.comments) {
				if (c.comment_user_id.equals(user) && "2".equals(t.topic_type) == idle) {
					list.add(new Object[] {t, c});
				}
			}
		}
		list.sort((a, b) -> ((Store.Comment) b[1]).comment_time.compareTo(((Store.Comment) a[1]).comment_time));
		return list;
	}

	/** One page (pageNo) of posts as list rows. */
	static List<Map<String, Object>> rows(Store st, List<Store.Topic> posts, StubServer.Req r) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Store.Topic t : Store.page(posts, r.page("pageNo"), PAGE)) {
			list.add(row(st, t, r.p("user"), r.p("community")));
		}
		return list;
	}

	static Store.UserFollow follows(Store st, String user, String passive) {
		for (Store.UserFollow f : st.userFollows) {
			if (f.user.equals(user) && f.passive_user.equals(passive)) {
				return f;
			}
		}
		return null;
	}

	/** Puts a new post into the feed, seen only in its community when rangeCode is "1" ("" everyone). */
	static void post(Store st, Store.Topic t, String rangeCode) {
		if (!rangeCode.isEmpty()) {
			st.topicRange.put(t.topic_id, rangeCode);
		}
		st.topics.add(t);
	}

	/** A new post by the user in the given community (the user's own when none is given). */
	static Store.Topic newTopic(Store st, Store.User u, String community, String type, String channelId) {
		Store.Topic t = new Store.Topic();
		t.topic_id = st.newId();
		t.topic_type = type;
		t.bc_channel_id = channelId;
		t.user_id = u.user;
		t.community_id = community.isEmpty() || "0".equals(community) ? u.community : community;
		t.publish_time = Store.now();
		t.occur_address = "";
		t.topic_content = "";
		return t;
	}

	/** A share card's fields, null when the shared thing is unknown. */
	static Map<String, Object> shareCard(Store st, String type, String id) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("share_id", id);
		m.put("shop_id", "");
		m.put("share_goodsType", "");
		if ("1".equals(type)) {
			Store.Goods g = st.goods(id);
			if (g == null) {
				return null;
			}
			m.put("goods_name_top", g.gbTitle);
			m.put("goods_price_middle", "￥" + g.gbGbPrice);
			m.put("goods_desc_bottom", "月销" + g.nums + "笔");
			m.put("goods_cover", g.gbCover);
			m.put("shop_id", g.shopId);
			m.put("share_goodsType", "9".equals(g.goodsType) ? "2" : "1");
		} else if ("2".equals(type)) {
			Store.Activity a = st.activity(id);
			if (a == null) {
				return null;
			}
			m.put("goods_name_top", a.activity_title);
			m.put("goods_price_middle", a.activity_fee);
			m.put("goods_desc_bottom", a.activity_address + " " + a.activity_time);
			m.put("goods_cover", a.cover);
		} else if ("4".equals(type)) {
			Store.Topic t = st.topic(id);
			if (t == null || !"2".equals(t.topic_type)) {
				return null;
			}
			m.put("goods_name_top", t.goods_name);
			m.put("goods_price_middle", t.goods_real_price.isEmpty() ? t.trade_desc : "￥" + t.goods_real_price);
			m.put("goods_desc_bottom", t.topic_content);
			m.put("goods_cover", t.imageList.isEmpty() ? "" : t.imageList.get(0));
		} else if ("5".equals(type)) {
			// a group (groupDetailId): the card and the post lead to its group buy's goods
			Store.Group gr = st.group(id);
			Store.GroupGoods g = gr == null ? null : st.groupGoods(gr.groupBuyBaseId);
			if (g == null) {
				return null;
			}
			m.put("goods_name_top", g.goodsTitle);
			m.put("goods_price_middle", "￥" + g.groupBuyPrice);
			m.put("goods_desc_bottom", g.groupStartNum + "人团");
			m.put("goods_cover", g.goodsCover);
			m.put("shop_id", g.shop);
			m.put("share_id", g.groupBuyBaseId);
		} else {
			return null;
		}
		return m;
	}

	/** A post's comment as CommentBean; distance from the asking community to the commenter's. */
	static Map<String, Object> comment(Store st, Store.Topic t, Store.Comment c, String community) {
		return comment(st, t.topic_id, t.comments, c, st.commentReplyTo.get(c.comment_id), community);
	}

	/**
	 * A comment on a post or an activity (topicId) as CommentBean: type "2" and before_content when it answers the
	 * comment replyTo among all (null: a reply to the post, type "1"); distance from the asking community to the
	 * commenter's.
	 */
	static Map<String, Object> comment(Store st, String topicId, List<? extends Store.Comment> all, Store.Comment c,
			String replyTo, String community) {
		Store.User u = st.user(c.comment_user_id);
		Store.User to = st.user(c.reply_user_id);
		Store.Comment before = replyTo == null ? null : Store.first(all, x -> x.comment_id.equals(replyTo));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("comment_id", c.comment_id);
		m.put("comment_user_id", c.comment_user_id);
		m.put("comment_user_name", u == null ? "" : u.nickname);
		m.put("comment_user_avatar", u == null ? "" : u.avatar);
		m.put("community_name", u == null ? "" : st.communityName(u.community));
		m.put("comment_distance", u == null ? "" : Store.distance(st.community(community), st.community(u.community)));
		m.put("comment_time", c.comment_time);
		m.put("comment_content", c.comment_content);
		m.put("reply_user_id", c.reply_user_id == null ? "" : c.reply_user_id);
		m.put("reply_user_name", to == null ? "" : to.nickname);
		m.put("before_content", before == null ? "" : before.comment_content);
		m.put("type", replyTo == null ? "1" : "2");
		m.put("imageList", c.imageList);
		m.put("topic_id", topicId);
		m.put("gender", u == null ? "" : u.gender);
		return m;
	}

	/** Fills a new comment by the user from a reply's params (content, reply_user_id, imagePath) at the given time. */
	static <C extends Store.Comment> C newComment(Store st, C c, Store.User u, StubServer.Req r, String time) {
		c.comment_id = st.newId();
		c.comment_user_id = u.user;
		c.comment_content = r.p("content");
		c.comment_time = time;
		c.reply_user_id = r.p("reply_user_id");
		c.imageList = paths(r.p("imagePath"));
		return c;
	}

	/** A neighbour's id, avatar and name as the people lists send them ("" for an unknown user). */
	static Map<String, Object> person(Store.User u, String id) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("user_id", id);
		m.put("user_avatar", u == null ? "" : u.avatar);
		m.put("user_name", u == null ? "" : u.nickname);
		return m;
	}

	/** Why the user can't react to the post (not logged in, no such post), null when the user can. */
	static Map<String, Object> refused(Store st, Store.Topic t, String user) {
		if (st.user(user) == null) {
			return StubServer.fail("02", "请先登录");
		}
		return t == null ? StubServer.fail("01", "话题不存在") : null;
	}

	/** Adds the user to a post's list (praises, followers) or takes the user out of it; true when now in it. */
	static boolean toggle(List<String> users, String user) {
		boolean on = !users.remove(user);
		if (on) {
			users.add(user);
		}
		return on;
	}

	/** Uploaded image URLs from a comma list. */
	static List<String> paths(String list) {
		List<String> out = new ArrayList<String>();
		for (String p : list.split(",")) {
			if (!p.trim().isEmpty()) {
				out.add(p.trim());
			}
		}
		return out;
	}

	/** Posts, newest first. */
	static List<Store.Topic> newest(Store st) {
		List<Store.Topic> list = new ArrayList<Store.Topic>(st.topics);
		list.sort((a, b) -> b.publish_time.compareTo(a.publish_time));
		return list;
	}

	/** The posts that match, newest first. */
	static List<Store.Topic> newest(Store st, Predicate<Store.Topic> match) {
		List<Store.Topic> list = newest(st);
		list.removeIf(match.negate());
		return list;
	}

	/**
	 * A post as the lists send it (HuifuAndXianzhiBean); is_praise / is_attention / is_thank are
	 * "1" not yet, "2" done, for the asking user; distance from the asking user's community.
	 */
	static Map<String, Object> row(Store st, Store.Topic t, String user, String community) {
		Store.User author = st.user(t.user_id);
		Store.Community tc = st.community(t.community_id);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("topic_id", t.topic_id);
		m.put("topic_type", t.topic_type);
		m.put("show_type", t.topic_type);
		m.put("bc_channel_id", t.bc_channel_id);
		m.putAll(person(author, t.user_id));
		m.put("gender", author == null ? "" : author.gender);
		m.put("community_name", st.communityName(t.community_id));
		m.put("distance", Store.distance(st.community(community), tc));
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
