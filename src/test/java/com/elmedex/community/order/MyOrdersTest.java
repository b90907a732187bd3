/*
 * Tests my orders. The me tab shows badges for each order state and opens YLXMyOrder. Its four tab
 * fragments are reached through their static getInstance and load orders from getUserOrderList,
 * each with its own orderType. The tests check what each row shows and what its left (go_operate)
 * and right (goto_operate) buttons do: confirm receipt, delete, buy again, pay, cancel, track
 * delivery and review. Group orders are routed to the group screens instead. createOrder adds a
 * to-pay order, and orders seeded in the Store are referred to by their SO codes.
 */
package com.elmedex.community.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.elmedex.community.activity.DeliveryActivity;
import com.elmedex.community.activity.GroupNewYLX_CashierDesk;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWCancOrderActicity;
import com.elmedex.community.activity.SYWCommonWebView;
import com.elmedex.community.activity.YLXMyOrder;
import com.elmedex.community.activity.YLX_CashierDesk;
import com.elmedex.community.fragment.YLX_MyOrderAll;
import com.elmedex.community.fragment.YLX_MyOrder_Daifukuan;
import com.elmedex.community.fragment.YLX_MyOrder_Daishouhuo;
import com.elmedex.community.fragment.YLX_MyOrder_Success;
import com.elmedex.community.newactivity.GroupMainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** My orders: the me tab's order rows and badges, the four tabs, paging, and the buttons of a row. */
public class MyOrdersTest extends OrderCase {

	@Test
	public void viewMyOrdersByTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The me tab is the fragment inside main_fl5, and its badges and name load asynchronously.
		View me = main.getSupportFragmentManager().findFragmentById(R.id.main_fl5).getView();
		waitUntil(() -> "小王".equals(text(me, R.id.me_tv_name)));
		// 角标：待付款 0 (hidden), 待收货 1, 已完成 3, 售后中 0 (hidden)
		assertEquals(View.GONE, me.findViewById(R.id.text_01).getVisibility());
		assertEquals("1", text(me, R.id.text_02));
		assertEquals("3", text(me, R.id.text_03));
		assertEquals(View.GONE, me.findViewById(R.id.text_04).getVisibility());
		me.findViewById(R.id.look_all_orderform).performClick();
		YLXMyOrder orders = next(main, YLXMyOrder.class);

		AbsListView all = list(YLX_MyOrderAll.getInstance());
		// The six seeded orders are listed newest first, by falling id.
		waitUntil(() -> count(all) == 6);
		assertEquals(List.of("SO80006", "SO80005", "SO80004", "SO80003", "SO80002", "SO80001"),
				codes(YLX_MyOrderAll.getInstance()));
		// 状态和按钮 from btnValue (left button, then the right one)
		assertEquals(List.of("订单号:SO80005", "已发货", "泰国香米 5kg", "实付款：", "¥59.00", "查看物流", "确认收货"),
				texts(rowAt(all, 1)));
		assertEquals(List.of("订单号:SO80004", "已取消", "实付款：", "¥19.80", "删除订单", "再次购买"), texts(rowAt(all, 2)));
		assertEquals(List.of("订单号:SO80003", "订单完成", "实付款：", "¥52.40", "再次购买", "订单评价"), texts(rowAt(all, 3)));
		assertEquals(View.VISIBLE, rowAt(all, 3).findViewById(R.id.goods_listview_detail).getVisibility());
		assertEquals("退货完成", text(rowAt(all, 5), R.id.order_state));
		// the tabs load side by side: the all tab's request is one of them, in any order
		assertTrue(StubServer.requests("/app/order/getUserOrderList.action").stream().anyMatch(q -> q.p("orderType").equals("1")));
		pull(all, true);
		waitUntil(() -> "没有更多订单数据了！".equals(ShadowToast.getTextOfLatestToast()));
		// Page 2 is requested but brings nothing, so the list keeps its six rows.
		assertEquals("2", last("/app/order/getUserOrderList.action").p("page"));
		assertEquals(6, count(all));

		// 待付款: none, then an order
		orders.findViewById(R.id.tv_1).performClick();
		View toPay = YLX_MyOrder_Daifukuan.getInstance().getView();
		waitUntil(() -> toPay.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
		assertEquals("暂无订单", text(toPay, R.id.tv_nodata));
		String id = createOrder();
		// The tab loaded empty before the order existed, so it has to be pulled to refresh to show
		// the order.
		pull(list(YLX_MyOrder_Daifukuan.getInstance()), false);
		waitUntil(() -> count(list(YLX_MyOrder_Daifukuan.getInstance())) == 1);
		assertEquals(List.of("订单号:SO" + id, "待付款", "实付款：", "¥27.10", "取消订单", "去付款"),
				texts(rowAt(list(YLX_MyOrder_Daifukuan.getInstance()), 0)));
		assertFalse(toPay.findViewById(R.id.tv_nodata).isShown());

		orders.findViewById(R.id.tv_2).performClick();
		// A tab's view may be null until the tab is first shown, so the wait checks both the view
		// and the row count.
		waitUntil(() -> YLX_MyOrder_Daishouhuo.getInstance().getView() != null
				&& count(list(YLX_MyOrder_Daishouhuo.getInstance())) == 1);
		assertEquals(List.of("SO80005"), codes(YLX_MyOrder_Daishouhuo.getInstance()));
		orders.findViewById(R.id.tv_3).performClick();
		waitUntil(() -> YLX_MyOrder_Success.getInstance().getView() != null
				&& count(list(YLX_MyOrder_Success.getInstance())) == 3);
		// The done tab lists the three finished orders, still newest first.
		assertEquals(List.of("SO80006", "SO80003", "SO80002"), codes(YLX_MyOrder_Success.getInstance()));
		assertTrue(orders.findViewById(R.id.tv_3).isSelected());
	}

	@Test
	public void rowButtonsChangeTheOrder() {
		YLXMyOrder orders = myOrders(0).get();
		AbsListView all = list(YLX_MyOrderAll.getInstance());
		waitUntil(() -> count(all) == 6);
		// 确认收货: the list reloads
		order(all, "SO80005").findViewById(R.id.goto_operate).performClick();
		waitUntil(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("80005", last("/app/order/confirmOrder.action").p("orderId"));
		waitUntil(() -> count(all) == 6 && "订单完成".equals(text(order(all, "SO80005"), R.id.order_state)));
		// 删除订单, after its confirmation
		order(all, "SO80004").findViewById(R.id.go_operate).performClick();
		tap(dialog("确定删除么?"), R.id.alert_dialog_neg);
		waitUntil(() -> count(all) == 5);
		assertEquals("80004", last("/app/order/delOrder.action").p("orderId"));
		assertFalse(codes(YLX_MyOrderAll.getInstance()).contains("SO80004"));
		// 再次购买: its goods go into the cart (3 more pieces of goods there, 3 new), the cart tab opens
		order(all, "SO80003").findViewById(R.id.go_operate).performClick();
		Intent cart = started(orders, MainActivity.class);
		assertEquals("goods2frg", cart.getStringExtra("flag"));
		// Buying again also finishes YLXMyOrder. The cart opens through MainActivity with the
		// goods2frg flag, the same flag the web view's cart command uses.
		assertTrue(orders.isFinishing());
		assertEquals("80003", last("/app/order/buyAgain.action").p("orderId"));
		assertEquals(9, StubServer.state().cartNum("1001"));
		assertEquals(5, StubServer.state().cart("1001").size());
	}

	@Test
	public void rowButtonsOpenTheirScreens() throws Exception {
		String id = createOrder();
		YLXMyOrder orders = myOrders(0).get();
		AbsListView all = list(YLX_MyOrderAll.getInstance());
		waitUntil(() -> count(all) == 7);
		order(all, "SO" + id).findViewById(R.id.goto_operate).performClick();
		assertEquals(id, started(orders, YLX_CashierDesk.class).getStringExtra("orderId"));
		order(all, "SO" + id).findViewById(R.id.go_operate).performClick();
		// The pay screen reads orderId, while the cancel screen reads OrderId with a capital O.
		assertEquals(id, started(orders, SYWCancOrderActicity.class).getStringExtra("OrderId"));
		order(all, "SO80005").findViewById(R.id.go_operate).performClick();
		assertEquals("80005", started(orders, DeliveryActivity.class).getStringExtra("OrderId"));
		order(all, "SO80002").findViewById(R.id.goto_operate).performClick();
		Intent review = started(orders, SYWCommonWebView.class);
		assertEquals("订单评价", review.getStringExtra("title"));
		String link = review.getStringExtra("link");
		// The device parameter varies, so it is matched with .*. The rest of the link must match
		// exactly, down to orderId 80002.
		assertTrue(link, link.matches("http://app2\\.shop\\.example/app/order/toOrderComment_login\\.action\\?reqCode=0422"
				+ "&device=.*&deviceType=android&orderId=80002"));
		// a group order: buy again opens the group buys, pay the group cashier
		order(all, "SO80006").findViewById(R.id.go_operate).performClick();
		started(orders, GroupMainActivity.class);
		// A group order's buy-again opens GroupMainActivity without calling buyAgain.
		assertTrue(StubServer.requests("/app/order/buyAgain.action").isEmpty());
		// Setting orderType to "4" in the Store makes the new order a group order after the
		// reload. Its pay button then opens GroupNewYLX_CashierDesk.
		StubServer.state().order(id).orderType = "4";
		pull(all, false);
		waitRequests("/app/order/getUserOrderList.action", 3);
		order(all, "SO" + id).findViewById(R.id.goto_operate).performClick();
		assertEquals(id, started(orders, GroupNewYLX_CashierDesk.class).getStringExtra("orderId"));
	}
}
