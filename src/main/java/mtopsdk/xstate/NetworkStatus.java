package mtopsdk.xstate;

import android.content.Context;
import android.telephony.TelephonyManager;

import mtopsdk.common.util.TBSdkLog;

/**
 * 网络状态类，提供获取设备网络状态信息的能力
 */
public class NetworkStatus {
	
	static private TelephonyManager telephonyManager;

	/**
	 * Network type is unknown
	 */
	public static final int NETWORK_TYPE_UNKNOWN = 0;
	/**
	 * Current network is GPRS
	 */
	public static final int NETWORK_TYPE_GPRS = 1;
	/**
	 * Current network is EDGE
	 */
    public static final int NETWORK_TYPE_EDGE = 2;
    /**
     * Current network is UMTS
     */
    public static final int NETWORK_TYPE_UMTS = 3;
    /**
     * Current network is CDMA
     */
    public static final int NETWORK_TYPE_CDMA = 4;
    /**
     * Current network is EVDO revision 0
     */
    public static final int NETWORK_TYPE_EVDO_0 = 5;
    /**
     * Current network is EVDO revision A
     */
    public static final int NETWORK_TYPE_EVDO_A = 6;
    /**
     * Current network is 1xRTT
     */
    public static final int NETWORK_TYPE_1XRTT = 7;
    /**
     * Current network is HSDPA
     */
    public static final int NETWORK_TYPE_HSDPA = 8;
    /**
     * Current network is HSUPA
     */
    public static final int NETWORK_TYPE_HSUPA = 9;
    /**
     * Current network is HSPA
     */
    public static final int NETWORK_TYPE_HSPA = 10;
    /**
     * Current network is iDen
     */
    public static final int NETWORK_TYPE_IDEN = 11;
    /**
     * Current network is EVDO revision B
     */
    public static final int NETWORK_TYPE_EVDO_B = 12;
    /**
     * Current network is LTE
     */
    public static final int NETWORK_TYPE_LTE = 13;
    /**
     * Current network is eHRPD
     */
    public static final int NETWORK_TYPE_EHRPD = 14;
    /**
     * Current network is HSPA+
     */
    public static final int NETWORK_TYPE_HSPA_PLUS = 15;
	
	private static final String LOG_TAG = "mtopsdk.NetworkStatus";
	
	/**
	 * Private so that instances come only from getInstance2.
	 */
	private NetworkStatus(Context context){
		//avoid repeat initialization 
		if(telephonyManager == null){
			// The manager is static and assigned only while it is null, so it keeps the service
			// from the first context it was given.
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		}

	}
	
	 private static NetworkStatus instance = null;
	 /**
	  * Synchronized so that concurrent first calls build only one instance. Only the first
	  * non-null context is used; contexts passed after the instance exists are ignored.
	  */
	 public static synchronized NetworkStatus getInstance2(Context context)
	 {
		 // A null context returns null without creating the instance, so callers must check the
		 // result. A later call with a real context still initialises it.
		 if(context == null){
			 TBSdkLog.e(LOG_TAG, "parameter context for getInstance(Context context) is null.");
			 return null;
		 }
		 if (instance == null)
		 {
			 instance = new NetworkStatus(context);
		 }
		 return instance;
	 }
	
    /**
     * get the network type name
     * 
     * @param networkType one of the NETWORK_TYPE_* constants
     */
    public String getNetworkTypeName(int networkType) {
        String type = "UNKNOWN";
        // Only codes 1 to 15 get a specific name. NETWORK_TYPE_UNKNOWN (0), negative values and
        // any code above 15 all give "UNKNOWN".
        switch (networkType) {
            case NETWORK_TYPE_1XRTT:
                type = "CDMA - 1xRTT";
                break;
            case NETWORK_TYPE_CDMA:
                type = "CDMA";
                break;
            case NETWORK_TYPE_EDGE:
                type = "EDGE";
                break;
            case NETWORK_TYPE_EVDO_0:
                type = "CDMA - EvDo rev. 0";
                break;
            case NETWORK_TYPE_EVDO_A:
                type = "CDMA - EvDo rev. A";
                break;
            case NETWORK_TYPE_GPRS:
                type = "GPRS";
                break;
            case NETWORK_TYPE_HSDPA:
                type = "HSDPA";
                break;
            case NETWORK_TYPE_HSPA:
                type = "HSPA";
                break;
            case NETWORK_TYPE_HSUPA:
                type = "HSUPA";
                break;
            case NETWORK_TYPE_UMTS:
                type = "UMTS";
                break;
            case NETWORK_TYPE_EHRPD:
                type = "CDMA - eHRPD";
                break;
            case NETWORK_TYPE_EVDO_B:
                type = "CDMA - EvDo rev. B";
                break;
            case NETWORK_TYPE_HSPA_PLUS:
                type = "HSPA+";
                break;
            case NETWORK_TYPE_IDEN:
                type = "iDEN";
                break;
            case NETWORK_TYPE_LTE:
                type = "LTE";
                break;
            default:
                type = "UNKNOWN";
        }
        return type;
    }

}
