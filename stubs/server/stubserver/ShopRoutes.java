package stubserver;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend server routes for the shop: categories, goods lists, promotions, search,
 * goods details, set meals, favourites, viewing history, similar goods, flash sales, and adding to
 * the cart (the cart lines live in Store.carts, which CartRoutes lists).
 */
class ShopRoutes {

	/** Goods per page of every goods list. */
	static final int PAGE = 10;

	static void register(StubServer s) {
		// 商品分类: classify "1" top categories of a location (1 category screen, 2 home, 3 fresh),
		// classify "2" the children of gcParentId
		s.route("/app/product/getGoodsCategory.action", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.Category c : s.store().categories) {
				boolean hit = r.p("classify").equals("2") ? c.gcParentId.equals(r.p("gcParentId"))
						: c.gcParentId.isEmpty() && c.location.contains(r.p("location"));
				if (hit) {
					list.add(Store.categoryRow(c));
				}
			}
			int page = r.params.containsKey("pageNo") ? r.page("pageNo") : r.page("page");
			Map<String, Object> m = StubServer.ok();
			m.put("listData", Store.page(list, page, 20));
			return m;
		});

		// 商品列表: by category (a top category holds its children's goods), orderType
		// 1 default, 2 sales, 3 price up, 4 price down; categoryListData = sub-categories on page 1
		s.route("/app/product/getGoodsList.action", r -> {
			Store st = s.store();
			String id = r.p("categoryId");
			List<Store.Goods> hits = new ArrayList<Store.Goods>();
			for (Store.Goods g : st.goods) {
				Store.Category c = st.category(g.gcId);
				if (g.gcId.equals(id) || (c != null && c.gcParentId.equals(id))) {
					hits.add(g);
				}
			}
			sort(hits, r.p("orderType"));
			int page = r.page("pageNo");
			List<Map<String, Object>> subs = new ArrayList<Map<String, Object>>();
			if (page == 1 && !id.isEmpty()) {
				for (Store.Category c : st.categories) {
					if (c.gcParentId.equals(id)) {
						subs.add(Store.categoryRow(c));
					}
				}
			}
			Map<String, Object> m = StubServer.ok();
			m.put("listData", rows(st, hits, r));
			m.put("categoryListData", subs);
			return m;
		});

		// 买了又买 (location 1 goods details, 2 BuyActivity, 3 cart): best sellers in stock
		s.route("/app/product/getReaptBuyGoods.action", r -> {
			Store st = s.store();
			List<Store.Goods> hits = new ArrayList<Store.Goods>();
			for (Store.Goods g : st.goods) {
				if (!g.goodsStock.equals("0")) {
					hits.add(g);
				}
			}
			sort(hits, "2");
			Map<String, Object> m = StubServer.ok();
			m.put("listData", rows(st, hits, r));
			return m;
		});

		// 促销活动 (SalesFragment)
		s.route("/app/activity/getActivity.action", r -> {
			Map<String, Object> m = StubServer.ok();
			m.put("listData", Store.page(s.store().promotions, r.page("page"), PAGE));
			return m;
		});

		// 网页型促销活动 (showType "2", paLink)
		s.route("/app/activity/promotionPage.action", r -> {
			Store.Promotion p = s.store().promotion(r.p("paId"));
			return p != null ? StubServer.html(p.paActivityName, p.paActivityName) : StubServer.html("促销活动", "活动已结束");
		});

		// 搜索商品: the key in the title or in the goods' category (or its parent category) name
		s.route("/app/product/searchGoodsList.action", r -> {
			Store st = s.store();
			String key = r.p("searchKey").trim();
			if (key.isEmpty()) {
				Map<String, Object> m = StubServer.fail("01", "搜索内容不能为空");
				m.put("listData", new ArrayList<Object>());
				return m;
			}
			List<Store.Goods> hits = new ArrayList<Store.Goods>();
			for (Store.Goods g : st.goods) {
				Store.Category c = st.category(g.gcId);
				Store.Category top = c == null ? null : st.category(c.gcParentId);
				if (g.gbTitle.contains(key) || (c != null && c.gcName.contains(key))
						|| (top != null && top.gcName.contains(key))) {
					hits.add(g);
				}
			}
			sort(hits, r.p("orderType"));
			Map<String, Object> m = StubServer.ok();
			m.put("listData", rows(st, hits, r));
			return m;
		});

		// 搜索标签: categories offered as tags (tagId = gcId)
		s.route("/app/tag/getBaseTag.action", r -> {
			Store st = s.store();
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (String id : st.searchTags) {
				Store.Category c = st.category(id);
				if (c != null) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("tagId", c.gcId);
					row.put("tagName", c.gcName);
					list.add(row);
				}
			}
			Map<String, Object> m = StubServer.ok();
			m.put("listData", list);
			return m;
		});

		// 商品详情 (0202 goods, 0203 set meal): a known user's view goes into the history (足迹);
		// a set meal also carries its groups (schemepriceList)
		s.route("/app/product/getGoodsDetail.action", r -> {
			Store st = s.store();
			Store.Goods g = st.goods(r.p("goodsId"));
			if (g == null) {
				return StubServer.fail("01", "商品不存在");
			}
			Store.User u = st.user(r.p("user"));
			if (u != null) {
				List<String> h = st.history(u.user);
				h.remove(g.gbId);
				h.add(0, g.gbId);
			}
			Store.Promotion p = st.promotion(g.activityId);
			Map<String, Object> m = StubServer.ok();
			m.putAll(st.goodsRow(g, r.p("user")));
			m.put("gpSalePrice", g.gbGbPrice);
			m.put("imageList", Collections.singletonList(g.gbCover));
			m.put("activityName", p == null ? "" : p.paActivityName);
			m.put("activityTitle", "");
			m.put("remainingTime", "");
			m.put("isFavorite", u != null && u.favorites.contains(g.gbId) ? "1" : "2");
			m.put("gbContent", "&lt;p&gt;" + g.gbTitle + "&lt;/p&gt;");
			m.put("shareTitle", g.gbTitle);
			m.put("shareDesc", g.gbTitle + " ¥" + g.gbGbPrice);
			m.put("shareImage", g.gbCover);
			m.put("shareUrl", "http://app.example/app/product/getGoodsDetail.action?goodsId=" + g.gbId);
			Store.SetMeal meal = st.setMeal(g.gbId);
			if (meal != null) {
				List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
				for (Store.SchemeGroup sg : meal.groups) {
					List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
					for (Store.SchemeItem it : sg.items) {
						Store.Goods ig = st.goods(it.gbId);
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						row.put("gsprGbName", ig.gbTitle);
						row.put("gsprGbCover", ig.gbCover);
						row.put("gsprChangeType", it.gsprChangeType);
						row.put("gsprIsDefault", it.gsprIsDefault);
						row.put("gsprGbNum", it.gsprGbNum);
						row.put("schemePriceInfo", it.gsprId);
						items.add(row);
					}
					Map<String, Object> group = new LinkedHashMap<String, Object>();
					group.put("gspTitle", sg.gspTitle);
					group.put("gspGoodsNum", String.valueOf(sg.items.size()));
					group.put("gspCheckNum", sg.gspCheckNum);
					group.put("schemeGoodsList", items);
					groups.add(group);
				}
				m.put("schemepriceList", groups);
			}
			return m;
		});

		// 看了又看 (goods details) and 足迹 (YLXCommonActivity key 2): the user's viewed goods, newest first; location "3" (group buys) GroupRoutes' viewed group goods
		s.route("/app/product/getReaptWatchGoods.action", r -> {
			Store st = s.store();
			if ("3".equals(r.p("location"))) {
				return GroupRoutes.seenGroupGoods(st, r);
			}
			List<Store.Goods> seen = new ArrayList<Store.Goods>();
			if (st.user(r.p("user")) != null) {
				for (String id : st.history(r.p("user"))) {
					seen.add(st.goods(id));
				}
			}
			Map<String, Object> m = StubServer.ok();
			m.put("activityName", "");
			m.put("listData", rows(st, seen, r));
			return m;
		});

		// 找相似: the other goods of the same top category
		s.route("/app/product/searchAnalogicGoods.action", r -> {
			Store st = s.store();
			Store.Goods g = st.goods(r.p("goodsId"));
			List<Store.Goods> hits = new ArrayList<Store.Goods>();
			if (g != null) {
				String top = topCategory(st, g.gcId);
				for (Store.Goods o : st.goods) {
					if (!o.gbId.equals(g.gbId) && topCategory(st, o.gcId).equals(top)) {
						hits.add(o);
					}
				}
			}
			sort(hits, r.p("orderType"));
			Map<String, Object> m = StubServer.ok();
			m.put("listData", rows(st, hits, r));
			return m;
		});

		// 收藏商品
		s.route("/app/user/addUserFavoriteGood.action", r -> {
			Store st = s.store();
			Store.User u = st.user(r.p("user"));
			if (u == null) {
				return StubServer.fail("3", "请先登录");
			}
			if (st.goods(r.p("goodsId")) == null) {
				return StubServer.fail("01", "商品不存在");
			}
			if (!u.favorites.contains(r.p("goodsId"))) {
				u.favorites.add(r.p("goodsId"));
			}
			return StubServer.ok();
		});

		// 取消收藏
		s.route("/app/user/removeFavoriteGoods.action", r -> {
			Store.User u = s.store().user(r.p("user"));
			if (u == null) {
				return StubServer.fail("3", "请先登录");
			}
			if (!u.favorites.remove(r.p("goodsId"))) {
				return StubServer.fail("02", "该商品未收藏");
			}
			return StubServer.ok();
		});

		// 我的收藏 (YLXCommonBean), newest first
		s.route("/app/user/getUserFavoriteGoods.action", r -> {
			Store st = s.store();
			Store.User u = st.user(r.p("user"));
			List<Store.Goods> favs = new ArrayList<Store.Goods>();
			if (u != null) {
				for (String id : u.favorites) {
					favs.add(0, st.goods(id));
				}
			}
			Map<String, Object> m = CartRoutes.signedIn(st, r.p("user"));
			m.put("activityName", "");
			m.put("listData", rows(st, favs, r));
			return m;
		});

		// 活动商品: a promotion's goods (YLXCommonActivity key 3) or a flash sale's goods and its
		// time slots (TimeSalesActivity: timeList)
		s.route("/app/product/getGoodsListByActivityId.action", r -> {
			Store st = s.store();
			String id = r.p("activityId");
			Store.Promotion p = st.promotion(id);
			Store.FlashSale f = st.flashSale(id);
			List<Store.Goods> hits = new ArrayList<Store.Goods>();
			List<Map<String, Object>> slots = new ArrayList<Map<String, Object>>();
			if (f != null) {
				int on = slotOn(st, f);
				for (int i = 0; i < f.slots.size(); i++) {
					Store.SaleSlot slot = f.slots.get(i);
					for (Store.SaleGoods sg : slot.goods) {
						hits.add(st.goods(sg.gbId));
					}
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("startTime", slot.startTime);
					row.put("timeDesc", i == on ? "抢购中" : i > on ? "即将开始" : "已结束");
					row.put("isOnProgress", i == on ? "1" : "0");
					slots.add(row);
				}
			} else if (p != null) {
				for (Store.Goods g : st.goods) {
					if (g.activityId.equals(id)) {
						hits.add(g);
					}
				}
			}
			Map<String, Object> m = p == null && f == null ? StubServer.fail("01", "活动不存在") : StubServer.ok();
			m.put("activityName", p != null ? p.paActivityName : f != null ? f.activityName : "");
			m.put("listData", rows(st, hits, r));
			m.put("timeList", slots);
			return m;
		});

		// 疯抢场次的商品 (timeCode = the slot's startTime)
		s.route("/app/product/getGoodsListByTime.action", r -> {
			Store st = s.store();
			Store.FlashSale f = st.flashSale(r.p("activityId"));
			Store.SaleSlot slot = f == null ? null : Store.first(f.slots, sl -> sl.startTime.equals(r.p("timeCode")));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			if (slot == null) {
				Map<String, Object> m = StubServer.fail("01", "场次不存在");
				m.put("startTime", "");
				m.put("listData", list);
				return m;
			}
			for (Store.SaleGoods sg : Store.page(slot.goods, r.page("pageNo"), PAGE)) {
				Store.Goods g = st.goods(sg.gbId);
				Map<String, Object> row = st.goodsRow(g, r.p("user"));
				row.put("activityId", f.activityId);
				row.put("pagGboodsNum", sg.pagGboodsNum);
				int left = Integer.parseInt(g.goodsStock) * 100 / Integer.parseInt(sg.pagGboodsNum);
				row.put("residualPercent", String.valueOf(Math.min(100, left)));
				list.add(row);
			}
			Map<String, Object> m = StubServer.ok();
			m.put("startTime", slot.startTime);
			m.put("listData", list);
			return m;
		});

		// 加入购物车: goodsNum "" means 1; a set meal's extInfo lists the chosen scheme items
		// ("" = its defaults) and must fill every group exactly; the same goods with the same
		// choice adds to its line
		s.route("/app/cart/addCart.action", r -> {
			Store st = s.store();
			if (st.user(r.p("user")) == null) {
				return StubServer.fail("3", "请先登录");
			}
			Store.Goods g = st.goods(r.p("goodsId"));
			if (g == null) {
				return StubServer.fail("01", "商品不存在");
			}
			int n;
			try {
				n = r.p("goodsNum").isEmpty() ? 1 : Integer.parseInt(r.p("goodsNum"));
			} catch (NumberFormatException e) {
				n = 0;
			}
			if (n < 1) {
				return StubServer.fail("02", "商品数量有误");
			}
			String ext = "";
			Store.SetMeal meal = st.setMeal(g.gbId);
			if (meal != null) {
				ext = mealChoice(meal, r.p("extInfo"));
				if (ext == null) {
					return StubServer.fail("04", "请选择完整的套餐商品");
				}
			}
			Store.CartItem line = null;
			int inCart = 0;
			for (Store.CartItem c : st.cart(r.p("user"))) {
				if (c.gbId.equals(g.gbId)) {
					inCart += c.goodsNum;
					if (c.extInfo.equals(ext)) {
						line = c;
					}
				}
			}
			if (inCart + n > Integer.parseInt(g.goodsStock)) {
				return StubServer.fail("05", g.goodsStock.equals("0") ? "商品已抢光" : "库存不足");
			}
			if (line == null) {
				line = new Store.CartItem();
				line.cartId = st.newId();
				line.user = r.p("user");
				line.gbId = g.gbId;
				line.extInfo = ext;
				st.carts.add(line);
			}
			line.goodsNum += n;
			return CartRoutes.totals(st, r.p("user"), StubServer.ok());
		});
	}

	/** The top category id of a category (itself when it is a top one). */
	static String topCategory(Store st, String gcId) {
		Store.Category c = st.category(gcId);
		return c == null || c.gcParentId.isEmpty() ? gcId : c.gcParentId;
	}

	/** The slot on sale at the sale hour, -1 before the first one starts. */
	static int slotOn(Store st, Store.FlashSale f) {
		int hour = st.saleHour != null ? st.saleHour : LocalTime.now().getHour();
		int on = -1;
		for (int i = 0; i < f.slots.size(); i++) {
			if (Integer.parseInt(f.slots.get(i).startTime) <= hour) {
				on = i;
			}
		}
		return on;
	}

	/**
	 * A set meal's choice as the cart keeps it (scheme item ids joined by ","), or null when it
	 * leaves out a required item or does not fill a group with exactly gspCheckNum items.
	 */
	static String mealChoice(Store.SetMeal meal, String extInfo) {
		List<String> picked = new ArrayList<String>();
		if (!extInfo.isEmpty()) {
			picked.addAll(Arrays.asList(extInfo.split(",")));
		}
		List<String> choice = new ArrayList<String>();
		for (Store.SchemeGroup sg : meal.groups) {
			int count = 0;
			for (Store.SchemeItem it : sg.items) {
				boolean on = extInfo.isEmpty() ? it.gsprIsDefault.equals("1") : picked.contains(it.gsprId);
				if (on) {
					count++;
					choice.add(it.gsprId);
				} else if (it.gsprChangeType.equals("1")) {
					return null;
				}
			}
			if (count != Integer.parseInt(sg.gspCheckNum)) {
				return null;
			}
		}
		if (choice.size() != picked.size() && !extInfo.isEmpty()) {
			return null;
		}
		return String.join(",", choice);
	}

	static void sort(List<Store.Goods> list, String orderType) {
		if (orderType.equals("2")) {
			list.sort(Comparator.comparingInt((Store.Goods g) -> Integer.parseInt(g.nums)).reversed());
		} else if (orderType.equals("3")) {
			list.sort(Comparator.comparingDouble(Store::price));
		} else if (orderType.equals("4")) {
			list.sort(Comparator.comparingDouble(Store::price).reversed());
		}
	}

	/** One page (pageNo) of goods as list rows, for the asking user. */
	static List<Map<String, Object>> rows(Store st, List<Store.Goods> goods, StubServer.Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Store.Goods g : Store.page(goods, r.page("pageNo"), PAGE)) {
			out.add(st.goodsRow(g, r.p("user")));
		}
		return out;
	}
}
