/*
 * Exercises the me tab of the main screen. It covers the summary the tab loads for the user and
 * how a community-name broadcast and a reopened tab refresh it. It also covers the entries that
 * open other screens and the member-centre web view, whose links carry SQKX commands. Each test
 * calls meTab() first. That helper logs in, builds MainActivity, finds the fragment in main_fl5,
 * waits for the user name and keeps the activity in main for later clicks on the tab button.
 */
package com.elmedex.community.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elmedex.community.activity.Activity_RefoundAndBack;
import com.elmedex.community.activity.CopyOfSYWMyDiscountCoupon;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWCommonWebView;
import com.elmedex.community.activity.SYWMeAttitionCommunity;
import com.elmedex.community.activity.SYWMessageListView;
import com.elmedex.community.activity.SYWMyPersonalData;
import com.elmedex.community.activity.SYWMyPrize;
import com.elmedex.community.activity.YLXCommonActivity;
import com.elmedex.community.activity.YLXMyOrder;
import com.elmedex.community.app.mApplication;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class MeTabTest extends MeCase {

	/**
	 * Set by meTab(); tests must call meTab() before clicking tab buttons or sending broadcasts
	 * through it.
	 */
	private MainActivity main;

	/** Main screen for user 1001 (the me tab loads its summary when created); answers the tab's view once shown. */
	private View meTab() {
		loginAs("1001", "2001");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The fragment's view is looked up once and reused, so later checks read the same views
		// the fragment refreshes in place.
		View me = main.getSupportFragmentManager().findFragmentById(R.id.main_fl5).getView();
		waitUntil(() -> "小王".equals(text(me, R.id.me_tv_name)));
		return me;
	}

	@Test
	public void summaryAndEntries() {
		View me = meTab();
		assertEquals("阳光小区", text(me, R.id.me_community_title));
		assertEquals("120", text(me, R.id.lishi_feet));
		assertEquals("2", text(me, R.id.store_number));
		assertEquals("铜牌会员", text(me, R.id.userLevelName));
		assertEquals("3", text(me, R.id.me_msg_number));
		assertEquals(View.VISIBLE, me.findViewById(R.id.me_msg_number).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.text_01).getVisibility());
		assertEquals("1001", StubServer.requests("/app/user/getUserInfo.action").get(0).p("user"));

		// 切换小区的广播更新标题; opening the tab reloads the summary (all read: no badge)
		mApplication.getInstance().getBaseSharePreference().saveCommunityName("翠湖花园");
		// The broadcast with action "name" makes the tab reread the saved community name; advance
		// lets the receiver run before the title is checked.
		main.sendBroadcast(new Intent("name"));
		advance(100);
		assertEquals("翠湖花园", text(me, R.id.me_community_title));
		// Marking every stub notice read before reopening the tab makes the reloaded summary hide
		// the badge, and the title returns to 阳光小区 as the reload answers it.
		StubServer.state().notices.forEach(n -> n.read = true);
		main.findViewById(R.id.main_btn5).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_fl5).getVisibility());
		waitUntil(() -> "阳光小区".equals(text(me, R.id.me_community_title)));
		assertEquals(View.GONE, me.findViewById(R.id.me_msg_number).getVisibility());

		me.findViewById(R.id.me_user_pic).performClick();
		started(SYWMyPersonalData.class);
		me.findViewById(R.id.my_store_goods).performClick();
		assertEquals(1, started(YLXCommonActivity.class).getIntExtra("key", 0));
		me.findViewById(R.id.history_feet_trace).performClick();
		Intent points = started(SYWCommonWebView.class);
		assertEquals("http://app2.community.example/app/user/memberLevel.action?user=1001", points.getStringExtra("link"));
		assertEquals("我的积分", points.getStringExtra("title"));
		me.findViewById(R.id.me_message).performClick();
		started(SYWMessageListView.class);
		// The four order entries open the same screen and differ only in the index extra, which
		// follows their place in this array, 0 for the first through 3 for the last.
		int[] orders = {R.id.look_all_orderform, R.id.wait_pay_orderform, R.id.wait_get_goods, R.id.have_complement_order};
		for (int i = 0; i < orders.length; i++) {
			me.findViewById(orders[i]).performClick();
			assertEquals(i, started(YLXMyOrder.class).getIntExtra("index", -1));
		}
		me.findViewById(R.id.back_or_aftersale).performClick();
		started(Activity_RefoundAndBack.class);
	}

	@Test
	public void memberCentreLinks() throws Exception {
		View me = meTab();
		main.findViewById(R.id.main_btn5).performClick();
		WebView web = (WebView) me.findViewById(R.id.my_webview_fragment);
		// Calling the client's shouldOverrideUrlLoading directly runs the screen's handling of
		// each link without loading a page.
		WebViewClient client = shadowOf(web).getWebViewClient();
		String base = "http://app2.community.example/app/user/";
		// The command follows the base path. SQKX1 with 2, 4 or 5 opens the three screens checked
		// here, and a third field, even one holding a bare '%', does not change which screen
		// opens.
		client.shouldOverrideUrlLoading(web, base + "SQKX1,2");
		started(SYWMeAttitionCommunity.class);
		client.shouldOverrideUrlLoading(web, base + "SQKX1,2,满减50%");
		started(SYWMeAttitionCommunity.class);
		client.shouldOverrideUrlLoading(web, base + "SQKX1,4");
		started(CopyOfSYWMyDiscountCoupon.class);
		client.shouldOverrideUrlLoading(web, base + "SQKX1,5");
		started(SYWMyPrize.class);
		// SQKX2 carries a link and a URL-encoded title after commas; the started screen gets the
		// link as is and the title decoded.
		client.shouldOverrideUrlLoading(web, base + "SQKX2,1," + base + "memberLevel.action?user=1001,"
				+ URLEncoder.encode("会员等级", "utf-8"));
		Intent page = started(SYWCommonWebView.class);
		assertEquals(base + "memberLevel.action?user=1001", page.getStringExtra("link"));
		assertEquals("会员等级", page.getStringExtra("title"));

		// 分享有礼: the share completes, then the callback gives points
		client.shouldOverrideUrlLoading(web, base + "SQKX3,http://app.example/img/share.png,社区快线,邻里生活好帮手,"
				+ "http://app2.community.example/html/share.html," + base + "shareReward.action?user=1001");
		waitUntil(() -> "125".equals(StubServer.state().user("1001").integrate));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
