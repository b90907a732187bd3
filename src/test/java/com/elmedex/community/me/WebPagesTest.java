/*
 * Covers the web view screens. It checks the links that SYWCommonWebView's client turns into
 * commands and the share-and-reward flow. It also checks how LJP_MyWebView builds its URL, the two
 * push message screens, and the invite code that leads from personal data to TwoDimensionActivity.
 * Screens get their page through the link extra that page() puts on an Intent. Each check reads
 * what a WebView last loaded, what a view shows or which intent a command started.
 */
package com.elmedex.community.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elmedex.community.activity.GoodsDetails_me;
import com.elmedex.community.activity.JpushSysMessageActivity;
import com.elmedex.community.activity.JpushSysMsgWebView;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWCommonWebView;
import com.elmedex.community.activity.SYWMyPersonalData;
import com.elmedex.community.activity.TwoDimensionActivity;
import com.elmedex.community.newactivity.GK_jifenListActivity;
import com.elmedex.community.newactivity.LJP_MyWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class WebPagesTest extends MeCase {

	/**
	 * Member level page of user 1001; the first test opens it and expects the screen to load it
	 * again after a share.
	 */
	private static final String LEVEL = "http://app2.community.example/app/user/memberLevel.action?user=1001";

	/**
	 * Builds an explicit intent to the screen carrying only the link extra; callers chain further
	 * extras such as title or universal onto it.
	 */
	private static Intent page(Class<?> screen, String link) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("link", link);
	}

	@Test
	public void commonWebViewCommands() {
		loginAs("1001", "2001");
		SYWCommonWebView w = Robolectric.buildActivity(SYWCommonWebView.class,
				page(SYWCommonWebView.class, LEVEL).putExtra("title", "我的积分")).setup().get();
		assertEquals("我的积分", text(w.findViewById(R.id.common_web_title).getRootView(), R.id.common_web_title));
		WebView web = (WebView) w.findViewById(R.id.common_webview2);
		assertEquals(LEVEL, shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();

		// The command word follows the path; for toGoodsDetail the first comma field is the shop
		// id and the second the goods id.
		client.shouldOverrideUrlLoading(web, "http://app2.community.example/app/member/SQKX_USER_INGRATE");
		started(GK_jifenListActivity.class);
		client.shouldOverrideUrlLoading(web, "http://app2.community.example/app/SQKX____toCart");
		assertEquals("goods2frg", started(MainActivity.class).getStringExtra("flag"));
		client.shouldOverrideUrlLoading(web, "http://app2.community.example/app/SQKX____toGoodsDetail,501,4001");
		Intent goods = started(GoodsDetails_me.class);
		assertEquals("501", goods.getStringExtra("shopId"));
		assertEquals("4001", goods.getStringExtra("goodsId"));
		// A noticPage link opens a new SYWCommonWebView whose title is the percent-decoded
		// webTitle parameter.
		client.shouldOverrideUrlLoading(web, "http://app2.community.example/app/notic/noticPage.action?userNoticId=9602"
				+ "&webTitle=%E5%91%A8%E6%9C%AB%E7%89%B9%E6%83%A0");
		assertEquals("周末特惠", started(SYWCommonWebView.class).getStringExtra("title"));

		// 分享红包: WeChat Moments share, then the callback gives points and the page reloads
		client.shouldOverrideUrlLoading(web, "http://app2.community.example/app/user/SQKX_SHARE_RED_PACKETS://"
				+ "http://app.example/img/share.png,%E7%A4%BE%E5%8C%BA,%E9%82%BB%E9%87%8C,"
				+ "http://app2.community.example/html/share.html,"
				+ "http://app2.community.example/app/user/shareReward.action?user=1001");
		waitUntil(() -> "125".equals(StubServer.state().user("1001").integrate));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		waitUntil(() -> LEVEL.equals(shadowOf(web).getLastLoadedUrl()));
		// a stray '%' in the text: the link is read as it is
		client.shouldOverrideUrlLoading(web, "http://app2.community.example/app/user/SQKX_SHARE_RED_PACKETS://"
				+ "http://app.example/img/share.png,满减50%,邻里,http://app2.community.example/html/share.html,"
				+ "http://app2.community.example/app/user/shareReward.action?user=1001");
		waitUntil(() -> StubServer.requests("/app/user/shareReward.action").size() == 2);
	}

	@Test
	public void otherPagesAndInviteCode() {
		loginAs("1001", "2001");
		// The link ends in "user="; LJP_MyWebView appends the logged-in id, and with universal set
		// to true it loads the link unchanged.
		String neighbor = "http://bbs.example/app/neighbor/sqkx_neighbor.html?user=";
		LJP_MyWebView ljp = Robolectric.buildActivity(LJP_MyWebView.class, page(LJP_MyWebView.class, neighbor)).setup().get();
		assertEquals(neighbor + "1001", shadowOf((WebView) ljp.findViewById(R.id.ljp_common_webview)).getLastLoadedUrl());
		LJP_MyWebView shared = Robolectric.buildActivity(LJP_MyWebView.class,
				page(LJP_MyWebView.class, neighbor).putExtra("universal", true)).setup().get();
		assertEquals(neighbor, shadowOf((WebView) shared.findViewById(R.id.ljp_common_webview)).getLastLoadedUrl());

		String notice = "http://app2.community.example/app/notic/noticPage.action?userNoticId=9601";
		JpushSysMsgWebView jw = Robolectric.buildActivity(JpushSysMsgWebView.class, page(JpushSysMsgWebView.class, notice))
				.setup().get();
		// This screen loads its link exactly as given.
		assertEquals(notice, shadowOf((WebView) jw.findViewById(R.id.jpush_sysMsg_webview)).getLastLoadedUrl());
		JpushSysMessageActivity sys = Robolectric.buildActivity(JpushSysMessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JpushSysMessageActivity.class)
						.putExtra("message", "今晚8点停水").putExtra("isFirst", true)).setup().get();
		assertEquals("今晚8点停水", text(sys.findViewById(R.id.tv_message_sysmsg).getRootView(), R.id.tv_message_sysmsg));

		// 邀请码 from the personal data screen
		SYWMyPersonalData data = Robolectric.buildActivity(SYWMyPersonalData.class).setup().get();
		View root = data.getWindow().getDecorView();
		// The invite code arrives with the user's data, so the test waits for it before tapping
		// its row.
		waitUntil(() -> "YQ1001".equals(text(root, R.id.sa_personal_spread)));
		data.findViewById(R.id.sa_personal_spread_layout).performClick();
		// The intent the tap started is built into the screen, which shows the code after the 邀请码:
		// prefix.
		TwoDimensionActivity two = Robolectric.buildActivity(TwoDimensionActivity.class,
				started(TwoDimensionActivity.class)).setup().get();
		assertEquals("邀请码:YQ1001", text(two.getWindow().getDecorView(), R.id.two_tv));
	}
}
