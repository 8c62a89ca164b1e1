/*
 * Maps each facade interface class to the base URL its calls are sent to. The table is filled
 * once, when the class is initialized, from the current values of Constant's NETURL_FACADE fields.
 * getFacadeUrl then looks up a class and passes the result through StringUtil.nullToEmpty. Several
 * facades share one URL, as the card and account facades do for the customer address.
 */
package com.evtemex.env;

import com.evtemex.cms.publish.Upgrade;
import com.evtemex.gis.DistrictFacade;
import com.evtemex.goods.collocation.CollocationFacade;
import com.evtemex.goods.recommendation.facade.GetRecommendItemFacade;
import com.evtemex.security.facade.VerificationCodeFacade;
import com.evtemex.tools.Constant;
import com.evtemex.tools.StringUtil;
import com.evtemex.user.UserFacade;
import com.evtemex.user.account.UserAccountFacade;
import com.evtemex.user.favorite.MyBrandFavoriteFacade;
import com.evtemex.user.trade.TradeFacade;
import com.evtemex.user.yintaicard.EvtemexCardFacade;

import java.util.HashMap;

import welbetia.apptabbarv2;

/**
 * 接口的地址映射类：这里手工和接口注释对应各个facade动态代理类和URL地址的映射关系
 */
public class FacadeUrlMapping {

    /**
     * The values are read when this class is initialized. A later change to a Constant field, such
     * as one made by EnvHelper, is not seen here unless it happened before this class was first
     * used.
     */
    private static HashMap<Class, String> urlMapping = new HashMap<Class, String>();

    static {
        urlMapping.put(EvtemexCardFacade.class, Constant.NETURL_FACADE_CUSTOMER);
        urlMapping.put(UserAccountFacade.class, Constant.NETURL_FACADE_CUSTOMER);
        urlMapping.put(apptabbarv2.class, Constant.NETURL_FACADE_MOBILE_CMS);
        urlMapping.put(TradeFacade.class, Constant.NETURL_FACADE_ORDER);
        urlMapping.put(Upgrade.class, Constant.NETURL_FACADE_STATICRESOURCE_CMS);
        urlMapping.put(GetRecommendItemFacade.class, Constant.NETURL_FACADE_RECOMMENDITEM);
        urlMapping.put(CollocationFacade.class, Constant.NETURL_FACADE_GOODSCOLLOCATION);
        urlMapping.put(VerificationCodeFacade.class, Constant.NETURL_FACADE_VERIFICATIONCODE);
        urlMapping.put(UserFacade.class, Constant.NETURL_FACADE_USER);
        urlMapping.put(DistrictFacade.class, Constant.NETURL_FACADE_GIS);
        urlMapping.put(MyBrandFavoriteFacade.class, Constant.NETURL_FACADE_BRANDFAVORITE);
    }

    /**
     * 通过类型得到facade地址
     *
     * @param calzz 接口的实体类型
     * @return 接口地址
     */
    public static String getFacadeUrl(Class calzz) {
        String url = null;

        // A class with no entry leaves url null before it reaches StringUtil.nullToEmpty.
        if (null != urlMapping) {
            // The lookup uses the exact Class object, so a subclass or an implementation of a
            // mapped interface has no entry of its own.
            url = urlMapping.get(calzz);
        }

        return StringUtil.nullToEmpty(url);
    }

}
