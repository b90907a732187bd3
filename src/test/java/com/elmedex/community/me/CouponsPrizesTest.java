/*
 * Drives the coupon and prize list screens against the stub server as a logged-in user. It checks
 * what each row shows, where a tap leads and how paging behaves. Each test builds the screen with
 * Robolectric and waits for the first page to fill the ListView inside the PullToRefreshListView.
 * It then reads rows by position. For a refused pull-up it sets a Store list to null and
 * afterwards puts the saved list back, so later steps still see the original data.
 */
package com.elmedex.community.me;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.elmedex.community.activity.Classify2Activity;
import com.elmedex.community.activity.CopyOfSYWMyDiscountCoupon;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWMyPrize;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class CouponsPrizesTest extends MeCase {

	@Test
	public void couponsUsableUsedExpired() throws Exception {
		loginAs("1001", "2001");
		// setup() runs the activity through create, start and resume, which sends the first
		// getUserCoupon request that the next lines inspect.
		CopyOfSYWMyDiscountCoupon a = Robolectric.buildActivity(CopyOfSYWMyDiscountCoupon.class).setup().get();
		// The rows live in the inner ListView, not in the pull-to-refresh wrapper, so count() and
		// row() are given getRefreshableView().
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.my_discount_coupon_listview)).getRefreshableView();
		waitUntil(() -> count(lv) == 7);
		StubServer.Req req = StubServer.requests("/app/couponDetail/getUserCoupon.action").get(0);
		assertEquals("1001", req.p("user"));
		assertEquals("2001", req.p("community"));

		// Row 0 is a usable coupon with neither mark shown; row 2 shows only the used mark and row
		// 3 only the expired mark.
		View usable = row(lv, 0);
		assertEquals("¥10", text(usable, R.id.discount_coupon_count));
		assertEquals("满50元可用", text(usable, R.id.discount_coupon_count_condition));
		assertEquals("有效期至2099-12-31", text(usable, R.id.discount_coupon_count_time));
		assertEquals(View.GONE, usable.findViewById(R.id.haven_got_used).getVisibility());
		assertEquals(View.GONE, usable.findViewById(R.id.haven_go_time).getVisibility());
		assertEquals(View.VISIBLE, row(lv, 2).findViewById(R.id.haven_got_used).getVisibility());
		assertEquals(View.GONE, row(lv, 2).findViewById(R.id.haven_go_time).getVisibility());
		assertEquals(View.VISIBLE, row(lv, 3).findViewById(R.id.haven_go_time).getVisibility());
		pullDownTellsTheList((PullToRefreshListView) a.findViewById(R.id.my_discount_coupon_listview), lv);
		// a pull-up that the server fails takes its page back
		List<Store.Coupon> coupons = StubServer.state().coupons;
		refusedPullUpKeepsItsPage((PullToRefreshListView) a.findViewById(R.id.my_discount_coupon_listview),
				"/app/couponDetail/getUserCoupon.action", "page",
				() -> StubServer.state().coupons = null, () -> StubServer.state().coupons = coupons);

		// 全场券 → 首页; 品类券 → its category
		usable.performClick();
		assertEquals("index", started(MainActivity.class).getStringExtra("flag"));
		row(lv, 1).performClick();
		assertEquals("3012", started(Classify2Activity.class).getStringExtra("gcId"));

		// 未登录: back to the main screen, nothing asked
		loginAs("0", "2001");
		// With user "0" the screen shows the not-logged-in toast and starts MainActivity instead
		// of loading coupons.
		Robolectric.buildActivity(CopyOfSYWMyDiscountCoupon.class).setup();
		assertEquals("您尚未登录账号!", ShadowToast.getTextOfLatestToast());
		started(MainActivity.class);
		// Four getUserCoupon requests in total means the screen for user "0" added none to those
		// the first screen made.
		assertEquals(4, StubServer.requests("/app/couponDetail/getUserCoupon.action").size());
	}

	@Test
	public void prizes() throws Exception {
		loginAs("1001", "2001");
		SYWMyPrize a = Robolectric.buildActivity(SYWMyPrize.class).setup().get();
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.my_prize_listview)).getRefreshableView();
		// User 1001 has two prizes in the stub store; the first shows the got mark and the second
		// hides it.
		waitUntil(() -> count(lv) == 2);
		View cooker = row(lv, 0);
		assertEquals("电饭煲", text(cooker, R.id.my_prize_name));
		assertEquals("X1", text(cooker, R.id.prize_count));
		assertEquals("中奖日期 :2024-05-01", text(cooker, R.id.prize_date));
		assertEquals(View.VISIBLE, cooker.findViewById(R.id.my_prize_getted).getVisibility());
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.my_prize_getted).getVisibility());
		// a pull-up that the server fails takes its page back
		List<Store.Prize> prizes = StubServer.state().prizes;
		refusedPullUpKeepsItsPage((PullToRefreshListView) a.findViewById(R.id.my_prize_listview),
				"/app/luckdraw/getUserPrize.action", "page",
				() -> StubServer.state().prizes = null, () -> StubServer.state().prizes = prizes);

		// User 1002 has no prizes, so the screen shows its no-data view instead of rows.
		loginAs("1002", "2001");
		SYWMyPrize none = Robolectric.buildActivity(SYWMyPrize.class).setup().get();
		waitUntil(() -> none.findViewById(R.id.tv_nodata_myprize).getVisibility() == View.VISIBLE);
	}
}
