package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend server routes for the shop: categories, goods lists, promotions.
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
			m.put("listData", rows(st, Store.page(hits, page, PAGE), r.p("user")));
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
			m.put("listData", rows(st, Store.page(hits, r.page("pageNo"), PAGE), r.p("user")));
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
			for (Store.Promotion p : s.store().promotions) {
				if (p.paId.equals(r.p("paId"))) {
					return StubServer.html(p.paActivityName, p.paActivityName);
				}
			}
			return StubServer.html("促销活动", "活动已结束");
		});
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

	static List<Map<String, Object>> rows(Store st, List<Store.Goods> goods, String user) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Store.Goods g : goods) {
			out.add(st.goodsRow(g, user));
		}
		return out;
	}
}
