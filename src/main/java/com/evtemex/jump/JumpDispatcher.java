/*
 * Routes in-app jumps: a static table maps each page JumpType to the activity class it opens, and
 * three EnumSets mark the types that need a login, those that replace the current screen and those
 * handled as events. dispatchDefaultScheme picks EventDispatcher or PageDispatcher by the EVENTS
 * set alone and returns that dispatcher's code. The two check methods only answer questions and
 * open nothing. All four tables are filled once, when the class loads. Every EVENTS type except
 * Msg_Share and Msg_3PartyLoginResult is also in NEED_LOGIN, and no EVENTS type has an entry in
 * JUMP_PAGES.
 */
package com.evtemex.jump;

import com.evtemex.AboutActivity;
import com.evtemex.AddressEditActivity;
import com.evtemex.AddressListActivity;
import com.evtemex.BaseActivity;
import com.evtemex.CaptureActivity;
import com.evtemex.FavoriteActivity;
import com.evtemex.FeedbackActivity;
import com.evtemex.InputGuideCodeActivity;
import com.evtemex.KillNewActivity;
import com.evtemex.LimitBuyProdutListActivity;
import com.evtemex.LoginActivity;
import com.evtemex.MessageCenterActivity;
import com.evtemex.MessageResultActivity;
import com.evtemex.MyEvtemexActivity;
import com.evtemex.OrderSubmitActivity;
import com.evtemex.PayPwdActivity;
import com.evtemex.ProductListActivity;
import com.evtemex.RecentlyActivity;
import com.evtemex.RegisterActivity;
import com.evtemex.RegisterFindPwdActivity;
import com.evtemex.SaleNewActivity;
import com.evtemex.ShopcartActivity;
import com.evtemex.home.ui.HomeActivity;
import com.evtemex.html5.ui.base.BaseWebviewActivity;
import com.evtemex.jump.bean.JumpType;
import com.evtemex.jump.bean.JumpURI;
import com.evtemex.module.bindphone.BindPhoneActivity;
import com.evtemex.module.bindphone.BindPhoneViewActivity;
import com.evtemex.module.category.ui.CategoryActivity;
import com.evtemex.module.logisticsinfo.ui.LogisticsInfoActivity;
import com.evtemex.module.paychoice.PayChoiceActivity;
import com.evtemex.module.promotion.ui.MyCouponActivity;
import com.evtemex.module.search.ui.SearchActivity;
import com.evtemex.order.OrderDetailActivity;
import com.evtemex.order.OrderListActivity;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.shake.ShakeActivity;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Set;

/**
 * Entry of the in-app jumps: which screen each page jump opens, which jumps need a login or close
 * the current screen, and whether a jump goes to PageDispatcher or EventDispatcher.
 */
public class JumpDispatcher {

    /**
     * Keyed by JumpType with raw Class values. Several types share one class, so the class alone
     * does not show which jump led to a screen: SecKillDetial and GeneralProductDetial both open
     * ProductDetailActivity, and four list types open ProductListActivity.
     */
    private static final HashMap<JumpType, Class> JUMP_PAGES = new HashMap<JumpType, Class>();

    /**
     * The user's own data: these jumps lead to the login screen first when nobody is logged in.
     */
    private static final Set<JumpType> NEED_LOGIN = EnumSet.of(JumpType.MyPromotionTicket,
            JumpType.MyOrderList, JumpType.OrderDetial, JumpType.MessageCenter, JumpType.MessageDetial,
            JumpType.MyFavorite, JumpType.LogisticsView, JumpType.OrderSubmitInfo, JumpType.AddressList,
            JumpType.AddAddress, JumpType.BindPhoneNo, JumpType.ViewBindPhoneNo, JumpType.ChoosePayType,
            JumpType.SetPayPwd, JumpType.Msg_GetPromotionTicket, JumpType.Msg_FavoriteProduct,
            JumpType.Msg_AddToShopCart, JumpType.Msg_BuyNowGeniral, JumpType.Msg_BuyNowSecKill,
            JumpType.Msg_BuyNowHaitao, JumpType.PayNow);

    /**
     * The tab screens: jumping to one replaces the current screen.
     */
    private static final Set<JumpType> NEED_CLOSE = EnumSet.of(JumpType.HomePage, JumpType.SpecialSell,
            JumpType.Category, JumpType.ShopCart, JumpType.MyEvtemex);

    /**
     * Jumps that act instead of opening a screen; EventDispatcher handles them.
     */
    private static final Set<JumpType> EVENTS = EnumSet.of(JumpType.Msg_GetPromotionTicket,
            JumpType.Msg_FavoriteProduct, JumpType.Msg_AddToShopCart, JumpType.Msg_BuyNowGeniral,
            JumpType.Msg_BuyNowSecKill, JumpType.Msg_BuyNowHaitao, JumpType.Msg_Share,
            JumpType.Msg_3PartyLoginResult, JumpType.PayNow);

    static {
        // Runs once, when the class loads. Each type is put only once, so no later put overwrites
        // an earlier one; for a type left out, such as Msg_Share, get returns null.
        JUMP_PAGES.put(JumpType.MyPromotionTicket, MyCouponActivity.class);
        JUMP_PAGES.put(JumpType.MyOrderList, OrderListActivity.class);
        JUMP_PAGES.put(JumpType.OrderDetial, OrderDetailActivity.class);
        JUMP_PAGES.put(JumpType.MessageCenter, MessageCenterActivity.class);
        JUMP_PAGES.put(JumpType.MessageDetial, MessageResultActivity.class);
        JUMP_PAGES.put(JumpType.MyFavorite, FavoriteActivity.class);
        JUMP_PAGES.put(JumpType.MyEvtemex, MyEvtemexActivity.class);
        JUMP_PAGES.put(JumpType.LogisticsView, LogisticsInfoActivity.class);
        JUMP_PAGES.put(JumpType.Login, LoginActivity.class);
        // Seckill and ordinary product details use the same screen.
        JUMP_PAGES.put(JumpType.SecKillDetial, ProductDetailActivity.class);
        JUMP_PAGES.put(JumpType.GeneralProductDetial, ProductDetailActivity.class);
        JUMP_PAGES.put(JumpType.HomePage, HomeActivity.class);
        JUMP_PAGES.put(JumpType.SecKillChannel, KillNewActivity.class);
        JUMP_PAGES.put(JumpType.SpecialSell, SaleNewActivity.class);
        JUMP_PAGES.put(JumpType.Category, CategoryActivity.class);
        JUMP_PAGES.put(JumpType.ShopCart, ShopcartActivity.class);
        JUMP_PAGES.put(JumpType.SearchPage, SearchActivity.class);
        JUMP_PAGES.put(JumpType.Shake, ShakeActivity.class);
        JUMP_PAGES.put(JumpType.Scan, CaptureActivity.class);
        // Electronic and InnerH5 both open the web view screen.
        JUMP_PAGES.put(JumpType.Electronic, BaseWebviewActivity.class);
        JUMP_PAGES.put(JumpType.InnerH5, BaseWebviewActivity.class);
        // Custom, promotion and automatic lists and search results all open the product list
        // screen.
        JUMP_PAGES.put(JumpType.CustomProductList, ProductListActivity.class);
        JUMP_PAGES.put(JumpType.PromotionProductList, ProductListActivity.class);
        JUMP_PAGES.put(JumpType.AutoProductList, ProductListActivity.class);
        JUMP_PAGES.put(JumpType.SearchResult, ProductListActivity.class);
        JUMP_PAGES.put(JumpType.LimitBuyProductList, LimitBuyProdutListActivity.class);
        JUMP_PAGES.put(JumpType.OrderSubmitInfo, OrderSubmitActivity.class);
        JUMP_PAGES.put(JumpType.YTAbout, AboutActivity.class);
        JUMP_PAGES.put(JumpType.AddressList, AddressListActivity.class);
        JUMP_PAGES.put(JumpType.AddAddress, AddressEditActivity.class);
        JUMP_PAGES.put(JumpType.BindPhoneNo, BindPhoneActivity.class);
        JUMP_PAGES.put(JumpType.ViewBindPhoneNo, BindPhoneViewActivity.class);
        JUMP_PAGES.put(JumpType.FeedBack, FeedbackActivity.class);
        JUMP_PAGES.put(JumpType.InputGuideCode, InputGuideCodeActivity.class);
        JUMP_PAGES.put(JumpType.ChoosePayType, PayChoiceActivity.class);
        JUMP_PAGES.put(JumpType.SetPayPwd, PayPwdActivity.class);
        JUMP_PAGES.put(JumpType.BrowsingHistory, RecentlyActivity.class);
        JUMP_PAGES.put(JumpType.Register, RegisterActivity.class);
        JUMP_PAGES.put(JumpType.ForgetPwd, RegisterFindPwdActivity.class);
    }

    /**
     * The screen each page jump opens; types without a screen are absent.
     */
    public static HashMap<JumpType, Class> getJumpPagesMap() {
        // Hands out the static map itself rather than a copy, so a put or remove by any caller
        // changes what every later lookup sees.
        return JUMP_PAGES;
    }

    /**
     * A null type gives false. The Msg_ event types and PayNow in NEED_LOGIN answer true here even
     * though they open no screen: Msg_AddToShopCart needs a login, Msg_Share does not.
     */
    public static boolean checkNeedLogin(JumpType jumpType) {
        return jumpType != null && NEED_LOGIN.contains(jumpType);
    }

    /**
     * True only for the five tab types, such as ShopCart; a null type gives false.
     */
    public static boolean checkNeedClose(JumpType jumpType) {
        return jumpType != null && NEED_CLOSE.contains(jumpType);
    }

    /**
     * Makes the jump and returns the dispatcher's code, 0 when it worked.
     */
    public static int dispatchDefaultScheme(BaseActivity activity, JumpURI jumpUri) {
        // The choice rests on EVENTS alone: PayNow goes to EventDispatcher, HomePage to
        // PageDispatcher. A null jumpUri or a null type never matches, so it reaches
        // PageDispatcher unchanged.
        if (jumpUri != null && EVENTS.contains(jumpUri.getJumpType())) {
            return EventDispatcher.getInstance().dispatch(activity, jumpUri);
        }
        // No login or close check is made here; the dispatcher's return value is passed back as it
        // is.
        return PageDispatcher.getInstance().dispatch(activity, jumpUri);
    }
}
