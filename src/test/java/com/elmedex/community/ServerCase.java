package com.elmedex.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elmedex.community.app.mApplication;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.view.CustomProgress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** The stand-in server, started in this JVM, and the waits that the app's callbacks need. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {

	@Before
	public void startServer() throws ReflectiveOperationException {
		StubServer.start();
		StubServer.reset();
		// the loading dialog of an earlier test's window lives in a static: start with none
		Field f = CustomProgress.class.getDeclaredField("dialog");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Lets the requests still on their way reach the server before the next test resets it. */
	@After
	public void finishRequests() throws ReflectiveOperationException, InterruptedException {
		waitForRequests();
	}

	/** Waits (5 s at most) until no request is on its way; their answers are then queued on the main looper. */
	public static void waitForRequests() throws ReflectiveOperationException, InterruptedException {
		Field client = AsyncHttpUtil.class.getDeclaredField("client");
		client.setAccessible(true);
		Field pool = AsyncHttpClient.class.getDeclaredField("threadPool");
		pool.setAccessible(true);
		ThreadPoolExecutor requests = (ThreadPoolExecutor) pool.get(client.get(null));
		long end = System.currentTimeMillis() + 5000;
		while (requests.getActiveCount() > 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}

	/** The device loses its network. */
	public static void offline(Activity a) {
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
	}

	/** The device gets its mobile network back. */
	public static void online(Activity a) {
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setActiveNetworkInfo(mobile);
	}

	/** A finished pull down (false) or up (true), as the pull-to-refresh view reports it. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static void pull(PullToRefreshBase<?> v, boolean up) {
		try {
			Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(v);
			if (up) {
				l.onPullUpToRefresh(v);
			} else {
				l.onPullDownToRefresh(v);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Offline, a pull down and then a pull up: each lets go of the list at once. The network then comes back. */
	public static void pullOffline(Activity a, PullToRefreshBase<?> v) {
		offline(a);
		for (boolean up : new boolean[] {false, true}) {
			ShadowToast.reset();
			v.setRefreshing(false); // a drag, let go
			pull(v, up);
			assertEquals("您的网络不可用！", ShadowToast.getTextOfLatestToast());
			assertFalse(v.isRefreshing());
		}
		online(a);
	}

	/** A pull down with the network on: the list is told at once of the rows that it loses, and the answer gives them back. */
	public static void pullDownTellsTheList(PullToRefreshBase<?> v, AdapterView<?> list) {
		int rows = list.getAdapter().getCount();
		pull(v, false);
		assertEquals(list.getAdapter().getCount(), list.getCount());
		waitUntil(() -> list.getCount() == rows);
	}

	/** A pull up that the server refuses (from refuse until undo) takes its page back: the next pull up asks for the same page. */
	public static void refusedPullUpKeepsItsPage(PullToRefreshBase<?> v, String path, String page, Runnable refuse,
			Runnable undo) throws ReflectiveOperationException, InterruptedException {
		waitForRequests();
		advance(0);
		int sent = StubServer.requests(path).size();
		refuse.run();
		pull(v, true);
		waitUntil(() -> StubServer.requests(path).size() == sent + 1);
		waitForRequests();
		advance(0);
		undo.run();
		pull(v, true);
		waitUntil(() -> StubServer.requests(path).size() == sent + 2);
		waitForRequests();
		advance(0);
		assertTrue(Integer.parseInt(StubServer.requests(path).get(sent).p(page)) > 1);
		assertEquals(StubServer.requests(path).get(sent).p(page), StubServer.requests(path).get(sent + 1).p(page));
	}

	/** The same, refused because the server no longer knows the user. */
	public static void unknownUserPullUpKeepsItsPage(PullToRefreshBase<?> v, String path, String page, String user)
			throws ReflectiveOperationException, InterruptedException {
		Store.User u = StubServer.state().user(user);
		refusedPullUpKeepsItsPage(v, path, page, () -> StubServer.state().users.remove(u), () -> StubServer.state().users.add(u));
	}

	/** Runs the main looper until the condition holds (the app's answers arrive on it). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting; the server had " + StubServer.requests());
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets animations and delayed posts run. */
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits for the screen that the activity starts, and builds it from its intent. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		waitUntil(() -> {
			Intent i = shadowOf(from).peekNextStartedActivity();
			return i != null && screen.getName().equals(i.getComponent().getClassName());
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Whether a shown view under root has a text that contains the given text. */
	public static boolean shows(View root, String text) {
		if (root == null || !root.isShown()) {
			return false;
		}
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			return true;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (shows(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether the activity's window shows the text. */
	public static boolean shows(Activity a, String text) {
		return shows(a.getWindow().getDecorView(), text);
	}

	/** The server's answer to a GET, or to a POST of the urlencoded form when there is one. */
	public static String http(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Stores a logged-in user, as the login screen does. */
	public static void loginAs(String userId, String communityId) {
		mApplication.getInstance().getBaseSharePreference().saveUserId(userId);
		mApplication.getInstance().getBaseSharePreference().saveCommunityId(communityId);
	}
}
