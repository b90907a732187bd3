/*
 * Serves the activity routes from the in-memory Store and builds the activity page itself as plain
 * HTML. The page's forms post back to signUp, so a sign-up or cancel answer is that page again
 * with a message on top. New activities start in status "1", and the lists show only "2" or "4".
 * Nothing in this file moves an activity from "1" to "2", so a published activity stays out of the
 * lists until the Store's status for it changes.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in backend server routes for neighbourhood activities: activity types, the recommended
 * activities, the list by type, an activity's page (signing up there, and cancelling it), share data
 * and comments, publishing, my activities (started, mark finished, their sign-ups) and the ones I
 * signed up for.
 */
class ActivityRoutes {

	static final int PAGE = 10;

	static void register(StubServer s) {
		// 活动分类
		s.route("/app/bbsActivity/queryActivityTypes.action", r -> {
			Map<String, Object> m = StubServer.ok();
			m.put("dataList", s.store().activityTypes);
			return m;
		});

		// 推荐活动
		s.route("/app/bbsActivity/queryRecommendActivitys.action", r -> {
			List<Store.Activity> hits = new ArrayList<Store.Activity>();
			for (Store.Activity a : newest(s.store())) {
				if (a.recommend && listed(a)) {
					hits.add(a);
				}
			}
			Map<String, Object> m = StubServer.ok();
			m.put("dataList", rows(hits, r));
			return m;
		});

		// 活动列表: condition "1" newest first, "2" most viewed first; nums / add_nums count the whole list
		s.route("/app/bbsActivity/queryActivitys.action", r -> {
			List<Store.Activity> hits = new ArrayList<Store.Activity>();
			int added = 0;
			String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
			for (Store.Activity a : newest(s.store())) {
				if (listed(a) && (r.p("activityTypeId").isEmpty() || a.activityTypeId.equals(r.p("activityTypeId")))) {
					hits.add(a);
					if (a.add_time.startsWith(today)) {
						added++;
					}
				}
			}
			if (r.p("condition").equals("2")) {
				hits.sort((a, b) -> b.see_nums - a.see_nums);
			}
			Map<String, Object> m = StubServer.ok();
			m.put("nums", String.valueOf(hits.size()));
			m.put("add_nums", String.valueOf(added));
			m.put("dataList", rows(hits, r));
			return m;
		});

		// 活动详情 (a page, loaded by the WebView with GET); its comments link carries SQKX1,<activity_id>
		s.route("/app/bbsActivity/queryActivityInfo.action", r -> {
			Store.Activity a = s.store().activity(r.p("activityId"));
			if (a == null) {
				return StubServer.html("活动详情", "<p>活动不存在</p>");
			}
			a.see_nums++;
			return page(s.store(), a, r.p("user"), "");
		});

		// 活动报名 / 取消报名: the page's forms post here; the answer is the page again, with what came of it
		s.route("/app/bbsThemeJoin/signUp_login.action", r -> signUp(s.store(), r, true));
		s.route("/app/bbsThemeJoin/cannelSignUp_login.action", r -> signUp(s.store(), r, false));

		// 活动分享内容
		s.route("/app/bbsActivity/getActivityShareItem.action", r -> {
			Store.Activity a = s.store().activity(r.p("activityId"));
			if (a == null) {
				return StubServer.fail("01", "活动不存在");
			}
			Map<String, Object> m = StubServer.ok();
			m.put("share_title", a.activity_title);
			m.put("share_desc", a.activity_time + " " + a.activity_address);
			m.put("share_image", a.cover);
			m.put("share_url", "http://bbs.community.example/app/bbsActivity/queryActivityInfo.action?activityId="
					+ a.activity_id);
			return m;
		});

		// 发布活动: waits for review ("1"); imgList is the uploaded images' URLs, comma separated
		s.route("/app/bbsActivity/sendActivity_login.action", r -> {
			Store st = s.store();
			if (st.user(r.p("user")) == null) {
				return StubServer.fail("02", "请先登录");
			}
			if (st.activityType(r.p("activityTypeId")) == null) {
				return StubServer.fail("03", "活动分类不存在");
			}
			Store.Activity a = new Store.Activity();
			a.activity_id = st.newId();
			a.activityTypeId = r.p("activityTypeId");
			a.user_id = r.p("user");
			a.community_id = r.p("community");
			a.activity_title = r.p("title");
			a.activity_address = r.p("address");
			a.start_time = r.p("start_time");
			a.end_time = r.p("end_time");
			a.activity_time = a.start_time + " 至 " + a.end_time;
			a.activity_fee = r.p("cost");
			a.name = r.p("name");
			a.author_phone = r.p("author_phone");
			a.author_wx = r.p("author_wx");
			a.people_number = r.p("people_number");
			a.activity_link = r.p("activity_link");
			a.activity_trade_desc = r.p("activity_trade_desc");
			a.reminder = r.p("reminder");
			a.benefits = r.p("benefits");
			a.activity_desc = r.p("activity_desc");
			a.imgList = TopicRoutes.paths(r.p("imgList"));
			a.cover = a.imgList.isEmpty() ? "" : a.imgList.get(0);
			a.actives_status = "1";
			a.add_time = Store.nowMinutes();
			st.activities.add(a);
			return StubServer.ok("发布成功，请等待审核");
		});

		// 我发起的活动, newest first, every status
		s.route("/app/bbsActivity/querySelfActivitys_login.action", r -> {
			Store st = s.store();
			if (st.user(r.p("user")) == null) {
				return StubServer.fail("02", "请先登录");
			}
			List<Store.Activity> mine = new ArrayList<Store.Activity>();
			for (Store.Activity a : newest(st)) {
				if (a.user_id.equals(r.p("user"))) {
					mine.add(a);
				}
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.Activity a : Store.page(mine, r.page("page"), PAGE)) {
				Map<String, Object> m = card(a);
				m.put("member_nums", a.people_number);
				m.put("sign_nums", String.valueOf(signed(a)));
				m.put("actives_status", a.actives_status);
				m.put("actives_check_status", a.actives_status.equals("1") ? "待审核"
						: a.actives_status.equals("3") ? "审核未通过" : "审核通过");
				list.add(m);
			}
			Map<String, Object> m = StubServer.ok();
			m.put("dataList", list);
			return m;
		});

		// 设为已完结: only the publisher, only while it runs ("2")
		s.route("/app/bbsActivity/alterActivity_login.action", r -> {
			Store.Activity a = s.store().activity(r.p("activityId"));
			if (a == null || !a.user_id.equals(r.p("user"))) {
				return StubServer.fail("01", "活动不存在");
			}
			if (!a.actives_status.equals("2")) {
				return StubServer.fail("03", "活动不在进行中");
			}
			a.actives_status = "4";
			return StubServer.ok("已设为完结");
		});

		// 活动的报名名单, in sign-up order
		s.route("/app/bbsThemeJoin/queryUsers.action", r -> {
			Store st = s.store();
			Store.Activity a = st.activity(r.p("activity_id"));
			if (a == null) {
				return StubServer.fail("01", "活动不存在");
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.SignUp j : Store.page(a.signUps, r.page("page"), PAGE)) {
				Store.User u = st.user(j.user);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("btj_user_id", j.user);
				m.put("user_avatar", u == null ? "" : u.avatar);
				m.put("btj_user_name", j.btj_user_name);
				m.put("btj_user_phone", j.btj_user_phone);
				m.put("wx_num", j.wx_num);
				m.put("btj_community_name", u == null ? "" : st.communityName(u.community));
				m.put("btj_join_nums", j.btj_join_nums);
				m.put("btj_join_time", j.btj_join_time);
				list.add(m);
			}
			Map<String, Object> m = StubServer.ok();
			m.put("dataList", list);
			return m;
		});

		// 我报名的活动, newest sign-up first
		s.route("/app/bbsThemeJoin/queryUsersSignUpActivitys_login.action", r -> {
			Store st = s.store();
			if (st.user(r.p("user")) == null) {
				return StubServer.fail("02", "请先登录");
			}
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Store.Activity a : st.activities) {
				for (Store.SignUp j : a.signUps) {
					if (j.user.equals(r.p("user"))) {
						Map<String, Object> m = card(a);
						m.put("btj_join_nums", j.btj_join_nums);
						m.put("btj_join_time", j.btj_join_time);
						m.put("btj_cert_code", j.btj_cert_code);
						all.add(m);
					}
				}
			}
			all.sort((x, y) -> ((String) y.get("btj_join_time")).compareTo((String) x.get("btj_join_time")));
			Map<String, Object> m = StubServer.ok();
			m.put("dataList", Store.page(all, r.page("page"), PAGE));
			return m;
		});

		// The forum's paths for activity comments, replies and image upload (getCommentListByTopic,
		// publishComment_login, uploadImage_login) are TopicRoutes' routes: its comment routes ask
		// comments()/reply() first and answer for topics when they give null.
	}

	/**
	 * The activity page: what the publisher filled in, the sign-up count and the comments link; for a
	 * logged-in user the form to sign up, or to cancel the sign-up made. msg (when not empty) heads it.
	 */
	static StubServer.Html page(Store st, Store.Activity a, String user, String msg) {
		StringBuilder b = new StringBuilder();
		if (!msg.isEmpty()) {
			b.append("<p id=\"msg\">").append(esc(msg)).append("</p>");
		}
		b.append("<h3>").append(esc(a.activity_title)).append("</h3>");
		for (String img : a.imgList) {
			b.append("<img src=\"").append(esc(img)).append("\" width=\"100%\">");
		}
		b.append("<p>时间：").append(esc(a.activity_time)).append("</p>");
		b.append("<p>地点：").append(esc(a.activity_address)).append("</p>");
		b.append("<p>费用：").append(esc(a.activity_fee)).append("</p>");
		b.append("<p>人数：").append(esc(a.people_number)).append("，已报名").append(signed(a)).append("人，浏览")
				.append(a.see_nums).append("次</p>");
		b.append("<p>").append(esc(a.activity_desc)).append("</p>");
		Store.SignUp mine = Store.first(a.signUps, j -> j.user.equals(user));
		if (st.user(user) == null) {
			b.append("<p>登录后可报名</p>");
		} else {
			b.append("<form method=\"post\" action=\"http://bbs.community.example/app/bbsThemeJoin/")
					.append(mine == null ? "signUp_login" : "cannelSignUp_login").append(".action\">")
					.append("<input type=\"hidden\" name=\"activityId\" value=\"").append(esc(a.activity_id)).append("\">")
					.append("<input type=\"hidden\" name=\"user\" value=\"").append(esc(user)).append("\">");
			if (mine == null) {
				b.append("<p>姓名<input name=\"btj_user_name\"></p><p>电话<input name=\"btj_user_phone\"></p>")
						.append("<p>微信<input name=\"wx_num\"></p><p>人数<input name=\"btj_join_nums\" value=\"1\"></p>")
						.append("<input type=\"submit\" value=\"报名\">");
			} else {
				b.append("<p>您已报名").append(esc(mine.btj_join_nums)).append("人</p><input type=\"submit\" value=\"取消报名\">");
			}
			b.append("</form>");
		}
		b.append("<a id=\"comments\" href=\"http://bbs.community.example/app/bbsActivity/comments/SQKX1,")
				.append(a.activity_id).append("\">查看评论(").append(a.comments.size()).append(")</a>");
		return StubServer.html(a.activity_title, b.toString());
	}

	/**
	 * 报名 (join) or 取消报名 from the page's form. A sign-up needs a name, a phone and at least one
	 * person, one a user, and no more people than people_number (when it is a number).
	 */
	static StubServer.Html signUp(Store st, StubServer.Req r, boolean join) {
		Store.Activity a = st.activity(r.p("activityId"));
		Store.User u = st.user(r.p("user"));
		if (a == null || u == null) {
			return StubServer.html("活动报名", a == null ? "<p>活动不存在</p>" : "<p>请先登录</p>");
		}
		Store.SignUp mine = Store.first(a.signUps, j -> j.user.equals(u.user));
		int nums = number(r.p("btj_join_nums"));
		int max = number(a.people_number);
		String msg;
		if (!join) {
			msg = mine == null ? "您未报名此活动" : "已取消报名";
			a.signUps.remove(mine);
		} else if (mine != null) {
			msg = "您已报名此活动";
		} else if (r.p("btj_user_name").trim().isEmpty() || r.p("btj_user_phone").trim().isEmpty() || nums < 1) {
			msg = "请填写姓名、电话和人数";
		} else if (max > 0 && signed(a) + nums > max) {
			msg = "报名人数已满";
		} else {
			Store.SignUp j = new Store.SignUp();
			j.user = u.user;
			j.btj_user_name = r.p("btj_user_name").trim();
			j.btj_user_phone = r.p("btj_user_phone").trim();
			j.wx_num = r.p("wx_num").trim();
			j.btj_join_nums = String.valueOf(nums);
			j.btj_join_time = Store.nowMinutes();
			j.btj_cert_code = "";
			a.signUps.add(j);
			msg = "报名成功";
		}
		return page(st, a, u.user, msg);
	}

	/** A whole number param, 0 when it is none. */
	static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 活动评论列表 (getCommentListByTopic with topic_id = an activity id), oldest first; type "1" a
	 * comment, "2" a reply to a comment. Null when topic_id is no activity.
	 */
	static Map<String, Object> comments(Store st, StubServer.Req r) {
		Store.Activity a = st.activity(r.p("topic_id"));
		if (a == null) {
			return null;
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Store.ActivityComment c : a.comments) {
			list.add(TopicRoutes.comment(st, a.activity_id, a.comments, c,
					c.reply_comment_id.isEmpty() ? null : c.reply_comment_id, r.p("community")));
		}
		Map<String, Object> m = StubServer.ok();
		m.put("commentList", list);
		return m;
	}

	/** 评论活动或回复评论 (publishComment_login with topic_id = an activity id). Null when topic_id is no activity. */
	static Map<String, Object> reply(Store st, StubServer.Req r) {
		Store.Activity a = st.activity(r.p("topic_id"));
		if (a == null) {
			return null;
		}
		Store.User u = st.user(r.p("user"));
		if (u == null) {
			return StubServer.fail("02", "请先登录");
		}
		if (r.p("content").trim().isEmpty()) {
			return StubServer.fail("03", "请输入评论内容");
		}
		Store.ActivityComment c = TopicRoutes.newComment(st, new Store.ActivityComment(), u, r, Store.nowMinutes());
		c.reply_comment_id = r.p("comment_id");
		a.comments.add(c);
		return StubServer.ok("评论成功");
	}

	/** An activity as the lists send it (FoundTopnewsBean / FoundActListBean); member_nums is the sign-ups. */
	static Map<String, Object> row(Store.Activity a) {
		Map<String, Object> m = card(a);
		m.put("activityTypeId", a.activityTypeId);
		m.put("activity_fee", a.activity_fee);
		m.put("see_nums", String.valueOf(a.see_nums));
		m.put("member_nums", String.valueOf(signed(a)));
		return m;
	}

	/** One page (page) of the public list rows. */
	static List<Map<String, Object>> rows(List<Store.Activity> hits, StubServer.Req r) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Store.Activity a : Store.page(hits, r.page("page"), PAGE)) {
			list.add(row(a));
		}
		return list;
	}

	/** What every activity list row shows: id, cover, title, time and place. */
	static Map<String, Object> card(Store.Activity a) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("activity_id", a.activity_id);
		m.put("cover", a.cover);
		m.put("activity_title", a.activity_title);
		m.put("activity_time", a.activity_time);
		m.put("activity_address", a.activity_address);
		return m;
	}

	/** Shown in the public lists: running ("2") or finished ("4"), not waiting or refused. */
	static boolean listed(Store.Activity a) {
		return a.actives_status.equals("2") || a.actives_status.equals("4");
	}

	/** People signed up (each sign-up may bring several). */
	static int signed(Store.Activity a) {
		int n = 0;
		for (Store.SignUp j : a.signUps) {
			n += Integer.parseInt(j.btj_join_nums);
		}
		return n;
	}

	/** Activities, newest first. */
	static List<Store.Activity> newest(Store st) {
		List<Store.Activity> list = new ArrayList<Store.Activity>(st.activities);
		list.sort((a, b) -> b.add_time.compareTo(a.add_time));
		return list;
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
