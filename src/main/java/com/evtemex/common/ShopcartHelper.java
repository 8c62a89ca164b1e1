/*
 * Static helpers around the shopping cart. They build GET requests to the cart service under
 * Constant.NETURL_SHOP_CART and keep the cart id and item count in SharedPreferences. Requests go
 * out through DataServer.asyncGetData, and their responses arrive on the caller's Handler. The
 * caller then passes them to handleAddShopcart or handleShopcartQuantity, which store the returned
 * cart id and quantity. saveShopQuantity also asks a BaseActivity context to refresh its cart
 * badge, which HomeTabBarAdapter reads back through getShopQuantity.
 */
package com.evtemex.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.ShopcartActivity;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.bean.AddShopcartRequest;
import com.evtemex.common.bean.AddShopcartResponse;
import com.evtemex.common.bean.ShopcartQuantityRequest;
import com.evtemex.common.bean.ShopcartQuantityResponse;
import com.evtemex.html5.ui.base.BaseWebviewActivity;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.tools.Constant;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.net.DataServer;

import java.net.URLEncoder;
import java.util.HashMap;

public class ShopcartHelper {

    /**
     * Request code set only by getShopcartNum, so its response can be told apart from others on a
     * shared Handler.
     */
    public static final int REQUEST_GET_SHOPCARTNUM = 820001;

    /**
     * 商品添加购物车
     *
     * @param itemCode
     * @param quantity
     * @param baseActivity
     * @param handler
     */
    public static void addShopcart(String itemCode, int quantity, final BaseActivity baseActivity,
            Handler handler) {
        // The cart id and user id are read from preferences. The id the server returns is saved by
        // handleAddShopcart, so later calls reuse the same cart.
        String shopCartId = getShopCartId(baseActivity);
        String userName = SharedPreferencesTools.getInstance(baseActivity).getString(Constant.USER_USERID);
        String platformID = "2";
        AddShopcartRequest addShopcartRequest = new AddShopcartRequest();

        // 商品详情页以外的页面添加购物车时显示加载框
        if (!(baseActivity instanceof ProductDetailActivity)) {
            // Only pages other than ProductDetailActivity ask for a loading indicator.
            addShopcartRequest.setShowLoading(true);
        }
        // The query string carries the item code, quantity, the fixed platform id "2", the cart id
        // and the user id.
        addShopcartRequest.setUrlAddr(Constant.NETURL_SHOP_CART + "/shoppingcart/Process?op=1" + "&itemcode=" + itemCode + "&qty=" +
                                      quantity + "&platFormId=" + platformID + "&cartId=" + shopCartId +
                                      "&apptcsc=" + userName);

        addShopcartRequest.setMethod("GET");
        DataServer.asyncGetData(addShopcartRequest, AddShopcartResponse.class, handler);

    }

    /**
     * 添加到购物车后的动作
     * <ul>
     * <li>提示文案</li>
     * <li>购物车数量刷新</li>
     * <li>跳转选择</li>
     * </ul>
     *
     * @param baseActivity
     * @param response
     */
    public static void handleAddShopcart(final BaseActivity baseActivity, final String pageId,
            AddShopcartResponse response) {
        if (response != null) {
            // Only code "1" counts as success. Any other code shows the server's message, and only
            // when that message is non-blank.
            if ("1".equals(response.getCode())) {
                // Result code 10003 is set on the activity so that an activity which started it
                // for a result can see an item was added.
                baseActivity.setResult(10003);
                //保存shopCartId
                if (!StringUtil.isBlank(response.getCartId())) {
                    saveShopCartId(baseActivity, response.getCartId());
                }
                String quantity = response.getNum();
                // The numeric check keeps Integer.valueOf from throwing; a non-numeric count
                // leaves the stored quantity unchanged.
                if (StringUtil.isNumeric(quantity)) {
                    saveShopQuantity(baseActivity, Integer.valueOf(response.getNum()));
                }
                // The positive button opens the cart page; the negative button only closes the
                // dialog.
                baseActivity.alertDialog(baseActivity.getString(R.string.detail_dialog_tip),
                                         baseActivity.getString(R.string.detail_add_shopcar_success),
                                         baseActivity.getString(R.string.detail_go_shop_car),
                                         baseActivity.getString(R.string.detail_go_on_shopping),
                                         new BaseActivity.DialogCallBack() {
                                             @Override
                                             public void positive() {
                                                 // On the product detail page, its open popup is
                                                 // dismissed before leaving.
                                                 if (baseActivity instanceof ProductDetailActivity) {
                                                     ProductDetailActivity pda = (ProductDetailActivity) baseActivity;
                                                     if ((pda.getPopupWindow() != null) && pda
                                                             .getPopupWindow().isShowing()) {
                                                         pda.getPopupWindow().dismiss();
                                                     }
                                                 }
                                                 HashMap<String, Object> hash = new HashMap<String, Object>();
                                                 hash.put("common_id", pageId);
                                                 // Records an analytics event tagged with the calling
                                                 // page id.
                                                 EvtemexBiAgent
                                                         .onEvent(baseActivity, "250014", hash);
                                                 Intent intent = new Intent();

                                                 //去到购物车界面
                                                 Tools.indexNum = 4;
                                                 // The cart URL is built at tap time, so it uses the
                                                 // cart id that was just saved above.
                                                 intent.setClass(baseActivity, ShopcartActivity.class);
                                                 intent.putExtra(BaseWebviewActivity.LOADURL_INTENT_KEY,
                                                                 ShopcartHelper.getShopcartUrl());
                                                 baseActivity.startActivity(intent);
                                             }

                                             @Override
                                             public void negative() {
                                             }
                                         });
            } else {
                if (!StringUtil.isBlank(response.getMsg())) {
                    baseActivity.showErrorDialog(response.getMsg());
                }
            }
        }
    }

    /**
     * 获取购物车商品数量
     *
     * @param baseActivity
     * @param basicHandler
     */
    public static void getShopcartQuantity(BaseActivity baseActivity, Handler basicHandler, boolean isShowLoading) {
        // Unlike getShopcartNum, this uses the stored user id, sets no request code and is always
        // sent.
        String shopCartId = getShopCartId(baseActivity);
        String userName = SharedPreferencesTools.getInstance(baseActivity).getString(Constant.USER_USERID);
        ShopcartQuantityRequest shopcartQuatityRequest = new ShopcartQuantityRequest();
        shopcartQuatityRequest.setUrlAddr(Constant.NETURL_SHOP_CART + "/shoppingcart/Process?" + "platFormId=2&op=23" +
                                          "&cartId=" + shopCartId + "&apptcsc=" + userName);
        shopcartQuatityRequest.setMethod("GET");
        shopcartQuatityRequest.setShowLoading(isShowLoading);
        DataServer.asyncGetData(shopcartQuatityRequest, ShopcartQuantityResponse.class, basicHandler);
    }

    /**
     * 获取购物车商品数量
     *
     * @param baseActivity
     * @param basicHandler
     * @return
     */
    public static boolean getShopcartNum(BaseActivity baseActivity, Handler basicHandler, boolean isShowLoading,
            String cscUserId) {
        boolean flag = false;
        // Sends nothing and returns false when the user id is empty; returns true once the request
        // is queued.
        if (StringUtil.isNotEmpty(cscUserId)) {
            String shopCartId = getShopCartId(baseActivity);
            ShopcartQuantityRequest shopcartQuatityRequest = new ShopcartQuantityRequest();
            shopcartQuatityRequest.setReqCode(REQUEST_GET_SHOPCARTNUM);
            shopcartQuatityRequest.setUrlAddr(
                    Constant.NETURL_SHOP_CART + "/shoppingcart/Process?" + "platFormId=2&op=23" +
                    "&cartId=" + shopCartId + "&apptcsc=" + cscUserId);
            shopcartQuatityRequest.setMethod("GET");
            shopcartQuatityRequest.setShowLoading(isShowLoading);
            DataServer.asyncGetData(shopcartQuatityRequest, ShopcartQuantityResponse.class, basicHandler);
            flag = true;
        }
        return flag;
    }

    /**
     * 获取购物车数量response的action处理方式
     *
     * @param shopcartQuantityResponse
     * @param baseActivity
     */
    public static void handleShopcartQuantity(ShopcartQuantityResponse shopcartQuantityResponse,
            BaseActivity baseActivity) {
        if (shopcartQuantityResponse != null) {
            //保存shopCartId
            if (!StringUtil.isBlank(shopcartQuantityResponse.getCartId())) {
                saveShopCartId(baseActivity, shopcartQuantityResponse.getCartId());
            }
            // -1 means the response carried no quantity, so the stored count is left as it is.
            if (-1 != shopcartQuantityResponse.getQty()) {
                saveShopQuantity(baseActivity, shopcartQuantityResponse.getQty());
            }
        }
    }

    /**
     * 保存商品购物车商品数量
     *
     * @param context
     * @param quantity
     */
    public static void saveShopQuantity(Context context, int quantity) {
        // The count is stored before the refresh so that the badge redraw reads the new value. A
        // non-activity context, such as the application, only stores it.
        SharedPreferencesTools.getInstance(context).putInt(Constant.SHOP_CART_QUANTITY, quantity);
        if (context instanceof BaseActivity) {
            BaseActivity basePtivity = (BaseActivity) context;
            basePtivity.refreshShopcarNumber();
        }
    }

    /**
     * 获取商品购物车商品数量
     *
     * @param context
     * @return
     */
    public static int getShopQuantity(Context context) {
        int num = SharedPreferencesTools.getInstance(context).getInt(Constant.SHOP_CART_QUANTITY);
        return num;
    }

    /**
     * 保存购物车ID
     *
     * @param context
     * @param shopCartId
     */
    public static void saveShopCartId(Context context, String shopCartId) {
        SharedPreferencesTools.getInstance(context).putString(Constant.SHOP_CART_ID, shopCartId);
    }

    /**
     * 获取购物车ID
     *
     * @param context
     * @return
     */
    public static String getShopCartId(Context context) {
        return SharedPreferencesTools.getInstance(context).getString(Constant.SHOP_CART_ID);
    }

    /**
     * 获取本地购物车商品url
     *
     * @return
     */
    public static String getShopcartUrl() {
        String shopCartId = getShopCartId(DataServer.getApplication());
        String userName  = SharedPreferencesTools.getInstance(DataServer.getApplication())
                .getString(Constant.USER_USERID);
        // Only the user id is URL-encoded; URLEncoder.encode(String) uses the platform's default
        // charset.
        return Constant.NETURL_SHOP_CART + "?" + "platFormId=2&cartId=" + shopCartId + "&apptcsc=" +
               URLEncoder.encode(userName);
    }

}
