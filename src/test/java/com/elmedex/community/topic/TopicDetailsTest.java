/*
 * Drives the topic details screens against the stub server. Each test logs in with loginAs, opens
 * a screen through TopicCase.open or details, and waits for the server's answers to reach the
 * views. It then acts as a user would and checks the views and the params of the requests the stub
 * server logged. Within a test the stub server's state and request log carry over, so indexes such
 * as get(0) and get(1) count the matching requests in the order they were sent. The album flow
 * relies on TopicCase.noPhotos having emptied Bimp's static picks before the test.
 */
package com.elmedex.community.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.newactivity.*;
import com.elmedex.community.release.ImageGridActivity;
import com.elmedex.community.release.TestPicActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class TopicDetailsTest extends TopicCase {

	/** The details screen as the feed opens it, once the topic and its comments are shown. */
	static NeighborTopicsDetailsNewActivity details(String topicId, String type, int comments) {
		NeighborTopicsDetailsNewActivity d = open(NeighborTopicsDetailsNewActivity.class,
				"topic_id", topicId, "topic_type", type).get();
		// The wait needs both the author's name and the exact comment count, so callers get a
		// fully loaded screen; a wrong count makes this wait never succeed.
		waitUntil(() -> text(d, R.id.textview_user_name).length() > 0
				&& ((ListView) d.findViewById(R.id.myListView_comment)).getAdapter().getCount() == comments);
		return d;
	}

	static int praiseIcon(NeighborTopicsDetailsNewActivity d) {
		// Reads which drawable resource the praise icon was built from, so a test can tell the
		// selected icon from the default one without comparing bitmaps.
		return shadowOf(((ImageView) d.findViewById(R.id.imageview_praise)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void detailsShowTheTopicItsCommentsAndImages() {
		loginAs("1001", "2001");
		NeighborTopicsDetailsNewActivity d = details("6001", "1", 1);
		// One joined string checks the title, author, content, a praise count of 1 and the follow
		// label as it reads before following.
		assertEquals("话题详情|李阿姨|小区东门的快递柜坏了，取件请走西门。|1|关注该话题", text(d, R.id.title_name_text,
				R.id.textview_user_name, R.id.textview_content, R.id.textview_praise, R.id.textview_focus_topic));
		// This type-1 topic shows no address line, unlike the type-3 notice further down.
		assertEquals(View.GONE, d.findViewById(R.id.textview_address).getVisibility());
		ListView comments = d.findViewById(R.id.myListView_comment);
		// A row's texts come out as author|community|..., and the pattern allows other texts
		// around the comment body.
		assertTrue(rows(comments).get(0).matches("张先生\\|翠湖花园\\|.*谢谢提醒！.*"));

		GridView images = d.findViewById(R.id.myGridView_topic_grid_list);
		assertEquals(1, images.getAdapter().getCount());
		tapRow(images, 0);
		// Tapping the only image opens the viewer, whose index reads position over total.
		ImageListActivity viewer = next(d, ImageListActivity.class);
		assertEquals("1/1", text(viewer, R.id.nbh_image_list_index));
	}

	@Test
	public void replyWithAPhotoThenReplyToAComment() throws Exception {
		loginAs("1001", "2001");
		putPhotos("Camera", 2);
		ActivityController<NeighborTopicsDetailsNewActivity> c = open(NeighborTopicsDetailsNewActivity.class,
				"topic_id", "6001", "topic_type", "1");
		NeighborTopicsDetailsNewActivity d = c.get();
		ListView comments = d.findViewById(R.id.myListView_comment);
		// The existing comment must be loaded first, so the count check after the send can expect
		// exactly one more.
		waitUntil(() -> comments.getAdapter().getCount() == 1);

		// the camera cell opens the photo popup; 相册 leads to the albums, then the album's grid
		d.findViewById(R.id.imageview_add_replay_pic).performClick();
		// Position 0 is the add cell of the still-empty photo grid; tapping it opens the popup
		// with the album choice.
		tapRow((GridView) d.findViewById(R.id.gridView_addPicture), 0);
		latestPopup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		// Peeking leaves the start in place, and the intent is kept so the album result can be
		// handed back to d later with receiveResult.
		Intent albumsIntent = shadowOf(d).peekNextStartedActivity();
		TestPicActivity albums = next(d, TestPicActivity.class);
		// The details screen is paused and stopped while the albums cover it and restarted only
		// after both results are back, so the grid check sees the screen as it is after returning.
		c.pause().stop();
		ListView albumList = albums.findViewById(R.id.nbh_test_pic_list);
		// The album row shows its name and the count that putPhotos created.
		assertEquals("Camera|(2)|", texts(row(albumList, 0)));
		tapRow(albumList, 0);
		Intent gridIntent = shadowOf(albums).peekNextStartedActivity();
		ImageGridActivity grid = next(albums, ImageGridActivity.class);
		// Picks the second photo; the done button counts picks, so a single pick reads 完成(1).
		row((GridView) grid.findViewById(R.id.gridview), 1).performClick();
		assertEquals("完成(1)", text(grid, R.id.bt));
		grid.findViewById(R.id.bt).performClick();
		// Results go back in reverse order of the starts: grid to albums, then albums to details,
		// each with result code 23 and no data intent.
		shadowOf(albums).receiveResult(gridIntent, 23, null);
		shadowOf(d).receiveResult(albumsIntent, 23, null);
		c.restart().resume();
		// Two cells: the picked photo and the cell for adding more.
		assertEquals(2, ((GridView) d.findViewById(R.id.gridView_addPicture)).getAdapter().getCount());

		((EditText) d.findViewById(R.id.edittext_reply_content)).setText("西门也排队");
		d.findViewById(R.id.button_send).performClick();
		// A successful send appends the new comment, taking the list from one row to two.
		waitUntil(() -> comments.getAdapter().getCount() == 2);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		StubServer.Req sent = StubServer.requests("/app/bbsCommentReply/publishComment_login.action").get(0);
		// comment_id is empty for a reply to the topic itself, and imagePath holds the upload
		// address the stub server returned.
		assertEquals("西门也排队||http://app.example/upload/1.jpg", params(sent, "content", "comment_id", "imagePath"));
		assertTrue(rows(comments).get(1).matches("小王\\|阳光小区\\|.*西门也排队.*"));
		assertEquals(1, ((GridView) row(comments, 1).findViewById(R.id.myGridView_topic_grid_list)).getAdapter().getCount());

		// a tap on a comment answers that neighbour
		row(comments, 0).performClick();
		EditText box = d.findViewById(R.id.edittext_reply_content);
		// Tapping a comment row turns the box into a reply to that comment's author, shown in the
		// hint.
		assertEquals("回复张先生 :", box.getHint().toString());
		box.setText("不客气");
		d.findViewById(R.id.button_send).performClick();
		waitUntil(() -> comments.getAdapter().getCount() == 3);
		StubServer.Req reply = StubServer.requests("/app/bbsCommentReply/publishComment_login.action").get(1);
		// The second send carries the tapped comment's id and its author's user id.
		assertEquals("6101|1003", params(reply, "comment_id", "reply_user_id"));
		// The reply row quotes the comment it answers after the reply text.
		assertTrue(rows(comments).get(2).contains("回复 张先生: 不客气|张先生:|谢谢提醒！|"));
	}

	@Test
	public void praiseFollowAndSeeTheFollowers() throws Exception {
		// Logged in as user 0, a tap on praise starts the login screen instead of sending a
		// request.
		loginAs("0", "2001");
		NeighborTopicsDetailsNewActivity out = details("6001", "1", 1);
		out.findViewById(R.id.imageview_praise).performClick();
		started(out, LoginActivity.class);

		loginAs("1001", "2001");
		NeighborTopicsDetailsNewActivity d = details("6001", "1", 1);
		d.findViewById(R.id.imageview_praise).performClick();
		// Praise toggles: the first tap raises the count from 1 to 2 and selects the icon, and the
		// second tap takes both back.
		waitUntil(() -> text(d, R.id.textview_praise).equals("2"));
		assertEquals(R.drawable.icon_praise_selected, praiseIcon(d));
		d.findViewById(R.id.imageview_praise).performClick();
		waitUntil(() -> text(d, R.id.textview_praise).equals("1"));
		assertEquals(R.drawable.icon_praise_default, praiseIcon(d));

		d.findViewById(R.id.textview_focus_topic).performClick();
		waitUntil(() -> text(d, R.id.textview_focus_topic).equals("取消关注该话题"));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		// The follower count then reads 1, the current user.
		waitUntil(() -> text(d, R.id.textview_focuson_people).equals("1"));
		d.findViewById(R.id.linearLayout_goCheck).performClick();
		NeighborFocusActivity followers = next(d, NeighborFocusActivity.class);
		ListView people = followers.findViewById(R.id.listview_focus_people);
		waitUntil(() -> people.getAdapter().getCount() == 1);
		assertTrue(rows(people).get(0).contains("小王|来自 阳光小区|"));
		// a pull-up past the last follower keeps the list
		pull(followers.findViewById(R.id.pullToRefreshScrollView), true);
		waitUntil(() -> StubServer.requests("/app/bbsTopic/getTopicUserList.action").size() == 2);
		assertEquals("2", StubServer.requests("/app/bbsTopic/getTopicUserList.action").get(1).p("pageNo"));
		advance(500);
		assertEquals(View.VISIBLE, followers.findViewById(R.id.pullToRefreshScrollView).getVisibility());
		assertEquals(View.GONE, followers.findViewById(R.id.linear_nopeople).getVisibility());
		pullDownTellsTheList(followers.findViewById(R.id.pullToRefreshScrollView), people);
		// a pull-up that the server refuses (the topic is gone) takes its page back
		Store.Topic topic = StubServer.state().topic("6001");
		refusedPullUpKeepsItsPage(followers.findViewById(R.id.pullToRefreshScrollView),
				"/app/bbsTopic/getTopicUserList.action", "pageNo",
				() -> StubServer.state().topics.remove(topic), () -> StubServer.state().topics.add(topic));
	}

	@Test
	public void thankAnUrgentNoticeAndDislikeATopic() {
		loginAs("1001", "2001");
		NeighborTopicsDetailsNewActivity d = details("6003", "3", 0);
		// an urgent notice (type 3) shows where it happened and its thanks
		assertEquals("紧急情况|发布地点:阳光小区3号楼|1|感谢", text(d, R.id.title_name_text,
				R.id.textview_address, R.id.textview_thanks_num, R.id.textview_contact_him));
		d.findViewById(R.id.textview_contact_him).performClick();
		// The test waits until a dialog is showing before reading its reason list.
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
		Dialog thanks = latestDialog();
		ListView reasons = thanks.findViewById(R.id.dialog_thank_list);
		assertEquals("[谢谢提醒|, 帮了大忙|]", rows(reasons).toString());
		// Sending with no reason picked is refused with a toast and no request, so get(0) further
		// down is the real send.
		thanks.findViewById(R.id.dialog_thank_btn).performClick();
		assertEquals("请选择一种感谢语", ShadowToast.getTextOfLatestToast());
		tapRow(reasons, 1);
		thanks.findViewById(R.id.dialog_thank_btn).performClick();
		waitUntil(() -> text(d, R.id.textview_contact_him).equals("已感谢"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// A successful thanks changes the label to 已感谢 and raises the count from 1 to 2.
		assertEquals("2", text(d, R.id.textview_thanks_num));
		StubServer.Req thank = StubServer.requests("/app/bbsUser/reportOrThankTopic_login.action").get(0);
		// Thanks and the dislike below go to the same action and are told apart by type.
		assertEquals("2|202", params(thank, "type", "reasonCode"));

		// 更多 → 不喜欢, with a reason
		d.findViewById(R.id.imageview_more).performClick();
		latestDialog().findViewById(R.id.hate_topic_btn).performClick();
		LJPDislikeActivity dislike = next(d, LJPDislikeActivity.class);
		ListView why = dislike.findViewById(R.id.ljp_dislike_list);
		// The reasons come from the server, so the adapter can still be null when the screen first
		// shows.
		waitUntil(() -> why.getAdapter() != null && why.getAdapter().getCount() == 2);
		dislike.findViewById(R.id.dislike_commit).performClick();
		assertEquals("请选择一个不喜欢原因", ShadowToast.getTextOfLatestToast());
		tapRow(why, 0);
		dislike.findViewById(R.id.dislike_commit).performClick();
		// A successful dislike closes the screen.
		waitUntil(dislike::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		StubServer.Req report = StubServer.requests("/app/bbsUser/reportOrThankTopic_login.action").get(1);
		assertEquals("1|101", params(report, "type", "reasonCode"));
	}

	/** The older details screen: a pull up loads the comments again, shows each once, and keeps the list's adapter and so its place. */
	@Test
	public void olderDetailsScreenPullUpShowsEachCommentOnce() throws Exception {
		loginAs("1001", "2001");
		// The older screen is opened with the topic id alone.
		NeighborTopicsDetailsActivity d = open(NeighborTopicsDetailsActivity.class, "topic_id", "6001").get();
		PullToRefreshListView list = d.findViewById(R.id.listview_topic_detail);
		// The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter for its loading
		// rows, so the check unwraps it to reach the adapter the screen set.
		Supplier<ListAdapter> shown = () -> ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
		waitUntil(() -> shown.get() != null && shown.get().getCount() == 2);
		ListAdapter first = shown.get();
		pull(list, true);
		waitUntil(() -> StubServer.requests("/app/bbsTopic/getCommentListByTopic.action").size() == 2);
		// Waiting for every request and then advancing the clock lets the reload's answer reach
		// the list before it is checked.
		waitForRequests();
		advance(0);
		// The same adapter instance shows the list was updated in place rather than reset, and a
		// count that stays at 2 shows the reload added no duplicates.
		assertSame(first, shown.get());
		assertEquals(2, shown.get().getCount());
	}
}
