/*
 * Collects analytics events, stores them serialized in a local SQLite database and uploads them in
 * batches over HTTP from a background HandlerThread. setMustParams must run first: it fixes the
 * context, credentials and test mode, and starts the handler, whose constructor queues an
 * app-start event. Public calls such as onResume, onPause, onPush and onEvent hand events to
 * MHandler.onEvent. That method stamps unique times, signs SignEvents and merges quick page
 * re-entries before queuing Store_Event. Send_Event reads up to 100 oldest rows into a
 * length-prefixed buffer and uploads it on a worker thread, then Send_NEXT deletes the sent rows
 * and schedules the next round.
 */
package yek.bi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evtemex.tools.YTLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

public class Tracker {
	/**
	 * Application context; a non-null value marks setMustParams as done, which setTest checks.
	 */
	static Context ctx;
	static File cacheDir;
	static String pkg;
	
	public static final String TAG = "YBI";
	private static String appKey, appSecret,sourceID,sourceSubID;
	private static final String USER_SIGN_PREF = "usersign";
	private static EventsDB db;
	private static String Reg_CGI = Constant.Reg_CGI;
	private static String Log_CGI = Constant.Log_CGI;
	private static String SHARE_PREF = "sdk_bi";
	/**
	 * Short activity names listed here still get the foreground and background checks but no page
	 * events.
	 */
	private static Set<String> excludeSet = new HashSet<String>();
	private static MHandler handler;
	/**
	 * Server time minus local time, in seconds, taken from the first successful time fetch; null
	 * until then.
	 */
	private static Long timeDiff;
	/**
	 * Registration result, loaded from shared preferences at setup and saved after each
	 * registration post.
	 */
	private static String userSign;
	private static boolean test = false;

	private Tracker() {
	}
	
	private static String getPageID(String pageName)
	{
		return pageName;
	}
	
	/**
	 * Switches the endpoints and the preference file to test ones, and also the cache dir and
	 * database name chosen at setup. It throws if setMustParams has already run and the flag would
	 * change, because those are fixed by then. Setting the current value again is always allowed.
	 */
	public static void setTest(boolean test) {
		if(Tracker.test != test) {
			if(ctx != null) {
				throw new RuntimeException("call Tracker.setTest(test); must before Tracker.setMustParams(context, appKey, appSecret, sourceID, sourceSubID);");
			}
			Tracker.test = test;
			Reg_CGI = test ? Constant.Reg_CGI_TEST : Constant.Reg_CGI;
			Log_CGI = test ? Constant.Log_CGI_TEST : Constant.Log_CGI;
			SHARE_PREF = test ? "sdk_bi_test" : "sdk_bi";
		}
	}
	
	/**
	 * Only the first call takes effect; later calls are ignored. Every other public entry point
	 * uses handler, so each one needs this call first.
	 */
	public static void setMustParams(Context _ctx, String _appKey, String _appSecret, String _sourceID, String _sourceSubID) {
		if(ctx == null) {
			ctx = _ctx.getApplicationContext();
			appKey = _appKey;
			appSecret = _appSecret;
			sourceID = _sourceID;
			sourceSubID = _sourceSubID;
			pkg = ctx.getPackageName();
			// Read under the current test flag, so setTest has to be called before this.
			userSign = ctx.getSharedPreferences(SHARE_PREF, Context.MODE_PRIVATE).getString(USER_SIGN_PREF, null);
			cacheDir = ctx.getDir(test ? "YBI_TEST" : "YBI", Context.MODE_PRIVATE);
			db = new EventsDB(ctx, test ? "events_test.db" : "events.db");
			// Storing and uploading run on this looper's thread, while MHandler.onEvent itself
			// runs on whatever thread calls it.
			HandlerThread ht = new HandlerThread("YBI");
			ht.start();
			handler = new MHandler(ht.getLooper());
		}
	}
	
	public static void onPush(String code) {
		PushEvent event = new PushEvent();
		event.setCode(code);
		handler.onEvent(event);
	}
	
	public static void onToken(String token) {
		TokenEvent event = new TokenEvent();
		event.setToken(token);
		handler.onEvent(event);
	}
	
	/**
	 * Always runs the foreground check; a null or empty page ID records no page event.
	 */
	public static void onResume(String pageID) {
		handler.checkToForground();
		if(!TextUtils.isEmpty(pageID)) {
			PageLife event = new PageLife(PageLife.ENTER_PAGE);
			event.setPageID(pageID);
			handler.onEvent(event);
		}
	}
	
	/**
	 * A null page, or one whose short name is in excludeSet, gets the foreground check but no
	 * enter-page event.
	 */
	public static void onResume(Activity page) {
		if(page != null) {
			String pageName = Util.getShortName(page.getClass().getName(), pkg);
			if(!excludeSet.contains(pageName)){
				onResume(getPageID(pageName));
				return;
			}
		}
		handler.checkToForground();
	}
	
	/**
	 * The exit event is recorded first. The background check is delayed, so the next activity can
	 * come to the front before process importance is read.
	 */
	public static void onPause(String pageID) {
		if(!TextUtils.isEmpty(pageID)) {
			PageLife event = new PageLife(PageLife.EXIT_PAGE);
			event.setPageID(pageID);
			handler.onEvent(event);
		}
		handler.checkToBackground();
	}
	
	public static void onPause(Activity page) {
		if(page != null) {
			String pageName = Util.getShortName(page.getClass().getName(), pkg);
			if(!excludeSet.contains(pageName)){
				onPause(getPageID(pageName));
				return;
			}
		}
		handler.checkToBackground();
	}
	
	public static void exclude(Activity page) {
		if(page != null) {
			excludeSet.add(Util.getShortName(page.getClass().getName(), pkg));
		}
	}
	
	/**
	 * Lets callers queue their own Event subclasses through the same path as the built-in events;
	 * setMustParams must have run.
	 */
	public static void onEvent(Event event) {
		handler.onEvent(event);
	}
	
	/**
	 * Returns server time in seconds. The first call fetches it from Time_CGI and keeps the
	 * offset; later calls add that offset to the local clock without using the network. Null comes
	 * back when the fetch fails or the body is blank, and a non-numeric body throws
	 * NumberFormatException. Example: server 1000 and local 990 give timeDiff 10, so local 1500
	 * later yields 1510.
	 */
	private static Long getSignTime() {
		if(timeDiff != null) {
			return Util.getSystemMillis() / 1000 + timeDiff;
		} else {
			try {
				String url = Constant.Time_CGI;
				
				String timeString = Util.urlGet(url);
				if(timeString == null || "".equals(timeString.trim())) {
					return null;
				}
				synchronized(timeString) {
				    Long ret = Long.parseLong(timeString);
				    timeDiff = ret - Util.getSystemMillis() / 1000;
				    return ret;
				}
			} catch(IOException e) {
				return null;
			}
		}
	}
	
	/**
	 * Returns the cached sign when one is set. Otherwise it registers the device by posting app,
	 * device, model, source, version, screen size and server time to Reg_CGI, signed with
	 * appSecret. It returns null when server time is unavailable, and a failed post leaves
	 * userSign unchanged with nothing saved.
	 */
	private static String getUserSign() {
		if(!TextUtils.isEmpty(userSign)) {
			return userSign;
		}
		Long t = getSignTime();
		if(t == null) {
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("AI", appKey);
		params.put("DI", Util.getDeviceId(ctx));
		params.put("DM", Build.MODEL);
		params.put("SI", sourceID);
		params.put("SSI", sourceSubID);
		params.put("V", Util.getAPPVersion(ctx, pkg));
		DisplayMetrics dm = new DisplayMetrics();        
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);        
		wm.getDefaultDisplay().getMetrics(dm);      
		int width = dm.widthPixels;     
		int height = dm.heightPixels;   
		// Screen resolution as width*height, for example 1080*1920.
		String note = String.valueOf(width) + "*" + height; 
		params.put("R", note);
		params.put("t", String.valueOf(t));
		
    	// The sign covers the parameters above and is then sent along with them.
    	params.put("Sign", Util.makeSign(params, appSecret));
    	try {
			userSign = Util.urlPost(Reg_CGI, params);
			SharedPreferences pref = ctx.getSharedPreferences(SHARE_PREF, Context.MODE_PRIVATE);
			pref.edit().putString(USER_SIGN_PREF, userSign).commit();
		} catch(IOException e) {
		}
		return userSign;
	}
	
	/**
	 * Called from the upload worker thread. It returns false without sending unless both a user
	 * sign and server time are available. Headers carry the uncompressed body length LL, user sign
	 * US, local millis LT and server time t, plus a Sign over those four. The result is true only
	 * on HTTP 200, and any IOException gives false.
	 */
	static boolean sendEvents(ByteArrayOutputStream bout) {
		boolean ret = false;
		String userSign = getUserSign();
		Long t = getSignTime();
		if(TextUtils.isEmpty(userSign) || t == null) {
			return ret;
		}
		HttpURLConnection conn = null;
		OutputStream os = null;
		try {
			conn = (HttpURLConnection) new URL(Log_CGI).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(Constant.API_CONNECT_TIMEOUT);
			conn.setDoOutput(true);
			Map<String, String> params = new HashMap<String, String>();
			params.put("LL", String.valueOf(bout.size()));
			params.put("US", userSign);
			String localTime = String.valueOf(Util.getSystemMillis());
			params.put("LT", localTime);
			params.put("t", String.valueOf(t));
			conn.setRequestProperty("Sign", Util.makeSign(params, appSecret));
			
			for(Map.Entry<String, String> entry : params.entrySet()) {
				conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
			// larger batches are sent gzip-compressed
			boolean gzip = bout.size() > 512;
			if(gzip) {
				conn.setRequestProperty("Content-Type", "application/gzip");
				os = new GZIPOutputStream(conn.getOutputStream());
			} else {
				os = conn.getOutputStream();
			}
			bout.writeTo(os);
			// finish writes the gzip trailer, so the body is a complete stream before flush.
			// Example: a 600-byte batch is gzipped, but a 512-byte one is sent as is.
			if(gzip) {
				((GZIPOutputStream) os).finish();
			}
			os.flush();
			ret = conn.getResponseCode() == 200;
		} catch(IOException e) {
		} finally {
			if(os != null) {
				try {
					os.close();
				} catch(IOException e) {
				}
			}
			if(conn != null) {
				conn.disconnect();
			}
		}
		return ret;
	}
	
	
	/**
	 * Event 1, queued once per handler from APP_Start. Fields are written in this order: app
	 * version, OS release, network subtype (or the type name when the subtype is empty), SIM
	 * operator, source ID, source sub ID. Network and operator stay null when unavailable or when
	 * reading them throws.
	 */
	static final class APPStartEvent extends Event {

		@Override
		public final int getID() {
			return 1;
		}
		
		@Override
		protected void store(EventDataOutput out) throws IOException {
			out.writeString(Util.getAPPVersion(ctx, pkg));
			out.writeString(Build.VERSION.RELEASE);
			String network = null;
			try {
				ConnectivityManager conM = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Network details are read only when the ACCESS_NETWORK_STATE permission is held.
				if(conM != null && Util.checkPermission(ctx, Manifest.permission.ACCESS_NETWORK_STATE)) {
					NetworkInfo ni = conM.getActiveNetworkInfo();
					if(ni != null) {
						network = ni.getSubtypeName();
						if(TextUtils.isEmpty(network)) {
							network = ni.getTypeName();
						}
					}
				}
			} catch(Exception e) {
			}
			out.writeString(network);
			String operators = null;
			try {
				TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
				operators = tm.getSimOperator();
			} catch(Exception e) {
			}
			out.writeString(operators);
			out.writeString(sourceID);
			out.writeString(sourceSubID);
		}

	}
	
	/**
	 * Drives the event pipeline. appState is the last known foreground state, and canSend lets
	 * only one batch be in flight. canSendBack allows one more upload round after the app goes to
	 * the background.
	 */
	static final class MHandler extends Handler {
		
		
		
		static final int APP_Start = 1,
			Check_BACK = 2,
			Store_Event = 3,
			Send_Event = 4,
			Send_NEXT = 5,
			Send_LogCat=6;
		private boolean appState = true;
		private boolean canSendBack = true;
		
		volatile boolean canSend = false;
		
		private EventSerializer serial = new EventSerializer();
		
		private PageLife enterPage;
		private String prePageID;
		private long preEventTime = 0;
		
		private ActivityManager am;

		/**
		 * APP_Start and Send_LogCat are handled in this order on the looper.
		 */
		public MHandler(Looper looper) {
			super(looper);
			am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
			sendEmptyMessage(APP_Start);
			sendEmptyMessage(Send_LogCat);
		}
		
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			// msg.obj holds the time captured in checkToBackground and becomes the time of the
			// background state-change event.
			case Check_BACK:
				List<RunningAppProcessInfo> rai = am.getRunningAppProcesses(); 
				if(rai == null) {
					break;
				}
				// the app is in the foreground while its own process has foreground importance
				boolean nowState = false;
				int myPid = Process.myPid();
				for(RunningAppProcessInfo ri : rai) {
					if(ri.pid == myPid && ri.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						nowState = true;
						break;
					}
				}
				// A move to the background records state 0, whose sendImmediately triggers
				// Send_Event; nothing is recorded while still in the foreground.
				appState = nowState;
				if(!appState) {
					
					APPStateChangeEvent stateChange = new APPStateChangeEvent();
					stateChange.setStateChage(0);
					stateChange.setTime((Long) msg.obj);
					onEvent(stateChange);
				}
				break;
			// serial is shared across events, and init clears it so bytes never carry over. A
			// failed store is logged and the event is dropped.
			case Store_Event:
				Event event = (Event) msg.obj;
				try {
					serial.init();
					event.store(serial);
					db.saveEvent(event.getID(), event.getTime(), serial.toByteArray());
					if(event.sendImmediately()) {
						sendEmptyMessage(Send_Event);
					}
				} catch(IOException e) {
					YTLog.e(TAG, "持久化日志事件到本地文件出错！", e);
				}
				break;
			case Send_Event:
				// Pending duplicate sends collapse into this one. While an upload is in flight
				// canSend is false, so the request is skipped, and Send_NEXT schedules the
				// following round.
				removeMessages(Send_Event);
				if(!canSend) {
					break;
				}
				canSend = false;
				ByteArrayOutputStream logCache = new ByteArrayOutputStream();
				DataOutputStream out;
				SQLiteDatabase sdb = db.getReadableDatabase();
				Cursor cur = null;
				long eventTime = 0;
				try {
					// Oldest events come first. The time of the last row read becomes the delete
					// bound after a successful upload.
					cur = sdb.rawQuery("SELECT eventID,eventTime,eventData FROM events ORDER BY eventTime LIMIT 100", null);
					if(cur.getCount() > 0) {
						out = new DataOutputStream(logCache);
						try {
							short eventID;
							byte[] eventData;
							int readSize;
							// each record: length, event id, event time, event data
							while(cur.moveToNext()) {
								eventID = cur.getShort(0);
								eventTime = cur.getLong(1);
								eventData = cur.getBlob(2);
								// readSize counts the 2-byte ID, the 8-byte time and the data but
								// not the length short itself, so a 20-byte blob gives 30.
								readSize = eventData.length + 10;
								out.writeShort(readSize);
								out.writeShort(eventID);
								out.writeLong(eventTime);
								out.write(eventData);
							}
						} catch(IOException e) {
						} finally {
							try {
								out.close();
							} catch(IOException e) {
							}
						}
					}
				} finally {
					if(cur != null) {
						cur.close();
					}
					sdb.close();
				}
				// lastEventTime stays 0 when the table is empty, and that case goes to Send_NEXT
				// with nothing to delete.
				final long lastEventTime = eventTime;
				if(logCache == null || logCache.size() == 0) {
					sendEmptyMessage(Send_NEXT);
				} else {
					// The upload runs off the looper, so events keep being stored meanwhile. The
					// result returns as Send_NEXT, carrying the delete bound only on success.
					new Thread(){
						public void run() {
							try {
								boolean success = sendEvents(logCache);
								if(success) {
									sendMessage(obtainMessage(Send_NEXT, lastEventTime));
								} else {
									sendEmptyMessage(Send_NEXT);
								}
							} catch(Exception e) {
								YTLog.e(TAG, "上传数据出现异常：", e);
								sendEmptyMessage(Send_NEXT);
							}
						}
					}.start();
				}
				break;
			case Send_NEXT:
				// A Long obj deletes every row up to that time, which covers the batch just sent
				// because rows were read in time order; a null obj deletes nothing.
				Long deleteTime = (Long) msg.obj;
				if(deleteTime != null) {
					SQLiteDatabase sdb2 = db.getWritableDatabase();
					sdb2.beginTransaction();
					try {
						sdb2.delete("events", "eventTime<=" + deleteTime, null);
						sdb2.setTransactionSuccessful();
					} finally {
						sdb2.endTransaction();
						sdb2.close();
					}
				}
				// Sending is re-enabled and the next round scheduled: every SEND_EVENT_INTERVAL
				// while in the foreground, and only once after the app went to the background.
				canSend = true;
				if(appState) {
					sendEmptyMessageDelayed(Send_Event, Constant.SEND_EVENT_INTERVAL);
				} else if(canSendBack) {
					canSendBack = false;
					sendEmptyMessageDelayed(Send_Event, Constant.SEND_EVENT_INTERVAL);
				}
				break;
			// Records the app start, primes sending through Send_NEXT, and registers lifecycle
			// callbacks on the main thread. Those callbacks pass each activity resume and pause to
			// Tracker.onResume and onPause. The cast relies on ctx being the Application object.
			case APP_Start:
				onEvent(new APPStartEvent());
				sendEmptyMessage(Send_NEXT);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Application app = (Application) ctx;
						app.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

							@Override
							public void onActivityStopped(Activity activity) {
							}

							@Override
							public void onActivityStarted(Activity activity) {
							}

							@Override
							public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
							}

							@Override
							public void onActivityResumed(Activity activity) {
								Tracker.onResume(activity);
							}

							@Override
							public void onActivityPaused(Activity activity) {
								Tracker.onPause(activity);
							}

							@Override
							public void onActivityDestroyed(Activity activity) {
							}

							@Override
							public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
							}
						});
					}
				});
				break;
			case Send_LogCat:
				new Thread() {
					public void run() {
					}
				}.start();
				break;
			}
		}
		
		/**
		 * Runs on the caller's thread and acts only on a background-to-foreground change. It
		 * re-arms the one extra background upload, schedules a send and records state 1.
		 */
		public void checkToForground() {
			if(!appState) {
				appState = true;
				canSendBack = true;
				sendEmptyMessageDelayed(Send_Event, Constant.SEND_EVENT_INTERVAL);
				APPStateChangeEvent stateChange = new APPStateChangeEvent();
				stateChange.setStateChage(1);
				onEvent(stateChange);
			}
		}
		
		/**
		 * Replacing the pending check makes rapid pauses collapse into one, which runs
		 * CHECK_STATE_DELAY ms after the last pause and carries that pause's local millis plus
		 * one.
		 */
		public void checkToBackground() {
			removeMessages(Check_BACK);
			sendMessageDelayed(obtainMessage(Check_BACK, Util.getSystemMillis() + 1), Constant.CHECK_STATE_DELAY);
		}
		
		/**
		 * Two events in a row with equal times are spread out, for example 5000 and 5000 become
		 * 5000 and 5001. Otherwise a batch's delete bound could also remove unsent rows sharing
		 * the last time. SignEvents are signed before storing.
		 */
		public void onEvent(Event event) {
			// keep event times unique
			if(preEventTime == event.getTime()) {
				event.setTime(event.getTime()+1);
			}
			preEventTime = event.getTime();
			if(event != null) {
				if(event instanceof SignEvent) {
					SignEvent signEvent = (SignEvent) event;
					EventSignMaker signMaker = new EventSignMaker(event);
					try {
						signEvent.makeSign(signMaker);
					} catch(IOException e) {
						YTLog.e(TAG, "搜集事件签名数据异常", e);
					}
				}
				// An enter event for the page just exited is held in enterPage instead of stored.
				// If an exit follows within IGNOE_PAGE_TIME, both are dropped; otherwise the enter
				// event is stored ahead of whatever event comes next.
				if(event.getID() == PageLife.ENTER_PAGE) {
					PageLife pl = (PageLife) event;
					if(pl.getPageID().equals(prePageID)) {
						enterPage = pl;
						return;
					}
				} else if(event.getID() == PageLife.EXIT_PAGE) {
					PageLife pl = (PageLife) event;
					prePageID = pl.getPageID();
					// a page left again too quickly is not recorded
					if(enterPage != null) {
						if(pl.getTime() - enterPage.getTime() < Constant.IGNOE_PAGE_TIME) {
							enterPage = null;
							return;
						}
					}
				}
				if(enterPage != null) {
					sendMessage(obtainMessage(Store_Event, enterPage));
					enterPage = null;
				}
				sendMessage(obtainMessage(Store_Event, event));
			}
		}
	}
	
	/**
	 * One class serves both page events: getID reports the ID given to the constructor, 4 for
	 * enter or 5 for exit, and the only payload is the page ID.
	 */
	private static class PageLife extends Event {

		public static int ENTER_PAGE = 4;
		public static int EXIT_PAGE = 5;
		
		private String pageID;
		private int eventID;
		public PageLife(int eventID )
		{
			this.eventID = eventID;
		}
		@Override
		public int getID() {
			return eventID;
		}
		
		public void setPageID(String pageID) {
			this.pageID = pageID;
		}
		public String getPageID() {
			return pageID;
		}

		@Override
		protected void store(EventDataOutput out) throws IOException {
			out.writeString(pageID);
		}
	}
	
	/**
	 * Writes event fields through a DataOutputStream into its own buffer, and toByteArray returns
	 * bytes only up to the last meaningful field. Example: writeString("ab") followed by
	 * writeByte(0) fills 5 bytes, but only 4 are returned.
	 */
	private static final class EventSerializer extends ByteArrayOutputStream implements EventDataOutput {
		
		private DataOutputStream out;
		// length up to the last non-zero, non-empty value; trailing defaults are dropped
		private int byteLen;
		
		public EventSerializer() {
			out = new DataOutputStream(this);
		}
		
		/**
		 * Must run before each event so the buffer and byteLen both restart at zero.
		 */
		public void init() throws IOException {
			byteLen = 0;
			reset();
		}

		@Override
		public synchronized byte[] toByteArray() {
			byte[] ret = new byte[byteLen];
			System.arraycopy(buf, 0, ret, 0, byteLen);
			return ret;
		}

		@Override
		public void writeByte(int v) throws IOException {
			out.writeByte(v);
			if(v != 0) {
				byteLen = size();
			}
		}

		@Override
		public void writeShort(int v) throws IOException {
			out.writeShort(v);
			if(v != 0) {
				byteLen = size();
			}
		}

		@Override
		public void writeInt(int v) throws IOException {
			out.writeInt(v);
			if(v != 0) {
				byteLen = size();
			}
		}

		@Override
		public void writeLong(long v) throws IOException {
			out.writeLong(v);
			if(v != 0) {
				byteLen = size();
			}
		}

		@Override
		public void writeString(String value) throws IOException {
			if(TextUtils.isEmpty(value)) {
				// Null or empty becomes a 2-byte zero-length string, which counts as a trailing
				// default and can be trimmed.
				out.writeUTF("");
			} else {
				out.writeUTF(value);
				byteLen = size();
			}
		}
	}
	
	/**
	 * Builds the text signed for a SignEvent: the decimal event ID and time, then the values the
	 * event writes, joined with no separators. getSign hashes the text up to the last non-zero or
	 * non-empty value, with appSecret appended, through Util.md5. Example: ID 7, time 100 and
	 * writeLong(0) give "71000", of which only "7100" is signed.
	 */
	private static final class EventSignMaker implements SignMaker {
		
		private StringBuilder signBase;
		private int signBaseLen;
		
		public EventSignMaker(Event event) {
			signBase = new StringBuilder();
			signBaseLen = 0;
			writeShort(event.getID());
			writeLong(event.getTime());
		}

		/**
		 * Byte, short and int values are appended as decimals through writeLong, so the width of a
		 * field does not change the text.
		 */
		@Override
		public void writeByte(int v) {
			writeLong(v);
		}

		@Override
		public void writeShort(int v) {
			writeLong(v);
		}

		@Override
		public void writeInt(int v) {
			writeLong(v);
		}

		@Override
		public void writeLong(long v) {
			signBase.append(v);
			if(v != 0) {
				signBaseLen = signBase.length();
			}
		}

		@Override
		public void writeString(String value) {
			if(!TextUtils.isEmpty(value)) {
				signBase.append(value);
				signBaseLen = signBase.length();
			}
		}
		
		@Override
		public String getSign() {
			return Util.md5(signBase.substring(0, signBaseLen) + appSecret);
		}
		
	}
	
	/**
	 * Event 3, whose only payload is the push code string.
	 */
	private static final class PushEvent extends Event {

		@Override
		public int getID() {
			return 3;
		}
		
		private String code;
		
		public void setCode(String code) {
			this.code = code;
		}

		@Override
		protected void store(EventDataOutput out) throws IOException {
			out.writeString(code);
		}
		
	}
	
	/**
	 * Event 2 carries 1 for foreground and 0 for background. A 0 byte is trimmed by
	 * EventSerializer, so background events store an empty payload.
	 */
	private static final class APPStateChangeEvent extends Event {

		@Override
		public int getID() {
			return 2;
		}
		
		private int stateChange;
		
		public void setStateChage(int value) {
			stateChange = value;
		}

		@Override
		protected void store(EventDataOutput out) throws IOException {
			out.writeByte(stateChange);
		}

		@Override
		protected boolean sendImmediately() {
			return stateChange == 0;
		}
		
	}
	
	/**
	 * Event 6, whose only payload is the token string.
	 */
	private static final class TokenEvent extends Event {

		@Override
		public int getID() {
			return 6;
		}
		
		private String token;
		
		public void setToken(String code) {
			this.token = code;
		}

		@Override
		protected void store(EventDataOutput out) throws IOException {
			out.writeString(token);
		}
		
	}
	
}
