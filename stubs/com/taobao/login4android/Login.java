package com.taobao.login4android;

import android.content.Context;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.login.LoginController;

/**
 * Stand-in for the Taobao login SDK's Login (not served by any registry; no sign-in service is
 * rebuilt): there is no session until a caller logs in with
 * {@link #standInLogin(String, String, String)}; then the getters give that session and the login
 * broadcasts (LoginAction) are sent as the SDK sends them.
 */
public final class Login {
    private static String nick;
    private static String userId;
    private static String sid;

    private Login() {
    }

    /** Gives the SDK the app context and the app's settings. */
    public static void init(Context context, DefaultTaobaoAppProvider provider) {
        DataProviderFactory.setApplicationContext(context.getApplicationContext());
        DataProviderFactory.setDataProvider(provider);
    }

    /**
     * The stand-in's own API: starts a session for the user and sends NOTIFY_LOGIN_SUCCESS.
     */
    public static void standInLogin(String nick, String userId, String sid) {
        synchronized (Login.class) {
            Login.nick = nick;
            Login.userId = userId;
            Login.sid = sid;
        }
        LoginStatus.setUserLogin(true);
        LoginStatus.setLogining(false);
        send(LoginAction.NOTIFY_LOGIN_SUCCESS);
    }

    /**
     * Logs in: with a session, sends NOTIFY_LOGIN_SUCCESS; without one, opens the login page when
     * showLoginUI is set, else sends NOTIFY_LOGIN_FAILED (there are no stored credentials).
     */
    public static void login(boolean showLoginUI) {
        if (checkSessionValid()) {
            send(LoginAction.NOTIFY_LOGIN_SUCCESS);
        } else if (showLoginUI && DataProviderFactory.getApplicationContext() != null) {
            LoginStatus.setLogining(true);
            LoginController.getInstance().openLoginPage(DataProviderFactory.getApplicationContext());
        } else {
            send(LoginAction.NOTIFY_LOGIN_FAILED);
        }
    }

    /** Ends the session and sends NOTIFY_LOGOUT. */
    public static void logout() {
        synchronized (Login.class) {
            nick = null;
            userId = null;
            sid = null;
        }
        LoginStatus.setUserLogin(false);
        send(LoginAction.NOTIFY_LOGOUT);
    }

    /** The user left the login page: sends NOTIFY_LOGIN_CANCEL. */
    public static void cancelLogin() {
        LoginStatus.setLogining(false);
        send(LoginAction.NOTIFY_LOGIN_CANCEL);
    }

    private static void send(LoginAction action) {
        Context context = DataProviderFactory.getApplicationContext();
        if (context != null) {
            LoginBroadcastHelper.sendLoginBroadcast(context, action);
        }
    }

    public static synchronized boolean checkSessionValid() {
        return sid != null && sid.length() > 0;
    }

    public static synchronized String getNick() {
        return nick;
    }

    public static synchronized String getUserName() {
        return nick;
    }

    public static synchronized String getUserId() {
        return userId;
    }

    public static synchronized String getSid() {
        return sid;
    }

    /** The stand-in issues no tokens, ecode or avatar: these stay null. */
    public static String getEcode() {
        return null;
    }

    public static String getHeadPicLink() {
        return null;
    }

    public static String getLoginToken() {
        return null;
    }

    public static String getOneTimeToken() {
        return null;
    }

    public static String getSsoToken() {
        return null;
    }

    public static boolean getCommentUsed() {
        return false;
    }
}
