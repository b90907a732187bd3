/*
 * Drives the idle item details screen for topic 6002 against the stub server. The tests read the
 * fields and images, reply with a camera photo, answer a comment, contact the seller and share.
 * Each reply goes through the upload request and then the REPLY request, and the tests check both
 * the screen and the server's Store afterwards. The last test opens an unknown topic on two detail
 * screens and checks that taps made before the details arrive start nothing.
 */
package com.elmedex.community.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.newactivity.ImageListActivity;
import com.elmedex.community.newactivity.MyidleDetailsActivity;
import com.elmedex.community.newactivity.NeighborMessageListActivity;
import com.elmedex.community.newactivity.NeighboridleDetailsNewActivity;
import com.elmedex.community.newactivity.ReleaseShareInformationActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.StubServer.Req;
import stubserver.Store;

/** An idle item's details (NeighboridleDetailsNewActivity): reading, replying with a photo, contact, share. */
public class IdleDetailsTest extends IdleCase {

	static final String COMMENTS = "/app/bbsTopic/getCommentListByTopic.action";
	/**
	 * The reply request; both a fresh comment and an answer to a comment use it.
	 */
	static final String REPLY = "/app/bbsCommentReply/publishComment_login.action";

	/** Opened from a row of the idle list, as NearidlesAdapter does. */
	private static ActivityController<NeighboridleDetailsNewActivity> open6002() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NeighboridleDetailsNewActivity.class);
		// The extras a row of the idle list puts in, so the screen loads the same way it does in
		// the app.
		i.putExtra("topic_id", "6002");
		i.putExtra("show_type", "2");
		ActivityController<NeighboridleDetailsNewActivity> c = open(NeighboridleDetailsNewActivity.class, i);
		// Waiting for the comment list request and settling makes sure the details and comments
		// are drawn before the test reads them.
		waitFor(COMMENTS, 1);
		return c;
	}

	/**
	 * Reads a TextView straight from the activity, where the inherited text helper needs a row
	 * view.
	 */
	private static String text(NeighboridleDetailsNewActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void readsAndRepliesWithAPhoto() throws Exception {
		loginAs("1001", "2001");
		ActivityController<NeighboridleDetailsNewActivity> c = open6002();
		NeighboridleDetailsNewActivity a = c.get();
		assertEquals("儿童自行车", text(a, R.id.textview_product_name));
		assertEquals("￥120元", text(a, R.id.textview_product_newPrice));
		assertEquals("￥399元", text(a, R.id.textview_product_oldPrice));
		assertEquals("浏览:24次", text(a, R.id.textview_product_browse_nums));
		assertEquals("张先生", text(a, R.id.textview_user_name));
		ListView images = (ListView) a.findViewById(R.id.myListView_image);
		assertEquals(2, data(images).getCount());
		// row() builds a fresh view through the adapter, so the click runs that row's own listener
		// for image index 1.
		row(images, 1).findViewById(R.id.nbh_detail_image).performClick();
		Intent big = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageListActivity.class.getName(), big.getComponent().getClassName());
		// The big-image screen opens at the tapped index, 1 here, with every image URL of the
		// topic in urlList.
		assertEquals(1, big.getIntExtra("id", 0));
		assertTrue(big.getStringExtra("urlList").contains("/img/idle6002b.png"));
		ListView comments = (ListView) a.findViewById(R.id.myListView_comment);
		assertEquals(0, data(comments).getCount());

		// 回复带一张拍的照片
		a.findViewById(R.id.imageview_add_replay_pic).performClick();
		GridView grid = (GridView) a.findViewById(R.id.gridView_addPicture);
		// Position 0 of the picture grid opens the photo source popup.
		grid.performItemClick(null, 0, 0);
		popup().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		// takePhoto writes a red JPEG to the capture intent's output path and answers RESULT_OK;
		// back() then runs the resume steps so the screen picks the photo up.
		takePhoto(a);
		back(c);
		assertEquals(2, data(grid).getCount());
		((EditText) a.findViewById(R.id.edittext_reply_content)).setText("还在吗？");
		a.findViewById(R.id.button_send).performClick();
		waitFor(REPLY, 1);
		Req up = last("/app/bbsTopic/uploadImage_login.action");
		// The reply sends as imagePath the same iconImg value that the last upload request
		// carried.
		assertEquals(up.p("iconImg"), last(REPLY).p("imagePath"));
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, data(comments).getCount());
		View row = row(comments, 0);
		assertEquals("还在吗？", text(row, R.id.item_comment_textview_content1));
		assertEquals(1, data((GridView) row.findViewById(R.id.myGridView_topic_grid_list)).getCount());

		// 回复这条评论
		row.performClick();
		// Tapping a comment row switches the box to answering that comment, and its hint names the
		// commenter.
		assertEquals("回复小王 :", ((EditText) a.findViewById(R.id.edittext_reply_content)).getHint().toString());
		((EditText) a.findViewById(R.id.edittext_reply_content)).setText("在的");
		a.findViewById(R.id.button_send).performClick();
		waitFor(REPLY, 2);
		// The answer targets the first comment, written by the logged-in user 1001.
		assertEquals("1001", last(REPLY).p("reply_user_id"));
		assertEquals(2, data(comments).getCount());
		// An answer row quotes the comment it answers in its oldcontent field.
		assertEquals("还在吗？", text(row(comments, 1), R.id.item_comment_textview_oldcontent));
		Store.Topic t = StubServer.state().topic("6002");
		// The server kept both comments, and only the first one has an image.
		assertEquals(2, t.comments.size());
		assertEquals(1, t.comments.get(0).imageList.size());
	}

	@Test
	public void contactsTheSellerAndShares() {
		loginAs("1001", "2001");
		NeighboridleDetailsNewActivity a = open6002().get();
		a.findViewById(R.id.textview_contact_him).performClick();
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(NeighborMessageListActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen is started with the seller's user id, 1003, as passive_user.
		assertEquals("1003", chat.getStringExtra("passive_user"));

		a.findViewById(R.id.title_right_img).performClick();
		assertTrue(popup().isShowing());
		popup().getContentView().findViewById(R.id.share_weixin).performClick();
		advance(100);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// Clearing toasts means the next assertion can only pass on a toast from the QQ share, not
		// the earlier WeChat one.
		ShadowToast.reset();
		a.findViewById(R.id.title_right_img).performClick();
		popup().getContentView().findViewById(R.id.share_qq).performClick();
		advance(100);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.title_right_img).performClick();
		popup().getContentView().findViewById(R.id.share_youlin).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ReleaseShareInformationActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("6002", share.getStringExtra("Topic_id"));
		// Sharing inside the app hands the topic id and type "4" to the share-publishing screen.
		assertEquals("4", share.getStringExtra("type"));
	}

	/** Here and on my own item's details (MyidleDetailsActivity). */
	@Test
	public void tapsBeforeTheDetailsArriveDoNothing() {
		loginAs("1001", "2001");
		// Requests accumulate on the stub server, so the n-th screen waits for the n-th detail
		// request rather than the first.
		int n = 0;
		for (Class<? extends Activity> c : List.of(NeighboridleDetailsNewActivity.class, MyidleDetailsActivity.class)) {
			// a topic the server does not know: the details never arrive
			Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
			i.putExtra("topic_id", "6999");
			i.putExtra("show_type", "2");
			Activity a = open(c, i).get();
			waitFor("/app/bbsTopic/getDetailTopic.action", ++n);
			a.findViewById(R.id.imageview_more).performClick();
			a.findViewById(R.id.release_round_head).performClick();
			a.findViewById(R.id.textview_contact_him).performClick();
			// None of the three taps started a screen, because the details never loaded.
			assertNull(shadowOf(a).getNextStartedActivity());
		}
	}
}
