/*
 * Sends one GET or POST request with Apache HttpClient and returns the status and body in a
 * DataServerBean. requestData picks the method from the type given to the constructor.
 * doHttpRequest builds the query string or form body, creates a fresh client with 60-second
 * connect and read timeouts, and reads the UTF-8 body. The request and client it creates are kept
 * in fields so that a later disconnect call can abort the request and shut down the connection
 * manager. Each new request replaces them.
 */
package com.evtemex.http;

import android.content.Context;

import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.DataServerBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ApacheNetworkWrapper extends AbstractNetworkWrapper {

	/**
	 * Hold the last GET or POST built by doHttpRequest so disconnect can abort it; each new
	 * request overwrites them.
	 */
	private HttpGet mHttpGet = null;
	private HttpPost mHttpPost = null;
	/**
	 * Client of the latest request; a new one is created per call, and disconnect shuts down its
	 * connection manager.
	 */
	private DefaultHttpClient mHttpClient = null;
	Context mContext=null;
	public ApacheNetworkWrapper(int httpType ,Context context) {
		super(httpType);
		mContext = context;
	}

	
	public DataServerBean requestData(String url,HashMap<String, String> nameValuePairs)
			throws IOException {
		DataServerBean response = null;
		
		// Types 1 (GET) and 2 (POST) pass through unchanged; any other value, such as 0, is sent
		// as POST.
		switch(mHttpType){
		case HTTP_TYPE_GET:
		case HTTP_TYPE_POST:
			response = doHttpRequest(mHttpType, url, nameValuePairs,mContext);
			break;
			
		default:
			response = doHttpRequest(HTTP_TYPE_POST, url, nameValuePairs,mContext);
			break;
		}
		
		return response;
	}
	
	/**
	 * Aborts whichever requests are still pending, then shuts down the client's connection
	 * manager. Any exception, including one raised when no request has created a client yet, is
	 * only logged.
	 */
	public void disconnect() {
		try {
			if (mHttpGet != null && !mHttpGet.isAborted()) {
				mHttpGet.abort();
			}
			
			if(mHttpPost != null && !mHttpPost.isAborted()) {
				mHttpPost.abort();
			}
			mHttpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			YTLog.debugError("Error -- > ApacheNetworkWrapper.disconnect : e = " + e.toString());
		}
	}
	
	
	/**
	 * Performs the request synchronously and returns a bean with status and body; returns null
	 * when httpType is neither GET nor POST.
	 */
	private DataServerBean doHttpRequest(int httpType ,String url,
			HashMap<String, String> nameValuePairs,Context mContext) throws IOException {

    	DataServerBean response = null;

		if (httpType == AbstractNetworkWrapper.HTTP_TYPE_GET) {
			
			// Builds the query string from the map. Keys are trimmed and values are URL-encoded as
			// UTF-8. Order follows HashMap iteration, e.g. {a=1, b=2} gives "?a=1&b=2". An empty
			// map still appends a bare "?".
			if(nameValuePairs != null) {
				StringBuffer params =new StringBuffer();
				
				for (Iterator<String> iter = nameValuePairs.keySet().iterator(); iter  
                        .hasNext();) {  
					String key = iter.next(); 
					key = key.trim();
					params.append(key + "=" + URLEncoder.encode(String.valueOf(nameValuePairs.get(key)), "UTF-8")+"&");
				}
				// Drops the trailing '&' left by the loop.
				if(params.length()!=0)params.deleteCharAt(params.length()-1);
				url += "?" + params.toString().trim();
			}
			

			YTLog.debugError("get url = " + url);
			// The GET path always uses a plain DefaultHttpClient, whatever the URL scheme.
			mHttpGet = new HttpGet(url);
			
			
			BasicHttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, REQUEST_TIMEOUT);
	        
	        mHttpClient = new DefaultHttpClient(httpParams);
			HttpResponse httpResponse = mHttpClient.execute(mHttpGet);

			// Any status other than 200 ends the GET with an IOException, so the caller gets the
			// exception and not this bean.
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				response = new DataServerBean();
				response.httpRespnseCode = httpResponse.getStatusLine().getStatusCode();
				throw new IOException();
			}

			HttpEntity httpentity = httpResponse.getEntity();
			InputStream is=httpentity.getContent();
			
			// Reads the body as UTF-8 line by line and drops the line breaks, so a body with lines
			// "a" and "b" becomes "ab".
			BufferedReader reader =new BufferedReader(new InputStreamReader(is,"UTF-8"));
			StringBuffer sb = new StringBuffer();
			
			String line = null;
			while((line=reader.readLine())!=null){
				sb.append(line);
			}
			
			response = new DataServerBean();
			response.httpRespnseCode = HttpStatus.SC_OK;
			response.data = sb.toString();
			
			return response;
		}else if(httpType == AbstractNetworkWrapper.HTTP_TYPE_POST){
			YTLog.debugError("post url = " + url);
			mHttpPost = new HttpPost(url);
			// The map becomes a UTF-8 form entity; strParam only feeds the log line and is not
			// encoded.
			if (nameValuePairs != null) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();	
				String strParam="";
				for(Iterator<String> iter = nameValuePairs.keySet().iterator(); iter.hasNext();){
					String key = iter.next();
					params.add(new BasicNameValuePair(key, nameValuePairs.get(key) ));	
                    strParam += key + "=" + nameValuePairs.get(key) + "&";
				}
				
				YTLog.debugError("params = " + strParam );
				mHttpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			}
			
			BasicHttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, REQUEST_TIMEOUT);
	        
	        // https URLs get a client with explicit http:80 and https:443 schemes; all others get
	        // a default client.
	        if(url.toLowerCase(Locale.getDefault()).startsWith("https")){//判断请求的协议
	        	mHttpClient = getHttpClientAllVerifier(httpParams);
	        	YTLog.debugError("https");
	        }else{
	        	mHttpClient = new DefaultHttpClient(httpParams);
	        	YTLog.debugError("http");
	        }
	        HttpResponse httpResponse = mHttpClient.execute(mHttpPost);
			
			// Unlike GET, a non-200 POST does not throw: it returns a bean with only the status
			// code set here.
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				response = new DataServerBean();
				response.httpRespnseCode = httpResponse.getStatusLine().getStatusCode();
				return response;
			} else {
				HttpEntity httpentity = httpResponse.getEntity();
				// EntityUtils reads the whole entity into a string, decoding with UTF-8 when the
				// response names no charset.
				String responseText = EntityUtils.toString(httpentity, "UTF-8");
				response = new DataServerBean();
				response.httpRespnseCode = HttpStatus.SC_OK;
				response.data = responseText;
				return response;
			}
		}
		// Reached only for an unknown httpType, so the result is null.
		return response;
	}
	
	/**
	 * Copies every map entry onto the message with setHeader, replacing any header already set
	 * under that name.
	 */
	private void setHttpHeaders(AbstractHttpMessage httpMessage, Map<String, String> headers) {
        Set<Entry<String, String>> es = headers.entrySet();
        Iterator<Entry<String, String>> it = es.iterator();
        while (it.hasNext()) {
            Entry<String, String> entry = it.next();
            httpMessage.setHeader(entry.getKey(), entry.getValue());
        }
    }
	
	/**
	 * Builds a client on a thread-safe connection manager with http on port 80 and https on port
	 * 443; if setup throws, the error is logged and null is returned.
	 */
	private DefaultHttpClient getHttpClientAllVerifier(final BasicHttpParams httpParams){
		DefaultHttpClient httpClient = null;
		
		try {
			// platform socket factory: verifies the server certificate and host name
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams,
                    schemeRegistry);
			httpClient = new DefaultHttpClient(ccm, httpParams); 
		}catch(Exception e){
			YTLog.debugError("Error -- > ApacheNetworkWrapper.https : e = " + e.toString());	
		}
		
		return  httpClient;
	}
	
	
	/**
	 * Builds a client whose https scheme uses SSLSocketFactoryImp over a key store holding one
	 * X.509 certificate read from the asset my.key; if any step fails, the error is logged and
	 * null is returned.
	 */
	private DefaultHttpClient getHttpClientAssignVerifier(Context context,final BasicHttpParams httpParams){
		DefaultHttpClient httpClient = null;
		try{
			InputStream ins =context.getAssets().open("my.key");
			CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
			Certificate cer = cerFactory.generateCertificate(ins);
			// The store is a PKCS12 store from the "BC" provider, loaded with no data so that it
			// starts empty and the single entry "trust" can be added.
			KeyStore trustStore = KeyStore.getInstance("PKCS12", "BC");
			trustStore.load(null, null);
			trustStore.setCertificateEntry("trust", cer);
			SSLSocketFactory sf = new SSLSocketFactoryImp(trustStore);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams,
                    schemeRegistry);
			httpClient = new DefaultHttpClient(ccm, httpParams); 
		}catch(Exception e){
			YTLog.debugError("Error -- > ApacheNetworkWrapper.https : e = " + e.toString());
		}
		
		return httpClient;
	}

}
