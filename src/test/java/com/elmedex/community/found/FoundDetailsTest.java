/*
 * Checks an activity's detail page and its comment screen. The first test opens the page by id,
 * reads the page the WebView loaded through the stub server, shares it through the popup, then
 * follows the page's comment link as the WebView client would. The second test shows that sending
 * a comment first asks for a login, refuses blank text, and turns a tap on a comment into a reply
 * to it. Each reply or comment must show up as a new row in the list.
 */
package com.elmedex.community.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.newactivity.FoundActDetailsActivity;
import com.elmedex.community.newactivity.FoundCommentListActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** An activity's page, sharing it, and its comments. */
public class FoundDetailsTest extends FoundCase {

	static final String COMMENTS = "/app/bbsTopic/getCommentListByTopic.action";
	static final String REPLY = "/app/bbsCommentReply/publishComment_login.action";

	/**
	 * Builds the details screen with the activity_id extra, the same extra FoundActDetailsActivity
	 * gets from the sign-up list.
	 */
	static FoundActDetailsActivity open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoundActDetailsActivity.class)
				.putExtra("activity_id", id);
		return Robolectric.buildActivity(FoundActDetailsActivity.class, intent).setup().get();
	}

	/** The comment-list link of the page the WebView loads, as the server serves it. */
	static String commentsLink(WebView web) throws Exception {
		// Robolectric does not render web content, so the page is fetched again from the URL the
		// WebView was asked to load.
		String page = http(shadowOf(web).getLastLoadedUrl(), null);
		assertTrue(page, page.contains("周六亲子绘本会"));
		// Takes the first href containing SQKX; if the page has none, find() fails the next
		// assertion and prints the whole page.
		Matcher m = Pattern.compile("href=\"([^\"]*SQKX[^\"]*)\"").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	@Test
	public void pageSharesAndOpensItsComments() throws Exception {
		FoundActDetailsActivity act = open("7001");
		WebView web = act.findViewById(R.id.common_webview);
		String link = commentsLink(web);
		assertEquals("7001", lastParam("/app/bbsActivity/queryActivityInfo.action", 1, "activityId"));
		assertEquals("7001", lastParam("/app/bbsActivity/getActivityShareItem.action", 1, "activityId"));
		waitForRequests(); // the share text has to be in before 分享
		advance(500);

		act.findViewById(R.id.title_right_img).performClick();
		PopupWindow share = popup();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.share_weixin).performClick();
		waitToast("分享成功");
		assertFalse(share.isShowing());

		// Hands the link to the app's WebViewClient, which is what a tap on it would do, so the
		// app's own URL handling opens the comment screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		FoundCommentListActivity comments = next(act, FoundCommentListActivity.class);
		ListView list = comments.findViewById(R.id.nbh_found_comment_list);
		waitUntil(() -> count(list) == 1);
		// The comment screen must ask for comments of the same id the details page was opened
		// with.
		assertEquals("7001", lastParam(COMMENTS, 1, "topic_id"));
		assertEquals("张先生", text(row(list, 0), R.id.item_comment_textview_name));
		assertEquals("孩子很喜欢，下次还来！", text(row(list, 0), R.id.item_comment_textview_content1));
	}

	@Test
	public void commentAndReplyNeedALoginAndText() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoundCommentListActivity.class)
				.putExtra("topic_id", "7001");
		FoundCommentListActivity act = Robolectric.buildActivity(FoundCommentListActivity.class, intent).setup().get();
		ListView list = act.findViewById(R.id.nbh_found_comment_list);
		EditText edit = act.findViewById(R.id.nbh_found_comment_edit);
		waitUntil(() -> count(list) == 1);
		edit.setText("我也想去");
		act.findViewById(R.id.nbh_found_comment_send).performClick();
		// Sending while logged out must open the login screen and not post the comment.
		assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		loginAs("1001", "2001");
		edit.setText(" ");
		act.findViewById(R.id.nbh_found_comment_send).performClick();
		// A single space is refused like empty text, and nothing is posted.
		assertEquals("请输入评论内容", toast());
		assertTrue(StubServer.requests(REPLY).isEmpty());

		// a tap on a comment answers it
		row(list, 0).performClick();
		assertEquals("回复张先生 :", edit.getHint().toString());
		edit.setText("好的，一起");
		act.findViewById(R.id.nbh_found_comment_send).performClick();
		// 7201 and 1003 are the tapped comment's id and author as the stub server serves them. The
		// reply must name both.
		assertEquals("7201", lastParam(REPLY, 1, "comment_id"));
		assertEquals("1003", lastParam(REPLY, 1, "reply_user_id"));
		waitUntil(() -> count(list) == 2);
		assertEquals("回复 张先生: 好的，一起", text(row(list, 1), R.id.item_comment_textview_content2));
		assertEquals("孩子很喜欢，下次还来！", text(row(list, 1), R.id.item_comment_textview_oldcontent));

		// then a plain comment again
		edit.setText("我也想去");
		act.findViewById(R.id.nbh_found_comment_send).performClick();
		// After a reply is sent, the reply target is cleared, so the next send is a plain comment
		// with an empty comment_id. n = 2 waits for that second request.
		assertEquals("", lastParam(REPLY, 2, "comment_id"));
		waitUntil(() -> count(list) == 3);
		assertEquals("我也想去", text(row(list, 2), R.id.item_comment_textview_content1));
		assertEquals("小王", text(row(list, 2), R.id.item_comment_textview_name));
	}
}
