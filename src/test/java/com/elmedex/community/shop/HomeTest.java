package com.elmedex.community.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.elmedex.community.activity.Classify2Activity;
import com.elmedex.community.activity.FreshActivity;
import com.elmedex.community.activity.GoodsDetails_me;
import com.elmedex.community.activity.LikeActivity;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWMeAttitionCommunity;
import com.elmedex.community.activity.SetMealDetailsActivity;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.fragment.IndexFragment;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The home tab (IndexFragment): goods by category, banners and H5 links, the community, add to cart. */
public class HomeTest extends ShopCase {

	static final String LIST = "/app/product/getGoodsList.action";

	private MainActivity openHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(() -> grid(main).getChildCount() > 0);
		return main;
	}

	private static ViewGroup grid(MainActivity main) {
		return (ViewGroup) main.findViewById(R.id.index_gv);
	}

	/** Goods cards by title; a category header as its cell names in brackets. */
	private static List<String> rows(MainActivity main) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid(main).getChildCount(); i++) {
			View card = grid(main).getChildAt(i);
			TextView title = (TextView) card.findViewById(R.id.index_gv_title);
			out.add(title != null ? title.getText().toString() : texts(card).toString());
		}
		return out;
	}

	private static IndexFragment index(MainActivity main) {
		for (Object f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof IndexFragment) {
				return (IndexFragment) f;
			}
		}
		throw new AssertionError("no home fragment");
	}

	@Test
	public void browseHomeGoodsByCategory() {
		MainActivity main = openHome();
		StubServer.Req first = StubServer.requests(LIST).get(0);
		assertEquals("301", first.p("categoryId"));
		assertEquals("1", first.p("pageNo"));
		assertEquals("1", first.p("orderType"));
		// the page's sub-categories are one header, put before the last goods
		assertEquals(Arrays.asList("红富士苹果 2.5kg", "砀山酥梨 2kg", "赣南脐橙 5kg", "[苹果梨, 柑橘]", "广西砂糖橘 2.5kg"),
				rows(main));
		View soldOut = grid(main).getChildAt(4);
		assertEquals(View.GONE, soldOut.findViewById(R.id.index_gv_cart).getVisibility());
		soldOut.findViewById(R.id.index_gv_like).performClick();
		assertEquals("4004", started(main, LikeActivity.class).getStringExtra("goodsId"));
		grid(main).getChildAt(3).findViewById(R.id.index_classify2).performClick();
		Intent sub = started(main, Classify2Activity.class);
		assertEquals("3012", sub.getStringExtra("gcId"));
		assertEquals("1", sub.getStringExtra("categoryType"));
		grid(main).getChildAt(0).performClick();
		assertEquals("4001", started(main, GoodsDetails_me.class).getStringExtra("goodsId"));

		PullToRefreshScrollView scroll = (PullToRefreshScrollView) main.findViewById(R.id.index_myscroll);
		pull(scroll, true);
		waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", last(LIST).p("pageNo"));
		assertEquals(5, grid(main).getChildCount());
		pull(scroll, false);
		waitRequests(LIST, 3);
		assertEquals("1", last(LIST).p("pageNo"));
		assertEquals(5, grid(main).getChildCount());

		// the strip's second category: 蔬菜
		ViewGroup strip = (ViewGroup) main.findViewById(R.id.index_hScroll_01);
		assertEquals("[蔬菜]", texts(strip.getChildAt(1)).toString());
		strip.getChildAt(1).performClick();
		waitUntil(() -> rows(main).contains("家常蔬菜套餐"));
		assertEquals("302", last(LIST).p("categoryId"));
		assertEquals(Arrays.asList("上海青 500g", "菠菜 500g", "黄心土豆 1kg", "胡萝卜 1kg", "[叶菜, 根茎]", "家常蔬菜套餐"),
				rows(main));
	}

	@Test
	public void bannersAndH5LinksOpenTheirScreens() {
		MainActivity main = openHome();
		SliderLayout slider = (SliderLayout) main.findViewById(R.id.index_slider);
		waitUntil(() -> slider.getCurrentSlider() != null);
		IndexFragment home = index(main);
		slider.setCurrentPosition(0);
		home.onSliderClick(slider.getCurrentSlider());
		Intent goods = started(main, GoodsDetails_me.class);
		assertEquals("4001", goods.getStringExtra("goodsId"));
		assertEquals("501", goods.getStringExtra("shopId"));
		slider.setCurrentPosition(1);
		home.onSliderClick(slider.getCurrentSlider());
		assertEquals("3012", started(main, Classify2Activity.class).getStringExtra("gcId"));

		WebView web = (WebView) main.findViewById(R.id.index_wv);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("/app/activity/getHtmlData.action"));
		String page = "http://api.community.example/app/activity/";
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "SQKX1,2");
		started(main, FreshActivity.class);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "SQKX1,5,9,4013,502");
		assertEquals("4013", started(main, SetMealDetailsActivity.class).getStringExtra("goodsId"));
		// 常买 needs a login
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "SQKX1,11");
		assertTrue(dialogTexts().contains("您尚未登录，请登录！"));
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void pickTheCommunityOnTheTitle() {
		loginAs("1001", "2001");
		MainActivity main = openHome();
		TextView name = (TextView) main.findViewById(R.id.title_sp);
		waitUntil(() -> "阳光小区".equals(name.getText().toString()));
		name.performClick();
		ListView list = (ListView) popup().getContentView()
				.findViewById(R.id.index_popwindow_listview);
		List<String> entries = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			entries.add(texts(list.getAdapter().getView(i, null, list)).toString());
		}
		assertEquals(Arrays.asList("[阳光小区]", "[翠湖花园]", "[社区管理]"), entries);
		int lists = StubServer.requests(LIST).size();
		list.performItemClick(null, 1, 1);
		waitRequests(LIST, lists + 1);
		assertEquals("2002", last("/app/user/changeUserCommunity.action").p("community"));
		assertEquals("2002", StubServer.state().user("1001").community);
		assertEquals("翠湖花园", name.getText().toString());
		assertEquals("2002", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		assertEquals("2002", last(LIST).p("community"));
		assertEquals("2002", last("/app/focus/getFocus.action").p("community"));

		name.performClick();
		list = (ListView) popup().getContentView()
				.findViewById(R.id.index_popwindow_listview);
		list.performItemClick(null, 2, 2);
		started(main, SYWMeAttitionCommunity.class);
	}

	@Test
	public void addToCartFromHome() {
		loginAs("1001", "2001");
		MainActivity main = openHome();
		grid(main).getChildAt(1).findViewById(R.id.index_gv_cart).performClick();
		TextView badge = (TextView) main.findViewById(R.id.how_many_goods);
		waitUntil(() -> "4".equals(badge.getText().toString()));
		StubServer.Req add = last("/app/cart/addCart.action");
		assertEquals("501", add.p("shop"));
		assertEquals("4002", add.p("goodsId"));
		assertEquals("", add.p("goodsNum"));
		assertEquals("1001", add.p("user"));
		assertTrue(dialogTexts().contains("加入购物车成功!"));
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(4, StubServer.state().cartNum("1001"));
	}

	@Test
	public void loggedOutAddToCartAsksToLogIn() {
		MainActivity main = openHome();
		grid(main).getChildAt(0).findViewById(R.id.index_gv_cart).performClick();
		List<String> shown = dialogTexts();
		assertTrue(shown.contains("您尚未登录，请登录！"));
		// no loading dialog left behind the login prompt
		assertFalse(shown.contains("加载中..."));
		assertTrue(StubServer.requests("/app/cart/addCart.action").isEmpty());
	}
}
