/*
 * Converts the string parameters of an incoming navigation intent into typed Android extras that
 * the target screens read. Most public static methods follow one pattern. They ask
 * NavUtil.getParamsFromIntent for the intent's name-to-value map and start from the intent's
 * current extras, or a new Bundle if it has none. They then convert selected parameters to long,
 * int, byte, boolean, string or map-point values under screen-specific extra names and merge the
 * result back with putExtras. No state is shared between calls; the methods differ in which
 * parameters they read, how they rename them and which are optional. Conversion errors are caught
 * and logged rather than thrown, so a malformed value stops the remaining writes of that call
 * without breaking navigation.
 */
package com.evtemex.nav;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.taobao.orange.util.StringUtil;
import com.evtemex.activity.CouponsListActivity;
import com.evtemex.utils.CListUtil;
import com.evtemex.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Has only static members and keeps no state, so its methods can run in any order and more than
 * once on the same intent. When two calls write the same extra name, such as mall_id_key, the
 * later call's value wins.
 */
public class NavUrls {
    /**
     * Names of URL parameters and in-app addresses. The methods below spell their keys as string
     * literals, so editing a value here does not change what they read or write. Several constants
     * hold the same text; for example, MALL_ID_NAME, MALL_ID_ALT_KEY and MALL_ID_ALT2_KEY are all
     * mallId.
     */
    public static final String FEED_ID_KEY = "feedId";
    public static final String USER_ID_KEY = "userId";
    public static final String TOP_KEY = "top";
    public static final String FEED_ID_NAME = "feedId";
    public static final String USER_ID_NAME = "userId";
    public static final String TOP_NAME = "top";
    public static final String URL_KEY = "url";
    public static final String FROM_KEY = "from";
    public static final String MALL_ID_NAME = "mallId";
    public static final String STORE_ID_NAME = "storeId";
    public static final String SHOW_PAY_BILL_KEY = "showPayBill";
    public static final String URL_NAME = "url";
    /**
     * Parameter lookups are case-sensitive, so this lower-case mallid and the mixed-case mallId
     * name two distinct parameters. applyIndoorMallIds reads the lower-case form and
     * applyGaodeExtras the mixed-case one.
     */
    public static final String MALL_ID_LOWER_KEY = "mallid";
    public static final String POI_ID_KEY = "poiid";
    public static final String GD_MALL_ID_NAME = "gdMallId";
    public static final String GD_STORE_ID_NAME = "gdStoreId";
    public static final String MALL_ID_ALT_KEY = "mallId";
    public static final String PUB_KEY_KEY = "pubKey";
    public static final String SUPPORT_NEW_MAP_KEY = "supportNewMap";
    public static final String USER_ID_ALT_KEY = "userId";
    public static final String SEX_KEY = "sex";
    public static final String USER_ID_ALT2_KEY = "userId";
    public static final String SEX_ALT_KEY = "sex";
    public static final String USER_ID_ALT3_KEY = "userId";
    public static final String MALL_ID_ALT2_KEY = "mallId";
    public static final String GD_MALL_ID_ALT_KEY = "gdMallId";
    /**
     * In-app address in the app's custom scheme; applyLoadUrlExtra does not store any data URI
     * that begins with this scheme prefix.
     */
    public static final String SHARE_URL = "miaojie://share";
    public static final String MAP_ID_KEY = "mapId";
    public static final String NAME_KEY = "name";
    public static final String MALL_ID_ALT3_KEY = "mallId";
    public static final String MAP_ID_ALT_KEY = "mapId";
    public static final String SHOP_ID_KEY = "shopId";
    public static final String POS_X_KEY = "posX";
    public static final String POS_Y_KEY = "posY";
    public static final String MALL_ID_ALT4_KEY = "mallId";
    public static final String GD_MALL_ID_ALT2_KEY = "gdMallId";
    public static final String MALL_ID_ALT5_KEY = "mallId";
    public static final String USER_ID_ALT4_KEY = "userId";
    public static final String TAG_ID_KEY = "tagId";
    public static final String TAG_TYPE_KEY = "tagType";
    public static final String TITLE_KEY = "title";
    public static final String CHANNEL_KEY = "channel";
    public static final String MALL_ID_ALT6_KEY = "mallId";
    public static final String TAG_ID_ALT_KEY = "tagId";
    public static final String SHOP_ID_ALT_KEY = "shopId";
    public static final String SHOP_NAME_KEY = "shopName";
    public static final String HOME_FRAGMENT_URL = "miaojie://fragment/home";
    public static final String MALL_POI_URL = "miaojie://poi/mall";
    public static final String FEED_LIST_URL = "miaojie://feed/list";
    public static final String CALORIE_HOME_URL = "miaojie://calorie/home4city";
    public static final String SHOP_QUEUE_URL = "miaojie://queue/shop";
    public static final String PRIVILEGE_URL = "miaojie://privilege";
    public static final String CARD_QRCODE_URL = "miaojie://newsalevip/cardqrcod";
    public static final String CARD_PACKAGE_NEW_URL = "miaojie://cardPackage/newMain";
    public static final String CARD_PACKAGE_URL = "miaojie://cardPackage/main";
    public static final String MY_CARD_URL = "miaojie://cardPackage/mycard";
    public static final String TYPE_KEY = "type";
    public static final String STORE_ID_KEY = "storeId";
    public static final String GD_ID_KEY = "gdId";
    public static final String BRAND_ID_KEY = "brandId";
    public static final String CATE_ID_KEY = "cateId";
    public static final String MALL_ID_ALT7_KEY = "mallId";
    public static final String STORE_ID_ALT_KEY = "storeId";
    public static final String PAGE_NAME_KEY = "pagename";
    public static final String TAG_ID_ALT2_KEY = "tagId";
    public static final String MALL_ID_ALT8_KEY = "mallId";
    public static final String TRADE_NO_KEY = "tradeNo";
    public static final String STORE_ID_ALT2_KEY = "storeId";
    public static final String STORE_NAME_KEY = "storeName";
    public static final String RAND_ID_KEY = "randId";
    public static final String SHOP_ID_ALT2_KEY = "shopId";

    /**
     * Copies shop-page parameters into extras. type becomes the int shop_type, while storeId,
     * gdId, brandId and cateId become longs under shop_id_key, gd_poi_id_key, brandId and cateId.
     * Each parameter is optional; an absent or empty one leaves any existing extra of that name
     * untouched.
     */
    public static void applyShopExtras(Intent intent) {
        try {
            // Gets the parameter map for the intent from NavUtil. Every value is a string, so
            // numeric fields must be parsed below; the same lookup opens most methods in this
            // class.
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            String tempStr;
            // An absent or empty map skips the rest of the method, so the intent's extras stay
            // exactly as they were.
            if (params != null && params.size() > 0) {
                // Starting from the intent's current extras lets the final putExtras keep the
                // values already there. A new Bundle is needed when the intent has none, since
                // getExtras then returns null.
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                tempStr = params.get("type");
                if (!TextUtils.isEmpty(tempStr)) {
                    // For type=3 this stores 3. A value such as 3.5, or one beyond the int range,
                    // throws NumberFormatException and jumps to the catch below.
                    bundle.putInt("shop_type", Integer.parseInt(tempStr));
                }
                tempStr = params.get("storeId");
                if (!TextUtils.isEmpty(tempStr)) {
                    // Fields are parsed one by one before putExtras. A bad storeId such as 12a
                    // aborts after shop_type was put into the local bundle, and because putExtras
                    // is never reached, none of this call's extras reach the intent.
                    bundle.putLong("shop_id_key", Long.parseLong(tempStr));
                }
                tempStr = params.get("gdId");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putLong("gd_poi_id_key", Long.parseLong(tempStr));
                }
                tempStr = params.get("brandId");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putLong("brandId", Long.parseLong(tempStr));
                }
                tempStr = params.get("cateId");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putLong("cateId", Long.parseLong(tempStr));
                }
                // Merges the bundle into the intent's extras; entries written to the bundle above
                // have no effect on the intent until this call.
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            // Parse errors end here: the failure is logged under the Nav tag and the navigation
            // continues without this call's extras.
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Stores mallId and storeId as longs under their own parameter names, unlike most methods
     * here, which rename mallId to mall_id_key or mall_id. Either parameter may be missing; a
     * malformed one drops both from this call.
     */
    public static void applyMallStoreExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            String tempStr;
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                tempStr = params.get("mallId");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putLong("mallId", Long.parseLong(tempStr));
                }
                tempStr = params.get("storeId");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putLong("storeId", Long.parseLong(tempStr));
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Passes pagename through unchanged as the string extra page_name. Nothing is parsed, and
     * failures are printed as a stack trace rather than logged through LogUtil.
     */
    public static void applyPageNameExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            String tempStr;
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                tempStr = params.get("pagename");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putString("page_name", tempStr);
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a mall channel page's extras: mallId as the long mall_id_key, channel and title as
     * strings, and tagId as the int tagid_key. Only a malformed mallId can stop the other fields,
     * because tagId has its own catch.
     */
    public static void applyMallChannelTitleTagExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String mallId = params.get("mallId");
                if (!TextUtils.isEmpty(mallId)) {
                    bundle.putLong("mall_id_key", Long.parseLong(mallId));
                }
                String channel = params.get("channel");
                if (!TextUtils.isEmpty(channel)) {
                    bundle.putString("channel_key", channel);
                }
                String title = params.get("title");
                if (!TextUtils.isEmpty(title)) {
                    bundle.putString("title_key", title);
                }
                String tagId = params.get("tagId");
                if (!TextUtils.isEmpty(tagId)) {
                    // The inner catch isolates tagId. For tagId=abc the stack trace is printed,
                    // tagid_key is left unset, and mall_id_key, channel_key and title_key still
                    // reach the intent through putExtras.
                    try {
                        bundle.putInt("tagid_key", Integer.parseInt(tagId));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only mall_id_key. It touches the extras only when mallId is non-empty, so a parameter
     * map without mallId leaves the intent unchanged.
     */
    public static void applyMallIdExtra(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                String mallId = params.get("mallId");
                if (!TextUtils.isEmpty(mallId)) {
                    Bundle bundle = intent.getExtras();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putLong("mall_id_key", Long.parseLong(mallId));
                    intent.putExtras(bundle);
                }
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Uses the intent's own data URI rather than the parameter map. The whole URI text becomes
     * load_url_key when it does not start with the app's custom scheme, so an ordinary web address
     * is kept for loading while an in-app address is not.
     */
    public static void applyLoadUrlExtra(Intent intent) {
        try {
            if (intent.getData() != null) {
                String url = intent.getData().toString();
                // startsWith is a literal, case-sensitive prefix test on the URI text; an empty
                // URI string is skipped as well.
                if (!TextUtils.isEmpty(url) && !url.startsWith("miaojie://")) {
                    Bundle bundle = intent.getExtras();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putString("load_url_key", url);
                    intent.putExtras(bundle);
                }
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Copies tradeNo as the string extra trade_no. When tradeNo is missing, putExtras still runs
     * with the unchanged bundle, which merges the existing extras back without adding anything.
     */
    public static void applyTradeNoExtra(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String tradeNo = params.get("tradeNo");
                if (!TextUtils.isEmpty(tradeNo)) {
                    bundle.putString("trade_no", tradeNo);
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Keeps storeId as a string under merchant_id, together with storeName as merchant_name.
     * Nothing is parsed, so a non-numeric storeId passes through as is.
     */
    public static void applyMerchantExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            String tempStr;
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                tempStr = params.get("storeId");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putString("merchant_id", tempStr);
                }
                tempStr = params.get("storeName");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putString("merchant_name", tempStr);
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * The brand extra brand_id_key comes from the parameter randId, and shopId goes to
     * shop_id_key, both as longs. A brandId parameter is not read by this method.
     */
    public static void applyBrandShopExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String randId = params.get("randId");
                if (!TextUtils.isEmpty(randId)) {
                    bundle.putLong("brand_id_key", Long.parseLong(randId));
                }
                String shopId = params.get("shopId");
                if (!TextUtils.isEmpty(shopId)) {
                    bundle.putLong("shop_id_key", Long.parseLong(shopId));
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Prepares feed detail extras: feedId and userId become the longs trans_feed_id and
     * trans_feed_user_id, and top becomes the flag trans_to_comment.
     */
    public static void applyFeedTransExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            String tempStr;
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                tempStr = params.get("feedId");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putLong("trans_feed_id", Long.parseLong(tempStr));
                }
                tempStr = params.get("userId");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putLong("trans_feed_user_id", Long.parseLong(tempStr));
                }
                tempStr = params.get("top");
                if (!TextUtils.isEmpty(tempStr)) {
                    // Only the exact strings 1 and 0 set the flag. top=2 or top=true matches
                    // neither branch, so trans_to_comment keeps whatever value the intent already
                    // had, or stays absent.
                    if (tempStr.equals("1")) {
                        bundle.putBoolean("trans_to_comment", true);
                    } else if (tempStr.equals("0")) {
                        bundle.putBoolean("trans_to_comment", false);
                    }
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Writes the same extras as applyFeedTransExtras and also passes url through as the string
     * trans_feed_url. url is read last, so a bad feedId or userId also keeps the url out of the
     * intent.
     */
    public static void applyFeedTransWithUrlExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            String tempStr;
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                tempStr = params.get("feedId");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putLong("trans_feed_id", Long.parseLong(tempStr));
                }
                tempStr = params.get("userId");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putLong("trans_feed_user_id", Long.parseLong(tempStr));
                }
                tempStr = params.get("top");
                if (!TextUtils.isEmpty(tempStr)) {
                    if (tempStr.equals("1")) {
                        bundle.putBoolean("trans_to_comment", true);
                    } else if (tempStr.equals("0")) {
                        bundle.putBoolean("trans_to_comment", false);
                    }
                }
                tempStr = params.get("url");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putString("trans_feed_url", tempStr);
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Converts from to the int from_where, mallId and storeId to the longs mall_id and shop_id,
     * and showPayBill to the boolean display_fastpay.
     */
    public static void applyFromWhereExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            String tempStr;
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                tempStr = params.get("from");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putInt("from_where", Integer.parseInt(tempStr));
                }
                tempStr = params.get("mallId");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putLong("mall_id", Long.parseLong(tempStr));
                }
                tempStr = params.get("storeId");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putLong("shop_id", Long.parseLong(tempStr));
                }
                tempStr = params.get("showPayBill");
                if (!TextUtils.isEmpty(tempStr)) {
                    // As with the feed top flag, showPayBill accepts only 1 and 0; any other text
                    // leaves display_fastpay as it was.
                    if (tempStr.equals("1")) {
                        bundle.putBoolean("display_fastpay", true);
                    } else if (tempStr.equals("0")) {
                        bundle.putBoolean("display_fastpay", false);
                    }
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Passes the url parameter through unchanged as external_nav_url and logs it at debug level
     * under the InitActivity tag. Nothing is written when url is missing or empty.
     */
    public static void applyExternalNavUrl(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                String url = params.get("url");
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = intent.getExtras();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    Log.d("InitActivity", "url:" + url);
                    bundle.putString("external_nav_url", url);
                    intent.putExtras(bundle);
                }
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Reads the lower-case mallid as the long INDOOR_ALI_MALL_ID and poiid as the string
     * INDOOR_GAODE_MALL_ID. An absent or empty map returns early, leaving the intent unchanged.
     */
    public static void applyIndoorMallIds(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params == null || params.size() <= 0) {
                return;
            }
            if (params == null || params.size() <= 0) {
                return;
            }

            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            String aliMallId = params.get("mallid");
            if (!TextUtils.isEmpty(aliMallId)) {
                // mallid must parse as a long. If it does not, poiid is never read and neither
                // extra is stored.
                bundle.putLong("INDOOR_ALI_MALL_ID", Long.parseLong(aliMallId));
            }
            String gaodeMallId = params.get("poiid");
            if (!TextUtils.isEmpty(gaodeMallId)) {
                bundle.putString("INDOOR_GAODE_MALL_ID", gaodeMallId);
            }
            intent.putExtras(bundle);
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Collects map-related ids and switches. gdStoreId and gdMallId stay strings, mallId becomes a
     * long, pubKey is stored as PUBLIC_DEVICES_TYPE, and supportNewMap becomes the boolean
     * SUPPORT_NEW. It writes INDOOR_GAODE_MALL_ID and INDOOR_ALI_MALL_ID, the same extra names as
     * applyIndoorMallIds, but from differently named parameters.
     */
    public static void applyGaodeExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String gaodeStoreId = params.get("gdStoreId");
                if (!TextUtils.isEmpty(gaodeStoreId)) {
                    bundle.putString("GAODE_STORE_ID_KEY", gaodeStoreId);
                }
                String gaodeMallId = params.get("gdMallId");
                if (!TextUtils.isEmpty(gaodeMallId)) {
                    bundle.putString("INDOOR_GAODE_MALL_ID", gaodeMallId);
                }
                String aliMallId = params.get("mallId");
                if (!TextUtils.isEmpty(aliMallId)) {
                    bundle.putLong("INDOOR_ALI_MALL_ID", Long.parseLong(aliMallId));
                }
                String pubKey = params.get("pubKey");
                if (!TextUtils.isEmpty(pubKey)) {
                    bundle.putString("PUBLIC_DEVICES_TYPE", pubKey);
                }
                String supportNewMap = params.get("supportNewMap");
                if (!TextUtils.isEmpty(supportNewMap)) {
                    // Boolean.valueOf ignores case and yields true only for the word true.
                    // supportNewMap=TRUE gives true, while supportNewMap=1 or yes gives false;
                    // unlike the 1/0 flags elsewhere in this class, any present value sets the
                    // extra.
                    bundle.putBoolean("SUPPORT_NEW", Boolean.valueOf(supportNewMap));
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Keeps userId as the string trans_user_id_key and parses sex as the int trans_sex_key. For
     * sex=x neither is stored, because the exception skips putExtras.
     */
    public static void applyUserIdSexExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String userId = params.get("userId");
                if (!TextUtils.isEmpty(userId)) {
                    bundle.putString("trans_user_id_key", userId);
                }
                String sex = params.get("sex");
                if (!TextUtils.isEmpty(sex)) {
                    bundle.putInt("trans_sex_key", Integer.parseInt(sex));
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Writes the same two extras from the same parameters with the same conversions as
     * applyUserIdSexExtras.
     */
    public static void applyUserIdSexExtrasAlt(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String userId = params.get("userId");
                if (!TextUtils.isEmpty(userId)) {
                    bundle.putString("trans_user_id_key", userId);
                }
                String sex = params.get("sex");
                if (!TextUtils.isEmpty(sex)) {
                    bundle.putInt("trans_sex_key", Integer.parseInt(sex));
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Passes only userId, as a string, to trans_user_id_key; no parsing is involved, so any
     * non-empty text is accepted.
     */
    public static void applyUserIdExtra(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String userId = params.get("userId");
                if (!TextUtils.isEmpty(userId)) {
                    bundle.putString("trans_user_id_key", userId);
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Combines a mall's numeric id with its map identifiers. mallId becomes the long mall_id_key,
     * while gdMallId and mapId remain strings under GD_MALL_ID_KEY and MAP_ID.
     */
    public static void applyMallMapExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            String tempStr;
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                tempStr = params.get("mallId");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putLong("mall_id_key", Long.parseLong(tempStr));
                }
                tempStr = params.get("gdMallId");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putString("GD_MALL_ID_KEY", tempStr);
                }
                tempStr = params.get("mapId");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putString("MAP_ID", tempStr);
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Builds a map point from the request. mallId, mapId and shopId are optional, but posX and
     * posY are required: without either one, no extra from this call is stored.
     */
    public static void applyPoiPointExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String mallId = params.get("mallId");
                if (!TextUtils.isEmpty(mallId)) {
                    bundle.putLong("MALL_ID", Long.parseLong(mallId));
                }
                String mapId = params.get("mapId");
                if (!TextUtils.isEmpty(mapId)) {
                    bundle.putString("MAP_ID", mapId);
                }
                String shopId = params.get("shopId");
                if (!TextUtils.isEmpty(shopId)) {
                    bundle.putString("SHOP_ID", shopId);
                }
                String name = params.get("name");
                // Double.parseDouble throws NullPointerException for a missing value and
                // NumberFormatException for text such as abc. The outer catch handles both, and
                // the bundle already holding MALL_ID, MAP_ID and SHOP_ID is discarded.
                Double posY = Double.parseDouble(params.get("posY"));
                Double posX = Double.parseDouble(params.get("posX"));
                // posY is passed as latitude and posX as longitude, the argument order of LatLng;
                // posX=120.1 and posY=30.2 give latitude 30.2, longitude 120.1. name is null when
                // the parameter is absent.
                Poi poi = new Poi(name, new LatLng(posY, posX));
                bundle.putParcelable("POI_POINT", poi);
                // LOCATION_CENTER carries the same coordinates as POI_POINT, read back from the
                // Poi, as a LatLonPoint, the point type of the com.amap.api.services package.
                LatLonPoint latLonPoint = new LatLonPoint(poi.getCoordinate().latitude, poi.getCoordinate().longitude);
                bundle.putParcelable("LOCATION_CENTER", latLonPoint);
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Stores mallId as a long and gdMallId as a string, both under their parameter names rather
     * than the mall_id_key style names used elsewhere. A screen reading mall_id_key does not see
     * this value.
     */
    public static void applyMallGdExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String mallId = params.get("mallId");
                if (!TextUtils.isEmpty(mallId)) {
                    bundle.putLong("mallId", Long.parseLong(mallId));
                }
                String gdMallId = params.get("gdMallId");
                if (!TextUtils.isEmpty(gdMallId)) {
                    bundle.putString("gdMallId", gdMallId);
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Copies userId and mallId as longs, tagId and tagType as ints, and title as a string, each
     * under its parameter name. Here userId must be numeric, while the methods writing
     * trans_user_id_key accept any text.
     */
    public static void applyMallUserTagExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            String tempStr;
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                tempStr = params.get("userId");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putLong("userId", Long.parseLong(tempStr));
                }
                tempStr = params.get("mallId");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putLong("mallId", Long.parseLong(tempStr));
                }
                tempStr = params.get("tagId");
                if (!TextUtils.isEmpty(tempStr)) {
                    // tagId has no separate catch here, so tagId=abc drops every extra of this
                    // call, including the userId and mallId parsed before it.
                    bundle.putInt("tagId", Integer.parseInt(tempStr));
                }
                tempStr = params.get("tagType");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putInt("tagType", Integer.parseInt(tempStr));
                }
                tempStr = params.get("title");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putString("title", tempStr);
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Behaves like applyMallIdExtra: only a non-empty mallId causes a write, and it goes to
     * mall_id_key as a long.
     */
    public static void applyMallIdExtraAlt(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                String mallId = params.get("mallId");
                if (!TextUtils.isEmpty(mallId)) {
                    Bundle bundle = intent.getExtras();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putLong("mall_id_key", Long.parseLong(mallId));
                    intent.putExtras(bundle);
                }
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Writes the same extras with the same conversions as applyMallChannelTitleTagExtras,
     * including the isolated tagId parse. Outer failures are logged through LogUtil instead of
     * printed as a stack trace.
     */
    public static void applyMallChannelTitleTagAlt(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String mallId = params.get("mallId");
                if (!TextUtils.isEmpty(mallId)) {
                    bundle.putLong("mall_id_key", Long.parseLong(mallId));
                }
                String channel = params.get("channel");
                if (!TextUtils.isEmpty(channel)) {
                    bundle.putString("channel_key", channel);
                }
                String title = params.get("title");
                if (!TextUtils.isEmpty(title)) {
                    bundle.putString("title_key", title);
                }
                String tagId = params.get("tagId");
                if (!TextUtils.isEmpty(tagId)) {
                    try {
                        bundle.putInt("tagid_key", Integer.parseInt(tagId));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Reads snapshotId, instanceId and mallId as longs and authCode as a string. All four are
     * fetched before any is checked; the first malformed number stops the call and discards every
     * extra from it, authCode included.
     */
    public static void applySnapshotInstanceExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String snapshotIdStr = params.get("snapshotId");
                String instanceIdStr = params.get("instanceId");
                String authCode = params.get("authCode");
                String mallIdStr = params.get("mallId");
                if (!TextUtils.isEmpty(snapshotIdStr)) {
                    bundle.putLong("snapshotId", Long.parseLong(snapshotIdStr));
                }
                if (!TextUtils.isEmpty(instanceIdStr)) {
                    bundle.putLong("instanceId", Long.parseLong(instanceIdStr));
                }
                if (!TextUtils.isEmpty(mallIdStr)) {
                    bundle.putLong("mall_id_key", Long.parseLong(mallIdStr));
                }
                if (!TextUtils.isEmpty(authCode)) {
                    bundle.putString("authCode", authCode);
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Long.valueOf and Integer.valueOf parse like parseLong and parseInt, and the put calls unbox
     * the result, so mallId=12 stores the long 12 under mall_id_key. tagId goes to tag_id, shopId
     * to shop_id and shopName to shop_name.
     */
    public static void applyMallTagShopExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String mallId = params.get("mallId");
                String tagId = params.get("tagId");
                String shopId = params.get("shopId");
                String shopName = params.get("shopName");
                if (!TextUtils.isEmpty(mallId)) {
                    bundle.putLong("mall_id_key", Long.valueOf(mallId));
                }
                if (!TextUtils.isEmpty(tagId)) {
                    bundle.putInt("tag_id", Integer.valueOf(tagId));
                }
                if (!TextUtils.isEmpty(shopId)) {
                    bundle.putLong("shop_id", Long.valueOf(shopId));
                }
                if (!TextUtils.isEmpty(shopName)) {
                    bundle.putString("shop_name", shopName);
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Passes the action parameter through unchanged as the string extra action.
     */
    public static void applyShareActionExtra(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String action = params.get("action");
                if (!TextUtils.isEmpty(action)) {
                    bundle.putString("action", action);
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Parses itemId as the long ITEM_ID; itemId=0 is stored, since only a missing or empty value
     * is skipped.
     */
    public static void applyItemIdExtra(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String itemId = params.get("itemId");
                if (!TextUtils.isEmpty(itemId)) {
                    bundle.putLong("ITEM_ID", Long.parseLong(itemId));
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Parses selAddressId as the long SEL_ADDRESS_ID. A value one past Long.MAX_VALUE,
     * 9223372036854775808, overflows and throws, so the extra is not set.
     */
    public static void applySelAddressIdExtra(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String addressId = params.get("selAddressId");
                if (!TextUtils.isEmpty(addressId)) {
                    bundle.putLong("SEL_ADDRESS_ID", Long.parseLong(addressId));
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Writes trade_no and refund_fee without an emptiness check. When tradeNo or strFee is absent,
     * its key is stored with a null value, replacing any earlier value of that extra; strFee stays
     * a string and is not parsed.
     */
    public static void applyRefundExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String tradeNo = params.get("tradeNo");
                String strFee = params.get("strFee");
                bundle.putString("trade_no", tradeNo);
                bundle.putString("refund_fee", strFee);
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Requires type: Integer.parseInt(null) throws NumberFormatException, so a map without type
     * logs an error and adds no MESSAGE_TYPE.
     */
    public static void applyMessageTypeExtra(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putInt("MESSAGE_TYPE", Integer.parseInt(params.get("type")));
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Requires logisticsId: it must be present and fit a long, or the error is logged and
     * logistics_id is not stored.
     */
    public static void applyLogisticsIdExtra(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putLong("logistics_id", Long.parseLong(params.get("logisticsId")));
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Stores type as a string under the extra name held by CouponsListActivity.COUPONTYPE, so the
     * name comes from that activity's constant. A missing type stores null.
     */
    public static void applyCouponTypeExtra(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String couponType = params.get("type");
                bundle.putString(CouponsListActivity.COUPONTYPE, couponType);
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Requires mallId and stores it as the long mall_id. Long.valueOf returns a boxed value that
     * putLong unboxes, so the result equals Long.parseLong.
     */
    public static void applyMallIdLongExtra(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putLong("mall_id", Long.valueOf(params.get("mallId")));
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Requires mallId and stores it as the long mall_id_key. Unlike applyMallIdExtra, a missing
     * mallId raises and is logged instead of being skipped.
     */
    public static void applyMallIdKeyExtra(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putLong("mall_id_key", Long.parseLong(params.get("mallId")));
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Carries a member checkout state to the next screen. mallId, totalFee, memberDiscountFee and
     * discountStrategy are required numbers; the string and boolean fields may be absent, in which
     * case they store null or false.
     */
    public static void applyMemberCheckoutExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String checkedInstanceIds = params.get("checkedInstanceIds");
                String memberDesc = params.get("memberDesc");
                // Every parse runs before the first put, so the call is all-or-nothing: if
                // totalFee is missing, not even CHECKED_INSTANCEIDS is written.
                long mallId = Long.parseLong(params.get("mallId"));
                long totalFee = Long.parseLong(params.get("totalFee"));
                long memberDiscountFee = Long.parseLong(params.get("memberDiscountFee"));
                String carNo = params.get("carNo");
                // Boolean.parseBoolean treats any text other than true, in any case, as false, so
                // memberChecked=1 stores false.
                boolean memberChecked = Boolean.parseBoolean(params.get("memberChecked"));

                String memberId = params.get("memberId");
                // discountStrategy must fit a byte, from -128 to 127; discountStrategy=200 throws
                // and the whole call stores nothing.
                byte discountStrategy = Byte.parseByte(params.get("discountStrategy"));

                bundle.putString("CHECKED_INSTANCEIDS", checkedInstanceIds);
                bundle.putString("MEMBER_DESC", memberDesc);
                bundle.putLong("mall_id_key", mallId);
                bundle.putLong("TOTAL_FEE", totalFee);
                bundle.putLong("MEMBER_DISCOUNT_FEE", memberDiscountFee);
                bundle.putString("CAR_NO", carNo);
                bundle.putBoolean("MEMBER_CHECKED", memberChecked);
                bundle.putString("MEMBER_ID", memberId);
                bundle.putByte("DISCOUNT_STRATEGY", discountStrategy);
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Writes the member checkout extras plus vouchers as VOUCHERS and a required long storeId as
     * STORE_ID; memberId is not read here. Parsing again precedes every put, so any missing number
     * drops all extras.
     */
    public static void applyVoucherCheckoutExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String voucherIds = params.get("vouchers");
                String checkedInstanceIds = params.get("checkedInstanceIds");
                String memberDesc = params.get("memberDesc");
                long mallId = Long.parseLong(params.get("mallId"));
                long totalFee = Long.parseLong(params.get("totalFee"));
                long memberDiscountFee = Long.parseLong(params.get("memberDiscountFee"));
                // The car number is read from selectedCarNo, not carNo as in
                // applyMemberCheckoutExtras, though both are stored under CAR_NO.
                String selectedCardNo = params.get("selectedCarNo");
                boolean isMemberChecked = Boolean.parseBoolean(params.get("memberChecked"));
                long storeId = Long.parseLong(params.get("storeId"));
                byte discountStrategy = Byte.parseByte(params.get("discountStrategy"));
                bundle.putString("VOUCHERS", voucherIds);
                bundle.putString("CHECKED_INSTANCEIDS", checkedInstanceIds);
                bundle.putString("MEMBER_DESC", memberDesc);
                bundle.putLong("mall_id_key", mallId);
                bundle.putLong("TOTAL_FEE", totalFee);
                bundle.putLong("MEMBER_DISCOUNT_FEE", memberDiscountFee);
                bundle.putString("CAR_NO", selectedCardNo);
                bundle.putBoolean("MEMBER_CHECKED", isMemberChecked);
                bundle.putLong("STORE_ID", storeId);
                bundle.putByte("DISCOUNT_STRATEGY", discountStrategy);
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Writes is_direct whenever the map is non-empty. isDirect=true, in any case, gives true,
     * while a missing or different value gives false and overwrites an earlier true.
     */
    public static void applyDirectFlagExtra(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putBoolean("is_direct", Boolean.parseBoolean(params.get("isDirect")));
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Copies every parameter into the extras under its own name, so a parameter called mall_id_key
     * would replace an extra of that name. It converts nothing except the boolean keys listed
     * below.
     */
    public static void applyAllParamsExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (!CListUtil.isMapEmpty(params)) {
                // These keys are passed on as booleans, all others as strings.
                HashSet<String> boolKeys = new HashSet<String>();
                boolKeys.add("is_switch_mannual");
                boolKeys.add("is_to_home");
                boolKeys.add("is_filtermall");
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (boolKeys.contains(entry.getKey())) {
                        // The listed keys go through StringUtil.parseBoolean from the imported
                        // library. Every other value, numeric-looking or not, stays a string, so a
                        // screen that reads one with getLong gets its default.
                        bundle.putBoolean(entry.getKey(), StringUtil.parseBoolean(entry.getValue()));
                    } else {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                }
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Stores imageUrl as given, or null when absent, whenever the parameter map is non-empty.
     * applyPhotoListExtras instead splits the same parameter into a list.
     */
    public static void applyImageUrlExtra(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("imageUrl", params.get("imageUrl"));
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * Writes straight to the intent with putStringArrayListExtra and putExtra instead of building
     * a Bundle, so each extra is set as soon as it is computed.
     */
    public static void applyPhotoListExtras(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                String str = params.get("imageUrl");
                if (!TextUtils.isEmpty(str)) {
                    ArrayList<String> list = new ArrayList<String>();
                    // Splits on commas: a,b,c gives three entries and a,,b keeps an empty middle
                    // entry, while String.split drops trailing empty pieces, so a,b, gives two.
                    // Spaces are not trimmed.
                    list.addAll(Arrays.asList(str.split(",")));
                    intent.putStringArrayListExtra("photo_url_list", list);
                }
                String index = params.get("index");
                // The list is already on the intent at this point, so index=x throws after
                // photo_url_list is stored and only photo_default_index is missing.
                if (!TextUtils.isEmpty(index)) {
                    intent.putExtra("photo_default_index", Integer.parseInt(index));
                }
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }

    /**
     * feedId must fit a long; it becomes key_feed_id, the extra FreshFansListActivity reads.
     */
    public static void parseFreshFansListIntent(Intent intent) {
        try {
            HashMap<String, String> params = NavUtil.getParamsFromIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String tempStr = params.get("feedId");
                if (!TextUtils.isEmpty(tempStr)) {
                    bundle.putLong("key_feed_id", Long.parseLong(tempStr));
                }
                // A missing feedId still runs putExtras with the current extras, so the intent
                // then carries no key_feed_id.
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            LogUtil.logError("Nav", e.toString());
        }
    }
}
