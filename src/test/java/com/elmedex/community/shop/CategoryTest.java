/*
 * Drives the category screens and the two search screens through Robolectric against the stub
 * server, checking what each tap sends and what the lists show afterwards. In Classify1Activity,
 * the left list picks a parent category whose children fill the right grid, and a child opens
 * Classify2Activity. In Classify2Activity, the sort buttons and pulls set the orderType and pageNo
 * that the goods list request carries. SearchActivity either opens Classify2Activity from a tag or
 * hands a keyword to CopyOfClassify2Activity, which uses the same layout ids and sort codes. Both
 * goods-list tests end offline, where a cart tap or sort shows a toast and leaves no loading
 * dialog, and a sort leaves no rows.
 */
package com.elmedex.community.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elmedex.community.activity.Classify1Activity;
import com.elmedex.community.activity.Classify2Activity;
import com.elmedex.community.activity.CopyOfClassify2Activity;
import com.elmedex.community.activity.GoodsDetails_me;
import com.elmedex.community.activity.LikeActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SearchActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Categories (Classify1, Classify2) and search (SearchActivity, CopyOfClassify2Activity). */
public class CategoryTest extends ShopCase {

	/**
	 * Request paths on the stub server; the tests read the parameters of the newest request at
	 * each path to check what a tap or pull sent.
	 */
	static final String LIST = "/app/product/getGoodsList.action";
	static final String SEARCH = "/app/product/searchGoodsList.action";
	/**
	 * The title view of a goods row, found under the same id in both Classify2 screens, so one set
	 * of calls reads either list.
	 */
	static final int TITLE = R.id.classify2_adapter_tv_title;

	private static ListView rowsOf(android.app.Activity a) {
		return list(a, R.id.classify2_lv);
	}

	/**
	 * Waits on the shown titles rather than on the request count, so by the time the caller checks
	 * the last request's orderType, the answer that produced that order has been handled.
	 */
	private static void sortAndWait(android.app.Activity a, int button, List<String> expected) {
		a.findViewById(button).performClick();
		waitUntil(() -> titles(rowsOf(a), TITLE).equals(expected));
	}

	@Test
	public void browseCategories() {
		// Started with no extras, the screen loads its parent categories and then the children of
		// the first one, which has two.
		Classify1Activity a = Robolectric.buildActivity(Classify1Activity.class).setup().get();
		ListView left = (ListView) a.findViewById(R.id.classify_left_lv);
		// The grid is looked up on every poll and null-checked, because it cannot be read until
		// the first category's answer arrives.
		waitUntil(() -> a.findViewById(R.id.classify_right_gv) != null
				&& titles(a.findViewById(R.id.classify_right_gv), R.id.sa_classify_right_tv).size() == 2);
		assertEquals(Arrays.asList("水果", "蔬菜", "粮油"), titles(left, R.id.classify_left_title));
		Button fruit = (Button) row(left, R.id.classify_left_title, "水果").findViewById(R.id.classify_left_title);
		// The selected parent, 水果 at first, is marked by red text.
		assertEquals(Color.RED, fruit.getCurrentTextColor());
		assertEquals(Arrays.asList("苹果梨", "柑橘"), titles(a.findViewById(R.id.classify_right_gv), R.id.sa_classify_right_tv));

		// Tapping 蔬菜 asks for its children with gcParentId 302 and replaces the grid's contents
		// with them.
		row(left, R.id.classify_left_title, "蔬菜").findViewById(R.id.classify_left_title).performClick();
		waitUntil(() -> titles(a.findViewById(R.id.classify_right_gv), R.id.sa_classify_right_tv)
				.equals(Arrays.asList("叶菜", "根茎")));
		assertEquals("302", last("/app/product/getGoodsCategory.action").p("gcParentId"));
		GridView right = (GridView) a.findViewById(R.id.classify_right_gv);
		// Position 1 in the grid [叶菜, 根茎] is 根茎, so the started Classify2Activity gets gcId 3022
		// and categoryType "1".
		right.performItemClick(right.getChildAt(1), 1, 1);
		Intent sub = started(a, Classify2Activity.class);
		assertEquals("3022", sub.getStringExtra("gcId"));
		assertEquals("1", sub.getStringExtra("categoryType"));
	}

	@Test
	public void tapTwoCategoriesBeforeTheFirstAnswers() throws Exception {
		Classify1Activity a = Robolectric.buildActivity(Classify1Activity.class).setup().get();
		ListView left = (ListView) a.findViewById(R.id.classify_left_lv);
		waitUntil(() -> a.findViewById(R.id.classify_right_gv) != null
				&& titles(a.findViewById(R.id.classify_right_gv), R.id.sa_classify_right_tv).size() == 2);
		String path = "/app/product/getGoodsCategory.action";
		// The count taken before the taps lets the wait below look only for the two new category
		// requests.
		int sent = StubServer.requests(path).size();
		row(left, R.id.classify_left_title, "蔬菜").findViewById(R.id.classify_left_title).performClick();
		row(left, R.id.classify_left_title, "粮油").findViewById(R.id.classify_left_title).performClick();
		// Waits for both requests to be sent, then lets both answers be handled before the right
		// pane is read.
		waitRequests(path, sent + 2);
		waitForRequests();
		settle();
		// the answers may come in either order; the pane shows the one that came last
		List<String> shown = titles(a.findViewById(R.id.classify_right_gv), R.id.sa_classify_right_tv);
		// Either category's children may win the race, but a grid still showing the first
		// category's children, or a mix of two answers, fails.
		assertTrue(shown.toString(), shown.equals(Arrays.asList("叶菜", "根茎"))
				|| shown.equals(Arrays.asList("大米", "食用油")));
	}

	@Test
	public void categoryGoodsSortPageAndAddToCart() {
		// The cart badge depends on a login: user 1001's cart count is 3 here and becomes 4 after
		// the add below.
		loginAs("1001", "2001");
		Classify2Activity a = open(Classify2Activity.class, "gcId", "301", "categoryType", "1");
		waitUntil(() -> titles(rowsOf(a), TITLE).size() == 4);
		waitUntil(() -> "3".equals(text(a, R.id.how_many_goods_class2)));
		// 价格 alternates up (3) and down (4), each from page 1; 销量 is 2, 综合 1
		sortAndWait(a, R.id.classify2_price, Arrays.asList("砀山酥梨 2kg", "红富士苹果 2.5kg", "广西砂糖橘 2.5kg", "赣南脐橙 5kg"));
		assertEquals("3", last(LIST).p("orderType"));
		assertEquals("1", last(LIST).p("pageNo"));
		sortAndWait(a, R.id.classify2_price, Arrays.asList("赣南脐橙 5kg", "广西砂糖橘 2.5kg", "红富士苹果 2.5kg", "砀山酥梨 2kg"));
		assertEquals("4", last(LIST).p("orderType"));
		// 销量 sends orderType 2, and the following pull-up keeps that sort while asking for page 2,
		// which the stub answers with no rows.
		sortAndWait(a, R.id.classify2_amount, Arrays.asList("赣南脐橙 5kg", "红富士苹果 2.5kg", "砀山酥梨 2kg", "广西砂糖橘 2.5kg"));
		assertEquals("2", last(LIST).p("orderType"));
		pull((PullToRefreshListView) a.findViewById(R.id.classify2_lv), true);
		waitUntil(() -> "没有更多数据了!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", last(LIST).p("pageNo"));
		assertEquals("2", last(LIST).p("orderType"));

		// 广西砂糖橘 is sold out, so its cart button is gone, but its like button still opens
		// LikeActivity for goodsId 4004.
		View soldOut = row(rowsOf(a), TITLE, "广西砂糖橘 2.5kg");
		assertEquals(View.GONE, soldOut.findViewById(R.id.classify2_adapter_cart).getVisibility());
		soldOut.findViewById(R.id.classify2_adapter_like).performClick();
		assertEquals("4004", started(a, LikeActivity.class).getStringExtra("goodsId"));
		// Adding 砀山酥梨 sends goodsId 4002, raises the badge from 3 to 4 and shows the success
		// dialog.
		row(rowsOf(a), TITLE, "砀山酥梨 2kg").findViewById(R.id.classify2_adapter_cart).performClick();
		waitUntil(() -> "4".equals(text(a, R.id.how_many_goods_class2)));
		assertEquals("4002", last("/app/cart/addCart.action").p("goodsId"));
		assertTrue(dialogTexts().contains("加入购物车成功!"));
		// offline, a pull lets go of the list at once and keeps its rows
		pullOffline(a, (PullToRefreshListView) a.findViewById(R.id.classify2_lv));
		assertEquals(4, all(rowsOf(a), TITLE).size());

		// offline, a sort empties the list: no row is left on screen to tap
		offline(a);
		// Offline, a 综合 tap clears the rows before the request fails; idling the main looper runs
		// the posted list update before the rows are counted.
		a.findViewById(R.id.classify2_composite).performClick();
		assertEquals("您的网络不可用！", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, titles(rowsOf(a), TITLE).size());
	}

	@Test
	public void searchByTagOrKeyword() {
		loginAs("1001", "2001");
		// Logged in, so the cart add further down goes through.
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
		GridView tags = (GridView) s.findViewById(R.id.ylx_activity_search_gridView);
		waitUntil(() -> titles(tags, R.id.sa_search_tv).size() == 3);
		assertEquals(Arrays.asList("苹果梨", "叶菜", "大米"), titles(tags, R.id.sa_search_tv));
		// Position 1 of the tags [苹果梨, 叶菜, 大米] is 叶菜, which opens Classify2Activity with gcId
		// 3021.
		tags.performItemClick(tags.getChildAt(1), 1, 1);
		assertEquals("3021", started(s, Classify2Activity.class).getStringExtra("gcId"));

		// With an empty keyword, the only effect is the toast; no screen is started.
		s.findViewById(R.id.search_btn).performClick();
		assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(s).getNextStartedActivity());
		((EditText) s.findViewById(R.id.edit_text)).setText("米");
		s.findViewById(R.id.search_btn).performClick();
		// The results screen is built from the intent that SearchActivity started, so it gets the
		// keyword exactly as it was sent.
		CopyOfClassify2Activity found = Robolectric.buildActivity(CopyOfClassify2Activity.class,
				started(s, CopyOfClassify2Activity.class)).setup().get();
		waitUntil(() -> titles(rowsOf(found), TITLE).size() == 3);
		// The first search goes out with the keyword and the default sort, orderType 1.
		assertEquals("米", last(SEARCH).p("searchKey"));
		assertEquals("1", last(SEARCH).p("orderType"));
		// The first 价格 tap is waited on by request count, and the second tap is checked against
		// the descending order, where 玉米油 5L comes first.
		found.findViewById(R.id.classify2_price).performClick();
		waitRequests(SEARCH, 2);
		assertEquals("3", last(SEARCH).p("orderType"));
		sortAndWait(found, R.id.classify2_price, Arrays.asList("玉米油 5L", "泰国香米 5kg", "东北大米 5kg"));
		assertEquals("4", last(SEARCH).p("orderType"));
		row(rowsOf(found), TITLE, "玉米油 5L").findViewById(R.id.classify2_adapter_cart).performClick();
		waitUntil(() -> "4".equals(text(found, R.id.how_many_goods_class2)));
		assertEquals("4012", last("/app/cart/addCart.action").p("goodsId"));
		// offline, a pull lets go of the list at once and keeps its rows
		pullOffline(found, (PullToRefreshListView) found.findViewById(R.id.classify2_lv));
		assertEquals(3, all(rowsOf(found), TITLE).size());
		// a pull-up keeps the list's adapter, so the list stays where it was scrolled to
		ListAdapter shown = rowsOf(found).getAdapter();
		// Counts the searches before the pull so the wait knows when the page 2 request has gone
		// out; assertSame then proves the adapter object was kept.
		int asked = StubServer.requests(SEARCH).size();
		pull((PullToRefreshListView) found.findViewById(R.id.classify2_lv), true);
		waitRequests(SEARCH, asked + 1);
		assertEquals("2", last(SEARCH).p("pageNo"));
		assertSame(shown, rowsOf(found).getAdapter());

		// offline: a toast, and no loading dialog left open
		offline(found);
		// The offline tap is refused before any request is sent: addCart still has only the one
		// request from the online add above.
		row(rowsOf(found), TITLE, "玉米油 5L").findViewById(R.id.classify2_adapter_cart).performClick();
		assertEquals("您的网络不可用！", ShadowToast.getTextOfLatestToast());
		assertTrue(!dialogTexts().contains("加载中..."));
		assertEquals(1, StubServer.requests("/app/cart/addCart.action").size());
		// As on Classify2Activity, an offline sort leaves the list empty once the main looper has
		// run.
		found.findViewById(R.id.classify2_composite).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, titles(rowsOf(found), TITLE).size());
	}
}
