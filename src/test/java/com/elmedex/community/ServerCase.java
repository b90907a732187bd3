package com.elmedex.community;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elmedex.community.app.mApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The stand-in server, started in this JVM, and the waits that the app's callbacks need. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {

	@Before
	public void startServer() {
		StubServer.start();
		StubServer.reset();
	}

	/** Runs the main looper until the condition holds (the app's answers arrive on it). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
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

	/** Stores a logged-in user, as the login screen does. */
	public static void loginAs(String userId, String communityId) {
		mApplication.getInstance().getBaseSharePreference().saveUserId(userId);
		mApplication.getInstance().getBaseSharePreference().saveCommunityId(communityId);
	}
}
