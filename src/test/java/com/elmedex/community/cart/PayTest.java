/*
 * Pays an order made directly through createOrder: order posts it for user 1001's whole cart,
 * cashier opens YLX_CashierDesk on the order id, and pay taps the pay button and waits for the
 * cashier to finish. WXAPIFactory.setPaidForTest sets the payment outcome the app sees, and unpaid
 * resets it after each test. A paid outcome leads through WXPayEntryActivity and wxOrderQuery to
 * the success page once the server has recorded the payment. A cancel, or a payment the server
 * never recorded, returns to a new cashier for the same order.
 */
package com.elmedex.community.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elmedex.community.activity.DealSuccessDetailsActivity;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.YLXOrderSubmitSuccessActivity;
import com.elmedex.community.activity.YLX_CashierDesk;
import com.elmedex.community.activity.wxapi.WXPayEntryActivity;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 收银台 → WeChat pay stand-in → WXPayEntryActivity → wxOrderQuery; the order-success page and its links. */
public class PayTest extends CartCase {

	@After
	public void unpaid() {
		// Resetting to false keeps a paid setting from carrying into the next test, whose default
		// outcome is a cancel.
		WXAPIFactory.setPaidForTest(false);
	}

	/** User 1001's cart (27.10) made into an order through createOrder; its id. */
	private static String order() throws Exception {
		// Calls the server directly with the room, the mobile and the URL-encoded name, so the
		// cashier can be tested without the cart screens; the id comes from the JSON answer's
		// orderId.
		String answer = http("http://app.community.example/app/order/createOrder.action",
				"user=1001&community=2001&cartIds=9001,9002&roomNum=3-502&mobile=13800138000&userName="
						+ URLEncoder.encode("王小明", "UTF-8"));
		return JsonParser.parseString(answer).getAsJsonObject().get("orderId").getAsString();
	}

	/** The cashier as the checkout and the order screens open it. */
	private static YLX_CashierDesk cashier(String orderId) {
		loginAs("1001", "2001");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), YLX_CashierDesk.class);
		YLX_CashierDesk c = Robolectric.buildActivity(YLX_CashierDesk.class, i.putExtra("orderId", orderId)).setup().get();
		// 27.10 is the full cart total, since no coupon is applied here.
		waitUntil(() -> text(c, R.id.sa_cashier_amount).equals("应付金额：¥27.10"));
		return c;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps 确认支付 and waits until the cashier handed over to WeChat. */
	private static void pay(YLX_CashierDesk c) {
		c.findViewById(R.id.sa_cashier_pay).performClick();
		waitUntil(c::isFinishing);
	}

	@Test
	public void payOrderOpensTheSuccessPageWithItsLinks() throws Exception {
		String id = order();
		YLX_CashierDesk cashier = cashier(id);
		assertEquals("订单号：SO" + id, text(cashier, R.id.sa_cashier_order_code));
		WXAPIFactory.setPaidForTest(true);
		pay(cashier);
		assertEquals(id, last("/app/order/goPay.action").p("orderId"));
		// 微信支付的通知：服务器记下这笔付款
		assertTrue(StubServer.state().recordPayment("SO" + id));
		WXPayEntryActivity wx = next(cashier, WXPayEntryActivity.class);
		YLXOrderSubmitSuccessActivity success = next(wx, YLXOrderSubmitSuccessActivity.class);
		assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("SO" + id, last("/app/weiXinPay/wxOrderQuery.action").p("orderCode"));
		assertEquals(id, success.getIntent().getStringExtra("ORDER_ID"));
		assertEquals("4", StubServer.state().order(id).orderStatus);

		WebView web = (WebView) success.findViewById(R.id.ylx_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The page URL must carry reqCode 0420 and the order id, followed by further parameters.
		assertTrue(url, url.startsWith("http://app.example/app/order/orderSuccess.action?reqCode=0420&orderId=" + id + "&"));
		String page = http(url, null);
		assertTrue(page.contains("已支付 ¥27.10"));
		List<String> links = new ArrayList<String>();
		Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(page);
		while (m.find()) {
			// Each href is resolved against the page URL, so relative links become absolute ones
			// the client can be given.
			links.add(new URL(new URL(url), m.group(1)).toString());
		}
		// The share link is consumed by the client and starts no activity; the other two start
		// order details with the id and the home screen with flag "index".
		WebViewClient client = shadowOf(web).getWebViewClient();
		// 分享：分享面板，留在本页
		assertTrue(client.shouldOverrideUrlLoading(web, links.get(0)));
		assertNull(shadowOf(success).getNextStartedActivity());
		// 查看订单
		client.shouldOverrideUrlLoading(web, links.get(1));
		Intent details = shadowOf(success).getNextStartedActivity();
		assertEquals(DealSuccessDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(id, details.getStringExtra("orderId"));
		// 返回首页
		client.shouldOverrideUrlLoading(web, links.get(2));
		Intent home = shadowOf(success).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("index", home.getStringExtra("flag"));
	}

	@Test
	public void cancelledOrUnpaidPaymentReturnsToTheCashier() throws Exception {
		String id = order();
		// 微信替身默认：用户取消
		YLX_CashierDesk cashier = cashier(id);
		pay(cashier);
		WXPayEntryActivity wx = next(cashier, WXPayEntryActivity.class);
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		YLX_CashierDesk again = next(wx, YLX_CashierDesk.class);
		assertEquals(id, again.getIntent().getStringExtra("orderId"));
		// A cancel skips the order query altogether.
		assertTrue(StubServer.requests("/app/weiXinPay/wxOrderQuery.action").isEmpty());

		// 微信回答已付，但服务器没有收到这笔付款
		WXAPIFactory.setPaidForTest(true);
		waitUntil(() -> text(again, R.id.sa_cashier_amount).equals("应付金额：¥27.10"));
		pay(again);
		WXPayEntryActivity wx2 = next(again, WXPayEntryActivity.class);
		// Paid on the WeChat side but not recorded on the server, the query fails, the order stays
		// unpaid at status "2", and a third cashier opens for the same id.
		YLX_CashierDesk third = next(wx2, YLX_CashierDesk.class);
		assertEquals("支付失败!", ShadowToast.getTextOfLatestToast());
		assertEquals(id, third.getIntent().getStringExtra("orderId"));
		assertEquals("SO" + id, last("/app/weiXinPay/wxOrderQuery.action").p("orderCode"));
		assertFalse(StubServer.state().order(id).paid);
		assertEquals("2", StubServer.state().order(id).orderStatus);
	}
}
