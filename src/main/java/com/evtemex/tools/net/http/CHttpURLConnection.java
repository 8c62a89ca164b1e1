/*
 * Runs one HTTP request described by a CHttpParams over HttpURLConnection. onMakeHttp builds the
 * URL, opens a plain or TLS connection into the shared mConnection field, and sets timeouts,
 * standard headers, basic auth and method flags. onSetRequestHead adds caller headers, and
 * onPostData writes a form body or hands it to the listener. Each response method goes through
 * connectAndGetResponseCodeOrThrow, which calls commitHttp, connects and turns error codes into
 * CHttpException. Cookie handler, Authenticator, SSL socket factory and hostname verifier are set
 * process-wide, not per connection.
 */
package com.evtemex.tools.net.http;

import android.util.Pair;

import com.evtemex.tools.IOUtils;
import com.evtemex.tools.YTLog;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Authenticator;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.auth.AuthScope;

public class CHttpURLConnection extends BaseHttp {

	// platform verifier, captured before initHttps replaces the default
	private static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection
			.getDefaultHostnameVerifier();

	/**
	 * When null, openConnection uses the default route; initHttps never reads it, so only http
	 * URLs go through it.
	 */
	private Proxy proxy;
	/**
	 * Filled by authenticateBasic and read by setupBasicAuth inside onMakeHttp, so credentials
	 * must be set before the request is made.
	 */
	private PasswordAuthentication passAuth;
	private AuthScope authScope;
	/**
	 * Stays null until onMakeHttp runs; every response method dereferences it, while cancel checks
	 * for null.
	 */
	protected HttpURLConnection mConnection = null;

	public CHttpURLConnection(CHttpParams httpbean) {
		super(httpbean);
	}

	@Override
	public void setCookieJar(CookieJar cookieJar) {
		// Replaces the JVM-wide cookie handler, so all URL connections in the process share this
		// jar afterwards.
		CookieHandler.setDefault(cookieJar);
	}

	@Override
	public void authenticateBasic(String user, String password, AuthScope scope) {
		// A null password throws NullPointerException here.
		this.passAuth = new PasswordAuthentication(user, password.toCharArray());
		this.authScope = scope;
	}

	private HttpURLConnection openConnection(URL url) throws Exception {
		return (proxy != null) ? (HttpURLConnection) url.openConnection(proxy) : (HttpURLConnection) url.openConnection();
	}

	private void configerHttpHead() {
		// Exact, case-sensitive comparisons; GET and any unlisted method keep doOutput false,
		// which makes onPostData write nothing.
		if (httpParams.method.equals("POST")) {
			mConnection.setDoOutput(true);
			mConnection.setDoInput(true);
			mConnection.setUseCaches(false);
			mConnection.setInstanceFollowRedirects(true);
			if (httpParams.uploadFiles != null
					&& httpParams.uploadFiles.size() != 0) {
				// Streams the multipart body in 4096-byte chunks instead of buffering it to learn
				// its length; this must happen before the connection is opened.
				mConnection.setChunkedStreamingMode(4096);
			}
		} else if (httpParams.method.equals("PUT")) {
			mConnection.setDoOutput(true);
			mConnection.setDoInput(true);
		} else if (httpParams.method.equals("DELETE")) {
			mConnection.setDoInput(true);
			mConnection.setDoOutput(false);
		}
	}

	@Override
	protected void onMakeHttp() throws Exception {
		URL url;
		// GET and DELETE carry postData in the query string via mergeUrl; other methods use the
		// URL as given and send postData as the body.
		if (httpParams.method.equals("GET")|| httpParams.method.equals("DELETE")) {
			url = new URL(mergeUrl(httpParams.url, httpParams.postData));
		} else {
			url = new URL(httpParams.url);
		}
		if (url.getProtocol().toLowerCase().equals("https")) {
			mConnection = initHttps(url);
		} else {
			mConnection = openConnection(url);
		}
		mConnection.setConnectTimeout(httpParams.connectTimeOut);
		mConnection.setReadTimeout(httpParams.readTimeOut);
		// HttpURLConnection throws ProtocolException for a method it does not support.
		mConnection.setRequestMethod(httpParams.method);
		mConnection.setRequestProperty("Connection", "Keep-Alive");
		mConnection.setRequestProperty("Charset", "utf-8");
		mConnection.setRequestProperty("User-Agent", httpParams.userAgent);
		mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
		setupBasicAuth();
		configerHttpHead();
	}

	@Override
	protected void onSetRequestHead() throws Exception {
		if (httpParams.headers != null && httpParams.headers.size() > 0) {
			for (Map.Entry<String, String> entry : httpParams.headers.entrySet()) {
				// Only the key is URL-encoded, e.g. "X Id" becomes "X+Id"; the value is sent raw.
				// setRequestProperty replaces any value already set under the same key.
				String key = URLEncoder.encode(entry.getKey(), "UTF-8");
				String value = entry.getValue();
				mConnection.setRequestProperty(key, value);
			}
		}
	}

	@Override
	protected void onPostData() throws Exception {
		// True only for POST and PUT, set in configerHttpHead. The listener gets the connection
		// plus uploadFiles; prepareRequestData writes postData alone, so without a listener files
		// are not sent.
		if (mConnection.getDoOutput()) {
			if (mIHttpClientListener != null) {
				mIHttpClientListener.shouldOverridePostData(mConnection,
						httpParams.postData, httpParams.uploadFiles);
			} else {
				prepareRequestData(mConnection, httpParams.postData);
			}
		}
	}

	@Override
	public boolean cancel() {
		// Disconnecting makes a blocked read on this connection fail; the return value is false in
		// every case.
		if (mConnection != null) {
			mConnection.disconnect();
		}
		return false;
	}

	@Override
	public CHttpResponse getReponse() throws CHttpException {
		CHttpResponse response = new CHttpResponse();
		// The code is read first because that call connects; headers and body are read from the
		// same connection afterwards.
		response.code = connectAndGetResponseCodeOrThrow();
		response.headers = mConnection.getHeaderFields();
		response.body = CHttpInputStream.getInstance(mConnection, false)
				.readAndClose();
		YTLog.e("response.body ..11.." + response.body);
		return response;
	}

	@Override
	public Pair<Integer, BufferedInputStream> getInputStream()
			throws CHttpException {
		connectAndGetResponseCodeOrThrow();
		// -1 when the server sends no length. The stream is returned open, so the caller must
		// close it.
		int contentLength = mConnection.getContentLength();
		CHttpInputStream is = CHttpInputStream.getInstance(mConnection, false);
		return new Pair<Integer, BufferedInputStream>(contentLength, is);
	}

	@Override
	public String getReponseToString() throws CHttpException {
		connectAndGetResponseCodeOrThrow();
		String res = CHttpInputStream.getInstance(mConnection, false)
				.readAndClose();
		YTLog.e(mConnection.getURL().toString() + "\nresult....\n" + res);
		return res;
	}

	@Override
	public void downloadFile() throws CHttpException {
		File downloadfile = httpParams.downloadFile;
		// With no target file the method returns without making a request.
		if (downloadfile != null) {
			connectAndGetResponseCodeOrThrow();
			try {
				// For a directory target, the name is taken after the last "filename=", without
				// quotes. For example, "attachment; filename=a.zip" gives "a.zip".
				if (downloadfile.isDirectory()) {
					String filename = mConnection
							.getHeaderField("Content-Disposition");
					if (filename != null) {
						filename = URLDecoder.decode(filename, "utf-8");
						int start = filename.lastIndexOf("filename=");
						filename = start < 0 ? null : filename.substring(
								start + "filename=".length()).replace("\"", "").trim();
					}

					if (filename == null) {
						throw new FileNotFoundException(
								"Invalid filename:downloadfile error");
					}
					// Appending the separator keeps "/data/dl" from matching "/data/dl2/x". A name
					// such as "../x" resolves outside the directory and is rejected. An empty name
					// resolves to the directory itself, which lacks the trailing separator, so it
					// is rejected too. Text after the name, as in "a.zip; size=3", stays part of
					// the name.
					File target = new File(downloadfile, filename);
					String basePath = downloadfile.getCanonicalPath();
					if (!basePath.endsWith(File.separator)) {
						basePath = basePath + File.separator;
					}
					if (!target.getCanonicalPath().startsWith(basePath)) {
						throw new FileNotFoundException(
								"Invalid filename:downloadfile error");
					}
					downloadfile = target;
				}
				// A listener takes over copying; either way a FileOutputStream is opened on the
				// target, creating or truncating it.
				if (mIHttpClientListener != null) {
					mIHttpClientListener.shouldOverrideDownloadFile(
							CHttpInputStream.getInstance(mConnection, false),
							new FileOutputStream(downloadfile));
				} else {
					IOUtils.readAndCloseInputStream(
							CHttpInputStream.getInstance(mConnection, false),
							new FileOutputStream(downloadfile));
				}
			} catch (Exception e) {
				// Every failure here, including the filename checks, reaches the caller as
				// CHttpException.
				throw new CHttpException(e);
			}
		}
	}

	/**
	 * Shared by all response methods, it runs commitHttp, connects and checks the status code. An
	 * error code throws CHttpException with the code and body, and the flag tells CHttpInputStream
	 * whether an error stream exists.
	 */
	private int connectAndGetResponseCodeOrThrow() throws CHttpException {
		try {
			commitHttp();
			mConnection.connect();
			int respCode = mConnection.getResponseCode();
			YTLog.d("respcode ..." + respCode);
			if (isErrorResponseCode(respCode)) {
				CHttpInputStream is = CHttpInputStream.getInstance(mConnection,
						mConnection.getErrorStream() != null);
				throw new CHttpException(respCode, is.readAndClose());
			} else {
				return respCode;
			}
		} catch (CHttpException e) {
			// Rethrown unchanged so the error code and body are not wrapped a second time.
			throw e;
		} catch (Exception e) {
			throw new CHttpException(e);
		}

	}

	/**
	 * Writes postData as a urlencoded form, e.g. {a="1 2", b="x"} gives "a=1+2&b=x", in HashMap
	 * order. A null key or value throws from URLEncoder. Empty or null data writes nothing and
	 * leaves the output stream unopened.
	 */
	private void prepareRequestData(HttpURLConnection conn,
			Map<String, String> data) throws Exception {
		if (data == null || data.size() == 0) {
			return;
		}
		DataOutputStream outStream = new DataOutputStream(
				conn.getOutputStream());
		if (data != null) {
			StringBuilder sb = new StringBuilder();
			StringBuffer logSb = new StringBuffer();
			for (Map.Entry<String, String> entry : data.entrySet()) {
				sb.append(URLEncoder.encode(entry.getKey(), "utf-8"));
				sb.append("=");
				sb.append(URLEncoder.encode(entry.getValue(), "utf-8"));
				sb.append("&");
				logSb.append(entry.getKey());
				logSb.append("=");
				logSb.append(entry.getValue());
				logSb.append("&");
			}
			String params = sb.toString();
			if (params.endsWith("&")) {
				params = params.substring(0, params.length() - "&".length());
			}
			// The log line holds the raw, unencoded pairs.
			YTLog.d("postdata merge= " + logSb.toString());
			outStream.write(params.getBytes());
			outStream.flush();
			outStream.close();
		}
	}

	public void setProxy(Proxy proxy) {
		this.proxy = proxy;
	}

	private void setupBasicAuth() {
		// setDefault is process-wide. For a scope other than ANY, credentials are requested at
		// once, and the authenticator is then reinstalled so its single use remains for the server.
		if (passAuth != null) {
			// authenticate for all the connection
			Authenticator.setDefault(new FixedAuthenticator(passAuth));

			// authenticate for some domain which Authenticator can understand
			if (!AuthScope.ANY.equals(authScope)) {
				InetAddress host = null;
				// A scope without a host asks with a null address.
				if (authScope.getHost() != null) {
					try {
						host = InetAddress.getByName(authScope.getHost());
					} catch (UnknownHostException e) {
						// An unknown host removes the default authenticator altogether, so no
						// credentials are offered for any host.
						Authenticator.setDefault(null);
						return;
					}
				}
				// AuthScope marks any port with -1; it is passed here as 0.
				Authenticator.requestPasswordAuthentication(host, authScope
						.getPort() == -1 ? 0 : authScope.getPort(), null,
						authScope.getRealm(), authScope.getScheme());
				Authenticator.setDefault(new FixedAuthenticator(passAuth));
			}
		}
	}

	/**
	 * Installs the TLS context and hostname verifier used for https
	 * connections and opens the connection.
	 * 
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 * @throws KeyManagementException
	 * @throws KeyStoreException
	 */
	private HttpsURLConnection initHttps(URL url) throws IOException,
			KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
		// Opening a connection copies the default factory and verifier, so both are installed
		// before openConnection. They stay the process defaults for every later
		// HttpsURLConnection.
		HttpsURLConnection conn = null;
		SSLContext sc = SSLContext.getInstance("TLS");
		sc.init(null, new TrustManager[] { new CTrustManager() },
				new SecureRandom());
		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		HttpsURLConnection.setDefaultHostnameVerifier(new CHostnameVerifier());
		conn = (HttpsURLConnection) url.openConnection();
		return conn;
	}

	private class CTrustManager implements X509TrustManager {
		// system trust store, to which all checks are delegated
		private final X509TrustManager defaultTrustManager;

		/**
		 * Passing a null KeyStore loads the platform's default trust store. The first
		 * X509TrustManager found is used; if none exists, the exception propagates through
		 * initHttps.
		 */
		CTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			X509TrustManager found = null;
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					found = (X509TrustManager) manager;
					break;
				}
			}
			if (found == null) {
				throw new NoSuchAlgorithmException("No X509TrustManager available");
			}
			defaultTrustManager = found;
		}

		@Override
		public void checkClientTrusted(X509Certificate[] certificates,
				String authType) throws CertificateException {
			defaultTrustManager.checkClientTrusted(certificates, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] certificates,
				String authType) throws CertificateException {
			// Prints the leaf certificate before checking; an empty chain throws
			// ArrayIndexOutOfBoundsException before delegation.
			System.out.println("cert: " + certificates[0].toString()
					+ ", authType: " + authType);
			defaultTrustManager.checkServerTrusted(certificates, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return defaultTrustManager.getAcceptedIssuers();
		}
	}

	private class CHostnameVerifier implements HostnameVerifier {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			// Logs both host names; the result comes from the platform verifier captured at class
			// load.
			System.out.println("Warning: URL Host: " + hostname + " vs. "
					+ session.getPeerHost());
			return DEFAULT_HOSTNAME_VERIFIER.verify(hostname, session);
		}
	}

	/**
	 * Hands out its credentials once; the finally block clears them after the return value is
	 * taken, so a second request gets null. setupBasicAuth reinstalls it for that reason.
	 */
	private static class FixedAuthenticator extends Authenticator {
		private PasswordAuthentication passAuth;

		public FixedAuthenticator(PasswordAuthentication passAuth) {
			this.passAuth = passAuth;
		}

		@Override
		protected PasswordAuthentication getPasswordAuthentication() {
			try {
				return passAuth;
			} finally {
				passAuth = null;
			}
		}
	}
}
