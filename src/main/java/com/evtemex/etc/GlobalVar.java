package com.evtemex.etc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Process-wide state shared by the screens. CommonApplicationFake fills the environment and
 * version fields at start; the others are set by the screens and services that own them.
 */
public class GlobalVar {

    /**
     * Environment name: "prod", "dev" or "test" (see Constant.ENV_*). Set in initAppLifecycle.
     */
    public static String env;
    /**
     * "1" lets the environment switch dialogs open.
     */
    public static String configAuth = "0";
    public static Properties configProperties;
    /**
     * "enable" turns on debug logging in LogUtil and JsonPrinter.
     */
    public static String cloudingSwitch;
    /**
     * "1" makes LocationUtils return the simulated position.
     */
    public static String simulationMode = "0";
    public static boolean isDebug = false;
    public static String versionName = "";
    public static String versionCode = "0";
    public static boolean versionFlag = false;
    public static boolean restartAfterCrash = false;

    public static String deviceCode;
    public static String uuid;
    public static String imei;

    /**
     * Mall of the parking fee flow, stored by ParkFee.start.
     */
    public static long currentMallId;
    /**
     * Building (mall) id of the last indoor locating result.
     */
    public static String currentBuildingId;
    public static String realCityCode;
    public static String realCityName;

    public static boolean feedDeleted = false;

    /**
     * An external URL waiting for the main screen, which navigates to it once and clears it.
     */
    public static String pendingNavUrl = "";
    public static boolean externalNavEnabled = false;
    /**
     * Navigation URLs of push messages by their timestamp; pushTimestamp is the key of the push
     * that started the app, or null.
     */
    public static Map<Long, String> navUrlCache = new HashMap<Long, String>();
    public static Long pushTimestamp;

    public static boolean mainDestroyed = true;
    public static boolean mainInForeground = false;
    public static boolean mallListPopPending = false;

    /**
     * URLs the H5 container refuses to open, filled from the remote config.
     */
    public static Set<String> urlBlackList = new HashSet<String>();
    /**
     * Shopping receipt codes entered for the parking discount.
     */
    public static ArrayList<String> shoppingCodeList = new ArrayList<String>();
}
