/*
 * Resolves Android resource ids by name and opens single entries from a plugin's archive.
 * loadResource streams through the archive's entries to find an exact name match, then opens that
 * entry from a ZipFile. The returned stream owns the archive and closes it when the caller closes
 * the stream, while a miss returns null with everything already closed.
 */
package com.huawei.deviceCloud.microKernel.core;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ResourceLoader {
	public static String LAYOUT="layout";
	public static String DRAWABLE="drawable";
	public static String STRING="string";
	
	private static ZipFile zipFile=null;
	private static InputStream resourceStream=null;
	private static ZipInputStream zipInputStream=null;
	
	public static int getResourceId(Context context,String type,String resourcePath)
	{
		return context.getResources().getIdentifier(resourcePath, type, context.getPackageName());
	}
	
	public static InputStream loadResource(Plugin plugin,String resourcePath) throws IOException
	{
		Logger.log("enter loadResource!");
		InputStream inputStream = null;
		String bundlePath=plugin.getSourcePath();
		zipFile =new ZipFile(bundlePath);
		resourceStream = new BufferedInputStream(new FileInputStream(bundlePath));
		zipInputStream = new ZipInputStream(resourceStream);  
		 ZipEntry entry=null; 
	        try {
	        while((entry = zipInputStream .getNextEntry())!= null) {
	        	if(entry.getName().equals(resourcePath))
	        	{
	        		// Copied to a local so the wrapper closes the archive it was opened from, even
	        		// after a later call reassigns the static field.
	        		final ZipFile archive = zipFile;
	        		inputStream = new FilterInputStream(zipFile.getInputStream(entry)) {
	        			@Override
	        			public void close() throws IOException {
	        				super.close();
	        				archive.close();
	        			}
	        		};
	        		break;
	        	}
	        }
	        } finally {
	        	zipInputStream.close();
	        	// Only a found entry keeps the archive open, because reading the returned stream
	        	// still needs it.
	        	if (inputStream == null) {
	        		zipFile.close();
	        	}
	        }
		return inputStream;
		
	}
	
}
