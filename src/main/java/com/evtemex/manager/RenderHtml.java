/*
 * Renders page HTML in native code by running a downloaded JavaScript bundle in Rhino. initEngine
 * evaluates the cached "local-index-" file in a new scope that exposes the Android Context and its
 * class loader, then stores that scope and its global renderHtml function. getHtml checks the app
 * version, the local resource model and the page's four asset paths. callRender then calls the
 * stored function on a dedicated large-stack thread and blocks until that thread finishes. The
 * volatile scope and function are written by engine threads and read by callers, and every failure
 * path of getHtml returns an empty string.
 */
package com.evtemex.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alipay.mobile.h5container.util.H5Log;
import com.evtemex.business.datatype.UserLoginInfo;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.etc.GlobalVar;
import com.evtemex.model.PersonalModel;
import com.evtemex.model.ResourceUpdateModel;
import com.evtemex.utils.IOUtil;
import com.evtemex.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class RenderHtml {
    /**
     * These codes are passed only to logErrorCode, which logs them.
     */
    private static final int ERROR_LOAD = 1003;
    private static final int ERROR_NO_MODEL = 1002;
    private static final int ERROR_NO_PAGE = 1001;
    private static final int ERROR_RENDER = 1004;
    private static final String TAG = "RenderHtml";
    /**
     * Preference key that holds the versionName seen by the previous getHtml call.
     */
    private static final String VERSION_KEY = "RenderVersion";
    private static RenderHtml instance = null;
    public static String cachedVersion = "";
    /**
     * When true, initEngine does nothing and getHtml returns "" at once.
     */
    public static boolean disabled = false;
    /**
     * Written by the engine init thread and read by getHtml and callRender on other threads, hence
     * volatile.
     */
    private volatile Function renderFunction;
    private volatile Scriptable scope;
    /**
     * Every js_engine thread this class starts is created in this group.
     */
    private ThreadGroup threadGroup = new ThreadGroup("threadGroup");

    /**
     * getHtmlAsync calls start before the background work, then exactly one of failGetHtml or
     * finishGetHtml; nothing is called when the callback is null.
     */
    public interface GetHtmlCallBack {
        void failGetHtml();

        void finishGetHtml(String str);

        void start();
    }

    /**
     * Copies the current function and scope into locals, so a re-init that runs during the call
     * cannot pair one scope with another function. Runs the call on a new thread and waits for it.
     * Returns null on a script error or on a result type not handled below.
     */
    private String callRender(final Object[] objects) {
        // One-element array used as a holder, because the anonymous Runnable can only capture
        // effectively final locals.
        final String[] renderResult = new String[]{null};
        final Function func = this.renderFunction;
        final Scriptable jsScope = this.scope;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogUtil.logInfo(RenderHtml.TAG, "RenderHtml start");
                org.mozilla.javascript.Context newctx = org.mozilla.javascript.Context.enter();
                // Level -1 puts Rhino in interpreted mode, which Android needs because Rhino
                // cannot load the JVM bytecode it would otherwise generate there.
                newctx.setOptimizationLevel(-1);
                try {
                    Object ret = func.call(newctx, jsScope, jsScope, objects);
                    // Strings, wrapped Java objects and JS objects are turned into a String; any
                    // other return value, such as undefined, leaves the result null.
                    if (ret instanceof String) {
                        renderResult[0] = (String) ret;
                    } else if (ret instanceof NativeJavaObject) {
                        renderResult[0] = (String) ((NativeJavaObject) ret).getDefaultValue(String.class);
                    } else if (ret instanceof NativeObject) {
                        renderResult[0] = (String) ((NativeObject) ret).getDefaultValue(String.class);
                    }
                    AppMonitor.Alarm.commitSuccess("MJH5Performance", "renderHtml");
                } catch (Exception ex) {
                    AppMonitor.Alarm.commitFail("MJH5Performance", "renderHtml", "1004", ex.toString());
                    RenderHtml.this.logErrorCode(RenderHtml.ERROR_RENDER, ex.toString());
                    // The finally block still runs after this return, so the waiting caller is
                    // woken even when rendering fails.
                    return;
                } finally {
                    org.mozilla.javascript.Context.exit();
                    // wake the caller waiting on this runnable
                    synchronized (this) {
                        notifyAll();
                    }
                    LogUtil.logInfo(RenderHtml.TAG, "RenderHtml end");
                }
            }
        };
        // block until the engine thread has finished rendering
        synchronized (runnable) {
            try {
                // The thread is started while this thread holds the runnable's monitor. The
                // worker's synchronized notifyAll therefore cannot run until wait() releases the
                // monitor, so the wakeup cannot be lost. The last argument asks for a
                // 5,000,000-byte stack for deep script recursion.
                new Thread(this.threadGroup, runnable, "js_engine", 5000000).start();
                // This wait has no timeout, so the caller stays blocked until the render thread
                // reaches its finally block.
                runnable.wait();
            } catch (Exception e) {
            }
        }
        return renderResult[0];
    }

    public static RenderHtml getInstance() {
        if (instance == null) {
            instance = new RenderHtml();
        }
        return instance;
    }

    /**
     * With isSyncInit the caller blocks until the engine is ready; otherwise it returns at once
     * and the fields are set later. A missing bundle or any exception leaves both fields null, so
     * getHtml then returns "".
     */
    public void initEngine(final Context context, final boolean isSyncInit) {
        if (!disabled) {
            Runnable initRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        org.mozilla.javascript.Context newctx = org.mozilla.javascript.Context.enter();
                        newctx.setOptimizationLevel(-1);
                        // Looks up the first cached file whose path contains "local-index-"; an
                        // empty result clears the engine state.
                        String jsPath = ResourceUpdateModelCacheImpl.getInstance().getFilePathContaining("local-index-");
                        if (!TextUtils.isEmpty(jsPath)) {
                            String jsContent = IOUtil.readFileToString(jsPath);
                            Scriptable newscope = newctx.initStandardObjects();
                            ScriptableObject.putProperty(newscope, "javaContext",
                                    org.mozilla.javascript.Context.javaToJS(context, newscope));
                            ScriptableObject.putProperty(newscope, "javaLoader",
                                    org.mozilla.javascript.Context.javaToJS(context.getClassLoader(), newscope));
                            // Declares the global the bundle must assign. If the bundle leaves it
                            // unset, the Function cast below throws and the catch clears the
                            // engine state.
                            newctx.evaluateString(newscope, "var renderHtml;", "MainActivity", 1, null);
                            // "MainActivity" is only the source name Rhino reports in script
                            // errors and stack traces.
                            newctx.evaluateString(newscope, jsContent, "MainActivity", 1, null);
                            Function function = (Function) newscope.get("renderHtml", newscope);
                            RenderHtml.this.scope = newscope;
                            RenderHtml.this.renderFunction = function;
                        } else {
                            RenderHtml.this.scope = null;
                            RenderHtml.this.renderFunction = null;
                        }
                    } catch (Exception ex) {
                        LogUtil.logInfo(RenderHtml.TAG, "reInit Exception");
                        LogUtil.logStackTrace();
                        LogUtil.logErrorWithThrowable(RenderHtml.TAG, ex);
                        RenderHtml.this.scope = null;
                        RenderHtml.this.renderFunction = null;
                        // finally still runs after this return, exiting the Rhino context and
                        // waking a synchronous caller.
                        return;
                    } finally {
                        org.mozilla.javascript.Context.exit();
                        // Only the synchronous path has a thread waiting on this runnable's
                        // monitor.
                        if (isSyncInit) {
                            // wake the caller waiting on this runnable
                            synchronized (this) {
                                notifyAll();
                            }
                        }
                        LogUtil.logInfo(RenderHtml.TAG, "RenderHtml ReInit End");
                    }
                }
            };
            if (isSyncInit) {
                // The monitor is taken before the thread starts, for the same lost-wakeup reason
                // as in callRender.
                synchronized (initRunnable) {
                    try {
                        new Thread(this.threadGroup, initRunnable, "js_engine", 5000000).start();
                        initRunnable.wait();
                    } catch (Exception e) {
                    }
                }
            } else {
                new Thread(this.threadGroup, initRunnable, "js_engine", 5000000).start();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void getHtmlAsync(Context context, final String url, final String orangeParam, final String targetParams, final GetHtmlCallBack callback) {
        // A weak reference keeps the pending task from holding the Context alive; if it is
        // collected first, doInBackground yields null and the callback gets failGetHtml.
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                if (callback != null) {
                    callback.start();
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                Context currentContext = contextRef.get();
                return currentContext != null ? RenderHtml.this.getHtml(currentContext, url, orangeParam, targetParams) : null;
            }

            @Override
            protected void onPostExecute(String result) {
                deliverResult(result);
            }

            protected void deliverResult(String result) {
                if (callback != null) {
                    // A null or empty result counts as a failure.
                    if (TextUtils.isEmpty(result)) {
                        callback.failGetHtml();
                    } else {
                        callback.finishGetHtml(result);
                    }
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * key is the page URL, used both to derive the asset prefix and as the first render argument.
     */
    public String getHtml(Context context, String key, String orangeParam, String targetParams) {
        if (disabled) {
            return "";
        }
        // The stored version defaults to the current one, and the current one is written back
        // right away. For example, on the first call after an upgrade from 1.0 to 1.1 the stored
        // "1.0" differs from "1.1" and the call returns "", and the next call proceeds. A fresh
        // install proceeds at once.
        String version = SharePreferenceHelper.getInstance().getPreferences().getString(VERSION_KEY, GlobalVar.versionName);
        SharePreferenceHelper.getInstance().getPreferences().edit().putString(VERSION_KEY, GlobalVar.versionName).apply();
        if (!GlobalVar.versionName.equals(version)) {
            return "";
        }
        LogUtil.logInfo(TAG, "getHtml");
        if (this.scope == null) {
            // Synchronous init blocks this thread, which on the getHtmlAsync path is the AsyncTask
            // worker.
            initEngine(context, true);
        }
        if (this.scope == null || this.renderFunction == null) {
            LogUtil.logInfo(TAG, "JSScope is null");
            return "";
        }
        ResourceUpdateModel localModel = ResourceUpdateModelCacheImpl.getInstance().getLocalModel();
        if (localModel == null || localModel.files == null || localModel.files.size() == 0) {
            logErrorCode(ERROR_NO_MODEL);
            return "";
        }
        String pagePrefix = getPagePrefix(key);
        if (TextUtils.isEmpty(pagePrefix)) {
            logErrorCode(ERROR_NO_PAGE);
            return "";
        }
        // Slots 0 to 3 hold the page js, page css, library js and library css; all four are
        // required before rendering.
        String[] jsonArr = getPathsFromModel(localModel.files, pagePrefix);
        JSONObject jsonObject = new JSONObject();
        if (jsonArr[0] == null) {
            LogUtil.logInfo(TAG, "page_js_path  is empty");
            return "";
        } else if (jsonArr[1] == null) {
            LogUtil.logInfo(TAG, "page_css_path  is empty");
            return "";
        } else if (jsonArr[2] == null) {
            LogUtil.logInfo(TAG, "jslib  is empty");
            return "";
        } else if (jsonArr[3] == null) {
            LogUtil.logInfo(TAG, "csslib  is empty");
            return "";
        } else {
            jsonObject.put("page_js_path", jsonArr[0]);
            jsonObject.put("page_css_path", jsonArr[1]);
            jsonObject.put("jslib", jsonArr[2]);
            jsonObject.put("csslib", jsonArr[3]);
            // Positional arguments for the bundle's renderHtml: url, targetParams, asset-path
            // JSON, user info text, orangeParam and session id, in that order.
            Object[] targetParamArray = new Object[]{key, targetParams, jsonObject.toString(), PersonalModel.getInstance().getUserInfoText(), orangeParam, UserLoginInfo.getInstance().getSid()};
            String result = callRender(targetParamArray);
            if (TextUtils.isEmpty(result)) {
                return "";
            }
            H5Log.d("getHtml end");
            return result;
        }
    }

    /**
     * Files containing the page prefix fill the page slots by .js or .css suffix; only other files
     * containing "/library" fill the library slots, by substring. A later match overwrites an
     * earlier one, so the last matching file in the list wins. For example, with key "trade-cart-"
     * the entry ".../trade-cart-ab12.js" goes to slot 0.
     */
    private String[] getPathsFromModel(List<String> files, String key) {
        String[] result = new String[4];
        LogUtil.logInfo(TAG, " getPathFromModel key: " + key);
        for (String item : files) {
            if (!TextUtils.isEmpty(item)) {
                if (item.contains(key)) {
                    if (item.endsWith(".js")) {
                        result[0] = item;
                    } else if (item.endsWith(".css")) {
                        result[1] = item;
                    }
                } else if (item.contains("/library")) {
                    if (item.contains(".js")) {
                        result[2] = item;
                    } else if (item.contains(".css")) {
                        result[3] = item;
                    }
                }
            }
        }
        return result;
    }

    /**
     * indexOf must be greater than 0, so a host fragment only matches after a scheme such as
     * "https:". A URL that begins exactly with "//" returns false.
     */
    public static boolean isClmjUrl(String url) {
        if (!TextUtils.isEmpty(url) && (url.indexOf("//o2o.m.shop-one.example/clmj/") > 0 || url.indexOf("//www.mall-two.example/clmj/") > 0 || url.indexOf("//o2o.mall-two.example/clmj/") > 0 || url.indexOf("//o2o.wapa.shop-one.example/clmj/") > 0 || url.indexOf("//o2o.daily.shop-three.example/clmj/") > 0)) {
            return true;
        }
        return false;
    }

    public static String getPagePrefix(String url) {
        try {
            String substr = url.substring(0, url.lastIndexOf("/"));
            String ss = url.substring(url.lastIndexOf("/") + 1, url.length());
            int path_end = substr.lastIndexOf("/");
            int ss_end = ss.indexOf(".");
            return substr.substring(path_end + 1, substr.length()) + "-" + (ss_end >= 0 ? ss.substring(0, ss_end) : ss) + "-";
        } catch (Exception ex) {
            LogUtil.logInfo(TAG, ex.toString());
            return "";
        }
    }

    private void logErrorCode(int errorCode) {
        LogUtil.logInfo(TAG, "errorCode :" + errorCode);
    }

    private void logErrorCode(int errorCode, String errorMessage) {
        LogUtil.logInfo(TAG, "errorCode :" + errorCode + " errorMessage :" + errorMessage);
    }
}
