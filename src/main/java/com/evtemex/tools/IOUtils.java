/*
 * Static stream, file and directory helpers: closing resources without throwing, draining an input
 * stream into bytes, a string or another stream, listing files by extension, copying through file
 * channels, deleting directory contents with a name filter, and writing text files. Several of the
 * reading and copying helpers route their cleanup through silentlyClose, so a failed close is
 * logged by YTLog rather than thrown. No method keeps state between calls, so they can be called
 * in any order.
 */
package com.evtemex.tools;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;

public class IOUtils {

    /**
     * 关闭IO，被关闭的IO须继承Closeable接口
     * 
     * @param closeables
     */
    public static void silentlyClose(Closeable... closeables) {
        // Each argument is closed on its own, so one failing close does not stop the rest; null
        // entries are skipped, which lets callers pass streams that were never opened.
        for (Closeable cl : closeables) {
            if (cl != null) {
                try {
                    cl.close();
                } catch (Exception e) {
                    // close流发生异常时只记录，不要影响其他逻辑的进行
                    YTLog.e(e);
                }
            }
        }
    }

    /**
     * Reads until read returns -1 and returns everything as one array; the stream is left open, so
     * the caller still owns it and must close it.
     */
    public static byte[] readToByteArray(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        return baos.toByteArray();
    }

    /**
     * 将输入流中的内容读取为字符串，并且关闭输入流。
     * 
     * @throws IOException
     */
    public static String readAndCloseInputStream(InputStream is)
            throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is, "utf-8"),
                    BUFFER_SIZE);
            String line = null;
            while ((line = br.readLine()) != null) {
                // readLine strips \n, \r or \r\n, and a \n is added back after every line, so
                // "a\r\nb" becomes "a\nb\n": line endings are normalised and non-empty output
                // always ends with \n.
                sb.append(line).append('\n');
            }
        } finally {
            // Closing the BufferedReader also closes the wrapped InputStreamReader and the
            // caller's stream, which is why this overload closes its input.
            IOUtils.silentlyClose(br);
        }
        return sb.toString();
    }

    /**
     * 使用8K buffer,从输入流中读取内容到另外一个输出流
     * 
     * @throws IOException
     */
    public static int readAndCloseInputStream(InputStream inStream,
            OutputStream outStream) throws IOException {
        // -1 signals a missing stream, distinct from 0, which means an empty but valid input was
        // copied.
        if (inStream == null || outStream == null) {
            return -1;
        }
        byte[] buffer = new byte[BUFFER_SIZE]; // read buffer
        int offset = 0;
        int count = 0;
        while ((offset = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, offset);
            // count is the total number of bytes written; for example, a 20000-byte input ends
            // with count 20000.
            count += offset;
        }

        // Both streams are closed here, after a complete copy, including the output stream the
        // caller passed in.
        IOUtils.silentlyClose(inStream, outStream);
        return count;
    }

    private static final int BUFFER_SIZE = 8 * 1024;

    public static HashMap<String, File> getFiles(File dir,
            final String... fileExtensions) {
        HashMap<String, File> map = new HashMap<String, File>();
        // Only direct children are examined; subdirectories are skipped, unlike getFileList.
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                if (fileExtensions.length != 0) {
                    // The name is lowercased but each extension is compared as given, so
                    // "Photo.PNG" matches "png", while an extension containing uppercase letters
                    // never matches.
                    String fileName = file.getName().toLowerCase();
                    for (String ext : fileExtensions) {
                        if (fileName.endsWith(ext)) {
                            map.put(file.getName(), file);
                            break;
                        }
                    }
                } else {
                    map.put(file.getName(), file);
                }

            }
        }
        return map;
    }

    /**
     * 
     * @param filepath
     * @param fileExtensions 后缀名，例如png 不要加.
     * @return
     */
    public static HashMap<String, File> getFiles(String filepath,
            final String... fileExtensions) {
        // Returns null when the path does not exist, a one-entry map when it names a file
        // (extensions are then ignored), and the directory's filtered map otherwise.
        HashMap<String, File> map = null;
        File file = new File(filepath);
        if (file.exists()) {
            if (file.isDirectory()) {
                // 是目录
                map = getFiles(file, fileExtensions);
            } else {
                map = new HashMap<String, File>();
                map.put(file.getName(), file);
            }
        }
        return map;
    }

    /**
     * Same filtering as getFiles(File, ...), but returns a list and recurses into every non-file
     * entry, so matching files at any depth are included.
     */
    public static ArrayList<File> getFileList(File dir,
            final String... fileExtensions) {
        ArrayList<File> files = new ArrayList<File>();
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                if (fileExtensions.length != 0) {
                    String fileName = file.getName().toLowerCase();
                    for (String ext : fileExtensions) {
                        if (fileName.endsWith(ext)) {
                            files.add(file);
                            break;
                        }
                    }
                } else {
                    files.add(file);
                }

            } else {
                files.addAll(getFileList(file, fileExtensions));
            }
        }
        return files;
    }

    /**
     * 文件复制
     * 
     * @param fileFrom
     * @param fileTo
     * @throws IOException
     */
    public static void copy(File fileFrom, File fileTo) throws IOException {
        FileChannel src = null;
        FileChannel dst = null;
        try {
            // src is assigned before dst is opened, so if opening fileTo fails, the finally block
            // still closes the source channel.
            src = new FileInputStream(fileFrom).getChannel();
            dst = new FileOutputStream(fileTo).getChannel();
            // Copies from position 0 for the source's current size in one transferFrom call; the
            // destination stream is opened without append, so an existing file is truncated first.
            dst.transferFrom(src, 0, src.size());
        } finally {

            silentlyClose(src, dst);

        }
    }

    /**
     * 获取inputStream中的数据
     * 
     * @param inStream
     * @return
     * @throws IOException
     */
    public static byte[] readInputStream(InputStream inStream)
            throws IOException {
        if (inStream == null) {
            return null;
        }

        ByteArrayOutputStream outStream = null;
        try {
            outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            return outStream.toByteArray();
        } finally {

            // inStream is closed here whether reading succeeded or threw; the inner finally then
            // closes outStream even if inStream.close() failed. Close errors are printed, not
            // thrown.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }

    /**
     * 删除文件或者文件夹
     * 
     * @param filepath
     * @param filterFileName 不需要删除的文件名，可传入多个值，为空默认全部删除
     */
    public static void delete(String filepath, String... filterFileName) {
        delete(new File(filepath), filterFileName);
    }

    /**
     * 检测文件能否被删除
     * 
     * @param file
     * @param filterFileName 过滤名
     * @return
     */
    public static boolean canDeleteFile(File file, String... filterFileName) {
        boolean res = true;
        // With no filter names, or a null array, every file may be deleted.
        if (filterFileName == null || filterFileName.length <= 0) {
            return res;
        }
        for (String filefilter : filterFileName) {
            // Matching is exact and case-sensitive on the bare file name, not the path.
            if (file.getName().equals(filefilter)) {
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * 删除文件
     * 
     * @param file
     * @param filterFileName 过滤名
     */
    private static final void deleteFile(File file, String... filterFileName) {
        if (canDeleteFile(file, filterFileName)) {
            file.delete();
        }
    }

    /**
     * 删除文件或者文件夹
     * 
     * @param file
     * @param filterFileName 不需要删除的文件名，可传入多个值，为空默认全部删除
     */
    public static void delete(File file, String... filterFileName) {
        // A missing path is a no-op. Filter names are checked only against files, so directories
        // are always descended into: with filter "keep.txt", dir/a/keep.txt survives while every
        // other file under dir is removed and all subdirectories remain.
        if (file.exists()) {
            // 文件存在
            if (file.isFile()) {
                // 是文件直接删除
                deleteFile(file, filterFileName);
            } else if (file.isDirectory()) {
                // 是文件夹，递归删除子文件，文件夹本身保留
                File[] childFiles = file.listFiles();
                // listFiles can return null, for example on an I/O error, so that case is skipped.
                if (childFiles != null) {
                    for (int i = 0; i < childFiles.length; i++) {
                        delete(childFiles[i], filterFileName);
                    }
                }
            }
        }
    }

    /**
     * 写字符串文件
     * 
     * @param filePath
     * @param data
     */
    public static void writeFile(String filePath, String data) {
        writeFile(filePath, data, false);
    }

    public static void writeFile(String filePath, String data, boolean isAppend) {

        File targetFile = new File(filePath);
        File dir = targetFile;
        // For a regular path, the parent directory is created if it is absent; getParentFile is
        // null for a bare relative name, hence the null check.
        if (!targetFile.isDirectory()) {
            dir = targetFile.getParentFile();
        }
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        BufferedReader reader = null;
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(targetFile,
                    isAppend));
            // data.getBytes() and both the reader and the writer use the platform default charset,
            // unlike the UTF-8 reader above.
            reader = new BufferedReader(new InputStreamReader(
                    new ByteArrayInputStream(data.getBytes())));
            String line = null;
            String separator = "";
            while ((line = reader.readLine()) != null) {
                writer.write(separator);
                writer.write(line);
                // The separator goes before every line except the first, so lines are rejoined
                // with \n and a trailing newline is dropped: "a\r\nb\n" is written as "a\nb".
                separator = "\n";
            }
            writer.flush();
        } catch (Exception e) {
            // Failures, including a null data string, are logged and swallowed, so callers get no
            // signal that the write failed.
            YTLog.e(e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
