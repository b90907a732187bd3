package com.elmedex.community.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.elmedex.community.ServerCase;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.YLXMyOrder;
import com.elmedex.community.fragment.YLX_MyOrderAll;
import com.elmedex.community.fragment.YLX_MyOrder_Daifukuan;
import com.elmedex.community.fragment.YLX_MyOrder_Daishouhuo;
import com.elmedex.community.fragment.YLX_MyOrder_Success;
import com.elmedex.community.view.CustomProgress;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Helpers of the my-orders and after-sale tests. Seed (user 1001): 80006 group order done, 80005 shipped,
 * 80004 cancelled, 80003 done (5 fresh lines), 80002 done (rice x2, oil; paid 148.80), 80001 returned (record 70001).
 */
public abstract class OrderCase extends ServerCase {

	/** The loading dialog and the order tabs are statics; those of an earlier test belong to its gone screens. */
	@Before
	public void forgetStatics() throws ReflectiveOperationException {
		clear(CustomProgress.class, "dialog");
		for (Class<?> c : new Class<?>[] { YLX_MyOrderAll.class, YLX_MyOrder_Daifukuan.class,
				YLX_MyOrder_Daishouhuo.class, YLX_MyOrder_Success.class }) {
			clear(c, "instance");
		}
		loginAs("1001", "2001");
	}

	private static void clear(Class<?> c, String name) throws ReflectiveOperationException {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** User 1001's cart (27.10) made into an order waiting for payment, through the server's createOrder; its id. */
	static String createOrder() throws Exception {
		String answer = http("http://app.community.example/app/order/createOrder.action",
				"user=1001&community=2001&cartIds=9001,9002&roomNum=3-502&mobile=13800138000&userName="
						+ "%E7%8E%8B%E5%B0%8F%E6%98%8E");
		return JsonParser.parseString(answer).getAsJsonObject().get("orderId").getAsString();
	}

	/** Builds a screen from an intent with string extras (name, value, ...), as its callers start it. */
	static <T extends Activity> ActivityController<T> start(Class<T> screen, String... extras) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			in.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(screen, in).setup();
	}

	static <T extends Activity> T open(Class<T> screen, String... extras) {
		return start(screen, extras).get();
	}

	/** My orders at a tab (index 0..3), as the me tab opens it. */
	static ActivityController<YLXMyOrder> myOrders(int index) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), YLXMyOrder.class).putExtra("index", index);
		return Robolectric.buildActivity(YLXMyOrder.class, in).setup();
	}

	static AbsListView list(Fragment tab) {
		return ((PullToRefreshListView) tab.getView().findViewById(R.id.listview)).getRefreshableView();
	}

	static ListAdapter items(AbsListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static int count(AbsListView lv) {
		return items(lv) == null ? 0 : items(lv).getCount();
	}

	/** The row at an adapter position, as the list builds it. */
	static View rowAt(AbsListView lv, int position) {
		return items(lv).getView(position, null, lv);
	}

	/** The order list's row with this order code. */
	static View order(AbsListView lv, String code) {
		for (int i = 0; i < count(lv); i++) {
			View r = rowAt(lv, i);
			if (text(r, R.id.order_number).equals("订单号:" + code)) {
				return r;
			}
		}
		throw new AssertionError("no order " + code);
	}

	/** The order codes of a tab's rows. */
	static List<String> codes(Fragment tab) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < count(list(tab)); i++) {
			out.add(text(rowAt(list(tab), i), R.id.order_number).substring(4));
		}
		return out;
	}

	/** The texts of the shown TextViews (buttons too) under a view, in layout order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The app's alert dialog on screen (view.AlertDialog), waiting for it; checks its texts (title first if any). */
	static Dialog dialog(String... texts) {
		waitUntil(() -> alert() != null);
		Dialog d = alert();
		List<String> shown = texts(d.findViewById(R.id.alert_dialog_msg).getRootView());
		assertEquals(List.of(texts), shown.subList(0, texts.length));
		return d;
	}

	private static Dialog alert() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.alert_dialog_msg) != null) {
				return d;
			}
		}
		return null;
	}

	/** Taps a dialog's button. */
	static void tap(Dialog d, int button) {
		d.findViewById(button).performClick();
	}

	/** Pulls a list down (reload) or up (next page), as the user's drag ends. */
	static void pull(AbsListView lv, boolean up) {
		pull((PullToRefreshBase<?>) lv.getParent().getParent(), up);
	}

	/** The intent of the screen the activity started last, checked to be of that class. */
	static Intent started(Activity from, Class<? extends Activity> screen) {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The last request for a path. */
	static StubServer.Req last(String path) {
		List<StubServer.Req> list = StubServer.requests(path);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	/** Waits until n requests for the path have been answered and handled (about half a second after). */
	static void waitRequests(String path, int n) {
		waitUntil(() -> StubServer.requests(path).size() >= n);
		long end = System.currentTimeMillis() + 500;
		waitUntil(() -> System.currentTimeMillis() > end);
	}
}
