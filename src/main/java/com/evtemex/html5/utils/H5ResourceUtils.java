/*
 * Stages the update of locally cached H5 application resources. A zip is fetched to the download
 * directory and accepted only if its length matches the expected size. It is then extracted into a
 * temporary directory, moved into the cache, and the cached files are checked against per-file MD5
 * values. Full packages swap the whole application root directory in two renames, while
 * incremental packages have their files moved over the existing cache one by one. Two maps
 * (application name to ApplicationDTO, and application root directory to
 * ApplicationUpgradeInfoDTO) are kept in memory and mirrored as JSON in H5CacheSharedPreferences;
 * their accessors and deleteDir are static synchronized and so share the class lock.
 */
package com.evtemex.html5.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evtemex.cms.publish.ApplicationDTO;
import com.evtemex.cms.publish.ApplicationUpgradeInfoDTO;
import com.evtemex.cms.publish.ResourceDTO;
import com.evtemex.html5.bean.H5ResourceManifstBean;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.GsonUtil;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.DataServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * All members are static; the class holds no instance state, and the two caches below stay null
 * until first loaded from preferences.
 */
public class H5ResourceUtils
{
    /**
     * Application name to ApplicationDTO; null until loaded, then replaced or mutated under the
     * class lock and written back as JSON under the ApplicationDTO simple class name. volatile
     * publishes each replacement to other threads.
     */
    private static volatile HashMap<String, ApplicationDTO> mApplicationDTOs;
    /**
     * Keyed by applicationRootDir rather than application name, and persisted under the fully
     * qualified ApplicationUpgradeInfoDTO class name, so its preference key differs from the one
     * used for mApplicationDTOs.
     */
    private static volatile HashMap<String, ApplicationUpgradeInfoDTO> mUpgradeInfoDTOs;
    /**
     * Milliseconds to wait between the first and second rename attempt, i.e. 3000 ms.
     */
    private static final long RENAME_RESTRY_WAITTIME = 3 * 1000;

    /**
     * Returns the zip only if the download produced a file whose length equals resourceDTO.size;
     * any exception, size mismatch or blank URL yields null, so callers need to test only for
     * null.
     */
    public static File downloadAndCheck(ApplicationUpgradeInfoDTO upgradeInfoDTO, ResourceDTO resourceDTO)
    {
        File file = null;
        try
        {
            if (resourceDTO != null && !StringUtil.isBlank(resourceDTO.downloadUrl))
            {
                file = download(upgradeInfoDTO, resourceDTO);
                boolean result = checkDownloadZipFile(file, resourceDTO);
                file = result ? file : null;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            YTLog.e(e);
            file = null;
        }
        return file;
    }

    /**
     * The result is a cached zip whose length already matches, a freshly downloaded file, or null
     * when there is no URL, too little external space, no network, or an exception.
     */
    public static File download(ApplicationUpgradeInfoDTO upgradeInfoDTO, ResourceDTO resourceDTO)
    {
        File file = null;
        if (resourceDTO == null || StringUtil.isBlank(resourceDTO.downloadUrl))
        {
            return file;
        }
        // Directories that are blank or under /data/data skip the free-space check; only other
        // directories are compared against Tools.getSDSize().
        if (!StringUtil.isBlank(H5ResourceCacheMananger.H5_DOWNLOAD_DIR) &&
                !H5ResourceCacheMananger.H5_DOWNLOAD_DIR.startsWith("/data/data") &&
                Tools.getSDSize() < resourceDTO.size)
        {
            //有SD卡，并且容量不足以保存网络下载文件
            return file;
        }
        // The name joins application and version, e.g. application news and version 3 give
        // news_3.zip under H5_DOWNLOAD_DIR plus applicationRootDir, so each version gets its own
        // file name.
        file = new File(H5ResourceCacheMananger.H5_DOWNLOAD_DIR + upgradeInfoDTO.applicationRootDir, upgradeInfoDTO.application + "_"
                + resourceDTO.applicationVersion + ".zip");
        if (file != null && file.exists() && file.length() == resourceDTO.size)
        { //如果下载文件已存在，并且文件大小正确,使用下载文件
            return file;
        }
        try
        {
            // Removes a stale or partial file of the same name first; when nothing is there
            // deleteDir just returns false.
            deleteDir(file);
            //有网络情况下下载
            if (Tools.isAccessNetwork(DataServer.getApplication()))
            {
                FileDownloadRequest downloadRequest = new FileDownloadRequest(file.getAbsolutePath(), resourceDTO.downloadUrl);
                // file becomes whatever startDownloadFile returns, unchecked here;
                // downloadAndCheck compares its length afterwards.
                file = downloadRequest.startDownloadFile(resourceDTO.isMeterDownLoad);
                return file;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            YTLog.e(e);
        }
        // Reached when there is no network or the download threw.
        file = null;
        return file;
    }

    /**
     * 0.检查下载的zip包文件
     */
    public static boolean checkDownloadZipFile(File file, ResourceDTO resourceDTO)
    {
        // Only the length is compared, not the content; a null file or DTO fails the check.
        return file != null && resourceDTO != null && file.length() == resourceDTO.size;
    }

    /**
     * 1.下载文件资源解压并校验
     */
    public static String unDownloadZipFile(File zipFile, String zipFileUnZIPTempDir)
    {
        String fileManifestPath = null;
        if (fileIsUnExists(zipFile) || StringUtil.isBlank(zipFileUnZIPTempDir))
        {
            return fileManifestPath;
        }
        try
        {
            fileManifestPath = unZipFile(zipFile, zipFileUnZIPTempDir);
        } catch (Exception e)
        {
            e.printStackTrace();
            YTLog.e(e);
        }
        return fileManifestPath;
    }

    /**
     * 2.解压到临时文件夹文件校验并与缓存目录退换至缓存目录
     */
    public static boolean coverLocalCacheFile(ApplicationUpgradeInfoDTO upgradeInfoDTO, String unZipFileTempFilePath,
            String localCachePath)
    {
        if (StringUtil.isBlank(unZipFileTempFilePath) || StringUtil.isBlank(localCachePath))
        {
            return false;
        }
        File unZipTempRooFile = new File(unZipFileTempFilePath);
        if (!unZipTempRooFile.exists())
        {//解压文件根目录不存在返回false
            return false;
        }
        boolean result = false;
        if (upgradeInfoDTO.isWhole)
        { //全量包
            //校验全量包的根文件
            File unZipTempRooFile2 = new File(unZipFileTempFilePath + File.separator + upgradeInfoDTO.applicationRootDir);
            if (unZipTempRooFile2.exists())
            {
                result = coverWholeResources(upgradeInfoDTO, unZipTempRooFile2, localCachePath);
            }
        } else
        { //增量包直接覆盖本地文件
            result = copyFolder(unZipFileTempFilePath, localCachePath);
        }
        return result;
    }

    /**
     * 2.1覆盖全量包资源
     */
    public static boolean coverWholeResources(ApplicationUpgradeInfoDTO upgradeInfoDTO,
                File unZipTempRooFile, String localCachePath)
    {
        boolean isCanCopy = false;
        // localCachePath is concatenated directly, so it must end with a separator for the root to
        // land inside it.
        File localCahceRootFile = new File(localCachePath + upgradeInfoDTO.applicationRootDir);
        File deleteLocalFile = null;
        if (localCahceRootFile.exists())
        {//老最根文件存在，先将根文件移动到临时目录
            // Before the old files move, the upgrade record for this root is dropped;
            // saveApplicationDTO with a null version only inserts the application when it is
            // absent and leaves an existing version unchanged.
            removeUpgradeInfoDTO2Local(upgradeInfoDTO);
            saveApplicationDTO(upgradeInfoDTO.application, null);
            // The aside location is H5_TEMP_DIR + applicationRootDir + temp;
            // renameFileByRetryOnice deletes anything already there first.
            deleteLocalFile = new File(H5ResourceCacheMananger.H5_TEMP_DIR + upgradeInfoDTO.applicationRootDir + "temp" + File.separator);
            isCanCopy = renameFileByRetryOnice(localCahceRootFile, deleteLocalFile, RENAME_RESTRY_WAITTIME);
        } else
        {//根文件不存在，肯定可以拷贝
            isCanCopy = true;
        }
        boolean isSuccess = false;
        if (isCanCopy)
        {
            isSuccess = renameFileByRetryOnice(unZipTempRooFile, localCahceRootFile, RENAME_RESTRY_WAITTIME);
            if (isSuccess)
            {
                // deleteLocalFile is null when there was no old root; deleteDir then returns false
                // and does nothing.
                deleteDir(deleteLocalFile);
            }
        }
        return isSuccess;
    }

    /**
     * Moves src to newPath with at most two renameTo attempts separated by retryInterval. An
     * existing target is deleted recursively first; otherwise missing parent directories are
     * created. Returns false when src is null or missing or newPath is null.
     */
    private static boolean renameFileByRetryOnice(File src, File newPath, long retryInterval)
    {
        //重命名新解压文件
        boolean isSuccess = false;
        if (src == null || !src.exists() || newPath == null)
        { //如果原文件不存在，或新路径为空，直接返回false
            isSuccess = false;
        } else
        {
            if (newPath.exists())
            {
                deleteDir(newPath);
            } else
            { //判断是否存在文件路径
                File parentFile = newPath.getParentFile();
                parentFile.mkdirs();
            }
            isSuccess = src.renameTo(newPath);
            if (!isSuccess)
            { //如果第一次移动失败，休眠一定时间，认为是文件正在被使用，进行第2次重命名
                try
                {
                    // An interrupt during the wait is swallowed and the second attempt runs
                    // anyway.
                    Thread.sleep(retryInterval);
                } catch (Exception e)
                {
                }
                isSuccess = src.renameTo(newPath);
            }
        }
        return isSuccess;
    }

    /**
     * 3.校验本地缓存文件
     */
    public static boolean checkUnZipTempFile(HashMap<String, String> fileNameAndMd5s, String localCachePath)
    {
        boolean isSuccess = false;
        if (fileNameAndMd5s == null || !mapIsCanUse(fileNameAndMd5s))
        {
            return isSuccess;
        }
        isSuccess = true;
        try
        {
            // Appending the separator lets a key such as js/app.js resolve as
            // localCachePath/js/app.js.
            if (!localCachePath.endsWith(File.separator))
            {
                localCachePath += File.separator;
            }
            String realPath = null;
            String md5 = null;
            for (Map.Entry<String, String> entry : fileNameAndMd5s.entrySet())
            {
                String zipFileResourcePath = entry.getKey();
                String zipFileResourceMd5 = entry.getValue();
                if (StringUtil.isBlank(zipFileResourcePath) || StringUtil.isBlank(zipFileResourceMd5))
                {
                    isSuccess = false;
                    break;
                }
                realPath = localCachePath + zipFileResourcePath;
                File file = new File(realPath);
                md5 = getMd5ByFile(file);
                if (!zipFileResourceMd5.equals(md5))
                { //如果文件校验不匹配，返回false
                    isSuccess = false;
                    break;
                }
            }
        } catch (Exception e)
        {
            isSuccess = false;
            e.printStackTrace();
            YTLog.e(e);
        }
        if (!isSuccess)
        { //如果对比不成功，删除本地缓存文件夹
            // The whole cache directory is removed, not just the bad file, so a partial match
            // leaves no half-valid cache behind.
            deleteDir(new File(localCachePath));
        }
        return isSuccess;
    }

    /**
     * 4.查询并删除不需要的文件
     */
    public static void deletResourceFile(String applicationDir, HashMap<String, String> resourcesMD5)
    {
        if (StringUtil.isBlank(applicationDir) || !mapIsCanUse(resourcesMD5))
        {
            return;
        }
        try
        {
            for (Map.Entry<String, String> entry : resourcesMD5.entrySet())
            {
                String filePath = entry.getKey();
                if (!StringUtil.isBlank(filePath))
                {
                    deleteDir(new File(applicationDir + filePath));
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            YTLog.e(e);
        }

    }

    /**
     * 同步递归删除文件或文件夹
     */
    public static synchronized boolean deleteDir(File dir)
    {
        boolean isExcuteSuccess = false;
        if (fileIsUnExists(dir))
        {
            return isExcuteSuccess;
        }

        if (dir.isDirectory())
        {
            String[] children = dir.list();
            if (children != null)
            {
                for (int i = 0;i < children.length; i++)
                {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success)
                    {
                        return isExcuteSuccess;
                    }
                }
            }
        }
        isExcuteSuccess = dir.delete();
        return isExcuteSuccess;
    }

    /**
     * Makes the application map mirror applicationList exactly: listed names keep their stored DTO
     * and version, new names get a DTO with a null version, and unlisted names are dropped. A null
     * or empty list leaves everything unchanged, and duplicate names collapse to one entry.
     */
    public static synchronized void replaceApplicationList(String[] applicationList)
    {
        if (CListUtil.isEmptyArray(applicationList))
        { //没有应用列表，直接返回
            return;
        }
        if (mApplicationDTOs == null)
        {
            // getH5CacheApplications always returns a non-null map, so the get calls below need no
            // null check.
            mApplicationDTOs = getH5CacheApplications();
        }
        HashMap<String, ApplicationDTO> copyApplicationDTOs = new HashMap<String, ApplicationDTO>();
        ApplicationDTO applicationDTO = null;
        for (String application : applicationList)
        { //取本地SharedP内存的应用，若没有则增加
            applicationDTO = mApplicationDTOs.get(application);
            if (applicationDTO == null)
            {
                applicationDTO = new ApplicationDTO();
                applicationDTO.name = application;
                applicationDTO.version = null;
            }
            copyApplicationDTOs.put(application, applicationDTO);
        }
        mApplicationDTOs = copyApplicationDTOs;
        // The whole map is rewritten as JSON under the same key that getH5CacheApplications reads.
        H5CacheSharedPreferences.getInstance(DataServer.getApplication())
                .putString(ApplicationDTO.class.getSimpleName(), GsonUtil.toJson(mApplicationDTOs));
    }

    /**
     * A non-empty newVersion overwrites the entry for application; an empty or null version only
     * registers the application when it is absent, keeping any stored version. Blank names are
     * ignored, and each call rewrites the full map to preferences.
     */
    public static synchronized void saveApplicationDTO(String application, String newVersion)
    {
        if (StringUtil.isBlank(application))
        {
            return;
        }
        if (mApplicationDTOs == null)
        {
            mApplicationDTOs = getH5CacheApplications();
        }
        if (mApplicationDTOs == null)
        {//如果初始列表为空，新建列表
            mApplicationDTOs = new HashMap<String, ApplicationDTO>();
        }
        ApplicationDTO applicationDTO = new ApplicationDTO();
        applicationDTO.name = application;
        applicationDTO.version = newVersion;
        if (StringUtil.isEmpty(newVersion))
        { //如果新版本为空，仅当application不存在时存入
            if (mApplicationDTOs.get(application) == null)
            {
                mApplicationDTOs.put(application, applicationDTO);
            }
        }else
        {
            mApplicationDTOs.put(application, applicationDTO);
        }
        H5CacheSharedPreferences.getInstance(DataServer.getApplication())
                .putString(ApplicationDTO.class.getSimpleName(), GsonUtil.toJson(mApplicationDTOs));
    }

    /**
     * Lazily loads the map from preferences on first use; a blank value or unparsable JSON leaves
     * an empty map. The live cached map is returned, not a copy, so changes made by callers alter
     * the cache without being persisted.
     */
    public static synchronized HashMap<String, ApplicationDTO> getH5CacheApplications()
    {
        if (mApplicationDTOs == null)
        {
            String datas = H5CacheSharedPreferences.getInstance(DataServer.getApplication())
                    .getString(ApplicationDTO.class.getSimpleName());
            if (!StringUtil.isBlank(datas))
            {
                try
                {
                    Gson gson = new GsonBuilder().create();
                    mApplicationDTOs = gson.fromJson(datas, new TypeToken<HashMap<String, ApplicationDTO>>() {
                    }.getType());
                } catch (Exception e)
                {
                    e.printStackTrace();
                    YTLog.e(e);
                }
            }
        }
        if (mApplicationDTOs == null)
        { //如果初始列表为空，新建列表
            mApplicationDTOs = new HashMap<String, ApplicationDTO>();
        }
        return mApplicationDTOs;
    }

    /**
     * Loads the cache the same way as getH5CacheApplications but creates no empty map, and returns
     * a new list of the DTO values in HashMap iteration order, which is unspecified. The list is
     * empty when nothing is stored.
     */
    public static synchronized ArrayList<ApplicationDTO> getH5CacheApplications4Request()
    {
        ArrayList<ApplicationDTO> applicationDTOs = new ArrayList<ApplicationDTO>();
        if (mApplicationDTOs == null)
        {
            String datas = H5CacheSharedPreferences.getInstance(DataServer.getApplication())
                    .getString(ApplicationDTO.class.getSimpleName());
            if (!StringUtil.isBlank(datas))
            {
                try
                {
                    Gson gson = new GsonBuilder().create();
                    mApplicationDTOs = gson.fromJson(datas, new TypeToken<HashMap<String, ApplicationDTO>>() {
                    }.getType());
                } catch (Exception e)
                {
                    e.printStackTrace();
                    YTLog.e(e);
                }
            }
        }
        if (mApplicationDTOs != null)
        {
            for (Map.Entry<String, ApplicationDTO> entry : mApplicationDTOs.entrySet())
            {
                applicationDTOs.add(entry.getValue());
            }
        }
        return applicationDTOs;
    }

    /**
     * Blanks every stored version to an empty string and persists the result, keeping the
     * application names. If the map has never been loaded this does nothing, so the stored data
     * stays as it is.
     */
    public static synchronized void cleanCacheApplications()
    {
        if (mApplicationDTOs != null)
        {
            for (Map.Entry<String, ApplicationDTO> entry : mApplicationDTOs.entrySet())
            {
                entry.getValue().version = "";
            }
            H5CacheSharedPreferences.getInstance(DataServer.getApplication()).putString(ApplicationDTO.class.getSimpleName(),
                    new GsonBuilder().create().toJson(mApplicationDTOs));
        }
    }

    /**
     * Loads the map first, inserts or replaces the record for upgradeInfoDTO.applicationRootDir,
     * and persists the whole map; null input is ignored.
     */
    public static synchronized void saveUpgradeInfoDTO2Local(ApplicationUpgradeInfoDTO upgradeInfoDTO)
    {
        if (upgradeInfoDTO != null)
        {
            mUpgradeInfoDTOs = getUpgradeInfoDTOLocal();
            mUpgradeInfoDTOs.put(upgradeInfoDTO.applicationRootDir, upgradeInfoDTO);
            H5CacheSharedPreferences.getInstance(DataServer.getApplication())
                    .putString(ApplicationUpgradeInfoDTO.class.getName(), GsonUtil.toJson(mUpgradeInfoDTOs));
        }
    }

    /**
     * Removes the record keyed by applicationRootDir and persists; a missing key just rewrites the
     * unchanged map.
     */
    public static synchronized void removeUpgradeInfoDTO2Local(ApplicationUpgradeInfoDTO upgradeInfoDTO)
    {
        if (upgradeInfoDTO != null)
        {
            mUpgradeInfoDTOs = getUpgradeInfoDTOLocal();
            mUpgradeInfoDTOs.remove(upgradeInfoDTO.applicationRootDir);
            H5CacheSharedPreferences.getInstance(DataServer.getApplication())
                    .putString(ApplicationUpgradeInfoDTO.class.getName(), GsonUtil.toJson(mUpgradeInfoDTOs));
        }
    }

    /**
     * Same lazy-load pattern as getH5CacheApplications: blank or bad JSON yields an empty map, and
     * the live map is returned.
     */
    public static synchronized HashMap<String, ApplicationUpgradeInfoDTO> getUpgradeInfoDTOLocal()
    {
        try
        {
            if (mUpgradeInfoDTOs == null)
            {
                String datas = H5CacheSharedPreferences.getInstance(DataServer.getApplication()).getString(
                        ApplicationUpgradeInfoDTO.class.getName());
                if (!StringUtil.isBlank(datas))
                {
                    Gson gson = new GsonBuilder().create();
                    mUpgradeInfoDTOs =
                            gson.fromJson(datas, new TypeToken<HashMap<String, ApplicationUpgradeInfoDTO>>() {
                            }.getType());
                }
            }
        } catch (Exception e)
        {
            YTLog.e(e);
            e.printStackTrace();
        }
        if (mUpgradeInfoDTOs == null)
        {
            mUpgradeInfoDTOs = new HashMap<String, ApplicationUpgradeInfoDTO>();
        }
        return mUpgradeInfoDTOs;
    }

    /**
     * Storing an empty string instead of removing the key makes the next getUpgradeInfoDTOLocal
     * see a blank value and start from an empty map.
     */
    public static synchronized void cleanCacheUpgradeInfoDTOs()
    {
        mUpgradeInfoDTOs = null;
        H5CacheSharedPreferences.getInstance(DataServer.getApplication())
                .putString(ApplicationUpgradeInfoDTO.class.getName(), "");
    }

    /**
     * 获取文件MD5
     */
    public static String getMd5ByFile(File file)
    {
        String value = null;
        if (fileIsUnExists(file))
        {
            return value;
        }
        FileInputStream in = null;
        DigestInputStream digestInputStream = null;
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            digestInputStream = new DigestInputStream(in, md);
            byte[] buffer = new byte[1024 * 256];
            while (digestInputStream.read(buffer) > 0) ;
            MessageDigest messageDigest = digestInputStream.getMessageDigest();
            byte[] resultByteArray = messageDigest.digest();
            value = byteArrayToHex(resultByteArray);
        } catch (Exception e)
        {
            YTLog.e(e);
            e.printStackTrace();
            value = null;
        } finally
        {
            // Closing the digest stream also closes the wrapped FileInputStream.
            closeInputStream(digestInputStream);
        }
        return value;
    }

    /**
     * Masking with 0xFF turns the signed byte into 0 to 255, and a one-digit result gets a leading
     * zero, e.g. -1 becomes ff and 10 becomes 0a. Each byte therefore yields two characters, and a
     * 16-byte MD5 yields 32.
     */
    public static String byteArrayToHex(byte[] byteArray)
    {
        String hs = "";
        for (int n = 0;n < byteArray.length; n++)
        {
            String stmp = (Integer.toHexString(byteArray[n] & 0XFF));
            if (stmp.length() == 1) hs = hs + "0" + stmp;
            else
            {
                hs = hs + stmp;
            }
            if (n < byteArray.length - 1) hs = hs + "";
        }
        return hs;
    }

    /**
     * 获取解压文件夹MANIFEST.MFjson文件解析
     * 
     * @param zipFileDir
     * @return
     */
    public static H5ResourceManifstBean getZipMANIFESTMFJson(File zipFileDir)
    {
        if (fileIsUnExists(zipFileDir))
        {
            return null;
        }
        H5ResourceManifstBean h5ResourceManifestBean = null;
        BufferedReader br = null;
        try
        {
            StringBuffer sb = new StringBuffer();
            br = new BufferedReader(new FileReader(zipFileDir));
            String data = null;
            while ((data = br.readLine()) != null)
            {
                if (!StringUtil.isBlank(data))
                {
                    sb.append(data);
                }
            }
            String json = sb.toString();
            if (!StringUtil.isBlank(json))
            {
                Gson gson = new GsonBuilder().create();
                h5ResourceManifestBean = gson.fromJson(json, H5ResourceManifstBean.class);
            }
        } catch (Exception e)
        {
            YTLog.e(e);
            e.printStackTrace();
            h5ResourceManifestBean = null;
        } finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                } catch (Exception e)
                {
                    YTLog.e(e);
                    e.printStackTrace();
                }
            }
        }
        return h5ResourceManifestBean;
    }

    /**
     * Opens the file as a zip and returns the non-blank lines of the first entry whose name ends
     * with MANIFEST.MF. Returns null when there is no such entry or on error. An entry whose lines
     * are all blank yields an empty list, while a zero-length entry yields null, because the list
     * is created on the first line read.
     */
    public static List<String> getZipMANIFESTMF(File zipFileDir)
    {
        if (fileIsUnExists(zipFileDir))
        {
            return null;
        }
        List<String> result = null;
        ZipFile zf = null;
        BufferedReader br = null;
        try
        {
            zf = new ZipFile(zipFileDir);
            Enumeration<?> entries = zf.entries();
            ZipEntry ze = null;
            String fileNames = null;
            while (entries.hasMoreElements())
            {
                ze = (ZipEntry) entries.nextElement();
                fileNames = ze.getName();
                if (StringUtil.isBlank(fileNames))
                {
                    continue;
                }
                if (fileNames.endsWith("MANIFEST.MF"))
                {//读取第一个MANIFEST.MF文件的非空行
                    br = new BufferedReader(new InputStreamReader(zf.getInputStream(ze)));
                    String data = null;
                    while ((data = br.readLine()) != null)
                    {
                        if (result == null)
                        {
                            result = new ArrayList<String>();
                        }
                        if (!StringUtil.isBlank(data))
                        {
                            result.add(data);
                        }
                    }
                    // Only the first matching entry is read; later ones are ignored.
                    break;
                }
            }
            zf.close();
        } catch (Exception e)
        {
            e.printStackTrace();
            YTLog.e(e);
        } finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    YTLog.e(e);
                }
            }
        }
        return result;
    }

    /**
     * 解压文件至指定文件夹并返回mainfasto全路径地址
     * 
     * @param zipFile
     * @param decompressDir
     * @return
     */
    public static String unZipFile(File zipFile, String decompressDir)
    {
        if (fileIsUnExists(zipFile) || StringUtil.isBlank(decompressDir))
        {
            return null;
        }
        File unZipFile = new File(decompressDir);
        if (!fileIsUnExists(unZipFile))
        {
            deleteDir(unZipFile);
        }
        String manifastoPath = null;
        ZipFile zf = null;
        BufferedInputStream bi = null;
        BufferedOutputStream bos = null;
        try
        {
            zf = new ZipFile(zipFile);
            Enumeration<?> e = zf.entries();
            ZipEntry ze = null;
            String entryName = null;
            String path = null;
            String fileDir = null;
            // The canonical form with a trailing separator makes the prefix test exact: for
            // /tmp/x, a sibling path /tmp/xy/a does not start with /tmp/x/.
            String canonicalDecompressDir = new File(decompressDir).getCanonicalPath() + File.separator;
            while (e.hasMoreElements())
            {
                ze = (ZipEntry) e.nextElement();
                entryName = ze.getName();
                path = decompressDir + File.separator + entryName;
                // An entry such as ../a resolves outside decompressDir and aborts the whole
                // extraction with an IOException, which the catch turns into cleanup and a null
                // result.
                if (!new File(path).getCanonicalPath().startsWith(canonicalDecompressDir))
                {//条目路径不能越出解压目录
                    throw new IOException("Illegal zip entry: " + entryName);
                }
                if (!StringUtil.isBlank(entryName) && entryName.endsWith("manifest.json"))
                {//如果文件为manifest.json文件，记录该文件全路径返回
                    // Overwritten on each match, so with several manifest.json entries the last
                    // one in enumeration order wins.
                    manifastoPath = path;
                }
                if (ze.isDirectory())
                {
                    File decompressDirFile = new File(path);
                    if (!decompressDirFile.exists())
                    {
                        decompressDirFile.mkdirs();
                    }
                } else
                {
                    // The parent is cut at the last separator, e.g. decompressDir /tmp/x and entry
                    // app/js/a.js give /tmp/x/app/js. It is created here because a zip need not
                    // carry directory entries for every folder.
                    fileDir = path.substring(0, path.lastIndexOf(File.separator));
                    File fileDirFile = new File(fileDir);
                    if (!fileDirFile.exists())
                    {
                        fileDirFile.mkdirs();
                    }
                    bos =
                            new BufferedOutputStream(new FileOutputStream(decompressDir + File.separator
                                    + entryName));
                    bi = new BufferedInputStream(zf.getInputStream(ze));
                    byte[] readContent = new byte[1024];
                    int readCount = bi.read(readContent);
                    while (readCount != -1)
                    {
                        bos.write(readContent, 0, readCount);
                        readCount = bi.read(readContent);
                    }
                    // Each output stream is closed right after its entry; a stream left open by a
                    // failure mid-entry is closed in the catch.
                    bos.close();
                }
            }
            zf.close();
        } catch (Exception e)
        {
            e.printStackTrace();
            YTLog.e(e);
            manifastoPath = null;
            // Streams are closed before deleteDir so the half-written file is not held open while
            // its directory is removed.
            closeInputStream(bi);
            closeOutputStream(bos);
            try
            {
                deleteDir(new File(decompressDir));
            } catch (Exception e2)
            {
                e2.printStackTrace();
                YTLog.e(e2);
            }

        }
        return manifastoPath;
    }

    /**
     * 移动文件夹下文件至指定文件夹
     * 
     * @param fromFilePath
     * @param toPath
     */
    public static boolean copyFolder(String fromFilePath, String toPath)
    {
        if (StringUtil.isBlank(fromFilePath) || StringUtil.isBlank(toPath))
        {
            return false;
        }
        if (!toPath.endsWith(File.separator))
        {
            toPath += File.separator;
        }
        boolean isCopied = false;
        try
        {
            //如果不存在
            File fromfile = new File(fromFilePath);
            if (fileIsUnExists(fromfile))
            {
                return isCopied;
            }
            //生成复制到的地址
            (new File(toPath)).mkdirs();
            //列出当前文件夹下所有文件
            File[] files = fromfile.listFiles();
            if (files != null)
            {
                for (File tempFromFile : files)
                {
                    if (tempFromFile.isDirectory())
                    {//如果该文件为文件夹，递归调用自己
                        if (!copyFolder(tempFromFile.getAbsolutePath(), toPath + tempFromFile.getName()))
                        {
                            return isCopied;
                        }
                    } else
                    {//如果子文件为文件，将其移动到toPath文件夹下
                        boolean renameResult = renameFileByRetryOnice(tempFromFile, 
                                new File(toPath + tempFromFile.getName().toString()), RENAME_RESTRY_WAITTIME);
                        if (!renameResult)
                        {
                            return isCopied;
                        }
                    }
                }
            }
            isCopied = true;
        } catch (Exception e)
        {
            e.printStackTrace();
            YTLog.e(e);
            isCopied = false;
        }
        return isCopied;
    }

    /**
     * True only for a non-null, non-empty map.
     */
    private static boolean mapIsCanUse(Map<String, String> map)
    {
        return !(map == null || map.size() <= 0);
    }

    /**
     * True for null as well as for a path that does not exist.
     */
    private static boolean fileIsUnExists(File file)
    {
        return !(file != null && file.exists());
    }

    /**
     * Deletes an existing target, then renames. When either step fails it sleeps
     * RENAME_RESTRY_WAITTIME and calls itself again, so it keeps retrying every 3 s until a rename
     * succeeds or the sleep is interrupted.
     */
    private static boolean fileRenameTo(File reName, File newName)
    {
        boolean flag = false;
        if (fileIsUnExists(reName))
        {
            flag = false;
        }
        if (newName.exists())
        {// 若已存在同名文件，先删除再重命名
            if (deleteDir(newName))
            {
                if (reName.renameTo(newName))
                {
                    flag = true;
                }
            }
        } else if (reName.renameTo(newName))
        {
            flag = true;
        }
        if (!flag)
        {
            try
            {
                Thread.sleep(RENAME_RESTRY_WAITTIME);
                flag = fileRenameTo(reName, newName);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Copies inputFile byte for byte into outFile through a 5 KiB buffer, creating or truncating
     * outFile. Returns true only after both streams close without error; on failure the streams
     * are closed and outFile may hold a partial copy.
     */
    private static boolean fileStreanInputOutput(File inputFile, File outFile)
    {
        boolean isSuccess = false;
        if (fileIsUnExists(inputFile))
        {
            return isSuccess;
        }
        FileInputStream input = null;
        FileOutputStream output = null;
        try
        {
            input = new FileInputStream(inputFile);
            output = new FileOutputStream(outFile);
            byte[] b = new byte[1024 * 5];
            int len;
            while ((len = input.read(b)) != -1)
            {
                output.write(b, 0, len);
            }
            output.flush();
            if (output != null)
            {
                output.close();
                output = null;
            }
            if (input != null)
            {
                input.close();
                input = null;
            }
            isSuccess = true;
        } catch (Exception e)
        {
            YTLog.e(e);
            e.printStackTrace();
            closeInputStream(input);
            closeOutputStream(output);
        }
        return isSuccess;
    }

    /**
     * Null-tolerant close that logs instead of throwing, so it can run in cleanup paths without
     * replacing the original error.
     */
    public static void closeInputStream(InputStream input)
    {
        if (input != null)
        {
            try
            {
                input.close();
            } catch (Exception e)
            {
                YTLog.e(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Output counterpart of closeInputStream; for a buffered stream, close also flushes pending
     * data, and an error from that is only logged.
     */
    private static void closeOutputStream(OutputStream output)
    {
        if (output != null)
        {
            try
            {
                output.close();
            } catch (Exception e)
            {
                YTLog.e(e);
                e.printStackTrace();
            }
        }
    }
}
