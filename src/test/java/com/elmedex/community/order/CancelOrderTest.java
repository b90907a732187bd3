/*
 * Tests cancelling a to-pay order. The order is made with createOrder and reached from the to-pay
 * tab's left button. The test picks a reason in SYWCancOrderActicity, confirms the dialog, and
 * checks what cancelOrder receives. It also checks that the order list is brought back to the top
 * and that, once resumed, its tabs show the order as cancelled. A second submit from the same
 * screen is refused by the server and starts nothing.
 */
package com.elmedex.community.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWCancOrderActicity;
import com.elmedex.community.activity.YLXMyOrder;
import com.elmedex.community.fragment.YLX_MyOrderAll;
import com.elmedex.community.fragment.YLX_MyOrder_Daifukuan;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Cancel an order with a reason (SYWCancOrderActicity), from the list's 取消订单; the list shows it cancelled. */
public class CancelOrderTest extends OrderCase {

	/**
	 * Reads the selected state of the check view in the shown row i, which is how the screen marks
	 * the chosen reason.
	 */
	private static boolean ticked(ListView reasons, int i) {
		return reasons.getChildAt(i).findViewById(R.id.sa_reason_check).isSelected();
	}

	@Test
	public void cancelAnOrderWithAReason() throws Exception {
		String id = createOrder();
		ActivityController<YLXMyOrder> orders = myOrders(1);
		AbsListView toPay = list(YLX_MyOrder_Daifukuan.getInstance());
		waitUntil(() -> count(toPay) == 1);
		rowAt(toPay, 0).findViewById(R.id.go_operate).performClick();
		SYWCancOrderActicity cancel = next(orders.get(), SYWCancOrderActicity.class);
		ListView reasons = (ListView) cancel.findViewById(R.id.reason_listview);
		waitUntil(() -> reasons.getChildCount() == 3);
		assertEquals(List.of("不想买了", "信息填写错误，重新下单", "其他原因"), texts(reasons));
		// The first reason starts out selected.
		assertTrue(ticked(reasons, 0));
		reasons.getChildAt(1).performClick();
		// Selecting row 1 clears row 0, so only one reason is ever ticked.
		waitUntil(() -> ticked(reasons, 1) && !ticked(reasons, 0));
		((EditText) cancel.findViewById(R.id.reason_edittext)).setText("地址写错了");
		cancel.findViewById(R.id.submit_buttons).performClick();
		tap(dialog("确定取消订单么?"), R.id.alert_dialog_neg);
		Intent back = started(cancel, YLXMyOrder.class);
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		// assertEquals requires exactly CLEAR_TOP and SINGLE_TOP and no other flag, so the
		// existing YLXMyOrder is reused rather than stacked again.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
		StubServer.Req req = last("/app/order/cancelOrder.action");
		// reasonId "2" belongs to the second reason tapped. The reason text is the one typed into
		// the edit box.
		assertEquals(List.of(id, "2", "地址写错了"), List.of(req.p("orderId"), req.p("reasonId"), req.p("reason")));

		// back in my orders, the tabs load again
		orders.pause().resume();
		waitUntil(() -> toPay.getParent() != null && count(toPay) == 0);
		assertEquals(View.VISIBLE, YLX_MyOrder_Daifukuan.getInstance().getView().findViewById(R.id.tv_nodata).getVisibility());
		AbsListView all = list(YLX_MyOrderAll.getInstance());
		// The all tab now has seven orders, the six seeded ones plus the new one, and the new
		// order's row shows 已取消.
		waitUntil(() -> count(all) == 7 && "已取消".equals(text(order(all, "SO" + id), R.id.order_state)));

		// once more: the server no longer can
		cancel.findViewById(R.id.submit_buttons).performClick();
		tap(dialog("确定取消订单么?"), R.id.alert_dialog_neg);
		waitUntil(() -> "该订单不能取消".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(cancel).getNextStartedActivity());
	}
}
