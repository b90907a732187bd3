/*
 * Manages the user's own idle item 6004 from the 我的闲置 list through its details screen. The test
 * marks the item handled and confirms it no longer shows in the 更多闲置 list. It then deletes the
 * item and checks that the list, reloaded on return, is empty. Each action goes through a
 * confirmation dialog whose message is checked before its positive button is pressed. The server's
 * Store is read to confirm every change landed.
 */
package com.elmedex.community.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.newactivity.LJP_MyIdle;
import com.elmedex.community.newactivity.MyidleDetailsActivity;
import com.elmedex.community.newactivity.NearIdleActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Manage my own idle item from 我的闲置 (MyidleDetailsActivity): mark it handled, delete it. */
public class MyIdleTest extends IdleCase {

	/**
	 * Checks that the latest alert shows the expected message, then presses its positive button.
	 */
	private static void confirm(String message) {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(message, org.robolectric.Shadows.shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void marksHandledThenDeletes() {
		loginAs("1001", "2001");
		// 我的闲置 (LJP_MyIdle, 发布 tab): the row opens its details
		ActivityController<LJP_MyIdle> mine = open(LJP_MyIdle.class, new Intent(RuntimeEnvironment.getApplication(), LJP_MyIdle.class));
		ListView published = ((PullToRefreshListView) mine.get().findViewById(R.id.my_idle_publish_list)).getRefreshableView();
		// Waits until the list holds exactly one row, item 6004 of user 1001.
		waitUntil(() -> data(published).getCount() == 1);
		// offline, a pull lets go of the list at once and keeps its rows
		pullOffline(mine.get(), (PullToRefreshListView) mine.get().findViewById(R.id.my_idle_publish_list));
		assertEquals(1, data(published).getCount());
		// Position 1 is used because the list's adapter has a header at 0 ahead of its single row.
		published.performItemClick(null, 1, 0);
		MyidleDetailsActivity a = follow(mine.get(), MyidleDetailsActivity.class).get();
		waitFor("/app/bbsTopic/getCommentListByTopic.action", 1);
		assertEquals("电饭煲", ((TextView) a.findViewById(R.id.textview_product_name)).getText().toString());

		a.findViewById(R.id.linear_setting).performClick();
		confirm("已经卖掉,送出或求到的闲置，可以设置为已处理，避免无效访问。请确认是否设置？");
		waitFor("/app/bbsUser/modifyLayStatus_login.action", 1);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// lay_status "2" is the handled state stored by modifyLayStatus.
		assertEquals("2", StubServer.state().topic("6004").lay_status);

		// 更多闲置: 已处理的不再出现
		a.findViewById(R.id.linearLayout_more_idle).performClick();
		NearIdleActivity list = follow(a, NearIdleActivity.class).get();
		waitFor("/app/bbsTopic/getUnusedGoods.action", 1);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview_focus_people)).getRefreshableView();
		// Only one row is left because the handled 6004 is left out and 6002 remains.
		assertEquals(1, data(rows).getCount());
		assertEquals("儿童自行车", text(row(rows, 0), R.id.TextView_goods_name));

		a.findViewById(R.id.linear_setting_more).performClick();
		confirm("您确定要删除此闲置吗？");
		waitFor("/app/bbsUser/delTopic_login.action", 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// A deleted item closes its details screen.
		assertTrue(a.isFinishing());
		assertNull(StubServer.state().topic("6004"));

		// back in 我的闲置 the list is loaded again, without it
		back(mine);
		waitUntil(() -> data(published).getCount() == 0);

		// offline, a pull on the 回复 and 关注 tabs lets go of the list at once
		mine.get().findViewById(R.id.idle_tv_03).performClick();
		// Switching to the third tab is given time so its lists are built before they are pulled.
		advance(500);
		pullOffline(mine.get(), mine.get().findViewById(R.id.my_idle_reply_list));
		pullOffline(mine.get(), mine.get().findViewById(R.id.my_idle_attention_list));
	}
}
