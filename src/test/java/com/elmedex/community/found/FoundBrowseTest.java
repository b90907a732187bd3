/*
 * Tests the nearby-activities tab of MainNeighborActivity and the per-type list
 * FoundActListActivity against the stub server. Each test reads the screens through FoundCase
 * helpers and checks the paging and sort params of requests to LIST and RECOMMEND. lastParam waits
 * until a path has seen at least n requests, so each n counts the requests that earlier steps must
 * have made.
 */
package com.elmedex.community.found;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.elmedex.community.activity.R;
import com.elmedex.community.newactivity.FoundActDetailsActivity;
import com.elmedex.community.newactivity.FoundActListActivity;
import com.elmedex.community.newactivity.MainNeighborActivity;
import com.elmedex.community.view.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The activities tab (types, recommended list, paging) and a list by type. */
public class FoundBrowseTest extends FoundCase {

	/**
	 * Paths of the per-type list and the tab's recommended list; lastParam and StubServer.requests
	 * take them as keys.
	 */
	static final String LIST = "/app/bbsActivity/queryActivitys.action";
	static final String RECOMMEND = "/app/bbsActivity/queryRecommendActivitys.action";

	@Test
	public void activitiesTabOpensAListByType() {
		MainNeighborActivity main = Robolectric.buildActivity(MainNeighborActivity.class).setup().get();
		main.findViewById(R.id.main_neighbor_btn4).performClick();
		MyGridView grid = main.findViewById(R.id.found_gridview);
		ListView recommended = main.findViewById(R.id.found_listview);
		// The tab shows four type cells and two recommended activities; both load asynchronously,
		// so the test waits on both counts.
		waitUntil(() -> count(grid) == 4 && count(recommended) == 2);
		assertEquals("附近的活动", text(main.findViewById(R.id.main_fl4), R.id.title_name_text));
		assertEquals("周六亲子绘本会", text(row(recommended, 0), R.id.found_introl));
		assertEquals("人民公园北门", text(row(recommended, 1), R.id.found_address_tv));
		// offline, a pull lets go of the list at once and keeps its rows
		pullOffline(main, (PullToRefreshScrollView) main.findViewById(R.id.pull_scroll));
		assertEquals(2, count(recommended));
		pullDownTellsTheList((PullToRefreshScrollView) main.findViewById(R.id.pull_scroll), recommended);

		// The second grid cell is type 7102, and the list screen's first request sends that type
		// with condition "1".
		row(grid, 1).performClick();
		assertEquals("运动", text(row(grid, 1), R.id.nbh_found_grid_tv));
		FoundActListActivity list = next(main, FoundActListActivity.class);
		ListView rows = list.findViewById(R.id.found_list_listview);
		waitUntil(() -> count(rows) == 1);
		assertEquals("7102", lastParam(LIST, 1, "activityTypeId"));
		assertEquals("1", lastParam(LIST, 1, "condition"));
		assertEquals("全城共有活动1", text(list, R.id.found_list_zong_num));
		assertEquals("个，新增0个", text(list, R.id.found_list_zeng_num));
		assertEquals("周末夜跑", text(row(rows, 0), R.id.found_list_introl));
		assertEquals("3", text(row(rows, 0), R.id.found_name_num));
		assertEquals("34", text(row(rows, 0), R.id.found_list_looking_num));

		row(rows, 0).performClick();
		// startedExtra peeks at the started intent without taking it, and the tapped row hands on
		// its activity id.
		assertEquals("7002", startedExtra(list, FoundActDetailsActivity.class, "activity_id"));
	}

	@Test
	public void sortAndPagesStartAgainFromTheFirst() {
		// 热门排序 refills the list by views; a page past the end says so
		StubServer.state().activities.get(2).activityTypeId = "7101";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoundActListActivity.class)
				.putExtra("activityTypeId", "7101");
		FoundActListActivity list = Robolectric.buildActivity(FoundActListActivity.class, intent).setup().get();
		ListView rows = list.findViewById(R.id.found_list_listview);
		waitUntil(() -> count(rows) == 2);
		assertEquals("邻里百家宴", text(row(rows, 0), R.id.found_list_introl));
		// Sorting sends condition "2" as the second LIST request, and the first row then changes
		// to the more viewed activity.
		list.findViewById(R.id.ll_sort).performClick();
		assertEquals("2", lastParam(LIST, 2, "condition"));
		waitUntil(() -> count(rows) == 2 && text(row(rows, 0), R.id.found_list_introl).equals("周六亲子绘本会"));
		// A pull-up asks page 2 and keeps condition "2"; the empty page brings a toast and leaves
		// both rows in place.
		pull((PullToRefreshScrollView) list.findViewById(R.id.found_list_scroll), true);
		assertEquals("2", lastParam(LIST, 3, "page"));
		assertEquals("2", lastParam(LIST, 3, "condition"));
		waitToast("没有更多数据了");
		assertEquals(2, count(rows));
		// offline, a pull lets go of the list at once and keeps its rows, and its page
		pullOffline(list, (PullToRefreshScrollView) list.findViewById(R.id.found_list_scroll));
		assertEquals(2, count(rows));
		// The empty page 2 stays counted and the offline pull sent nothing, so this pull-up asks
		// page 3.
		pull((PullToRefreshScrollView) list.findViewById(R.id.found_list_scroll), true);
		assertEquals("3", lastParam(LIST, 4, "page"));

		// the tab: after a pull-up, a pull-down starts again from page 1, so the next pull-up asks page 2
		MainNeighborActivity main = Robolectric.buildActivity(MainNeighborActivity.class).setup().get();
		ListView recommended = main.findViewById(R.id.found_listview);
		PullToRefreshScrollView scroll = main.findViewById(R.id.pull_scroll);
		waitUntil(() -> count(recommended) == 2);
		// Worked paging: pull-up asks page 2, pull-down resets to page 1, and the next pull-up
		// asks page 2 again.
		pull(scroll, true);
		assertEquals("2", lastParam(RECOMMEND, 2, "page"));
		pull(scroll, false);
		assertEquals("1", lastParam(RECOMMEND, 3, "page"));
		waitUntil(() -> count(recommended) == 2);
		pull(scroll, true);
		assertEquals("2", lastParam(RECOMMEND, 4, "page"));

		// offline, 最新发布 empties the list: no row is left on screen to tap
		offline(list);
		list.findViewById(R.id.ll_new_publish).performClick();
		waitToast("您的网络不可用！");
		// Idling the main looper lets the cleared list lay out before its child views are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rows.getChildCount());
	}
}
