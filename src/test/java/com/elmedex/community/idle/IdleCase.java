package com.elmedex.community.idle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elmedex.community.ServerCase;
import com.elmedex.community.release.Bimp;
import com.elmedex.community.util.AsyncHttpUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Helpers for the idle goods tests: screens with their controllers, rows, popups, photos on the device. */
public abstract class IdleCase extends ServerCase {

	@Before
	public void clearPicks() {
		Bimp.drr.clear();
		Bimp.bmp.clear();
		Bimp.max = 0;
	}

	static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Waits for the screen that the activity starts and builds it from its intent, keeping its controller. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
		waitUntil(() -> {
			Intent i = shadowOf(from).peekNextStartedActivity();
			return i != null && screen.getName().equals(i.getComponent().getClassName());
		});
		return open(screen, shadowOf(from).getNextStartedActivity());
	}

	/** The screen comes back to the front after another one (onRestart...onResume). */
	static void back(ActivityController<?> c) {
		c.pause().stop().restart().start().resume();
		advance(100);
	}

	/** The data adapter behind a list (without pull-to-refresh headers). */
	static Adapter data(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Row i of a list as its adapter draws it. */
	static View row(AdapterView<?> list, int i) {
		return data(list).getView(i, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The last request for a path (fails when none came). */
	static StubServer.Req last(String path) {
		List<StubServer.Req> l = StubServer.requests(path);
		if (l.isEmpty()) {
			throw new AssertionError("no request for " + path);
		}
		return l.get(l.size() - 1);
	}

	/** Waits until the path got its count-th request and every answer reached the screens. */
	static void waitFor(String path, int count) {
		waitUntil(() -> StubServer.requests(path).size() >= count);
		settle();
	}

	/** Runs the main looper until no request of the app is under way and every answer is delivered. */
	static void settle() {
		ThreadPoolExecutor pool;
		try {
			Field c = AsyncHttpUtil.class.getDeclaredField("client");
			c.setAccessible(true);
			Field p = AsyncHttpClient.class.getDeclaredField("threadPool");
			p.setAccessible(true);
			pool = (ThreadPoolExecutor) p.get(c.get(null));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		int quiet = 0;
		for (int i = 0; i < 750 && quiet < 3; i++) {
			boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
			shadowOf(Looper.getMainLooper()).idle();
			quiet = idle ? quiet + 1 : 0;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		advance(100);
	}

	/** A pull-to-refresh list pulled up for the next page. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void pullUp(PullToRefreshBase ptr) throws Exception {
		pull(ptr, true);
	}

	/** A photo on the device's storage, as a camera or the gallery leaves it. */
	static File photo(File file, int color) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	static File photo(String name) throws Exception {
		return photo(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name), Color.BLUE);
	}

	/** Acts as the camera app for the capture intent the screen started: writes the photo, answers RESULT_OK. */
	static void takePhoto(Activity screen) throws Exception {
		Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
		if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction())) {
			throw new AssertionError("not a capture intent: " + capture);
		}
		android.net.Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		photo(new File(out.getPath()), Color.RED);
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
	}
}
