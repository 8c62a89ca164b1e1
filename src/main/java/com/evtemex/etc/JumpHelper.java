package com.evtemex.etc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.evtemex.activity.H5CommonActivity;
import com.evtemex.activity.HuoYanActivity;
import com.evtemex.activity.IndoorMapActivity;
import com.evtemex.activity.MapActivity;
import com.evtemex.activity.PayOnsiteNewActivity;
import com.evtemex.activity.ShopInfoActivity;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.SUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class JumpHelper {

    /**
     * Chooses between two checkout pages by isNewQuickPayH5. The new one gets its URL from
     * NavUtil.appendQuery with a map of store and render parameters. The old one only concatenates
     * storeId onto PAY_BILL_URL, so shopId 42 gives that URL followed by "?storeId=42".
     */
    public static void openStoreH5(final Context context, final long shopId, final String shopName, final boolean isNewQuickPayH5) {
        if (isNewQuickPayH5) { // 新版本h5收银台
            final Intent intent = new Intent(context, H5CommonActivity.class);
            final Map<String, String> query = new HashMap<>();
            query.put("storeId", ((Long) shopId).toString());
            query.put("storeName", shopName);
            query.put("__renderHtml", "1");
            query.put("__renderTitle", shopName);
            final String url = NavUtil.appendQuery(CommonUtil.getEnvValueOrDefault(ApiEnvEnum.QUICK_PAY_URL, null), query);
            intent.putExtra("load_url_key", url);
            context.startActivity(intent);
        } else { // 旧版h5收银台
            final String pay_bill_url = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.PAY_BILL_URL, null) + "?storeId=" + shopId;
            final Intent intent = new Intent(context, H5CommonActivity.class);
            intent.putExtra("load_url_key", pay_bill_url);
            context.startActivity(intent);
        }
    }

    /**
     * Sends from_where, shop_id and mall_id in one Bundle. Unlike openShoppingCart, it does not
     * check context for emptiness before calling startActivity.
     */
    public static void openPayOnsite(final Context context, final long mallId, final long shopId, final int fromWhere) {
        final Bundle bundle = new Bundle();
        bundle.putInt("from_where", fromWhere);
        bundle.putLong("shop_id", shopId);
        bundle.putLong("mall_id", mallId);
        final Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, PayOnsiteNewActivity.class);
        context.startActivity(intent);
    }

    public static void openShoppingCart(Context context) {
        // Returns without starting anything when SUtil.isAnyEmpty reports the context empty, and
        // the caller gets no signal that nothing opened.
        if (SUtil.isAnyEmpty(context)) {
            return;
        }
        final Intent intent = new Intent(context, H5CommonActivity.class);
        final Map<String, String> query = new HashMap<>();
        query.put("__renderHtml", "1");
        query.put("__renderTitle", "购物车");
        final String url = NavUtil.appendQuery(CommonUtil.getEnvValueOrDefault(ApiEnvEnum.SHOPPING_CART_URL, null), query);
        intent.putExtra("load_url_key", url);
        context.startActivity(intent);
    }

    public static void openScanForResult(final Activity activity, final int requestCode) {
        // Starts the scanner for a result, so the outcome comes back to this activity's
        // onActivityResult with the same requestCode. scan_mode is always sent as the fixed value
        // 2.
        if (SUtil.isAnyEmpty(activity)) {
            return;
        }
        final Intent intent = new Intent();
        intent.setClass(activity, HuoYanActivity.class);
        intent.putExtra("scan_mode", 2);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The long aliCibn goes under INDOOR_ALI_MALL_ID and the two strings under the other two keys.
     * The receiver therefore has to read the first as a long extra and the others as string
     * extras.
     */
    public static void openIndoorMap(final Context context, final long aliCibn, final String aliMallId, final String aliStoreId) {
        final Intent intent = new Intent(context, IndoorMapActivity.class);
        intent.putExtra("INDOOR_ALI_MALL_ID", aliCibn);
        intent.putExtra("INDOOR_GAODE_MALL_ID", aliMallId);
        intent.putExtra("GAODE_STORE_ID_KEY", aliStoreId);
        context.startActivity(intent);
    }

    public static void openMap(final long mallId, final String shopId, final String poiId, final String poiName, final double lat, final double lon, final Context context) {
        final Poi poi = new Poi(poiName, new LatLng(lat, lon));
        final Bundle bundle = new Bundle();
        bundle.putParcelable("POI_POINT", poi);
        bundle.putLong("MALL_ID", mallId);
        bundle.putString("SHOP_ID", SUtil.trimOrEmpty(shopId));
        bundle.putString("MAP_ID", SUtil.trimOrEmpty(poiId));
        // The same latitude and longitude are sent twice: as the Poi's LatLng and as a LatLonPoint
        // under LOCATION_CENTER.
        bundle.putParcelable("LOCATION_CENTER", new LatLonPoint(poi.getCoordinate().latitude, poi.getCoordinate().longitude));

        final Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, MapActivity.class);
        // With CLEAR_TOP, if a MapActivity is already in the task, the activities above it are
        // closed rather than a second map being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void openShopInfo(final MallListInfo.MallItemInfo shop, final long mallId, final Context context) {
        // Both shop and context are required. The shop then travels as a Parcelable under
        // ShopInfoKey, beside the mall id as a long.
        if (SUtil.isAnyEmpty(shop, context)) {
            return;
        }
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("ShopInfoKey", shop);
        bundle.putLong("ShopMallKey", mallId);
        intent.putExtras(bundle);
        intent.setClass(context, ShopInfoActivity.class);
        context.startActivity(intent);
    }

    public static void openChangeMall(final Activity activity, final boolean finish, final int requestCode,
                                      final String cityCode, final String mallId, final boolean isSwitchByManual, final boolean isFromHome, final boolean isFilterMallShow) {
        // The LinkedHashMap keeps insertion order, so cityCode "0571", mallId "12", true, false,
        // false gives
        // malllist/change?target_city=0571&target_mall_id=12&is_switch_mannual=true&is_to_home=false&is_filtermall=false.
        // isFromHome travels under the is_to_home key.
        final LinkedHashMap<String, String> buffer = new LinkedHashMap<>();
        buffer.put(JumpParams.IChangeMall.CITY_CODE, cityCode);
        buffer.put(JumpParams.IChangeMall.MALL_ID, mallId);
        buffer.put(JumpParams.IChangeMall.IS_SWITCH_MANNUAL, "" + isSwitchByManual);
        buffer.put(JumpParams.IChangeMall.IS_TO_HOME, "" + isFromHome);
        buffer.put(JumpParams.IChangeMall.IS_FILTERMALL, "" + isFilterMallShow);
        JumpHelper.navigateWithQueryAndResult("malllist/change", buffer, activity, requestCode, finish);
    }

    /**
     * Takes the same parameters as openChangeMall plus request_flag and the target class name, but
     * starts the screen without a result. The String requestCode therefore reaches the target only
     * as a query value.
     */
    public static void openChangeMallWithFlag(final Activity activity, final boolean finish, final String requestCode, final String classname,
                                              final String cityCode, final String mallId, final boolean isSwitchByManual, final boolean isFromHome, final boolean isFilterMallShow) {
        final LinkedHashMap<String, String> buffer = new LinkedHashMap<>();
        buffer.put(JumpParams.IChangeMall.CITY_CODE, cityCode);
        buffer.put(JumpParams.IChangeMall.MALL_ID, mallId);
        buffer.put(JumpParams.IChangeMall.IS_SWITCH_MANNUAL, "" + isSwitchByManual);
        buffer.put(JumpParams.IChangeMall.IS_TO_HOME, "" + isFromHome);
        buffer.put(JumpParams.IChangeMall.IS_FILTERMALL, "" + isFilterMallShow);
        buffer.put(JumpParams.IChangeMall.KEY_REQUEST_CODE, requestCode);
        buffer.put(JumpParams.IChangeMall.KEY_JUMP_TARGET_CLASSNAME, classname);
        JumpHelper.navigateWithQuery("malllist/change", buffer, activity, finish);
    }

    /**
     * Joins entries in map order as trimmed key=value pairs, putting "&" before every pair but the
     * first, so {a=1, b=2} gives "a=1&b=2". A null or empty map gives an empty string, which the
     * callers treat as no query.
     */
    private static String buildQuery(final LinkedHashMap<String, String> data) {
        String query = "";
        if (data != null) {
            Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
            final StringBuffer buffer = new StringBuffer();
            boolean isFirst = true;
            while (iterator.hasNext()) {
                final Map.Entry<String, String> entry = iterator.next();
                if (isFirst) {
                    isFirst = false;
                } else {
                    buffer.append("&");
                }
                buffer.append(SUtil.trimOrEmpty(entry.getKey()));
                buffer.append("=");
                buffer.append(SUtil.trimOrEmpty(entry.getValue()));
            }
            query = buffer.toString();
        }
        return query;
    }

    private static void navigateWithQueryAndResult(final String module, final LinkedHashMap<String, String> data, final Activity activity, final int requestCode, final boolean finish) {
        if (activity == null || SUtil.isEmpty(module)) {
            return;
        }

        String url = module;
        final String query = buildQuery(data);//获取查询字符串
        // "?" is added only for a non-blank query, so an empty map leaves the bare module path.
        if (SUtil.isNotBlank(query)) {
            url += "?" + query;
        }
        navigateForResult(url, activity, requestCode, finish);
    }

    private static void navigateForResult(final String module, final Activity activity, final int requestCode, final boolean finish) {
        if (activity == null || SUtil.isEmpty(module)) {
            return;
        }
        // Finishing runs only after the launch call, so the activity is still live when NavUtil
        // uses it.
        NavUtil.navigateWithFlags(activity, "miaojie://" + module, requestCode);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * @param module Navigation module
     * @param data   Data used to append query part
     */
    private static void navigateWithQuery(final String module, final LinkedHashMap<String, String> data, Activity activity, final boolean finish) {
        if (activity == null || SUtil.isEmpty(module)) {
            return;
        }

        String url = module;
        final String query = buildQuery(data);//获取查询字符串
        if (SUtil.isNotBlank(query)) {
            url += "?" + query;
        }
        // A null bundle is passed, so all data travels in the URI query.
        navigateWithBundle(url, activity, null, finish);
    }

    /**
     * Has the same guard and scheme prefix as navigateForResult, but launches through
     * NavUtil.navigateWithBundle with no request code.
     */
    private static void navigateWithBundle(final String module, Activity activity, Bundle bundle, final boolean finish) {
        if (activity == null || SUtil.isEmpty(module)) {
            return;
        }
        NavUtil.navigateWithBundle(activity, "miaojie://" + module, bundle);
        if (finish) {
            activity.finish();
        }
    }
}
