/*
 * Exercises another user's neighbour card against the stub server: following and unfollowing them,
 * reading their replies and idle items with offline and online pulls, and sending them a private
 * chat message. Each test logs in first, opens the card through card(), and reaches the deeper
 * screens by tapping views on it. Checks cover both the shown texts and the parameters the stub
 * server recorded for each request. One test changes the shared stub state in mid-run, setting
 * topics to null so that a page fails, and puts it back before the next pull.
 */
package com.elmedex.community.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elmedex.community.activity.R;
import com.elmedex.community.newactivity.*;
import com.elmedex.community.newfragment.Card_IdlePublishFragment;
import com.elmedex.community.newfragment.Card_IdleReplyFragment;
import com.elmedex.community.newfragment.Card_TopicPublishFragment;
import com.elmedex.community.newfragment.Card_TopicReplyFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class NeighbourCardTest extends TopicCase {

	/**
	 * Opens the card with the user id as the "focususerid" extra, then waits until the name is
	 * filled in, because the profile arrives asynchronously; callers can then read the other
	 * fields at once.
	 */
	static NeighborPeopleActivity card(String user) {
		NeighborPeopleActivity card = open(NeighborPeopleActivity.class, "focususerid", user).get();
		waitUntil(() -> text(card, R.id.textview_user_name).length() > 0);
		return card;
	}

	@Test
	public void neighbourCardFollowAndTheirRepliesAndIdleItems() throws Exception {
		loginAs("1001", "2001");
		NeighborPeopleActivity card = card("1003");
		// The six fields are joined with "|" in argument order; user 1003 shows 0 topics and 1
		// idle item.
		assertEquals("张先生|翠湖花园 0.7km|注册时间：2023-08-20|0|1|关注他", text(card, R.id.textview_user_name,
				R.id.textview_address_distants, R.id.textview_register_time, R.id.textview_mytopic_num,
				R.id.textview_myidle_num, R.id.textview_focus));
		card.findViewById(R.id.linearlayout_focus_him).performClick();
		waitUntil(() -> text(card, R.id.textview_focus).equals("已关注"));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1003", StubServer.requests("/app/bbsUser/user2userAttention_login.action").get(0).p("passive_user"));
		// A second, fresh card for the same user must already show 已关注, so the follow state is
		// read back from the server rather than kept by the first screen.
		assertEquals("已关注", text(card("1003"), R.id.textview_focus));
		card.findViewById(R.id.linearlayout_focus_him).performClick();
		waitUntil(() -> text(card, R.id.textview_focus).equals("关注他"));

		// 话题 → the replies tab; a reply opens its topic
		card.findViewById(R.id.relative_topic).performClick();
		Card_MyToplistActivity topics = next(card, Card_MyToplistActivity.class);
		topics.findViewById(R.id.idle_tv_02).performClick();
		PullToRefreshListView replies = tab(topics, Card_TopicReplyFragment.class).getView()
				.findViewById(R.id.my_topic_reply_list);
		waitUntil(() -> rows(replies).size() == 1);
		assertEquals("张先生|谢谢提醒！|2024-05-03 10:02|", rows(replies).get(0));
		// offline, a pull lets go of the list at once and keeps its rows
		pullOffline(topics, replies);
		assertEquals(1, rows(replies).size());
		// a pull-up keeps the list's adapter, so the list stays where it was scrolled to
		ListAdapter shown = replies.getRefreshableView().getAdapter();
		// asked counts the replies requests before the pull-up, so the wait below ends when
		// exactly one more has been sent.
		int asked = StubServer.requests("/app/bbsUser/getReplyListByUser_login.action").size();
		pull(replies, true);
		waitUntil(() -> StubServer.requests("/app/bbsUser/getReplyListByUser_login.action").size() == asked + 1);
		// The answer must be handled on the main looper before the adapter identity is compared;
		// otherwise assertSame could pass before any update happens.
		waitForRequests();
		advance(0);
		assertSame(shown, replies.getRefreshableView().getAdapter());
		// their topics (none): offline, a pull lets go of the list at once
		pullOffline(topics, tab(topics, Card_TopicPublishFragment.class).getView().findViewById(R.id.my_topic_publish_list));
		// The first replies request names the card's user as passive_user, not the logged-in user
		// 1001.
		assertEquals("1003", StubServer.requests("/app/bbsUser/getReplyListByUser_login.action").get(0).p("passive_user"));
		row(replies, 0).performClick();
		Intent opened = started(topics, NeighborTopicsDetailsNewActivity.class);
		assertEquals("6001", opened.getStringExtra("topic_id"));

		// 闲置 → their idle items
		card.findViewById(R.id.relative_idle).performClick();
		Card_MyIdlelistActivity idle = next(card, Card_MyIdlelistActivity.class);
		PullToRefreshListView items = tab(idle, Card_IdlePublishFragment.class).getView()
				.findViewById(R.id.my_idle_publish_list);
		waitUntil(() -> rows(items).size() == 1);
		assertTrue(rows(items).get(0).contains("九成新儿童自行车，孩子长大了用不上。"));
		// offline, a pull lets go of the list at once and keeps its rows
		pullOffline(idle, items);
		assertEquals(1, rows(items).size());
		// their replies: offline, a pull lets go of the list at once and keeps its page
		String replied = "/app/bbsUser/getReplyListByUser_login.action";
		// Lets the tabs' first loads finish, so sent counts only requests that existed before the
		// pulls below and each later count is exact.
		waitForRequests();
		advance(0);
		int sent = StubServer.requests(replied).size();
		PullToRefreshListView theirs = tab(idle, Card_IdleReplyFragment.class).getView()
				.findViewById(R.id.my_idle_reply_list);
		pullOffline(idle, theirs);
		pull(theirs, true);
		waitUntil(() -> StubServer.requests(replied).size() == sent + 1);
		// The offline pull kept page 1, so the pull-up after it asks for page 2.
		assertEquals("2", last(replied).p("pageNo"));
		// a pull-up that the server fails takes its page back
		List<Store.Topic> posts = StubServer.state().topics;
		// With topics null the stub fails the next answer; posts keeps the list so it can be
		// restored before the third pull.
		StubServer.state().topics = null;
		pull(theirs, true);
		waitUntil(() -> StubServer.requests(replied).size() == sent + 2);
		waitForRequests();
		advance(0);
		StubServer.state().topics = posts;
		shown = theirs.getRefreshableView().getAdapter();
		pull(theirs, true);
		waitUntil(() -> StubServer.requests(replied).size() == sent + 3);
		// The third pull asks for page 2 again, not 3, which shows the failed pull-up gave its
		// page back.
		assertEquals("2", last(replied).p("pageNo"));
		waitForRequests();
		advance(0);
		assertSame(shown, theirs.getRefreshableView().getAdapter());
	}

	@Test
	public void privateChatWithANeighbour() {
		loginAs("1001", "2001");
		NeighborPeopleActivity card = card("1002");
		card.findViewById(R.id.linearlayout_message_him).performClick();
		NeighborMessageListActivity chat = next(card, NeighborMessageListActivity.class);
		ListView log = chat.findViewById(R.id.listview_focus_people);
		waitUntil(() -> log.getAdapter().getCount() == 1);
		// Each row's shown texts are joined with "|", ending in a trailing separator.
		assertEquals("2024-05-01 21:00:00|跑步算我一个|", texts(row(log, 0)));
		pullDownTellsTheList(chat.findViewById(R.id.pullToRefreshScrollView), log);
		chat.findViewById(R.id.textview_send).performClick();
		// An empty input is refused with a toast before any request is made.
		assertEquals("请输入聊天内容再发送！", ShadowToast.getTextOfLatestToast());
		((EditText) chat.findViewById(R.id.edittext_reply_content)).setText("好的，周六见");
		chat.findViewById(R.id.textview_send).performClick();
		waitUntil(() -> log.getAdapter().getCount() == 2);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(row(log, 1)).endsWith("|好的，周六见|"));
		assertEquals(android.view.View.VISIBLE, row(log, 1).findViewById(R.id.relative_right).getVisibility());
		StubServer.Req sent = StubServer.requests("/app/bbsUser/contactUser_login.action").get(0);
		// The send request carries the card's user and the exact typed text.
		assertEquals("1002|好的，周六见", params(sent, "passive_user", "content"));
	}
}
