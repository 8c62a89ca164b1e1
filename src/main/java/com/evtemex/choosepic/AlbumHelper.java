/*
 * Lets a picker read the device's MediaStore image table and group images by album (bucket id). A
 * single lazily created instance is shared. getImageBuckets and getBucketMap each cache their
 * result in a field after the first query. getImageBuckets uses the context stored by init, so
 * init must run first, while the other queries take a context argument. queryImagesByBucket keeps
 * the cursor it returns in a field and closes the previous one on each call, and closeCursor
 * closes it. The single-value lookups open a cursor, read at most its first row and close it.
 */
package com.evtemex.choosepic;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.evtemex.photo.model.ImageItem;
import com.evtemex.photo.utils.ImageBucket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class AlbumHelper{


	/**
	 * The last cursor returned by queryImagesByBucket; it stays owned by this helper and is closed
	 * by the next query or by closeCursor.
	 */
	private Cursor cursor;
	/**
	 * Keyed by the bucket id as a string, so albums sort by string order, e.g. "10" comes before
	 * "9".
	 */
	private TreeMap<String, ImageBucket> buckets;
    /**
     * Filled once by getBucketMap and never cleared here, so albums added afterwards are not seen.
     */
    private HashMap<Long, String> bucketNames;
	private static AlbumHelper instance;
	private Context context;
	private AlbumHelper() {


	}

	/**
	 * Creates the instance on first use with no context; getImageBuckets needs init before it can
	 * query.
	 */
	public static AlbumHelper getInstance() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	/**
	 * Keeps the application context that getImageBuckets queries with.
	 */
	public void init(Context context) {
		if (this.context == null) {
			// The application context is kept so the shared instance does not hold on to an
			// activity; later init calls with other contexts are ignored.
			this.context = context.getApplicationContext();
		}
	}

	/**
	 * All albums with their images, newest first, keyed and sorted by album id. The list is built
	 * once and reused unless refresh is true.
	 */
	public List<ImageBucket> getImageBuckets(boolean refresh) {
		// Passing refresh discards the old map and rebuilds every album from a new query.
		if (buckets == null || refresh) {
			buckets = new TreeMap<String, ImageBucket>();
			String[] imgfileds = { MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.BUCKET_ID,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
			// Rows come newest first, and each row is appended to its album's list, so every list
			// keeps that order.
			Cursor tmp = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imgfileds, null, null,
					MediaStore.Images.Media.DATE_MODIFIED+" DESC");
			if (tmp != null) {
				while (tmp.moveToNext()) {
					String bucketId = tmp.getString(tmp.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
					ImageBucket bucket = buckets.get(bucketId);
					// The first row seen for a bucket creates it and supplies its display name.
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketID = bucketId;
						bucket.bucketName = tmp.getString(tmp.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
						bucket.imageList = new ArrayList<ImageItem>();
						buckets.put(bucketId, bucket);
					}
					long imageId = tmp.getLong(tmp.getColumnIndex(MediaStore.Images.Media._ID));
					ImageItem item = new ImageItem();
					item.setImageId(imageId);
					item.setImagePath(tmp.getString(tmp.getColumnIndex(MediaStore.Images.Media.DATA)));
					// Runs one thumbnail query per image, and the path is null when no thumbnail
					// row exists.
					item.setThumbnailPath(getThumbnailPath(context, imageId));
					bucket.imageList.add(item);
					bucket.count++;
				}
				tmp.close();
			}
		}
		// A new list is built on each call, so changing it leaves the cache alone, but the
		// ImageBucket objects inside are shared.
		return new ArrayList<ImageBucket>(buckets.values());
	}

	/**
	 * 通过MediaStore.Images.Media.BUCKET_ID查询该相册下的图片，按修改时间倒序
	 * */
	public Cursor queryImagesByBucket(
			Context context,long bucketId) {
		String[] imgfileds = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID};

		// Closing here means any earlier cursor a caller still holds is already closed when it
		// gets the new one.
		if(cursor != null){
			cursor.close();
		}

		// The bucket id is passed as a selection argument, converted to its decimal string.
		cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imgfileds, MediaStore.Images.Media.BUCKET_ID + " = ?",  new String[]{bucketId+""},
				MediaStore.Images.Media.DATE_MODIFIED+" DESC");

		return cursor;
	}
	
	public long getFirstImageId(Context context,long bucketId){
		String[] imgfileds = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_ID};

	
		Cursor tmp = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imgfileds, MediaStore.Images.Media.BUCKET_ID + " = ?",  new String[]{bucketId+""},
				MediaStore.Images.Media.DATE_MODIFIED+" DESC");
		// Stays 0 when the album has no images or the query returns null.
		long iid = 0;
		if(tmp != null){
			if(tmp.moveToFirst()){
				iid = tmp.getLong(tmp.getColumnIndex(MediaStore.Images.Media._ID));
			}
			tmp.close();
		}
		return iid;

	}

	public String getThumbnailPath(Context context, long imageId) {
		String[] thumbfileds = { MediaStore.Images.Thumbnails._ID,
				MediaStore.Images.Thumbnails.IMAGE_ID,
				MediaStore.Images.Thumbnails.DATA };

		// Only the first thumbnail row for the image is read.
		Cursor tmp = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbfileds, MediaStore.Images.Thumbnails.IMAGE_ID + " = ?", new String[] { imageId+"" }, null);

		String value = null;
		if (tmp != null) {
			if (tmp.moveToFirst()) {
				value = tmp.getString(tmp
						.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
			}
			tmp.close();
		}

		return value;
	}

	public String getImagePath(Context context, long imageId) {
		String[] imgfileds = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA};

		Cursor tmp = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imgfileds, MediaStore.Images.Media._ID + " = ?", new String[] { imageId+"" }, null);

		String value = null;
		if (tmp != null) {
			if (tmp.moveToFirst()) {
				value = tmp.getString(tmp
						.getColumnIndex(MediaStore.Images.Media.DATA));
			}
			tmp.close();
		}
		return value;
	}
	public HashMap<Long, String> getBucketMap(Context context){
		// After the first call, the cached map is returned and the context argument is ignored.
		if(bucketNames != null)
			return bucketNames;
		bucketNames = new HashMap<Long, String>();
		String[] buckets = { MediaStore.Images.Media.BUCKET_ID ,MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		String order = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
		// Every image row is read. The map keeps one entry per album id.
		Cursor tmp = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, buckets,
				null, null, order);
		if (tmp != null) {
			if(tmp.moveToFirst()){
				int columnIndex = tmp.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
				int columnIndex_bn = tmp.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				do{
					String bn = tmp.getString(columnIndex_bn);
					// HashMap keeps no order, so the display-name sort of the query is lost in the
					// map's key order.
					long k = tmp.getLong(columnIndex);
					bucketNames.put(k, bn);
				}while(tmp.moveToNext());
			}
			tmp.close();
		}
		return bucketNames;
	}

	public void closeCursor(){
		if(cursor != null){
			cursor.close();
		}

	}


}
