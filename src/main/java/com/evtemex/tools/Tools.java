/*
 * Gathers app-wide helpers for network requests and local state. getDefaultMap builds the common
 * request parameters: time, OS, app version, device id and source id. signBusinessParameter and
 * getDefaultMapNew add a "sign" computed by SignTool over them. Browsing history and behaviour
 * records are kept as Gson JSON strings in SharedPreferences, and httpGet fetches an XML reply and
 * parses it with SAX. Many of the remaining methods wrap system services and return "" or null on
 * failure.
 */
package com.evtemex.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.bean.BehaviourBean;
import com.evtemex.bean.BehaviourSubmitBean;
import com.evtemex.bean.HistoryBean;
import com.evtemex.xml.XmlContentHandler;
import com.evtemex.xml.InfoXml;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.InputSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.SAXParserFactory;

/**
 * 通用工具：请求公共参数与签名、设备与网络信息、浏览历史、行为记录等
 */
public class Tools {

    /**
     * 请求时间参数名（签名覆盖，缓存键忽略）
     */
    public static final String KEY_TIMEREQ = "timereq";

    /**
     * Key of the history JSON inside the SharedPreferences passed to the history methods.
     */
    private static final String KEY_HISTORY = "history";

    private static final String KEY_BEHAVIOUR = "behaviour";

    /**
     * Behaviour records are always read from and written to this file.
     */
    private static final String PREF_PUBLIC = "publicfile";

    /**
     * 购物车等页面返回首页时要选中的底部tab
     */
    public static int indexNum = 0;

    /**
     * Created lazily by getExecutorService.
     */
    private static ExecutorService executorService;

    /**
     * 每个请求都带的公共参数
     */
    public static Map<String, String> getDefaultMap(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        // A fresh 14-digit local time, from year to second, is taken on every call, so each map
        // carries the time it was built.
        map.put(KEY_TIMEREQ, new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
        map.put("clientos", "android");
        map.put("osversion", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        // Without a context, only timereq, clientos and osversion are set.
        if (context != null) {
            map.put("clientversion", getAppVersionName(context));
            map.put("uniqueid", readTelephoneSerialNum(context));
            map.put("sourceid", StringUtil.nullToEmpty(SourceidManager.getInstance(context).getSourceid()));
        }
        return map;
    }

    /**
     * 推送消息接口的公共参数：公共参数加签名
     */
    public static Map<String, String> getDefaultMapNew(Context context) {
        // The cast holds because getDefaultMap always builds a HashMap.
        return signBusinessParameter(context, (HashMap<String, String>) getDefaultMap(context));
    }

    /**
     * 网关请求头：公共参数
     */
    public static HashMap<String, String> getGatewayHttpHeader(Context context) {
        return (HashMap<String, String>) getDefaultMap(context);
    }

    /**
     * Signs every parameter but ver and returns a copy with "sign" added.
     */
    public static HashMap<String, String> signBusinessParameter(Context context, HashMap<String, String> params) {
        HashMap<String, String> signParams = new HashMap<String, String>(params);
        // ver is left out of the signed fields but kept in the returned map.
        signParams.remove("ver");
        // Copying leaves the caller's map untouched. A "sign" already in params is overwritten
        // here and dropped from the signed text by SignTool.
        HashMap<String, String> result = new HashMap<String, String>(params);
        // params is passed as well so that SignTool can take timereq from it.
        result.put("sign", SignTool.getSign(signParams, params, context));
        return result;
    }

    public static boolean isAccessNetwork(Context context) {
        return DeviceUtils.hasActiveNetwork(context);
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Mobile data, ethernet and other connection types report false even when connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int convertDipOrPx(Context context, int dip) {
        return DPUtil.dip2px(context, dip);
    }

    /**
     * versionName of the package, "" when unknown.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A failed lookup, or any other exception, gives "".
            return StringUtil.nullToEmpty(info.versionName);
        } catch (Exception e) {
            return "";
        }
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name and gives 0 when the
        // resource is not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 设备唯一号：IMEI，取不到时用ANDROID_ID，都没有时为""
     */
    public static String readTelephoneSerialNum(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws without the phone permission; the exception is swallowed so that
            // the fallback runs.
            id = tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            // no permission
        }
        if (StringUtil.isBlank(id)) {
            // ANDROID_ID is used whenever the IMEI is null or blank.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return StringUtil.nullToEmpty(id);
    }

    /**
     * 运营商代码（MCC+MNC，例如46000），没有SIM卡时为""
     */
    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // nullToEmpty turns a null operator code into "".
        return tm == null ? "" : StringUtil.nullToEmpty(tm.getSimOperator());
    }

    public static String getLocalMacAddress(Context context) {
        try {
            // Uses the application context for the Wi-Fi service. A missing manager or missing
            // connection info ends in the catch and gives "".
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return StringUtil.nullToEmpty(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 当前最上层Activity的类名
     */
    public static String getRunningActivityName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is requested. When it or its top activity is missing, or the call
            // fails, the class name of the passed context is returned instead.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getClassName();
            }
        } catch (Exception e) {
            YTLog.e(e);
        }
        return context.getClass().getName();
    }

    public static boolean isServiceWork(Context context, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 running services are checked, and the full class name must match exactly.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(100);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(serviceName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean sdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * SD卡可用空间（字节）
     */
    public static long getSDSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // getAvailableBytes counts the bytes available to the app on the external storage root.
        return stat.getAvailableBytes();
    }

    /**
     * Local file path of the image the image loader has cached for the url, or null.
     */
    public static String getBitmapformSD(String url) {
        try {
            // Asks the image loader's disk cache for the url's file. An uninitialised loader, any
            // other failure, or a file that no longer exists all give null.
            File file = ImageLoader.getInstance().getDiskCache().get(url);
            return file != null && file.exists() ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * File path of a file: or content: uri, or null.
     */
    public static String getPath(Context context, Uri uri) {
        // file: uris map straight to their path; any other uri is queried for the MediaStore DATA
        // column.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            YTLog.e(e);
        } finally {
            // The cursor is closed on every path, including when a row was returned.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 加载提示框：转圈加文字
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = DPUtil.dip2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        layout.addView(text);
        Dialog dialog = new Dialog(context);
        // Back cannot dismiss the dialog, so the caller must dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        return dialog;
    }

    public static boolean isEmpty(String str) {
        return StringUtil.isEmpty(str);
    }

    /**
     * Target of a link type "a-b-c-target" or an item code: the text after the last '-'.
     */
    public static String getTarget(String type) {
        if (type == null) {
            return "";
        }
        // lastIndexOf gives -1 when there is no '-', so adding 1 keeps the whole text: "a-b-c-42"
        // gives "42", and "42" gives "42".
        return type.substring(type.lastIndexOf('-') + 1);
    }

    /**
     * Whether a link type "a-b-c-target" names a page to start (four parts, target not blank).
     */
    public static boolean isNeedStart(String type) {
        if (StringUtil.isBlank(type)) {
            return false;
        }
        // split drops trailing empty parts, so "a-b-c-" has three parts and gives false. With more
        // than four parts only the fourth is checked, so "a-b-c-d-e" gives true.
        String[] parts = type.split("-");
        return parts.length >= 4 && !StringUtil.isBlank(parts[3]);
    }

    /**
     * 英文引号转中文引号，避免破坏接口数据
     */
    public static String zhuanShuang(String str) {
        if (str == null) {
            return null;
        }
        // Straight quotes become the left curly quotes “ and ‘. zhuanYingHao maps both left and
        // right curly quotes back to straight ones.
        return str.replace("\"", "“").replace("'", "‘");
    }

    /**
     * 中文引号转回英文引号
     */
    public static String zhuanYingHao(String str) {
        if (str == null) {
            return null;
        }
        return str.replace("“", "\"").replace("”", "\"").replace("‘", "'").replace("’", "'");
    }

    /**
     * 身份证号脱敏：保留前6位和后4位
     */
    public static String getIdCard(String idCard) {
        // Text of ten characters or fewer is returned unmasked. An 18-character number keeps its
        // first 6 and last 4 characters, with 8 stars between.
        if (idCard == null || idCard.length() <= 10) {
            return StringUtil.nullToEmpty(idCard);
        }
        StringBuilder sb = new StringBuilder(idCard.substring(0, 6));
        for (int i = 6; i < idCard.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }

    /**
     * Colour of "#RRGGBB" or "RRGGBB"; black when the text is no colour.
     */
    public static int getIntColor(String color) {
        if (StringUtil.isBlank(color)) {
            return Color.BLACK;
        }
        String value = color.trim();
        try {
            // "#" is added when missing, so "ff0000" parses, and eight hex digits are read as
            // alpha plus colour. Text that parseColor rejects, such as "red" turned into "#red",
            // gives black.
            return Color.parseColor(value.startsWith("#") ? value : "#" + value);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    /**
     * 身份证号校验：通过返回""，否则返回错误提示
     */
    public static String IDCardValidate(String idCard) {
        String id = idCard == null ? "" : idCard.trim();
        // Only lengths 15 and 18 pass. In the 18-character form, the last character is excluded
        // from the digit check because it may be X.
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        if (!StringUtil.isNumeric(body)) {
            return "身份证号码除最后一位外都应为数字";
        }
        // An 18-digit id holds yyyyMMdd at positions 6-13. A 15-digit id holds yyMMdd at positions
        // 6-11, which is read as a 19xx date.
        String birthday = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates such as month 13 or February 30 instead of
        // rolling them over.
        format.setLenient(false);
        try {
            // A birthday after the current moment is also invalid.
            if (format.parse(birthday).after(new Date())) {
                return "身份证生日无效";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        if (id.length() == 18) {
            // Each of the first 17 digits is multiplied by its weight, and the sum modulo 11 picks
            // the expected character from checks; a remainder of 2 requires 'X'. toUpperCase lets
            // a lowercase 'x' pass. 15-digit ids have no check character.
            int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            String checks = "10X98765432";
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * weights[i];
            }
            if (Character.toUpperCase(id.charAt(17)) != checks.charAt(sum % 11)) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }

    /**
     * 页码指示点：count个点，第selected个用selectedRes，其余用normalRes，点间距spacing像素
     */
    public static Bitmap drawPoint(int count, int selected, Context context, int selectedRes, int normalRes, int spacing) {
        Bitmap selectedDot = BitmapFactory.decodeResource(context.getResources(), selectedRes);
        Bitmap normalDot = BitmapFactory.decodeResource(context.getResources(), normalRes);
        // Every dot gets a cell as wide as the wider of the two images, and the bitmap is as tall
        // as the taller one. An image that fails to decode counts as 1 pixel and is skipped when
        // drawing.
        int size = Math.max(1, Math.max(selectedDot == null ? 1 : selectedDot.getWidth(), normalDot == null ? 1 : normalDot.getWidth()));
        int height = Math.max(1, Math.max(selectedDot == null ? 1 : selectedDot.getHeight(), normalDot == null ? 1 : normalDot.getHeight()));
        // Three dots 20 pixels wide with spacing 10 give 3*20 + 2*10 = 80 pixels. A count of 0
        // still yields an empty bitmap 1 pixel wide.
        int width = Math.max(1, count * size + Math.max(0, count - 1) * spacing);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < count; i++) {
            // If the selected index is outside 0..count-1, every dot is drawn with normalRes.
            Bitmap dot = i == selected ? selectedDot : normalDot;
            if (dot != null) {
                canvas.drawBitmap(dot, i * (size + spacing), 0, null);
            }
        }
        return bitmap;
    }

    /**
     * 最近浏览：最新的在前，同一商品只留一条
     */
    public static ArrayList<HistoryBean> getHistoryList(SharedPreferences pref) {
        String json = pref.getString(KEY_HISTORY, "");
        if (StringUtil.isBlank(json)) {
            return new ArrayList<HistoryBean>();
        }
        // Blank stored JSON gives a new empty list, and a null Gson result is replaced the same
        // way, so callers always get a list they can change.
        ArrayList<HistoryBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<HistoryBean>>() {
        }.getType());
        return list == null ? new ArrayList<HistoryBean>() : list;
    }

    public static void addHistory(SharedPreferences pref, String imageurl, String name, String id) {
        ArrayList<HistoryBean> list = getHistoryList(pref);
        // Walks backwards so that removing an entry does not shift the ones still to be visited;
        // every earlier entry with the same id is removed. A null id matches nothing, so entries
        // with a null id pile up.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (id != null && id.equals(list.get(i).id)) {
                list.remove(i);
            }
        }
        HistoryBean bean = new HistoryBean();
        bean.imageurl = imageurl;
        bean.name = name;
        bean.id = id;
        // The newest entry goes to the front, and the list has no size limit here.
        list.add(0, bean);
        // commit writes synchronously on the calling thread.
        pref.edit().putString(KEY_HISTORY, new Gson().toJson(list)).commit();
    }

    public static void clearHistory(SharedPreferences pref) {
        pref.edit().remove(KEY_HISTORY).commit();
    }

    /**
     * 本地保存的行为记录，没有时为null
     */
    public static List<BehaviourBean> getBehaviour(Context context) {
        String json = context.getSharedPreferences(PREF_PUBLIC, Context.MODE_PRIVATE).getString(KEY_BEHAVIOUR, "");
        if (StringUtil.isBlank(json)) {
            return null;
        }
        ArrayList<BehaviourBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<BehaviourBean>>() {
        }.getType());
        // Blank storage and an empty list both read as null, so callers must check for null rather
        // than for an empty list.
        return list == null || list.isEmpty() ? null : list;
    }

    public static void setBehaviour(List<BehaviourBean> list, Context context) {
        // Storing null writes "", which getBehaviour then reads back as null.
        context.getSharedPreferences(PREF_PUBLIC, Context.MODE_PRIVATE).edit()
                .putString(KEY_BEHAVIOUR, list == null ? "" : new Gson().toJson(list)).commit();
    }

    public static String getBehaviourSubmitJson(BehaviourSubmitBean bean, Context context) {
        // Serializes the whole bean with a new Gson.
        return new Gson().toJson(bean);
    }

    public static synchronized ExecutorService getExecutorService() {
        if (executorService == null) {
            // A cached pool creates threads on demand and reuses idle ones. The synchronized
            // method keeps two callers arriving at once from creating two pools.
            executorService = Executors.newCachedThreadPool();
        }
        return executorService;
    }

    /**
     * url加上编码后的参数
     */
    public String getUrl(String url, HashMap<String, String> params) throws UnsupportedEncodingException {
        // Needs a Tools instance, as httpGet does. Parameters follow HashMap order, and keys and
        // values are form-encoded, with null values sent as empty. For "path?x=1" and {a="b c"}
        // the result is "path?x=1&a=b+c".
        StringBuilder sb = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            sb.append(url.contains("?") ? '&' : '?');
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(StringUtil.nullToEmpty(entry.getValue()), "UTF-8")).append('&');
            }
            // Drops the '&' left after the last pair.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * GET请求推送消息xml，解析到InfoXml，返回其中的result（HTTP失败时为0）
     */
    public int httpGet(String url) throws ClientProtocolException, IOException {
        // This is blocking network I/O, so it must run off the main thread, where Android throws
        // NetworkOnMainThreadException.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status other than 200 returns 0 without reading the body.
                return 0;
            }
            InputStream in = conn.getInputStream();
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // Namespace awareness is on, so the handler receives namespace URIs and local
                // names.
                factory.setNamespaceAware(true);
                org.xml.sax.XMLReader reader = factory.newSAXParser().getXMLReader();
                reader.setContentHandler(new XmlContentHandler());
                reader.parse(new InputSource(in));
            } catch (Exception e) {
                // Parser setup and SAX failures are rethrown as IOException, so callers handle a
                // single exception type.
                throw new IOException(e);
            } finally {
                in.close();
            }
            // After parsing with XmlContentHandler, the result is read from the InfoXml singleton.
            return InfoXml.getInstatnce().getResult();
        } finally {
            // disconnect runs on every path, after the stream has been closed.
            conn.disconnect();
        }
    }
}
