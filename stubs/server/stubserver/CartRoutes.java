package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend server routes for the cart (the user's cart lines in the store).
 */
class CartRoutes {

	static void register(StubServer s) {
		// 购物车数量和金额 (MainActivity badge, CartFragment)
		s.route("/app/cart/queryCartInfo.action", r -> {
			Store st = s.store();
			boolean known = st.user(r.p("user")) != null;
			Map<String, Object> m = known ? StubServer.ok() : StubServer.fail("3", "请先登录");
			m.put("cartNum", String.valueOf(st.cartNum(r.p("user"))));
			m.put("totalAmount", Store.money(st.cartAmount(r.p("user"))));
			return m;
		});

		// 购物车列表 (YLXCartBean)
		s.route("/app/cart/cartList.action", r -> {
			Store st = s.store();
			List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
			for (Store.CartItem c : st.cart(r.p("user"))) {
				lines.add(line(st, c));
			}
			Map<String, Object> m = st.user(r.p("user")) != null ? StubServer.ok() : StubServer.fail("3", "请先登录");
			m.put("goodsNum", String.valueOf(st.cartNum(r.p("user"))));
			m.put("amount", Store.money(st.cartAmount(r.p("user"))));
			m.put("dataList", lines);
			return m;
		});
	}

	/** One cart line as cartList sends it. */
	static Map<String, Object> line(Store st, Store.CartItem c) {
		Store.Goods g = st.goods(c.gbId);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("cartId", c.cartId);
		m.put("goodsId", g.gbId);
		m.put("shopId", g.shopId);
		m.put("goodsType", g.goodsType);
		m.put("activityId", g.activityId);
		m.put("goodsNum", String.valueOf(c.goodsNum));
		m.put("goodsName", g.gbTitle);
		m.put("goodsImage", g.gbCover);
		m.put("goodsPrice", Store.money(Store.price(g)));
		m.put("goodsDiscountAmount", "0.00");
		m.put("goodsTotalAmount", Store.money(Store.price(g) * c.goodsNum));
		return m;
	}
}
