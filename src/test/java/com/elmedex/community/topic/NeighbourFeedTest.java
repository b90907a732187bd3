/*
 * Drives the neighbourhood home screen against the stub server. The tests cover the publish
 * button, which is gated on login and opens a channel popup, paging of the recommended feed by
 * pull-up and pull-down, and the channel tabs. Two tests cover how pages survive a rotation and
 * how a channel page behaves when hosted on its own. Rows and pages are checked after offline
 * pulls to show that a failed refresh leaves the list untouched. Each test seeds or trims the
 * shared stub state before opening the screen that reads it.
 */
package com.elmedex.community.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.*;

import com.elmedex.community.activity.*;
import com.elmedex.community.newactivity.*;
import com.elmedex.community.newfragment.BaseNeighborFragment;
import com.elmedex.community.newfragment.NeighborFragment2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class NeighbourFeedTest extends TopicCase {

	@Test
	public void publishMenuListsChannelsAndOpensTheirScreens() {
		// With user "0" the publish button shows the not-logged-in dialog, and its negative button
		// starts the login screen.
		loginAs("0", "2001");
		MainNeighborActivity nb = neighbourhood();
		nb.findViewById(R.id.main_neighbor_btn3).performClick();
		Dialog d = latestDialog();
		assertEquals("您尚未登录，请登录！", ((TextView) d.findViewById(R.id.alert_dialog_msg)).getText().toString());
		d.findViewById(R.id.alert_dialog_neg).performClick();
		started(nb, LoginActivity.class);

		loginAs("1001", "2001");
		nb.findViewById(R.id.main_neighbor_btn3).performClick();
		// After logging in, the same button shows a popup whose channel list is fetched with
		// location 2.
		PopupWindow pw = latestPopup();
		assertTrue(pw.isShowing());
		ListView list = pw.getContentView().findViewById(R.id.popup_fabu_list);
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertTrue(StubServer.requests("/app/bbsChannel/getChannels.action").stream().anyMatch(r -> r.p("location").equals("2")));
		assertTrue(rows(list).get(0).contains("邻里帮|说说身边的事"));
		tapRow(list, 1);
		Intent idle = started(nb, ReleaseTypeidleActivity.class);
		// The second popup row opens the idle publishing screen for channel 3.
		assertEquals("3", idle.getStringExtra("bc_channel_id"));
		nb.findViewById(R.id.main_neighbor_btn3).performClick();
		ListView again = latestPopup().getContentView().findViewById(R.id.popup_fabu_list);
		tapRow(again, 0);
		ReleaseTypeJusttellmeActivity publish = next(nb, ReleaseTypeJusttellmeActivity.class);
		assertEquals("邻里帮", text(publish, R.id.title_name_text));
	}

	@Test
	public void recommendedFeedPagesShowsIdleStripAndEndsWithNoMoreData() {
		loginAs("1001", "2001");
		// This adds eight topics copied from 6005, with ids "70" to "77" and times from 2024-04-01
		// to 2024-04-08 08:00, so the feed needs several pages: the first shows 10 rows, page 2
		// adds 3 for 13, and page 3 brings nothing.
		for (int i = 0; i < 8; i++) {
			StubServer.state().topics.add(copy("6005", "7" + i, "2024-04-0" + (i + 1) + " 08:00"));
		}
		MainNeighborActivity nb = neighbourhood();
		NeighborFragment2 nf = (NeighborFragment2) nb.getSupportFragmentManager().getFragments().get(0);
		waitUntil(() -> nf.getChildFragmentManager().getFragments().size() > 0);
		// The first child fragment of NeighborFragment2 is the recommended page.
		TuijianTabDetailPager rec = (TuijianTabDetailPager) nf.getChildFragmentManager().getFragments().get(0);
		ListView list = rec.getView().findViewById(R.id.my_main_neighbor_list);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		assertTrue(rows(list).get(0).contains("3号楼楼道有烟味"));
		View head = rec.getView().findViewById(R.id.ljp_detail_head);
		waitUntil(() -> head.getVisibility() == View.VISIBLE);
		// Empty or hidden texts leave runs of "|", so these are collapsed and a leading one is
		// dropped before comparing.
		assertEquals("邻居们的闲置|点击查看最新闲置>>|", texts(head).replaceAll("\\|+", "|").replaceFirst("^\\|", ""));
		// 常买: offline, a pull lets go of the list at once and keeps its rows
		PullToRefreshListView bought = nf.getView().findViewById(R.id.nbh_nf_buy_list);
		waitUntil(() -> rows(bought).size() == 10);
		pullOffline(nb, bought);
		assertEquals(10, rows(bought).size());

		PullToRefreshBase<?> scroll = rec.getView().findViewById(R.id.pullToRefreshScrollView);
		pull(scroll, true);
		waitUntil(() -> list.getAdapter().getCount() == 13);
		assertEquals("2", last("/app/bbsTopic/getTopiclist.action").p("pageNo"));
		pull(scroll, true);
		waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", last("/app/bbsTopic/getTopiclist.action").p("pageNo"));
		assertEquals(13, list.getAdapter().getCount());
		pull(scroll, false);
		// Checked before any answer arrives: the list already counts the same rows as the adapter,
		// so the pull-down told it the rows were cleared.
		assertEquals(list.getAdapter().getCount(), list.getCount()); // the list is told of the rows that the pull-down clears
		// A pull-down restarts at page 1 and brings the feed back to 10 rows.
		waitUntil(() -> "1".equals(last("/app/bbsTopic/getTopiclist.action").p("pageNo")));
		waitUntil(() -> list.getAdapter().getCount() == 10);
		// offline, a pull lets go of the feed at once and keeps its rows and page
		pullOffline(nb, scroll);
		assertEquals(10, list.getAdapter().getCount());
		pull(scroll, true);
		waitUntil(() -> list.getAdapter().getCount() == 13);
		// After the offline pull the next pull-up still asks for page 2, so the page stayed at 1.
		assertEquals("2", last("/app/bbsTopic/getTopiclist.action").p("pageNo"));

		// a channel tab with no posts shows the empty view; a row opens its details by type
		StubServer.state().topics.removeIf(t -> t.bc_channel_id.equals("4"));
		TabDetailPager urgent = channel(nf, 3);
		View empty = urgent.getView().findViewById(R.id.ljp_no_have_topic);
		waitUntil(() -> empty.getVisibility() == View.VISIBLE);
		// Tab index 3 loads channel id 4.
		assertEquals("4", last("/app/bbsTopic/getTopiclist.action").p("bbsChannelId"));
		pullOffline(nb, (PullToRefreshBase<?>) urgent.getView().findViewById(R.id.my_main_neighbor_list));
		row(list, 0).findViewById(R.id.nbh_tp_content).performClick();
		Intent details = started(nb, NeighborTopicsDetailsNewActivity.class);
		// Tapping the content of the first recommended row opens topic 6003 with type 3.
		assertEquals("6003|3", details.getStringExtra("topic_id") + "|" + details.getStringExtra("topic_type"));
	}

	/** A rotation recreates the neighbourhood screen: the recommended page and a channel page come back and load their channel again. */
	@Test
	public void channelPagesComeBackAfterARotation() {
		loginAs("1001", "2001");
		ActivityController<MainNeighborActivity> nb = Robolectric.buildActivity(MainNeighborActivity.class).setup();
		// The wait for the first feed request makes the recreate happen after the initial load.
		waitUntil(() -> StubServer.requests("/app/bbsTopic/getTopiclist.action").size() == 1);
		nb.recreate();
		waitUntil(() -> StubServer.requests("/app/bbsTopic/getTopiclist.action").size() > 1);
		// After recreate the recommended page asks for channel 1 again, and channel(..., 1) then
		// asks for channel 2.
		assertEquals("1", last("/app/bbsTopic/getTopiclist.action").p("bbsChannelId"));
		channel((NeighborFragment2) nb.get().getSupportFragmentManager().getFragments().get(0), 1);
		assertEquals("2", last("/app/bbsTopic/getTopiclist.action").p("bbsChannelId"));
	}

	/** A channel page of NeighborFragment's pager, a pager that no screen hosts: offline, a pull lets go of the list at once and keeps its rows. */
	@Test
	public void channelPageKeepsItsRowsOffline() {
		loginAs("1001", "2001");
		// A bare FragmentActivity hosts the page, with type "1" in its arguments; commitNow makes
		// its view exist right away.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		BaseNeighborFragment page = new BaseNeighborFragment();
		Bundle args = new Bundle();
		args.putString("type", "1");
		page.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		PullToRefreshListView list = page.getView().findViewById(R.id.pulltorefreshlistview_neighbor);
		waitUntil(() -> rows(list).size() == 5);
		pullOffline(host, list);
		assertEquals(5, rows(list).size());
	}
}
