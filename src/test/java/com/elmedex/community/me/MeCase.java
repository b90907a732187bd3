/*
 * Shared helpers for the Me-area tests, built on ServerCase. They read list rows through the
 * adapter with header views skipped, wait for the latest dialog and check its message, and take
 * the screens the app starts in order, checking each one's class.
 */
package com.elmedex.community.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.community.ServerCase;
import com.elmedex.community.activity.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the Me-area tests: list rows, texts and the screens the app starts. */
public abstract class MeCase extends ServerCase {

	/** Row i (not counting header views) as the list's adapter builds it. */
	static View row(ListView list, int i) {
		// Each call builds a fresh view with no recycled view, so checks see what the adapter
		// binds now. Clicks on it fire the listeners set in getView.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	/** Rows of the list, without header and footer views. */
	static int count(ListView list) {
		// Is 0 while the list has no adapter yet, so waitUntil can poll before data arrives. For
		// example, 3 items with one header and one footer give 5 − 1 − 1 = 3.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps row i (not counting header views) as a list item. */
	static void tapItem(ListView list, int i) {
		// The position passed includes the headers, but the id is the plain row index.
		list.performItemClick(row(list, i), i + list.getHeaderViewsCount(), i);
	}

	/** The message of the latest dialog the app showed (view.AlertDialog), waiting for it. */
	static Dialog dialog(String msg) {
		// Waits until a dialog exists and is showing, since it may open after a server reply.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		// Reads the message through the dialog's root view.
		assertEquals(msg, text(d.findViewById(R.id.alert_dialog_msg).getRootView(), R.id.alert_dialog_msg));
		return d;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Waits for the next screen the app starts (from any activity or the receiver) and takes it. */
	static Intent started() {
		// Peeking inside the wait leaves the intent in the queue. The get below then removes it,
		// so successive calls take screens in the order they were started.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Takes the next started screen and checks its class. */
	static Intent started(Class<?> screen) {
		Intent i = started();
		// Compares class names from the intent's component.
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}
}
