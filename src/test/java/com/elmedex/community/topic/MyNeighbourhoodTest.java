package com.elmedex.community.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;

import com.elmedex.community.activity.R;
import com.elmedex.community.newactivity.*;
import com.elmedex.community.newfragment.*;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class MyNeighbourhoodTest extends TopicCase {

	@Test
	public void myTopicsRepliesFollowsThanksAndIdleItems() {
		loginAs("1002", "2001");
		LJP_MyNeighbours hub = open(LJP_MyNeighbours.class).get();
		hub.findViewById(R.id.relative_my_publish_topic).performClick();
		LJP_MyPublishTopic topics = next(hub, LJP_MyPublishTopic.class);
		waitUntil(() -> text(topics, R.id.title_name_text).equals("话题(3)"));
		assertEquals("发布(2)|回复(0)|关注(1)", text(topics, R.id.tv_01, R.id.tv_02, R.id.tv_03));

		PullToRefreshListView mine = tab(topics, LJP_TopicPublishFragment.class).getView()
				.findViewById(R.id.my_topic_publish_list);
		waitUntil(() -> rows(mine).size() == 2);
		assertTrue(rows(mine).get(0).contains("3号楼楼道有烟味"));
		// offline, a pull lets go of the list at once and keeps its rows
		pullOffline(topics, mine);
		assertEquals(2, rows(mine).size());
		row(mine, 1).findViewById(R.id.nbh_tp_more).performClick();
		latestDialog().findViewById(R.id.hate_topic_btn).performClick();
		waitUntil(() -> rows(mine).size() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("6001", StubServer.requests("/app/bbsUser/delTopic_login.action").get(0).p("topic_id"));

		View noReplies = tab(topics, LJP_TopicReplyFragment.class).getView()
				.findViewById(R.id.ljp_no_have_reply);
		waitUntil(() -> noReplies.getVisibility() == View.VISIBLE);
		pullOffline(topics, tab(topics, LJP_TopicReplyFragment.class).getView().findViewById(R.id.my_topic_reply_list));
		topics.findViewById(R.id.tv_03).performClick();
		advance(500);
		PullToRefreshListView followed = tab(topics, LJP_TopicAttentionFragment.class).getView()
				.findViewById(R.id.my_topic_attent_list);
		waitUntil(() -> rows(followed).size() == 1);
		assertTrue(rows(followed).get(0).contains("周末有人一起去公园跑步吗？"));

		hub.findViewById(R.id.relative_my_thank_record).performClick();
		LJP_MyThankRecord thanks = next(hub, LJP_MyThankRecord.class);
		PullToRefreshListView who = thanks.findViewById(R.id.my_think_record_list);
		waitUntil(() -> rows(who).size() == 1);
		assertTrue(rows(who).get(0), rows(who).get(0).startsWith("张先生|"));
		assertTrue(rows(who).get(0).contains("感谢 +1"));
		// offline, a pull keeps the rows and the page, and lets go of the list at once
		pullOffline(thanks, who);
		assertEquals(1, rows(who).size());
		pullDownTellsTheList(who, who.getRefreshableView());
		ListAdapter shown = who.getRefreshableView().getAdapter();
		pull(who, true);
		waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", last("/app/bbsUser/getThankUserList_login.action").p("pageNo"));
		// a pull-up keeps the list's adapter, so the list stays where it was scrolled to
		assertSame(shown, who.getRefreshableView().getAdapter());

		hub.findViewById(R.id.relative_my_idle).performClick();
		LJP_MyIdle idle = next(hub, LJP_MyIdle.class);
		waitUntil(() -> text(idle, R.id.title_name_text).equals("闲置列表(0)"));
		View noIdle = tab(idle, LJP_IdlePublishFragment.class).getView()
				.findViewById(R.id.ljp_no_have_idle_publish);
		waitUntil(() -> noIdle.getVisibility() == View.VISIBLE);
	}

	/** 关注 tab: unfollowing from the row's 更多 closes its dialog; one unfollowed elsewhere leaves on return. */
	@Test
	public void unfollowedTopicsLeaveTheFollowedTab() throws Exception {
		loginAs("1002", "2001");
		ActivityController<LJP_MyPublishTopic> c = open(LJP_MyPublishTopic.class);
		c.get().findViewById(R.id.tv_03).performClick();
		advance(500);
		View tab = tab(c.get(), LJP_TopicAttentionFragment.class).getView();
		PullToRefreshListView followed = tab.findViewById(R.id.my_topic_attent_list);
		waitUntil(() -> rows(followed).size() == 1);
		// the tab loads twice (created, then resumed): both answers are in before the tap
		waitForRequests();
		advance(100);
		// offline, a pull lets go of the list at once and keeps its rows
		pullOffline(c.get(), followed);
		assertEquals(1, rows(followed).size());
		row(followed, 0).findViewById(R.id.nbh_tp_more).performClick();
		latestDialog().findViewById(R.id.attention_topic_btn).performClick();
		waitUntil(() -> rows(followed).size() == 0);
		assertFalse(latestDialog().isShowing());

		// followed again, then unfollowed on the topic's own page while this screen waits behind it
		StubServer.state().topic("6005").attentionBy.add("1002");
		c.pause().resume();
		waitUntil(() -> rows(followed).size() == 1);
		StubServer.state().topic("6005").attentionBy.remove("1002");
		c.pause().resume();
		waitUntil(() -> tab.findViewById(R.id.ljp_no_have_topic_attention).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(followed).size());
	}
}
