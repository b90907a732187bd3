/*
 * Exercises topic search against a stub server that holds twelve topics matching 周末, which is
 * enough to fill a first page of ten and leave two for a second page. The first test covers the
 * combined search screen, its counts and its 更多 links into the idle-item and topic lists. The
 * second test covers the newer search screen, whose pulls must keep the search key and go back to
 * page 1 when a new key is searched.
 */
package com.elmedex.community.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.elmedex.community.activity.R;
import com.elmedex.community.newactivity.*;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class TopicSearchTest extends TopicCase {

	/** Twelve topics that match 周末: the seed's and eleven copies of it. */
	private static void twelveWeekendTopics() {
		for (int i = 0; i < 11; i++) {
			// The ids run 80 to 810; the day digit wraps with i % 10 while i / 10 moves the
			// minute, so copy 10 differs from copy 0 only by its minute and no two copies share a
			// time.
			StubServer.state().topics.add(copy("6005", "8" + i, "2024-04-1" + (i % 10) + " 08:0" + i / 10));
		}
	}

	@Test
	public void searchTopicsAndIdleItemsThenPageThroughTheTopics() {
		loginAs("1001", "2001");
		twelveWeekendTopics();
		NeighborSearchActivity search = open(NeighborSearchActivity.class).get();
		((SearchView) search.findViewById(R.id.searchview)).setQuery("周末", true);
		// The count of 12 is the seed plus eleven copies, while the list below shows only three.
		waitUntil(() -> text(search, R.id.textview_top_num).equals("更多12个话题"));
		assertEquals("更多0个闲置", text(search, R.id.textview_idle_num));
		ListView topics = search.findViewById(R.id.listview_topic);
		assertEquals(3, topics.getAdapter().getCount());
		assertTrue(rows(topics).get(0).startsWith("小王|阳光小区 0.0|周末有人一起去公园跑步吗？|"));
		((SearchView) search.findViewById(R.id.searchview)).setQuery("电饭煲", true);
		waitUntil(() -> text(search, R.id.textview_idle_num).equals("更多1个闲置"));
		assertEquals("[电饭煲|￥50元|阳光小区|]", rows((ListView) search.findViewById(R.id.listview_idle)).toString());
		search.findViewById(R.id.linear_idles).performClick();
		// The idle link passes the current key on as str_key.
		assertEquals("电饭煲", started(search, NearIdleActivity.class).getStringExtra("str_key"));

		((SearchView) search.findViewById(R.id.searchview)).setQuery("周末", true);
		waitUntil(() -> text(search, R.id.textview_top_num).equals("更多12个话题"));
		search.findViewById(R.id.linear_topics).performClick();
		NearTopicActivity more = next(search, NearTopicActivity.class);
		PullToRefreshListView list = more.findViewById(R.id.listview_focus_people);
		// The first page holds ten of the twelve topics, and a pull-up brings the other two.
		waitUntil(() -> rows(list).size() == 10);
		StubServer.Req first = last("/app/bbsTopic/searchTopicList.action");
		assertEquals("周末|2|1", params(first, "searchKey", "type", "pageNo"));
		pull(list, true);
		waitUntil(() -> rows(list).size() == 12);
		// offline, a pull lets go of the list at once and keeps its rows and page
		pullOffline(more, list);
		assertEquals(12, rows(list).size());
		pull(list, true);
		// Page 3 has nothing left, which the screen reports with a toast; the offline pull before
		// it did not move the page.
		waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", last("/app/bbsTopic/searchTopicList.action").p("pageNo"));
		row(list, 0).performClick();
		Intent opened = started(more, NeighborTopicsDetailsNewActivity.class);
		// The first row is the seed topic 6005.
		assertEquals("6005", opened.getStringExtra("topic_id"));
	}

	/** The topic search screen: pulls keep the key, and a new search starts again from the first page. */
	@Test
	public void searchScreenPullsKeepTheKey() throws Exception {
		loginAs("1001", "2001");
		twelveWeekendTopics();
		NeighborSearchNewActivity a = open(NeighborSearchNewActivity.class).get();
		PullToRefreshListView list = a.findViewById(R.id.my_main_neighbor_list);
		// The screen sends two searches on its own when it opens; waiting for both and letting
		// them finish keeps their answers from reaching the list after the typed search.
		waitUntil(() -> StubServer.requests("/app/bbsTopic/searchTopicList.action").size() == 2);
		waitForRequests();
		advance(0);
		((EditText) a.findViewById(R.id.edit_text)).setText("周末");
		a.findViewById(R.id.search_btn).performClick();
		waitUntil(() -> rows(list).size() == 10);
		pull(list, true);
		waitUntil(() -> rows(list).size() == 12);
		assertEquals("周末|2", params(last("/app/bbsTopic/searchTopicList.action"), "searchKey", "pageNo"));
		// pull(list, false) is the pull-down, which reloads page 1 with the same key and cuts the
		// list back to ten.
		pull(list, false);
		waitUntil(() -> rows(list).size() == 10);
		assertEquals("周末|1", params(last("/app/bbsTopic/searchTopicList.action"), "searchKey", "pageNo"));

		pull(list, true);
		waitUntil(() -> rows(list).size() == 12);
		((EditText) a.findViewById(R.id.edit_text)).setText("公园");
		a.findViewById(R.id.search_btn).performClick();
		// A new key starts again at page 1, even though the list had reached page 2.
		waitUntil(() -> "公园|1".equals(params(last("/app/bbsTopic/searchTopicList.action"), "searchKey", "pageNo")));
		waitUntil(() -> rows(list).size() == 10);
		pullOffline(a, list);
		assertEquals(10, rows(list).size());

		((EditText) a.findViewById(R.id.edit_text)).setText("游泳");
		a.findViewById(R.id.search_btn).performClick();
		// A key with no matches empties the list and shows the no-topic view.
		waitUntil(() -> rows(list).isEmpty());
		assertTrue(a.findViewById(R.id.ljp_no_have_topic).isShown());
	}
}
