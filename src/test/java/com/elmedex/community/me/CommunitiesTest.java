/*
 * Manages the user's followed communities from the me tab: the list, deleting in edit mode, adding
 * one found nearby or by name, and the per-community detail form. The first test ends by saving a
 * new community, which makes it the current one both locally and in the server's Store. The second
 * test fills the Store up to five memberships to check the limit. It then checks the phone and
 * empty-field rules on the detail form, which stop the edit request from being sent.
 */
package com.elmedex.community.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWAddCommunity;
import com.elmedex.community.activity.SYWMeAttitionCommunity;
import com.elmedex.community.activity.SYWMyCareCommunityDetail;
import com.elmedex.community.app.mApplication;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.Store;

public class CommunitiesTest extends MeCase {

	/**
	 * Logs in as 1001, opens the list and waits for exactly the given row count.
	 */
	private SYWMeAttitionCommunity myCommunities(int rows) {
		loginAs("1001", "2001");
		SYWMeAttitionCommunity list = Robolectric.buildActivity(SYWMeAttitionCommunity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.me_community_listview);
		waitUntil(() -> count(lv) == rows);
		return list;
	}

	@Test
	public void deleteOneAddOneSaveAndMakeCurrent() throws Exception {
		SYWMeAttitionCommunity list = myCommunities(2);
		ListView lv = (ListView) list.findViewById(R.id.me_community_listview);
		assertEquals("阳光小区", text(row(lv, 0), R.id.my_community_name));
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.my_community_whether_current).getVisibility());

		// The top button switches the list into delete mode, and the current community's row keeps
		// its delete button hidden.
		list.findViewById(R.id.text_button).performClick();
		assertEquals("取消", text(list.findViewById(R.id.text_button).getRootView(), R.id.text_button));
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.my_commmunity_delect).getVisibility());
		row(lv, 1).findViewById(R.id.my_commmunity_delect).performClick();
		waitUntil(() -> count(lv) == 1);
		assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
		// Deleting row 1 sends that community's id, 2002, and leaves one membership on the server.
		assertEquals("2002", StubServer.requests("/app/user/removeUserCommunity.action").get(0).p("community"));
		assertEquals(1, StubServer.state().user("1001").communities.size());
		// A second tap leaves delete mode.
		list.findViewById(R.id.text_button).performClick();

		// 添加: nearby from the location stand-in, then by name
		list.findViewById(R.id.jixuetianjiashequ).performClick();
		SYWAddCommunity add = next(list, SYWAddCommunity.class);
		ListView near = ((com.handmark.pulltorefresh.library.PullToRefreshListView) add
				.findViewById(R.id.my_commmunity_listview)).getRefreshableView();
		waitUntil(() -> count(near) == 3);
		StubServer.Req req = StubServer.requests("/app/community/findNearCommunitys.action").get(0);
		// The nearby search is sent with these fixed coordinates.
		assertEquals("31.2304", req.p("latitude"));
		assertEquals("121.4737", req.p("longitude"));
		assertEquals("阳光小区", text(row(near, 0), R.id.my_community_name));
		// a pull-up that the server fails takes its page back
		List<Store.Community> all = StubServer.state().communities;
		// With the Store's community list set to null the server fails the pull-up; the list is
		// then restored.
		refusedPullUpKeepsItsPage((com.handmark.pulltorefresh.library.PullToRefreshListView) add
				.findViewById(R.id.my_commmunity_listview), "/app/community/findNearCommunitys.action", "page",
				() -> StubServer.state().communities = null, () -> StubServer.state().communities = all);
		((EditText) add.findViewById(R.id.my_community_district_search)).setText("梧桐");
		add.findViewById(R.id.my_community_district_screen).performClick();
		waitUntil(() -> count(near) == 1);
		assertEquals("梧桐苑", text(row(near, 0), R.id.my_community_name));
		tapItem(near, 0);

		SYWMyCareCommunityDetail detail = next(add, SYWMyCareCommunityDetail.class);
		assertEquals("梧桐苑", text(detail.findViewById(R.id.my_care_community_name).getRootView(), R.id.my_care_community_name));
		((EditText) detail.findViewById(R.id.my_care_community_cellcard)).setText("5-301");
		((EditText) detail.findViewById(R.id.my_care_community_myname)).setText("王小明");
		((EditText) detail.findViewById(R.id.my_care_community_phonenumber)).setText("13800138000");
		detail.findViewById(R.id.sure_add_getposition).performClick();
		Dialog d = dialog("添加成功");
		d.findViewById(R.id.alert_dialog_neg).performClick();
		Intent main = started(MainActivity.class);
		// Masking the flags checks that FLAG_ACTIVITY_CLEAR_TOP is set, whatever other flags come
		// with it.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertEquals("2003", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		Store.User u = StubServer.state().user("1001");
		assertEquals("2003", u.community);
		// The new membership is appended after the one left from the delete, so it is at index 1.
		assertEquals("5-301", u.communities.get(1).roomNumber);
	}

	@Test
	public void fiveAtMostAndDetailChecks() {
		Store st = StubServer.state();
		Store.Community c = new Store.Community();
		c.bcmId = "2005";
		c.bcmName = "桃源居";
		c.bcmAddress = "徐汇区桃源路5号";
		c.bcmCover = "";
		st.communities.add(c);
		// With the two memberships the user already has, these three make five rows.
		for (String id : new String[] {"2003", "2004", "2005"}) {
			Store.Membership ms = new Store.Membership();
			ms.bcmId = id;
			ms.roomNumber = ms.mcMoblie = ms.mcUsername = "";
			ms.certificationStatus = "0";
			st.user("1001").communities.add(ms);
		}
		SYWMeAttitionCommunity list = myCommunities(5);
		list.findViewById(R.id.jixuetianjiashequ).performClick();
		// At five communities the add button only toasts and starts no screen.
		assertEquals("最多只能添加5个社区", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// 点击条目: the details as given before; phone and names are checked before saving
		ListView lv = (ListView) list.findViewById(R.id.me_community_listview);
		row(lv, 1).performClick();
		SYWMyCareCommunityDetail detail = next(list, SYWMyCareCommunityDetail.class);
		EditText phone = (EditText) detail.findViewById(R.id.my_care_community_phonenumber);
		EditText name = (EditText) detail.findViewById(R.id.my_care_community_myname);
		assertEquals("13800138000", phone.getText().toString());
		assertEquals("王小明", name.getText().toString());
		// Seven digits fail the phone check before any request is sent.
		phone.setText("1380013");
		detail.findViewById(R.id.sure_add_getposition).performClick();
		assertEquals("手机号格式错误!", ShadowToast.getTextOfLatestToast());
		phone.setText("13800138000");
		name.setText("");
		detail.findViewById(R.id.sure_add_getposition).performClick();
		dialog("信息不能为空");
		// Neither refused save reached the server.
		assertEquals(0, StubServer.requests("/app/user/editUserCommunity.action").size());
	}
}
