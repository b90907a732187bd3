package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend server routes for the group buys: group goods (list, details, rules page), groups and
 * their members, my group buys, and group orders (Store.Order with orderType "4") with their WeChat payment.
 * A member takes a place once the group order is paid (Store.recordPayment); a group succeeds when its
 * paid members reach groupStartNum and fails when its time runs out first.
 */
class GroupRoutes {

	/** Rows per page of the group lists. */
	static final int PAGE = 10;

	static void register(StubServer s) {
		// 团购商品列表 (GroupMbean)
		s.route("/app/groupBuyBase/queryGroupGoodsList.action", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.GroupGoods g : s.store().groupGoods) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("groupBuyBaseId", g.groupBuyBaseId);
				row.put("shop", g.shop);
				row.put("goodsId", g.goodsId);
				row.put("goodsCover", g.goodsCover);
				row.put("goodsTitle", g.goodsTitle);
				row.put("goodsIntroduce", g.goodsIntroduce);
				row.put("goodsStock", stock(s.store(), g));
				row.put("groupBuyPrice", g.groupBuyPrice);
				row.put("marketBuyPrice", g.marketBuyPrice);
				row.put("groupStartNum", g.groupStartNum);
				list.add(row);
			}
			Map<String, Object> m = StubServer.ok();
			m.put("dataList", Store.page(list, r.page("pageNo"), PAGE));
			return m;
		});

		// 团购商品详情 (GroupDetailsBean): the open groups (forming, with a paid member) in dataList; sellAmount
		// counts the places of groups that did not fail; the user's view is remembered for the like grid
		s.route("/app/groupBuyBase/queryGroupGoodsDetail.action", r -> {
			Store st = s.store();
			Store.GroupGoods g = st.groupGoods(r.p("groupBuyBaseId"));
			if (g == null) {
				return StubServer.fail("01", "团购商品不存在");
			}
			if (st.user(r.p("user")) != null) {
				List<String> seen = st.groupViews.computeIfAbsent(r.p("user"), k -> new ArrayList<String>());
				seen.remove(g.groupBuyBaseId);
				seen.add(0, g.groupBuyBaseId);
			}
			List<Map<String, Object>> open = new ArrayList<Map<String, Object>>();
			int sold = 0;
			for (Store.Group gr : st.groups) {
				if (!gr.groupBuyBaseId.equals(g.groupBuyBaseId)) {
					continue;
				}
				List<Store.GroupMember> members = members(st, gr);
				String status = status(st, gr);
				sold += "3".equals(status) ? 0 : members.size();
				if ("1".equals(status) && !members.isEmpty()) {
					Store.User leader = st.user(members.get(0).user);
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("groupDetailId", gr.groupDetailId);
					row.put("userAvatar", leader.avatar);
					row.put("nickName", leader.nickname);
					row.put("excessPeopleNum", String.valueOf(Integer.parseInt(g.groupStartNum) - members.size()));
					row.put("excessTime", excessTime(st, gr));
					open.add(row);
				}
			}
			Map<String, Object> m = StubServer.ok();
			m.put("goodsId", g.goodsId);
			m.put("goodsTitle", g.goodsTitle);
			m.put("shop", g.shop);
			m.put("goodsStock", stock(st, g));
			m.put("groupBuyBaseId", g.groupBuyBaseId);
			m.put("groupBuyPrice", g.groupBuyPrice);
			m.put("groupOwnBuy", "1");
			m.put("groupStartNum", g.groupStartNum);
			m.put("imageList", g.imageList);
			m.put("marketBuyPrice", g.marketBuyPrice);
			m.put("sellAmount", String.valueOf(sold));
			m.put("goodsContent", g.goodsContent);
			m.put("dataList", open);
			m.put("groupBuyRuleUrl", "http://app2.community.example/app/groupBuyBase/groupBuyRule.action?groupBuyBaseId="
					+ g.groupBuyBaseId);
			m.put("goodsIntroduce", g.goodsIntroduce);
			return m;
		});

		// 拼团规则 (WebView GET)
		s.route("/app/groupBuyBase/groupBuyRule.action", r -> {
			Store.GroupGoods g = s.store().groupGoods(r.p("groupBuyBaseId"));
			if (g == null) {
				return StubServer.html("拼团规则", "团购商品不存在");
			}
			return StubServer.html("拼团规则", "<p>" + g.goodsTitle + "：" + g.groupStartNum + "人成团，每人￥"
					+ g.groupBuyPrice + "。</p><p>开团或参团须先付款；开团后" + g.groupHours + "小时内凑齐"
					+ g.groupStartNum + "人即组团成功，否则组团失败。</p>");
		});

		// 团详情 (GroupJoinDetailBean): the paid members in dataList, the leader first
		s.route("/app/groupBuyingUser/queryGroupDetail.action", r -> {
			Store st = s.store();
			Store.Group gr = st.group(r.p("groupDetailId"));
			if (gr == null) {
				return StubServer.fail("01", "团不存在");
			}
			Store.GroupGoods g = st.groupGoods(gr.groupBuyBaseId);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.GroupMember mb : members(st, gr)) {
				Store.User u = st.user(mb.user);
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("userId", u.user);
				row.put("userAvatar", u.avatar);
				row.put("userType", list.isEmpty() ? "1" : "2");
				row.put("nickName", u.nickname);
				row.put("joinTime", joinTime(st, mb));
				list.add(row);
			}
			Map<String, Object> m = StubServer.ok();
			m.put("goodsCover", g.goodsCover);
			m.put("goodsTitle", g.goodsTitle);
			m.put("groupStartNum", g.groupStartNum);
			m.put("groupBuyPrice", g.groupBuyPrice);
			m.put("joinNum", String.valueOf(list.size()));
			m.put("dataList", list);
			m.put("groupStatus", status(st, gr));
			m.put("excessTime", excessTime(st, gr));
			m.put("groupBuyBaseId", g.groupBuyBaseId);
			m.put("shop", g.shop);
			m.put("shareTitle", g.groupStartNum + "人团 ￥" + g.groupBuyPrice + " " + g.goodsTitle);
			m.put("shareDesc", "还差" + Math.max(0, Integer.parseInt(g.groupStartNum) - list.size()) + "人，快来参团");
			m.put("shareImage", g.goodsCover);
			m.put("shareUrl", "http://app2.api.example/app/groupBuyingUser/queryGroupDetail.action?groupDetailId="
					+ gr.groupDetailId + "&shop=" + g.shop);
			return m;
		});

		// 我的团购 (GroupBean): the groups the user has a paid place in, newest first; groupStatus "4" all,
		// else 1 组团中 / 2 组团成功 / 3 组团失败
		s.route("/app/groupBuyingUser/queryUserGroupBuy.action", r -> {
			Store st = s.store();
			String user = r.p("user");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.Group gr : st.groups) {
				String status = status(st, gr);
				if (!member(st, gr, user) || !(r.p("groupStatus").equals("4") || r.p("groupStatus").equals(status))) {
					continue;
				}
				Store.GroupGoods g = st.groupGoods(gr.groupBuyBaseId);
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("groupDetailId", gr.groupDetailId);
				row.put("shop", g.shop);
				row.put("goodsCover", g.goodsCover);
				row.put("goodsTitle", g.goodsTitle);
				row.put("groupStartNum", g.groupStartNum);
				row.put("groupBuyPrice", g.groupBuyPrice);
				row.put("groupStatus", status);
				row.put("excessTime", excessTime(st, gr));
				list.add(row);
			}
			Map<String, Object> m = CartRoutes.signedIn(st, user);
			m.put("dataList", Store.page(list, r.page("pageNo"), PAGE));
			return m;
		});

		// 生成团购订单: groupDetailId joins that group, none starts a new one; the place is taken on payment
		s.route("/app/groupBuyingUser/creatGroupOrder.action", r -> {
			Store st = s.store();
			String user = r.p("user");
			Store.User u = st.user(user);
			if (u == null) {
				return StubServer.fail("3", "请先登录");
			}
			Store.GroupGoods g = st.groupGoods(r.p("groupBuyBaseId"));
			if (g == null) {
				return StubServer.fail("01", "团购商品不存在");
			}
			Store.Group gr;
			if (!r.p("groupDetailId").isEmpty()) {
				gr = st.group(r.p("groupDetailId"));
				if (gr == null || !gr.groupBuyBaseId.equals(g.groupBuyBaseId)) {
					return StubServer.fail("01", "团不存在");
				}
				String refused = refused(st, gr, user);
				if (refused != null) {
					return StubServer.fail("02", refused);
				}
			} else {
				gr = new Store.Group();
				gr.groupDetailId = st.newId();
				gr.groupBuyBaseId = g.groupBuyBaseId;
				gr.endTime = System.currentTimeMillis() + g.groupHours * 3600000L;
				st.groups.add(0, gr);
			}
			Store.OrderLine l = st.newLine(g.goodsId, g.shop, "2", g.goodsTitle, g.goodsCover, 1, g.groupBuyPrice);
			Store.Membership home = u.membership(r.p("community"));
			Store.Community c = st.community(r.p("community"));
			Store.Shop shop = st.shop(g.shop);
			Store.Order o = st.newOrder(user, r.p("community"), "4", Collections.singletonList(l), g.groupBuyPrice,
					"0.00", g.groupBuyPrice);
			o.address = (c == null ? "" : c.bcmAddress + " ") + (home == null ? "" : home.roomNumber);
			o.receiverName = home == null ? u.nickname : home.mcUsername;
			o.mobile = u.userTel;
			o.shopName = shop == null ? "" : shop.shopName;
			Store.GroupMember mb = new Store.GroupMember();
			mb.user = user;
			mb.orderId = o.orderId;
			gr.members.add(mb);
			Map<String, Object> m = StubServer.ok();
			m.put("orderId", o.orderId);
			m.put("orderCode", o.orderCode);
			m.put("goodsTitle", g.goodsTitle);
			m.put("settlementAmount", o.settlementAmount);
			return m;
		});

		// 团购订单的微信支付参数: an unpaid group order, in time, while its group still takes the user
		s.route("/app/groupBuyingUser/payGroupOrder_login.action", r -> {
			Store st = s.store();
			Store.Order o = st.order(r.p("orderId"), r.p("user"));
			if (o == null || !"4".equals(o.orderType)) {
				return StubServer.fail("01", "订单不存在");
			}
			Map<String, Object> unpayable = CartRoutes.unpayable(o);
			if (unpayable != null) {
				return unpayable;
			}
			for (Store.Group gr : st.groups) {
				for (Store.GroupMember mb : gr.members) {
					String refused = mb.orderId.equals(o.orderId) ? refused(st, gr, o.user) : null;
					if (refused != null) {
						return StubServer.fail("02", refused);
					}
				}
			}
			return CartRoutes.prepay(st, o);
		});
	}

	/** 团购页常看商品 (ShopRoutes' getReaptWatchGoods with location "3", GroupLikeBean): the group goods the user opened. */
	static Map<String, Object> seenGroupGoods(Store st, StubServer.Req r) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String id : st.groupViews.getOrDefault(r.p("user"), new ArrayList<String>())) {
			Store.GroupGoods g = st.groupGoods(id);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("gbId", g.goodsId);
			row.put("shopId", g.shop);
			row.put("gbTitle", g.goodsTitle);
			row.put("gbCover", g.goodsCover);
			row.put("gbGbPrice", g.groupBuyPrice);
			row.put("gbMarketPrice", g.marketBuyPrice);
			row.put("goodsStock", stock(st, g));
			row.put("goodsType", "2");
			row.put("groupBuyBaseId", g.groupBuyBaseId);
			list.add(row);
		}
		Map<String, Object> m = StubServer.ok();
		m.put("activityName", "");
		m.put("listData", Store.page(list, r.page("pageNo"), PAGE));
		return m;
	}

	/** The members that hold a place: seeded ones and those whose group order is paid, in joining order. */
	static List<Store.GroupMember> members(Store st, Store.Group gr) {
		List<Store.GroupMember> out = new ArrayList<Store.GroupMember>();
		for (Store.GroupMember mb : gr.members) {
			Store.Order o = st.order(mb.orderId);
			if (mb.orderId.isEmpty() || (o != null && o.paid)) {
				out.add(mb);
			}
		}
		return out;
	}

	static boolean member(Store st, Store.Group gr, String user) {
		for (Store.GroupMember mb : members(st, gr)) {
			if (mb.user.equals(user)) {
				return true;
			}
		}
		return false;
	}

	/** "1" 组团中, "2" 组团成功 (the places are taken), "3" 组团失败 (time ran out first). */
	static String status(Store st, Store.Group gr) {
		if (members(st, gr).size() >= Integer.parseInt(st.groupGoods(gr.groupBuyBaseId).groupStartNum)) {
			return "2";
		}
		return System.currentTimeMillis() < gr.end() ? "1" : "3";
	}

	/** Milliseconds left for a forming group, "0" otherwise. */
	static String excessTime(Store st, Store.Group gr) {
		return "1".equals(status(st, gr)) ? String.valueOf(gr.end() - System.currentTimeMillis()) : "0";
	}

	/** Why the group does not take the user now, null when it does. */
	static String refused(Store st, Store.Group gr, String user) {
		String status = status(st, gr);
		if ("2".equals(status)) {
			return "该团人数已满";
		}
		if ("3".equals(status)) {
			return "该团已结束";
		}
		return member(st, gr, user) ? "您已参加该团" : null;
	}

	static String joinTime(Store st, Store.GroupMember mb) {
		return mb.orderId.isEmpty() ? mb.joinTime : st.order(mb.orderId).payTime;
	}

	static String stock(Store st, Store.GroupGoods g) {
		Store.Goods goods = st.goods(g.goodsId);
		return goods == null ? "0" : goods.goodsStock;
	}
}
