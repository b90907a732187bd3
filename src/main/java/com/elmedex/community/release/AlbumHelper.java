/*
 * Reads every external image from the media store, groups the images into albums by bucket id, and
 * attaches each image's thumbnail path when one exists. getHelper returns one shared instance, and
 * init must be given a Context before getImagesBucketList is called. The albums are built once and
 * cached until a caller asks for a refresh. Inside buildImagesBucketList, getThumbnail runs first
 * so the id-to-thumbnail map is ready before images are grouped.
 */
package com.elmedex.community.release;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

/**
 * 
 * 类名称：AlbumHelper   
 * 类描述：从系统媒体库读取图片，按相册(文件夹)分组
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private Context context;
	private ContentResolver cr;

	/** 缩略图：图片id -> 缩略图路径 */
	private HashMap<String, String> thumbnailList = new HashMap<String, String>();
	/** 相册：相册id -> 相册 */
	private HashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	/** 是否已读取过 */
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	/**
	 * Every caller gets the same instance, so the cached albums are shared.
	 */
	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	/**
	 * 初始化
	 * @param context
	 */
	public void init(Context context) {
		// Only the first Context is kept; later init calls are ignored.
		if (this.context == null) {
			this.context = context;
			cr = context.getContentResolver();
		}
	}

	/**
	 * 读取缩略图
	 */
	private void getThumbnail() {
		thumbnailList.clear();
		String[] projection = { Thumbnails.IMAGE_ID, Thumbnails.DATA };
		Cursor cur = cr.query(Thumbnails.EXTERNAL_CONTENT_URI, projection,
				null, null, null);
		if (cur == null) {
			return;
		}
		int imageIdColumn = cur.getColumnIndex(Thumbnails.IMAGE_ID);
		int dataColumn = cur.getColumnIndex(Thumbnails.DATA);
		while (cur.moveToNext()) {
			// The ids become strings so they match the string ids read from the image table. An
			// image with several thumbnail rows keeps the last one read.
			thumbnailList.put("" + cur.getInt(imageIdColumn),
					cur.getString(dataColumn));
		}
		cur.close();
	}

	/**
	 * 读取所有图片并按相册分组
	 */
	private void buildImagesBucketList() {
		getThumbnail();
		bucketList.clear();
		String[] columns = { Media._ID, Media.BUCKET_ID, Media.DATA,
				Media.BUCKET_DISPLAY_NAME };
		Cursor cur = cr.query(Media.EXTERNAL_CONTENT_URI, columns, null, null,
				null);
		if (cur != null) {
			int photoIDIndex = cur.getColumnIndexOrThrow(Media._ID);
			int photoPathIndex = cur.getColumnIndexOrThrow(Media.DATA);
			int bucketDisplayNameIndex = cur
					.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
			int bucketIdIndex = cur.getColumnIndexOrThrow(Media.BUCKET_ID);
			while (cur.moveToNext()) {
				String id = cur.getString(photoIDIndex);
				String path = cur.getString(photoPathIndex);
				String bucketName = cur.getString(bucketDisplayNameIndex);
				String bucketId = cur.getString(bucketIdIndex);

				// The LinkedHashMap keeps albums in the order their first image appears in the
				// cursor.
				ImageBucket bucket = bucketList.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.imageList = new ArrayList<ImageItem>();
					bucket.bucketName = bucketName;
					bucketList.put(bucketId, bucket);
				}
				// count always equals the size of imageList, since both grow together.
				bucket.count++;
				ImageItem imageItem = new ImageItem();
				imageItem.imageId = id;
				imageItem.imagePath = path;
				// Null when the thumbnail table has no entry for this id.
				imageItem.thumbnailPath = thumbnailList.get(id);
				bucket.imageList.add(imageItem);
			}
			cur.close();
		}
		// Set even when the query returns null, so the read is not repeated until refresh is true.
		hasBuildImagesBucketList = true;
	}

	/**
	 * 获取相册列表
	 * @param refresh 是否重新读取
	 * @return
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// A new list is returned on each call, so callers can reorder it without changing the
		// cache; the ImageBucket objects themselves are shared.
		return new ArrayList<ImageBucket>(bucketList.values());
	}
}
