/*
 * Runs the cart, checkout and order routes on the in-memory Store without calling WeChat Pay.
 * goPay makes its own prepay id, payParams signs the fields with a fixed app id, partner id and
 * key, and wxOrderQuery only reports the order's paid flag.
 */
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend server routes for the cart (the user's cart lines in the store), the checkout
 * (goods list, address, coupons, welfare), the orders it creates and their WeChat payment.
 */
class CartRoutes {

	/** The WeChat app id the pay answers carry. */
	static final String WX_APP_ID = "wx0000stubpay";

	static void register(StubServer s) {
		// 购物车数量和金额 (MainActivity badge, CartFragment)
		s.route("/app/cart/queryCartInfo.action", r -> {
			Store st = s.store();
			return totals(st, r.p("user"), signedIn(st, r.p("user")));
		});

		// 购物车列表 (YLXCartBean)
		s.route("/app/cart/cartList.action", r -> {
			Store st = s.store();
			List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
			for (Store.CartItem c : st.cart(r.p("user"))) {
				lines.add(line(st, c));
			}
			Map<String, Object> m = signedIn(st, r.p("user"));
			m.put("goodsNum", String.valueOf(st.cartNum(r.p("user"))));
			m.put("amount", Store.money(st.cartAmount(r.p("user"))));
			m.put("dataList", lines);
			return m;
		});

		// 修改购物车商品数量 (SYWCartNumberChangeBean): not above the goods' stock
		s.route("/app/cart/modifyCart.action", r -> {
			Store st = s.store();
			String user = r.p("user");
			Store.CartItem c = st.cartItem(user, r.p("cartId"));
			int num;
			try {
				num = Integer.parseInt(r.p("goodsNum").trim());
			} catch (NumberFormatException e) {
				num = 0;
			}
			Map<String, Object> m;
			if (st.user(user) == null) {
				m = StubServer.fail("3", "请先登录");
			} else if (c == null) {
				m = StubServer.fail("01", "购物车中没有该商品");
			} else if (num < 1) {
				m = StubServer.fail("02", "商品数量不正确");
			} else if (num > Integer.parseInt(st.goods(c.gbId).goodsStock)) {
				m = StubServer.fail("02", "库存不足");
			} else {
				c.goodsNum = num;
				m = StubServer.ok();
			}
			totals(st, user, m);
			Map<String, Object> line = c == null ? new LinkedHashMap<String, Object>() : line(st, c);
			for (String k : new String[] { "goodsTotalAmount", "goodsDiscountAmount", "goodsPrice" }) {
				m.put(k, line.containsKey(k) ? line.get(k) : "");
			}
			return m;
		});

		// 删除购物车商品
		s.route("/app/cart/deleteCart.action", r -> {
			Store st = s.store();
			String user = r.p("user");
			Store.CartItem c = st.cartItem(user, r.p("cartId"));
			Map<String, Object> m;
			if (st.user(user) == null) {
				m = StubServer.fail("3", "请先登录");
			} else if (c == null) {
				m = StubServer.fail("01", "购物车中没有该商品");
			} else {
				st.carts.remove(c);
				m = StubServer.ok();
			}
			return totals(st, user, m);
		});

		// 结算商品清单 (YLXGoodsDescriptionBean): the picked cart lines
		s.route("/app/cart/settlementCartData.action", r -> {
			Store st = s.store();
			List<Store.CartItem> items = picked(st, r.p("user"), r.p("cartIds"));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			if (items == null) {
				Map<String, Object> m = StubServer.fail("01", "购物车商品已变化，请返回购物车重新结算");
				m.put("dataList", list);
				return m;
			}
			for (Store.CartItem c : items) {
				Map<String, Object> row = line(st, c);
				row.put("goodsImg", row.get("goodsImage"));
				row.put("planDetail", planDetail(st, c));
				list.add(row);
			}
			Map<String, Object> m = StubServer.ok();
			m.put("dataList", list);
			return m;
		});

		// 福利商品 (FuliListBean): benefitsIsSelect "1" when the order reaches its minimum and some are left
		s.route("/app/marketing/benefits/getBenefitsGoods_login.action", r -> {
			Store st = s.store();
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			double total = amount(r.p("totalPrice"));
			for (Store.Benefit b : st.benefits) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("benefitsId", b.benefitsId);
				row.put("benefitsGoodsId", b.benefitsGoodsId);
				row.put("benefitsShopId", b.benefitsShopId);
				row.put("benefitsCover", b.benefitsCover);
				row.put("benefitsName", b.benefitsName);
				row.put("benefitsIntro", b.benefitsIntro);
				row.put("benefitsNums", String.valueOf(b.benefitsNums));
				row.put("benefitsSaleNums", String.valueOf(b.benefitsSaleNums));
				row.put("benefitsIsSelect", usable(b, total) ? "1" : "2");
				row.put("benefitsTimeDesc", b.benefitsTimeDesc);
				row.put("benefitsStatus", "1");
				row.put("brows_nums", String.valueOf(b.brows_nums));
				list.add(row);
			}
			Map<String, Object> m = signedIn(st, r.p("user"));
			m.put("listData", Store.page(list, r.page("pageNo"), 10));
			return m;
		});

		// 提交订单：the picked cart lines become an order waiting for payment and leave the cart
		s.route("/app/order/createOrder.action", r -> {
			Store st = s.store();
			String user = r.p("user");
			if (st.user(user) == null) {
				return StubServer.fail("3", "请先登录");
			}
			List<Store.CartItem> items = picked(st, user, r.p("cartIds"));
			if (items == null) {
				return StubServer.fail("01", "购物车商品已变化，请返回购物车重新结算");
			}
			if (r.p("userName").trim().isEmpty() || r.p("mobile").trim().isEmpty()) {
				return StubServer.fail("02", "请填写收货信息");
			}
			List<Store.OrderLine> lines = new ArrayList<Store.OrderLine>();
			double goods = 0;
			Set<String> shopNames = new LinkedHashSet<String>();
			for (Store.CartItem c : items) {
				Store.Goods g = st.goods(c.gbId);
				Store.OrderLine l = st.newLine(g.gbId, g.shopId, g.goodsType, g.gbTitle, g.gbCover, c.goodsNum,
						Store.money(Store.price(g)));
				double discount = st.lineDiscount(c);
				l.goodsDiscountAmount = Store.money(discount);
				l.subtotal = Store.money(Store.price(g) * c.goodsNum - discount);
				l.planDetail = planDetail(st, c);
				lines.add(l);
				goods += Store.price(g) * c.goodsNum - discount;
				Store.Shop shop = st.shop(g.shopId);
				shopNames.add(shop == null ? "" : shop.shopName);
			}
			Store.Coupon coupon = null;
			if (!r.p("couponId").isEmpty()) {
				coupon = st.coupon(user, r.p("couponId"));
				if (coupon == null || !usable(coupon, goods)) {
					return StubServer.fail("02", "优惠券不可用");
				}
			}
			Store.Benefit benefit = null;
			if (!r.p("benefitsGoodsId").isEmpty()) {
				benefit = st.benefit(r.p("benefitsGoodsId"));
				if (benefit == null || !usable(benefit, goods)) {
					return StubServer.fail("02", "福利不可用");
				}
				lines.add(st.newLine(benefit.benefitsGoodsId, benefit.benefitsShopId, "1", benefit.benefitsName,
						benefit.benefitsCover, 1, "0.00"));
				benefit.benefitsSaleNums++;
			}
			double discount = coupon == null ? 0 : amount(coupon.cbAmount);
			if (coupon != null) {
				coupon.used = true;
			}
			st.carts.removeAll(items);
			Store.Community c = st.community(r.p("community"));
			Store.Order o = st.newOrder(user, r.p("community"), "1", lines, Store.money(goods), Store.money(discount),
					Store.money(Math.max(0, goods - discount)));
			o.address = (c == null ? "" : c.bcmAddress + " ") + r.p("roomNum");
			o.receiverName = r.p("userName");
			o.mobile = r.p("mobile");
			o.shopName = String.join("、", shopNames);
			o.note = r.p("note");
			o.couponId = coupon == null ? "" : coupon.cdId;
			o.benefitsId = benefit == null ? "" : benefit.benefitsId;
			Map<String, Object> m = StubServer.ok();
			m.put("orderId", o.orderId);
			m.put("orderCode", o.orderCode);
			m.put("settlementAmount", o.settlementAmount);
			return m;
		});

		// 订单详情 (SYW_OrderDetailBean): cashier, order details
		s.route("/app/order/getOrder.action", r -> {
			Store.Order o = s.store().order(r.p("orderId"), r.p("user"));
			if (o == null) {
				return StubServer.fail("01", "订单不存在");
			}
			return orderDetail(o);
		});

		// 微信支付参数：only an order waiting for payment, within its time
		s.route("/app/order/goPay.action", r -> {
			Store st = s.store();
			Store.Order o = st.order(r.p("orderId"), r.p("user"));
			if (o == null) {
				return StubServer.fail("01", "订单不存在");
			}
			Map<String, Object> unpayable = unpayable(o);
			return unpayable != null ? unpayable : prepay(st, o);
		});

		// 微信支付结果查询: "00" only when the server recorded the payment
		s.route("/app/weiXinPay/wxOrderQuery.action", r -> {
			Store.Order o = s.store().orderByCode(r.p("orderCode"));
			if (o == null) {
				return StubServer.fail("01", "订单不存在");
			}
			return o.paid ? StubServer.ok() : StubServer.fail("02", "订单未支付");
		});

		// 订单提交成功页 (WebView GET): links SQKX1 share, SQKX2 order details, SQKX3 home
		s.route("/app/order/orderSuccess.action", r -> {
			Store st = s.store();
			Store.Order o = st.order(r.p("orderId"), r.p("user"));
			if (o == null) {
				return StubServer.html("订单提交成功", "订单不存在");
			}
			String img = o.lines.isEmpty() ? "" : o.lines.get(0).goodsImg;
			return StubServer.html("订单提交成功", "<p>订单号：" + o.orderCode + "</p><p>" + (o.paid ? "已支付" : "待支付")
					+ " ¥" + o.settlementAmount + "</p>"
					+ "<a href=\"SQKX1,1," + st.version.downloadUrl + ",我在社区快鲜下单了,新鲜到家邻里同享," + img + "\">分享</a> "
					+ "<a href=\"SQKX2,1," + o.orderId + "\">查看订单</a> <a href=\"SQKX3\">返回首页</a>");
		});
	}

	/** The usual answer to a user's request: success for a known user, else "3" 请先登录; routes add their fields. */
	static Map<String, Object> signedIn(Store st, String user) {
		return st.user(user) != null ? StubServer.ok() : StubServer.fail("3", "请先登录");
	}

	/** Adds the user's cart totals (cartNum, totalAmount) to an answer. */
	static Map<String, Object> totals(Store st, String user, Map<String, Object> m) {
		m.put("cartNum", String.valueOf(st.cartNum(user)));
		m.put("totalAmount", Store.money(st.cartAmount(user)));
		return m;
	}

	/** Why an order can't be paid now (not waiting for payment, or out of its time), null when it can. */
	static Map<String, Object> unpayable(Store.Order o) {
		if (!"2".equals(o.orderStatus)) {
			return StubServer.fail("02", "订单无需支付");
		}
		return System.currentTimeMillis() > o.payDeadline ? StubServer.fail("02", "订单已超过支付时间") : null;
	}

	/** Prepares the order's WeChat payment: a new prepay id and the pay request fields. */
	static Map<String, Object> prepay(Store st, Store.Order o) throws Exception {
		o.prepayId = "wx" + st.newId();
		return payParams(o.prepayId);
	}

	/** One cart line as cartList sends it. */
	static Map<String, Object> line(Store st, Store.CartItem c) {
		Store.Goods g = st.goods(c.gbId);
		double discount = st.lineDiscount(c);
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
		m.put("goodsDiscountAmount", Store.money(discount));
		m.put("goodsTotalAmount", Store.money(Store.price(g) * c.goodsNum - discount));
		return m;
	}

	/** The user's cart lines named by the comma separated cartIds; null when none or one is not in the cart. */
	static List<Store.CartItem> picked(Store st, String user, String cartIds) {
		List<Store.CartItem> out = new ArrayList<Store.CartItem>();
		for (String id : cartIds.split(",")) {
			Store.CartItem c = st.cartItem(user, id.trim());
			if (c == null) {
				return null;
			}
			out.add(c);
		}
		return out;
	}

	/** What a set meal line holds (its chosen items), "" for other goods. */
	static String planDetail(Store st, Store.CartItem c) {
		return "9".equals(st.goods(c.gbId).goodsType) && c.extInfo != null ? c.extInfo : "";
	}

	static double amount(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static boolean usable(Store.Coupon c, double total) {
		return "2".equals(c.status()) && amount(c.cbMinAmount) <= total;
	}

	static boolean usable(Store.Benefit b, double total) {
		return amount(b.benefitsMinAmount) <= total && b.benefitsSaleNums < b.benefitsNums;
	}

	/** An order as getOrder sends it (SYW_OrderDetailBean), lines in listData. */
	static Map<String, Object> orderDetail(Store.Order o) {
		Map<String, Object> m = StubServer.ok();
		for (String k : new String[] { "orderId", "orderCode", "orderType", "orderStatus", "btnValue", "address",
				"receiverName", "mobile", "shopName", "payMode", "peisongType", "note", "deliveryDay", "deliveryTime",
				"goodsAmount", "discountAmount", "settlementAmount", "addTime", "refundFreshUrl" }) {
			try {
				m.put(k, Store.Order.class.getField(k).get(o));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		long left = "2".equals(o.orderStatus) ? Math.max(0, o.payDeadline - System.currentTimeMillis()) : 0;
		m.put("residualPaymentTime", String.valueOf(left));
		List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
		for (Store.OrderLine l : o.lines) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("orderDetailId", l.orderDetailId);
			row.put("goodsId", l.gbId);
			row.put("shopId", l.shopId);
			row.put("goodsType", l.goodsType);
			row.put("goodsName", l.goodsName);
			row.put("goodsImg", l.goodsImg);
			row.put("goodsNum", String.valueOf(l.goodsNum));
			row.put("goodsPrice", l.goodsPrice);
			row.put("goodsDiscountAmount", l.goodsDiscountAmount);
			row.put("subtotal", l.subtotal);
			row.put("planDetail", l.planDetail);
			lines.add(row);
		}
		m.put("listData", lines);
		return m;
	}

	/** The WeChat pay request fields for a prepared payment, signed (MD5 of the sorted fields). */
	static Map<String, Object> payParams(String prepayId) throws Exception {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("appid", WX_APP_ID);
		// The nonce comes from the prepay id's hash rather than being random, as WeChat Pay asks,
		// so the same prepay id always gives the same nonce.
		p.put("noncestr", Long.toHexString(prepayId.hashCode() & 0xffffffffL));
		p.put("package", "Sign=WXPay");
		p.put("partnerid", "1900000109");
		p.put("prepayid", prepayId);
		p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, Object> e : p.entrySet()) {
			b.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		b.append("key=stubpaykey");
		byte[] md5 = MessageDigest.getInstance("MD5").digest(b.toString().getBytes(StandardCharsets.UTF_8));
		Map<String, Object> m = StubServer.ok();
		m.putAll(p);
		m.put("sign", String.format("%032X", new BigInteger(1, md5)));
		return m;
	}
}
