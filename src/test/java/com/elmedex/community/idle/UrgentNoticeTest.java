/*
 * Publishes an urgent notice from the type menu and checks what reaches the stub server. The flow
 * picks an urgency level, then picks a place from the geocoder's answer for the device position
 * set through system properties, then widens the range. Each sub-screen returns through returnTo.
 * The publish request's parameters are checked, then the stored topic, and finally the notice's
 * result code, which closes the menu.
 */
package com.elmedex.community.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.newactivity.OrientationAddressActivity;
import com.elmedex.community.newactivity.ReleaseAddressActivity;
import com.elmedex.community.newactivity.ReleaseTypeUrgentActivity;
import com.elmedex.community.newactivity.ReleaseTypeUrgentnoticeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.StubServer.Req;
import stubserver.Store;

/** Publish an urgent notice with its urgency, the place found near the device's location, and a range. */
public class UrgentNoticeTest extends IdleCase {

	/**
	 * The location properties are global to the JVM, so they are cleared to keep them from
	 * reaching other tests.
	 */
	@After
	public void clearLocation() {
		System.clearProperty("stub.location.lat");
		System.clearProperty("stub.location.lng");
	}

	/** The picked screen's result, handed back to the screen that started it. */
	private static void returnTo(Activity to, Activity from, Intent started) {
		// Checking that the screen is finishing first catches a screen that never closed.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void publishesAnUrgentNoticeWithPlaceAndRange() {
		loginAs("1002", "2001");
		// 设备在梧桐苑附近
		System.setProperty("stub.location.lat", "31.2398");
		System.setProperty("stub.location.lng", "121.4652");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ReleaseTypeUrgentActivity.class);
		in.putExtra("bc_channel_id", "4");
		in.putExtra("bc_channel_fullname", "紧急求助");
		ReleaseTypeUrgentActivity menu = open(ReleaseTypeUrgentActivity.class, in).get();
		// The menu fills its type list from this request; the first row is the urgent notice.
		waitFor("/app/bbsTopic/applyPbTopic.action", 1);
		ListView types = (ListView) menu.findViewById(R.id.listview_types);
		assertEquals("紧急通知", text(row(types, 0), R.id.textview_name));
		row(types, 0).performClick();
		Intent noticeIntent = shadowOf(menu).peekNextStartedActivityForResult().intent;
		ReleaseTypeUrgentnoticeActivity a = follow(menu, ReleaseTypeUrgentnoticeActivity.class).get();
		advance(100);

		GridView levels = (GridView) a.findViewById(R.id.nbh_urgent_grid);
		assertEquals("非常紧急", text(row(levels, 2), R.id.textview_urgent));
		row(levels, 2).performClick();
		// A publish with no content only raises a toast; nothing is sent yet.
		a.findViewById(R.id.title_right_text).performClick();
		assertEquals("请输入通知内容", ShadowToast.getTextOfLatestToast());

		// 发生地点: 定位附近的地点
		a.findViewById(R.id.nbh_urgent_address_row).performClick();
		Intent placeIntent = shadowOf(a).peekNextStartedActivityForResult().intent;
		OrientationAddressActivity place = follow(a, OrientationAddressActivity.class).get();
		waitFor("/geocoder/v2/", 1);
		// The geocoder gets latitude then longitude, joined by a comma, taken from the properties.
		assertEquals("31.2398,121.4652", last("/geocoder/v2/").p("location"));
		ListView places = (ListView) place.findViewById(R.id.ljp_orientation_address_list);
		assertEquals("梧桐苑", text(row(places, 0), R.id.nbh_pop_text));
		places.performItemClick(null, 0, 0);
		// The chosen place comes back as the notice's address.
		returnTo(a, place, placeIntent);
		assertEquals("梧桐苑", ((TextView) a.findViewById(R.id.nbh_urgent_address)).getText().toString());

		// 发布范围
		assertEquals("本小区", ((TextView) a.findViewById(R.id.nbh_urgent_range)).getText().toString());
		a.findViewById(R.id.nbh_urgent_range_row).performClick();
		Intent rangeIntent = shadowOf(a).peekNextStartedActivityForResult().intent;
		ReleaseAddressActivity range = follow(a, ReleaseAddressActivity.class).get();
		// linearLayout_all switches the range from 本小区 to 附近小区.
		range.findViewById(R.id.linearLayout_all).performClick();
		returnTo(a, range, rangeIntent);
		assertEquals("附近小区", ((TextView) a.findViewById(R.id.nbh_urgent_range)).getText().toString());

		((EditText) a.findViewById(R.id.nbh_urgent_content)).setText("梧桐苑门口水管爆了，绕行");
		a.findViewById(R.id.title_right_text).performClick();
		waitFor("/app/bbsTopic/publishTopic_login.action", 1);
		Req p = last("/app/bbsTopic/publishTopic_login.action");
		assertEquals("5", p.p("topicCateCode"));
		assertEquals("7403", p.p("topic2CateId"));
		assertEquals("梧桐苑", p.p("address"));
		// The 附近小区 range is sent as topicRangeCode 2.
		assertEquals("2", p.p("topicRangeCode"));
		assertEquals("31.2398", p.p("latitude"));
		// The notice screen finishes with 112, and the menu closes when it receives that code.
		assertEquals(112, shadowOf(a).getResultCode());
		shadowOf(menu).receiveResult(noticeIntent, 112, null);
		assertTrue(menu.isFinishing());

		// The newest stored topic is the one just published.
		Store.Topic t = StubServer.state().topics.get(StubServer.state().topics.size() - 1);
		assertEquals("3", t.topic_type);
		assertEquals("梧桐苑", t.occur_address);
	}
}
