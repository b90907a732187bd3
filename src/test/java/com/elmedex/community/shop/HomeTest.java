/*
 * Drives the home fragment inside MainActivity against the stub server: the goods grid of a
 * category with its sub-category header cell, next-page and reload pulls, the banner slider, the
 * links of the H5 page, the community picker on the title, and cart adds with and without a login.
 * rows turns the grid into a list of strings so a whole page can be compared in one assertion.
 * pageLinks fetches the page the WebView last loaded and hands its links to the WebView's client,
 * in place of taps inside the page.
 */
package com.elmedex.community.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.elmedex.community.activity.BuyActivity;
import com.elmedex.community.activity.Classify2Activity;
import com.elmedex.community.activity.FreshActivity;
import com.elmedex.community.activity.GoodsDetails_me;
import com.elmedex.community.activity.LikeActivity;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWMeAttitionCommunity;
import com.elmedex.community.activity.SetMealDetailsActivity;
import com.elmedex.community.activity.TimeSalesActivity;
import com.elmedex.community.fragment.IndexFragment;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The home tab (IndexFragment): goods by category, banners and H5 links, the community, add to cart. */
public class HomeTest extends ShopCase {

	static final String LIST = "/app/product/getGoodsList.action";

	/**
	 * Returns only once the grid has at least one child, that is once the first page of goods has
	 * been drawn.
	 */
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

	@Test
	public void browseHomeGoodsByCategory() {
		MainActivity main = openHome();
		// The first goods request asks for categoryId 301, the first category of the home.
		assertEquals("301", StubServer.requests(LIST).get(0).p("categoryId"));
		// the page's sub-categories are one header, put before the last goods
		assertEquals(Arrays.asList("红富士苹果 2.5kg", "砀山酥梨 2kg", "赣南脐橙 5kg", "[苹果梨, 柑橘]", "广西砂糖橘 2.5kg"),
				rows(main));
		View soldOut = grid(main).getChildAt(4);
		assertEquals(View.GONE, soldOut.findViewById(R.id.index_gv_cart).getVisibility());
		soldOut.findViewById(R.id.index_gv_like).performClick();
		assertEquals("4004", started(main, LikeActivity.class).getStringExtra("goodsId"));
		// The header cell's index_classify2 view opens Classify2Activity with gcId 3012 and
		// categoryType "1".
		grid(main).getChildAt(3).findViewById(R.id.index_classify2).performClick();
		Intent sub = started(main, Classify2Activity.class);
		assertEquals("3012", sub.getStringExtra("gcId"));
		assertEquals("1", sub.getStringExtra("categoryType"));
		grid(main).getChildAt(0).performClick();
		started(main, GoodsDetails_me.class);
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) main.findViewById(R.id.index_myscroll);
		// A pull-up asks for page 2, which the stub answers empty with a toast. The pull-down then
		// sends the third goods request, for page 1. The grid keeps its five cells through both.
		pull(scroll, true);
		waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", last(LIST).p("pageNo"));
		assertEquals(5, grid(main).getChildCount());
		pull(scroll, false);
		waitRequests(LIST, 3);
		assertEquals("1", last(LIST).p("pageNo"));
		assertEquals(5, grid(main).getChildCount());
		// offline, a pull lets go of the list at once and keeps its rows
		pullOffline(main, scroll);
		// Read through the adapter, since the offline pull must leave all five items in place.
		assertEquals(5, ((GridView) grid(main)).getAdapter().getCount());
		pullDownTellsTheList(scroll, (GridView) grid(main));
		// Child 1 of the category strip is 蔬菜; tapping it reloads the grid with categoryId 302,
		// whose page of five goods again has the header placed before the last one.
		ViewGroup strip = (ViewGroup) main.findViewById(R.id.index_hScroll_01);
		assertEquals("[蔬菜]", texts(strip.getChildAt(1)).toString());
		strip.getChildAt(1).performClick();
		waitUntil(() -> rows(main).contains("家常蔬菜套餐"));
		assertEquals("302", last(LIST).p("categoryId"));
		assertEquals(Arrays.asList("上海青 500g", "菠菜 500g", "黄心土豆 1kg", "胡萝卜 1kg", "[叶菜, 根茎]", "家常蔬菜套餐"),
				rows(main));
	}

	@Test
	public void homeWithoutCategoriesTakesPulls() {
		// the community's server lists no goods categories for the home
		StubServer.state().categories.forEach(c -> c.location.remove("2"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the category answer before pulling, so both pulls run while the home has no
		// category to load goods for.
		waitRequests("/app/product/getGoodsCategory.action", 1);
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) main.findViewById(R.id.index_myscroll);
		pull(scroll, false);
		pull(scroll, true);
		settle();
		assertEquals(0, grid(main).getChildCount());
		// Neither pull may ask for goods when there is no category.
		assertTrue(StubServer.requests(LIST).isEmpty());
	}

	@Test
	public void bannersAndH5LinksOpenTheirScreens() throws Exception {
		MainActivity main = openHome();
		SliderLayout slider = (SliderLayout) main.findViewById(R.id.index_slider);
		// an empty slider cannot answer getCurrentSlider: let the banners arrive first
		waitRequests("/app/focus/getFocus.action", 1);
		waitUntil(() -> slider.getCurrentSlider() != null);
		// The fragment is taken from main_fl1 and its onSliderClick is called directly with the
		// current slide: banner 0 opens goods 4001, and banner 1 opens Classify2Activity with gcId
		// 3012.
		IndexFragment home = (IndexFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fl1);
		slider.setCurrentPosition(0);
		home.onSliderClick(slider.getCurrentSlider());
		assertEquals("4001", started(main, GoodsDetails_me.class).getStringExtra("goodsId"));
		slider.setCurrentPosition(1);
		home.onSliderClick(slider.getCurrentSlider());
		assertEquals("3012", started(main, Classify2Activity.class).getStringExtra("gcId"));

		WebView web = (WebView) main.findViewById(R.id.index_wv);
		// The client comes from the shadow so that links can be handed to it the way the WebView
		// would.
		WebViewClient client = shadowOf(web).getWebViewClient();
		// no community chosen: no flash sale on the page
		Map<String, String> links = pageLinks(web);
		assertFalse(links.containsKey("今日疯抢"));
		client.shouldOverrideUrlLoading(web, links.get("生鲜馆"));
		started(main, FreshActivity.class);
		client.shouldOverrideUrlLoading(web, links.get("家常蔬菜套餐"));
		assertEquals("4013", started(main, SetMealDetailsActivity.class).getStringExtra("goodsId"));
		// 常买 needs a login
		client.shouldOverrideUrlLoading(web, links.get("常买"));
		assertTrue(dialogTexts().contains("您尚未登录，请登录！"));
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		// logged in at 阳光小区: the page a pull reloads offers its flash sale, and 常买 opens
		loginAs("1001", "2001");
		// The pull-down reloads the H5 page for the logged-in user, so pageLinks reads the new
		// page with its flash sale link.
		pull((PullToRefreshScrollView) main.findViewById(R.id.index_myscroll), false);
		links = pageLinks(web);
		client.shouldOverrideUrlLoading(web, links.get("今日疯抢"));
		assertEquals("8101", started(main, TimeSalesActivity.class).getStringExtra("activityId"));
		client.shouldOverrideUrlLoading(web, links.get("常买"));
		started(main, BuyActivity.class);
	}

	/** The links of the home H5 page the WebView loads, by their text, as the WebView hands them to its client. */
	private static Map<String, String> pageLinks(WebView web) throws Exception {
		String url = shadowOf(web).getLastLoadedUrl();
		String page = http(url, null);
		Map<String, String> out = new LinkedHashMap<String, String>();
		Matcher m = Pattern.compile("href=\"([^\"]*)\">([^<]*)<").matcher(page);
		while (m.find()) {
			out.put(m.group(2), new URL(new URL(url), m.group(1)).toString());
		}
		return out;
	}

	@Test
	public void pickTheCommunityOnTheTitle() {
		loginAs("1001", "2001");
		MainActivity main = openHome();
		TextView name = (TextView) main.findViewById(R.id.title_sp);
		// User 1001 is in community 2001, whose name the title shows once the home has loaded.
		waitUntil(() -> "阳光小区".equals(name.getText().toString()));
		name.performClick();
		ListView list = (ListView) popup().getContentView()
				.findViewById(R.id.index_popwindow_listview);
		// The popup lists the two communities, followed by the 社区管理 entry.
		assertEquals(Arrays.asList("阳光小区", "翠湖花园", "社区管理"), all(list, R.id.sa_blance1_tv));
		int lists = StubServer.requests(LIST).size();
		// Picking position 1 (翠湖花园) changes the user's community to 2002 on the stub, then reloads
		// the goods and banners for 2002 and renames the title.
		list.performItemClick(null, 1, 1);
		waitRequests(LIST, lists + 1);
		assertEquals("2002", last("/app/user/changeUserCommunity.action").p("community"));
		assertEquals("2002", StubServer.state().user("1001").community);
		assertEquals("翠湖花园", name.getText().toString());
		assertEquals("2002", last(LIST).p("community"));
		assertEquals("2002", last("/app/focus/getFocus.action").p("community"));

		name.performClick();
		list = (ListView) popup().getContentView()
				.findViewById(R.id.index_popwindow_listview);
		// The last entry, position 2, opens SYWMeAttitionCommunity instead of switching.
		list.performItemClick(null, 2, 2);
		started(main, SYWMeAttitionCommunity.class);
	}

	@Test
	public void addToCartFromHome() {
		MainActivity main = openHome();
		// logged out: the login prompt, with no loading dialog left behind it
		grid(main).getChildAt(1).findViewById(R.id.index_gv_cart).performClick();
		assertTrue(dialogTexts().contains("您尚未登录，请登录！"));
		assertFalse(dialogTexts().contains("加载中..."));
		assertTrue(StubServer.requests("/app/cart/addCart.action").isEmpty());
		loginAs("1001", "2001");
		// After the login, the same cell adds 4002 with an empty goodsNum, and the badge goes from
		// 3 to 4.
		grid(main).getChildAt(1).findViewById(R.id.index_gv_cart).performClick();
		TextView badge = (TextView) main.findViewById(R.id.how_many_goods);
		waitUntil(() -> "4".equals(badge.getText().toString()));
		assertEquals("4002", last("/app/cart/addCart.action").p("goodsId"));
		assertEquals("", last("/app/cart/addCart.action").p("goodsNum"));
		assertTrue(dialogTexts().contains("加入购物车成功!"));

		// a set meal goes in with its default choice (extInfo "")
		((ViewGroup) main.findViewById(R.id.index_hScroll_01)).getChildAt(1).performClick();
		waitUntil(() -> rows(main).contains("家常蔬菜套餐"));
		// In the 蔬菜 page, child 5 is the set meal after the header; adding it raises the badge to
		// 5.
		grid(main).getChildAt(5).findViewById(R.id.index_gv_cart).performClick();
		waitUntil(() -> "5".equals(badge.getText().toString()));
		// goodsId and extInfo are joined with "|", so "4013|" proves the extInfo was empty; the
		// stub then stores the meal's default choice in the cart line.
		assertEquals("4013|", last("/app/cart/addCart.action").p("goodsId") + "|" + last("/app/cart/addCart.action").p("extInfo"));
		assertEquals("13001,13002,13004", StubServer.state().cart("1001").stream()
				.filter(c -> c.gbId.equals("4013")).findFirst().get().extInfo);
	}
}
