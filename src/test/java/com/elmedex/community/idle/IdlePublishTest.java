/*
 * Publishes an idle item from the channel's type menu, through the form and its two picker
 * screens, to the server. The form checks its fields in a fixed order: name, description, photo,
 * trade type, category. The test fills one field at a time and reads the toast that names the next
 * missing one. Each picker's result is handed back to the form by hand with returnTo, because the
 * screens are built separately. A first publish is refused by removing the channel, and a second
 * one checks the request fields, the result code chain and the stored topic.
 */
package com.elmedex.community.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.newactivity.ReleaseGoodsTypeActivity;
import com.elmedex.community.newactivity.ReleaseTradeTypeActivity;
import com.elmedex.community.newactivity.ReleaseTypeIdleOneActivity;
import com.elmedex.community.newactivity.ReleaseTypeidleActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.StubServer.Req;
import stubserver.Store;

/** Publish an idle item: type, name, description, photo, trade type with prices, goods category. */
public class IdlePublishTest extends IdleCase {

	static final String PUBLISH = "/app/bbsTopic/publishTopic_login.action";

	/** Taps 发布 and returns the toast it gives. */
	private static String publish(Activity a) {
		// Resetting first means a toast left from an earlier tap cannot pass for this one; the
		// method returns null when the tap gives no toast.
		ShadowToast.reset();
		a.findViewById(R.id.title_right_text).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Hands the result a picked screen set back to the screen that started it. */
	private static void returnTo(ActivityController<?> to, Activity from, Intent started) {
		ShadowActivity f = shadowOf(from);
		// The picker must have finished itself before its result is handed back, as the platform
		// would do.
		assertTrue(from.isFinishing());
		shadowOf(to.get()).receiveResult(started, f.getResultCode(), f.getResultIntent());
	}

	@Test
	public void publishesAnIdleItemWithPhotoTradeAndCategory() throws Exception {
		loginAs("1001", "2001");
		// 发布菜单的闲置频道 (MainNeighborActivity 传 bc_channel_id, bc_channel_fullname)
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ReleaseTypeidleActivity.class);
		in.putExtra("bc_channel_id", "3");
		in.putExtra("bc_channel_fullname", "闲置交易");
		ActivityController<ReleaseTypeidleActivity> menu = open(ReleaseTypeidleActivity.class, in);
		waitFor("/app/bbsTopic/applyPbTopic.action", 1);
		ListView types = (ListView) menu.get().findViewById(R.id.listview_idle);
		assertEquals(2, data(types).getCount());
		assertEquals("闲置转让", text(row(types, 0), R.id.textview_name));
		row(types, 0).performClick();
		// The intent is peeked and kept so the form's result can be fed back to the menu with the
		// same request later.
		Intent formIntent = shadowOf(menu.get()).peekNextStartedActivityForResult().intent;
		ActivityController<ReleaseTypeIdleOneActivity> form = follow(menu.get(), ReleaseTypeIdleOneActivity.class);
		ReleaseTypeIdleOneActivity a = form.get();

		assertEquals("请输入物品名称", publish(a));
		((EditText) a.findViewById(R.id.edittext_idle_name)).setText("高中数学教辅");
		assertEquals("请输入物品描述", publish(a));
		((EditText) a.findViewById(R.id.edittext_content)).setText("九成新，送笔记");
		assertEquals("请选择物品图片", publish(a));

		// 加图片: 拍照
		GridView grid = (GridView) a.findViewById(R.id.gridView_addPicture);
		grid.performItemClick(null, 0, 0);
		popup().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		takePhoto(a);
		back(form);
		assertEquals(2, data(grid).getCount());
		assertEquals("请选择交易方式", publish(a));

		// 交易方式: 转卖要填价格
		a.findViewById(R.id.textview_release_trading_type).performClick();
		Intent tradeIntent = shadowOf(a).peekNextStartedActivityForResult().intent;
		ReleaseTradeTypeActivity trade = follow(a, ReleaseTradeTypeActivity.class).get();
		trade.findViewById(R.id.imageview_idle_resell).performClick();
		((EditText) trade.findViewById(R.id.edittext_new_money)).setText("");
		assertEquals("请输入出售价格", publish(trade));
		((EditText) trade.findViewById(R.id.edittext_new_money)).setText("20");
		((EditText) trade.findViewById(R.id.edittext_ole_money)).setText("60");
		publish(trade);
		// Handing the trade screen's result back makes the form show 转卖 as the chosen type.
		returnTo(form, trade, tradeIntent);
		assertEquals("转卖", ((TextView) a.findViewById(R.id.release_idle_textview_type)).getText().toString());
		assertEquals("请选择物品分类", publish(a));

		// 物品分类
		a.findViewById(R.id.textview_release_goods_type).performClick();
		Intent typeIntent = shadowOf(a).peekNextStartedActivityForResult().intent;
		ReleaseGoodsTypeActivity type = follow(a, ReleaseGoodsTypeActivity.class).get();
		// The category screen refuses to return until one type is picked.
		assertEquals("请选一个物品类型", publish(type));
		GridView cats = (GridView) type.findViewById(R.id.gridview_goods_type);
		row(cats, 0).performClick();
		publish(type);
		returnTo(form, type, typeIntent);
		assertEquals("书", ((TextView) a.findViewById(R.id.textView_goodsType)).getText().toString());

		// refused (the channel has gone): the loading dialog closes and the form stays
		Store.Channel channel = StubServer.state().channel("3");
		// Without channel 3 the server refuses the publish, so the form must stay open and close
		// its loading dialog.
		StubServer.state().channels.remove(channel);
		publish(a);
		waitFor(PUBLISH, 1);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
		// The channel is put back so the second publish goes through.
		StubServer.state().channels.add(channel);

		publish(a);
		waitFor(PUBLISH, 2);
		Req up = last("/app/bbsTopic/uploadImage_login.action");
		assertTrue(up.p("iconImg").startsWith("http://app.example/upload/"));
		Req p = last(PUBLISH);
		assertEquals("3", p.p("bbsChannelId"));
		assertEquals("3", p.p("topicCateCode"));
		// topic2CateId 7201 comes from the first cell of the category grid.
		assertEquals("7201", p.p("topic2CateId"));
		// tradeCode "1" is what the resell choice sends, with the two prices typed on the trade
		// screen.
		assertEquals("1", p.p("tradeCode"));
		assertEquals("20", p.p("real_price"));
		assertEquals("60", p.p("market_price"));
		assertEquals(up.p("iconImg"), p.p("imagePath"));
		// The form finishes with code 112, and the menu finishes too when it receives 112.
		assertEquals(112, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		shadowOf(menu.get()).receiveResult(formIntent, 112, null);
		assertTrue(menu.get().isFinishing());

		// The new topic is appended last to the server's topic list.
		Store.Topic t = StubServer.state().topics.get(StubServer.state().topics.size() - 1);
		assertEquals("2", t.topic_type);
		assertEquals("高中数学教辅", t.goods_name);
		assertEquals("转卖", t.trade_desc);
	}
}
