/*
 * Parses the assets/MANIFEST.MF entry of a plugin archive with the standard Manifest parser and
 * returns its main attributes as a map of strings. Any failure, a missing entry included, becomes
 * a PluginException with code 3, and the stream and archive are closed either way.
 */
package com.huawei.deviceCloud.microKernel.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ManifestReader
{
  private static String MANIFEST_PATH = "assets/MANIFEST.MF";

  public static Map readManifest(String path)throws PluginException
  {
    HashMap map = null;
    Object attributes = null;
    Object inputStream = null;
    ZipFile  zipFile=null;
   try { 
      ZipEntry entry =null;
      zipFile = new ZipFile(path);
      entry = zipFile.getEntry(MANIFEST_PATH);
    
      if(entry!=null)
      {
    	  inputStream  = zipFile.getInputStream(entry);
      }
      
    Manifest manifest = null;
    map = new HashMap();  
    if (inputStream != null)
    	manifest = new Manifest((InputStream)inputStream);
    
    if (manifest != null){
      attributes = manifest.getMainAttributes();
    }
    // A missing entry leaves the stream and manifest null, so control reaches the catch below and
    // is reported the same way as a corrupt manifest.
    if (attributes == null)
      throw new Exception();
    
    Iterator iterator = ((Attributes)attributes).entrySet().iterator();
    while (true)
    { 
      if (!iterator.hasNext())
      {
        return map;
      }
      Map.Entry attributeEntry = (Map.Entry)iterator.next();
      // Only main-section attributes are copied; a line "Key-A: b" yields key "Key-A" and value
      // "b".
      map.put(attributeEntry.getKey().toString(), attributeEntry.getValue().toString());
    }
   }catch(Exception e)
   {
	   throw new PluginException("no manifest.mf file or bad manifest.mf in path "+path+" , may be it is a bad package, please rePackage!",3,e);
   }finally { 
	   // Close errors are only printed, so they never replace the returned map or the
	   // PluginException.
	   try {
	      if (inputStream != null)
	        ((InputStream)inputStream).close();
	      if (zipFile!= null)
	    	  zipFile.close();
	      	    } catch (IOException closeException) {
		        closeException.printStackTrace();
		     
		    } 
   }
  
  }
}
