/*
 * Routes in-app navigation requests to Nav, adding query parameters and a per-URL preprocessor
 * first, and reads or builds query strings. Preprocessors are stored under the URL with its query
 * stripped. Each navigate method looks one up the same way, registers it as sticky around its
 * single toUri call and unregisters it afterwards, and calls skipPreprocess when none is found.
 * Each navigate call that goes ahead stores its Context in currentContext. createPendingIntent
 * encrypts a URL and puts it in an intent aimed at InitActivity.
 */
package com.evtemex.nav;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.evtemex.activity.InitActivity;
import com.evtemex.application.CommonApplication;
import com.evtemex.etc.GlobalVar;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.ViewUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class NavUtil {
	private static String TAG = "NavUtil";
	private static HashMap<String, Nav.NavPreprocessor> preprocessors = new HashMap<String, Nav.NavPreprocessor>();
	/**
	 * Holds the Context of the latest navigate call weakly, so this field does not keep an
	 * Activity alive. get() may return null once the Context is collected.
	 */
	public static WeakReference<Context> currentContext;

	public static void registerPreprocessor(String url, Nav.NavPreprocessor processor) {
		preprocessors.put(stripQuery(url), processor);
	}

	public static void unregisterPreprocessor(String url) {
		preprocessors.remove(stripQuery(url));
	}

	/**
	 * Passes the processor to Nav.registerPreprocessor rather than the per-URL map, so the
	 * navigate methods here never look it up or unregister it.
	 */
	public static void registerGlobalPreprocessor(Nav.NavPreprocessor processor) {
		Nav.registerPreprocessor(processor);
	}
	
	public static WeakReference<Context> getCurrentContext(){
		return currentContext;
	}

	/**
	 * Returns false without navigating when context is null or url is empty. Non-empty params are
	 * appended before the preprocessor lookup, and the lookup still matches because it strips the
	 * query.
	 */
	public static boolean navigateWithParams(Context context, String url, Map<String, String> params) {
		boolean hasDefaultHandler = true;
		if (context != null && !TextUtils.isEmpty(url)) {
			currentContext = new WeakReference<Context>(context);
			LogUtil.logAuto("PagePath", "nav url :" + url);
			if (params != null && params.size() > 0) {
				url = appendQuery(url, params);
			}

			Nav.NavPreprocessor preprocessor = preprocessors.get(stripQuery(url));
			if (preprocessor != null) {
				hasDefaultHandler = false;
				Nav.registerStickPreprocessor(preprocessor);
			}
			Nav nav = Nav.from(context);

			if (hasDefaultHandler) {
				nav.skipPreprocess();
			}

			boolean result = nav.allowEscape().toUri(url);

			if (preprocessor != null) {
				Nav.unregisterStickPreprocessor(preprocessor);
			}
					
			// Runs after every navigation through this method, whatever toUri returned. It drops
			// the navUrlCache entry keyed by pushTimestamp and then clears that key.
			GlobalVar.navUrlCache.remove(GlobalVar.pushTimestamp);
			GlobalVar.pushTimestamp = null;
			return result;
		}
		return false;
	}

	/**
	 * Same flow as navigateWithParams; the int is a request code, and from an Activity the page is
	 * started for a result. Context and url are not checked here, and the param cache is left as it is.
	 */
	public static boolean navigateWithFlags(Context context, String url, int flags) {
		// url must be non-null here, because stripQuery dereferences it before any check.
		Nav.NavPreprocessor preprocessor = preprocessors.get(stripQuery(url));
		currentContext = new WeakReference<Context>(context);
		boolean hasDefaultHandler = true;
		if (preprocessor != null) {
			hasDefaultHandler = false;
			Nav.registerStickPreprocessor(preprocessor);
		}
		Nav nav = Nav.from(context).withFlags(flags);
		if (hasDefaultHandler) {
			nav.skipPreprocess();
		}
		boolean result = nav.allowEscape().toUri(url);
		
		if (preprocessor != null) {
			Nav.unregisterStickPreprocessor(preprocessor);
		}

		return result;
	}

	public static boolean navigateWithBundle(Context context, String url, Bundle bundle) {
		Nav.NavPreprocessor preprocessor = preprocessors.get(stripQuery(url));
		currentContext = new WeakReference<Context>(context);
		boolean hasDefaultHandler = true;
		if (preprocessor != null) {
			hasDefaultHandler = false;
			Nav.registerStickPreprocessor(preprocessor);
		}
		Nav nav = Nav.from(context);
		// Extras are attached only for a non-null, non-empty bundle; an empty bundle is treated
		// like null.
		if (bundle != null && bundle.size() > 0) {
			nav.withExtras(bundle);
		}
		if (hasDefaultHandler) {
			nav.skipPreprocess();
		}
		boolean result = nav.allowEscape().toUri(url);
		if (preprocessor != null) {
			Nav.unregisterStickPreprocessor(preprocessor);
		}
		// In debug builds a toast reports a false toUri result; otherwise false is returned
		// silently.
		if (!result && GlobalVar.isDebug) {
			ViewUtil.showToast("此url尚未注册");
		}
		return result;
	}

	public static boolean navigate(Context context, String url) {
		// The empty map skips appendQuery, so url reaches Nav unchanged.
		return navigateWithParams(context, url, new HashMap<String, String>());
	}

	/**
	 * intent must be non-null. Keys come from getQueryKeys, and Uri.getQueryParameter supplies the
	 * first decoded value for a repeated key. An exception while reading is logged, and the map
	 * built so far is returned.
	 */
	public static HashMap<String, String> getParamsFromIntent(Intent intent) {
		HashMap<String, String> params = new HashMap<String, String>();
		Uri data = intent.getData();
		if (data != null) {
			try {
				Set<String> queryParamNames = NavUtil.getQueryKeys(data);
				for (String key : queryParamNames) {
					params.put(key, data.getQueryParameter(key));
				}
			} catch (Exception ex) {
				LogUtil.logError(TAG, "getParam error");
			}
		}
		return params;
	}

	public static HashMap<String, String> getParamsFromUrl(String url) {
		HashMap<String, String> params = new HashMap<String, String>();
		Uri data = Uri.parse(url);
		try {
			Set<String> queryParamNames = NavUtil.getQueryKeys(data);
			for (String key : queryParamNames) {
				params.put(key, data.getQueryParameter(key));
			}
		} catch (Exception ex) {
			LogUtil.logError(TAG, "getParam error");
		}
		return params;
	}

	/**
	 * Returns url unchanged when url, name or value is empty.
	 */
	public static String appendParam(String url, String name, String value) {
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(name, value);
			url = appendQuery(url, params);
		}
		return url;
	}

	/**
	 * Returns toUri's result with disallowLoopback set. Unlike the navigate methods, it registers
	 * no preprocessor and leaves currentContext as it is.
	 */
	public static boolean canNavigate(Context context, String url) {
		Nav nav = Nav.from(context);
		return nav.disallowLoopback().toUri(url);
	}

	public static boolean isUrlRegistered(String url, Set<String> navigateUrlList) {
		url = stripQuery(url);
		return navigateUrlList.contains(url);
	}

	/**
	 * Returns null when the encrypted URL is empty, which is also the case when the security
	 * component is unavailable.
	 */
	public static PendingIntent createPendingIntent(Context context, String navUrl) {
		String encryptedContent = encryptExternalUrl(navUrl);

		PendingIntent pendingIntent = null;
		if (!TextUtils.isEmpty(encryptedContent)) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("external_nav_url", encryptedContent);
			intent.putExtras(bundle);
			intent.setClass(context, InitActivity.class);
			// PendingIntent matching ignores extras, so a new action per call keeps
			// FLAG_UPDATE_CURRENT from rewriting the extras of an earlier PendingIntent.
			intent.setAction(Long.toString(System.currentTimeMillis()));
			pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return pendingIntent;
	}

	/**
	 * Returns null for an empty url, and an empty string when SecurityGuardManager or its static
	 * data encrypt component is unavailable.
	 */
	private static String encryptExternalUrl(String url) {
		String encryptedUrl = null;
		if (TextUtils.isEmpty(url)) {
			encryptedUrl = null;
		} else {
			SecurityGuardManager securityGuardManager = SecurityGuardManager
					.getInstance(CommonApplication.application);
			String encryptedString = "";
			if (securityGuardManager != null) {
				IStaticDataEncryptComponent staticDataEncryptComp = securityGuardManager
						.getStaticDataEncryptComp();
				if (staticDataEncryptComp != null) {
					encryptedString = staticDataEncryptComp.staticSafeEncrypt(16, "EXTERNAL_QR_CODE", url);
				}
			}
			// replace characters that are not safe inside a URL
			encryptedString = encryptedString.replaceAll("\\+", "-");
			encryptedString = encryptedString.replaceAll("/", "_");
			encryptedString = encryptedString.replaceAll("=", ".");

			encryptedUrl = encryptedString;
		}

		return encryptedUrl;
	}

	/**
	 * Splits the raw query on '&' and takes the text before the first '=' of each piece, decoded,
	 * as a name. The LinkedHashSet keeps first-seen order and drops repeats. Example 'a=1&b&c=3':
	 * pieces end at 3, 5 and 9. For 'b' the next '=' is at 7, past the end at 5, so the whole
	 * piece 'b' is the name. The result is a, b, c.
	 */
	private static Set<String> getQueryKeys(Uri mUri) {
		String query = mUri.getEncodedQuery();
		if (null == query)
			return Collections.<String> emptySet();

		Set<String> names = new LinkedHashSet<String>();
		int start = 0;
		do {
			int next = query.indexOf('&', start);
			int end = (next == -1) ? query.length() : next;

			int separator = query.indexOf('=', start);
			if (separator > end || separator == -1) {
				separator = end;
			}

			String name = query.substring(start, separator);
			names.add(Uri.decode(name));

			// Move start to the next parameter.
			start = end + 1;
		} while (start < query.length());

		return Collections.unmodifiableSet(names);
	}

	public static String stripQuery(String url) {
		int index = url.indexOf("?");
		if (index >= 0) {
			return url.substring(0, index);
		} else {
			return url;
		}
	}

	public static String appendQuery(String url, Map<String, String> params) {

		if (params != null) {
			StringBuffer sb = null;
			Set<String> keys = params.keySet();
			for (String key : keys) {
				String value = params.get(key);
				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
					if (sb == null) {
						sb = new StringBuffer();
						if (!url.contains("?")) {
							sb.append("?");
						} else {
							sb.append("&");
						}

					} else {
						sb.append("&");
					}
					try {
						sb.append(key);
						sb.append("=");
						sb.append(URLEncoder.encode(value, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
					}
				}
			}
			if (sb != null) {
				url += sb.toString();
			}
		}
		return url;
	}

}
