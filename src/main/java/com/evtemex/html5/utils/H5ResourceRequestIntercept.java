/*
 * Decides whether a WebView resource request can be answered from local data, returning null to
 * let it go to the network. When the global switch is on, it first looks for a bundled asset whose
 * relative path equals the URL's host plus path. This uses an asset index built once on first use.
 * Failing that, it serves a file from the H5 cache directory. This requires that the URL's host
 * and first path segment be a key in the upgrade records from H5ResourceUtils, that its extension
 * be in the configured set, and that the file resolve inside that directory.
 */
package com.evtemex.html5.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebResourceResponse;

import com.evtemex.tools.CListUtil;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;

public class H5ResourceRequestIntercept {

	private static final String LOCAL_RESUORCE_ROOT_PATH = "localcacheh5resource";

	/**
	 * Master switch: while false, every request returns null without touching assets or files.
	 */
	public static boolean isLocalresourceenable = false;

	/**
	 * File extensions without the dot that may be served from the cache directory. Fixed by the
	 * first non-empty setResourcemimetypes call.
	 */
	private static HashSet<String> mResourcemimetypes;

	/**
	 * Maps an asset path relative to the root folder, such as "example.com/app/a.js", to its full
	 * asset path "localcacheh5resource/example.com/app/a.js". Stays null until the first lookup.
	 */
	private static HashMap<String, String> localH5ResourcesMap = null;

	public static WebResourceResponse interceptResourceRequest2LocalResource(
			String url, Context context) {
		WebResourceResponse webResourceResponse = null;

		if (isLocalresourceenable) {
			if (!StringUtil.isBlank(url)) {
				webResourceResponse = isAssetsResourceIntercept(context, url);
				if (webResourceResponse == null) {
					webResourceResponse = isH5ResourceIntercept(url);
				}
			}
		}

		return webResourceResponse;
	}

	/**
	 * On success the returned response owns the open stream; the stream is closed here only when
	 * an exception occurs. The mime type is left null and the encoding set to UTF-8.
	 */
	private static WebResourceResponse isAssetsResourceIntercept(
			Context context, String url) {
		WebResourceResponse webResourceResponse = null;
		initLocalResources(context, LOCAL_RESUORCE_ROOT_PATH);
		InputStream in = null;
		try {
			if (localH5ResourcesMap != null && localH5ResourcesMap.size() > 0) {
				url = removeURLScheme(url);
				if (localH5ResourcesMap.containsKey(url)) {
					in = context.getApplicationContext().getAssets()
							.open(localH5ResourcesMap.get(url));
					if (in != null) {
						webResourceResponse = new WebResourceResponse(null,
								"UTF-8", in);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			YTLog.e(e);
			H5ResourceUtils.closeInputStream(in);
		}
		return webResourceResponse;
	}
	
	private static WebResourceResponse isH5ResourceIntercept(String url){
		WebResourceResponse webResourceResponse = null;
		if (H5ResourceUtils.getUpgradeInfoDTOLocal() != null
				&& H5ResourceUtils.getUpgradeInfoDTOLocal().size() > 0
				&& H5ResourceUtils.getUpgradeInfoDTOLocal().containsKey(
						getUrlHostAndFirstPath(url))) {
			if (!CListUtil.isEmptySet(mResourcemimetypes)
					&& mResourcemimetypes.contains(getURLResourceExt(url))) {
				InputStream in = null;
				try {
					String urlRequstStr = getUrlHostAndPath(url);
					File file = new File(H5ResourceCacheMananger.H5_CACHE_DIR + urlRequstStr);
					// The canonical-path check stops a path containing ".." segments from reaching
					// a file outside the cache directory.
					if (file != null && file.exists()
							&& isInsideDir(file, H5ResourceCacheMananger.H5_CACHE_DIR)) {
						in = new FileInputStream(file);
						webResourceResponse = new WebResourceResponse(null,
								"UTF-8", in);
					}

				} catch (Exception e) {
					e.printStackTrace();
					YTLog.e(e);
					H5ResourceUtils.closeInputStream(in);
				}
			}
		}
		return webResourceResponse;
	}

	/**
	 * Re-adds the trailing separator that getCanonicalPath strips. Without it, a sibling directory
	 * such as "h5Cache2" would pass a prefix test against "h5Cache".
	 */
	private static boolean isInsideDir(File file, String baseDir)
			throws IOException {
		String basePath = new File(baseDir).getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	@SuppressLint("DefaultLocale")
	private static String removeURLScheme(String url) {
		String urlResult = null;
		if (!StringUtil.isBlank(url)) {
			try {
				URL currentUrl = new URL(url);
				String host = currentUrl.getHost();
				if (StringUtil.isBlank(host)) {
					host = currentUrl.getAuthority();
				}
				String path = currentUrl.getPath();
				if (StringUtil.isNotBlank(host) && StringUtil.isNotBlank(path)) {
					urlResult = host + path;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return urlResult;
	}

	@SuppressLint("DefaultLocale")
	private static String getURLResourceExt(String url) {
		String currentUrlResourceStr = null;

		if (!StringUtil.isBlank(url)) {
			try {
				URL currentUrl = new URL(url);
				String path = currentUrl.getPath();
				int extIndex = path.lastIndexOf(".");
				if (extIndex > 0 && extIndex < path.length()) {
					currentUrlResourceStr = path.substring(extIndex + 1,
							path.length());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return currentUrlResourceStr;
	}

	@SuppressLint("DefaultLocale")
	private static String getUrlHostAndPath(String url) {

		if (!StringUtil.isBlank(url)) {

			StringBuffer urlResourcePathSb = new StringBuffer();
			try {
				URI currentUrl = new URI(StringUtil.nullToEmpty(url));
				String host = currentUrl.getHost();
				if (host == null) {
					host = currentUrl.getAuthority();
				}
				urlResourcePathSb.append(host).append(currentUrl.getPath());
				url = urlResourcePathSb.toString();
			} catch (URISyntaxException e) {
				url = null;
				e.printStackTrace();
			}

		}

		return url;
	}

	private static String getUrlHostAndFirstPath(String url) {

		if (!StringUtil.isBlank(url)) {

			StringBuffer urlResourcePathSb = new StringBuffer();
			try {
				URI currentUrl = new URI(StringUtil.nullToEmpty(url));
				String host = currentUrl.getHost();
				if (host == null) {
					host = currentUrl.getAuthority();
				}
				String path = currentUrl.getPath();
				if (path != null && path.contains("/")) {
					String[] paths = path.split("/");
					if (paths != null && 2 <= paths.length) {
						urlResourcePathSb.append(host).append("/")
								.append(paths[1]).append("/");
						url = urlResourcePathSb.toString();
					} else {
						url = null;
					}
				} else {
					url = null;
				}

			} catch (URISyntaxException e) {
				url = null;
				e.printStackTrace();
			}

		}

		return url;
	}

	/**
	 * Only the first non-empty set is copied in; later calls, and empty or null sets, change
	 * nothing.
	 */
	public static void setResourcemimetypes(HashSet<String> resourcemimetypes) {
		if (!CListUtil.isEmptySet(resourcemimetypes)
				&& mResourcemimetypes == null) {
			mResourcemimetypes = new HashSet<String>();
			mResourcemimetypes.addAll(resourcemimetypes);
		}
	}

	/**
	 * The null check under the class lock lets only one walk of the asset tree happen. If the walk
	 * stops on an IOException, the entries found so far remain and no second walk occurs.
	 */
	private static synchronized void initLocalResources(Context context,
			String loaclpath) {
		if (localH5ResourcesMap == null) {
			localH5ResourcesMap = new HashMap<String, String>();
			traversals(context, loaclpath);
		}
	}

	@SuppressLint("DefaultLocale")
	private static void traversals(Context context, String loaclpath) {
		try {
			if (!StringUtil.isBlank(loaclpath)) {
				String[] loaclpathList = context.getAssets().list(loaclpath);
				for (String file : loaclpathList) {
					if (isDirectoryAndHasChild(context, loaclpath
							+ File.separator + file)) {
						traversals(context, loaclpath + File.separator + file);
					} else {
						String pathTemp = loaclpath + File.separator + file;
						String key;
						if (pathTemp.startsWith(LOCAL_RESUORCE_ROOT_PATH)) {
							key = pathTemp.replace(LOCAL_RESUORCE_ROOT_PATH
									+ File.separator, "");
						} else {
							key = pathTemp;
						}
						localH5ResourcesMap.put(key, pathTemp);
					}
				}
			}
		} catch (IOException e) {
			YTLog.e(e);
			e.printStackTrace();
		}
	}

	/**
	 * AssetManager.list returns a non-empty array only for a folder with children, so files and
	 * empty folders both give false.
	 */
	private static boolean isDirectoryAndHasChild(Context context,
			String filePath) {
		boolean isDirectoryAndHasChild = false;
		if (StringUtil.isBlank(filePath)) {
			isDirectoryAndHasChild = false;
		} else {
			try {
				String[] fileList = context.getAssets().list(filePath);
				if (fileList != null && fileList.length > 0) {
					isDirectoryAndHasChild = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
				YTLog.e(e);
				isDirectoryAndHasChild = false;
			}
		}
		return isDirectoryAndHasChild;
	}
}
