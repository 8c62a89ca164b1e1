/*
 * Static file helpers: copying plugin packages out of assets or between files, turning a .plugin
 * path into a .jar copy, plus simple XML reading, text writing, deletion and existence checks.
 * Checked exceptions are caught and printed rather than thrown. copyFile and readXml report
 * failure only through their results, while the void helpers give no sign of failure at all.
 */
package com.huawei.deviceCloud.microKernel.manager;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class FileUtil
{
  public static final int ASSETSFLAG = 1;

  //实现文件copy功能
  public static String changeExtensionName(String path)
  {
	  String newName=null;
    File file1 = new File(path);
    // Drops the last seven characters, the length of ".plugin", so "d/p.plugin" becomes "d/p.jar";
    // a copy is made only if the source exists and the new path has a parent, yet the new name is
    // always returned.
    newName=path.substring(0, path.length() - 7) + ".jar";
    File file2 =null;
    if(file1.exists()){
    	  file2 = new File(newName);
    	  if(file2.getParentFile()!=null)
    		  copyFile(file1, file2.getParentFile(), file2.getName());
    }
    return newName;
  }
  public static boolean checkFileExist(String path)
  {
	 File file=new File(path);
	 return file.exists();
  }
  public static long copyFile(File src,File dirt,String newFileName)
  {
    // -1 means a null or missing argument or target directory, 0 means an I/O failure, and
    // anything else is the number of bytes copied.
    long copySize = -1L;
     if((null == src) || !src.exists() || (null == dirt) || !dirt.exists() || (null == newFileName))
     {
  	   return copySize;
     }
    FileInputStream fis = null;
    FileOutputStream fos = null;
    FileChannel in = null;
    FileChannel out = null;
    try {
      fis = new FileInputStream(src);
      in = fis.getChannel();
      File newFile = new File(dirt, newFileName);
      fos = new FileOutputStream(newFile);
      out = fos.getChannel();
     
        // A single transferTo call copies the whole file, and the returned size is taken from the
        // source channel.
        in.transferTo(0L, in.size(), out);
     copySize = in.size() ;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
     copySize = 0L;
    } catch (IOException e) {
      e.printStackTrace();
      copySize =0L;
    } finally {
      try {
        if (in != null)
          in.close();
        if (out != null)
          out.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
	return copySize;
  }
  public static void copyFile(InputStream inputStream, String newFilePath) {
     
    File newFile=new File(newFilePath);
    FileOutputStream fos = null;
    try {
    	
      fos = new FileOutputStream(newFile);
      // Copies in 5120-byte chunks, and an existing file at newFilePath is overwritten.
      byte[] buffer =new byte[5120];
	  int sum = -1;
	  while((sum=inputStream.read(buffer))!=-1){       
		  fos.write(buffer,0,sum);
	  }
	  inputStream.close();
	  fos.flush();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (fos != null)
          fos.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
  
  public static void copyPlugin(int flag, String dirPath, String pluginName,Context context)
  {
    
    try
    {
    
    	// With flag 1 the asset "<pluginName>.plugin" is written to dirPath + fileName, so dirPath
    	// must end with a separator; any other flag does nothing.
    	String fileName = pluginName + ".plugin";
        if (flag == ASSETSFLAG )//1
        {
           InputStream inputStream = context.getAssets().open(fileName);         
          copyFile(inputStream, dirPath + fileName);
        } 
       
       
        
   
    }catch (IOException e) {
        e.printStackTrace();
      }
   
  }

  public static void delFile(String path)
  {
    File file = new File(path);
    if (file.exists())
      file.delete();
  }

  public static String getSDPath()
  {
	  String sdDir = null;
	  // "mounted" is the external-storage state meaning readable and writable; in any other state
	  // the method returns null.
	  boolean sdCardExist = Environment.getExternalStorageState().equals(
	  "mounted");
	  if (sdCardExist)
	  {
		  sdDir = Environment.getExternalStorageDirectory().toString();
	    }
	  return sdDir;
  }

  public static Document readXml(String path)
  {
    Document document = null;
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    try
    {
      // Any parse, configuration or I/O error is printed and the method returns null.
      factory.setIgnoringElementContentWhitespace(true);
      DocumentBuilder builder = factory.newDocumentBuilder();
      document = builder.parse(new File(path));
    }catch (SAXException e) {
        e.printStackTrace();
      } catch (ParserConfigurationException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    
    return document;
  }

  public static void writeFile(String dirPath, String fileName, String content)
  {
	  FileOutputStream out = null;
	    BufferedWriter writer = null;
	    File sdCardDir = new File(dirPath, fileName);
	    try {
	      // Creates or truncates the file and writes the content as UTF-8; the directory must
	      // already exist.
	      out = new FileOutputStream(sdCardDir);
	      writer = new BufferedWriter(new OutputStreamWriter(out, "utf-8"));
	      writer.write(content);
	    } catch (IOException e) {
	      e.printStackTrace();
	    } finally {
	      try {
	        if (writer != null)
	          writer.close();
	        if (out != null)
	          out.close();
	      } catch (IOException e) {
	        e.printStackTrace();
	      }
	    }
  }
}
