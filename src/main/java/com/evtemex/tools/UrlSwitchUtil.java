/*
 * Keeps a static list of six server environment profiles, each with a main service URL and cart,
 * checkout and receipt base URLs. getUrlArray builds the list on first use and returns the profile
 * names in list order, for a picker. setCurrentUrl finds a profile by name and copies its URLs and
 * flags into global static fields in Constant, PayHelper and ExportPackageUtils. Code that reads
 * those fields sees the switch only after setCurrentUrl returns.
 */
package com.evtemex.tools;

import com.evtemex.bean.UrlBean;
import com.evtemex.pay.PayHelper;

import java.util.ArrayList;

/**
 * 切换网址
 */
public class UrlSwitchUtil {
    /**
     * Type ids 0 to 5, one per profile, assigned in the same order the profiles are added to the
     * list.
     */
    public static final int TYPE_内网测试库 = 0;
    public static final int TYPE_预生产库 = 1;
    public static final int TYPE_线上一台140 = 2;
    public static final int TYPE_正式库https = 3;
    public static final int TYPE_性能测试 = 4;
    public static final int TYPE_优惠券测试 = 5;
    /**
     * Shared by all callers; it stays null until initUrl runs, and setCurrentUrl does nothing
     * while it is null.
     */
    public static ArrayList<UrlBean> mUrlBeans = null;
    /**
     * Name cache; it is sized once from the list size on its first creation.
     */
    private static String[] mNetUrlC = null;

    /**
     * Each call appends six more profiles without clearing the list; getUrlArray calls it only
     * while the list is null.
     */
    public static void initUrl() {
        if (null == mUrlBeans) {
            mUrlBeans = new ArrayList<UrlBean>();
        }
        // 内网测试库
        UrlBean urlBean1 = new UrlBean();
        urlBean1.setType(TYPE_内网测试库);
        urlBean1.setNetUrl("http://10.32.11.49:8098/service");
        urlBean1.setNetUrlShopcart("http://cart.ts2.example");
        urlBean1.setNetUrlDealcenter("http://checkout.ts2.example");
        urlBean1.setNetUrlElectronic("http://receipt.ts.example");
        mUrlBeans.add(urlBean1);

        // 预生产库
        UrlBean urlBean2 = new UrlBean();
        urlBean2.setType(TYPE_预生产库);
        urlBean2.setNetUrl("http://10.10.11.23:8089/service");
        urlBean2.setNetUrlShopcart("http://cart.pre.example");
        urlBean2.setNetUrlDealcenter("http://checkout.pre.example");
        urlBean2.setNetUrlElectronic("http://receipt.ts.example");
        mUrlBeans.add(urlBean2);

        // 线上一台140
        UrlBean urlBean3 = new UrlBean();
        urlBean3.setType(TYPE_线上一台140);
        urlBean3.setNetUrl("http://10.10.11.140:8012/service");
        // This profile and the next read Constant fields at the moment initUrl runs. If
        // setCurrentUrl has already changed those fields, these profiles store the switched
        // values.
        urlBean3.setNetUrlShopcart(Constant.NETURL_SHOP_CART);
        urlBean3.setNetUrlDealcenter(Constant.NETURL_DEAL_CENTER);
        urlBean3.setNetUrlElectronic("https://receipt.shop.example");
        mUrlBeans.add(urlBean3);

        // 正式环境https
        UrlBean urlBean4 = new UrlBean();
        urlBean4.setType(TYPE_正式库https);
        urlBean4.setNetUrl(Constant.NETURL);
        urlBean4.setNetUrlShopcart(Constant.NETURL_SHOP_CART);
        urlBean4.setNetUrlDealcenter(Constant.NETURL_DEAL_CENTER);
        urlBean4.setNetUrlElectronic("https://receipt.shop.example");
        mUrlBeans.add(urlBean4);

        // 性能测试库
        UrlBean urlBean5 = new UrlBean();
        urlBean5.setType(TYPE_性能测试);
        urlBean5.setNetUrl("http://10.10.11.39:9000/service");
        urlBean5.setNetUrlShopcart("http://cart.ts2.example");
        urlBean5.setNetUrlDealcenter("http://checkout.ts2.example");
        urlBean5.setNetUrlElectronic("http://receipt.ts.example");
        mUrlBeans.add(urlBean5);

        // 优惠券测试库
        UrlBean urlBean6 = new UrlBean();
        urlBean6.setType(TYPE_优惠券测试);
        urlBean6.setNetUrl("http://10.32.11.49:8999/service");
        urlBean6.setNetUrlShopcart("http://cart.ts2.example");
        urlBean6.setNetUrlDealcenter("http://checkout.ts2.example");
        urlBean6.setNetUrlElectronic("http://receipt.ts.example");
        mUrlBeans.add(urlBean6);


    }

    public static String[] getUrlArray() {
        if (null == mUrlBeans) {
            initUrl();
        }

        if (mNetUrlC == null) {
            // Refilled on every call, so index i always holds the name of mUrlBeans entry i.
            mNetUrlC = new String[mUrlBeans.size()];
        }
        for (int i = 0; i < mUrlBeans.size(); i++) {
            mNetUrlC[i] = mUrlBeans.get(i).getName();
        }
        return mNetUrlC;
    }

    /**
     * name must be non-null because equals is called on it. The first profile with a matching name
     * wins, and an unknown name leaves every global field unchanged.
     */
    public static void setCurrentUrl(String name) {
        if (null != mUrlBeans) {
            for (UrlBean urlBean : mUrlBeans) {
                if (name.equals(urlBean.getName())) {
                    // 设置银联是否为线上银联支付
                    PayHelper.isUPPayOnLine = urlBean.isBankUnionPayOnline();
                    // 设置是否是开发模式
                    ExportPackageUtils.isDevMode = urlBean.isDevMode();
                    Constant.NETURL = urlBean.getNetUrl();
                    Constant.NETURL_SHOP_CART = urlBean.getNetUrlShopcart();
                    Constant.NETURL_DEAL_CENTER = urlBean.getNetUrlDealcenter();
                    // The ticket URL is the profile's receipt base followed by the fixed section
                    // suffix. For example, base "B" and section "S" give "BS".
                    Constant.NETURL_ECECTRONIC_TICKET = urlBean.getNetUrlElectronic() + Constant.NETURL_ECECTRONIC_TICKET_SECTION;
                    break;
                }
            }
        }
    }
}
