/*
 * Holds the static helpers the tracker calls: short class names, clock and device values, MD5
 * request signs, and blocking HTTP GET and form POST calls. Both HTTP calls go through readBody,
 * so a non-200 answer gives null, while network errors reach the caller as IOException. Each call
 * disconnects its own connection in a finally block.
 */
package yek.bi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers of the tracker: names, time, signs and the HTTP calls to its server.
 */
final class Util {

	private Util() {
	}

	/**
	 * Class name without the app's package, as the manifest writes it (".MainActivity"); names of
	 * other packages stay whole.
	 */
	static String getShortName(String className, String pkg) {
		// The trailing dot keeps a package that merely shares the prefix whole. With pkg com.a,
		// com.a.Main gives ".Main", but com.ab.Main stays as it is. A null pkg returns the name
		// unchanged.
		if (pkg != null && className.startsWith(pkg + ".")) {
			return className.substring(pkg.length());
		}
		return className;
	}

	static long getSystemMillis() {
		return System.currentTimeMillis();
	}

	static String getDeviceId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	static String getAPPVersion(Context ctx, String pkg) {
		try {
			return ctx.getPackageManager().getPackageInfo(pkg, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package gives null rather than an exception.
			return null;
		}
	}

	static boolean checkPermission(Context ctx, String permission) {
		// Also grants when this app itself holds the permission, not only the calling process.
		return ctx.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * MD5 of the parameters' names and values in name order, followed by the secret.
	 */
	static String makeSign(Map<String, String> params, String secret) {
		StringBuilder base = new StringBuilder();
		// The TreeMap orders entries by name, so the sign does not depend on the caller's map
		// order. For example, {b=2, a=1} with secret s hashes "a1b2s". A null value adds only its
		// name.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			base.append(entry.getKey());
			if (entry.getValue() != null) {
				base.append(entry.getValue());
			}
		}
		return md5(base.append(secret).toString());
	}

	static String md5(String value) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(value.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				// OR-ing 0x100 forces three hex digits, and substring(1) keeps the last two. So
				// 0x0A becomes "0a" rather than "a", and the result is always 32 lowercase hex
				// digits.
				hex.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms must provide MD5 and UTF-8, so both checked failures are rethrown
			// unchecked.
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Body of a GET; null unless the answer is 200.
	 */
	static String urlGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(Constant.API_CONNECT_TIMEOUT);
			conn.setReadTimeout(Constant.API_SOCKET_TIMEOUT);
			// The request is only sent when readBody asks for the response code, which is after
			// both timeouts are set.
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Body of a form POST of the parameters; null unless the answer is 200.
	 */
	static String urlPost(String url, Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			// Names and values are URL-encoded as UTF-8. A null value still sends its name, so
			// {a=1, b=null} becomes a=1&b=.
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
			if (entry.getValue() != null) {
				form.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(Constant.API_CONNECT_TIMEOUT);
			conn.setReadTimeout(Constant.API_SOCKET_TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The body must be written and closed before readBody asks for the response code,
			// because that call sends the request.
			OutputStream os = conn.getOutputStream();
			os.write(form.toString().getBytes("UTF-8"));
			os.close();
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	private static String readBody(HttpURLConnection conn) throws IOException {
		// Any code other than 200, including other 2xx codes, returns null without reading the
		// body.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			// The body is decoded as UTF-8 and trimmed, so leading and trailing whitespace, such
			// as a final newline, is dropped.
			return out.toString("UTF-8").trim();
		} finally {
			in.close();
		}
	}
}
