/*
 * Checks the message list for a logged-in user. It covers the label and colour each notice type
 * gets, which screen a tapped row opens with which extra, and that reading a message is reported
 * to the server. messages() logs in, builds the list screen and waits for the first rows. The
 * second test adds its own notices to the stub store before calling messages(), so the list loads
 * those with the rest.
 */
package com.elmedex.community.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.community.activity.MessageWebviewActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWMessageListView;
import com.elmedex.community.activity.SystemMessageActivity;
import com.elmedex.community.newactivity.FoundActDetailsActivity;
import com.elmedex.community.newactivity.NeighborMessageListActivity;
import com.elmedex.community.newactivity.NeighborTopicsDetailsNewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class MessagesTest extends MeCase {

	/**
	 * Returns the inner ListView once it holds at least one row; any notices the caller adds must
	 * be in the store before this, since the list loads when the screen is set up.
	 */
	private ListView messages(String user) {
		loginAs(user, "2001");
		SYWMessageListView a = Robolectric.buildActivity(SYWMessageListView.class).setup().get();
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.message_listview)).getRefreshableView();
		waitUntil(() -> count(lv) > 0);
		return lv;
	}

	@Test
	public void readMessagesAndOpenThem() throws Exception {
		ListView lv = messages("1001");
		assertEquals(5, count(lv));
		// a pull-up that the server fails takes its page back
		List<Store.Notice> notices = StubServer.state().notices;
		refusedPullUpKeepsItsPage((PullToRefreshListView) lv.getRootView().findViewById(R.id.message_listview),
				"/app/notic/getNotic.action", "page",
				() -> StubServer.state().notices = null, () -> StubServer.state().notices = notices);
		// newest first: 14 chat, 12 activity, 8 topic, 2 activity message (read), 1 system message (unread)
		View system = row(lv, 4);
		assertEquals("系统消息", text(system, R.id.the_commnuity_activity));
		assertEquals("新人优惠券已放入您的账户，快去看看吧。", text(system, R.id.the_commnuity_activity_content));
		system.performClick();
		Intent i = started(SystemMessageActivity.class);
		assertEquals("9601", i.getStringExtra("userNoticId"));
		// started() only yields the intent, so the screen is built from it here; building it sends
		// readNotic for 9601, which the toast, the store flag and the recorded request confirm.
		SystemMessageActivity msg = Robolectric.buildActivity(SystemMessageActivity.class, i).setup().get();
		waitUntil(() -> "已读".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("欢迎加入阳光小区", text(msg.getWindow().getDecorView(), R.id.system_message_title));
		assertEquals("新人优惠券已放入您的账户，快去看看吧。", text(msg.getWindow().getDecorView(), R.id.system_message_content));
		assertTrue(StubServer.state().notice("9601").read);
		assertEquals("9601", StubServer.requests("/app/memberNotic/readNotic.action").get(0).p("userNoticId"));

		row(lv, 3).performClick();
		assertEquals("http://app2.community.example/app/notic/noticPage.action?userNoticId=9602",
				started(MessageWebviewActivity.class).getStringExtra("link"));
		row(lv, 2).performClick();
		assertEquals("6001", started(NeighborTopicsDetailsNewActivity.class).getStringExtra("topic_id"));
		row(lv, 1).performClick();
		assertEquals("7002", started(FoundActDetailsActivity.class).getStringExtra("activity_id"));
		row(lv, 0).performClick();
		assertEquals("1002", started(NeighborMessageListActivity.class).getStringExtra("passive_user"));
		// every tap marked its message read
		waitUntil(() -> StubServer.requests("/app/memberNotic/readNotic.action").size() == 6);
	}

	@Test
	public void labelPerTypeAndUnreadHighlighted() {
		// Twelve types, one per row; type "1" appears twice so that one copy can be read and the
		// other unread.
		String[] types = {"1", "1", "2", "3", "8", "9", "10", "11", "12", "13", "14", "7"};
		Store st = StubServer.state();
		for (int n = 0; n < types.length; n++) {
			Store.Notice notice = new Store.Notice();
			// Ids run from "970" to "9711"; for example n=10 gives "9710".
			notice.userNoticId = "97" + n;
			notice.user = "1002";
			notice.type = types[n];
			notice.title = notice.content = notice.link = notice.jumpValue = "";
			// Days count down from 30 at n=0 to 19 at n=11, so newest-first order keeps the rows
			// in array order.
			notice.sendTime = "2024-06-" + (30 - n);
			// Only the second notice (n=1) is read, which gives row 0 the unread colour #009acd
			// and row 1 the read colour #cccccc.
			notice.read = n == 1;
			st.notices.add(notice);
		}
		ListView lv = messages("1002");
		List<String> labels = new ArrayList<String>();
		// count(lv) is read once the list has loaded, so all twelve notices must arrive on the
		// first page for the twelve labels to match.
		for (int n = 0; n < count(lv); n++) {
			labels.add(text(row(lv, n), R.id.the_commnuity_activity));
		}
		assertEquals(List.of("系统消息", "系统消息", "活动消息", "抽奖活动", "普通话题", "闲置详情", "紧急情况", "话题",
				"社区活动", "活动评论", "聊天信息", "聊天消息"), labels);
		TextView unread = (TextView) row(lv, 0).findViewById(R.id.the_commnuity_activity);
		TextView read = (TextView) row(lv, 1).findViewById(R.id.the_commnuity_activity);
		assertEquals(Color.parseColor("#009acd"), unread.getCurrentTextColor());
		assertEquals(Color.parseColor("#cccccc"), read.getCurrentTextColor());
	}
}
