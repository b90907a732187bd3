package com.elmedex.community.topic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.elmedex.community.ServerCase;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.newactivity.MainNeighborActivity;
import com.elmedex.community.newactivity.TabDetailPager;
import com.elmedex.community.newfragment.NeighborFragment2;
import com.elmedex.community.release.Bimp;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.*;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** Helpers for the neighbourhood topic tests: screens, rows, pulls, popups and album photos. */
public abstract class TopicCase extends ServerCase {

	/** Picked photos live in statics: start with none. */
	@Before
	public void noPhotos() {
		Bimp.drr.clear();
		Bimp.bmp.clear();
		Bimp.max = 0;
	}

	/** Builds the screen from the extras its caller passes (key, value, ...). */
	static <T extends Activity> ActivityController<T> open(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** The neighbourhood screen, opened from the main screen's tab. */
	static MainNeighborActivity neighbourhood() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_btn2).performClick();
		return next(main, MainNeighborActivity.class);
	}

	/** Shows the channel tab at this index of the neighbourhood's pager and answers its page. */
	static TabDetailPager channel(NeighborFragment2 nf, int index) {
		((ViewPager) nf.getView().findViewById(R.id.nbh_nf_pager)).setCurrentItem(index);
		advance(500);
		return (TabDetailPager) nf.getChildFragmentManager().getFragments().stream()
				.filter(f -> f instanceof TabDetailPager && f.getView() != null
						&& f.getUserVisibleHint()).findFirst().get();
	}

	/** The texts of these views, joined by "|". */
	static String text(Activity a, int... ids) {
		List<String> out = new ArrayList<String>();
		for (int id : ids) {
			out.add(((TextView) a.findViewById(id)).getText().toString());
		}
		return String.join("|", out);
	}

	/** The request's params, joined by "|". */
	static String params(StubServer.Req r, String... names) {
		List<String> out = new ArrayList<String>();
		for (String n : names) {
			out.add(r.p(n));
		}
		return String.join("|", out);
	}

	static StubServer.Req last(String path) {
		List<StubServer.Req> all = StubServer.requests(path);
		return all.get(all.size() - 1);
	}

	/** The pager tab (fragment) of that type. */
	static <T extends Fragment> T tab(FragmentActivity a, Class<T> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** A copy of a seed post with a new id and time. */
	static Store.Topic copy(String from, String id, String time) {
		Gson gson = new Gson();
		Store.Topic t = gson.fromJson(gson.toJson(StubServer.state().topic(from)), Store.Topic.class);
		t.topic_id = id;
		t.publish_time = time;
		return t;
	}

	/** Every text shown under the view, each followed by "|". */
	static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	/** The list's row, as its adapter makes it (a pull-to-refresh list without its loading rows). */
	static View row(View list, int position) {
		ListView lv = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : null;
		ListAdapter a = lv != null ? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()
				: (ListAdapter) ((AdapterView<?>) list).getAdapter();
		return a.getView(position, null, lv != null ? lv : (ViewGroup) list);
	}

	/** All rows' texts, one entry a row. */
	static List<String> rows(View list) {
		ListView lv = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : null;
		int n = lv == null ? ((AdapterView<?>) list).getAdapter().getCount()
				: lv.getAdapter() == null ? 0 : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			out.add(texts(row(list, i)));
		}
		return out;
	}

	/** Taps the row as the user does. */
	static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Waits until the screen has started the activity, and returns its intent. */
	static Intent started(Activity from, Class<?> screen) {
		waitUntil(() -> {
			Intent i = shadowOf(from).peekNextStartedActivity();
			return i != null && screen.getName().equals(i.getComponent().getClassName());
		});
		return shadowOf(from).getNextStartedActivity();
	}

	/** Puts photos (PNG files in one album folder) on the device, listed by the media store. */
	static void putPhotos(String album, int count) throws IOException {
		File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), album);
		dir.mkdirs();
		MatrixCursor rows = new MatrixCursor(new String[] {Media._ID, Media.BUCKET_ID, Media.DATA, Media.BUCKET_DISPLAY_NAME});
		for (int i = 0; i < count; i++) {
			File f = new File(dir, "photo" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(f)) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			rows.addRow(new Object[] {i + 1, album.hashCode(), f.getAbsolutePath(), album});
		}
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
				return uri.equals(Media.EXTERNAL_CONTENT_URI) ? rows : null;
			}

			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
	}
}
