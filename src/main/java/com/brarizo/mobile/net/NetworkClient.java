/*
 * Sends a byte body to a server over HTTPS or plain HTTP and returns the response body as text, or
 * null on error. sendHttpsWithCaAsset trusts only a CA certificate read from the app's assets;
 * when no asset name is given it hands off to sendHttpsWithClientCert, which builds its TLS
 * context from a key manager and the default trust. All three senders build a POST body the same
 * way: encrypt according to AgentConfig's mode, gzip, then sign the final bytes into the
 * Authorization header. They share the static encryptionKey, disableKeepAliveOnOldSdk and
 * readStream. fetchUrlText is a separate, simpler GET that returns the body line by line.
 */
package com.brarizo.mobile.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.brarizo.mobile.config.AgentConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class NetworkClient {
	
	/**
	 * Read afresh by every POST that encrypts, in all three senders, so a value assigned by a
	 * caller applies from the next request on; until then it is empty.
	 */
	public static String encryptionKey = "";

	/**
	 * System.setProperty is process-wide, so on those old SDKs this turns keep-alive off for every
	 * later HTTP connection, not only the current one.
	 */
	private static void disableKeepAliveOnOldSdk() {
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				java.lang.System.setProperty("http.keepAlive", "false");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 有证书时用assets中的CA证书校验服务器，无证书时改用默认证书配置请求；出错时返回null
	 */
	public static String sendHttpsWithCaAsset(Context ctx, String host, String pem, String state, byte[] dat, String method, String type) {
		// Starts as "" so a null context yields an empty string, which callers can tell apart from
		// the null returned on exceptions.
		String out = "";
		InputStream input = null;
		if (ctx == null) {
			return out;
		} else {
			// With no asset name the request goes through sendHttpsWithClientCert instead, and the
			// Context is not needed there.
			if (!CommonUtils.isEmpty(pem)) {
				try {
					// Load CAs from an InputStream
					CertificateFactory cf = CertificateFactory.getInstance("X.509");
					// From an InputStream
					InputStream caInput = new BufferedInputStream(ctx.getResources().getAssets().open(pem));
					Certificate ca = null;
					try {
						ca = cf.generateCertificate(caInput);
					} finally {
						caInput.close();
					}

					// Create a KeyStore containing our trusted CAs
					String keyStoreType = KeyStore.getDefaultType();
					KeyStore keyStore = KeyStore.getInstance(keyStoreType);
					// Loading with null input creates an empty keystore; the KeyStore must be
					// loaded before setCertificateEntry, otherwise that call throws.
					keyStore.load(null, null);
					keyStore.setCertificateEntry("ca", ca);

					// Create a TrustManager that trusts the CAs in our
					// KeyStore
					String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
					TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
					tmf.init(keyStore);

					// Create an SSLContext that uses our TrustManager
					SSLContext context = SSLContext.getInstance("TLS");
					// Null key managers mean no client certificate is offered; the trust managers
					// come from the keystore holding only the asset CA.
					context.init(null, tmf.getTrustManagers(), null);

					// Tell the URLConnection to use a SocketFactory from our
					// SSLContext
					URL url = new URL("https://" + host + state);
					HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
					urlConnection.setSSLSocketFactory(context.getSocketFactory());
					urlConnection.setDoInput(true);
					// Only the connect timeout is set (5000 ms); reads use the connection's
					// default timeout.
					urlConnection.setConnectTimeout(5000);
					disableKeepAliveOnOldSdk();

					try {
						if ("POST".equals(method)) {
							urlConnection.setDoOutput(true);
							urlConnection.setRequestMethod("POST");
							// Bodies of type "REC" skip encryption and gzip but are still signed
							// below.
							if (!"REC".equals(type)) {
								// Modes 1 and 2 both run encryptDes and differ only in the mEnc
								// header; 3 runs passThrough; 4 leaves the bytes as they are; any
								// other value behaves like mode 1, header "1" included.
								switch (AgentConfig.getInstance().getEncryptMode()) {
								case 1:
									dat = CryptoUtils.encryptDes(dat, encryptionKey);
									urlConnection.setRequestProperty("mEnc", "1");
									break;
								case 2:
									dat = CryptoUtils.encryptDes(dat, encryptionKey);
									urlConnection.setRequestProperty("mEnc", "2");
									break;
								case 3:
									dat = CryptoUtils.passThrough(dat);
									urlConnection.setRequestProperty("mEnc", "3");
									break;
								case 4:
									urlConnection.setRequestProperty("mEnc", "4");
									break;
								default:
									dat = CryptoUtils.encryptDes(dat, encryptionKey);
									urlConnection.setRequestProperty("mEnc", "1");
									break;
								}

								// Compression runs after encryption, so the receiver must gunzip
								// first and then decrypt according to mEnc.
								dat = gzipCompress(dat);
								urlConnection.setRequestProperty("Content-Encoding", "gzip");
								if (AgentConfig.getInstance().isDebugMode()) {
									urlConnection.setRequestProperty("mDebug", "1");
								}
							}

							// The hash is taken over the bytes that are actually written, i.e.
							// after encryption and gzip, so the signature matches the wire body.
							String signature = null;
							if (dat != null) {
								signature = CryptoUtils.hashThreeParts(dat, "YOUR_SIGNING_KEY_1".getBytes(), "YOUR_SIGNING_KEY_2".getBytes());
							}
							urlConnection.setRequestProperty("Content-Type", "application/json");
							urlConnection.setRequestProperty("Accept", "application/json");

							// A null body gets no Authorization header; the later write of the
							// null array then throws, which the outer catch turns into a null
							// result.
							if (signature != null) {
								urlConnection.setRequestProperty("Authorization", signature);
							}

							// The body must be written and closed before getResponseCode, because
							// asking for the response completes the request.
							urlConnection.connect();
							urlConnection.getOutputStream().write(dat);
							urlConnection.getOutputStream().flush();
							urlConnection.getOutputStream().close();
							// Only 200 counts as success; other 2xx codes such as 201 go through
							// the error branch.
							if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
								input = urlConnection.getInputStream();
								out = readStream(input);
							} else {
								// getErrorStream can be null when there is no error body;
								// readStream then returns null.
								input = urlConnection.getErrorStream();
								// readStream closes the stream, so the error body is read only once
								String error = readStream(input);
								Logger2.debugError(error);
								// The error body is handed back only for the one host compared
								// here; for every other host an HTTP error returns null, the same
								// as an exception.
								if ("m.api.vendor.example".equals(host)) {
									out = error;
								} else {
									out = null;
								}
							}
						} else {
							// GET ignores dat and type: no encryption, no gzip and no signature. A
							// status of 400 or above makes getInputStream throw, so the method
							// returns null.
							urlConnection.setRequestMethod("GET");
							input = urlConnection.getInputStream();
							out = readStream(input);
						}
					} finally {
						urlConnection.disconnect();
					}

				} catch (Exception e) {
					// Any failure, including a missing asset or an unparseable certificate, ends
					// here and returns null.
					e.printStackTrace();
					return null;
				} finally {
					// readStream closes the stream only after a full read; this close covers
					// exceptions raised before that point.
					if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return out;
			} else {
				return sendHttpsWithClientCert(host, state, dat, method, type);
			}
		}
	}

	/**
	 * Reads the whole stream into memory and decodes it with the platform default charset. It
	 * returns null for a null stream or on a read error.
	 */
	private static String readStream(InputStream input) {
		String out = null;
		ByteArrayOutputStream baos = null;
		if (input != null) {
			try {
				baos = new ByteArrayOutputStream(4096);
				byte[] buffer = new byte[1024];
				int len;
				// The initial capacity of 4096 is only a hint; the buffer grows for larger bodies.
				while ((len = input.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				input.close();
				out = new String(baos.toByteArray());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return out;
	}

	/**
	 * Static synchronized methods share the class lock, so this call, sendHttp and fetchUrlText
	 * run one at a time; sendHttpsWithCaAsset is not synchronized and can overlap them.
	 */
	private static synchronized String sendHttpsWithClientCert(String host, String state, byte[] dat, String method, String type) {
		String out = "";
		InputStream input = null;
		try {
			// Empty key store of the default type
			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());

			// Setup a KeyManager from the key store
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, null);

			// Create an SSLContext that uses our KeyManager
			SSLContext context = SSLContext.getInstance("TLS");
			// Passing null trust managers makes the context use the platform's default trust.
			context.init(kmf.getKeyManagers(), null, null);

			// Tell the URLConnection to use a SocketFactory from our SSLContext
			URL url = new URL("https://" + host + state);
			HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

			urlConnection.setDoInput(true);
			urlConnection.setConnectTimeout(5000);
			disableKeepAliveOnOldSdk();

			// The socket factory must be in place before connect below, or the connection would
			// use the default factory.
			urlConnection.setSSLSocketFactory(context.getSocketFactory());

			try {
				if ("POST".equals(method)) {
					urlConnection.setDoOutput(true);
					urlConnection.setRequestMethod("POST");
					// Same body pipeline as in sendHttpsWithCaAsset: encrypt by mode, gzip, then
					// sign the final bytes.
					if (!"REC".equals(type)) {
						switch (AgentConfig.getInstance().getEncryptMode()) {
						case 1:
							dat = CryptoUtils.encryptDes(dat, encryptionKey);
							urlConnection.setRequestProperty("mEnc", "1");
							break;
						case 2:
							dat = CryptoUtils.encryptDes(dat, encryptionKey);
							urlConnection.setRequestProperty("mEnc", "2");
							break;
						case 3:
							dat = CryptoUtils.passThrough(dat);
							urlConnection.setRequestProperty("mEnc", "3");
							break;
						case 4:
							urlConnection.setRequestProperty("mEnc", "4");
							break;
						default:
							dat = CryptoUtils.encryptDes(dat, encryptionKey);
							urlConnection.setRequestProperty("mEnc", "1");
							break;
						}

						dat = gzipCompress(dat);
						urlConnection.setRequestProperty("Content-Encoding", "gzip");
						if (AgentConfig.getInstance().isDebugMode()) {
							urlConnection.setRequestProperty("mDebug", "1");
						}
					}

					String signature = null;
					if (dat != null) {
						signature = CryptoUtils.hashThreeParts(dat, "YOUR_SIGNING_KEY_1".getBytes(), "YOUR_SIGNING_KEY_2".getBytes());
					}
					urlConnection.setRequestProperty("Content-Type", "application/json");
					urlConnection.setRequestProperty("Accept", "application/json");

					if (signature != null) {
						urlConnection.setRequestProperty("Authorization", signature);
					}

					urlConnection.connect();
					urlConnection.getOutputStream().write(dat);
					urlConnection.getOutputStream().flush();
					urlConnection.getOutputStream().close();
					if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						input = urlConnection.getInputStream();
						out = readStream(input);
					} else {
						input = urlConnection.getErrorStream();
						// readStream closes the stream, so the error body is read only once
						String error = readStream(input);
						Logger2.debugError(error);
						// Same host-specific rule as in sendHttpsWithCaAsset: only that host gets
						// the error body, all others get null.
						if ("m.api.vendor.example".equals(host)) {
							out = error;
						} else {
							out = null;
						}
					}
				} else {
					urlConnection.setRequestMethod("GET");
					input = urlConnection.getInputStream();
					out = readStream(input);
				}
			} finally {
				urlConnection.disconnect();
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return out;
	}

	/**
	 * Plain HTTP without TLS; the headers and the body go out exactly as built below.
	 */
	public static synchronized String sendHttp(String host, String state, byte[] dat, String method, String type) {
		String out = "";
		InputStream input = null;
		try {
			// As in the HTTPS senders, state is appended directly to the host and needs its own
			// leading separator.
			URL url = new URL("http://" + host + state);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

			urlConnection.setDoInput(true);
			urlConnection.setConnectTimeout(5000);
			disableKeepAliveOnOldSdk();

			try {
				if ("POST".equals(method)) {
					urlConnection.setDoOutput(true);
					urlConnection.setRequestMethod("POST");
					if (!"REC".equals(type)) {
						switch (AgentConfig.getInstance().getEncryptMode()) {
						case 1:
							dat = CryptoUtils.encryptDes(dat, encryptionKey);
							urlConnection.setRequestProperty("mEnc", "1");
							break;
						case 2:
							dat = CryptoUtils.encryptDes(dat, encryptionKey);
							urlConnection.setRequestProperty("mEnc", "2");
							break;
						case 3:
							dat = CryptoUtils.passThrough(dat);
							urlConnection.setRequestProperty("mEnc", "3");
							break;
						case 4:
							urlConnection.setRequestProperty("mEnc", "4");
							break;
						default:
							dat = CryptoUtils.encryptDes(dat, encryptionKey);
							urlConnection.setRequestProperty("mEnc", "1");
							break;
						}

						dat = gzipCompress(dat);
						urlConnection.setRequestProperty("Content-Encoding", "gzip");
						if (AgentConfig.getInstance().isDebugMode()) {
							urlConnection.setRequestProperty("mDebug", "1");
						}
					}

					String signature = null;
					if (dat != null) {
						signature = CryptoUtils.hashThreeParts(dat, "YOUR_SIGNING_KEY_1".getBytes(), "YOUR_SIGNING_KEY_2".getBytes());
					}
					urlConnection.setRequestProperty("Content-Type", "application/json");
					urlConnection.setRequestProperty("Accept", "application/json");

					if (signature != null) {
						urlConnection.setRequestProperty("Authorization", signature);
					}

					urlConnection.connect();
					urlConnection.getOutputStream().write(dat);
					urlConnection.getOutputStream().flush();
					urlConnection.getOutputStream().close();
					if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						input = urlConnection.getInputStream();
						out = readStream(input);
					} else {
						input = urlConnection.getErrorStream();
						// readStream closes the stream, so the error body is read only once
						String error = readStream(input);
						Logger2.debugError(error);
						if ("m.api.vendor.example".equals(host)) {
							out = error;
						} else {
							out = null;
						}
					}
				} else {
					urlConnection.setRequestMethod("GET");
					input = urlConnection.getInputStream();
					out = readStream(input);
				}
			} finally {
				urlConnection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return out;
	}

	/**
	 * Exceptions are swallowed, so the result is whatever reached bos, possibly a truncated or
	 * empty stream. An empty input gives 20 bytes: a 10-byte header, a 2-byte empty deflate block
	 * and an 8-byte trailer.
	 */
	@SuppressLint("NewApi")
	private static byte[] gzipCompress(byte[] data) {
		byte[] out;
		final ByteArrayOutputStream bos;
		GZIPOutputStream zos = null;
		bos = new ByteArrayOutputStream();
		try {
			zos = new GZIPOutputStream(new BufferedOutputStream(bos));
			zos.write(data);
			// finish writes the trailer and flush pushes the BufferedOutputStream's contents into
			// bos; close in the finally block also flushes before bos is read.
			zos.finish();
			zos.flush();
		} catch (Exception e) {
		} finally {
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e) {
				}
			}
		}
		out = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException e) {

		}
		return out;
	}

	/**
	 * Returns null when CommonUtils.isEmpty reports the url empty, and otherwise a string that may
	 * be "" or partial. No timeouts are set, so the calls block for the connection's defaults.
	 */
	public static synchronized String fetchUrlText(String url) {
		String out = "";
		InputStream input = null;
		HttpURLConnection urlConnection = null;
		if (!CommonUtils.isEmpty(url)) {
			try {
				URL updateURL = new URL(url);
				urlConnection = (HttpURLConnection) updateURL.openConnection();
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(false);
				urlConnection.setUseCaches(false);
				urlConnection.setRequestMethod("GET");
				// For a status of 400 or above getInputStream throws, and the method returns
				// whatever text it had read, here "".
				input = urlConnection.getInputStream();
				InputStreamReader isr = new InputStreamReader(input);
				BufferedReader breader = new BufferedReader(isr);
				String line;
				while ((line = breader.readLine()) != null) {
					// readLine strips CR and LF and a "\n" is added after each line, so a body
					// "a\r\nb" comes back as "a\nb\n".
					out += line + "\n";
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			// on failure the text read so far is returned
			return out;
		}
		// An empty url returns null; this is the only path that returns null.
		return null;
	}
}
