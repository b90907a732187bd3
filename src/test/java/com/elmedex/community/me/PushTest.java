/*
 * Tests how the app reacts to a JPush notification being opened, and the alias and tags it
 * registers. open builds the extras JSON with jumpType, model, jumpValue and a fixed shopId of
 * 501. It broadcasts the JSON, lets the receiver run, and returns the next intent started from the
 * application, or null if nothing was started. The tests map each jumpType and model to the screen
 * it opens, check how the web title is taken from the link, and check the alias and tags before
 * and after a user change signalled by the jpush_me broadcast.
 */
package com.elmedex.community.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.elmedex.community.activity.CopyOfSYWMyDiscountCoupon;
import com.elmedex.community.activity.DealSuccessDetailsActivity;
import com.elmedex.community.activity.FreshActivity;
import com.elmedex.community.activity.GoodsDetails_me;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWCommonWebView;
import com.elmedex.community.activity.SYWMessageListView;
import com.elmedex.community.activity.SetMealDetailsActivity;
import com.elmedex.community.activity.YLXCommonActivity;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.newactivity.FoundActDetailsActivity;
import com.elmedex.community.newactivity.MainNeighborActivity;
import com.elmedex.community.newactivity.NeighborMessageListActivity;
import com.elmedex.community.newactivity.NeighborTopicsDetailsNewActivity;
import com.elmedex.community.newactivity.NeighboridleDetailsNewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends MeCase {

	/** Opens a notification: the broadcast the JPush client sends when the user taps one. */
	private static Intent open(String jumpType, String model, String jumpValue) {
		// The values are placed into the JSON without escaping, so callers must pass values that
		// contain no double quote or backslash.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"jumpType\":\"" + jumpType + "\",\"model\":\"" + model
						+ "\",\"jumpValue\":\"" + jumpValue + "\",\"shopId\":\"501\"}"));
		advance(100);
		// getNextStartedActivity removes the intent it returns. Each call to open therefore sees
		// only what its own broadcast started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void openCouponNotification() {
		loginAs("1001", "2001");
		Intent i = open("1", "7", "");
		assertEquals(CopyOfSYWMyDiscountCoupon.class.getName(), i.getComponent().getClassName());
		// The activity is started from a receiver on the application context, and Android requires
		// FLAG_ACTIVITY_NEW_TASK to start an activity outside an activity.
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		CopyOfSYWMyDiscountCoupon a = Robolectric.buildActivity(CopyOfSYWMyDiscountCoupon.class, i).setup().get();
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.my_discount_coupon_listview)).getRefreshableView();
		waitUntil(() -> count(lv) == 7);
	}

	@Test
	public void eachJumpTypeAndModelOpensItsScreen() {
		// jumpType "2" opens the link in SYWCommonWebView. The percent-encoded webTitle parameter
		// arrives decoded in the title extra.
		Intent web = open("2", "", "http://app2.community.example/app/notic/noticPage.action?userNoticId=9602"
				+ "&webTitle=%E5%91%A8%E6%9C%AB%E7%89%B9%E6%83%A0");
		assertEquals(SYWCommonWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("周末特惠", web.getStringExtra("title"));
		assertTrue(web.getBooleanExtra("isFirst", false));

		// Each pair maps a model code to the screen expected with jumpType "1". Several codes
		// share a screen: 7, 11 and 13 all open the coupon list, and 8 and 10 both open topic
		// details.
		Object[][] models = {{"1", YLXCommonActivity.class}, {"2", FreshActivity.class}, {"3", GoodsDetails_me.class},
				{"4", SetMealDetailsActivity.class}, {"5", DealSuccessDetailsActivity.class}, {"6", SYWMessageListView.class},
				{"7", CopyOfSYWMyDiscountCoupon.class}, {"8", NeighborTopicsDetailsNewActivity.class},
				{"9", NeighboridleDetailsNewActivity.class}, {"10", NeighborTopicsDetailsNewActivity.class},
				{"11", CopyOfSYWMyDiscountCoupon.class}, {"12", FoundActDetailsActivity.class},
				{"13", CopyOfSYWMyDiscountCoupon.class}, {"14", NeighborMessageListActivity.class},
				{"15", MainNeighborActivity.class}};
		for (Object[] m : models) {
			Intent i = open("1", (String) m[0], "4001");
			assertEquals("model " + m[0], ((Class<?>) m[1]).getName(), i.getComponent().getClassName());
			// Only two models carry extras worth checking. Model 3 takes goodsId from jumpValue
			// and shopId from the JSON's fixed 501. Model 10 adds topic_type "3".
			if (m[0].equals("3")) {
				assertEquals("4001", i.getStringExtra("goodsId"));
				assertEquals("501", i.getStringExtra("shopId"));
			} else if (m[0].equals("10")) {
				assertEquals("3", i.getStringExtra("topic_type"));
			}
		}
		// Model 1 still opens with an empty jumpValue, and it carries the int extra key = 3.
		assertEquals(3, open("1", "1", "").getIntExtra("key", 0));
		// jumpType "3" starts nothing, so open returns null.
		assertNull(open("3", "1", ""));
	}

	@Test
	public void aWebTitleWithAStrayPercentIsKeptAsItIs() {
		// The trailing percent sign is not followed by two hex digits. The title is passed on
		// unchanged instead of being rejected.
		Intent web = open("2", "", "http://app2.community.example/app/notic/noticPage.action?userNoticId=9602&webTitle=满100减50%");
		assertEquals(SYWCommonWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("满100减50%", web.getStringExtra("title"));
	}

	@Test
	public void aliasAndTagsAfterLogin() {
		// Clears the alias and tags recorded by earlier tests, so the checks below see only this
		// login.
		JPushInterface.resetForTest();
		loginAs("1001", "2001");
		// The tags are saved as a JSON array string before MainActivity is built, so they are
		// already there when it registers the alias and tags.
		mApplication.getInstance().getBaseSharePreference().saveUserTag("[\"c2001\",\"vip\"]");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		advance(100);
		assertEquals("1001", JPushInterface.getAliasForTest());
		// Set equality ignores order, so the LinkedHashSet only fixes which elements must be
		// present.
		assertEquals(new LinkedHashSet<String>(Arrays.asList("c2001", "vip")), JPushInterface.getTagsForTest());

		// 登录后 "jpush_me": the new user's alias and tags
		loginAs("1003", "2002");
		mApplication.getInstance().getBaseSharePreference().saveUserTag("[\"c2002\"]");
		main.sendBroadcast(new Intent("jpush_me"));
		advance(100);
		assertEquals("1003", JPushInterface.getAliasForTest());
		assertTrue(JPushInterface.getTagsForTest().contains("c2002"));
	}
}
