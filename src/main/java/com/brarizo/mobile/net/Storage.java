/*
 * Persists SDK data in three places: SharedPreferences named "bfd" for single long and string
 * values, private app files for JSON arrays, and external storage files for strings. File contents
 * pass through CryptoUtils.encryptDes with cipherKey and are then Base64-encoded without line
 * wraps. The load methods reverse those steps in the opposite order. Private file names are
 * saveName followed by the package name.
 */
package com.brarizo.mobile.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;

@SuppressLint("NewApi")
public final class Storage{ 
	
	/**
	 * Key for every encrypt and decrypt call in this class, used in both directions.
	 */
	public static String cipherKey = "";

	public static boolean putLongPref(Context context, String key, long value)
	{
	    SharedPreferences.Editor editor = context.getSharedPreferences("bfd", Context.MODE_PRIVATE).edit();
	    editor.putLong(key, value);
	    // commit writes synchronously, and its boolean result is returned to the caller.
	    return editor.commit();
	}
	
	/**
	 * Writes data to the private file named saveName plus the package name, so "events" with
	 * "com.example.app" gives "eventscom.example.app". Opening in private mode truncates the file,
	 * so a null or empty array leaves it empty and still returns true. False comes only from a
	 * null context or an exception.
	 */
	public static boolean saveJsonArray(Context context, JSONArray data, String saveName) {
		FileOutputStream fout = null;
		boolean flag = false;
        try
        {
            if(context==null){
            	return flag;
            }
            fout=context.openFileOutput(new StringBuilder(String.valueOf(saveName)).append(context.getPackageName()).toString(), Context.MODE_PRIVATE);
            if(data!=null && data.length()>0){
            	byte bytes[] = null;
            	bytes = CryptoUtils.encryptDes(data.toString().getBytes(), cipherKey);
                // Encrypted bytes are Base64-encoded on one line, so loadJsonArray can rebuild
                // them by joining the lines it reads.
                bytes = Base64.encodeToString(bytes, Base64.NO_WRAP).getBytes("UTF-8");
            	fout.write(bytes);
            }
            fout.close();
            flag = true;
        }catch(FileNotFoundException e){
            if(fout != null){
                try {
					fout.close();
				} catch (IOException e1) {
				}
            }
        }catch(Exception ex)
        {
        	if(fout != null){
        		try {
					fout.close();
				} catch (IOException e1) {
				}
            }
        }
        finally {
            if(fout != null){
                try {
					fout.close();
				} catch (IOException e) {
				}
            }
        }
        return flag;
	}
	
	public static String getStringPref(Context context, String key)
	{
	    // Returns null when the key has not been stored.
	    return context.getSharedPreferences("bfd", Context.MODE_PRIVATE).getString(key, null);
	}

	public static boolean putStringPref(Context context, String key, String value)
	{
		boolean ret = false;
		// A null value is refused and reported as false, leaving any stored value in place.
		if(value!=null){
			SharedPreferences.Editor editor = context.getSharedPreferences("bfd", Context.MODE_PRIVATE).edit();
	        editor.putString(key, value);
	        ret = editor.commit();
		}
	   return ret;
	}

	
	public static long getLongPref(Context context, String key)
	{
	    // Absent keys read as 0, so a stored 0 cannot be told apart from no value.
	    return context.getSharedPreferences("bfd", Context.MODE_PRIVATE).getLong(key, 0L);
	}
	
	/**
	 * 保存内容到外置存储设备上
	 * @param mContext
	 * @param content
	 * @param path
	 */
	public static boolean saveToExternalStorage(Context mContext,String content,String path) {
    	FileOutputStream outStream = null;
    	boolean flag = false;
        try {
            // Returns false for a null context, empty content or path, a missing write permission,
            // or any exception while writing.
            if(mContext==null || CommonUtils.isEmpty(content) || CommonUtils.isEmpty(path))
                return flag;
            if(mContext.getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", mContext.getPackageName())!=PackageManager.PERMISSION_GRANTED)
            	return flag;
            String sdStatus = Environment.getExternalStorageState();  
            if(sdStatus.equals(Environment.MEDIA_MOUNTED)) {
	    		// path is appended directly to the storage root with no separator, so it must
	    		// begin with "/", as in "/data.txt".
	    		File file = new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().toString())).append(path).toString());
	    		outStream = new FileOutputStream(file);
            	byte bytes[] = null;
            	bytes = CryptoUtils.encryptDes(content.getBytes(), cipherKey);
                String str = Base64.encodeToString(bytes, Base64.NO_WRAP);
                if(str!=null)
                    outStream.write(str.getBytes());
	    	}
            // an unmounted storage still counts as success
            flag = true;
        }catch(Exception ex)
        {
        	if(outStream != null){
        		try {
        			outStream.close();
				} catch (IOException e1) {
				}
            }
        }
        finally {
            if(outStream != null){
                try {
                	outStream.close();
				} catch (IOException e) {
				}
            }
        }
        return flag;
	}
	
	/**
	 * Reads the private file written by saveJsonArray and never returns null. A null context, a
	 * missing file, a read error or undecodable content all give an empty JSONArray.
	 */
	@SuppressLint("InlinedApi")
	public static JSONArray loadJsonArray(Context context, String saveName) {
		FileInputStream fin = null;
		try
        {
			if(context!=null){
				fin=context.openFileInput(new StringBuilder(String.valueOf(saveName)).append(context.getPackageName()).toString());
			}else{
				return new JSONArray();
			}
            // Lines are joined without separators, which restores the single-line Base64 text
            // written by saveJsonArray.
            StringBuilder sb = new StringBuilder();
            BufferedReader in = new BufferedReader(new InputStreamReader(fin));
            String line = "";
            while ((line = in.readLine()) != null) sb.append(line);
            fin.close();
		    JSONArray obj = null;
            if(sb.length()>0){
            	// content that cannot be decoded or parsed yields an empty array
            	try {
	            	byte bad_key[] = android.util.Base64.decode(sb.toString(),android.util.Base64.NO_WRAP);
	            	bad_key = CryptoUtils.decryptDes(bad_key, cipherKey);
	            	obj = new JSONArray(new String(bad_key));
            	} catch (Exception e) {
            	}
            }
            if(obj == null)
            	obj = new JSONArray();
            return obj;
        }catch(java.io.FileNotFoundException e){
        }catch(Exception e)
        {
        	e.printStackTrace();
        }
        finally {
            if(fin != null){
                try {
					fin.close();
				} catch (IOException e) {
				}
            }
        }
        return new JSONArray();
	}
	
	/**
	 * Deletes the private file for saveName. It returns true whenever context is non-null, whether
	 * or not a file was removed, and false only for a null context.
	 */
	public static boolean deleteFile(Context context, String saveName) {
		boolean ret = false;
		if(context==null)
			return ret;
        try
        {
            context.deleteFile(new StringBuilder(String.valueOf(saveName)).append(context.getPackageName()).toString());
        }catch(Exception ex)
        {
        	ex.printStackTrace();
        }
        ret = true;
        return ret;
	}
	
	/**
	 * Reverses saveToExternalStorage: reads the whole file, Base64-decodes it, decrypts it and
	 * decodes the result as UTF-8. Returns null for a null context, an empty path, a missing read
	 * permission, unmounted storage, a missing file or any exception.
	 */
	public static String readFromExternalStorage(Context mContext, String path) {  
		String str = null;
		FileInputStream inputStream = null;
        try{
            if(mContext==null || CommonUtils.isEmpty(path))
            	return str;
            if(mContext.getPackageManager().checkPermission("android.permission.READ_EXTERNAL_STORAGE", mContext.getPackageName())!=PackageManager.PERMISSION_GRANTED)
            	return str;
			String sdStatus = Environment.getExternalStorageState();
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				return str;
			}
			File file = new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().toString()))
			.append(path).toString());
			if (!file.exists()) {
				return str;
			}
			inputStream = new FileInputStream(file);
			byte[] bytes = new byte[inputStream.available()];
			inputStream.read(bytes);
			String strkk = new String(bytes, "UTF-8");
            bytes = android.util.Base64.decode(strkk,android.util.Base64.NO_WRAP);
            bytes = CryptoUtils.decryptDes(bytes, cipherKey);
            str = new String(bytes, "UTF-8");
        }catch(Exception ex)
        {
        	ex.printStackTrace();
        }
        finally {
        	if(inputStream != null){
                try {
                	inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }
        return str;
	}
	
}
