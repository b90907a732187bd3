/*
 * Tests the delivery screen. DeliveryActivity loads the log for its OrderId extra, shows the
 * newest entry first with that entry in green, and sends the order id to queryOrderDelivery_login.
 * When another user opens the same order, the request is made but the list stays empty.
 */
package com.elmedex.community.order;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.community.activity.DeliveryActivity;
import com.elmedex.community.activity.R;

import java.util.List;

import org.junit.Test;

/** Track delivery (DeliveryActivity, opened with OrderId). */
public class DeliveryTest extends OrderCase {

	@Test
	public void deliveryShowsTheNewestFirst() {
		DeliveryActivity d = open(DeliveryActivity.class, "OrderId", "80005");
		ListView list = (ListView) d.findViewById(R.id.delivery_list);
		waitUntil(() -> list.getChildCount() == 2);
		assertEquals("查看物流", text(d, R.id.title_name_text));
		assertEquals(List.of("配送员李师傅已取货，正在送往阳光小区", "2024-05-21 10:05:00", "粮油便利店已接单，正在备货",
				"2024-05-21 08:30:00"), texts(list));
		TextView newest = (TextView) list.getChildAt(0).findViewById(R.id.sa_delivery_context);
		// Only the newest row, row 0, gets this green text colour.
		assertEquals(Color.parseColor("#3db33b"), newest.getCurrentTextColor());
		assertEquals("80005", last("/app/order/queryOrderDelivery_login.action").p("orderId"));

		// another user's order: nothing
		loginAs("1002", "2001");
		DeliveryActivity other = open(DeliveryActivity.class, "OrderId", "80005");
		// An empty answer gives no rows to wait for, so the test waits for the second request
		// instead.
		waitRequests("/app/order/queryOrderDelivery_login.action", 2);
		assertEquals(0, ((ListView) other.findViewById(R.id.delivery_list)).getAdapter().getCount());
	}
}
