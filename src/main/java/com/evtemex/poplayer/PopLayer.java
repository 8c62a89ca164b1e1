/*
 * Coordinates web-based pop layers for an Android app. setup wires an activity-lifecycle event
 * manager, a face adapter, a timer trigger and a local-broadcast receiver. It fills the config
 * manager either from local test data or from an asynchronous query whose result comes back
 * through mHandler. Incoming POP_ACTION broadcasts become Event objects handed to the event
 * manager. A shown container reports back through display and dismiss, which rebroadcast DISPLAY
 * or CLOSE notifications and run the onDisplayed and onDismissed hooks, while two JS bridge
 * plugins let page script toast, close, display, navigate, count reads and tune the container.
 */
package com.evtemex.poplayer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.View;
import android.widget.Toast;

import com.evtemex.activity.BaseActivity;
import com.evtemex.poplayer.TimerTrigger.TimerTrigger;
import com.evtemex.poplayer.business.datatype.PoplayerConfigsResult;
import com.evtemex.poplayer.util.PopLayerLog;
import com.evtemex.poplayer.view.PenetrateWebViewContainer;
import com.evtemex.utils.BrowserUtil;
import com.evtemex.utils.LogUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PopLayer {

	/**
	 * Points at the most recently constructed instance and is held weakly, so getInstance returns
	 * null before any construction or once that object is collected; the JS plugins then answer
	 * with an error.
	 */
	private static WeakReference<PopLayer> sInstance;

	private static final String TAG = PopLayer.class.getSimpleName();

	private Context mContext;

	private InternalEventManager mEventManager;

	private String mCurrentUrl;

	/**
	 * Holds Activity class names from Class.getName registered as manual-pop pages; the
	 * copy-on-write set returns false on duplicate adds and allows reads while other threads
	 * register.
	 */
	final CopyOnWriteArraySet<String> mManualPopPages = new CopyOnWriteArraySet<String>();

	/**
	 * Uses the Looper of the thread that constructs PopLayer; setup hands this handler to
	 * queryConfigs, so the loaded config is applied on that thread.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {

			// config data loaded
			case 80094:
				// update cache to fit inner needs of Popup Layers
				PoplayerConfigsResult item = (PoplayerConfigsResult)msg.obj;
				// The unchecked cast above requires the sender to put a PoplayerConfigsResult in
				// msg.obj; the true flag matches the call setup makes for local test data.
				mConfigManager.updateCacheConfig(true,item);
				break;
			default:
				break;
			}
			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// for a plain Handler.
			return false;
		}
	});

	/**
	 * Built in the constructor from mConfigManager, which is already set because field
	 * initializers run before the constructor body even though its declaration sits further down.
	 */
	protected final MJFaceAdapter mFaceAdapter;

	/**
	 * Each construction overwrites sInstance, so the last PopLayer built is the one getInstance
	 * returns; the config manager gets a back reference to it.
	 */
	public PopLayer(final Context iAppContext) {
		mFaceAdapter = new MJFaceAdapter(iAppContext,mConfigManager);
		mConfigManager.popLayer = this;
		sInstance = new WeakReference<PopLayer>(this);
	}

	/**
	 * @return singleton
	 */
	public static PopLayer getInstance() {
		return sInstance == null ? null : sInstance.get();
	}

    /**
     * setup action of initiating PopLayer
     * @param app application extends android.app.Application
     */
    @TargetApi(14)
    public void setup(final Application app) {
		// All of setup shares one try, so a failure at any step is only logged and every later
		// step, including receiver registration and the debug flag, is skipped.
		try {
			mContext = app;
			mEventManager = new InternalEventManager(app, this);
			app.registerActivityLifecycleCallbacks(mEventManager);
			mFaceAdapter.registerHooker(app,this);
			// Local test data, when present, takes priority and suppresses the remote query
			// entirely.
			PoplayerConfigsResult dCacheStore = LocalTestData.loadTestData();
			if(dCacheStore != null){
				mConfigManager.updateCacheConfig(true,dCacheStore);
				PopLayerLog.logInfo("Load local data");
			}else{
				// Asynchronous: the cache is not updated until the result message reaches
				// mHandler.
				mFaceAdapter.queryConfigs(mHandler);
			}

			TimerTrigger.instance.init(app,mFaceAdapter);

			InternalBroadcastReceiver internalBroadcastReceiver = new InternalBroadcastReceiver(
					mEventManager);
			// Registered through LocalBroadcastManager, so only POP_ACTION broadcasts sent inside
			// this app process reach the receiver.
			LocalBroadcastManager.getInstance(mContext).registerReceiver(
					internalBroadcastReceiver, new IntentFilter(POP_ACTION));

			// Set last, so log calls made earlier in setup still see the previous isDebug value.
			PopLayerLog.isDebug = isDebuggable(mContext);
			PopLayerLog.logInfo("PopLayer.setup.success?debug=%s", PopLayerLog.isDebug);
		} catch (Throwable e) {
			PopLayerLog.logException("PopLayer.setup.fail." + e.toString(), e);
		}
	}

	/**
	 * only logs the update request
	 */
	public void updateCacheConfig() {
		try {
			PopLayerLog.logInfo("Popalyer.updateCacheConfigAsync");
		} catch (Throwable e) {
			PopLayerLog.logException("Popalyer.updateCacheConfigAsync.fail."+e.toString(),e);
		}
	}

	/**
	 * notify that the current PenetrateWebViewContainer has been closed
	 *
	 * @param webViewContainer
	 */
	public void dismiss(final PenetrateWebViewContainer webViewContainer) {
		// Notifications go out only for the container the event manager currently tracks; a
		// different or stale container is ignored without a log.
		final PenetrateWebViewContainer currContainer = getCurrentContainer();
		if (currContainer == null) {
			return;
		}
		if (currContainer.equals(webViewContainer)) {
			Intent intent = new Intent(CLOSE_NOTIFY_ACTION);
			Event currEvent =  currContainer.getPopLayerEvent();
			// The close notification carries the triggering event's uri and param under the same
			// keys POP_ACTION uses, mirroring the event that opened the layer.
			intent.putExtra(EVENT_KEY, currEvent.uri);
			intent.putExtra(PARAM_KEY, currEvent.param);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			PopLayerLog.logInfo("PopLayer.dismiss.notify");

            this.onDismissed(currContainer.getActivity(),currContainer.getConfigItem(), webViewContainer, currContainer.getPopLayerEvent());
		}
	}

	/**
	 * notify that the currently shown PenetrateWebViewContainer has been displayed
	 *
	 * @param webViewContainer
	 */
	public void display(final PenetrateWebViewContainer webViewContainer) {
		final PenetrateWebViewContainer currContainer = getCurrentContainer();
		if (currContainer == null) {
			return;
		}
		if (currContainer.equals(webViewContainer)) {
			Intent intent = new Intent(DISPLAY_NOTIFY_ACTION);
			// Unlike dismiss, the display notification puts the config item's url under EVENT_KEY
			// instead of the event uri, and sends no param.
			intent.putExtra(EVENT_KEY, webViewContainer.getConfigItem().url);
			// Uses the container's context, so this broadcast does not depend on mContext having
			// been stored by setup.
			LocalBroadcastManager.getInstance(webViewContainer.getContext()).sendBroadcast(intent);

			PopLayerLog.logInfo("PopLayer.display.notify");
			this.onDisplayed(webViewContainer.getActivity(),webViewContainer.getConfigItem(), webViewContainer, webViewContainer.getPopLayerEvent());
		}
	}

    /**
     * records the url of the current native page
     * @param currentUrl
     */
	void onNativeUrlChanged(final String currentUrl) {
		mCurrentUrl = currentUrl;
		PopLayerLog.logInfo("PopLayer.internalNotifyNativeUrlChanged?mCurrentUrl=%s", mCurrentUrl);
	}

	/**
	 * Reads the stored pop count for a config uuid from the event manager's preferences; before
	 * setup, mEventManager is null and defaultValue comes back with an error log.
	 */
	public int getPopCountsOfUuid(final String uuid, final int defaultValue) {
		final int reVal;
		if (mEventManager == null) {
			reVal = defaultValue;
			PopLayerLog.logError("Poplayer.getPopCountsOfUuid?uuid="+uuid+"&defaultValue="+defaultValue+".fail.null=mCallback");
		} else {
			reVal = mEventManager.getPrefInt(uuid, defaultValue);
			PopLayerLog.logInfo("Poplayer.getPopCountsOfUuid?uuid=%s&defaultValue=%s.return?counts=%s", uuid, defaultValue,reVal);
		}
		return reVal;
	}

	/**
	 * Reached only through the JS increaseReadTimes action; before setup it logs an error and
	 * leaves the count unchanged.
	 */
	private void increasePopCountsOfUuid(final String uuid) {
		if (mEventManager == null) {
			PopLayerLog.logError("Poplayer.increacePopCountsOfUuid?uuid="+uuid+".fail.null=mCallback");
		} else {
			final int reVal = mEventManager.incrementPrefInt(uuid);
			PopLayerLog.logInfo("Poplayer.increacePopCountsOfUuid?uuid=%s&counts=%s", uuid,reVal);
		}
	}

	/**
	 * registers an {@link Activity} class whose pop layers are popped only manually
	 *
	 * @param activityClazz subclass should entitle {@link PopupOnlyManually}
	 * @return whether the class was added
	 */
	public boolean registerManualPopPage(final Class<? extends Activity> activityClazz) {
		final String className = activityClazz.getName();
		final boolean success = mManualPopPages.add(className);
		PopLayerLog.logInfo("Poplayer.registerManualPopPage?activityClazz=%s.return?add=%s",className,success);
		return success;
	}

	/**
	 * Returns false when the class name was never registered.
	 */
	public boolean unregisterManualPopPage(final Class<? extends Activity> activityClazz) {
		final String className = activityClazz.getName();
		final boolean success = mManualPopPages.remove(className);
		PopLayerLog.logInfo("Poplayer.unregisterManualPopPage?activityClazz=%s.return?remove=%s",className,success);
		return success;
	}

	/**
	 * Runtime retention keeps this memberless marker readable by reflection on Activity classes.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.TYPE })
	public static @interface PopupOnlyManually {

	}



	/**
	 * JS bridge plugin whose single action is toast; any other action returns false without
	 * touching callbackContext.
	 */
	public static final class UIToastWVPlugin extends WVApiPlugin {

		private Context mContext;

		public UIToastWVPlugin(PenetrateWebViewContainer container) {
			mContext = container.getContext();
		}

		@Override
		public boolean execute(String action, String params,
				WVCallBackContext callbackContext) {
			boolean reVal = false;
			try {
				if ("toast".equals(action)) {
					reVal = this.showToast(params);
				}
			} catch (Throwable e) {
				PopLayerLog.logException("PopLayerWindVaneExtraPlugin.execute.error", e);
			}
			return reVal;
		}

		/**
		 * Expects a JSON object with optional message and duration; duration goes straight to
		 * Toast.makeText, where 0 is LENGTH_SHORT and 1 is LENGTH_LONG. Valid JSON that is not an
		 * object fails the cast with ClassCastException, which execute catches and turns into
		 * false.
		 */
		private boolean showToast(final String params) {
			boolean success = true;
			try {
				final JSONTokener jsonTokener = new JSONTokener(params);
				final JSONObject jsonObj = (JSONObject) jsonTokener
						.nextValue();
				final String message = jsonObj.optString("message", "");
				final int duration = jsonObj.optInt("duration", 0);
				Toast.makeText(mContext, message, duration).show();
			} catch (JSONException e) {
				// not JSON: show the raw params
				Toast.makeText(mContext, params, Toast.LENGTH_SHORT).show();
			}
			return success;
		}

	}


	/**
	 * JS bridge plugin that routes page actions to its container; the weak reference does not keep
	 * a closed container alive, and once it is cleared execute returns false without any callback.
	 */
	public static final class PopLayerWVPlugin extends WVApiPlugin {

		private final WeakReference<PenetrateWebViewContainer> mContainerRef;

		public PopLayerWVPlugin(PenetrateWebViewContainer container) {
			mContainerRef = new WeakReference<PenetrateWebViewContainer>(container);
		}

		@Override
		public boolean execute(String action, String params,
				WVCallBackContext callbackContext) {
			boolean reVal = false;
			try {
				final PenetrateWebViewContainer containerRef = mContainerRef
						.get();
				if (containerRef == null) {
					return false;
				}
				if ("close".equals(action)) {
					reVal = this.handleClose(callbackContext, containerRef);
				} else if ("navToUrl".equals(action)) {
					reVal = this.handleNavToUrl(callbackContext, params, containerRef);
				} else if ("setHardwareAccelerationEnable".equals(action)) {
					reVal = this
							.handleSetHardwareAcceleration(callbackContext, params,containerRef);
				} else if ("increaseReadTimes".equals(action)) {
					reVal = this.handleIncreaseReadTimes(callbackContext, containerRef.getConfigItem());
				} else if ("setModalThreshold".equals(action)) {
					reVal = this
							.handleSetModalThreshold(callbackContext, containerRef,params);
				} else if ("display".equals(action)) {
					reVal = this
							.handleDisplay(callbackContext, containerRef);
				} else if ("info".equals(action)) {
					reVal = this
							.handleInfo(callbackContext);
				} else {
					// Unknown actions are reported to the page as an error.
					callbackContext.error();
					reVal = false;
				}
			} catch (Throwable e) {
				PopLayerLog.logException(e.toString(), e);
				// Any exception from a handler, such as a JSON parse failure or a missing required
				// key, becomes an error callback and false.
				callbackContext.error();
				reVal = false;
			}
			return reVal;
		}

		/**
		 * Answers with a JSON string holding only the device model under the key model.
		 */
		private boolean handleInfo(WVCallBackContext callbackContext) throws JSONException {
			boolean success;
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("model", Build.MODEL);
			String info = jsonObj.toString();
			PopLayerLog.logInfo("PopLayerWVPlugin.jsInfo?jsonObj=%s",info);
			callbackContext.success(info);
			success = true;
			return success;
		}

		private boolean handleDisplay(WVCallBackContext callbackContext, PenetrateWebViewContainer container) {
			boolean success;
			container.displayMe();
			success = true;
			PopLayerLog.logInfo("PopLayerWVPlugin.jsDisplay.success");
			callbackContext.success();
			return success;
		}

		private boolean handleSetModalThreshold(WVCallBackContext callbackContext, PenetrateWebViewContainer container, String params) throws JSONException {
			boolean success;
			final JSONObject json = (JSONObject) new JSONTokener(params)
					.nextValue();
			// getDouble throws JSONException when the key is absent, which execute reports as an
			// error.
			final double modalThreshold = json.getDouble("modalThreshold");
			// The fraction is scaled by 255 and truncated by the int cast, so 0.5 gives 127.
			container.setPenetrateAlpha((int)(modalThreshold*255));
			success = true;
			PopLayerLog.logInfo("PopLayerWVPlugin.jsSetModalThreshold?params=%s",params);
			callbackContext.success();
			return success;
		}

		/**
		 * Needs both a config item and a live PopLayer instance; if either is missing, an error
		 * message goes to the page.
		 */
		private boolean handleIncreaseReadTimes(WVCallBackContext callbackContext, PoplayerConfigsResult.PopInfo item){
			boolean success;
			if (item == null) {
				callbackContext.error("configuration item is null");
				success = false;
			}else{
				final PopLayer pop = PopLayer.getInstance();
				if(pop == null){
					callbackContext.error("PopLayer is null");
					success = false;
				}else{
					pop.increasePopCountsOfUuid(item.uuid);
					success = true;
					PopLayerLog.logInfo("PopLayerWVPlugin.jsIncreaseReadTimes.success");
					callbackContext.success();
				}
			}
			return success;
		}

		@TargetApi(11)
		private boolean handleSetHardwareAcceleration(
				WVCallBackContext callbackContext, String params,PenetrateWebViewContainer container)
				throws JSONException {
			boolean success;
			final JSONObject json = (JSONObject) new JSONTokener(params)
					.nextValue();
			// A missing enable key counts as false, so the web view switches to a software layer
			// instead of staying as it was.
			final boolean enable = json.optBoolean("enable", false);
			final int layerType = enable ? View.LAYER_TYPE_HARDWARE
					: View.LAYER_TYPE_SOFTWARE;
			container.getWebView().setLayerType(layerType, null);
			success = true;
			callbackContext.success();
			PopLayerLog.logInfo("PopLayerWVPlugin.jsSetHardwareAccelerationEnable?enable=%s",enable);
			return success;
		}

		private boolean handleNavToUrl(WVCallBackContext callbackContext,
				String params, PenetrateWebViewContainer container)throws JSONException, MalformedURLException {
			boolean success = false;
			PopLayerLog.logInfo("PopLayerWVPlugin.jsNavToUrl?params=%s",params);
			final PopLayer pop = PopLayer.getInstance();
			if (pop == null) {
				callbackContext.error();
				PopLayerLog.logError("PopLayerWVPlugin.jsNavToUrl.return.nullPopLayer");
				success = false;
			} else {
				final JSONObject json = (JSONObject) new JSONTokener(params)
						.nextValue();
				final String formerUrl = json.getString("url");
				if (formerUrl.startsWith(POPLAYER_SCHEME)) {
					// 不允许二次弹出层
					callbackContext.error();
					PopLayerLog.logError("PopLayerWVPlugin.jsNavToUrl.fail.poplayerShouldn'tPopAgain");
					success = false;
				} else {
					pop.mFaceAdapter.openUri(container.getContext(), pop, formerUrl);
					success = true;
					callbackContext.success();
				}
			}
			return success;
		}

		private boolean handleClose(WVCallBackContext callbackContext,
				PenetrateWebViewContainer container) {
			boolean success;
			// Debug config items answer success to the page but keep the container open.
			if (PopLayerLog.Debug.isDebugItem(container.getConfigItem())) {
				callbackContext.success("debug-mode:forbid closing poplayer");
				success = true;
			} else {
				container.removeMe();
				success = true;
				PopLayerLog.logInfo("PopLayerWVPlugin.jsClose.success");
				callbackContext.success();
			}
			return success;
		}

	}


	public DefaultConfigManager mConfigManager = new DefaultConfigManager();

	public static String appendEventParam(String formerUrl, final String param) {
		try {
			formerUrl = formerUrl + "#" + URLEncoder.encode(param, "utf-8");
		} catch (Exception e) {
			PopLayerLog.logException("EventManger.reformatUrl.error." + e.toString(), e);
		}
		return formerUrl;
	}

	/**
	 * Fixes the config url's scheme, appends the event param as a fragment, and marks the activity
	 * as popped before loading; onDismissed clears that flag again.
	 */
	protected void onPop(BaseActivity baseActivity, PoplayerConfigsResult.PopInfo configItem,PenetrateWebViewContainer container, Event event) {

        String url = BrowserUtil.fixUrlScheme(configItem.url);
        url = appendEventParam(url, event.param);

		baseActivity.setPoplayerPoped(true);
        container.loadUrl(url);

	}

	protected void onDisplayed(BaseActivity baseActivity, PoplayerConfigsResult.PopInfo configItem, PenetrateWebViewContainer container, Event event) {
		PopLayerLog.logInfo("PopLayer.onDisplayed");
	}

	protected boolean shouldHandleEvent(Event event) {
		return false;
	}

	protected void onDismissed(BaseActivity baseActivity, PoplayerConfigsResult.PopInfo configItem, PenetrateWebViewContainer container, Event event) {
		PopLayerLog.logInfo("PopLayer.onDismissed");
		baseActivity.setPoplayerPoped(false);
	}

	private static boolean isDebuggable(Context context) {
		boolean reVal;
		try {
			ApplicationInfo info = context.getApplicationInfo();
			// Tests the FLAG_DEBUGGABLE bit of the application flags; any exception falls through
			// to false below.
			reVal = ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
			return reVal;
		} catch (Exception e) {
			/*
			 * on failure, fall back to the non-debug situation.
			 */
		}
		reVal = false;
		return reVal;
	}

	/**
	 * receives pop broadcasts and dispatches them as events
	 *
	 */
	static class InternalBroadcastReceiver extends BroadcastReceiver {

		private final InternalEventManager mEventManager;

		public InternalBroadcastReceiver(final InternalEventManager eventManager) {
			super();
			mEventManager = eventManager;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			try {

				final String uri = intent.getStringExtra(EVENT_KEY);
				final String param = intent.getStringExtra(PARAM_KEY);
				// Each received broadcast becomes a BROADCAST-source event; an absent extra leaves
				// uri or param null.
				final Event event = new Event(uri, param,
						Event.Source.BROADCAST);

				mEventManager.dispatchEvent(event,0);
				PopLayerLog.logInfo("InternalBroadcastReceiver.onReceive?uri=%s&param=%s",uri,param);
			} catch (Throwable e) {
				// Caught here, so a malformed broadcast is logged instead of propagating out of
				// onReceive.
				PopLayerLog.logException("InternalBroadcastReceiver.onReceive.fail", e);
			}
		}

	}

	/**
	 * Immutable record of what triggered a pop: target uri, free-form param and a Source code.
	 */
	public static class Event {

		/**
		 * Holds one of the Source constants; any other value is shown as null by toString.
		 */
		final int source;
		public final String uri;
		public final String param;

		public Event(String uri, String param, final int souce) {
			super();
			this.uri = uri;
			this.param = param;
			this.source = souce;
		}

		static class Source {
			final static int BROADCAST = 1;
			final static int PAGE_SWITCH = 2;
			/**
			 * Maps a source code to a readable label, returning null for unknown codes, which
			 * String.format prints as null.
			 */
			static String toSourceName(final int n) {
				String reVal;
				switch (n) {
				case BROADCAST:
					reVal = "Broadcast";
					break;
				case PAGE_SWITCH:
					reVal = "PageSwitch";
					break;
				default:
					reVal = null;
					break;
				}
				return reVal;
			}

		}

		@Override
		public String toString() {
			String reVal;
			try {
				reVal = String.format("{uri:%s,param:%s,source:%s}", this.uri,
						this.param, Source.toSourceName(this.source));
			} catch (Throwable e) {
				LogUtil.logError(TAG, "Event.toString.error");
				reVal = "_event:" + this.uri; // 不影响
			}
			return reVal;
		}

	}

	// intent constStrings.
	public final static String POPLAYER_SCHEME = "poplayer";
	/**
	 * Outgoing notifications sent by display and dismiss; listeners read EVENT_KEY, plus PARAM_KEY
	 * for close.
	 */
	public final static String DISPLAY_NOTIFY_ACTION = "com.alibaba.poplayer.PopLayer.action.out.DISPLAY";
	public final static String CLOSE_NOTIFY_ACTION = "com.alibaba.poplayer.PopLayer.action.out.CLOSE";
	/**
	 * Incoming action InternalBroadcastReceiver listens for; senders put the event uri under
	 * EVENT_KEY and its param under PARAM_KEY.
	 */
	public static final String POP_ACTION = "com.alibaba.poplayer.PopLayer.action.POP";
	public final static String EVENT_KEY = "event";
	public final static String PARAM_KEY = "param";

    /**
     * Static access to the container the event manager currently tracks, which display and dismiss
     * compare against.
     */
    public static PenetrateWebViewContainer getCurrentContainer(){
		return  InternalEventManager.getCurrentContainer();
	}


}
