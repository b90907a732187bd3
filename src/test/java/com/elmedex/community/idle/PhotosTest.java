/*
 * Feeds the photo pickers from a fake media store and walks both pick modes. The multi-pick flow
 * goes from the reply grid to the album list to the image grid, enforcing a cap of five, and
 * results are handed back screen by screen. It then views one picked photo and deletes it. In
 * single-pick mode, tapping one image returns its path at once. Picked paths are read from the
 * static list Bimp.drr.
 */
package com.elmedex.community.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.elmedex.community.activity.R;
import com.elmedex.community.newactivity.NeighboridleDetailsNewActivity;
import com.elmedex.community.release.Bimp;
import com.elmedex.community.release.ImageGridActivity;
import com.elmedex.community.release.PImageGridActivity;
import com.elmedex.community.release.PhotoActivity;
import com.elmedex.community.release.TestPicActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Pick photos from the device's albums (with the picker's cap) and view / remove a picked one. */
public class PhotosTest extends IdleCase {

	/** The device's media store: the photos put in DCIM/Camera. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so it outlives a test; putPhotos refills it before each one. List order sets
		 * each row's _ID and the grid order.
		 */
		static final List<File> PHOTOS = new ArrayList<File>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only the external images URI gets rows. Any other query gets null.
			if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				return null;
			}
			// The cursor uses the caller's projection, so the columns come back in whatever order
			// the picker asked for.
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < PHOTOS.size(); i++) {
				Object[] row = new Object[projection.length];
				for (int k = 0; k < projection.length; k++) {
					String col = projection[k];
					// For example, the first photo answers _ID "1" and its own path. Every row
					// shares one bucket id, and any other column reads "Camera", so all six land
					// in a single album named Camera.
					row[k] = col.equals(MediaStore.Images.Media._ID) ? String.valueOf(i + 1)
							: col.equals(MediaStore.Images.Media.DATA) ? PHOTOS.get(i).getPath()
							: col.equals(MediaStore.Images.Media.BUCKET_ID) ? "7" : "Camera";
				}
				c.addRow(row);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert gives null and the methods below report 0 rows
			// changed.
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
	}

	@Before
	public void putPhotos() throws Exception {
		// Cleared first because the list is static and would otherwise keep growing across tests.
		Gallery.PHOTOS.clear();
		for (int i = 1; i <= 6; i++) {
			Gallery.PHOTOS.add(photo("IMG_00" + i + ".jpg"));
		}
		// Registers the provider under the media authority, so the pickers' queries resolve to
		// Gallery.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	private static void returnTo(Activity to, Activity from, Intent started) {
		// The screen must have closed itself. Its result code and intent are then passed to the
		// caller with receiveResult, paired with the intent that started it.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void picksUpToTheCapAndRemovesOne() throws Exception {
		loginAs("1001", "2001");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), NeighboridleDetailsNewActivity.class);
		in.putExtra("topic_id", "6002");
		ActivityController<NeighboridleDetailsNewActivity> c = open(NeighboridleDetailsNewActivity.class, in);
		NeighboridleDetailsNewActivity a = c.get();
		waitFor("/app/bbsTopic/getCommentListByTopic.action", 1);

		// 回复加图片: 相册
		a.findViewById(R.id.imageview_add_replay_pic).performClick();
		GridView picked = (GridView) a.findViewById(R.id.gridView_addPicture);
		// While nothing is picked, cell 0 opens the source popup.
		picked.performItemClick(null, 0, 0);
		popup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		// Peeked before follow() so the request can be paired with its result later.
		Intent albumsIntent = shadowOf(a).peekNextStartedActivityForResult().intent;
		TestPicActivity albums = follow(a, TestPicActivity.class).get();
		ListView buckets = (ListView) albums.findViewById(R.id.nbh_test_pic_list);
		assertEquals("Camera", text(row(buckets, 0), R.id.nbh_album_name));
		assertEquals("(6)", text(row(buckets, 0), R.id.nbh_album_count));
		buckets.performItemClick(null, 0, 0);
		Intent gridIntent = shadowOf(albums).peekNextStartedActivityForResult().intent;
		ImageGridActivity pick = follow(albums, ImageGridActivity.class).get();

		GridView grid = (GridView) pick.findViewById(R.id.gridview);
		Button done = (Button) pick.findViewById(R.id.bt);
		// Taps all six images; the sixth goes over the cap.
		for (int i = 0; i < 6; i++) {
			row(grid, i).performClick();
		}
		advance(100);
		assertEquals("最多选择5张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(5)", done.getText().toString());
		// Tapping a picked image unpicks it and frees a slot, which the sixth image then takes.
		// The picks are rows 0–3 and 5.
		row(grid, 4).performClick();
		assertEquals("完成(4)", done.getText().toString());
		row(grid, 5).performClick();
		assertEquals("完成(5)", done.getText().toString());
		done.performClick();
		returnTo(albums, pick, gridIntent);
		returnTo(a, albums, albumsIntent);
		back(c);
		assertEquals(6, data(picked).getCount());
		// The grid keeps a sixth cell after the five photos, and that cell's image is GONE.
		assertEquals(View.GONE, row(picked, 5).findViewById(R.id.item_grida_image).getVisibility());
		// The fifth path is the sixth photo's, because row 4 was unpicked.
		assertEquals(Gallery.PHOTOS.get(5).getPath(), Bimp.drr.get(4));

		// 看第一张, 删除它
		picked.performItemClick(null, 0, 0);
		ActivityController<PhotoActivity> pc = follow(a, PhotoActivity.class);
		PhotoActivity photo = pc.get();
		assertEquals("1/5", text(photo.getWindow().getDecorView(), R.id.title_name_text));
		// Deleting the shown photo drops it from Bimp.drr and the counter goes from 1/5 to 1/4.
		// The second photo moves to the front.
		photo.findViewById(R.id.title_right_text).performClick();
		assertEquals("1/4", text(photo.getWindow().getDecorView(), R.id.title_name_text));
		assertEquals(Gallery.PHOTOS.get(1).getPath(), Bimp.drr.get(0));
		photo.findViewById(R.id.ll_title_left_view).performClick();
		assertTrue(photo.isFinishing());
		back(c);
		// Four photos plus the extra cell.
		assertEquals(5, data(picked).getCount());
		assertEquals(4, Bimp.drr.size());
	}

	@Test
	public void singlePickReturnsThePath() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), TestPicActivity.class);
		// isSingle routes the album tap to the single-pick grid, with no done button.
		in.putExtra("isSingle", true);
		TestPicActivity albums = open(TestPicActivity.class, in).get();
		((ListView) albums.findViewById(R.id.nbh_test_pic_list)).performItemClick(null, 0, 0);
		Intent gridIntent = shadowOf(albums).peekNextStartedActivityForResult().intent;
		PImageGridActivity pick = follow(albums, PImageGridActivity.class).get();
		// One tap picks the third image and closes the grid.
		row((GridView) pick.findViewById(R.id.gridview), 2).performClick();
		returnTo(albums, pick, gridIntent);
		assertTrue(albums.isFinishing());
		// The album list passes the pick on with result code 23 and a "uri" extra.
		assertEquals(23, shadowOf(albums).getResultCode());
		assertEquals(Gallery.PHOTOS.get(2).getPath(), shadowOf(albums).getResultIntent().getStringExtra("uri"));
		// Single pick leaves the multi-pick list Bimp.drr untouched.
		assertEquals(0, Bimp.drr.size());
	}
}
