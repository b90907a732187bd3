/*
 * Drives the 我的团购 screen under Robolectric against the stub server, checking what each tab
 * requests and what its rows show. The first test reads page 0 of the pager and the request sent
 * to MINE. It then checks the three rows and the ticking countdown of the forming group. Last, it
 * switches to the 组团失败 tab and follows its row into GroupIWantTolActivity. The second test hosts
 * each of the four tab fragments on its own bare activity and exercises its pull-to-refresh list.
 */
package com.elmedex.community.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.elmedex.community.activity.R;
import com.elmedex.community.newactivity.GroupIWantTolActivity;
import com.elmedex.community.newactivity.MyGroupShoppingActivity;
import com.elmedex.community.newfragment.MygroupshoppingFourFragment;
import com.elmedex.community.newfragment.MygroupshoppingOneFragment;
import com.elmedex.community.newfragment.MygroupshoppingThreeFragment;
import com.elmedex.community.newfragment.MygroupshoppingTwoFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** 我的团购 (the me tab's member-centre link 我的团购): four tabs by group status, the countdown of a forming group. */
public class MyGroupBuysTest extends GroupCase {

	/**
	 * Path of the request behind every tab; the tabs differ only in the groupStatus parameter the
	 * tests look for.
	 */
	private static final String MINE = "/app/groupBuyingUser/queryUserGroupBuy.action";

	/** The list of the pager's page i (0 全部, 1 组团中, 2 组团成功, 3 组团失败). */
	private static ListView page(MyGroupShoppingActivity my, int i) {
		ViewPager pager = (ViewPager) my.findViewById(R.id.topic_viewpager);
		// getItem(i) returns the adapter's fragment for that page, and getView() is null until
		// that fragment has been created and laid out.
		View v = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
		// Returning null for a page not yet built lets waitUntil keep polling instead of throwing.
		return v == null ? null : ((PullToRefreshListView) v.findViewById(R.id.my_topic_publish_list)).getRefreshableView();
	}

	@Test
	public void myGroupBuysByStatusWithTheCountdown() {
		loginAs("1001", "2001");
		MyGroupShoppingActivity my = Robolectric.buildActivity(MyGroupShoppingActivity.class).setup().get();
		// Child views minus header views counts laid-out data rows, so this waits until at least
		// three rows are on screen.
		waitUntil(() -> page(my, 0) != null && page(my, 0).getChildCount() - page(my, 0).getHeaderViewsCount() >= 3);
		ListView all = page(my, 0);
		// Page 0 asks with groupStatus "4", even though it lists groups of every status.
		assertTrue(StubServer.requests(MINE).stream().anyMatch(r -> r.p("groupStatus").equals("4")));
		assertEquals(3, count(all));
		// The first data row sits right after the header views, so index getHeaderViewsCount() is
		// the forming group.
		View forming = all.getChildAt(all.getHeaderViewsCount());
		assertEquals("赣南脐橙 5kg", text(forming, R.id.textview_name));
		assertEquals("3人团", text(forming, R.id.textview_group_num));
		assertEquals("￥14.90", text(forming, R.id.textview_group_price));
		assertEquals("组团中", text(forming, R.id.textview_time));
		assertEquals(View.VISIBLE, forming.findViewById(R.id.linear_time_count).getVisibility());
		assertEquals("01", text(forming, R.id.textview_hour));
		assertEquals("59", text(forming, R.id.textview_second));
		// The field that ticks down after a 1000 ms advance is textview_minute, so it carries the
		// seconds of the countdown.
		int seconds = Integer.parseInt(text(forming, R.id.textview_minute));
		advance(1000);
		assertEquals(seconds - 1, Integer.parseInt(text(forming, R.id.textview_minute)));
		// The second row is a finished group, which hides the countdown and shows linear_end
		// instead.
		View done = all.getChildAt(all.getHeaderViewsCount() + 1);
		assertEquals("组团成功", text(done, R.id.textview_time));
		assertEquals(View.GONE, done.findViewById(R.id.linear_time_count).getVisibility());
		assertEquals(View.VISIBLE, done.findViewById(R.id.linear_end).getVisibility());

		// 组团失败 tab
		my.findViewById(R.id.tv_03).performClick();
		// Page 3 is built only once its tab is chosen, so the wait must also cover a null page.
		waitUntil(() -> page(my, 3) != null && count(page(my, 3)) == 1);
		assertTrue(StubServer.requests(MINE).stream().anyMatch(r -> r.p("groupStatus").equals("3")));
		View failed = rowAt(page(my, 3), 0);
		assertEquals("东北大米 5kg", text(failed, R.id.textview_name));
		assertEquals("组团失败", text(failed, R.id.textview_time));
		failed.performClick();
		// Tapping a failed group starts the join screen with that group's detail id and its shop.
		Intent join = started(my, GroupIWantTolActivity.class);
		assertEquals("7103", join.getStringExtra("groupDetailId"));
		assertEquals("503", join.getStringExtra("shop"));
	}

	/** MygroupshoppingOneFragment, MygroupshoppingTwoFragment, MygroupshoppingThreeFragment and MygroupshoppingFourFragment, pages that no screen hosts: offline, a pull lets go of the list at once and keeps the rows; online, a pull-down tells the list of the rows that it clears. */
	@Test
	public void otherTabPagesKeepTheirRowsOffline() {
		loginAs("1001", "2001");
		for (Fragment tab : new Fragment[] {new MygroupshoppingOneFragment(), new MygroupshoppingTwoFragment(),
				new MygroupshoppingThreeFragment(), new MygroupshoppingFourFragment()}) {
			// Each fragment gets a fresh host so no rows or state carry over between tabs.
			FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			Bundle args = new Bundle();
			// Every fragment gets groupStatus "4" here, so all four load the same three rows.
			args.putString("groupStatus", "4");
			tab.setArguments(args);
			// commitNow runs the transaction at once; without it tab.getView() below would still
			// be null.
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
			PullToRefreshListView list = tab.getView().findViewById(R.id.my_topic_publish_list);
			waitUntil(() -> count(list.getRefreshableView()) == 3);
			pullOffline(host, list);
			assertEquals(3, count(list.getRefreshableView()));
			pullDownTellsTheList(list, list.getRefreshableView());
		}
	}
}
