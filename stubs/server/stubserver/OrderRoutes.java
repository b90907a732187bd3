package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend server routes for the my orders and after-sale: the user's orders by tab, confirm
 * receipt, delete, buy again, cancel with a reason, the review page, deliveries, after-sale
 * applications and their records. The orders are the cart's (Store.Order, made by createOrder).
 */
class OrderRoutes {

	/** Orders and after-sale records per page. */
	static final int PAGE = 10;

	static void register(StubServer s) {
		// 我的订单 (SYW_MyOrderBean): orderType 1 全部, 2 待付款, 3 待收货 (审核中/待发货/已发货), 4 已完成; newest first
		s.route("/app/order/getUserOrderList.action", r -> {
			Store st = s.store();
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.Order o : st.orders) {
				if (o.user.equals(r.p("user")) && inTab(o, r.p("orderType"))) {
					list.add(row(o));
				}
			}
			Map<String, Object> m = CartRoutes.signedIn(st, r.p("user"));
			m.put("listData", Store.page(list, r.page("page"), PAGE));
			return m;
		});

		// 确认收货: a shipped order is done
		s.route("/app/order/confirmOrder.action", r -> {
			Store.Order o = s.store().order(r.p("orderId"), r.p("user"));
			if (o == null) {
				return StubServer.fail("01", "订单不存在");
			}
			if (!"5".equals(o.orderStatus)) {
				return StubServer.fail("02", "订单未发货，不能确认收货");
			}
			o.status("7");
			return StubServer.ok();
		});

		// 删除订单: only where the order offers it (已取消, 退货完成, 拒收)
		s.route("/app/order/delOrder.action", r -> {
			Store st = s.store();
			Store.Order o = st.order(r.p("orderId"), r.p("user"));
			if (o == null) {
				return StubServer.fail("01", "订单不存在");
			}
			if (!codes(o.btnValue).contains("7")) {
				return StubServer.fail("02", "该订单不能删除");
			}
			st.orders.remove(o);
			return StubServer.ok();
		});

		// 再次购买: the order's goods go back into the cart (sold-out or gone goods and free welfare goods are left out)
		s.route("/app/order/buyAgain.action", r -> {
			Store st = s.store();
			Store.Order o = st.order(r.p("orderId"), r.p("user"));
			if (o == null) {
				return StubServer.fail("01", "订单不存在");
			}
			int added = 0;
			for (Store.OrderLine l : o.lines) {
				Store.Goods g = st.goods(l.gbId);
				if (g == null || "0".equals(g.goodsStock) || "0.00".equals(l.goodsPrice)) {
					continue;
				}
				String extInfo = l.planDetail == null ? "" : l.planDetail;
				Store.CartItem c = null;
				for (Store.CartItem in : st.cart(o.user)) {
					if (in.gbId.equals(g.gbId) && extInfo.equals(in.extInfo == null ? "" : in.extInfo)) {
						c = in;
					}
				}
				if (c == null) {
					c = new Store.CartItem();
					c.cartId = st.newId();
					c.user = o.user;
					c.gbId = g.gbId;
					c.extInfo = extInfo;
					st.carts.add(c);
				}
				c.goodsNum = Math.min(Integer.parseInt(g.goodsStock), c.goodsNum + l.goodsNum);
				added++;
			}
			return added > 0 ? StubServer.ok() : StubServer.fail("02", "商品已售罄或下架");
		});

		// 取消原因
		s.route("/app/order/getCancelReason.action", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.CancelReason c : s.store().cancelReasons) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("dataCode", c.dataCode);
				m.put("dataName", c.dataName);
				list.add(m);
			}
			Map<String, Object> m = StubServer.ok();
			m.put("listData", list);
			return m;
		});

		// 取消订单: an order waiting for payment, with one of the reasons; its coupon can be used again
		s.route("/app/order/cancelOrder.action", r -> {
			Store st = s.store();
			Store.Order o = st.order(r.p("orderId"), r.p("user"));
			if (o == null) {
				return StubServer.fail("01", "订单不存在");
			}
			if (!"2".equals(o.orderStatus)) {
				return StubServer.fail("02", "该订单不能取消");
			}
			boolean known = false;
			for (Store.CancelReason c : st.cancelReasons) {
				known |= c.dataCode.equals(r.p("reasonId"));
			}
			if (!known) {
				return StubServer.fail("02", "请选择取消原因");
			}
			Store.Cancellation c = new Store.Cancellation();
			c.orderId = o.orderId;
			c.reasonId = r.p("reasonId");
			c.reason = r.p("reason");
			c.time = Store.now();
			st.cancellations.add(c);
			Store.Coupon coupon = o.couponId.isEmpty() ? null : st.coupon(o.user, o.couponId);
			if (coupon != null) {
				coupon.used = false;
			}
			o.status("1");
			return StubServer.ok("取消成功");
		});

		// 订单评价页 (WebView GET, SYWCommonWebView): the order's goods to review
		s.route("/app/order/toOrderComment_login.action", r -> {
			Store.Order o = s.store().order(r.p("orderId"));
			if (o == null) {
				return StubServer.html("订单评价", "订单不存在");
			}
			StringBuilder b = new StringBuilder("<p>订单号：" + o.orderCode + "</p>");
			for (Store.OrderLine l : o.lines) {
				b.append("<p>").append(l.goodsName).append(" <textarea name=\"c").append(l.orderDetailId)
						.append("\"></textarea></p>");
			}
			return StubServer.html("订单评价", b.toString());
		});

		// 物流 (DeliveryBean): newest first
		s.route("/app/order/queryOrderDelivery_login.action", r -> {
			Store st = s.store();
			Store.Order o = st.order(r.p("orderId"), r.p("user"));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			if (o == null) {
				Map<String, Object> m = StubServer.fail("01", "订单不存在");
				m.put("deliveryList", list);
				return m;
			}
			for (Store.Delivery d : st.deliveries) {
				if (d.orderId.equals(o.orderId)) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("time", d.time);
					m.put("context", d.context);
					list.add(0, m);
				}
			}
			Map<String, Object> m = StubServer.ok();
			m.put("deliveryList", list);
			return m;
		});

		// 申请售后 (SYW_AppealRefundBean): a done shop order without fresh goods; each line with the pieces not yet
		// in an after-sale record, refundTotal the money paid and not yet in one. "11" cannot, "06" fresh goods.
		s.route("/app/refund/applyRefund.action", r -> {
			Store st = s.store();
			Store.Order o = st.order(r.p("orderId"), r.p("user"));
			Map<String, Object> refusal = refusal(st, o);
			Map<String, Object> m = refusal == null ? StubServer.ok() : refusal;
			List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
			if (refusal == null) {
				for (Store.OrderLine l : o.lines) {
					int left = l.goodsNum - st.refunded(l.orderDetailId);
					if (left > 0) {
						Map<String, Object> p = new LinkedHashMap<String, Object>();
						p.put("orderDetailId", l.orderDetailId);
						p.put("goodsNum", left);
						p.put("goodsPrice", l.goodsPrice);
						p.put("goodsName", l.goodsName);
						p.put("goodsImg", l.goodsImg);
						products.add(p);
					}
				}
				for (String t : st.refundTypes) {
					Map<String, Object> p = new LinkedHashMap<String, Object>();
					p.put("bdName", t);
					types.add(p);
				}
			}
			m.put("userAddress", refusal == null ? o.address : "");
			m.put("shopName", refusal == null ? o.shopName : "");
			m.put("refundTotal", refusal == null ? Store.money(left(st, o)) : "0.00");
			m.put("productList", products);
			m.put("refundTypeList", types);
			return m;
		});

		// 提交售后申请: productInfo "detailId,num|..."; the whole rest refunds refundTotal, a part its pieces' prices
		s.route("/app/refund/produceRefund.action", r -> {
			Store st = s.store();
			Store.Order o = st.order(r.p("orderId"), r.p("user"));
			Map<String, Object> refusal = refusal(st, o);
			if (refusal != null) {
				return refusal;
			}
			if (!st.refundTypes.contains(r.p("bdId"))) {
				return StubServer.fail("02", "请选择售后原因");
			}
			Store.Refund f = new Store.Refund();
			double amount = 0;
			boolean all = true;
			for (Store.OrderLine l : o.lines) {
				int left = l.goodsNum - st.refunded(l.orderDetailId);
				int num = 0;
				for (String part : r.p("productInfo").split("\\|")) {
					String[] kv = part.split(",");
					if (kv.length == 2 && kv[0].equals(l.orderDetailId)) {
						try {
							num = Integer.parseInt(kv[1].trim());
						} catch (NumberFormatException e) {
							num = -1;
						}
					}
				}
				if (num < 0 || num > left) {
					return StubServer.fail("02", "申请数量不正确");
				}
				all &= num == left;
				if (num > 0) {
					Store.RefundLine rl = new Store.RefundLine();
					rl.orderDetailId = l.orderDetailId;
					rl.goodsName = l.goodsName;
					rl.goodsImg = l.goodsImg;
					rl.goodsPrice = l.goodsPrice;
					rl.goodsNum = num;
					f.lines.add(rl);
					amount += num * Double.parseDouble(l.goodsPrice);
				}
			}
			if (f.lines.isEmpty()) {
				return StubServer.fail("02", "申请时，商品数量不能为零");
			}
			double rest = left(st, o);
			f.rbId = st.newId();
			f.rbRefundCode = "TH" + f.rbId;
			f.user = o.user;
			f.orderId = o.orderId;
			f.bdId = r.p("bdId");
			f.questionDesc = r.p("questionDesc");
			f.rbRefundAmount = Store.money(all ? rest : Math.min(amount, rest));
			f.refundRealAmount = "0.00";
			f.refundApplyTime = Store.now();
			f.rbRefundStatus = Store.REFUND_NEW;
			f.receiverName = o.receiverName;
			f.phone = o.mobile;
			f.memberAddress = o.address;
			f.shopName = o.shopName;
			st.refunds.add(0, f);
			o.status("6");
			return StubServer.ok("售后申请已提交");
		});

		// 售后记录 (RefundlistBean, key refundlist): newest first
		s.route("/app/refund/getRefundList.action", r -> {
			Store st = s.store();
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.Refund f : st.refunds) {
				if (f.user.equals(r.p("user"))) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("rbId", f.rbId);
					m.put("rbRefundCode", f.rbRefundCode);
					m.put("rbRefundAmount", f.rbRefundAmount);
					m.put("rbRefundStatus", f.rbRefundStatus);
					m.put("productRefundList", goods(f, false));
					list.add(m);
				}
			}
			Map<String, Object> m = CartRoutes.signedIn(st, r.p("user"));
			m.put("refundlist", Store.page(list, r.page("pageNo"), PAGE));
			return m;
		});

		// 售后详情 (RefundDetailsBean)
		s.route("/app/refund/getRefunddetail.action", r -> {
			Store.Refund f = s.store().refund(r.p("refundId"));
			if (f == null || !f.user.equals(r.p("user"))) {
				Map<String, Object> m = StubServer.fail("01", "售后单不存在");
				m.put("refundList", new ArrayList<Object>());
				return m;
			}
			Map<String, Object> m = StubServer.ok();
			m.put("refundList", goods(f, true));
			m.put("refundCode", f.rbRefundCode);
			m.put("receiverName", f.receiverName);
			m.put("phone", f.phone);
			m.put("memberAddress", f.memberAddress);
			m.put("shopName", f.shopName);
			m.put("refundAmount", f.rbRefundAmount);
			m.put("refundApplyTime", f.refundApplyTime);
			m.put("refundStatus", f.rbRefundStatus);
			m.put("refundRealAmount", f.refundRealAmount);
			return m;
		});
	}

	static List<String> codes(String btnValue) {
		return Arrays.asList(btnValue.split(","));
	}

	/** Whether an order belongs in a tab of my orders. */
	static boolean inTab(Store.Order o, String tab) {
		switch (tab) {
		case "2":
			return "2".equals(o.orderStatus);
		case "3":
			return "3".equals(o.orderStatus) || "4".equals(o.orderStatus) || "5".equals(o.orderStatus);
		case "4":
			return "7".equals(o.orderStatus);
		default:
			return true;
		}
	}

	/** An order as the list sends it. */
	static Map<String, Object> row(Store.Order o) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("orderId", o.orderId);
		m.put("orderCode", o.orderCode);
		m.put("orderType", o.orderType);
		m.put("orderStatus", o.orderStatus);
		m.put("btnValue", Store.LIST_BUTTONS.get(o.orderStatus));
		m.put("settlementAmount", o.settlementAmount);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Store.OrderLine l : o.lines) {
			Map<String, Object> i = new LinkedHashMap<String, Object>();
			i.put("goodsImg", l.goodsImg);
			i.put("goodsName", l.goodsName);
			items.add(i);
		}
		m.put("itemList", items);
		return m;
	}

	/** Why an order can't have an after-sale application ("06" fresh goods, "11" otherwise), null if it can. */
	static Map<String, Object> refusal(Store st, Store.Order o) {
		if (o == null) {
			return StubServer.fail("11", "订单不存在");
		}
		if (!"1".equals(o.orderType) || !codes(o.btnValue).contains("5")) {
			return StubServer.fail("11", "该订单不能申请售后");
		}
		int left = 0;
		for (Store.OrderLine l : o.lines) {
			if (st.fresh(l.gbId)) {
				return StubServer.fail("06", "您要申请的商品含生鲜请拨打客服电话");
			}
			left += l.goodsNum - st.refunded(l.orderDetailId);
		}
		return left > 0 ? null : StubServer.fail("11", "该订单的商品都已申请售后");
	}

	/** Money of the order paid and not yet in an after-sale record. */
	static double left(Store st, Store.Order o) {
		return Math.max(0, Double.parseDouble(o.settlementAmount) - st.refundedAmount(o.orderId));
	}

	/** A record's goods: images and names for the list, with numbers and prices for the details. */
	static List<Map<String, Object>> goods(Store.Refund f, boolean details) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Store.RefundLine l : f.lines) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("goodsImg", l.goodsImg);
			m.put("goodsName", l.goodsName);
			if (details) {
				m.put("goodsNum", String.valueOf(l.goodsNum));
				m.put("goodsPrice", l.goodsPrice);
			}
			list.add(m);
		}
		return list;
	}
}
