package com.elmedex.community.topic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elmedex.community.ServerCase;
import com.elmedex.community.release.Bimp;
import com.elmedex.community.view.CustomProgress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the neighbourhood topic tests: screens, rows, pulls, popups and album photos. */
public abstract class TopicCase extends ServerCase {

	/**
	 * The picked photos are kept in statics across screens, and so is the loading dialog (whose
	 * window belongs to an earlier test's looper): each test starts with none.
	 */
	@Before
	public void noPhotosNorLoadingDialog() throws ReflectiveOperationException {
		Bimp.drr.clear();
		Bimp.bmp.clear();
		Bimp.max = 0;
		Field f = CustomProgress.class.getDeclaredField("dialog");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Builds the screen from the extras its caller passes (key, value, key, value ...). */
	static <T extends Activity> ActivityController<T> open(Class<T> screen, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Boolean) {
				intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
			}
		}
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Every text shown under the view, joined by "|". */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The list's row at the position, as the list shows it. */
	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, (ViewGroup) list);
	}

	/** All rows' texts, one entry a row. */
	static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(texts(row(list, i)));
		}
		return out;
	}

	/** The rows' texts of a pull-to-refresh list (without its loading header and footer). */
	static List<String> rows(PullToRefreshListView ptr) {
		ListView lv = ptr.getRefreshableView();
		List<String> out = new ArrayList<String>();
		if (lv.getAdapter() == null) {
			return out;
		}
		ListAdapter data = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < data.getCount(); i++) {
			out.add(texts(data.getView(i, null, lv)));
		}
		return out;
	}

	/** A row of a pull-to-refresh list, as its adapter makes it. */
	static View row(PullToRefreshListView ptr, int position) {
		ListView lv = ptr.getRefreshableView();
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(position, null, lv);
	}

	/** Taps the row as the user does. */
	static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	/** A pull down (false) or up (true) on a pull-to-refresh view, as a finished drag reports it. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	static void pull(PullToRefreshBase<?> v, boolean up) {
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

	/**
	 * Puts photos on the device: PNG files in one album folder, listed by the media store as the
	 * album screens read it. Returns their paths.
	 */
	static List<String> putPhotos(String album, int count) {
		File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), album);
		dir.mkdirs();
		final MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			File f = new File(dir, "photo" + i + ".png");
			Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			bm.eraseColor(Color.rgb(40 * i, 120, 200));
			try (FileOutputStream out = new FileOutputStream(f)) {
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (Exception e) {
				fail(e.toString());
			}
			rows.addRow(new Object[] {i + 1, album.hashCode(), f.getAbsolutePath(), album});
			paths.add(f.getAbsolutePath());
		}
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
				return uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? rows : null;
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
		return paths;
	}
}
