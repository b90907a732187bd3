/*
 * Tests the group-buy list and its detail screen against the stub server. They cover the list
 * rows, the detail text and content, open groups, the rules page, and the intents that buying or
 * joining start. One test covers empty data: no goods, no open group and no content. Another
 * covers taps made before the details load. Data comes from StubServer state, which one test
 * changes and then restores with reset.
 */
package com.elmedex.community.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.elmedex.community.activity.Group_CashierDesk;
import com.elmedex.community.activity.R;
import com.elmedex.community.newactivity.GroupIWantTolActivity;
import com.elmedex.community.newactivity.GroupMainActivity;
import com.elmedex.community.newactivity.GroupMainDetailActivity;
import com.elmedex.community.newactivity.GroupRulerDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** 团购促销 list → 团购详情 (open groups, rules, buy) as the home H5 link 团购 opens them. */
public class GroupBrowseTest extends GroupCase {

	@Test
	public void browseGroupBuysAndAnItem() throws Exception {
		loginAs("1002", "2001");
		GroupMainActivity main = Robolectric.buildActivity(GroupMainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.listview_focus_people);
		waitUntil(() -> count(list) == 2);
		View row = rowAt(list, 0);
		assertEquals("赣南脐橙 5kg", text(row, R.id.textview_goods_name));
		// The row joins the group size and price into one label, 3-person group at 14.90.
		assertEquals("3人团￥14.90", text(row, R.id.textview_group_num_price));
		assertEquals("果园直发\n甜润多汁", text(row, R.id.textview_goods_detail));
		assertEquals("市场价：25.00", text(row, R.id.textview_goods_marketprice));
		assertEquals("东北大米 5kg", text(rowAt(list, 1), R.id.textview_goods_name));

		row.performClick();
		GroupMainDetailActivity detail = next(main, GroupMainDetailActivity.class);
		waitUntil(() -> text(detail, R.id.TextView_group_name).equals("赣南脐橙 5kg"));
		assertEquals("7001", last("/app/groupBuyBase/queryGroupGoodsDetail.action").p("groupBuyBaseId"));
		assertEquals("已售：4", text(detail, R.id.textview_group_num));
		assertEquals("￥14.90", text(detail, R.id.goods_goods_price_bo));
		assertEquals("3人团购", text(detail, R.id.goods_goods_pay));
		WebView content = (WebView) detail.findViewById(R.id.textview_group_details);
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<p>赣南脐橙，现摘现发</p>"));
		// 正在开团：只有还在组团的团（已成团的 7102 不在）
		ListView groups = (ListView) detail.findViewById(R.id.mylist_group_people);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.linear_group).getVisibility());
		assertEquals(1, count(groups));
		View open = rowAt(groups, 0);
		assertEquals("小王", text(open, R.id.imageview_people_name));
		assertEquals("还差2人成团", text(open, R.id.imageview_people_num));

		// 拼团规则
		detail.findViewById(R.id.linear_group_rules).performClick();
		GroupRulerDetailsActivity rules = next(detail, GroupRulerDetailsActivity.class);
		String url = shadowOf((WebView) rules.findViewById(R.id.common_webview)).getLastLoadedUrl();
		// http fetches the rules page from the URL the web view loaded, and its text is checked on
		// the fetched page.
		assertTrue(http(url, null).contains("3人成团，每人￥14.90"));

		// 开团 (去购买 and 加入团购): the cashier for this goods, no group named
		detail.findViewById(R.id.relative_go_tobuy).performClick();
		// Opening a group and buying both start the cashier with the goods and shop 501 but no
		// groupDetailId; only joining an existing group names one.
		Intent buy = started(detail, Group_CashierDesk.class);
		assertEquals("7001", buy.getStringExtra("groupBuyBaseId"));
		assertEquals("501", buy.getStringExtra("shop"));
		assertNull(buy.getStringExtra("groupDetailId"));
		detail.findViewById(R.id.linear_join_group).performClick();
		assertEquals("7001", started(detail, Group_CashierDesk.class).getStringExtra("groupBuyBaseId"));
		// 去参团
		open.performClick();
		// Tapping an open group's row starts the join screen with that group's id 7101.
		Intent join = started(detail, GroupIWantTolActivity.class);
		assertEquals("7101", join.getStringExtra("groupDetailId"));
		assertEquals("501", join.getStringExtra("shop"));
	}

	@Test
	public void noGroupGoodsAndAnItemWithoutOpenGroupsOrContent() {
		// 没有团购商品：显示空页
		StubServer.state().groupGoods.remove(1);
		StubServer.state().groupGoods.remove(0);
		GroupMainActivity main = Robolectric.buildActivity(GroupMainActivity.class).setup().get();
		waitUntil(() -> main.findViewById(R.id.linear_nopeople).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.pullToRefreshScrollView).getVisibility());

		// 东北大米 只有一个已失败的团，也没有图文描述
		StubServer.reset();
		GroupMainDetailActivity detail = open(GroupMainDetailActivity.class, "groupBuyBaseId", "7002", "shop", "503");
		waitUntil(() -> text(detail, R.id.TextView_group_name).equals("东北大米 5kg"));
		// Goods 7002's only group has failed, so the open-groups section is hidden and the sold
		// count is 0.
		assertEquals(View.GONE, detail.findViewById(R.id.linear_group).getVisibility());
		assertEquals("已售：0", text(detail, R.id.textview_group_num));
		WebView content = (WebView) detail.findViewById(R.id.textview_group_details);
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("还没有简介，敬请期待！"));
	}

	@Test
	public void tapsBeforeTheDetailsArriveDoNothing() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GroupMainDetailActivity.class)
				.putExtra("groupBuyBaseId", "7002").putExtra("shop", "503");
		// Only create() runs, and the taps come at once before any detail data is shown, so none
		// of them may start a screen.
		GroupMainDetailActivity d = Robolectric.buildActivity(GroupMainDetailActivity.class, i).create().get();
		for (int id : new int[] { R.id.linear_group_rules, R.id.linear_group_rules_detail, R.id.linear_join_group }) {
			d.findViewById(id).performClick();
		}
		assertNull(shadowOf(d).getNextStartedActivity());
		// The details still arrive afterwards, so the ignored taps did not stop the load.
		waitUntil(() -> text(d, R.id.TextView_group_name).equals("东北大米 5kg"));
	}
}
