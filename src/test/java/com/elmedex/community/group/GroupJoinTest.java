/*
 * Drives the group-buy screens end to end against the stub server: joining a group from the goods
 * detail and paying at the group cashier, starting a new group whose first payment is cancelled
 * and later completed from my orders, sharing a group the user is already in, and a group whose
 * time runs out. Each test logs in, opens a screen with its extras, waits for loaded text and
 * follows started screens with next. The three private helpers bundle the shared waits and the
 * chain of screens after a payment. Whether payment succeeds depends on
 * WXAPIFactory.setPaidForTest, and server data is read and changed through StubServer.state().
 */
package com.elmedex.community.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elmedex.community.activity.GroupNewYLX_CashierDesk;
import com.elmedex.community.activity.Group_CashierDesk;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.YLXMyOrder;
import com.elmedex.community.activity.YLXOrderSubmitSuccessActivity;
import com.elmedex.community.activity.wxapi.WXPayEntryActivity;
import com.elmedex.community.newactivity.GroupIWantTolActivity;
import com.elmedex.community.newactivity.GroupMainDetailActivity;
import com.elmedex.community.newactivity.ReleaseShareInformationActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 参团 / 开团 through the group cashiers and the WeChat pay stand-in; sharing the group I am in. */
public class GroupJoinTest extends GroupCase {

	/** The detail of goods 7001 (shop 501) or 7002 (shop 503), loaded. */
	private static GroupMainDetailActivity detail(String id, String shop, String title) {
		// The detail counts as loaded only once the goods name shows the expected title, so checks
		// on its group list never race the server's answer.
		GroupMainDetailActivity d = open(GroupMainDetailActivity.class, "groupBuyBaseId", id, "shop", shop);
		waitUntil(() -> text(d, R.id.TextView_group_name).equals(title));
		return d;
	}

	/** The join screen, loaded with n members. */
	private static void loaded(GroupIWantTolActivity join, int members) {
		// Member-count text is the load signal, e.g. members 2 waits for "2人参加".
		waitUntil(() -> text(join, R.id.textview_group_current_num).equals(members + "人参加"));
	}

	/** After paying: the server records the payment, WeChat's result screen opens the order-success screen. */
	private static void paid(android.app.Activity cashier, String orderCode) {
		// recordPayment on the order code must return true, and it runs before the result screen
		// is followed; the cashier must then lead to WXPayEntryActivity and on to
		// YLXOrderSubmitSuccessActivity, with the success toast as the latest one.
		assertTrue(StubServer.state().recordPayment(orderCode));
		WXPayEntryActivity wx = next(cashier, WXPayEntryActivity.class);
		next(wx, YLXOrderSubmitSuccessActivity.class);
		assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void joinAGivenGroupAndPay() {
		loginAs("1002", "2001");
		GroupMainDetailActivity detail = detail("7001", "501", "赣南脐橙 5kg");
		ListView groups = (ListView) detail.findViewById(R.id.mylist_group_people);
		// Row 0 is open group 7101 of goods 7001, as the CREATE request below confirms.
		rowAt(groups, 0).performClick();
		GroupIWantTolActivity join = next(detail, GroupIWantTolActivity.class);
		loaded(join, 1);
		assertEquals("3人团", text(join, R.id.textview_group_num));
		assertEquals("￥14.90", text(join, R.id.textview_group_priceinfo));
		assertEquals("我要参团", text(join, R.id.textview_join));
		// A three-person group with one member leaves 2 places; after this user joins it drops to
		// 1.
		assertEquals("2", text(join, R.id.textview_group_num_poor));
		// 剩余 01:59:xx (the middle box shows the minutes)
		assertEquals("01", text(join, R.id.textview_hour));
		assertEquals("59", text(join, R.id.textview_second));
		ListView members = (ListView) join.findViewById(R.id.listview_people);
		assertEquals("团长", text(rowAt(members, 0), R.id.textview_mark));
		assertEquals("小王", text(rowAt(members, 0), R.id.textview_name));
		// 猜你喜欢: the group goods I looked at
		GridView like = (GridView) join.findViewById(R.id.gridview_like_more);
		waitUntil(() -> count(like) == 1);
		assertEquals("赣南脐橙 5kg", text(rowAt(like, 0), R.id.textview_group_name));

		join.findViewById(R.id.textview_join).performClick();
		Group_CashierDesk cashier = next(join, Group_CashierDesk.class);
		waitUntil(() -> text(cashier, R.id.sa_cashier_amount).equals("应付金额：¥14.90"));
		assertEquals("赣南脐橙 5kg", text(cashier, R.id.sa_cashier_goods));
		// A join order names the group it joins; in the second test an empty groupDetailId marks
		// starting a new group instead.
		assertEquals("7101", last(CREATE).p("groupDetailId"));
		assertEquals("7001", last(CREATE).p("groupBuyBaseId"));
		// The order code is read off the cashier label by stripping its prefix, so the server's
		// order can be looked up by it.
		String code = text(cashier, R.id.sa_cashier_order_code).replace("订单号：", "");
		// Makes the next WeChat payment succeed; without it the cancel path of the second test is
		// taken.
		WXAPIFactory.setPaidForTest(true);
		pay(cashier);
		// The stored order for the shown code has orderType 4, and the pay request sends that
		// order's id.
		assertEquals("4", StubServer.state().orderByCode(code).orderType);
		assertEquals(StubServer.state().orderByCode(code).orderId, last(PAY).p("orderId"));
		paid(cashier, code);

		// 我已在团中：两人参加，还差1人，按钮变为分享
		GroupIWantTolActivity again = open(GroupIWantTolActivity.class, "groupDetailId", "7101", "shop", "501");
		loaded(again, 2);
		assertEquals("分享给朋友", text(again, R.id.textview_join));
		assertEquals("1", text(again, R.id.textview_group_num_poor));
		assertEquals("李阿姨", text(rowAt((ListView) again.findViewById(R.id.listview_people), 1), R.id.textview_name));
	}

	@Test
	public void startAGroupLeaveItUnpaidThenPayFromMyOrders() {
		loginAs("1002", "2001");
		GroupMainDetailActivity detail = detail("7002", "503", "东北大米 5kg");
		detail.findViewById(R.id.relative_go_tobuy).performClick();
		Group_CashierDesk cashier = next(detail, Group_CashierDesk.class);
		waitUntil(() -> text(cashier, R.id.sa_cashier_amount).equals("应付金额：¥29.90"));
		// Empty groupDetailId: this order starts a group rather than joining one.
		assertEquals("", last(CREATE).p("groupDetailId"));
		// 微信替身默认：用户取消 → 团购订单收银台，返回去我的订单的待付款
		pay(cashier);
		WXPayEntryActivity wx = next(cashier, WXPayEntryActivity.class);
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		// The cancel lands on the group order cashier with tt 0; its orderId extra is kept to pay
		// later from my orders.
		GroupNewYLX_CashierDesk desk = next(wx, GroupNewYLX_CashierDesk.class);
		String orderId = desk.getIntent().getStringExtra("orderId");
		assertEquals("0", desk.getIntent().getStringExtra("tt"));
		waitUntil(() -> text(desk, R.id.sa_cashier_amount).equals("应付金额：¥29.90"));
		// Back from this cashier opens my orders at index 1 and finishes the cashier.
		desk.onBackPressed();
		assertEquals(1, started(desk, YLXMyOrder.class).getIntExtra("index", 0));
		assertTrue(desk.isFinishing());
		// 未付款的团不是开团
		GroupMainDetailActivity unpaid = detail("7002", "503", "东北大米 5kg");
		assertEquals(View.GONE, unpaid.findViewById(R.id.linear_group).getVisibility());

		// 我的订单 → 去付款 (订单类型4)
		GroupNewYLX_CashierDesk fromOrders = open(GroupNewYLX_CashierDesk.class, "orderId", orderId);
		waitUntil(() -> text(fromOrders, R.id.sa_cashier_amount).equals("应付金额：¥29.90"));
		WXAPIFactory.setPaidForTest(true);
		pay(fromOrders);
		assertEquals(orderId, last(PAY).p("orderId"));
		// A payment made from my orders carries the order code "SO" followed by the order id.
		paid(fromOrders, "SO" + orderId);
		// 我开的团在详情里等人参团
		GroupMainDetailActivity open = detail("7002", "503", "东北大米 5kg");
		ListView groups = (ListView) open.findViewById(R.id.mylist_group_people);
		assertEquals(1, count(groups));
		// The new group is led by the logged-in user 李阿姨 and is one member short.
		assertEquals("李阿姨", text(rowAt(groups, 0), R.id.imageview_people_name));
		assertEquals("还差1人成团", text(rowAt(groups, 0), R.id.imageview_people_num));
	}

	@Test
	public void shareTheGroupIAmIn() {
		// User 1001 already leads group 7101, so the button offers sharing rather than joining.
		loginAs("1001", "2001");
		GroupIWantTolActivity join = open(GroupIWantTolActivity.class, "groupDetailId", "7101", "shop", "501");
		loaded(join, 1);
		assertEquals("分享给朋友", text(join, R.id.textview_join));
		join.findViewById(R.id.textview_join).performClick();
		// The share sheet is the app's latest popup; the same instance is clicked again for the
		// second share below.
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		pw.getContentView().findViewById(R.id.share_weixin).performClick();
		waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// Sharing to WeChat closes the sheet once the success toast has appeared.
		assertFalse(pw.isShowing());
		// 分享到邻里：发布团购分享卡片（类型5）
		join.findViewById(R.id.textview_join).performClick();
		pw.getContentView().findViewById(R.id.share_youlin).performClick();
		Intent card = started(join, ReleaseShareInformationActivity.class);
		assertEquals("7101", card.getStringExtra("Topic_id"));
		assertEquals("501", card.getStringExtra("shop"));
		assertEquals("5", card.getStringExtra("type"));
	}

	@Test
	public void aGroupThatRunsOutOfTimeTakesNoOneMore() {
		loginAs("1002", "2001");
		// The group ends 5.5 s from now; advancing 6 s passes the end by 0.5 s, so the countdown
		// gives way to the failure panel.
		StubServer.state().group("7101").endTime = System.currentTimeMillis() + 5500;
		GroupIWantTolActivity join = open(GroupIWantTolActivity.class, "groupDetailId", "7101", "shop", "501");
		loaded(join, 1);
		assertEquals(View.VISIBLE, join.findViewById(R.id.linear_count_down).getVisibility());
		advance(6000);
		assertEquals(View.GONE, join.findViewById(R.id.linear_count_down).getVisibility());
		assertEquals(View.VISIBLE, join.findViewById(R.id.linear_group_error).getVisibility());
		assertEquals("组团失败", text(join, R.id.textview_group_status));
		// 服务器那边也结束了：收银台不生成订单
		StubServer.state().group("7101").endTime = System.currentTimeMillis() - 1;
		int orders = StubServer.state().orders.size();
		join.findViewById(R.id.textview_join).performClick();
		Group_CashierDesk cashier = next(join, Group_CashierDesk.class);
		waitUntil(() -> "该团已结束".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(orders, StubServer.state().orders.size());
		assertEquals("", text(cashier, R.id.sa_cashier_amount));
	}
}
