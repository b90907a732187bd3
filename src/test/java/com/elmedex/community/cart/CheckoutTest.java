/*
 * Drives the checkout screen under Robolectric against the stub server and checks both what the
 * app sends and what the server ends up holding. The first test walks cart → checkout → each
 * helper screen (goods list, address, coupon, welfare, invoice) and then submits to reach the
 * cashier. result() hands each helper's result back to the checkout screen before the next step
 * reads the updated labels. The second test covers three refusals: no ticked line, a logged-out
 * user, and a cart changed on the server after checkout opened. Both tests share the inherited
 * cart and main screens and StubServer's static state.
 */
package com.elmedex.community.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.community.activity.InvoiceMessage;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWMyDiscountCoupon;
import com.elmedex.community.activity.SelectWelfareActivity;
import com.elmedex.community.activity.YLXChangeMyAddress;
import com.elmedex.community.activity.YLXGoodsDescriptionActivity;
import com.elmedex.community.activity.YLX_BalanceActivity;
import com.elmedex.community.activity.YLX_CashierDesk;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 结算: the ticked cart lines, address, coupon, welfare, invoice; submit creates the order and opens the cashier. */
public class CheckoutTest extends CartCase {

	/**
	 * Casts the view to TextView, so an id that names any other kind of view fails with
	 * ClassCastException rather than returning text.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Hands a helper screen's result back to the checkout screen. */
	private static void result(Activity balance, Activity helper) {
		// Robolectric does not route a finished activity's result to its caller, so the helper's
		// result code and intent are fed in by hand; waiting for isFinishing first makes sure the
		// helper has already set its final result.
		waitUntil(helper::isFinishing);
		shadowOf(balance).receiveResult(helper.getIntent(), shadowOf(helper).getResultCode(),
				shadowOf(helper).getResultIntent());
	}

	@Test
	public void checkOutWithAddressCouponAndWelfareCreatesTheOrder() {
		openCart();
		cart.findViewById(R.id.enter).performClick();
		YLX_BalanceActivity balance = next(main, YLX_BalanceActivity.class);
		// The ids of the ticked cart lines travel as one comma-joined extra, and the same string
		// reappears in the settlement and createOrder requests below.
		assertEquals("9001,9002", balance.getIntent().getStringExtra("cartIds"));
		// Waits on both the item count and the name, so no assertion runs while either label is
		// still empty.
		waitUntil(() -> text(balance, R.id.sa_balance_goods_count).equals("共3件")
				&& !text(balance, R.id.sa_balance_name).isEmpty());
		assertEquals("¥27.10", text(balance, R.id.sa_balance_goods_amount));
		assertEquals("王小明  13800138000", text(balance, R.id.sa_balance_name));
		assertEquals("黄浦区南京西路18号 3-502", text(balance, R.id.sa_balance_address));

		// 商品清单
		balance.findViewById(R.id.sa_balance_goods_layout).performClick();
		YLXGoodsDescriptionActivity goods = next(balance, YLXGoodsDescriptionActivity.class);
		ListView goodsList = (ListView) goods.findViewById(R.id.ylx_goods_description_listview);
		// Each poll calls advance(100) before counting children, and only stops once both goods
		// rows are laid out.
		waitUntil(() -> {
			advance(100);
			return goodsList.getChildCount() == 2;
		});
		assertEquals("9001,9002", last("/app/cart/settlementCartData.action").p("cartIds"));
		assertEquals("x2", text(goodsList.getChildAt(0), R.id.ylx_goods_description_num));
		assertEquals("优惠: ¥ 2.00", text(goodsList.getChildAt(0), R.id.the_single_goods_discount));
		assertEquals("小计 : ¥23.60", text(goodsList.getChildAt(0), R.id.the_single_goods_price));
		// The second line has no discount, so its discount view is hidden rather than showing
		// zero.
		assertEquals(View.GONE, goodsList.getChildAt(1).findViewById(R.id.the_single_goods_discount).getVisibility());

		// 收货地址：手机号先不合法
		balance.findViewById(R.id.sa_balance_address_layout).performClick();
		YLXChangeMyAddress address = next(balance, YLXChangeMyAddress.class);
		assertEquals("3-502", ((EditText) address.findViewById(R.id.ylx_address_1_et)).getText().toString());
		((EditText) address.findViewById(R.id.ylx_address_3_et)).setText("1391111");
		address.findViewById(R.id.ylx_enter).performClick();
		assertEquals("手机号不合法，请重新输入", ShadowToast.getTextOfLatestToast());
		((EditText) address.findViewById(R.id.ylx_address_1_et)).setText("3-503");
		((EditText) address.findViewById(R.id.ylx_address_3_et)).setText("13911112222");
		address.findViewById(R.id.ylx_enter).performClick();
		result(balance, address);
		// The new mobile goes to the server in editUserCommunity, and the room number is checked
		// in the stub's stored community rather than on screen.
		assertEquals("13911112222", last("/app/user/editUserCommunity.action").p("mobile"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("王小明  13911112222", text(balance, R.id.sa_balance_name));
		assertEquals("3-503", StubServer.state().user("1001").communities.get(0).roomNumber);

		// 优惠券：满20元可用的一张
		balance.findViewById(R.id.sa_balance_coupon_layout).performClick();
		SYWMyDiscountCoupon coupon = next(balance, SYWMyDiscountCoupon.class);
		ListView coupons = (ListView) coupon.findViewById(R.id.my_discount_coupon_listview);
		waitUntil(() -> coupons.getAdapter() != null);
		// The coupon query carries the goods total, and only the one coupon whose threshold 27.10
		// meets is listed.
		assertEquals("27.10", last("/app/couponDetail/getUserCoupon.action").p("totalPrice"));
		assertEquals(1, coupons.getAdapter().getCount());
		coupons.performItemClick(null, 0, 0);
		result(balance, coupon);
		assertEquals("-¥5.00", text(balance, R.id.sa_balance_coupon));
		// Worked total: 27.10 goods minus the 5.00 coupon gives 22.10 to pay.
		assertEquals("实付款：¥22.10", text(balance, R.id.sa_balance_pay_amount));

		// 福利：满20元的可以使用，满200元的不能
		balance.findViewById(R.id.sa_balance_welfare_layout).performClick();
		SelectWelfareActivity welfare = next(balance, SelectWelfareActivity.class);
		ListView welfares = ((PullToRefreshListView) welfare.findViewById(R.id.select_welfare_listview)).getRefreshableView();
		waitUntil(() -> {
			advance(100);
			// getChildCount includes the pull-to-refresh list's header and footer views, so two
			// welfare rows means 2 plus those counts.
			return welfares.getChildCount() == 2 + welfares.getHeaderViewsCount() + welfares.getFooterViewsCount();
		});
		// offline, a pull lets go of the list at once and keeps its rows
		pullOffline(welfare, (PullToRefreshListView) welfare.findViewById(R.id.select_welfare_listview));
		// Counts the wrapped adapter so that header views are left out of the row count.
		assertEquals(2, ((HeaderViewListAdapter) welfares.getAdapter()).getWrappedAdapter().getCount());
		pullDownTellsTheList((PullToRefreshListView) welfare.findViewById(R.id.select_welfare_listview), welfares);
		// Child views start after the headers, so the first welfare row sits at index
		// getHeaderViewsCount().
		int first = welfares.getHeaderViewsCount();
		// The second welfare, whose threshold is 200, keeps its use button disabled at this
		// order's amount.
		assertFalse(welfares.getChildAt(first + 1).findViewById(R.id.btn_usefuli_itemfuliList).isEnabled());
		welfares.getChildAt(first).findViewById(R.id.btn_usefuli_itemfuliList).performClick();
		result(balance, welfare);
		assertEquals("黄心土豆 1kg", text(balance, R.id.sa_balance_welfare));

		// 发票信息
		balance.findViewById(R.id.sa_balance_invoice_layout).performClick();
		InvoiceMessage invoice = next(balance, InvoiceMessage.class);
		// The invoice choices come as four list entries; picking the third only marks it selected,
		// and no result is handed back to checkout.
		assertEquals(4, ((ListView) invoice.findViewById(R.id.invoice_lv)).getAdapter().getCount());
		invoice.findViewById(R.id.invoice_btn3).performClick();
		assertTrue(invoice.findViewById(R.id.invoice_btn3).isSelected());

		// 提交订单 → 收银台
		balance.findViewById(R.id.sa_balance_submit).performClick();
		YLX_CashierDesk cashier = next(balance, YLX_CashierDesk.class);
		// Checks that every earlier choice reached createOrder: the cart ids, coupon 8601, welfare
		// goods 4007 and the edited room 3-503.
		StubServer.Req create = last("/app/order/createOrder.action");
		assertEquals("9001,9002", create.p("cartIds"));
		assertEquals("8601", create.p("couponId"));
		assertEquals("4007", create.p("benefitsGoodsId"));
		assertEquals("3-503", create.p("roomNum"));
		waitUntil(() -> text(cashier, R.id.sa_cashier_amount).equals("应付金额：¥22.10"));
		String orderId = cashier.getIntent().getStringExtra("orderId");
		assertEquals("订单号：SO" + orderId, text(cashier, R.id.sa_cashier_order_code));
		// After the order the stub's cart for user 1001 is empty, the order holds three lines and
		// the coupon's status is "3".
		assertTrue(StubServer.state().cart("1001").isEmpty());
		assertEquals(3, StubServer.state().order(orderId).lines.size());
		assertEquals("3", StubServer.state().coupon("1001", "8601").status());
	}

	/**
	 * Each step leaves the cart in the state the next one needs: unticked, then ticked again, then
	 * a logged-out user, then user 1001 again.
	 */
	@Test
	public void checkOutIsRefusedWithNothingTickedLoggedOutOrAChangedCart() {
		openCart();
		// Tapping select-all here clears the ticks, so enter is refused with a toast and nothing
		// is started.
		cart.findViewById(R.id.all_select_layout).performClick();
		cart.findViewById(R.id.enter).performClick();
		assertEquals("请选择一件商品再进行结算！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// A second tap ticks every line again, so the next refusal can only come from the login
		// check.
		cart.findViewById(R.id.all_select_layout).performClick();
		// With user "0" the app treats the user as logged out, shows a toast and sends them to
		// LoginActivity.
		loginAs("0", "2001");
		cart.findViewById(R.id.enter).performClick();
		assertEquals("尚未登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// 结算页打开后购物车变了：服务器拒绝提交
		loginAs("1001", "2001");
		cart.findViewById(R.id.enter).performClick();
		YLX_BalanceActivity balance = next(main, YLX_BalanceActivity.class);
		waitUntil(() -> text(balance, R.id.sa_balance_goods_count).equals("共3件"));
		StubServer.state().carts.remove(StubServer.state().cartItem("1001", "9002"));
		balance.findViewById(R.id.sa_balance_submit).performClick();
		waitUntil(() -> "购物车商品已变化，请返回购物车重新结算".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(balance).getNextStartedActivity());
		// No order in status "2" exists afterwards, so the refused submit left nothing behind.
		assertTrue(StubServer.state().orders.stream().noneMatch(o -> "2".equals(o.orderStatus)));
	}
}
