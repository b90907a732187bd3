package com.elmedex.community.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elmedex.community.ServerCase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Helpers for the home and goods tests: screen texts, dialogs, pulls, started screens. */
public abstract class ShopCase extends ServerCase {

	/** The app's loading dialog is a static; one left by an earlier test belongs to its gone screen. */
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

	/** Builds a screen from an intent with the given string extras (name, value, ...), as its callers start it. */
	static <T extends Activity> T open(Class<T> screen, String... extras) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			in.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(screen, in).setup().get();
	}

	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static ListAdapter items(AbsListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The row at an adapter position, built as the list builds it (also for rows off screen). */
	static View rowAt(AbsListView lv, int position) {
		return items(lv).getView(position, null, lv);
	}

	/** The titles of all the rows of a list, on screen or not. */
	static List<String> all(AbsListView lv, int titleId) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < items(lv).getCount(); i++) {
			out.add(((TextView) rowAt(lv, i).findViewById(titleId)).getText().toString());
		}
		return out;
	}

	/** The titles (the TextView with titleId) of the rows a list or grid shows. */
	static List<String> titles(View list, int titleId) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
			TextView t = (TextView) ((ViewGroup) list).getChildAt(i).findViewById(titleId);
			if (t != null) {
				out.add(t.getText().toString());
			}
		}
		return out;
	}

	/** The shown row of a list or grid with that title. */
	static View row(View list, int titleId, String title) {
		for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
			View r = ((ViewGroup) list).getChildAt(i);
			TextView t = (TextView) r.findViewById(titleId);
			if (t != null && t.getText().toString().equals(title)) {
				return r;
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** The texts of the dialogs on screen. */
	static List<String> dialogTexts() {
		List<String> out = new ArrayList<String>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				out.addAll(texts(d.getWindow().getDecorView()));
			}
		}
		return out;
	}

	/** The intent of the screen the activity started, checked to be of that class. */
	static Intent started(Activity from, Class<? extends Activity> screen) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), i == null ? null : i.getComponent().getClassName());
		return i;
	}

	/** The popup window shown last. */
	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The last request for a path. */
	static StubServer.Req last(String path) {
		List<StubServer.Req> list = StubServer.requests(path);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	/** Waits until n requests for the path have been sent, then lets their answers arrive. */
	static void waitRequests(String path, int n) {
		waitUntil(() -> StubServer.requests(path).size() >= n);
		settle();
	}

	/** Lets answers on their way arrive and be handled (about half a second). */
	static void settle() {
		long end = System.currentTimeMillis() + 500;
		waitUntil(() -> System.currentTimeMillis() > end);
	}
}
