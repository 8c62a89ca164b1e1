/*
 * Checks NavUtil routing. Links are matched to activities by the manifest's filters, and the
 * started intent is read back from the calling activity's shadow. One test follows an order link
 * through two forwarding screens to the URL loaded in a web view. Another registers the Weex
 * preprocessor before checking a marked page URL. The last two concern the Alipay web container
 * started from the parking-fee screen.
 */
package com.evtemex.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import com.alipay.mobile.h5container.ui.H5Activity;
import com.evtemex.AppTestRunner;
import com.evtemex.activity.AnniversaryItemDetailActivity;
import com.evtemex.activity.CouponsListActivity;
import com.evtemex.activity.H5CommonActivity;
import com.evtemex.activity.H5ParkingFeeActivity;
import com.evtemex.activity.RightsDetailActivity;
import com.evtemex.activity.RightsInstanceActivity;
import com.evtemex.activity.TemporaryOrderDetailActivity;
import com.evtemex.aliweex.Constants;
import com.evtemex.aliweex.WXNavPreProcessor;
import com.evtemex.aliweex.activity.WXPageActivity;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.utils.CommonUtil;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The app's router: NavUtil hands miaojie:// and web links to the screens whose manifest filters
 * take them.
 */
@RunWith(AppTestRunner.class)
public class NavJobsTest {

    /**
     * Consumes the next queued intent and returns its class name, or null when nothing was
     * started. Each call therefore sees only what the preceding navigate started.
     */
    private static String target(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void appLinks_openTheScreenOfTheirHostAndPath() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // navigate returns true when a screen took the link.
        assertTrue(NavUtil.navigate(from, "miaojie://goods/detail?itemId=7"));
        assertEquals(AnniversaryItemDetailActivity.class.getName(), target(from));
        // one host, two paths, two screens
        NavUtil.navigate(from, "miaojie://coupon/detail?snapshotId=5&mallId=3");
        assertEquals(RightsDetailActivity.class.getName(), target(from));
        NavUtil.navigate(from, "miaojie://coupon/instance?instanceId=9");
        assertEquals(RightsInstanceActivity.class.getName(), target(from));
        // the extras of the caller travel with the link
        Bundle extras = new Bundle();
        extras.putString(CouponsListActivity.COUPONTYPE, "parking");
        // The extras bundle is added to the started intent, so the COUPONTYPE value reaches the
        // coupon list.
        assertTrue(NavUtil.navigateWithBundle(from, "miaojie://cardPackage/mycard", extras));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(CouponsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("parking", next.getStringExtra(CouponsListActivity.COUPONTYPE));
        // a link no screen of the app takes opens nothing
        assertFalse(NavUtil.navigate(from, "miaojie://membership/recharge"));
        // Earlier intents were consumed by target, so null here means this call queued nothing.
        assertNull(target(from));
    }

    @Test
    public void orderLink_forwardsToTheWebOrderPageWhichLoadsIt() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavUtil.navigate(from, "miaojie://order?tradeNo=T1");
        Intent order = shadowOf(from).getNextStartedActivity();
        assertEquals(TemporaryOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // Setting up the order screen makes it start the web page itself, which the next lines
        // read from its shadow.
        TemporaryOrderDetailActivity forward = Robolectric.buildActivity(TemporaryOrderDetailActivity.class, order)
                .setup().get();
        Intent page = shadowOf(forward).getNextStartedActivity();
        assertEquals(H5CommonActivity.class.getName(), page.getComponent().getClassName());
        H5CommonActivity h5 = Robolectric.buildActivity(H5CommonActivity.class, page).setup().get();
        // Runs the main looper's queued tasks so the fragment's web view has loaded its URL before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String loaded = shadowOf(h5.getH5Fragment().getWebView().getCoreView()).getLastLoadedUrl();
        // The loaded URL must begin with the environment's order-detail URL plus ?tradeNo=T1.
        // startsWith lets further parameters follow.
        String expected = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.ORDER_DETAIL_URL, null) + "?tradeNo=T1";
        assertTrue(loaded, loaded.startsWith(expected));
    }

    @Test
    public void weexLink_opensWeexPageOnceThePreprocessorMarksIt() {
        // The test expects this preprocessor to direct the marked URL to the Weex page, so it is
        // registered before canNavigate runs.
        NavUtil.registerGlobalPreprocessor(new WXNavPreProcessor());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // wh_weex=true in the query is the mark the test name refers to.
        String url = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.WX_PAGE_URL, "") + "?pageName=mine-CardBag&wh_weex=true";
        // canNavigate here also starts the screen, since the next lines read the started intent.
        assertTrue(NavUtil.canNavigate(from, url));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), next.getComponent().getClassName());
        // The whole URL is passed on unchanged in the bundleUrlExtra extra.
        assertEquals(url, next.getStringExtra(Constants.bundleUrlExtra));
    }

    @Test
    public void parkingFeePay_actionOpensTheAlipayWebView() {
        H5ParkingFeeActivity fee = Robolectric.buildActivity(H5ParkingFeeActivity.class).setup().get();
        fee.goAliPayActivity();
        Intent pay = shadowOf(fee).getNextStartedActivity();
        // The started intent is resolved through the package manager to find the activity that
        // takes it.
        ResolveInfo info = fee.getPackageManager().resolveActivity(pay, 0);
        assertEquals(H5Activity.class.getName(), info.activityInfo.name);
    }

    @Test
    public void alipayWebViewClosedBeforeItShowsIsDestroyedWhole() {
        // Created and then destroyed without being started or resumed.
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class).create().destroy().get();
        // Even a screen that never showed must leave the default EventBus unregistered after
        // destroy.
        assertFalse(EventBus.getDefault().isRegistered(h5));
    }
}
