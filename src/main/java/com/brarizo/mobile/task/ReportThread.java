/*
 * Collects analytics events on one background HandlerThread, queues them as JSON in memory and on
 * disk, and uploads them either in batches or right away. The public entry points (page start and
 * end, events, orders, users, init, recommend) check their input, build a JSON request with a
 * "method" field and post a SendTask to the looper. SendTask calls enqueue, which stamps uid, sid
 * and ctime, appends the request to the cached or realtime array, saves that array with Storage
 * and decides whether to post CachedSendTask or RealtimeSendTask. Those tasks wrap the array with
 * appkey, gid and stime, POST it, and clear the array and its file only when the response signals
 * success. getInstance has to return before handler is used, because handler is created only once
 * the looper is prepared.
 */
package com.brarizo.mobile.task;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brarizo.mobile.mars.MarsConfig;
import com.brarizo.mobile.mars.MarsHelper;
import com.brarizo.mobile.config.AgentConfig;
import com.brarizo.mobile.net.CommonUtils;
import com.brarizo.mobile.net.CryptoUtils;
import com.brarizo.mobile.net.DeviceInfo;
import com.brarizo.mobile.net.Logger2;
import com.brarizo.mobile.net.NetworkClient;
import com.brarizo.mobile.net.Storage;

/**
 * A singleton thread whose Looper runs every posted task one at a time in posting order. The
 * queues are therefore appended and sent on the same thread, while the public methods only
 * validate input and post work from the caller's thread.
 */
public final class ReportThread extends HandlerThread
  implements Handler.Callback
{
  /**
   * Starts true and is cleared by the first initOnce call that has a non-null context, so it reads
   * false once setup has run. onPageStart only opens a session after that.
   */
  private static boolean initialized = true;
  /**
   * Created when the class loads, but started lazily by getInstance.
   */
  private static ReportThread instance = new ReportThread();
  /**
   * Sent with every upload. Both send tasks return without sending while it is empty.
   */
  static String appkey;
  /**
   * Gates scheduleUpload. It is set false when an UploadTask is posted, so only one is queued
   * until setCanFlush sets it true again.
   */
  boolean canFlush;
  /**
   * Batched requests waiting for CachedSendTask. The array is written to the "bfd_cached_" file
   * after each append, and replaced with a fresh array after a successful send or when the cache
   * limit is reached.
   */
  JSONArray cachedRequests;
  /**
   * Signalled by onLooperPrepared and awaited in getInstance, always under lock.
   */
  private final Condition looperReady;
  private boolean looperStarted;
  private final Lock lock;
  /**
   * Set when an "app" page ends; onPageStart compares the time since then with the page timeout to
   * decide on a new session. It starts at construction time, so an "app" page started within the
   * timeout of startup opens no session.
   */
  private long lastPauseTime;
  /**
   * Null until onLooperPrepared runs, so every post relies on getInstance having waited for the
   * looper.
   */
  Handler handler;
  JSONArray pendingRequests;
  /**
   * Each entry is pageName followed directly by pageType, for example "Home"+"app" gives
   * "Homeapp". The copy-on-write list lets onPageStart and onPageEnd iterate while another thread
   * changes it without throwing.
   */
  private List openPages;
  /**
   * Taken from the server config. The send tasks skip uploading while it is empty.
   */
  static String gid;
  /**
   * Regenerated by startSession and stamped onto every queued request as "sid".
   */
  static String sessionId;
  /**
   * Set by onAddUser and stamped onto later requests as "uid" when it is not empty.
   */
  private String userId;
  /**
   * While false, enqueue posts an UploadTask through scheduleUpload instead of sending the queues.
   */
  static boolean uploadEnabled = false;

  private ReportThread()
  {
    this("BfdHandlerThread");
  }

  private ReportThread(String name)
  {
    super(name);

    this.lock = new ReentrantLock();
    this.looperReady = this.lock.newCondition();

    this.looperStarted = false;

    this.canFlush = true;

    this.lastPauseTime = System.currentTimeMillis();

    this.userId = null;

    this.cachedRequests = new JSONArray();

    this.realtimeRequests = new JSONArray();

    this.openPages = new CopyOnWriteArrayList();
  }

  /**
   * Starts the thread on the first call, then blocks the caller until onLooperPrepared has created
   * handler, so callers can post straight away. The class lock stops two callers from both calling
   * start, which throws IllegalThreadStateException on a thread that has already started.
   */
  public static ReportThread getInstance()
  {
    synchronized (ReportThread.class) {
      if (instance.getState() == Thread.State.NEW) {
        instance.start();
      }
    }

    ReportThread t = instance; t.lock.lock();
    try {
      // Re-checks the flag after each wake-up, because await can return spuriously.
      while (!t.looperStarted) {
        t.looperReady.await();
      }
    }
    catch (InterruptedException e)
    {
      // When interrupted, it returns without waiting any longer, so handler may not exist yet.
      return instance;
    }
    finally {
      t.lock.unlock();
    }

    return instance;
  }

  @Override
  protected final void onLooperPrepared() {
    super.onLooperPrepared();
    // Binds the handler to this thread's looper, with this class as the callback for Messages.
    // Posted Runnables bypass the callback.
    this.handler = new Handler(instance.getLooper(), this);
    this.lock.lock();
    // The flag is set under the same lock the waiter holds, so a getInstance call that arrives
    // after the signal still sees true and does not block.
    this.looperStarted = true;
    this.looperReady.signal();
    this.lock.unlock();
  }

  @Override
  public final boolean handleMessage(Message msg)
  {
    // Returning false lets Handler fall through to its own handleMessage; all real work arrives as
    // posted Runnables.
    return false;
  }

  /**
   * Runs on the looper through SendTask, and directly from startSession. The third argument only
   * controls debug logging of the request; the fourth selects the realtime queue instead of the
   * cached one.
   */
  private synchronized void enqueue(Context context, JSONObject request, boolean debug, boolean autoRealtime)
  {
    if (request == null) {
      return;
    }

    long currentTime = System.currentTimeMillis();
    try {
      if (!CommonUtils.isEmpty(this.userId)) {
        request.put("uid", this.userId);
      }
      request.put("sid", sessionId);
      request.put("ctime", CommonUtils.currentTimeSeconds());
    } catch (Exception e) {
      Logger2.error(e, "%s catch error", new Object[] { e.toString() });
    }

    if (debug) {
      Logger2.debug(request.toString());
    }

    // Once the combined size reaches the limit, both queues are discarded before the append. For
    // example, with a limit of 100, 60 cached plus 40 realtime requests are all dropped, and the
    // new request starts a fresh queue.
    if (this.cachedRequests != null) {
      if (this.realtimeRequests != null) {
        if (this.cachedRequests.length() + this.realtimeRequests.length() >= AgentConfig.getInstance().getCacheLimit()) {
          this.cachedRequests = new JSONArray();
          this.realtimeRequests = new JSONArray();
          Logger2.debugError("requests length > cache limit");
        }
      } else if (this.cachedRequests.length() >= AgentConfig.getInstance().getCacheLimit()) {
        this.cachedRequests = new JSONArray();
        Logger2.debugError("requests length > cache limit");
      }

    }

    // Realtime requests are saved to their own file first, so they survive if the send fails.
    // Offline, they just wait in that file. Online with uploads enabled, a RealtimeSendTask is
    // posted and control falls through to the cached-queue check below.
    if (autoRealtime) {
      this.realtimeRequests.put(request);
      Storage.saveJsonArray(context, this.realtimeRequests, "bfd_cached_real_");

      if (DeviceInfo.isNetworkConnected(context)) {
        if (!(uploadEnabled)) {
          scheduleUpload(context);
          return;
        }
        this.handler.post(new RealtimeSendTask(context));
      }
    } else {
      this.cachedRequests.put(request);
      Storage.saveJsonArray(context, this.cachedRequests, "bfd_cached_");
    }

    // the cached queue is also considered after a realtime request
    if (DeviceInfo.isNetworkConnected(context)) {
      if (!(uploadEnabled)) {
        scheduleUpload(context);
      } else {
        // With auto realtime configured, the policy is forced to 2, so every enqueue also posts a
        // CachedSendTask.
        if (AgentConfig.getInstance().isAutoRealtime()) {
          AgentConfig.getInstance().setReportPolicy(2);
        }

        // Policy 1 batches the cached queue. It sends when the interval has passed since the
        // "bfd_stime" stamp, or when the queue reaches the batch limit. For example, a stamp of
        // 1000000 and a current time of 1030000 with a 30000 interval gives 30000 >= 30000, so it
        // restamps and sends.
        if (AgentConfig.getInstance().getReportPolicy() == 1) {
          if ((AgentConfig.getInstance().isWifiOnly()) && (DeviceInfo.getNetworkType(context) == "wifi")) {
            this.handler.post(new CachedSendTask(context));
          } else {
            long lastSendTime = Storage.getLongPref(context, "bfd_stime");
            // Zero means no send time is stored yet. Stamping now makes the first batch wait a
            // full interval unless the batch limit is reached first.
            if (lastSendTime == 0L) {
              Storage.putLongPref(context, "bfd_stime", currentTime);
              lastSendTime = currentTime;
            }

            if ((currentTime - lastSendTime >= AgentConfig.getInstance().getIntervalMillis()) || (this.cachedRequests.length() >= AgentConfig.getInstance().getBatchLimit()))
            {
              Storage.putLongPref(context, "bfd_stime", currentTime);
              this.handler.post(new CachedSendTask(context));
            }
          }
        }
        else this.handler.post(new CachedSendTask(context));
      }
    }
  }

  // Reads the server settings from the third element of a response.
  static void applyServerConfig(ReportThread thread, Context context, JSONArray response)
  {
    // Each setting is read in its own try block because JSONObject.getString throws when a key is
    // missing; that only skips the one setting.
    JSONObject config;
    try {
      // Bounds for the upload interval, in milliseconds: 30000 is the lower default and 3600000
      // the upper cap.
      long maxInterval = 3600000L;
      long interval = 30000L;
      // Fails when the response has fewer than three elements or the third is not an object. The
      // outer catch then logs and returns, leaving every setting unchanged.
      config = (JSONObject)response.get(2);
      if (config == null) {
        return;
      }
      try {
        // A non-empty gid is also kept in preferences and in an external-storage file.
        gid = config.getString("gid");
        if (!CommonUtils.isEmpty(gid)) {
          Storage.putStringPref(context, "bfd_gid", gid);
          Storage.saveToExternalStorage(context, gid, "/.bfd_device_id1");
        }
      } catch (Exception e) {
        Logger2.error(e, "%s catch error", new Object[] { e.toString() });
      }
      try {
        String sessionMillis = config.getString("mSessionMillis");
        if (!CommonUtils.isEmpty(sessionMillis)) {
          AgentConfig.getInstance().setSessionMillis(Long.valueOf(sessionMillis).longValue());
        }
      } catch (Exception e) {
        Logger2.error(e, "%s catch error", new Object[] { e.toString() });
      }
      try {
        String encryptMode = config.getString("mEnc");
        if (!CommonUtils.isEmpty(encryptMode)) {
          AgentConfig.getInstance().setEncryptMode(Integer.valueOf(encryptMode).intValue());
        }
      } catch (Exception e) {
        Logger2.error(e, "%s catch error", new Object[] { e.toString() });
      }
      try {
        String policy = config.getString("mReportPolicy");
        int reportPolicy;
        // Any value present other than "by_realtime" selects batching (1). A missing key throws
        // before this point and leaves the current policy in place.
        if (!CommonUtils.isEmpty(policy) && policy.equals("by_realtime")) {
          reportPolicy = 2;
        } else {
          reportPolicy = 1;
        }
        AgentConfig.getInstance().setReportPolicy(reportPolicy);
        if (reportPolicy == 1) {
          String intervalValue = config.getString("mInterval");
          if (!CommonUtils.isEmpty(intervalValue)) {
            long value = Long.valueOf(intervalValue);
            // keep the interval between 30 seconds and one hour
            if (value >= 30000L) {
              // Examples: "10000" is below the floor, so interval stays 30000; "60000" becomes
              // 60000; "7200000" is capped to 3600000 below. A non-numeric value throws and leaves
              // the stored interval unchanged.
              interval = value;
            }
            long clamped = interval <= 3600000L ? interval : maxInterval;
            AgentConfig.getInstance().setIntervalMillis(clamped);
          }
        }
      } catch (Exception e) {
        Logger2.error(e, "%s catch error", new Object[] { e.toString() });
      }
    } catch (Exception e) {
      // Only the fetch of the config object can reach this catch, because every inner block
      // catches its own errors.
      Logger2.error(e, "%s catch error", new Object[] { e.toString() });
      return;
    }
    // The remaining settings are independent of one another. Some failures are logged and others
    // are silently ignored.
    try {
      String requestType = config.getString("mRequestType");
      if (!CommonUtils.isEmpty(requestType)) {
        int value = Integer.valueOf(requestType);
        AgentConfig.getInstance().setNetType(value);
      }
    } catch (Exception ignore) {
    }
    try {
      String cacheLimit = config.getString("cached_request_limit");
      if (!CommonUtils.isEmpty(cacheLimit)) {
        int value = Integer.valueOf(cacheLimit);
        AgentConfig.getInstance().setCacheLimit(value);
      }
    } catch (Exception e) {
      Logger2.error(e, "%s catch error", new Object[] { e.toString() });
    }
    try {
      String installedAppLimit = config.getString("installed_app_limit");
      if (!CommonUtils.isEmpty(installedAppLimit)) {
        int value = Integer.valueOf(installedAppLimit);
        AgentConfig.getInstance().setInstalledAppLimit(value);
      }
    } catch (Exception ignore) {
    }
    try {
      String arpLimit = config.getString("arp_limit");
      if (!CommonUtils.isEmpty(arpLimit)) {
        int value = Integer.valueOf(arpLimit);
        AgentConfig.getInstance().setArpLimit(value);
      }
    } catch (Exception ignore) {
    }
    try {
      String marsUrl = config.getString("mars_url");
      if (!CommonUtils.isEmpty(marsUrl)) {
        AgentConfig.getInstance().setMarsUrl(marsUrl);
        // MarsConfig is refreshed after the new URL is stored, so it reads the updated value.
        MarsConfig.getInstance().refreshUrl(context);
      }
    } catch (Exception ignore) {
    }
    try {
      String confAddress = config.getString("mars_conf_address");
      if (!CommonUtils.isEmpty(confAddress)) {
        // The old Mars config is reset before the new address is stored, and MarsHelper is
        // reloaded last so it picks up both changes.
        MarsConfig.getInstance().resetConfig(context);
        AgentConfig.getInstance().setMarsConfAddress(confAddress);
        MarsHelper.reload();
      }
    } catch (Exception ignore) {
    }
  }

  /**
   * Package-level accessors that give other classes a route to this instance's private and package
   * state.
   */
  static void enqueueRequest(ReportThread thread, Context context, JSONObject request, boolean debug, boolean autoRealtime)
  {
    thread.enqueue(context, request, debug, autoRealtime);
  }

  static void setCanFlush(ReportThread thread, boolean value)
  {
    thread.canFlush = true;
  }

  static void enableUpload(boolean value)
  {
    uploadEnabled = true;
  }

  static void postConfigRequest(ReportThread thread, Context context)
  {
    thread.handler.post(new ConfigRequestTask(thread, context));
  }

  static void postErrorReport(ReportThread thread, Context context)
  {
    if (context != null) {
      thread.handler.post(new ErrorReportTask(thread, context));
    }
  }

  /**
   * Posting at the front of the queue makes the upload run ahead of tasks that are already queued.
   * canFlush keeps repeated calls from stacking several uploads.
   */
  final void scheduleUpload(Context context)
  {
    if (this.canFlush) {
      this.canFlush = false;
      this.handler.postAtFrontOfQueue(new UploadTask(this, context));
    }
  }

  /**
   * A new session id is created first, so the MSession request and every later request carry it.
   * It is enqueued directly, not posted, into the cached queue without debug logging.
   */
  final synchronized void startSession(Context context) {
    sessionId = CommonUtils.generateUuid();

    // The location is refreshed before latitude and longitude are read into the request.
    DeviceInfo.updateLocation(context);

    JSONObject request = new JSONObject();
    try {
      request.put("method", "MSession");
      request.put("network", DeviceInfo.getNetworkType(context));
      request.put("net_ip", DeviceInfo.getIpAddress2(context));
      request.put("gps_lat", DeviceInfo.latitude);
      request.put("gps_lng", DeviceInfo.longitude);
      enqueue(context, request, false, false);
    }
    catch (JSONException e) {
      Logger2.error(e, "%s catch error", new Object[] { e.toString() });
    }
  }

  /**
   * Writes straight to the "bfd_cached_error_" file on the caller's thread, bypassing both queues.
   * Any load, JSON or save error drops the entry silently.
   */
  public static void trackCustomError(Context context, String error, Map values) {
    if ((context == null) || 
      (values == null)) {
      return;
    }

    try
    {
      JSONArray errors = Storage.loadJsonArray(context, "bfd_cached_error_");
      if (errors == null) {
        errors = new JSONArray();
      }

      JSONObject jobj = new JSONObject(values);
      jobj.put("method", error);
      jobj.put("sid", sessionId);
      jobj.put("ctime", CommonUtils.currentTimeSeconds());
      errors.put(jobj);
      Storage.saveJsonArray(context, errors, "bfd_cached_error_");
    }
    catch (Exception ignore)
    {
    }
  }

  /**
   * Runs its body at most once per process. synchronized keeps two callers from both passing the
   * flag check.
   */
  private synchronized void initOnce(Context context)
  {
    if ((context == null) || (!(initialized))) {
      return;
    }

    initialized = false;
    char[] keyChars = new char[4];
    StringBuilder keySuffix = new StringBuilder();
    String key = null;
    String transformation = null;

    // Builds a key string from CryptoUtils values and gives the same key to Storage and
    // NetworkClient, so stored data and sent data use one key.
    keyChars[0] = (char)CryptoUtils.seedShort;
    keyChars[1] = (char)CryptoUtils.seedInt;
    keyChars[2] = (char)CryptoUtils.rounds;
    keyChars[3] = (char)CryptoUtils.keyOffset;
    keySuffix.append(String.format("%c%c%c%c", new Object[] { Integer.valueOf(CryptoUtils.blockSize), Integer.valueOf(CryptoUtils.padLength), Integer.valueOf(CryptoUtils.saltLength), Integer.valueOf(CryptoUtils.iterations) }));

    key = CryptoUtils.swapNibbles(new String(keyChars).concat(keySuffix.toString()));
    Storage.cipherKey = (NetworkClient.encryptionKey = key);

    transformation = CryptoUtils.swapNibbles(new String(CryptoUtils.charTable));
    CryptoUtils.cipherTransformation = transformation;

    // The crash handler is installed only if onInit enabled catching before this first initOnce
    // call.
    if (AgentConfig.getInstance().isCatchEnabled()) {
      ExceptionReporter exceptionReporter = new ExceptionReporter();
      exceptionReporter.install(context);
    }

    // Posted at the front, so device info collection runs before any events that are already
    // queued.
    this.handler.postAtFrontOfQueue(new DeviceInfoTask(this, context));
  }

  /**
   * Stores userId immediately, so later requests are stamped with it. The isRealTime flag is
   * removed from the caller's map, so it is not sent as a property. Here the flag must be a
   * Boolean, unlike onOrder and trackCustom, which expect the String "true"; a value of another
   * type throws and leaves the flag false.
   */
  public final void onAddUser(Context context, String userId, Map params)
  {
    if ((context == null) || (CommonUtils.isEmpty(userId))) {
      Logger2.debugError("onAddUser your context is null or your userId is null");
      return;
    }

    this.userId = userId;

    boolean autoRealtime = false;
    if ((params != null) && (params.get("isRealTime") != null)) {
      try {
        autoRealtime = ((Boolean)params.remove("isRealTime")).booleanValue();
      } catch (Exception e) {
      }
    }
    JSONObject request = null;
    try {
      if (params != null)
        request = new JSONObject(params);
      else {
        request = new JSONObject();
      }
      request.put("method", "MAddUser");
      request.put("uid", userId);
    }
    catch (Exception e) {
    }
    this.handler.post(new SendTask(context, request, true, autoRealtime));
  }

  /**
   * itemIds, quantitys and price are parallel arrays. Two items give "lst"
   * [{"i":id0,"p":q0,"n":p0},{"i":id1,"p":q1,"n":p1}]. If an array is shorter or null, the loop
   * throws, and the request is posted without lst, ord and total.
   */
  public final void onOrder(Context context, String order, String id, String[] itemIds, double[] quantitys, int[] price, double total, Map properties)
  {
    if (context == null) {
      Logger2.debugError("your context is null");
      return;
    }
    // The instanceof test is false only for null, so this rejects null and empty ids.
    if (!(id instanceof String) || CommonUtils.isEmpty(id)) {
      Logger2.debugError("Invalid parameter: orderId.");
      return;
    }
    // An exact zero total is rejected; negative totals pass.
    if (total == 0.0D) {
      Logger2.debugError("Invalid parameter: total.");
      return;
    }

    JSONObject request = null;
    boolean autoRealtime = false;

    if (properties != null) {
      String str = (String)properties.remove("isRealTime");
      if ((str != null) && ("true".equals(str)))
        autoRealtime = true;
    }
    if (properties != null) {
      request = new JSONObject(properties);
    }
    else {
      request = new JSONObject();
    }

    try
    {
      request.put("method", order);

      JSONArray odrerItems = new JSONArray();
      for (int i = 0; i < itemIds.length; ++i) {
        JSONObject orderItem = new JSONObject();
        orderItem.put("i", itemIds[i]);
        orderItem.put("p", quantitys[i]);
        orderItem.put("n", price[i]);
        odrerItems.put(orderItem);
      }
      request.put("lst", odrerItems);
      request.put("ord", id);
      request.put("total", total);
    } catch (Exception e) {
    }
    this.handler.post(new SendTask(context, request, true, autoRealtime));
  }

  public final void trackCustom(Context context, String eventName, Map values)
  {
    if (context == null) {
      Logger2.debugError("your context is null");
      return;
    }
    JSONObject request = null;
    boolean autoRealtime = false;

    if (values != null) {
      String str = (String)values.remove("isRealTime");
      if ((str != null) && ("true".equals(str)))
        autoRealtime = true;
    }
    if (values != null) {
      request = new JSONObject(values);
    }
    else {
      request = new JSONObject();
    }
    try {
      request.put("method", eventName);
    }
    catch (JSONException e) {
    }
    this.handler.post(new SendTask(context, request, true, autoRealtime));
  }

  /**
   * Changes the caller's JSONObject in place: isRealTime is removed and method is added. get
   * throws when isRealTime is absent, and that is caught, leaving the flag false.
   */
  public final synchronized void trackEventJson(Context context, String eventName, JSONObject properties)
  {
    if (context == null) {
      Logger2.debugError("your context is null");
      return;
    }
    boolean autoRealtime = false;
    try {
      if ((properties != null) && (properties.get("isRealTime") != null)) {
        autoRealtime = ((Boolean)properties.remove("isRealTime")).booleanValue();
      }
    }
    catch (Exception e)
    {
    }

    if (properties == null) {
      properties = new JSONObject();
    }

    try
    {
      properties.put("method", eventName);
    } catch (JSONException e) {
    }
    this.handler.post(new SendTask(context, properties, true, autoRealtime));
  }

  public final void trackEvent(Context context, String eventName, Map eventMap)
  {
    if (context == null) {
      Logger2.debugError("your context is null");
      return;
    }
    boolean autoRealtime = false;
    if ((eventMap != null) && (eventMap.get("isRealTime") != null)) {
      try {
        autoRealtime = ((Boolean)eventMap.remove("isRealTime")).booleanValue();
      } catch (Exception e) {
      }
    }
    JSONObject request = null;
    try {
      if (eventMap != null)
        request = new JSONObject(eventMap);
      else {
        request = new JSONObject();
      }
      request.put("method", eventName);
    }
    catch (Exception e)
    {
    }
    this.handler.post(new SendTask(context, request, true, autoRealtime));
  }

  /**
   * initOnce runs before posting, so the cipher key is set before the recommend task sends
   * anything.
   */
  public final void requestRecommend(Context context, String recommendId, Map values, Handler handler)
  {
    if (context == null) {
      Logger2.debugError("your context is null");
      return;
    }
    if (CommonUtils.isEmpty(recommendId)) {
      Logger2.debugError("your recommendId is invalid");
      return;
    }

    initOnce(context);
    this.handler.post(new RecommendRequestTask(this, values, recommendId, context, handler));
  }

  public final void requestRecommendAsync(Context context, String recommendId, Map values, Handler handler)
  {
    if (context == null) {
      Logger2.debugError("your context is null");
      return;
    }
    if (CommonUtils.isEmpty(recommendId)) {
      Logger2.debugError("your recommendId is null");
      return;
    }

    initOnce(context);
    this.handler.post(new RecommendTask(this, context, recommendId, values, handler));
  }

  /**
   * Only the main process, whose name equals the package name, continues; other processes return
   * before touching any config. initOnce runs last, so it sees the catch flag and the loaded Mars
   * config.
   */
  public final void onInit(Context context, String appkey, String channel, String netType, String host, String filename, boolean isCatch)
  {
    if (context == null) {
      Logger2.debugError("your context is null");
      return;
    }

    String packName = context.getPackageName();
    if ((!CommonUtils.isEmpty(packName)) && 
      (!(packName.equals(CommonUtils.getProcessName(context, android.os.Process.myPid())))))
    {
      return;
    }

    if (!(CommonUtils.isEmpty(appkey))) {
      AgentConfig.getInstance().setAppkey(appkey);
    }

    if (!(CommonUtils.isEmpty(channel))) {
      AgentConfig.getInstance().setChannel(channel);
    }

    // Exactly "https" selects net type 2; any other non-empty value selects 1.
    if (!(CommonUtils.isEmpty(netType))) {
      if (netType.equals("https")) {
        AgentConfig.getInstance().setNetType(2);
      } else {
        AgentConfig.getInstance().setNetType(1);
      }
    }

    // "bfd_host" is always written, using either the given host or the configured default.
    if (!(CommonUtils.isEmpty(host))) {
      AgentConfig.getInstance().setHost(host);
      Storage.putStringPref(context, "bfd_host", host);
    } else {
      Storage.putStringPref(context, "bfd_host", AgentConfig.getInstance().getHost());
    }

    if (!(CommonUtils.isEmpty(filename))) {
      AgentConfig.getInstance().setFileName(filename);
    }
    Storage.putStringPref(context, "bfd_filename", filename);

    AgentConfig.getInstance().setCatchEnabled(isCatch);

    MarsConfig.getInstance().load(context);

    initOnce(context);
  }

  /**
   * Posts the flush and then blocks the caller for one second, so the looper has time to run it
   * before the process ends. It does not wait for the flush to finish.
   */
  public final void onKillProcess(Context context)
  {
    this.handler.post(new FlushTask(this, context));
    try {
      Thread.sleep(1000L);
    } catch (InterruptedException e) {
    }
  }

  /**
   * Rejects a page that is already open under the same name and type. A new session is started
   * only for "app" pages, only after initOnce has run, and only when the page timeout has passed
   * since the last "app" end. SessionTask is posted before the start event, so it runs first on
   * the looper.
   */
  public final void onPageStart(Context context, String pageName, String pageType)
  {
    if (context == null) {
      Logger2.debugError("your context is null");
      return;
    }
    if (CommonUtils.isEmpty(pageName)) {
      Logger2.debugError("Invalid parameter: pageName.");
      return;
    }

    initOnce(context);
    try {
      for (int i = 0; i < this.openPages.size(); ++i) {
        String page = (String)this.openPages.get(i);
        if (page != null) {
          if (new StringBuilder(String.valueOf(pageName)).append(pageType).toString().equals(page)) {
            if ("app".equals(pageType))
              Logger2.debugError(new StringBuilder(String.valueOf(pageName)).append(" never call BfdAgent.onPause").toString());
            else {
              Logger2.debugError(new StringBuilder(String.valueOf(pageName)).append(" never call BfdAgent.onPageEnd").toString());
            }

            return;
          }
        }
      }

      this.openPages.add(new StringBuilder(String.valueOf(pageName)).append(pageType).toString());
    } catch (Exception e) {
      e.printStackTrace();
    }

    if ((!(initialized)) && 
      ("app".equals(pageType)) && 
      (System.currentTimeMillis() - this.lastPauseTime >= AgentConfig.getInstance().getPageTimeout()))
    {
      this.handler.post(new SessionTask(this, context));
    }

    JSONObject event = new JSONObject();
    try {
      event.put("method", "MAction");
      event.put("name", pageName);
      event.put("type", pageType);
      event.put("action_name", "start");
    } catch (Exception e) {
    }
    this.handler.post(new SendTask(context, event, false, false));
  }

  public final void onPageEnd(Context context, String pageName, String pageType)
  {
    if (context == null) {
      Logger2.debugError("your context is null");
      return;
    }
    if (CommonUtils.isEmpty(pageName)) {
      Logger2.debugError("Invalid parameter: pageName");
      return;
    }

    initOnce(context);
    // An end with no open pages only logs a hint. An end whose name and type are not open does
    // nothing.
    if ((this.openPages == null) || (this.openPages.size() == 0)) {
      if ("app".equals(pageType))
        Logger2.debugError(new StringBuilder(String.valueOf(pageName)).append(" never call BfdAgent.onResume").toString());
      else {
        Logger2.debugError(new StringBuilder(String.valueOf(pageName)).append(" never call BfdAgent.onPageStart").toString());
      }

      return;
    }
    for (int i = 0; i < this.openPages.size(); ++i) {
      String page = (String)this.openPages.get(i);
      if (page != null) {
        if (new StringBuilder(String.valueOf(pageName)).append(pageType).toString().equals(page)) {
          this.openPages.remove(page);

          // Only ending an "app" page moves lastPauseTime, and that time decides whether the next
          // "app" start opens a session.
          if ("app".equals(pageType)) {
            this.lastPauseTime = System.currentTimeMillis();
          }
          JSONObject event = new JSONObject();
          try {
            event.put("method", "MAction");
            event.put("name", pageName);
            event.put("type", pageType);
            event.put("action_name", "end");
          } catch (JSONException e) {
          }
          this.handler.post(new SendTask(context, event, false, false));
          return;
        }
      }
    }
  }

  /**
   * Requests queued with the realtime flag. The array is saved to the "bfd_cached_real_" file
   * after each append and cleared only after a successful realtime send.
   */
  private JSONArray realtimeRequests;

  /**
   * The constructor runs initOnce on the posting thread, so setup is done before the task is
   * queued. run forwards to enqueue on the looper: the third value enables debug logging and the
   * fourth selects the realtime queue.
   */
  final class SendTask
    implements Runnable
  {
    private JSONObject event;
    private boolean isRealTime;
    private boolean isRecommend;
    private Context context;

    public SendTask(Context context, JSONObject event, boolean isRealTime, boolean isRecommend)
    {
      ReportThread.this.initOnce(context);

      this.context = context;
      this.event = event;
      this.isRealTime = isRealTime;
      this.isRecommend = isRecommend;
    }

    @Override
    public final void run()
    {
      ReportThread.enqueueRequest(ReportThread.this, this.context, this.event, this.isRealTime, this.isRecommend);
    }
  }

  /**
   * Pairs a method name with the array of requests that belong to it.
   */
  public static final class RequestBatch
  {
    public String method;
    public JSONArray requests;

    public RequestBatch(String method, JSONArray requests)
    {
      this.method = method;
      this.requests = requests;
    }
  }

  /**
   * Sends the whole realtime queue in one POST and keeps it, both in memory and on disk, unless
   * the server signals success.
   */
  final class RealtimeSendTask
    implements Runnable
  {
    private Context mContext;

    public RealtimeSendTask(Context context)
    {
      this.mContext = context;
    }

    @Override
    public final void run() {
      if ((ReportThread.this.realtimeRequests == null) || (ReportThread.this.realtimeRequests.length() == 0)) {
        return;
      }
      JSONObject event = new JSONObject();
      try {
        if (CommonUtils.isEmpty(ReportThread.appkey)) {
          Logger2.debugError("your appkey is null");
          return;
        }
        if (CommonUtils.isEmpty(ReportThread.gid)) {
          return;
        }
        event.put("appkey", ReportThread.appkey);
        event.put("gid", ReportThread.gid);
        event.put("stime", CommonUtils.currentTimeSeconds());
        event.put("v", "1.3.0");
        event.put("requests", ReportThread.this.realtimeRequests);
      } catch (JSONException e1) {
        // A JSON error clears the in-memory queue, but the send below still goes out with whatever
        // fields were already set.
        ReportThread.this.realtimeRequests = new JSONArray();
      }

      String response = null;
      byte[] dataSend = null;
      String payload = event.toString();
      try {
        // UTF-8 is always supported on Java, so this catch is not expected to run.
        dataSend = payload.getBytes("UTF-8");
      }
      catch (UnsupportedEncodingException e) {
      }
      // Encryption mode 2 sends over HTTPS, using the configured file name as a CA asset; any
      // other mode sends plain HTTP.
      if (AgentConfig.getInstance().getEncryption() == 2)
        response = NetworkClient.sendHttpsWithCaAsset(this.mContext, AgentConfig.getInstance().getHost(), AgentConfig.getInstance().getFileName(), AgentConfig.getInstance().getUploadPath(), dataSend, "POST", null);
      else {
        response = NetworkClient.sendHttp(AgentConfig.getInstance().getHost(), AgentConfig.getInstance().getUploadPath(), dataSend, "POST", null);
      }
      boolean isSuccess = false;
      // The response is a JSON array whose first element is a code. Zero or a positive code means
      // success; a negative code, an unparsable body or an empty response keeps the queue for a
      // later send.
      if (!(CommonUtils.isEmpty(response)))
        try {
          JSONArray jsonResponse = new JSONArray(response);
          int code = jsonResponse.getInt(0);
          if (code == 0) {
            isSuccess = true;
          } else if (code > 0) {
            // a positive code still counts as delivered; its message is logged
            isSuccess = true;
            Logger2.debugError(jsonResponse.getString(1));
          }
        }
        catch (Exception e)
        {
          Logger2.error(e, "%s catch error", new Object[] { e.toString() });
        }
      else
      {
        isSuccess = false;
      }

      if (isSuccess) {
        Logger2.debug(" realtime requests were successfully sent.");
        // Both the array and its file are cleared together, so nothing that was sent is loaded
        // again.
        ReportThread.this.realtimeRequests = new JSONArray();
        Storage.deleteFile(this.mContext, "bfd_cached_real_");
      }
    }
  }

  /**
   * Does the same as RealtimeSendTask, but for the batched queue and its "bfd_cached_" file.
   */
  final class CachedSendTask implements Runnable
  {
    private Context mContext;

    public CachedSendTask(Context context)
    {
      this.mContext = context;
    }

    @Override
    public final void run() {
      if ((ReportThread.this.cachedRequests == null) || (ReportThread.this.cachedRequests.length() == 0)) {
        return;
      }
      JSONObject event = new JSONObject();
      try {
        if (CommonUtils.isEmpty(ReportThread.appkey)) {
          Logger2.debugError("your appkey is null");
          return;
        }
        if (CommonUtils.isEmpty(ReportThread.gid)) {
          return;
        }
        event.put("appkey", ReportThread.appkey);
        event.put("gid", ReportThread.gid);
        event.put("stime", CommonUtils.currentTimeSeconds());
        event.put("v", "1.3.0");
        event.put("requests", ReportThread.this.cachedRequests);
      } catch (JSONException e1) {
        // As in the realtime task, a JSON error drops the batched queue, and the partly built
        // envelope is still sent.
        ReportThread.this.cachedRequests = new JSONArray();
      }

      String response = null;
      byte[] dataSend = null;
      String payload = event.toString();
      try {
        dataSend = payload.getBytes("UTF-8");
      }
      catch (UnsupportedEncodingException e) {
      }
      if (AgentConfig.getInstance().getEncryption() == 2)
        response = NetworkClient.sendHttpsWithCaAsset(this.mContext, AgentConfig.getInstance().getHost(), AgentConfig.getInstance().getFileName(), AgentConfig.getInstance().getUploadPath(), dataSend, "POST", null);
      else {
        response = NetworkClient.sendHttp(AgentConfig.getInstance().getHost(), AgentConfig.getInstance().getUploadPath(), dataSend, "POST", null);
      }
      boolean isSuccess = false;
      if (!(CommonUtils.isEmpty(response)))
        try {
          // Uses the same success rule as the realtime send: code zero or above counts as
          // delivered.
          JSONArray jsonResponse = new JSONArray(response);
          int code = jsonResponse.getInt(0);
          if (code == 0) {
            isSuccess = true;
          } else if (code > 0) {
            // a positive code still counts as delivered; its message is logged
            isSuccess = true;
            Logger2.debugError(jsonResponse.getString(1));
          }
        }
        catch (Exception e)
        {
          Logger2.error(e, "%s catch error", new Object[] { e.toString() });
        }
      else
      {
        isSuccess = false;
      }

      if (isSuccess) {
        Logger2.debug("requests were successfully sent.");
        // Clearing the array and deleting the "bfd_cached_" file together keeps memory and disk
        // from replaying a sent batch.
        ReportThread.this.cachedRequests = new JSONArray();
        Storage.deleteFile(this.mContext, "bfd_cached_");
      }
    }
  }
}
