/*
 * Maps API method names to version strings and adds the version to outgoing request parameters.
 * getInstance creates the single instance and fills the static map once through initMap;
 * getVersion and processMethodVersion then look names up. Every key is uppercased on both insert
 * and lookup, so names match regardless of case.
 */
package com.evtemex.tools;

import java.util.HashMap;

/**
 * 接口版本号
 * 
 */
public class RequestInterfaceHelper {

    private RequestInterfaceHelper() {
    }

    private static RequestInterfaceHelper instance;

    /**
     * Static and shared by every instance; keys are stored uppercased.
     */
    private static HashMap<String, String> map = new HashMap<String, String>();

    public static RequestInterfaceHelper getInstance() {
        // initMap runs only when the instance is first created, so the table is filled once.
        if (instance == null) {
            instance = new RequestInterfaceHelper();
            instance.initMap();
        }
        return instance;
    }

    /**
     * 
     * @param methodName
     * @param reqMap
     * @return
     */
    public HashMap<String, String> processMethodVersion(String methodName,
            HashMap<String, String> reqMap) {
        // A null request map is returned unchanged; otherwise the map is modified in place and the
        // same object is returned.
        if (reqMap != null) {
            String verion = getVersion(methodName);
            // For a listed method such as customer.login, reqMap gains "ver" = "1.0", replacing
            // any existing "ver" value.
            if (!StringUtil.isBlank(verion)) {
                reqMap.put("ver", verion);
            }
        }
        return reqMap;
    }

    /**
     * 返回接口对应的版本号
     * 
     * @param methodName
     * @return
     */
    public String getVersion(String methodName) {
        if (map == null) {
            initMap();
        }
        // methodName must be non-null; lookup is case-insensitive, so "Customer.Login" and
        // "customer.login" both return "1.0", and an unlisted name returns null.
        return map.get(methodName.toUpperCase());
    }

    private void putMap4UpperCase(String method, String verion) {
        if (map == null) {
            initMap();
        }
        // A repeated method name overwrites the earlier version.
        map.put(method.toUpperCase(), verion);
    }

    private void initMap() {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        // Entries are grouped loosely by API area; the versions are sent as they are and differ
        // per method, so changing one affects only requests for that name.
        putMap4UpperCase("sys.public.getkey", "1.0");

        putMap4UpperCase("customer.get", "1.0");
        putMap4UpperCase("customer.reg", "1.0");
        putMap4UpperCase("customer.login", "1.0");
        putMap4UpperCase("customer.qqlogin", "1.0");
        putMap4UpperCase("customer.addfav", "1.0");
        putMap4UpperCase("customer.delfav", "1.0");
        putMap4UpperCase("customer.getvalidatecode", "1.0");
        putMap4UpperCase("customer.setpaypassword", "1.0");
        putMap4UpperCase("customer.addaddress", "1.0");
        putMap4UpperCase("customer.editaddress", "1.0");
        putMap4UpperCase("customer.deladdress", "1.0");
        putMap4UpperCase("customer.getaddresslist", "1.0");
        putMap4UpperCase("customer.getfavlist", "1.0");
        putMap4UpperCase("customer.alipay.login", "1.0");
        putMap4UpperCase("customer.mycoin", "1.0");
        putMap4UpperCase("customer.customerunionlogin",
                "1.0");

        putMap4UpperCase("customer.active", "1.0");

        // Homepage and special-topic entries; noticelist maps to 2.1 while its neighbours map to
        // 1.0.
        putMap4UpperCase("products.homepage.noticelist", "2.1");
        putMap4UpperCase("products.homepage.noticedetail", "1.0");
        putMap4UpperCase("products.specialtopic.styleone",
                "1.0");
        putMap4UpperCase("products.specialtopic.styletwo",
                "1.0");
        putMap4UpperCase("products.specialtopic.stylethree",
                "1.0");

        putMap4UpperCase("products.homepage.style", "1.0");
        putMap4UpperCase("products.homepage.general", "1.0");
        putMap4UpperCase("sale.getpromotioncode", "1.0");
        putMap4UpperCase("sale.activepromotionscode", "1.0");

        putMap4UpperCase("products.brand.getbrandlist", "1.0");
        // Category and product detail map to 3.0, and the homepage fetch maps to 2.0.
        putMap4UpperCase("products.category.getcategory", "3.0");
        putMap4UpperCase("products.getlist", "1.0");
        putMap4UpperCase("products.getproduct", "3.0");
        putMap4UpperCase("products.homepage.gethomepage", "2.0");

        putMap4UpperCase(
                "products.getcustomactivityitemlist", "1.0");
        // Mixed-case names such as GetSearchPage are uppercased like the rest, so callers may use
        // any case.
        putMap4UpperCase("products.GetSearchPage", "1.0");
        putMap4UpperCase("products.SaveFeedback", "1.0");
        putMap4UpperCase("products.limitbuy", "1.0");
        putMap4UpperCase("products.getlimitlist", "1.0");

        // sale.getlimittimebuylist is registered here and again further down with the same 3.0, so
        // the second put changes nothing.
        putMap4UpperCase("sale.getlimittimebuylist", "3.0");

        putMap4UpperCase("more.returngoods.getruler", "1.0");

        putMap4UpperCase("more.returngoods.getreturnorderlist",
                "1.0");
        putMap4UpperCase("more.returngoods.returngoods", "1.0");
        putMap4UpperCase("more.softrecommend", "1.0");
        putMap4UpperCase("order.cancel", "1.0");
        putMap4UpperCase("order.waybilllist", "1.0");
        putMap4UpperCase("customer.zhoushangetvalidatecode",
                "1.0");
        putMap4UpperCase("product.gettopicinfo", "3.0");
        putMap4UpperCase("sale.getlimittimebuylist", "3.0");
        putMap4UpperCase("product.addpromotionscode", "3.0");
        putMap4UpperCase("customer.getmessagelist", "3.0");
        putMap4UpperCase("customer.setmsgstatus", "3.0");
        putMap4UpperCase("customer.getmsginfo", "3.0");

        putMap4UpperCase("customer.getnewmsgcount", "3.0");

        putMap4UpperCase("product.customtopiclist", "3.0");

        // Order, shipping and rma methods; all map to 3.0 except order.express at 1.0.
        putMap4UpperCase("order.splitorderlist", "3.0");
        putMap4UpperCase("order.splitdetail", "3.0");
        putMap4UpperCase("order.express", "1.0");
        putMap4UpperCase("order.confirmreceipt", "3.0");
        putMap4UpperCase("rma.getcanapplyrclist", "3.0");

        putMap4UpperCase("order.getshipvialist", "3.0");

        putMap4UpperCase("rma.setrmalogistics", "3.0");

        putMap4UpperCase("rma.rmaapply", "3.0");
        putMap4UpperCase("rma.getrmadetail", "3.0");
        putMap4UpperCase("rma.addrma", "3.0");

        // The four shake methods all map to 1.0.
        putMap4UpperCase("shake.action", "1.0");
        putMap4UpperCase("shake.info", "1.0");
        putMap4UpperCase("shake.ticketlist", "1.0");
        putMap4UpperCase("shake.isenableshakeaction", "1.0");

        putMap4UpperCase("sale.gettnbyorderid", "1.0");
        putMap4UpperCase("order.addshoppingguide", "1.0");

        putMap4UpperCase("products.template.getpage", "1.0");
        putMap4UpperCase("product.getfavorablebond", "3.0");

        putMap4UpperCase("sale.zfbpayment", "1.0");
        putMap4UpperCase("sale.htzfbpayment", "1.0");
        putMap4UpperCase("products.category.getchildcategory", "3.0");

        putMap4UpperCase("customer.bindcustomeraccount", "1.0");
        putMap4UpperCase("customer.getverifycode", "1.0");
        putMap4UpperCase("customer.checkverifycode", "1.0");
        // customer.uppaypwd is the only 2.0 entry in this account group.
        putMap4UpperCase("customer.uppaypwd", "2.0");
        putMap4UpperCase("customer.setpaypwd", "1.0");
        putMap4UpperCase("customer.findpwd", "1.0");
        
        putMap4UpperCase("order.iselectronicticket", "1.0");
        putMap4UpperCase("order.getpayurl", "1.0");
        putMap4UpperCase("customer.getmodifypaycode", "1.0");
        putMap4UpperCase("system.getcommoninfo", "1.0");
        putMap4UpperCase("system.uploadimage", "1.0");

        // Adding a method means one more putMap4UpperCase call here; the name may be written in
        // any case.
        putMap4UpperCase("promotion.getpromotioncouponlist", "1.0");
        putMap4UpperCase("promotion.getscopelistbycode", "1.0");

    }
}
