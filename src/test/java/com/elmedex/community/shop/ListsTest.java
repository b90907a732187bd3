/*
 * Drives the goods lists beside the home grid against the stub server: the fresh market, similar
 * goods, frequently bought (on its screen and in NeighborFragment), the flash sale with its time
 * slots, the promotions tab and one promotion's goods, and the favourites and history lists. Each
 * test checks the rows shown, the page, sort and activity parameters sent, and cart taps both
 * logged out and logged in. Offline pulls must keep the rows, and a refused pull-up must give back
 * the page it asked for.
 */
package com.elmedex.community.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elmedex.community.activity.BuyActivity;
import com.elmedex.community.activity.FreshActivity;
import com.elmedex.community.activity.GoodsDetails_me;
import com.elmedex.community.activity.LikeActivity;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWCommonWebView;
import com.elmedex.community.activity.SetMealDetailsActivity;
import com.elmedex.community.activity.TimeSalesActivity;
import com.elmedex.community.activity.YLXCommonActivity;
import com.elmedex.community.newfragment.NeighborFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** Fresh market, similar goods, frequently bought, flash sale, promotions, favourites and history. */
public class ListsTest extends ShopCase {

	/**
	 * The stub's add-to-cart path; the tests read its newest request and count its requests.
	 */
	static final String ADD = "/app/cart/addCart.action";

	@Test
	public void freshMarket() {
		loginAs("1001", "2001");
		// Logged in, so the cart badge shows user 1001's count of 3 and the add below raises it to
		// 4.
		FreshActivity a = open(FreshActivity.class);
		AbsListView grid = ((PullToRefreshGridView) a.findViewById(R.id.fresh_gv)).getRefreshableView();
		waitUntil(() -> all(grid, R.id.index_gv_title).size() == 4);
		// Child 1 of the category strip is 蔬菜; tapping it loads categoryId 302, with the set meal
		// at grid position 4.
		ViewGroup strip = (ViewGroup) a.findViewById(R.id.fresh_linear);
		assertEquals("[蔬菜]", texts(strip.getChildAt(1)).toString());
		strip.getChildAt(1).performClick();
		waitUntil(() -> all(grid, R.id.index_gv_title).contains("家常蔬菜套餐"));
		assertEquals("302", last("/app/product/getGoodsList.action").p("categoryId"));
		// A set meal's cart button opens SetMealDetailsActivity for goodsId 4013 instead of
		// sending addCart.
		rowAt(grid, 4).findViewById(R.id.index_gv_cart).performClick();
		assertEquals("4013", started(a, SetMealDetailsActivity.class).getStringExtra("goodsId"));
		row(grid, R.id.index_gv_title, "菠菜 500g").findViewById(R.id.index_gv_cart).performClick();
		waitUntil(() -> "4".equals(text(a, R.id.how_many_goods_search)));
		assertEquals("4006", last(ADD).p("goodsId"));
		pull((PullToRefreshBase<?>) a.findViewById(R.id.fresh_gv), true);
		waitUntil(() -> "没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));
		// offline, a pull keeps the rows and lets go of the grid at once
		int shown = all(grid, R.id.index_gv_title).size();
		pullOffline(a, (PullToRefreshBase<?>) a.findViewById(R.id.fresh_gv));
		assertEquals(shown, all(grid, R.id.index_gv_title).size());
	}

	@Test
	public void similarGoodsSortAndTap() throws Exception {
		// Similar goods to 4004 at shop 501: three rows, first in the stub's order.
		LikeActivity a = open(LikeActivity.class, "goodsId", "4004", "shopId", "501");
		ListView lv = list(a, R.id.classify2_lv);
		int title = R.id.like2_adapter_tv_title;
		waitUntil(() -> titles(lv, title).size() == 3);
		assertEquals(Arrays.asList("红富士苹果 2.5kg", "砀山酥梨 2kg", "赣南脐橙 5kg"), titles(lv, title));
		// 价格: down first (4), then up (3)
		a.findViewById(R.id.classify2_price).performClick();
		waitUntil(() -> titles(lv, title).equals(Arrays.asList("赣南脐橙 5kg", "红富士苹果 2.5kg", "砀山酥梨 2kg")));
		assertEquals("4", last("/app/product/searchAnalogicGoods.action").p("orderType"));
		// a tap opens the goods of the row tapped, in the order shown
		row(lv, title, "赣南脐橙 5kg").performClick();
		assertEquals("4003", started(a, GoodsDetails_me.class).getStringExtra("goodsId"));
		// Logged out, a cart tap on this screen opens LoginActivity rather than a prompt dialog.
		row(lv, title, "赣南脐橙 5kg").findViewById(R.id.like2_adapter_cart).performClick();
		started(a, LoginActivity.class);
		loginAs("1001", "2001");
		row(lv, title, "砀山酥梨 2kg").findViewById(R.id.like2_adapter_cart).performClick();
		// This is the test's first addCart, as the logged-out tap sent none.
		waitRequests(ADD, 1);
		assertEquals("4002", last(ADD).p("goodsId"));
		assertTrue(dialogTexts().contains("加入购物车成功!"));
		// offline, a pull keeps its page and rows and lets go of the list at once
		PullToRefreshBase<?> ptr = a.findViewById(R.id.classify2_lv);
		pullOffline(a, ptr);
		assertEquals(3, all(lv, title).size());
		// A pull-up asks for page 2, which the stub has no rows for.
		pull(ptr, true);
		waitUntil(() -> "没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", last("/app/product/searchAnalogicGoods.action").p("pageNo"));

		// closed before its list arrives
		int sent = StubServer.requests("/app/product/searchAnalogicGoods.action").size();
		Intent again = new Intent(RuntimeEnvironment.getApplication(), LikeActivity.class).putExtra("goodsId", "4004").putExtra("shopId", "501");
		Robolectric.buildActivity(LikeActivity.class, again).create().destroy();
		waitRequests("/app/product/searchAnalogicGoods.action", sent + 1);
		waitForRequests();
		settle();
	}

	@Test
	public void frequentlyBoughtPagesAndAdds() {
		loginAs("1001", "2001");
		// Pages of ten: the first pull-up adds two rows (12 in all), and the second asks for page
		// 3 and gets the no-more toast.
		BuyActivity a = open(BuyActivity.class);
		ListView lv = list(a, R.id.buy_lv);
		int title = R.id.buy_adapter_tv_title;
		waitUntil(() -> all(lv, title).size() == 10);
		assertEquals(Arrays.asList("赣南脐橙 5kg", "东北大米 5kg", "红富士苹果 2.5kg"), all(lv, title).subList(0, 3));
		pull((PullToRefreshBase<?>) a.findViewById(R.id.buy_lv), true);
		waitUntil(() -> all(lv, title).size() == 12);
		assertEquals(Arrays.asList("家常蔬菜套餐", "玉米油 5L"), all(lv, title).subList(10, 12));
		pull((PullToRefreshBase<?>) a.findViewById(R.id.buy_lv), true);
		waitUntil(() -> "没有更多常买数据了！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", last("/app/product/getReaptBuyGoods.action").p("pageNo"));
		// offline, a pull keeps the rows and lets go of the list at once
		pullOffline(a, (PullToRefreshBase<?>) a.findViewById(R.id.buy_lv));
		assertEquals(12, all(lv, title).size());

		// Row 10 is the set meal and opens its details; row 2 is 红富士苹果, which adds 4001 and brings
		// the stub's cart count to 4.
		rowAt(lv, 10).findViewById(R.id.buy_adapter_cart).performClick();
		assertEquals("4013", started(a, SetMealDetailsActivity.class).getStringExtra("goodsId"));
		rowAt(lv, 2).findViewById(R.id.buy_adapter_cart).performClick();
		waitRequests(ADD, 1);
		assertEquals("4001", last(ADD).p("goodsId"));
		assertEquals(4, StubServer.state().cartNum("1001"));

		// offline: a toast, and no loading dialog left open
		offline(a);
		// Offline, the same tap gives a toast and leaves no loading dialog.
		rowAt(lv, 2).findViewById(R.id.buy_adapter_cart).performClick();
		assertEquals("您的网络不可用！", ShadowToast.getTextOfLatestToast());
		assertFalse(dialogTexts().contains("加载中..."));
	}

	/** The same list in NeighborFragment, a page that no screen hosts: offline, a pull keeps the rows and lets go at once. */
	@Test
	public void neighbourPageFrequentlyBoughtOffline() {
		loginAs("1001", "2001");
		// A bare FragmentActivity hosts the page, and commitNow attaches it at once, so its view
		// exists when the next line reads it.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		NeighborFragment page = new NeighborFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		PullToRefreshListView ptr = page.getView().findViewById(R.id.buy_lv);
		waitUntil(() -> all(ptr.getRefreshableView(), R.id.buy_adapter_tv_title).size() == 10);
		pullOffline(host, ptr);
		assertEquals(10, all(ptr.getRefreshableView(), R.id.buy_adapter_tv_title).size());
	}

	@Test
	public void flashSaleSlots() throws Exception {
		// With the sale hour at 11, the 10:00 slot is running and the 14:00 slot has not started,
		// so the first goods request carries timeCode 10.
		StubServer.state().saleHour = 11;
		TimeSalesActivity a = open(TimeSalesActivity.class, "activityId", "8101");
		ListView lv = list(a, R.id.time_sales_lv);
		int title = R.id.sa_creazy_title;
		waitUntil(() -> titles(lv, title).size() == 2);
		ViewGroup slots = (ViewGroup) a.findViewById(R.id.mLinearLayout);
		assertEquals("[10:00 场, 抢购中]", texts(slots.getChildAt(0)).toString());
		assertEquals("[14:00 场, 即将开始]", texts(slots.getChildAt(1)).toString());
		assertEquals("正在疯抢中", text(a, R.id.creazy_buy_state));
		assertEquals("10", last("/app/product/getGoodsListByTime.action").p("timeCode"));
		assertEquals(Arrays.asList("砀山酥梨 2kg", "黄心土豆 1kg"), titles(lv, title));
		Button buy = (Button) row(lv, title, "砀山酥梨 2kg").findViewById(R.id.sa_creazy_buy);
		assertEquals("马上抢", buy.getText().toString());

		// logged out: the login prompt, no request and no loading dialog
		buy.performClick();
		assertTrue(dialogTexts().contains("您尚未登录，请登录！"));
		assertFalse(dialogTexts().contains("加载中..."));
		loginAs("1001", "2001");
		buy.performClick();
		waitUntil(() -> "4".equals(text(a, R.id.how_many_goods_search)));
		assertEquals("8101", last(ADD).p("activityId"));

		// Tapping the 14:00 slot loads its goods, whose buy button reads 即将开始 and is disabled.
		slots.getChildAt(1).performClick();
		waitUntil(() -> titles(lv, title).equals(Arrays.asList("泰国香米 5kg")));
		assertEquals("疯抢即将开始", text(a, R.id.creazy_buy_state));
		Button later = (Button) row(lv, title, "泰国香米 5kg").findViewById(R.id.sa_creazy_buy);
		assertEquals("即将开始", later.getText().toString());
		assertFalse(later.isEnabled());
		// a pull-up that the server fails takes its page back
		List<Store.FlashSale> sales = StubServer.state().flashSales;
		refusedPullUpKeepsItsPage((PullToRefreshBase<?>) a.findViewById(R.id.time_sales_lv),
				"/app/product/getGoodsListByTime.action", "pageNo",
				() -> StubServer.state().flashSales = null, () -> StubServer.state().flashSales = sales);
	}

	@Test
	public void flashSaleWithoutSlotsTakesPulls() {
		// With no slots, the screen requests the activity's goods once, shows no slot views, and
		// pulls send no by-time request.
		StubServer.state().flashSale("8101").slots.clear();
		TimeSalesActivity a = open(TimeSalesActivity.class, "activityId", "8101");
		waitRequests("/app/product/getGoodsListByActivityId.action", 1);
		PullToRefreshBase<?> lv = (PullToRefreshBase<?>) a.findViewById(R.id.time_sales_lv);
		pull(lv, false);
		pull(lv, true);
		settle();
		assertEquals(0, ((ViewGroup) a.findViewById(R.id.mLinearLayout)).getChildCount());
		assertTrue(StubServer.requests("/app/product/getGoodsListByTime.action").isEmpty());
	}

	@Test
	public void promotionsTabAndAPromotionsGoods() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// main_btn3 opens the promotions tab; no login is needed to list it.
		main.findViewById(R.id.main_btn3).performClick();
		ListView lv = list(main, R.id.sales_lv);
		waitUntil(() -> titles(lv, R.id.sa_sales_tv).size() == 2);
		assertEquals(Arrays.asList("周末鲜果特惠", "新人专享"), titles(lv, R.id.sa_sales_tv));
		// offline, a pull lets go of the list at once and keeps its rows
		pullOffline(main, (PullToRefreshBase<?>) main.findViewById(R.id.sales_lv));
		assertEquals(2, all(lv, R.id.sa_sales_tv).size());
		// 新人专享 opens a web page whose link ends in paId=8002, while 周末鲜果特惠 opens YLXCommonActivity
		// with that activity's goods.
		lv.performItemClick(row(lv, R.id.sa_sales_tv, "新人专享"), 2, 2);
		assertTrue(started(main, SYWCommonWebView.class).getStringExtra("link").endsWith("paId=8002"));
		lv.performItemClick(row(lv, R.id.sa_sales_tv, "周末鲜果特惠"), 1, 1);
		YLXCommonActivity a = Robolectric.buildActivity(YLXCommonActivity.class,
				started(main, YLXCommonActivity.class)).setup().get();
		ListView goods = list(a, R.id.my_common_listview);
		int title = R.id.ylx_common_activity_item_title;
		waitUntil(() -> titles(goods, title).size() == 2);
		// The goods screen asks for activity 8001 and titles itself with the promotion's name.
		assertEquals("8001", last("/app/product/getGoodsListByActivityId.action").p("activityId"));
		assertEquals("周末鲜果特惠", text(a, R.id.title_name_text));
		assertEquals(Arrays.asList("赣南脐橙 5kg", "东北大米 5kg"), titles(goods, title));
		pullDownTellsTheList((PullToRefreshBase<?>) a.findViewById(R.id.my_common_listview), goods);
		// Logged out, this screen's cart button shows its own login prompt and sends no addCart.
		row(goods, title, "东北大米 5kg").findViewById(R.id.goCart).performClick();
		assertTrue(dialogTexts().contains("您尚未登录,请登录!"));
		assertTrue(StubServer.requests(ADD).isEmpty());
	}

	@Test
	public void favouritesWithDeleteAndHistory() throws Exception {
		loginAs("1001", "2001");
		YLXCommonActivity a = Robolectric.buildActivity(YLXCommonActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), YLXCommonActivity.class).putExtra("key", 1)).setup().get();
		ListView lv = list(a, R.id.my_common_listview);
		int title = R.id.ylx_common_activity_item_title;
		waitUntil(() -> titles(lv, title).size() == 2);
		assertEquals(Arrays.asList("东北大米 5kg", "赣南脐橙 5kg"), titles(lv, title));
		// The right title text switches to edit mode, reading 取消 and showing a delete icon on each
		// row.
		a.findViewById(R.id.title_right_text).performClick();
		assertEquals("取消", text(a, R.id.title_right_text));
		waitUntil(() -> row(lv, title, "东北大米 5kg").findViewById(R.id.delect_curren_icon).getVisibility() == View.VISIBLE);
		// Deleting 东北大米 sends goodsId 4009, so the stub's favourites keep only 4003 and the row
		// leaves the list.
		row(lv, title, "东北大米 5kg").findViewById(R.id.delect_curren_icon).performClick();
		waitUntil(() -> titles(lv, title).equals(Arrays.asList("赣南脐橙 5kg")));
		assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("4009", last("/app/user/removeFavoriteGoods.action").p("goodsId"));
		assertEquals(Arrays.asList("4003"), StubServer.state().user("1001").favorites);
		// a pull-up that the server refuses (the user is no longer known) takes its page back
		unknownUserPullUpKeepsItsPage((PullToRefreshBase<?>) a.findViewById(R.id.my_common_listview),
				"/app/user/getUserFavoriteGoods.action", "pageNo", "1001");

		YLXCommonActivity h = Robolectric.buildActivity(YLXCommonActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), YLXCommonActivity.class).putExtra("key", 2)).setup().get();
		ListView hv = list(h, R.id.my_common_listview);
		waitUntil(() -> titles(hv, title).size() == 2);
		assertEquals(Arrays.asList("泰国香米 5kg", "砀山酥梨 2kg"), titles(hv, title));
		assertEquals(View.GONE, h.findViewById(R.id.title_right_text).getVisibility());
		// A history row opens that goods' details, here 4010 for 泰国香米.
		hv.performItemClick(row(hv, title, "泰国香米 5kg"), 1, 1);
		assertEquals("4010", started(h, GoodsDetails_me.class).getStringExtra("goodsId"));
	}
}
