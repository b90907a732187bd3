/*
 * Tests the goods details screen and the set meal screen against the stub server. Screens open
 * with a goods id and its shop's id taken from the stub state, and tests wait until the title
 * fills. The goods tests check prices, the looked-at and bought lists, adding to the cart and the
 * cart total, favourite toggling with an offline try, and a share menu where one target needs
 * login. An unknown goods id leaves cart, share and add actions doing nothing. The set meal test
 * checks per-group selection rules and the ids sent as extInfo.
 */
package com.elmedex.community.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elmedex.community.activity.GoodsDetails_me;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SetMealDetailsActivity;
import com.elmedex.community.newactivity.ReleaseShareInformationActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Goods details (GoodsDetails_me) and set meals (SetMealDetailsActivity). */
public class GoodsTest extends ShopCase {

	/**
	 * Path of the add-to-cart request, used to check what was sent and that nothing was.
	 */
	static final String ADD = "/app/cart/addCart.action";

	/**
	 * The int third parameter sets this overload apart; an all-string call with extras never
	 * matches it and does not wait for a title.
	 */
	private static <T extends Activity> T open(Class<T> screen, String goodsId, int titleId) {
		T a = open(screen, "goodsId", goodsId, "shopId", StubServer.state().goods(goodsId).shopId);
		waitUntil(() -> text(a, titleId).length() > 0);
		return a;
	}

	@Test
	public void viewDetailsAddToCartAndGoToCart() {
		loginAs("1001", "2001");
		GoodsDetails_me a = open(GoodsDetails_me.class, "4003", R.id.goods_goods_title);
		assertEquals("¥ 19.90", text(a, R.id.goods_goods_price));
		assertEquals("原价  25.00", text(a, R.id.goods_goods_price_pre));
		assertEquals("周末鲜果特惠", text(a, R.id.goods_goods_name_tv));
		// Waits for the bottom total, the looked-at list to include the rice and the bought list
		// to reach ten entries, which arrive separately.
		waitUntil(() -> "¥ 27.10".equals(text(a, R.id.goods_goods_price_bo))
				&& titles(a.findViewById(R.id.mlookLinearLayout), R.id.look_title).contains("泰国香米 5kg")
				&& titles(a.findViewById(R.id.mbuyLinearLayout), R.id.look_title).size() == 10);
		assertEquals("3", text(a, R.id.tv_goods_goods_cartnum));
		assertEquals(Arrays.asList("赣南脐橙 5kg", "东北大米 5kg"),
				titles(a.findViewById(R.id.mbuyLinearLayout), R.id.look_title).subList(0, 2));

		// The details tab loads the description HTML into the WebView with loadDataWithBaseURL.
		a.findViewById(R.id.details).performClick();
		WebView web = (WebView) a.findViewById(R.id.wv_goods_detail);
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>赣南脐橙 5kg</p>"));
		// Returns to the goods tab before using the cart button.
		a.findViewById(R.id.goods).performClick();

		a.findViewById(R.id.goods_goods_cart).performClick();
		waitUntil(() -> "4".equals(text(a, R.id.tv_goods_goods_cartnum)));
		// The total rises by the goods' price: 27.10 + 19.90 = 47.00.
		assertEquals("¥ 47.00", text(a, R.id.goods_goods_price_bo));
		// Adding this goods sends its promotion's id as activityId.
		assertEquals("8001", last(ADD).p("activityId"));
		assertTrue(dialogTexts().contains("加入购物车成功!"));
		a.findViewById(R.id.goods_goods_pay).performClick();
		assertEquals("goods2frg", started(a, MainActivity.class).getStringExtra("flag"));
	}

	@Test
	public void favouriteAndUnfavourite() {
		loginAs("1001", "2001");
		GoodsDetails_me a = open(GoodsDetails_me.class, "4003", R.id.goods_goods_title);
		// Goods 4003 starts as a favourite in the seed, so the first tap removes it.
		assertEquals("已收藏", text(a, R.id.goods_goods_fac));
		a.findViewById(R.id.goods_goods_collect).performClick();
		waitUntil(() -> "收藏".equals(text(a, R.id.goods_goods_fac)));
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertFalse(StubServer.state().user("1001").favorites.contains("4003"));
		a.findViewById(R.id.goods_goods_collect).performClick();
		waitUntil(() -> "已收藏".equals(text(a, R.id.goods_goods_fac)));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(StubServer.state().user("1001").favorites.contains("4003"));

		// offline: a toast, and no loading dialog left open
		offline(a);
		a.findViewById(R.id.goods_goods_collect).performClick();
		assertEquals("您的网络不可用！", ShadowToast.getTextOfLatestToast());
		assertFalse(dialogTexts().contains("加载中..."));
		// Only the first removal reached the server; the offline tap sent no request.
		assertEquals(1, StubServer.requests("/app/user/removeFavoriteGoods.action").size());
	}

	@Test
	public void shareGoods() {
		// No login here, so the first part runs as a guest.
		GoodsDetails_me a = open(GoodsDetails_me.class, "4001", R.id.goods_goods_title);
		a.findViewById(R.id.goods_goods_share).performClick();
		View menu = popup().getContentView();
		menu.findViewById(R.id.share_weixin).performClick();
		// Sharing to the first target succeeds without login.
		waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		menu.findViewById(R.id.share_youlin).performClick();
		// The second share target asks for login instead of opening the share screen.
		assertTrue(dialogTexts().contains("您尚未登录，请登录！"));
		// logged out, the cart button only opens the login screen
		a.findViewById(R.id.goods_goods_cart).performClick();
		started(a, LoginActivity.class);

		loginAs("1001", "2001");
		menu.findViewById(R.id.share_youlin).performClick();
		// After login the same menu item opens the share screen, with Topic_id set to the goods
		// id, shop set to its shop and type "1".
		Intent share = started(a, ReleaseShareInformationActivity.class);
		assertEquals("4001", share.getStringExtra("Topic_id"));
		assertEquals("501", share.getStringExtra("shop"));
		assertEquals("1", share.getStringExtra("type"));
		// Neither the share nor the cart tap while logged out added anything.
		assertTrue(StubServer.requests(ADD).isEmpty());
	}

	@Test
	public void goodsThatDoNotLoadCannotBeAddedOrShared() {
		loginAs("1001", "2001");
		// a goods id the server no longer knows: the details never arrive
		GoodsDetails_me a = open(GoodsDetails_me.class, "goodsId", "4999", "shopId", "501");
		// Waits for two detail requests, so the screen has finished its attempts before the taps.
		waitRequests("/app/product/getGoodsDetail.action", 2);
		a.findViewById(R.id.goods_goods_cart).performClick();
		a.findViewById(R.id.goods_goods_share).performClick();
		// Without loaded details the share tap opens no menu.
		assertTrue(popup() == null || !popup().isShowing());
		a.findViewById(R.id.details).performClick();
		a.findViewById(R.id.btn_goods_goods_addcart).performClick();
		// The add button on the details tab still opens the main screen at the goods tab.
		assertEquals("goods2frg", started(a, MainActivity.class).getStringExtra("flag"));
		settle();
		// Waits for pending work to settle so a late add request would be seen.
		assertTrue(StubServer.requests(ADD).isEmpty());
	}

	/**
	 * Each group row holds its own item list; getChildAt only reaches rows that are laid out.
	 */
	private static ListView group(Activity a, int n) {
		ListView groups = (ListView) a.findViewById(R.id.lv_goods_group_scheme);
		return (ListView) groups.getChildAt(n).findViewById(R.id.lv_goods_child_scheme);
	}

	private static void tap(ListView items, int n) {
		// Position and id are both n, as in a plain adapter.
		items.performItemClick(items.getChildAt(n), n, n);
	}

	private static boolean ticked(ListView items, int n) {
		return ((CheckBox) items.getChildAt(n).findViewById(R.id.cb_child_goods_checked)).isChecked();
	}

	@Test
	public void configureAndAddASetMeal() {
		loginAs("1001", "2001");
		SetMealDetailsActivity a = open(SetMealDetailsActivity.class, "4013", R.id.tv_goods_title);
		assertEquals("家常蔬菜套餐", text(a, R.id.tv_goods_title));
		ListView groups = (ListView) a.findViewById(R.id.lv_goods_group_scheme);
		assertEquals(Arrays.asList("主菜选区", "配菜选区"), titles(groups, R.id.tv_group_item_gspTitle));
		ListView main = group(a, 0);
		assertEquals(Arrays.asList("上海青 500g [必选]", "菠菜 500g", "黄心土豆 1kg"),
				titles(main, R.id.tv_child_goods_details));
		// The required item and one more start ticked, which fills the two-item group.
		assertTrue(ticked(main, 0));
		assertTrue(ticked(main, 1));

		// every group needs exactly its count
		tap(main, 1);
		a.findViewById(R.id.btn_add_cart).performClick();
		assertEquals("主菜选区还有1个没有选!", ShadowToast.getTextOfLatestToast());
		// A required item cannot be unticked; it stays ticked after the toast.
		tap(main, 0);
		assertEquals("此商品为必选", ShadowToast.getTextOfLatestToast());
		assertTrue(ticked(main, 0));
		tap(main, 1);
		// With two already ticked, a third is refused and stays unticked.
		tap(main, 2);
		assertEquals("最多只能选2个商品", ShadowToast.getTextOfLatestToast());
		assertFalse(ticked(main, 2));
		// None of the refused adds sent a request.
		assertTrue(StubServer.requests(ADD).isEmpty());

		a.findViewById(R.id.btn_add_cart).performClick();
		waitUntil(() -> "4".equals(text(a, R.id.tv_goods_goods_cartnum)));
		assertEquals("¥47.00", text(a, R.id.tv_total_price));
		// extInfo lists the ticked items' ids of all groups, joined by commas.
		assertEquals("13001,13002,13004", last(ADD).p("extInfo"));
		assertTrue(dialogTexts().contains("加入购物车成功!"));
	}
}
