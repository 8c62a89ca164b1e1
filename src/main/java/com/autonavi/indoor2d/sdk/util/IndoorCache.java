package com.autonavi.indoor2d.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.request.IndoorServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;

public class IndoorCache {
	/**
	 * This value is part of every folder name. Changing it leaves older folders failing the suffix
	 * check in keepLatestCache, which deletes them on that building's next save.
	 */
	public static final int SDK_VERSION = 150601;
	
	static{
		// Runs once when the class loads, so the cache folder exists before any save.
		AsFolders.createDirs(AsFolders.getPublicCacheFolder());
	}
	
	private static Object mBuildingLock = new Object();
	
	/**
	 * All building and floor I/O synchronizes on the object returned here.
	 */
	private static Object getBuildingLock(){
		if (mBuildingLock == null) {
			mBuildingLock = new Object();
		}
		return mBuildingLock;
	}
	
	public static String getCacheRoot(){
		return AsFolders.getPublicCacheFolder();
	}
	
	public static void saveBuilding(String poiId,IndoorBuilding mBuilding){
		synchronized (getBuildingLock()) {
			
			// Pruning runs before the new folder is made. A folder with the same version and SDK
			// suffix is kept, and its building file is rewritten.
			keepLatestCache(poiId, mBuilding);
			
			// Lookups match names by the "<poiId>_" prefix, so a saved building is found only if
			// mStrAutonaviPID equals poiId.
			AsFolders.createDirs(AsFolders.getPublicCacheFolder() + File.separator+mBuilding.mStrAutonaviPID+"_"+mBuilding.mVersion+"_"+SDK_VERSION);
			
			try {
				RandomAccessFile aFile = new RandomAccessFile(AsFolders.getPublicCacheFolder() + File.separator+mBuilding.mStrAutonaviPID+"_"+mBuilding.mVersion+"_"+SDK_VERSION+"/building", "rw");
				FileOutputStream fos = new FileOutputStream(aFile.getFD());
				BufferedOutputStream bos = new BufferedOutputStream(fos, 32 * 1024);
				// Ten placeholder bytes precede the serialized data. loadBuilding and loadFloor
				// skip exactly ten bytes, so writers and readers must change together.
				bos.write(new byte[10]);
				DataOutputStream stream = new DataOutputStream(bos);
				mBuilding.toCacheFile(stream);
				stream.close();
				aFile.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void saveFloor(String poiId,IndoorFloor floor){
		synchronized (getBuildingLock()) {
			// Floors go into whichever folder for this poiId has the highest version, not into one
			// chosen from the floor itself.
			String buildPath = getLatestCache(poiId);
			try {
				// The floor is written under a temporary name and renamed after the stream closes,
				// so the final name appears only once the data is fully written.
				RandomAccessFile aFile = new RandomAccessFile(buildPath + "/temp_" + floor.getFloorNo(), "rw");
				FileOutputStream fos = new FileOutputStream(aFile.getFD());
				BufferedOutputStream bos = new BufferedOutputStream(fos, 32 * 1024);
				bos.write(new byte[10]);
				DataOutputStream stream = new DataOutputStream(bos);
				floor.toCacheFile(stream);
				stream.close();
				aFile.close();
				File temp = new File(buildPath + "/temp_" + floor.getFloorNo());
				temp.renameTo(new File(buildPath + File.separator + floor.getFloorNo()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Set to -1 on a failed loadBuilding and not reset anywhere in this class. It therefore
	 * reports whether any building load has failed since the class loaded.
	 */
	private static int errorCode = 0;
	
	public static int getErrorCode(){
		return errorCode;
	}
	
	public static IndoorBuilding loadBuilding(String poiId){
		synchronized (getBuildingLock()) {
		
			String buildPath = getLatestCache(poiId);
		
			IndoorBuilding building = null;
			try {
				RandomAccessFile aFile = new RandomAccessFile(buildPath + "/building", "rw");
				FileInputStream fis = new FileInputStream(aFile.getFD());
				BufferedInputStream bis = new BufferedInputStream(fis, 32 * 1024);
				bis.read(new byte[10]);
				DataInputStream stream = new DataInputStream(bis);
				// The building is created with the requested poiId, and fromCacheFile fills in the
				// rest from the stream.
				building = new IndoorBuilding(poiId);
				building.fromCacheFile(stream);
				stream.close();
				aFile.close();
				
			} catch (Exception e) {
				errorCode = -1;
				e.printStackTrace();
				building = null;
			}
			
			return building;
		}
	}
	
	public static IndoorFloor loadFloor(String poiId,int floorNo){
		synchronized (getBuildingLock()) {
			
			String buildPath = getLatestCache(poiId);
			IndoorFloor floor = null;
			try {
				// The file name is the bare floor number, which matches the name saveFloor renames
				// to.
				RandomAccessFile aFile = new RandomAccessFile(buildPath + File.separator + floorNo, "rw");
				FileInputStream fis = new FileInputStream(aFile.getFD());
				BufferedInputStream bis = new BufferedInputStream(fis, 32 * 1024);
				bis.read(new byte[10]);
				DataInputStream stream = new DataInputStream(bis);
				floor = new IndoorFloor();
				floor.fromCacheFile(stream);
				stream.close();
				aFile.close();
			} catch (Exception e) {
				e.printStackTrace();
				floor = null;
			}
			
			return floor;
		}
		
	}

	
	/**
	 * Caller holds the building lock. Deletes every entry starting with "<poiId>_" that does not end
	 * in "_<version>_<SDK_VERSION>".
	 */
	private static void keepLatestCache(final String poiId,final IndoorBuilding building){
		try {
			File root = new File(AsFolders.getPublicCacheFolder());
			String[] files = root.list(new FilenameFilter() {
				
				@Override
				public boolean accept(File dir, String filename) {
					// Saving version 5 of P deletes "P_4_150601" and "P_5_150500" but keeps
					// "P_5_150601". "P1_…" folders are not matched by the "P_" prefix.
					return filename.startsWith(poiId + "_")&&!filename.endsWith("_"+building.mVersion+"_" + SDK_VERSION);
				}
			});

			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					AsFolders.clearDir(new File(root.getAbsolutePath() + File.separator + files[i]));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 清楚建筑物
	 * @param poiId
	 */
	public static boolean clearBuildingCache(final String poiId){
		boolean result = false;
		try {
			// An empty id returns false without touching the disk. Otherwise the result is true
			// even when no folder matched, and false only if an exception is caught.
			if (!TextUtils.isEmpty(poiId)) {
				File root = new File(AsFolders.getPublicCacheFolder());
				String[] files = root.list(new FilenameFilter() {

					@Override
					public boolean accept(File dir, String filename) {
						return filename.startsWith(poiId + "_");
					}
				});

				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						AsFolders.clearDir(new File(root.getAbsolutePath() + File.separator + files[i]));
					}
				}
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static boolean isRequestBrandIcon = true;
	
	/**
	 * Orders cache names "<PID>_<version>_<SDK_VERSION>" by their numeric version where both can
	 * be read, else as strings, so the newest sorts last.
	 */
	public static final Comparator<String> VERSION_ORDER = new Comparator<String>() {
		@Override
		public int compare(String a, String b) {
			String[] pa = a.split("_");
			String[] pb = b.split("_");
			// Names with a different number of underscores, or with a version that is not numeric,
			// fall back to string order, where "P_10" sorts before "P_9".
			if (pa.length == 3 && pb.length == 3) {
				try {
					int c = Long.valueOf(pa[1]).compareTo(Long.valueOf(pb[1]));
					if (c != 0) {
						return c;
					}
				} catch (NumberFormatException e) {
				}
			}
			return a.compareTo(b);
		}
	};
	
	/**
	 * Picks the name with the highest version, as getLocationVersion does. "P_10_150601" beats
	 * "P_9_150601". Returns null when nothing matches or the folder cannot be listed.
	 */
	public static String getLatestCache(String poiId){
		String ret = null;
		
		try {
			String dir = AsFolders.getPublicCacheFolder();
			File root = new File(dir);
			String[] files = root.list(new FilenameFilter() {
				
				@Override
				public boolean accept(File dir, String filename) {
					// The trailing underscore keeps id "P1" from matching the folders of "P12".
					return filename.startsWith(poiId + "_");
				}
			});
			if (files.length > 0) {
				Arrays.sort(files, VERSION_ORDER);
				ret = dir + File.separator + files[files.length - 1];
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static void clearSearchCache(final String poiId,final String cacheKey){
		try {
			String path = getLatestCache(poiId);
			if (path != null) {
				File file = new File(path);
				String[] files = file.list(new FilenameFilter() {
					
					@Override
					public boolean accept(File dir, String filename) {
						return filename.startsWith("search");
					}
				});

				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						// Deletes the "search" files in the latest folder, except those whose
						// names end with cacheKey. Files in other version folders are not touched.
						if (!files[i].endsWith(cacheKey)) {
							try {
								new File(path + File.separator + files[i]).delete();
							} catch (Exception e) {
								// ignore single exception
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static Bitmap requestBrandIcon(String iconName) {
		Bitmap mBitmap = null;
		try {
			// The URL is the server base, then File.separator ("/" on Android), then the icon name
			// and ".png".
			URL url = new URL(IndoorServer.getRequestIconURL()+ File.separator+ iconName +".png");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			Bitmap origin = BitmapFactory.decodeStream(is);
			mBitmap = origin;
			is.close();
			// A failed decode leaves null, so nothing is cached and null is returned. Only
			// IOException is caught here, so other exceptions reach the caller.
			if (null != mBitmap) {
				saveBrandIconToCache(iconName,mBitmap);
			}
			LogHelper.print("======>"+IndoorCache.class.getSimpleName(),"image download finished.");
		} catch (IOException  e) {
			e.printStackTrace();
			LogHelper.print("======>"+IndoorCache.class.getSimpleName(),"image download failed.");
		}
		return mBitmap;
	}

	public static void saveBrandIconToCache(String name,Bitmap bitmap) {
		if(null == bitmap) return;
		try {
			// This method does not create the folder; getBrandIconFromCache does. An existing icon
			// file with the same name is overwritten.
			String filePath = AsFolders.getPublicBrandIconFolder()+File.separator+name+".png";
			File f = new File(filePath);
			if(!f.exists()){
				f.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(f);
			// PNG is lossless, so the quality value 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			LogHelper.print("======>"+IndoorCache.class.getSimpleName(),"图片保存失败，异常信息是：" + e.toString());
			return;
		}
	}
	
	public static Bitmap getBrandIconFromCache(String iconName){
		String brandCache = AsFolders.getPublicBrandIconFolder();
		// Creates the folder on every lookup, which lets later saves write into it. A null result
		// means the icon is not cached.
		AsFolders.createDirs(brandCache);
		String path = brandCache + File.separator +iconName +".png";
		File file = new File(path);
		Bitmap bitmap =null;
		if(file.exists()){
	        bitmap = BitmapFactory.decodeFile(path);
		} 
		return bitmap;
	}
}
