package com.evtemex.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evtemex.application.NTaobaoAppProvider;
import com.evtemex.tlog.LoginTLog;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginStatus;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's Taobao login over the login SDK. A callback handed to a login or logout call hears
 * the outcome once, on the thread's queue it was handed in from, unless removeCallback takes it
 * back first; the global callback hears every login event.
 */
public class TaobaoLogin implements ITaobaoLogin {
    private static TaobaoLogin instance;

    private final Map<ILoginCallBack, QueueLoginCallback> pending = new LinkedHashMap<ILoginCallBack, QueueLoginCallback>();
    private final Set<ILoginCallBack> afterLogout = new HashSet<ILoginCallBack>();
    private Application application;
    private DefaultLoginBroadcastReceiver receiver;
    private ILoginCallBack globalCallBack;
    private boolean debug;

    private TaobaoLogin() {
    }

    public static synchronized TaobaoLogin getInstance() {
        if (instance == null) {
            instance = new TaobaoLogin();
        }
        return instance;
    }

    @Override
    public synchronized ITaobaoLogin init(Application application, LoginConfig config) {
        this.application = application;
        Login.init(application, new NTaobaoAppProvider());
        if (receiver == null) {
            receiver = new DefaultLoginBroadcastReceiver(new Dispatcher());
            LoginBroadcastHelper.registerLoginReceiver(application, receiver);
        }
        return this;
    }

    /**
     * Succeeds at once with a valid session; else tries the SDK's login without the login page.
     */
    @Override
    public void autoLogin(ILoginCallBack callBack) {
        if (Login.checkSessionValid()) {
            if (callBack != null) {
                callBack.onSuccess();
            }
            return;
        }
        if (addPending(callBack)) {
            Login.login(false);
        }
    }

    /**
     * Opens the login page unless there is a valid session.
     */
    @Override
    public void forceLogin(ILoginCallBack callBack) {
        if (addPending(callBack)) {
            Login.login(true);
        }
    }

    /**
     * Tries the SDK's login without the login page, even with a session.
     */
    @Override
    public void forceAutoLogin(ILoginCallBack callBack) {
        if (addPending(callBack)) {
            Login.login(false);
        }
    }

    @Override
    public void login(ILoginCallBack callBack) {
        forceLogin(callBack);
    }

    /**
     * There is no Taobao app to sign in through, so this is the plain login.
     */
    @Override
    public void tbSsoLogin(Activity context, ILoginCallBack callBack) {
        forceLogin(callBack);
    }

    @Override
    public void logout() {
        Login.logout();
    }

    @Override
    public void logout(ILoginCallBack callBack) {
        synchronized (this) {
            if (callBack != null) {
                pending.put(callBack, new QueueLoginCallback(callBack));
            }
        }
        Login.logout();
    }

    @Override
    public void loginUntilDone(ILoginCallBack callBack, boolean isForce) {
        if (isForce) {
            forceLogin(callBack);
        } else {
            autoLogin(callBack);
        }
    }

    @Override
    public void logoutThenLogin(ILoginCallBack callBack, @NotNull Context context) {
        synchronized (this) {
            if (callBack != null) {
                afterLogout.add(callBack);
            }
        }
        Login.logout();
        forceLogin(callBack);
    }

    /**
     * The login SDK keeps no web cookies here, so there are none to refresh.
     */
    @Override
    public void refreshCookie() {
        LoginTLog.log("TaobaoLogin.refreshCookie");
    }

    @Override
    public synchronized ITaobaoLogin registerGlobalCallback(ILoginCallBack callBack) {
        globalCallBack = callBack;
        return this;
    }

    @Override
    public synchronized ITaobaoLogin unregisterGlobalCallback() {
        globalCallBack = null;
        return this;
    }

    @Override
    public synchronized ITaobaoLogin turnOnDebug() {
        debug = true;
        return this;
    }

    /**
     * The login page's look is set up by the application (initLoginAppearance).
     */
    @Override
    public ITaobaoLogin initUI() {
        return this;
    }

    @Override
    public synchronized void release() {
        if (receiver != null && application != null) {
            LoginBroadcastHelper.unregisterLoginReceiver(application, receiver);
        }
        receiver = null;
        pending.clear();
        afterLogout.clear();
        globalCallBack = null;
    }

    @Override
    public synchronized void removeCallback(ILoginCallBack callBack) {
        pending.remove(callBack);
        afterLogout.remove(callBack);
    }

    /**
     * Queues the callback for the outcome. While a login is already running the callback is told
     * so and waits for that login's outcome; then false is given and no new login is started.
     */
    private boolean addPending(ILoginCallBack callBack) {
        boolean inLogin = LoginStatus.isLogining();
        if (callBack != null) {
            QueueLoginCallback queued = new QueueLoginCallback(callBack);
            synchronized (this) {
                pending.put(callBack, queued);
            }
            if (inLogin) {
                queued.isInLogin();
            }
        }
        if (debug) {
            LoginTLog.log("TaobaoLogin.addPending?inLogin=" + inLogin);
        }
        return !inLogin;
    }

    /**
     * Takes the callbacks waiting for an outcome, and the global one.
     */
    private synchronized List<ILoginCallBack> takeCallbacks() {
        List<ILoginCallBack> callBacks = new ArrayList<ILoginCallBack>(pending.values());
        pending.clear();
        afterLogout.clear();
        if (globalCallBack != null) {
            callBacks.add(globalCallBack);
        }
        return callBacks;
    }

    /**
     * Takes the callbacks for a logout event, leaving those waiting for a login after that logout.
     */
    private synchronized List<ILoginCallBack> takeLogoutCallbacks() {
        List<ILoginCallBack> callBacks = new ArrayList<ILoginCallBack>();
        Iterator<Map.Entry<ILoginCallBack, QueueLoginCallback>> it = pending.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ILoginCallBack, QueueLoginCallback> entry = it.next();
            if (!afterLogout.remove(entry.getKey())) {
                callBacks.add(entry.getValue());
                it.remove();
            }
        }
        afterLogout.clear();
        if (globalCallBack != null) {
            callBacks.add(globalCallBack);
        }
        return callBacks;
    }

    /**
     * Hands each login broadcast to the waiting callbacks.
     */
    private class Dispatcher implements ILoginCallBack {
        @Override
        public void onSuccess() {
            for (ILoginCallBack callBack : takeCallbacks()) {
                callBack.onSuccess();
            }
        }

        @Override
        public void onFailed() {
            for (ILoginCallBack callBack : takeCallbacks()) {
                callBack.onFailed();
            }
        }

        @Override
        public void onCancel() {
            for (ILoginCallBack callBack : takeCallbacks()) {
                callBack.onCancel();
            }
        }

        @Override
        public void onLogout() {
            for (ILoginCallBack callBack : takeLogoutCallbacks()) {
                callBack.onLogout();
            }
        }

        @Override
        public void isInLogin() {
        }
    }
}
