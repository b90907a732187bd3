/*
 * Browses idle goods on NearIdleActivity through its three filter popups, the category grid,
 * paging and the name search. Each filter change sends another LIST request, and the tests check
 * its parameters and the rows that come back. The stub server's Store decides which rows match, so
 * one topic's category is changed mid-test to make the category filter find it.
 */
package com.elmedex.community.idle;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.elmedex.community.activity.R;
import com.elmedex.community.newactivity.NearIdleActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Browse idle goods with filters, a name search and paging (NearIdleActivity). */
public class NearIdleTest extends IdleCase {

	static final String LIST = "/app/bbsTopic/getUnusedGoods.action";

	/**
	 * The str_key extra is the search word the screen starts with; an empty string means no name
	 * filter.
	 */
	private static NearIdleActivity open(String key) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NearIdleActivity.class);
		i.putExtra("str_key", key);
		return open(NearIdleActivity.class, i).get();
	}

	private static void pick(int popupList, int position) {
		AdapterView<?> list = (AdapterView<?>) popup().getContentView().findViewById(popupList);
		// Clicks a row of the list inside the latest popup, which applies that choice and reloads.
		list.performItemClick(null, position, position);
	}

	@Test
	public void browsesWithFilters() throws Exception {
		loginAs("1001", "2001");
		NearIdleActivity a = open("");
		waitFor(LIST, 1);
		// The first request uses publish_range "1", trade_type "1" and page 1, which puts the item
		// nearest by distance first.
		assertEquals("1", last(LIST).p("publish_range"));
		assertEquals("1", last(LIST).p("trade_type"));
		assertEquals("1", last(LIST).p("pageNo"));
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.listview_focus_people);
		ListView list = ptr.getRefreshableView();
		assertEquals(2, data(list).getCount());
		// 距离最近: 本小区的电饭煲在前
		View first = row(list, 0);
		assertEquals("电饭煲", text(first, R.id.TextView_goods_name));
		assertEquals("50元", text(first, R.id.textview_new_price));
		assertEquals("299元", text(first, R.id.textview_old_price));

		a.findViewById(R.id.textview_new_release).performClick();
		pick(R.id.listview_pop, 0);
		waitFor(LIST, 2);
		// The first 最新发布 choice sends publish_range "0", which puts the newest item, the bicycle,
		// first.
		assertEquals("0", last(LIST).p("publish_range"));
		assertEquals("儿童自行车", text(row(list, 0), R.id.TextView_goods_name));

		a.findViewById(R.id.textview_screening).performClick();
		pick(R.id.listview_pop, 1);
		waitFor(LIST, 3);
		assertEquals("2", last(LIST).p("trade_type"));
		// Screening choice 1 sends trade_type "2", which matches no item, so the list empties and
		// the no-more-data toast shows.
		assertEquals(0, data(list).getCount());
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.textview_screening).performClick();
		pick(R.id.listview_pop, 2);
		waitFor(LIST, 4);
		// Moving 6002 into category 7202 lets the category pick below find exactly one item.
		StubServer.state().topic("6002").topic2CateId = "7202";
		a.findViewById(R.id.textview_classfication).performClick();
		waitFor("/app/bbsTopic/getUnusedCategory.action", 1);
		GridView grid = (GridView) popup().getContentView().findViewById(R.id.gridview_pop);
		assertEquals("童车玩具", text(row(grid, 1), R.id.nbh_pop_text));
		grid.performItemClick(null, 1, 1);
		waitFor(LIST, 5);
		// Screening choice 2 sent trade_type "3", so choice i gives i+1; the category pick adds
		// category_id 7202.
		assertEquals("3", last(LIST).p("trade_type"));
		assertEquals("7202", last(LIST).p("category_id"));
		assertEquals(1, data(list).getCount());
		assertEquals("童车玩具", ((android.widget.TextView) a.findViewById(R.id.textview_classfication)).getText().toString());
		// offline, a pull lets go of the list at once and keeps its rows and page
		pullOffline(a, ptr);
		assertEquals(1, data(list).getCount());

		pullUp(ptr);
		// A pull-up asks for page 2; an empty page keeps the one existing row and toasts.
		waitFor(LIST, 6);
		assertEquals("2", last(LIST).p("pageNo"));
		assertEquals(1, data(list).getCount());
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.textview_screening).performClick();
		pick(R.id.listview_pop, 0);
		waitFor(LIST, 7);
		// Changing a filter starts again from page 1.
		assertEquals("1", last(LIST).p("pageNo"));
	}

	@Test
	public void searchesByName() {
		// NeighborSearchActivity passes its search word
		NearIdleActivity a = open("自行车");
		waitFor(LIST, 1);
		// The start word is sent as goods_name, and typing a new word plus the search button sends
		// that instead.
		assertEquals("自行车", last(LIST).p("goods_name"));
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview_focus_people)).getRefreshableView();
		assertEquals(1, data(list).getCount());
		assertEquals("儿童自行车", text(row(list, 0), R.id.TextView_goods_name));

		((EditText) a.findViewById(R.id.edit_text)).setText("电饭");
		a.findViewById(R.id.search_btn).performClick();
		waitFor(LIST, 2);
		assertEquals("电饭", last(LIST).p("goods_name"));
		assertEquals("电饭煲", text(row(list, 0), R.id.TextView_goods_name));
	}
}
