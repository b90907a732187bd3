package com.elmedex.community.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Fresh market, similar goods, frequently bought, flash sale, promotions, favourites and history. */
public class ListsTest extends ShopCase {

	static final String ADD = "/app/cart/addCart.action";

	private static <T extends Activity> T open(Class<T> screen, String... extras) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			in.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(screen, in).setup().get();
	}

	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The row at an adapter position, built as the list builds it (also for rows off screen). */
	private static View rowAt(AbsListView lv, int position) {
		return items(lv).getView(position, null, lv);
	}

	private static ListAdapter items(AbsListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The titles of all the rows of a list, on screen or not. */
	private static List<String> all(AbsListView lv, int titleId) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < items(lv).getCount(); i++) {
			out.add(((TextView) rowAt(lv, i).findViewById(titleId)).getText().toString());
		}
		return out;
	}

	@Test
	public void freshMarket() {
		loginAs("1001", "2001");
		FreshActivity a = open(FreshActivity.class);
		AbsListView grid = ((PullToRefreshGridView) a.findViewById(R.id.fresh_gv)).getRefreshableView();
		waitUntil(() -> all(grid, R.id.index_gv_title).size() == 4);
		ViewGroup strip = (ViewGroup) a.findViewById(R.id.fresh_linear);
		assertEquals("[水果]", texts(strip.getChildAt(0)).toString());
		assertEquals(2, strip.getChildCount());
		strip.getChildAt(1).performClick();
		waitUntil(() -> all(grid, R.id.index_gv_title).contains("家常蔬菜套餐"));
		assertEquals("302", last("/app/product/getGoodsList.action").p("categoryId"));
		assertEquals("1", last("/app/product/getGoodsList.action").p("pageNo"));
		rowAt(grid, 4).findViewById(R.id.index_gv_cart).performClick();
		assertEquals("4013", started(a, SetMealDetailsActivity.class).getStringExtra("goodsId"));
		row(grid, R.id.index_gv_title, "菠菜 500g").findViewById(R.id.index_gv_cart).performClick();
		TextView bubble = (TextView) a.findViewById(R.id.how_many_goods_search);
		waitUntil(() -> "4".equals(bubble.getText().toString()));
		assertEquals("4006", last(ADD).p("goodsId"));
		assertEquals("1", last(ADD).p("goodsNum"));
		pull((PullToRefreshBase<?>) a.findViewById(R.id.fresh_gv), true);
		waitUntil(() -> "没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void similarGoodsSortAndTap() {
		LikeActivity a = open(LikeActivity.class, "goodsId", "4004", "shopId", "501");
		ListView lv = list(a, R.id.classify2_lv);
		int title = R.id.like2_adapter_tv_title;
		waitUntil(() -> titles(lv, title).size() == 3);
		StubServer.Req first = last("/app/product/searchAnalogicGoods.action");
		assertEquals("4004", first.p("goodsId"));
		assertEquals("1", first.p("orderType"));
		assertEquals("1", first.p("pageNo"));
		assertEquals(Arrays.asList("红富士苹果 2.5kg", "砀山酥梨 2kg", "赣南脐橙 5kg"), titles(lv, title));
		// 价格: down first (4), then up (3)
		a.findViewById(R.id.classify2_price).performClick();
		waitUntil(() -> titles(lv, title).equals(Arrays.asList("赣南脐橙 5kg", "红富士苹果 2.5kg", "砀山酥梨 2kg")));
		assertEquals("4", last("/app/product/searchAnalogicGoods.action").p("orderType"));
		// a tap opens the goods of the row tapped, in the order shown
		row(lv, title, "赣南脐橙 5kg").performClick();
		assertEquals("4003", started(a, GoodsDetails_me.class).getStringExtra("goodsId"));
		row(lv, title, "赣南脐橙 5kg").findViewById(R.id.like2_adapter_cart).performClick();
		started(a, LoginActivity.class);
		loginAs("1001", "2001");
		row(lv, title, "砀山酥梨 2kg").findViewById(R.id.like2_adapter_cart).performClick();
		waitRequests(ADD, 1);
		assertEquals("4002", last(ADD).p("goodsId"));
		assertTrue(dialogTexts().contains("加入购物车成功!"));
		pull((PullToRefreshBase<?>) a.findViewById(R.id.classify2_lv), true);
		waitUntil(() -> "没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", last("/app/product/searchAnalogicGoods.action").p("pageNo"));
	}

	@Test
	public void frequentlyBoughtPagesAndAdds() {
		loginAs("1001", "2001");
		BuyActivity a = open(BuyActivity.class);
		ListView lv = list(a, R.id.buy_lv);
		int title = R.id.buy_adapter_tv_title;
		waitUntil(() -> all(lv, title).size() == 10);
		assertEquals("2", last("/app/product/getReaptBuyGoods.action").p("location"));
		assertEquals(Arrays.asList("赣南脐橙 5kg", "东北大米 5kg", "红富士苹果 2.5kg"), all(lv, title).subList(0, 3));
		pull((PullToRefreshBase<?>) a.findViewById(R.id.buy_lv), true);
		waitUntil(() -> all(lv, title).size() == 12);
		assertEquals(Arrays.asList("家常蔬菜套餐", "玉米油 5L"), all(lv, title).subList(10, 12));
		pull((PullToRefreshBase<?>) a.findViewById(R.id.buy_lv), true);
		waitUntil(() -> "没有更多常买数据了！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", last("/app/product/getReaptBuyGoods.action").p("pageNo"));

		rowAt(lv, 10).findViewById(R.id.buy_adapter_cart).performClick();
		assertEquals("4013", started(a, SetMealDetailsActivity.class).getStringExtra("goodsId"));
		rowAt(lv, 2).findViewById(R.id.buy_adapter_cart).performClick();
		waitRequests(ADD, 1);
		StubServer.Req add = last(ADD);
		assertEquals("4001", add.p("goodsId"));
		assertEquals("1", add.p("goodsNum"));
		assertFalse(add.params.containsKey("activityId"));
		assertEquals(4, StubServer.state().cartNum("1001"));

		// offline: a toast, and no loading dialog left open
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		rowAt(lv, 2).findViewById(R.id.buy_adapter_cart).performClick();
		assertEquals("您的网络不可用！", ShadowToast.getTextOfLatestToast());
		assertFalse(dialogTexts().contains("加载中..."));
	}

	@Test
	public void flashSaleSlots() {
		StubServer.state().saleHour = 11;
		TimeSalesActivity a = open(TimeSalesActivity.class, "activityId", "8101");
		ListView lv = list(a, R.id.time_sales_lv);
		int title = R.id.sa_creazy_title;
		waitUntil(() -> titles(lv, title).size() == 2);
		ViewGroup slots = (ViewGroup) a.findViewById(R.id.mLinearLayout);
		assertEquals("[10:00 场, 抢购中]", texts(slots.getChildAt(0)).toString());
		assertEquals("[14:00 场, 即将开始]", texts(slots.getChildAt(1)).toString());
		assertEquals("正在疯抢中", ((TextView) a.findViewById(R.id.creazy_buy_state)).getText().toString());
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
		TextView bubble = (TextView) a.findViewById(R.id.how_many_goods_search);
		waitUntil(() -> "4".equals(bubble.getText().toString()));
		assertEquals("8101", last(ADD).p("activityId"));
		assertEquals("4002", last(ADD).p("goodsId"));

		slots.getChildAt(1).performClick();
		waitUntil(() -> titles(lv, title).equals(Arrays.asList("泰国香米 5kg")));
		assertEquals("疯抢即将开始", ((TextView) a.findViewById(R.id.creazy_buy_state)).getText().toString());
		Button later = (Button) row(lv, title, "泰国香米 5kg").findViewById(R.id.sa_creazy_buy);
		assertEquals("即将开始", later.getText().toString());
		assertFalse(later.isEnabled());
	}

	@Test
	public void promotionsTabAndAPromotionsGoods() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_btn3).performClick();
		ListView lv = list(main, R.id.sales_lv);
		waitUntil(() -> titles(lv, R.id.sa_sales_tv).size() == 2);
		assertEquals(Arrays.asList("周末鲜果特惠", "新人专享"), titles(lv, R.id.sa_sales_tv));
		lv.performItemClick(row(lv, R.id.sa_sales_tv, "新人专享"), 2, 2);
		assertTrue(started(main, SYWCommonWebView.class).getStringExtra("link").endsWith("paId=8002"));
		lv.performItemClick(row(lv, R.id.sa_sales_tv, "周末鲜果特惠"), 1, 1);
		Intent in = started(main, YLXCommonActivity.class);
		assertEquals("8001", in.getStringExtra("EXTRA"));

		YLXCommonActivity a = Robolectric.buildActivity(YLXCommonActivity.class, in).setup().get();
		ListView goods = list(a, R.id.my_common_listview);
		int title = R.id.ylx_common_activity_item_title;
		waitUntil(() -> titles(goods, title).size() == 2);
		assertEquals("8001", last("/app/product/getGoodsListByActivityId.action").p("activityId"));
		assertEquals("周末鲜果特惠", ((TextView) a.findViewById(R.id.title_name_text)).getText().toString());
		assertEquals(Arrays.asList("赣南脐橙 5kg", "东北大米 5kg"), titles(goods, title));
		row(goods, title, "东北大米 5kg").findViewById(R.id.goCart).performClick();
		assertTrue(dialogTexts().contains("您尚未登录,请登录!"));
		assertTrue(StubServer.requests(ADD).isEmpty());
	}

	@Test
	public void favouritesWithDeleteAndHistory() {
		loginAs("1001", "2001");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), YLXCommonActivity.class).putExtra("key", 1);
		YLXCommonActivity a = Robolectric.buildActivity(YLXCommonActivity.class, in).setup().get();
		ListView lv = list(a, R.id.my_common_listview);
		int title = R.id.ylx_common_activity_item_title;
		waitUntil(() -> titles(lv, title).size() == 2);
		assertEquals(Arrays.asList("东北大米 5kg", "赣南脐橙 5kg"), titles(lv, title));
		TextView edit = (TextView) a.findViewById(R.id.title_right_text);
		assertEquals("编辑", edit.getText().toString());
		edit.performClick();
		assertEquals("取消", edit.getText().toString());
		waitUntil(() -> row(lv, title, "东北大米 5kg").findViewById(R.id.delect_curren_icon).getVisibility() == View.VISIBLE);
		row(lv, title, "东北大米 5kg").findViewById(R.id.delect_curren_icon).performClick();
		waitUntil(() -> titles(lv, title).equals(Arrays.asList("赣南脐橙 5kg")));
		assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("4009", last("/app/user/removeFavoriteGoods.action").p("goodsId"));
		assertEquals("503", last("/app/user/removeFavoriteGoods.action").p("shop"));
		assertEquals(Arrays.asList("4003"), StubServer.state().user("1001").favorites);

		Intent hin = new Intent(RuntimeEnvironment.getApplication(), YLXCommonActivity.class).putExtra("key", 2);
		YLXCommonActivity h = Robolectric.buildActivity(YLXCommonActivity.class, hin).setup().get();
		ListView hv = list(h, R.id.my_common_listview);
		waitUntil(() -> titles(hv, title).size() == 2);
		assertEquals(Arrays.asList("泰国香米 5kg", "砀山酥梨 2kg"), titles(hv, title));
		assertEquals("1", last("/app/product/getReaptWatchGoods.action").p("location"));
		assertEquals(View.GONE, h.findViewById(R.id.title_right_text).getVisibility());
		hv.performItemClick(row(hv, title, "泰国香米 5kg"), 1, 1);
		assertEquals("4010", started(h, GoodsDetails_me.class).getStringExtra("goodsId"));
	}
}
