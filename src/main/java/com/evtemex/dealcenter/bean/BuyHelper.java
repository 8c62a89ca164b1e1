/*
 * Starts an instant purchase by opening the deal center page in BaseWebviewActivity, with the
 * item, the quantity and the stored user id passed as URL query parameters.
 */
package com.evtemex.dealcenter.bean;

import android.content.Intent;

import com.evtemex.BaseActivity;
import com.evtemex.html5.ui.base.BaseWebviewActivity;
import com.evtemex.tools.Constant;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.StringUtil;

import java.net.URLEncoder;

/**
 * @Name by 下单工厂
 */
public class BuyHelper {

    /**
     * @Name by 立即购买
     */
    public static void immediatelyBuy(String sku, String buyCount, String recommendCode, int type, BaseActivity context) {
        Intent intent = new Intent();
        // An empty or missing count becomes one item.
        buyCount = StringUtil.isEmpty(buyCount) ? "1" : buyCount;

        SharedPreferencesTools sp = SharedPreferencesTools.getInstance(context);
        String userId = sp.getString(Constant.USER_USERID);


        intent.setClass(context, BaseWebviewActivity.class);
        // Example: sku A1 and count 2 give ?instant=1&itemcode=A1&qty=2&platFormId=2&apptcsc=
        // followed by the URL-encoded user id; only the user id is encoded.
        intent.putExtra(BaseWebviewActivity.LOADURL_INTENT_KEY, Constant.NETURL_DEAL_CENTER +
                "?instant=1&itemcode=" + sku + "&qty=" + buyCount + "&platFormId=2&apptcsc=" + URLEncoder.encode(userId));
        intent.putExtra(BaseWebviewActivity.TITLECONTENT_INTENT_KEY, true);
        intent.putExtra(BaseWebviewActivity.BOTTOMBAR_INTENT_KEY, false);
        context.startActivity(intent);
    }

}
