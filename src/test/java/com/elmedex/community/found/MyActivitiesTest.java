/*
 * Tests the user's own activities from the LJP_MyNeighbours hub against the stub server. One part
 * covers activities the user started: rows, sign-up list, finishing and refusals by status. The
 * other covers activities the user signed up for. Each test starts from a hub built after logging
 * in as 1001. Rows are read through items and item, which skip header views, and the status badge
 * is told apart by the resource id its drawable was made from.
 */
package com.elmedex.community.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.elmedex.community.activity.R;
import com.elmedex.community.newactivity.FoundActDetailsActivity;
import com.elmedex.community.newactivity.LJP_MyApplyAction;
import com.elmedex.community.newactivity.LJP_MyNeighbours;
import com.elmedex.community.newactivity.LJP_MyOriginateAction;
import com.elmedex.community.newactivity.LJP_OriginateActionApplyListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** The activities I started (sign-ups, mark finished) and the ones I signed up for. */
public class MyActivitiesTest extends FoundCase {

	/**
	 * MINE lists the user's started activities; ALTER is the finish request, and it must never be
	 * sent in the refused cases.
	 */
	static final String MINE = "/app/bbsActivity/querySelfActivitys_login.action";
	static final String ALTER = "/app/bbsActivity/alterActivity_login.action";

	LJP_MyNeighbours hub;

	@Before
	public void openHub() {
		loginAs("1001", "2001");
		hub = Robolectric.buildActivity(LJP_MyNeighbours.class).setup().get();
	}

	/**
	 * Reads the resource id the badge drawable was created from, which the tests compare with
	 * R.drawable.start and R.drawable.ended.
	 */
	static int badge(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.originate_condition_iv)).getDrawable()).getCreatedFromResId();
	}

	/** Taps the row's 完结 area and confirms. */
	static void finish(View row) {
		// Confirms with the positive button of the latest AlertDialog, then advances the clock by
		// 100 so the follow-up request or toast can happen.
		row.findViewById(R.id.ljp_originate_linear_old).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		advance(100);
	}

	@Test
	public void startedActivitySignUpsAndMarkFinished() throws Exception {
		hub.findViewById(R.id.relative_my_originate_action).performClick();
		LJP_MyOriginateAction mine = next(hub, LJP_MyOriginateAction.class);
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.my_originate_action_list)).getRefreshableView();
		waitUntil(() -> items(list) == 1);
		View row = item(list, 0);
		assertEquals("周末夜跑", text(row, R.id.originate_title_tv));
		assertEquals("报名(3)", text(row, R.id.originate_baoming_tv));
		assertEquals("人数:30", text(row, R.id.originate_nums_tv));
		assertEquals("审核通过", text(row, R.id.originate_shenhe_tv));
		// A running, approved activity shows the start badge.
		assertEquals(R.drawable.start, badge(row));
		// offline, a pull lets go of the list at once and keeps its rows
		pullOffline(mine, (PullToRefreshListView) mine.findViewById(R.id.my_originate_action_list));
		assertEquals(1, items(list));
		pullDownTellsTheList((PullToRefreshListView) mine.findViewById(R.id.my_originate_action_list), list);

		// Tapping the sign-up count opens the sign-up list for activity 7002, the id sent to
		// queryUsers.
		row.findViewById(R.id.ljp_originate_linear_num).performClick();
		LJP_OriginateActionApplyListActivity signUps = next(mine, LJP_OriginateActionApplyListActivity.class);
		ListView people = ((PullToRefreshListView) signUps.findViewById(R.id.my_originate_list)).getRefreshableView();
		waitUntil(() -> items(people) == 2);
		assertEquals("7002", lastParam("/app/bbsThemeJoin/queryUsers.action", 1, "activity_id"));
		assertEquals("李红", text(item(people, 0), R.id.baomingde_name_tv));
		assertEquals("电话:13800138001", text(item(people, 0), R.id.baomingde_phone_tv));
		assertEquals("社区:翠湖花园", text(item(people, 1), R.id.baomingde_shequ_tv));
		assertEquals("人数:2", text(item(people, 1), R.id.baomingde_num_tv));
		// offline, a pull lets go of the list at once and keeps its rows
		pullOffline(signUps, (PullToRefreshListView) signUps.findViewById(R.id.my_originate_list));
		assertEquals(2, items(people));
		pullDownTellsTheList((PullToRefreshListView) signUps.findViewById(R.id.my_originate_list), people);
		// a pull-up that the server refuses (the activity is gone) takes its page back
		Store.Activity run = StubServer.state().activity("7002");
		refusedPullUpKeepsItsPage((PullToRefreshListView) signUps.findViewById(R.id.my_originate_list),
				"/app/bbsThemeJoin/queryUsers.action", "page",
				() -> StubServer.state().activities.remove(run), () -> StubServer.state().activities.add(run));

		// Finishing sends activity 7002 to ALTER; the started list is then fetched again and its
		// one row shows the ended badge.
		finish(row);
		assertEquals("7002", lastParam(ALTER, 1, "activityId"));
		waitUntil(() -> StubServer.requests(MINE).size() == 3 && items(list) == 1
				&& badge(item(list, 0)) == R.drawable.ended);
	}

	@Test
	public void finishRefusedUnlessRunning() throws Exception {
		// Index 1 of the stored activities is the one user 1001 started; status "4" makes
		// finishing refuse with the already-ended toast.
		StubServer.state().activities.get(1).actives_status = "4";
		hub.findViewById(R.id.relative_my_originate_action).performClick();
		LJP_MyOriginateAction mine = next(hub, LJP_MyOriginateAction.class);
		PullToRefreshListView ptr = mine.findViewById(R.id.my_originate_action_list);
		ListView list = ptr.getRefreshableView();
		waitUntil(() -> items(list) == 1);
		finish(item(list, 0));
		assertEquals("此活动已结束，不需要更多操作", toast());

		// Each case holds a status code, the toast that finish must show, and the review label
		// expected on the row after a reload.
		String[][] cases = { { "1", "活动正在审核中，请稍后操作", "待审核" }, { "3", "活动审核未通过", "审核未通过" } };
		for (String[] c : cases) {
			StubServer.state().activities.get(1).actives_status = c[0];
			int before = StubServer.requests(MINE).size();
			// A pull-down reloads the row so it shows the new status before finish is tried;
			// waiting on a higher MINE count rules out reading the stale row.
			pull(ptr, false);
			waitUntil(() -> StubServer.requests(MINE).size() > before && items(list) == 1
					&& text(item(list, 0), R.id.originate_shenhe_tv).equals(c[2]));
			finish(item(list, 0));
			assertEquals(c[1], toast());
		}
		// None of the refused finishes reached the server.
		assertTrue(StubServer.requests(ALTER).isEmpty());

		// a pull-up that the server refuses (the user is no longer known) takes its page back
		unknownUserPullUpKeepsItsPage(ptr, MINE, "page", "1001");

		// nothing started: the empty view
		StubServer.state().activities.remove(1);
		pull(ptr, false);
		waitUntil(() -> mine.findViewById(R.id.ljp_no_have_originate).getVisibility() == View.VISIBLE);
		assertEquals(0, items(list));
	}

	@Test
	public void signedUpActivityOpensItsPage() throws Exception {
		hub.findViewById(R.id.relative_my_apply_action).performClick();
		LJP_MyApplyAction applied = next(hub, LJP_MyApplyAction.class);
		ListView list = ((PullToRefreshListView) applied.findViewById(R.id.my_apply_list)).getRefreshableView();
		waitUntil(() -> items(list) == 1);
		View row = item(list, 0);
		assertEquals("周六亲子绘本会", text(row, R.id.baoming_action_title_tv));
		assertEquals("报名时间:2024-05-08 20:30", text(row, R.id.baoming_time_tv));
		assertEquals("邀请码:K7001A", text(row, R.id.baoming_action_yaoqingma_tv));

		// offline, a pull lets go of the list at once and keeps its rows
		pullOffline(applied, (PullToRefreshListView) applied.findViewById(R.id.my_apply_list));
		pullDownTellsTheList((PullToRefreshListView) applied.findViewById(R.id.my_apply_list), list);
		// a pull-up that the server refuses (the user is no longer known) takes its page back
		unknownUserPullUpKeepsItsPage((PullToRefreshListView) applied.findViewById(R.id.my_apply_list),
				"/app/bbsThemeJoin/queryUsersSignUpActivitys_login.action", "page", "1001");
		// Positions passed to performItemClick count header views, so the first row's position is
		// the header count.
		list.performItemClick(row, list.getHeaderViewsCount(), 0);
		assertEquals("7001", startedExtra(applied, FoundActDetailsActivity.class, "activity_id"));
	}
}
