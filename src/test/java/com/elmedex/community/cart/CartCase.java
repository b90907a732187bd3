/*
 * Base for the cart tests: openCart logs in user 1001, builds the main screen, keeps the cart
 * fragment's root view in cart, and waits until the tab's reload has replaced the first load. The
 * other helpers read that view, so they must run after openCart.
 */
package com.elmedex.community.cart;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.community.ServerCase;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.fragment.CartFragment;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Helpers of the cart tests: the cart tab of the main screen, its rows, clicks that wait for the answer. */
public abstract class CartCase extends ServerCase {

	protected MainActivity main;
	protected View cart;

	/**
	 * User 1001 (cart: 4001 x2 with 2.00 off, 4005 x1) logged in, the app's main screen (whose cart loads once),
	 * then tap the cart tab, which loads it again; waits for the two rows.
	 */
	protected void openCart() {
		loginAs("1001", "2001");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// cart stays null if no CartFragment is attached, and every later lookup would then fail.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof CartFragment) {
				cart = f.getView();
			}
		}
		waitUntil(() -> list().getAdapter().getCount() == 2);
		// The first load's item object is kept so the wait can tell the reload apart: it passes
		// only once item 0 is a new object and both rows are laid out.
		Object first = list().getAdapter().getItem(0);
		main.findViewById(R.id.main_btn4).performClick();
		waitUntil(() -> {
			advance(100);
			return list().getAdapter().getItem(0) != first && list().getChildCount() == 2;
		});
	}

	protected ListView list() {
		return (ListView) cart.findViewById(R.id.listview);
	}

	protected View row(int i) {
		return list().getChildAt(i);
	}

	protected String text(int id) {
		return ((TextView) cart.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Clicks a view and runs the screen (animations too) until the condition holds. */
	protected static void clickUntil(View v, BooleanSupplier condition) {
		v.performClick();
		// Each poll moves the clock 100 ms so animations and delayed posts can finish before the
		// condition is checked again.
		waitUntil(() -> {
			advance(100);
			return condition.getAsBoolean();
		});
	}

	protected StubServer.Req last(String path) {
		List<StubServer.Req> all = StubServer.requests(path);
		// Throws when no request reached that path, since get(-1) is out of bounds.
		return all.get(all.size() - 1);
	}
}
