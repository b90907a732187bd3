/*
 * Covers publishing into the neighbourhood feed: a new topic with a range and a camera photo, plus
 * shares of an activity and of a group buy. Each test checks the request params the stub server
 * logged, then how the result appears in the details screen or the feed. Screens started from
 * another screen are reached with next, and results are handed back by hand with receiveResult.
 * Each test therefore follows the order of starts and returns that a user would.
 */
package com.elmedex.community.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.elmedex.community.activity.R;
import com.elmedex.community.newactivity.*;
import com.elmedex.community.newfragment.NeighborFragment2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class TopicPublishTest extends TopicCase {

	@Test
	public void publishATopicWithACameraPhotoToNearbyCommunities() throws Exception {
		loginAs("1001", "2001");
		ActivityController<ReleaseTypeJusttellmeActivity> c = open(ReleaseTypeJusttellmeActivity.class,
				"bc_channel_id", "2", "bc_channel_fullname", "邻里帮");
		ReleaseTypeJusttellmeActivity pub = c.get();
		// The range label fills in once the screen has loaded, so the test waits for its default,
		// 本小区.
		waitUntil(() -> text(pub, R.id.textview_release_address).equals("本小区"));
		pub.findViewById(R.id.title_right_text).performClick();
		// Publishing with neither text nor a photo is refused with a toast.
		assertEquals("请输入内容或选择发布图片", ShadowToast.getTextOfLatestToast());

		// the range: 附近小区, after a look at which communities that is
		pub.findViewById(R.id.textview_release_address).performClick();
		// Kept so range's result can be handed back to pub once a range is chosen.
		Intent rangeIntent = shadowOf(pub).peekNextStartedActivity();
		ReleaseAddressActivity range = next(pub, ReleaseAddressActivity.class);
		assertEquals("本小区|附近小区", text(range, R.id.textview_one, R.id.textview_all));
		range.findViewById(R.id.textview_look).performClick();
		ReleaseAddressDetailActivity near = next(range, ReleaseAddressDetailActivity.class);
		PullToRefreshListView communities = near.findViewById(R.id.list_community);
		// The first page of nearby communities holds three rows.
		waitUntil(() -> rows(communities).size() == 3);
		assertEquals("阳光小区|", rows(communities).get(0));
		// offline, a pull lets go of the list at once and keeps its rows and page
		pullOffline(near, communities);
		assertEquals(3, rows(communities).size());
		// Counting the requests so far lets the wait below spot the one new request that the
		// pull-up sends.
		int asked = StubServer.requests("/app/bbsTopic/getCommunityList.action").size();
		pull(communities, true);
		waitUntil(() -> StubServer.requests("/app/bbsTopic/getCommunityList.action").size() == asked + 1);
		// Because the offline pull kept its page, this pull-up asks for page 2.
		assertEquals("2", last("/app/bbsTopic/getCommunityList.action").p("pageNo"));
		range.findViewById(R.id.linearLayout_all).performClick();
		// Choosing 附近小区 sets range's result, and that result is passed to pub with the code and
		// intent that range recorded.
		shadowOf(pub).receiveResult(rangeIntent, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
		assertEquals("附近小区", text(pub, R.id.textview_release_address));

		// a photo from the camera
		tapRow((GridView) pub.findViewById(R.id.gridView_addPicture), 0);
		latestPopup().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		// EXTRA_OUTPUT names the file the screen expects the photo in, so the test writes a real
		// JPEG there as a camera would.
		Intent camera = shadowOf(pub).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		// Pausing and stopping around the result mirrors the screen being covered by the camera.
		c.pause().stop();
		shadowOf(pub).receiveResult(camera, Activity.RESULT_OK, null);
		c.restart().resume();
		// Two cells: the camera photo and the add cell.
		assertEquals(2, ((GridView) pub.findViewById(R.id.gridView_addPicture)).getAdapter().getCount());

		((EditText) pub.findViewById(R.id.edittext_topic_content)).setText("楼下的月季开了");
		pub.findViewById(R.id.title_right_text).performClick();
		waitUntil(pub::isFinishing);
		StubServer.Req sent = StubServer.requests("/app/bbsTopic/publishTopic_login.action").get(0);
		// bbsChannelId comes from the bc_channel_id extra, topicRangeCode is 2 for 附近小区, and
		// imagePath is the uploaded photo's address.
		assertEquals("2|楼下的月季开了|2|http://app.example/upload/1.jpg",
				params(sent, "bbsChannelId", "topicContent", "topicRangeCode", "imagePath"));
	}

	@Test
	public void shareAnActivityIntoTheFeed() {
		loginAs("1001", "2001");
		FoundActDetailsActivity act = open(FoundActDetailsActivity.class, "activity_id", "7001").get();
		// The title's right image opens the share popup, where share_youlin shares into the feed.
		act.findViewById(R.id.title_right_img).performClick();
		latestPopup().getContentView().findViewById(R.id.share_youlin).performClick();
		ReleaseShareInformationActivity share = next(act, ReleaseShareInformationActivity.class);
		waitUntil(() -> text(share, R.id.textview_name).equals("周六亲子绘本会"));
		assertEquals("免费|本小区", text(share, R.id.textview_price, R.id.textview_release_address));
		share.findViewById(R.id.title_right_text).performClick();
		// An empty share is refused with a toast before any request is sent.
		assertEquals("请输入分享内容", ShadowToast.getTextOfLatestToast());
		((EditText) share.findViewById(R.id.edittext_topic_content)).setText("带孩子一起来");
		share.findViewById(R.id.title_right_text).performClick();
		waitUntil(share::isFinishing);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		StubServer.Req sent = StubServer.requests("/app/bbsUser/shareToBBS_login.action").get(0);
		// An activity share goes out as type 2 with the activity's id.
		assertEquals("2|7001", params(sent, "type", "share_id"));

		// the new share card (topic type 4) opens the shared activity
		String id = StubServer.state().topics.get(StubServer.state().topics.size() - 1).topic_id;
		NeighborTopicsDetailsNewActivity d = open(NeighborTopicsDetailsNewActivity.class,
				"topic_id", id, "topic_type", "4").get();
		waitUntil(() -> text(d, R.id.ljp_topic_detail_share_title).equals("周六亲子绘本会"));
		assertEquals("分享详情|带孩子一起来", text(d, R.id.title_name_text, R.id.textview_content));
		d.findViewById(R.id.ljp_topic_detail_share_linear).performClick();
		// Tapping the share card starts the activity details with the shared activity's id.
		assertEquals("7001", started(d, FoundActDetailsActivity.class).getStringExtra("activity_id"));
	}

	@Test
	public void shareAGroupBuyIntoTheFeed() {
		loginAs("1001", "2001");
		// 团购 分享给朋友 → 有邻: GroupIWantTolActivity passes the group (groupDetailId), its shop and type 5
		ReleaseShareInformationActivity share = open(ReleaseShareInformationActivity.class,
				"Topic_id", "7101", "shop", "501", "type", "5").get();
		waitUntil(() -> text(share, R.id.textview_name).equals("赣南脐橙 5kg"));
		assertEquals("￥14.90|3人团", text(share, R.id.textview_price, R.id.textview_address));
		((EditText) share.findViewById(R.id.edittext_topic_content)).setText("一起拼橙子");
		share.findViewById(R.id.title_right_text).performClick();
		waitUntil(share::isFinishing);

		// the card in 邻里帮 opens the group buy's goods
		MainNeighborActivity nb = neighbourhood();
		// The neighbourhood fragment is the first fragment; its channels are child fragments that
		// appear only after loading, hence the wait.
		NeighborFragment2 nf = (NeighborFragment2) nb.getSupportFragmentManager().getFragments().get(0);
		waitUntil(() -> nf.getChildFragmentManager().getFragments().size() > 0);
		PullToRefreshListView list = channel(nf, 1).getView().findViewById(R.id.my_main_neighbor_list);
		// The feed fills in asynchronously, so the test waits until the new share is the top row.
		waitUntil(() -> rows(list).size() > 0 && rows(list).get(0).contains("一起拼橙子"));
		row(list, 0).findViewById(R.id.nbh_tp_share).performClick();
		Intent item = started(nb, GroupMainDetailActivity.class);
		// The card opens the goods with groupBuyBaseId and shop, and this base id differs from the
		// 7101 group id used for the share.
		assertEquals("7001|501", item.getStringExtra("groupBuyBaseId") + "|" + item.getStringExtra("shop"));
	}
}
