/*
 * Drives the app's start-up screens under Robolectric against the in-JVM stub server, covering
 * first runs, later runs and the main tab bar. launch builds the splash screen, waits for its
 * version-check request, then advances the main looper so the splash's delayed work runs; next
 * follows each activity started from there. A first run goes through welcome and the community
 * pick and stores the chosen community and the welcome flag. Later runs save that flag as "2"
 * beforehand, so they skip welcome and reach the ad or the home. The tab tests check which panel
 * is shown and which button is selected, and that logged-out tabs ask for a login.
 */
package com.elmedex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.community.ServerCase;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseSharePreference;
import com.elmedex.community.newactivity.MainNeighborActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** The start: launcher, welcome and community pick on a first run, the ad or the home on later runs; the tabs. */
public class StartTest extends ServerCase {

	private static BaseSharePreference prefs() {
		return mApplication.getInstance().getBaseSharePreference();
	}

	/**
	 * Returns the splash only after its version request has reached the server.
	 */
	private static SplashActivity launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitUntil(() -> !StubServer.requests("/app/version/getNewVersion.action").isEmpty());
		// Two seconds of looper time lets the splash's delayed posts start the next screen.
		advance(2000);
		return splash;
	}

	@Test
	public void firstRunWelcomesThenPicksTheLocatedCommunity() throws Exception {
		SplashActivity splash = launch();
		WelcomeActivity welcome = next(splash, WelcomeActivity.class);
		welcome.findViewById(R.id.sa_welcome_go).performClick();
		SYWMyAttitionCommunity pick = next(welcome, SYWMyAttitionCommunity.class);
		ListView list = ((PullToRefreshListView) pick.findViewById(R.id.my_commmunity_listview)).getRefreshableView();
		// Waits for more than one row, so the row clicked at position 1 exists.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		assertTrue(shows(pick, "阳光小区"));
		// The nearby-community search carried latitude 31.2304.
		assertEquals("31.2304", StubServer.requests("/app/community/findNearCommunitys.action").get(0).p("latitude"));
		// a pull-up that the server fails takes its page back
		List<Store.Community> all = StubServer.state().communities;
		refusedPullUpKeepsItsPage((PullToRefreshListView) pick.findViewById(R.id.my_commmunity_listview),
				"/app/community/findNearCommunitys.action", "page",
				() -> StubServer.state().communities = null, () -> StubServer.state().communities = all);

		list.performItemClick(list.getChildAt(1), 1, 0);
		MainActivity main = next(pick, MainActivity.class);
		// Picking a community stores "2" as the welcome flag, the value the other tests save to
		// skip welcome.
		assertEquals("2", prefs().readIsShowWelcome());
		assertEquals("2001", prefs().readCommunityId());
		waitUntil(() -> shows(main, "红富士苹果"));
	}

	@Test
	public void laterRunShowsTheAdThenTheHome() {
		prefs().saveIsShowWelcome("2");
		// A stub ad whose image and jump fields the ad screen reads; clicking it leads on to the
		// home.
		Store.Ad ad = new Store.Ad();
		ad.imgLink = "http://app.example/img/ad.png";
		ad.model = "0";
		ad.jumpType = "1";
		ad.jumpValue = "";
		ad.headTitle = "";
		ad.shopId = "";
		StubServer.state().ad = ad;
		AdActivity adScreen = next(launch(), AdActivity.class);
		adScreen.findViewById(R.id.ad_linear).performClick();
		MainActivity main = next(adScreen, MainActivity.class);
		waitUntil(() -> shows(main, "红富士苹果"));
	}

	@Test
	public void tabsSwitchAndTheCartBadgeFollowsTheServer() {
		prefs().saveIsShowWelcome("2");
		loginAs("1001", "2001");
		MainActivity main = next(launch(), MainActivity.class);
		TextView badge = (TextView) main.findViewById(R.id.how_many_goods);
		// QueryCart is called directly; the badge must become visible and show the server's count
		// of 3 for user 1001.
		main.QueryCart();
		waitUntil(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("3"));

		main.findViewById(R.id.main_btn4).performClick();
		assertTrue(main.findViewById(R.id.main_fl4).isShown());
		assertTrue(main.findViewById(R.id.main_btn4).isSelected());
		assertFalse(main.findViewById(R.id.main_btn1).isSelected());

		// 邻里 opens its own screen; the cart tab stays shown and selected
		main.findViewById(R.id.main_btn2).performClick();
		assertEquals(MainNeighborActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.findViewById(R.id.main_fl4).isShown());
		assertTrue(main.findViewById(R.id.main_btn4).isSelected());

		main.findViewById(R.id.main_btn3).performClick();
		assertTrue(main.findViewById(R.id.main_fl3).isShown());
		assertFalse(main.findViewById(R.id.main_btn4).isSelected());
	}

	@Test
	public void loggedOutCartAndMeTabsAskToLogIn() {
		prefs().saveIsShowWelcome("2");
		MainActivity main = next(launch(), MainActivity.class);
		main.findViewById(R.id.main_btn3).performClick();
		main.findViewById(R.id.main_btn5).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With no stored user, clicking the tabs brings up the login dialog; its negative button
		// starts LoginActivity, while the home tab stays shown and selected.
		assertTrue(shows(dialog.getWindow().getDecorView(), "您尚未登录，请登录！"));
		dialog.findViewById(R.id.alert_dialog_neg).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.findViewById(R.id.main_fl1).isShown());
		assertTrue(main.findViewById(R.id.main_btn1).isSelected());
		assertFalse(main.findViewById(R.id.main_btn3).isSelected());
	}
}
