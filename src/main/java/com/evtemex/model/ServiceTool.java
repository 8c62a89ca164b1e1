/*
 * Lists service tools, each pairing a string key with a name string resource and an icon drawable
 * resource. Static helpers turn key strings into constants: get maps one key, getPayTool and
 * getQueueTool scan a list for specific keys, and isContainService tests a list for any of several
 * names. get, getPayTool and getQueueTool compare ignoring case, while isContainService uses
 * List.contains and so needs an exact match.
 */
package com.evtemex.model;

import com.evtemex.R;
import com.evtemex.utils.CListUtil;
import com.evtemex.utils.SUtil;

import java.util.List;

public enum ServiceTool {

    // {操作名称, 字符串ID, 图标ID}

    /** 商家信息 */
    INFO("shopInfo", R.string.shop_shopinfo, R.drawable.ic_info),
    // 免费上网
    WIFI("freewifi", R.string.mall_service_tools_wifi_code_txt, R.drawable.ic_shop_tool_wifi),
	AR("ar", R.string.mall_service_tools_ar_code_txt, R.drawable.ic_mall_tool_ar),
    // 室内地图
    INDOOR("navin", R.string.mall_service_tools_indoor_map_code_txt, R.drawable.ic_shop_tool_indoor_map),
    /** 室内寻车 */
    FINDCAR("parksrchcar", R.string.mall_service_tools_find_car_code_txt, R.drawable.ic_shop_tool_park),
    /** 排队 */
    QUEUE("qatno", R.string.mall_service_tools_queue_up_numbers_txt, R.drawable.ic_shop_tool_queue),
    /** 免费停车 */
    FREECAR("parkfee", R.string.mall_service_tools_free_car_code_txt, R.drawable.ic_free_car),
    /** 快递 */
    KUAIDI("kdtax", R.string.mall_service_tools_kuaidi_code_txt, R.drawable.ic_mall_tool_kuidi),
    // 室外地图
    OUT("navout", R.string.mall_service_tools_out_map_code_txt, R.drawable.ic_shop_tool_out_door),
    /**
     * KTV
     */
    KTV("ktvpre", R.string.mall_service_tools_queue_ktv_code_txt, R.drawable.ic_mall_tool_ktv),
    /**
     * 选座
     */
    MOVIE("mvseat", R.string.mall_service_tools_movie_code_txt, R.drawable.ic_shop_tool_movie),
    // 找店
    FINDSHOP("zd", R.string.mall_service_tools_find_shop_txt, R.drawable.ic_shop_tool_find),
    PAY("pay", R.string.mall_service_tools_pay, R.drawable.ic_shop_tool_pay),
    PAYBILL("paybill", R.string.shop_paybill, R.drawable.ic_paybill);


    private String key;
    private int nameId;

    ServiceTool(String k, final int name, final int imageId) {
        key = k;
        nameId = name;
        this.imageId = imageId;
    }

    public String getKey() {
        return key;
    }

    private int imageId;

    public int getNameId() {
        return nameId;
    }

    /**
     * Linear search over values(): PAY or pay both return PAY. An unknown key returns null, and so
     * does a null key, because equalsIgnoreCase returns false for null.
     */
    public static ServiceTool get(final String key) {
        ServiceTool[] as = values();
        for (ServiceTool serviceItem : as) {
            if (serviceItem.getKey().equalsIgnoreCase(key))
                return serviceItem;
        }
        return null;
    }

    /**
     * PAYBILL takes priority: a paybill entry ends the loop at once, while a pay entry only sets
     * the result and the scan goes on. So [pay, paybill] gives PAYBILL, [pay] gives PAY, and a
     * null or empty list gives null.
     */
    public static ServiceTool getPayTool(List<String> shopTools) {
        ServiceTool pay = null;
        if (shopTools != null && shopTools.size() > 0) {
            for (String tool : shopTools) {
                if (tool.equalsIgnoreCase(ServiceTool.PAY.getKey())) {
                    pay = ServiceTool.PAY;
                } else if (tool.equalsIgnoreCase(ServiceTool.PAYBILL.getKey())) {
                    pay = ServiceTool.PAYBILL;
                    break;
                }
            }
        }
        return pay;
    }

    /**
     * 看列表中是否包含{@code services}中的任一项
     *
     * @param toolList 商服列表
     * @param services 要找的服务
     * @return true 表示包含
     */
    public static boolean isContainService(List<String> toolList, String... services) {
        boolean found = false;
        if (!CListUtil.isEmpty(toolList) && !CListUtil.isArrayEmpty(services)) {

            for (String s : services) {
                // Blank names are skipped rather than looked up, and the first name found ends the
                // loop. Because List.contains is case-sensitive, PAY does not match a pay entry in
                // toolList.
                if (SUtil.isNotBlank(s)) {
                    if (toolList.contains(s)) {
                        found = true;
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * Returns QUEUE if any entry equals qatno ignoring case, and null otherwise; the loop has no
     * break, so it always scans the whole list.
     */
    public static ServiceTool getQueueTool(List<String> shopTools) {
        ServiceTool pay = null;
        if (shopTools != null && shopTools.size() > 0) {
            for (String tool : shopTools) {
                if (tool.equalsIgnoreCase(ServiceTool.QUEUE.getKey())) {
                    pay = ServiceTool.QUEUE;
                }
            }
        }
        return pay;
    }

}
