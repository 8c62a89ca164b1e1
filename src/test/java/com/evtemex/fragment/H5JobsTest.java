package com.evtemex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.evtemex.AppTestRunner;
import com.evtemex.activity.BrowserActivity;
import com.evtemex.activity.H5CommonActivity;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.etc.JumpHelper;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.CommonUtil;
import com.evtemex.view.MJWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The generic H5 page, its JS bridge and the outside browser, and the miaojie://share link.
 */
@RunWith(AppTestRunner.class)
public class H5JobsTest {

    @Test
    public void h5Page_loadsUrlOfCallerAndAnswersBridgeCalls() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The cart is opened by starting an activity from the caller, so the intent is read back
        // from the caller's shadow and then used to build the page.
        JumpHelper.openShoppingCart(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(H5CommonActivity.class.getName(), intent.getComponent().getClassName());
        H5CommonActivity activity = Robolectric.buildActivity(H5CommonActivity.class, intent).setup().get();
        // The fragment loads its URL through posted work, so the main looper is idled before the
        // URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        MJWebView webView = activity.getH5Fragment().getWebView();
        WebView core = webView.getCoreView();
        // the cart page of the environment, with the app's ttid added
        String url = shadowOf(core).getLastLoadedUrl();
        // The "?" after the environment's cart URL shows that query parameters are appended to it,
        // ttid among them.
        assertTrue(url, url.startsWith(CommonUtil.getEnvValueOrDefault(ApiEnvEnum.SHOPPING_CART_URL, null) + "?"));
        assertTrue(url, url.contains("ttid="));
        // the app's own page opens with no prompt for an outside link, and may call the app's JS API
        assertNull(ShadowDialog.getLatestDialog());
        // The arguments are the namespace, the method, its parameters as JSON, and a callback id.
        webView.getBridge().dispatch("TBMiaojie", "setTitle", "{\"title\":\"我的购物车\"}", "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的购物车", activity.getH5Fragment().mTopBar.getTvTitle().getText().toString());
        // a link for the outside browser is confirmed first, then handed to it
        webView.getBridge().dispatch("TBMiaojie", "H5OpenOutside", "{\"url\":\"https://www.example.org/a\"}", "2");
        shadowOf(Looper.getMainLooper()).idle();
        Intent browserIntent = shadowOf(activity).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, browserIntent).setup().get();
        NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        // The outside URL is handed on only after the dialog's first button is pressed; until then
        // nothing else is started.
        dialog.getButton(0).performClick();
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.org/a", view.getDataString());
        // nativeBack ends the page, which is why the activity reports finishing once the looper
        // has run.
        webView.getBridge().dispatch("TBMiaojie", "nativeBack", "{}", "3");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void h5Page_shareLinkOpensShareMenuOnlyWithLinkAndPicture() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        JumpHelper.openShoppingCart(caller);
        H5CommonActivity activity = Robolectric.buildActivity(H5CommonActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        String link = "miaojie://share?url=https%3A%2F%2Fm.shop.example%2Fa&title=%E4%B8%8A%E6%96%B0";
        // This link has url and title but no pic, so no popup is shown.
        NavUtil.navigate(activity, link);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // The same link with a pic parameter added is what opens the share menu.
        NavUtil.navigate(activity, link + "&pic=https%3A%2F%2Fm.shop.example%2Fa.png");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
