/*
 * Walks the app as a first-time user would, from the splash screen through welcome, community
 * choice, the home and promotions tabs and the neighbourhood screen, saving a PNG of each. Each
 * step waits for the server request or adapter data its screen needs. next then builds the screen
 * that the previous one started, so the order of steps follows the app's own navigation.
 */
package com.elmedex.community;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWMyAttitionCommunity;
import com.elmedex.community.activity.SplashActivity;
import com.elmedex.community.activity.WelcomeActivity;
import com.elmedex.community.newactivity.MainNeighborActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/**
 * The start command (README): starts the app from its launcher against the stand-in server, as a
 * user would on a first run, and leaves a PNG of each screen it reaches in target/screens.
 */
public class AppStart extends ServerCase {

	/**
	 * Advances the looper by one second so pending posts and animations settle, then draws the
	 * decor view into a bitmap of its laid-out size. An existing file with the same name is
	 * overwritten.
	 */
	private static void save(Activity a, String name) throws IOException {
		advance(1000);
		View decor = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screens/" + name + ".png");
	}

	@Test
	public void start() throws IOException {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		save(splash, "1-splash");
		waitUntil(() -> !StubServer.requests("/app/version/getNewVersion.action").isEmpty());
		// Once the version check has been seen, two more seconds of looper time let the splash
		// screen start the welcome screen.
		advance(2000);
		WelcomeActivity welcome = next(splash, WelcomeActivity.class);
		save(welcome, "2-welcome");
		welcome.findViewById(R.id.sa_welcome_go).performClick();
		SYWMyAttitionCommunity pick = next(welcome, SYWMyAttitionCommunity.class);
		ListView list = ((PullToRefreshListView) pick.findViewById(R.id.my_commmunity_listview)).getRefreshableView();
		// At least two items are needed because the click below uses position 1.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		save(pick, "3-community");
		// Child index 1 matches position 1 only while the list is scrolled to its top.
		list.performItemClick(list.getChildAt(1), 1, 0);
		MainActivity main = next(pick, MainActivity.class);
		waitUntil(() -> !StubServer.requests("/app/product/getGoodsList.action").isEmpty());
		save(main, "4-home");
		// The promotions tab switches within MainActivity, so no next is needed; the neighbourhood
		// tab below starts a new activity.
		main.findViewById(R.id.main_btn3).performClick();
		save(main, "5-promotions");
		main.findViewById(R.id.main_btn2).performClick();
		MainNeighborActivity neighbour = next(main, MainNeighborActivity.class);
		waitUntil(() -> !StubServer.requests("/app/bbsTopic/getTopiclist.action").isEmpty());
		save(neighbour, "6-neighbourhood");
	}
}
