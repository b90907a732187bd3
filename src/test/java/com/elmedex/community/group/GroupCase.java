/*
 * Helpers shared by the group-buy tests. They build screens from intents with string extras, read
 * texts and list rows without header views, and check which screen an activity started and the
 * last request the stub server got for a path. After every test the WXAPIFactory paid flag is set
 * back to false, so a value one test set does not reach the next.
 */
package com.elmedex.community.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.elmedex.community.ServerCase;
import com.elmedex.community.activity.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Helpers for the group-buy tests: screens opened as their callers open them, rows, texts, requests. */
public abstract class GroupCase extends ServerCase {

	static final String CREATE = "/app/groupBuyingUser/creatGroupOrder.action";
	static final String PAY = "/app/groupBuyingUser/payGroupOrder_login.action";

	/** The app's loading dialog is a static; one left by an earlier test belongs to its gone screen. */
	@After
	public void unpaid() {
		// Sets the paid flag back to false whatever the test did with it.
		WXAPIFactory.setPaidForTest(false);
	}

	/** Builds a screen from an intent with the given string extras (name, value, ...). */
	static <T extends Activity> T open(Class<T> screen, String... extras) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), screen);
		// extras must hold name and value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < extras.length; i += 2) {
			in.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(screen, in).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static ListAdapter items(AbsListView lv) {
		ListAdapter a = lv.getAdapter();
		// Unwraps header-wrapped adapters so position 0 is always the first data row.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Number of rows of a list or grid (0 before it has an adapter). */
	static int count(AbsListView lv) {
		return lv.getAdapter() == null ? 0 : items(lv).getCount();
	}

	/** The row at an adapter position, built as the list builds it. */
	static View rowAt(AbsListView lv, int position) {
		return items(lv).getView(position, null, lv);
	}

	/** The intent of the screen the activity started, checked to be of that class. */
	static Intent started(Activity from, Class<? extends Activity> screen) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// A missing intent is compared as null, so the failure shows the expected class and what
		// was started.
		assertEquals(screen.getName(), i == null ? null : i.getComponent().getClassName());
		return i;
	}

	static StubServer.Req last(String path) {
		List<StubServer.Req> all = StubServer.requests(path);
		// Returns null and not an exception when the path got no requests.
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	/** Taps 确认支付 on a cashier and waits until it handed over to WeChat. */
	static void pay(Activity cashier) {
		cashier.findViewById(R.id.sa_cashier_pay).performClick();
		// The cashier finishing is taken as the hand-over to WeChat having happened.
		waitUntil(cashier::isFinishing);
	}
}
