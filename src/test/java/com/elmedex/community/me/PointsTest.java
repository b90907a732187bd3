/*
 * Walks the points list screen for user 1001. It checks the total, each tab's request and rows,
 * and the colours of spent and earned entries. It also checks an offline pull, a refused pull-up
 * and the help page. Opening the screen and each tab click send one more getIntegrateByUser_login
 * request. type(n) reads the type parameter of the n-th such request, so the test expects 1, 2 and
 * 3 in the order the tabs are used.
 */
package com.elmedex.community.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWMyjifenHelperActivity;
import com.elmedex.community.newactivity.GK_jifenListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

public class PointsTest extends MeCase {

	private static String type(int n) {
		return StubServer.requests("/app/member/integrate/getIntegrateByUser_login.action").get(n).p("type");
	}

	@Test
	public void pointsByTabAndHelp() throws Exception {
		loginAs("1001", "2001");
		GK_jifenListActivity a = Robolectric.buildActivity(GK_jifenListActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.select_myjifen_listview)).getRefreshableView();
		waitUntil(() -> count(lv) == 3);
		assertEquals("1", type(0));
		assertEquals("120", text(a.getWindow().getDecorView(), R.id.tv_titleNums_jifenListact));
		TextView spent = (TextView) row(lv, 0).findViewById(R.id.tv_nums_myjifenlistact);
		assertEquals("积分兑换优惠券", text(row(lv, 0), R.id.tv_title_myjifenlistact));
		// A spent entry shows its minus sign in the orange colour; the earned entry in row 1 uses
		// the blue one.
		assertEquals("-20", spent.getText().toString());
		assertEquals(a.getResources().getColor(R.color.text_gkorange), spent.getCurrentTextColor());
		TextView earned = (TextView) row(lv, 1).findViewById(R.id.tv_nums_myjifenlistact);
		assertEquals(a.getResources().getColor(R.color.text_gkblue), earned.getCurrentTextColor());

		a.findViewById(R.id.tv_tabused_myjifenact).performClick();
		// Waiting on both the request count and the row count makes sure the single row comes from
		// the second request's answer.
		waitUntil(() -> StubServer.requests("/app/member/integrate/getIntegrateByUser_login.action").size() == 2
				&& count(lv) == 1);
		assertEquals("2", type(1));
		a.findViewById(R.id.tv_tabgeted_myjifenact).performClick();
		waitUntil(() -> count(lv) == 2);
		assertEquals("3", type(2));
		// offline, a pull lets go of the list at once and keeps its rows
		pullOffline(a, (PullToRefreshListView) a.findViewById(R.id.select_myjifen_listview));
		assertEquals(2, count(lv));
		pullDownTellsTheList((PullToRefreshListView) a.findViewById(R.id.select_myjifen_listview), lv);
		// a pull-up that the server refuses (the user is no longer known) takes its page back
		unknownUserPullUpKeepsItsPage((PullToRefreshListView) a.findViewById(R.id.select_myjifen_listview),
				"/app/member/integrate/getIntegrateByUser_login.action", "pageNo", "1001");

		a.findViewById(R.id.title_right_text).performClick();
		// The title's right text opens the help screen, whose web view is expected to load a fixed
		// help URL.
		SYWMyjifenHelperActivity help = next(a, SYWMyjifenHelperActivity.class);
		assertEquals("http://app2.example/app/member/integrate/help.action",
				shadowOf((android.webkit.WebView) help.findViewById(R.id.sa_webview)).getLastLoadedUrl());
	}
}
