package com.elmedex.community.found;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elmedex.community.ServerCase;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Helpers for the nearby-activities tests. */
public abstract class FoundCase extends ServerCase {

	/** The text of a TextView under root. */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The popup window shown last. */
	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The row view that the list's adapter shows at this position. */
	static View row(AdapterView<?> list, int position) {
		Adapter a = list.getAdapter();
		return a.getView(position, null, list);
	}

	/** The app's own adapter of a list that may carry header views (pull-to-refresh lists). */
	static Adapter inner(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Rows of a list without its header views. */
	static int items(ListView list) {
		return list.getAdapter() == null ? 0 : inner(list).getCount();
	}

	/** The row view the app's adapter shows at this position (headers not counted). */
	static View item(ListView list, int position) {
		return inner(list).getView(position, null, list);
	}

	static int count(AdapterView<?> list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The value of a param in the latest request for the path, after waiting for n requests. */
	static String lastParam(String path, int n, String param) {
		waitUntil(() -> StubServer.requests(path).size() >= n);
		java.util.List<StubServer.Req> l = StubServer.requests(path);
		return l.get(l.size() - 1).p(param);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text. */
	static void waitToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Takes the screen that the activity started and builds it, keeping its controller. */
	static <T extends Activity> ActivityController<T> started(Activity from, Class<T> screen) {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null || !screen.getName().equals(i.getComponent().getClassName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + ", started " + i);
		}
		return Robolectric.buildActivity(screen, i).setup();
	}

	/** The extra of the screen that the activity started last (without taking it). */
	static String startedExtra(Activity from, Class<?> screen, String key) {
		Intent i = shadowOf(from).peekNextStartedActivity();
		if (i == null || !screen.getName().equals(i.getComponent().getClassName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + ", started " + i);
		}
		return i.getStringExtra(key);
	}
}
