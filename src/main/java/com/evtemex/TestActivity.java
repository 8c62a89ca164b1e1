/*
 * A debug screen that builds a list of entries in code and runs a different manual check for each
 * of the first four tapped positions. Position 0 fetches an OAuth client-credentials token on a
 * worker thread and hands it to mHandler on the main thread, which stores it in mToken. Position 1
 * reads mToken to send an authorized POST, so it carries a real token only after position 0 has
 * succeeded. Positions 2 and 3 log gateway headers and URLs built by mergeUrl. The static httpGet
 * installs a default TLS socket factory before each connection and reads the whole response body
 * as text.
 */
package com.evtemex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtemex.oauth.OAuth2Client;
import com.evtemex.oauth.OAuthTokenResponse;
import com.evtemex.oauth.OAuthUtils;
import com.evtemex.oauth.Token;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

public class TestActivity extends BaseActivity {

    private ListView mListview = null;
    /**
     * Entries shown by LiAdapter. initTestData fills this once before the adapter is attached, and
     * getCount and getView read it directly.
     */
    private List<Bean> beans = new ArrayList<Bean>();
    /**
     * Access token from the last Token handled by mHandler. It stays empty until position 0
     * succeeds, so a POST sent earlier carries just "Bearer " as its header. mHandler writes it on
     * the main thread and the position 1 worker thread reads it.
     */
    private String mToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole layout is built in code: a vertical LinearLayout holding only the ListView,
        // set as the content view.
        LinearLayout mainView = new LinearLayout(this);
        mainView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mainView.setOrientation(LinearLayout.VERTICAL);
        mainView.setBackgroundColor(getResources().getColor(R.color.white));
        mListview = new ListView(this);
        mainView.addView(mListview);
        setContentView(mainView);

        // Test data must be loaded before the adapter is attached, because no change notification
        // is sent after this point.
        initTestData();

        LiAdapter adapter = new LiAdapter();
        mListview.setAdapter(adapter);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The switch looks only at the tapped position; the entry's name and jumpUrl are
                // never consulted, and positions 4 and up fall to the empty default.
                switch (i) {
                    case 0:
                        // The network call runs off the main thread. Its result comes back through
                        // mHandler, which is tied to the main looper because the field is
                        // initialized while the activity is constructed.
                        new Thread() {
                            @Override
                            public void run() {
                                OAuth2Client client = new OAuth2Client("client_credentials", "test", "test", "https://gw-test.example/oauth/token");
                                OAuthTokenResponse r = client.getAccessToken();
                                // Only a Token result is forwarded. A null result or another
                                // OAuthTokenResponse is dropped without sending a message, so no
                                // failure toast appears for it.
                                if (r != null && r instanceof Token) {
                                    Token t = (Token) r;
                                    Message message = mHandler.obtainMessage();
                                    message.obj = t;
                                    mHandler.sendMessage(message);
                                }
                            }
                        }.start();
                        break;
                    case 1:
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    HttpPost post = new HttpPost("https://demo-test.example/facade/json/com.evtemex.demo.sample.facade/Hello/hello");
                                    // The header is built from mToken at the moment of the tap,
                                    // not when the thread was created.
                                    post.addHeader("Authorization", "Bearer " + mToken);
                                    HttpClient sslClient = OAuthUtils.getSSLHttpClient();
                                    HttpResponse response = sslClient.execute(post);
                                    int responseCode = response.getStatusLine().getStatusCode();
                                    // Only status 200 logs the body; any other code logs just the
                                    // number.
                                    if (responseCode == HttpStatus.SC_OK) {
                                        // This first line logs the entity object's own toString;
                                        // the next line consumes the entity stream to log its body
                                        // text.
                                        YTLog.e("devlog", response.getEntity().toString());
                                        YTLog.e("devlog", EntityUtils.toString(response.getEntity()));
                                    } else {
                                        YTLog.e("devlog", "HttpResponseCode:" + responseCode);
                                    }
                                } catch (Exception e) {
                                    // Any failure, network errors included, is only logged;
                                    // nothing reaches the UI.
                                    YTLog.e("devlog", e.getMessage(), e);
                                }
                            }
                        }.start();
                        break;
                    case 2:
                        // Runs on the main thread and logs whatever Tools.getGatewayHttpHeader
                        // returns, serialized to JSON.
                        Gson gson = new GsonBuilder().create();
                        YTLog.e("devlog", gson.toJson(Tools.getGatewayHttpHeader(TestActivity.this)));
                        break;
                    case 3:
                        // Builds a request with field a and a nested B, logs the merged URL, then
                        // clears a and logs again, so the two log lines can be compared with and
                        // without a.
                        TestRequest request = new TestRequest();
                        request.a = "11";
                        TestRequest.B e = new TestRequest.B();
                        e.b = "222";
                        request.b = e;

                        YTLog.e("devlog", mergeUrl("http://www.baidu.com/", request.obtainPostData()));

                        request.a = null;

                        YTLog.e("devlog", mergeUrl("http://www.baidu.com/", request.obtainPostData()));

                        break;
                    default:
                        break;
                }
            }
        });


    }

    @Override
    protected void onClickClient(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is only shown as a long toast with both codes; no request code is handled.
        Toast.makeText(TestActivity.this, "requestCode=" + requestCode + "  resultCode=" + resultCode, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback, so a token still queued at
        // destroy time is not handled against a finished activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initialize() {

    }

    /**
     * Appends postdata to baseUrl as a query string. Keys and values are added as-is, without
     * encoding. Example: base "b" with {a="11"} gives "b?a=11". A null or empty map returns
     * baseUrl unchanged apart from trimming. Entries follow the map's iteration order.
     */
    public String mergeUrl(String baseUrl, Map<String, String> postdata) {
        StringBuffer requestUrl = new StringBuffer(baseUrl);
        if (postdata != null && postdata.size() > 0) {
            requestUrl.append("?");
            for (Map.Entry<String, String> entry : postdata.entrySet()) {
                // A null value is concatenated as the text "null", and every pair ends in '&'.
                requestUrl.append(entry.getKey() + "=" + entry.getValue() + "&");
            }
            // Drops the trailing '&' left by the last pair, so {a="11"} yields "?a=11" rather than
            // "?a=11&".
            if (requestUrl.length() != 0)
                requestUrl.deleteCharAt(requestUrl.length() - 1);
        }

        // trim also strips any leading or trailing whitespace that came in with baseUrl.
        String url = requestUrl.toString().trim();
        YTLog.d("mergeurl= " + url);

        return url;
    }


    /**
     * Row holder kept in each row view's tag, so a recycled row reuses its TextView instead of
     * being rebuilt.
     */
    public static class ViewHolder {
        TextView textView;
    }

    public class LiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Object getItem(int i) {
            return beans.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Bean does not override hashCode, so the id is the object's identity hash. It stays
            // fixed for the object's lifetime.
            return beans.get(i).hashCode();
        }


        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A new row is built in code only when there is no view to recycle. Otherwise the
            // holder is read back from the tag set here.
            if (convertView == null) {
                holder = new ViewHolder();
                LinearLayout view = new LinearLayout(TestActivity.this);
                view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setOrientation(LinearLayout.VERTICAL);
                holder.textView = new TextView(TestActivity.this);
                holder.textView.setTextColor(getResources().getColor(R.color.black));
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                view.addView(holder.textView);
                convertView = view;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The text is set on both paths, so a recycled row shows the current position's name
            // and not the old one.
            holder.textView.setText(beans.get(i).getName());
            return convertView;
        }
    }

    /**
     * Appends entries in display order, each with a name and a jumpUrl. It never clears beans, so
     * a second call would duplicate every entry.
     */
    private void initTestData() {
        Bean bean = new Bean();
        bean.setName("关于");
        bean.setJumpUrl("yintaimobile://YTAbout");
        beans.add(bean);

        // The variable is reassigned to a fresh Bean before each add, so each list slot holds its
        // own object.
        bean = new Bean();
        bean.setName("地址列表");
        bean.setJumpUrl("yintaimobile://AddressList");
        beans.add(bean);

        bean = new Bean();
        bean.setName("添加地址");
        bean.setJumpUrl("yintaimobile://AddAddress");
        beans.add(bean);

        bean = new Bean();
        bean.setName("大图页面");
        bean.setJumpUrl("yintaimobile://ViewBigPicture?defaultIndex=0&imgUrlList=http://images.huxiu.com/article/cover/201603/14/113053059926.png?imageView2/1/w/800/h/450/imageMogr2/strip/interlace/1/quality/85/format/jpg,http://images.huxiu.com/article/cover/201603/14/113053059926.png?imageView2/1/w/800/h/450/imageMogr2/strip/interlace/1/quality/85/format/jpg");
        beans.add(bean);

        bean = new Bean();
        bean.setName("绑定手机");
        bean.setJumpUrl("yintaimobile://BindPhoneNo");
        beans.add(bean);

        bean = new Bean();
        bean.setName("绑定手机 查看");
        bean.setJumpUrl("yintaimobile://ViewBindPhoneNo?phoneNo=12345678945");
        beans.add(bean);

        bean = new Bean();
        bean.setName("意见反馈");
        bean.setJumpUrl("yintaimobile://FeedBack");
        beans.add(bean);

        bean = new Bean();
        bean.setName("录入导购编码页");
        bean.setJumpUrl("yintaimobile://InputGuideCode?orderID=10060113566358");
        beans.add(bean);

        bean = new Bean();
        bean.setName("支付方式选择页面");
        bean.setJumpUrl("yintaimobile://ChoosePayType?orderID=10060113566358&payCode=1");
        beans.add(bean);

        bean = new Bean();
        bean.setName("设置支付密码页 ");
        bean.setJumpUrl("yintaimobile://SetPayPwd?phoneNo=12313131&type=0");
        beans.add(bean);

        bean = new Bean();
        bean.setName("浏览记录");
        bean.setJumpUrl("yintaimobile://BrowsingHistory");
        beans.add(bean);

        bean = new Bean();
        bean.setName("用户注册");
        bean.setJumpUrl("yintaimobile://Register?phoneNo=12345678978");
        beans.add(bean);

        bean = new Bean();
        bean.setName("忘记密码");
        bean.setJumpUrl("yintaimobile://ForgetPwd?phoneNo=12345678978");
        beans.add(bean);

    }

    /**
     * A non-static inner class, so each instance keeps a reference to the enclosing activity.
     */
    public class Bean {
        private String name;
        private String jumpUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }

    /**
     * handleMessage casts obj to Token without a type check. It stores the access token in mToken,
     * saves the Token through OAuthUtils, logs its expiry and type, and shows the token in a
     * toast.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                mToken = ((Token) msg.obj).getAccessToken();
                OAuthUtils.saveToken((Token) msg.obj);
                YTLog.e("devlog", "accessToken received");
                YTLog.e("devlog", "expiresIn=" + ((Token) msg.obj).getExpiresIn());
                YTLog.e("devlog", "tokenType=" + ((Token) msg.obj).getTokenType());

                Toast.makeText(TestActivity.this, ((Token) msg.obj).getAccessToken(), Toast.LENGTH_LONG).show();

            } else {
                // Reached only for a message whose obj is null. The token thread above never sends
                // one.
                Toast.makeText(TestActivity.this, "获取Token失败", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Opens the URL, reads the full body as text, and returns it. It returns null when the URL is
     * malformed or the connection fails before reading starts. Exceptions are printed, never
     * thrown.
     */
    public static String httpGet(String httpUrl) {
        URL url = null;
        HttpURLConnection con = null;
        BufferedReader input = null;
        StringBuilder sb = null;

        try {

            url = new URL(httpUrl);

            try {
                // Replaces the process-wide default socket factory on every call, before this
                // connection is opened, so the new factory applies to it.
                trustAllHosts();

                // The protocol is lowercased before the comparison, so "HTTPS" also takes the
                // HttpsURLConnection path.
                if (url.getProtocol().toLowerCase().equals("https")) {
                    HttpsURLConnection https = (HttpsURLConnection) url
                            .openConnection();
                    // The per-connection verifier set here is DO_NOT_VERIFY.
                    https.setHostnameVerifier(DO_NOT_VERIFY);
                    con = https;
                } else {
                    con = (HttpURLConnection) url.openConnection();
                }

                input = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));

                sb = new StringBuilder();
                String buffer;

                try {
                    // readLine strips line terminators and each line is re-ended with "\n", so a
                    // body "a\r\nb" comes back as "a\nb\n".
                    while ((buffer = input.readLine()) != null) {
                        sb.append(buffer).append("\n");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                // An error while connecting or opening the stream happens before sb is created, so
                // the method returns null.
                e.printStackTrace();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path: the reader is closed first, then the connection is disconnected,
            // and each step is skipped if it was never created.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return sb == null ? null : sb.toString();
    }

    // hands host name checks to the platform's default verifier
    final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Install a TLS socket factory that checks server certificates against the platform's trust store
     */
    private static void trustAllHosts() {
        // Install a TLS context using the platform's default trust managers
        try {
            // If getInstance or init fails, the exception is printed and
            // setDefaultSSLSocketFactory is skipped, leaving the previous default factory in
            // place.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection
                    .setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
