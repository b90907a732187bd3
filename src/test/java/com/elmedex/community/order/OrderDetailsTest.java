/*
 * Tests the order details screen for four seeded states: a fresh order to pay, a done order with
 * five lines (80003), a shipped order (80005) and a cancelled one (80004). Each test opens the
 * screen by orderId and waits for the state label, which arrives asynchronously. It then checks
 * texts, line counts and the buttons row, and what each tap leads to: the screen it starts,
 * confirm dialogs, or changes in the stub server's state. The same button ids trigger different
 * actions depending on the order's state, so taps go by id and checks go by result.
 */
package com.elmedex.community.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.elmedex.community.activity.DealSuccessDetailsActivity;
import com.elmedex.community.activity.DeliveryActivity;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWCancOrderActicity;
import com.elmedex.community.activity.SYWCommonWebView;
import com.elmedex.community.activity.YLX_CashierDesk;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** An order's details (DealSuccessDetailsActivity, opened with orderId): texts, pay countdown, lines, buttons. */
public class OrderDetailsTest extends OrderCase {

	/**
	 * All later reads depend on this wait, because the fields only fill once the details answer
	 * arrives.
	 */
	private static DealSuccessDetailsActivity details(String orderId, String state) {
		DealSuccessDetailsActivity d = open(DealSuccessDetailsActivity.class, "orderId", orderId);
		waitUntil(() -> state.equals(text(d, R.id.the_state)));
		return d;
	}

	private static List<String> buttons(DealSuccessDetailsActivity d) {
		// Only shown buttons are listed, in layout order, so the list shows exactly which buttons
		// the order's state offers.
		return texts(d.findViewById(R.id.liner_show_btn));
	}

	private static int lines(DealSuccessDetailsActivity d) {
		// Counts adapter rows, so a folded list gives fewer than the order's lines.
		return ((ListView) d.findViewById(R.id.lv_details)).getAdapter().getCount();
	}

	@Test
	public void detailsOfAnOrderToPay() throws Exception {
		// A fresh order each run, so its id comes from the server and not from the seed.
		String id = createOrder();
		// 1天1小时1分钟2秒 and a little left to pay: the first tick shows a second less
		StubServer.state().order(id).payDeadline = System.currentTimeMillis() + 90062900;
		DealSuccessDetailsActivity d = details(id, "待付款");
		assertEquals(id, last("/app/order/getOrder.action").p("orderId"));
		assertEquals("1天1小时1分钟1秒", text(d, R.id.tv_pay_time_show));
		// One more second brings the seconds to 0, and a zero part is left out of the text.
		advance(1000);
		assertEquals("1天1小时1分钟", text(d, R.id.tv_pay_time_show));
		assertEquals(List.of("SO" + id, "王小明", "13800138000", "黄浦区南京西路18号 3-502", "阳光果园、邻家菜场"),
				List.of(text(d, R.id.tv_ordernumber_value), text(d, R.id.tv_dealdetails_name),
						text(d, R.id.tv_dealdetails_phone), text(d, R.id.tv_dealdetails_address).trim(),
						text(d, R.id.shop_name)));
		assertEquals(List.of("网上付款", "送货上门", "¥27.10", "-¥0.00", "¥27.10"),
				List.of(text(d, R.id.tv_pay_name), text(d, R.id.tv_pay_mode), text(d, R.id.tv_commodity_price),
						text(d, R.id.tv_favorable_price), text(d, R.id.tv_net_price)));
		// An order waiting for payment shows neither the delivery row nor ljp_relative.
		assertEquals(View.GONE, d.findViewById(R.id.relative_delivery).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.ljp_relative).getVisibility());
		ListView lv = (ListView) d.findViewById(R.id.lv_details);
		assertEquals(2, lines(d));
		// The first line traces as 12.80 × 2 = 25.60, minus the 2.00 discount, giving 23.60.
		assertEquals(List.of("红富士苹果 2.5kg", "¥12.80", "X 2", "优惠 :¥ 2.00", "小计 ：¥ 23.60"),
				texts(lv.getAdapter().getView(0, null, lv)));
		assertEquals(List.of("取消订单", "去付款"), buttons(d));

		// For an order to pay, appeal_sale_btn is the cancel button and starts the cancel screen
		// with key "OrderId".
		d.findViewById(R.id.appeal_sale_btn).performClick();
		assertEquals(id, started(d, SYWCancOrderActicity.class).getStringExtra("OrderId"));
		d.findViewById(R.id.buy_again_btn).performClick();
		assertEquals(id, started(d, YLX_CashierDesk.class).getStringExtra("orderId"));
		// Going to the cashier finishes the details screen.
		assertTrue(d.isFinishing());
	}

	@Test
	public void moreLinesToggleAndTheButtonsOfADoneOrder() {
		// Five lines show folded as three; the toggle reports the 5 − 3 = 2 hidden ones.
		DealSuccessDetailsActivity d = details("80003", "订单完成");
		assertEquals(3, lines(d));
		assertEquals("还有2件商品", text(d, R.id.tv_down));
		d.findViewById(R.id.tv_down).performClick();
		assertEquals(5, lines(d));
		assertEquals("收起", text(d, R.id.tv_down));
		d.findViewById(R.id.tv_down).performClick();
		assertEquals(3, lines(d));
		assertEquals("还有2件商品", text(d, R.id.tv_down));
		// This third tap leaves d expanded before the second screen is opened.
		d.findViewById(R.id.tv_down).performClick();
		// left expanded: the next details start folded and expand on the first tap
		DealSuccessDetailsActivity again = details("80003", "订单完成");
		again.findViewById(R.id.tv_down).performClick();
		assertEquals(5, lines(again));

		// For a done order, buy_again_btn opens the comment page and appeal_sale_btn reorders,
		// whatever their labels say.
		assertEquals(List.of("申请售后", "再次购买", "订单评价"), buttons(d));
		d.findViewById(R.id.relative_delivery).performClick();
		assertEquals("80003", started(d, DeliveryActivity.class).getStringExtra("OrderId"));
		d.findViewById(R.id.buy_again_btn).performClick();
		String link = started(d, SYWCommonWebView.class).getStringExtra("link");
		// Only the fixed prefix of the link is checked; the parameters after it are not.
		assertTrue(link, link.startsWith("http://shop.example/app/order/toOrderComment_login.action?reqCode=0422&"));
		d.findViewById(R.id.appeal_sale_btn).performClick();
		assertEquals("goods2frg", started(d, MainActivity.class).getStringExtra("flag"));
		// Reordering sends buyAgain with the order id, then opens the main screen at the goods tab
		// and finishes.
		assertEquals("80003", last("/app/order/buyAgain.action").p("orderId"));
		assertTrue(d.isFinishing());
	}

	@Test
	public void confirmReceiptAndDeleteAskFirst() {
		DealSuccessDetailsActivity d = details("80005", "已发货");
		assertEquals(List.of("确认收货"), buttons(d));
		d.findViewById(R.id.buy_again_btn).performClick();
		// In this confirm dialog, the alert_dialog_neg button is the one that performs the action.
		tap(dialog("确定要确认收收货么?"), R.id.alert_dialog_neg);
		waitUntil(d::isFinishing);
		assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
		// After confirming receipt, the stub server's order status becomes "7".
		assertEquals("7", StubServer.state().order("80005").orderStatus);

		// 删除: the list that opened the details removes the row (result 2 with the id)
		DealSuccessDetailsActivity c = details("80004", "取消");
		assertEquals(List.of("删除订单", "再次购买"), buttons(c));
		c.findViewById(R.id.appeal_sale_btn).performClick();
		tap(dialog("确定删除么?"), R.id.alert_dialog_neg);
		waitUntil(c::isFinishing);
		// The result code 2 plus the id extra is what lets the opening list remove the row.
		assertEquals(2, shadowOf(c).getResultCode());
		assertEquals("80004", shadowOf(c).getResultIntent().getStringExtra("id"));
		// The delete also removes the order from the server state.
		assertNull(StubServer.state().order("80004"));
	}
}
