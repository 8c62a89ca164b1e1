/*
 * Drives MainActivity's tabs with a logged-in user: the cart tab's H5 page, the categories tab's
 * page, and the count badge that the cart count request fills. Each test hosts the first-screen
 * service before the main screen is built, then pumps the main looper with settle until the tab's
 * web view has loaded a URL or its views appear. A separate test checks that the top bar of the
 * tab that opens by default shows no back button.
 */
package com.evtemex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evtemex.AppLauncher;
import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.activity.MainActivity;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.manager.EvtemexPathManager;
import com.evtemex.menu.MainNavigateTabIndicator;
import com.evtemex.service.FirstScreenDownloadService;
import com.evtemex.utils.CommonUtil;
import com.taobao.login4android.Login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * The main frame's categories tab, and its cart tab with the count badge.
 */
@RunWith(AppTestRunner.class)
public class MainTabJobsTest {

    /** The host binds the first-screen service that MainInitHelper binds to, as a device would. */
    @Before
    public void bindServices() {
        // Runs before every test, since each one builds MainActivity, whose start binds to this
        // service.
        AppLauncher.hostBoundService(FirstScreenDownloadService.class);
    }

    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Casts the current tab to H5CommonFragment, so it throws if the tab is not an H5 tab, and
     * returns null until the web view has loaded a URL.
     */
    private static String loadedUrl(MainActivity main) {
        H5CommonFragment tab = (H5CommonFragment) main.getCurrentTabFragment();
        return shadowOf(tab.getWebView().getCoreView()).getLastLoadedUrl();
    }

    @Test
    public void cartAndCategoryTabs_loadTheirPagesAndCountBadge() throws Exception {
        Login.standInLogin("nick", "123", "sid");
        AppTestRunner.server().put("mtop.taobao.xlife.countShoppingCartItems",
                "{\"api\":\"mtop.taobao.xlife.countShoppingCartItems\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],"
                + "\"data\":{\"model\":{\"itemCount\":150}}}");
        // PAGE_KEY 3 opens the main screen on the cart tab, which the instanceof check below
        // confirms.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.PAGE_KEY, 3)).setup().get();
        settle(() -> loadedUrl(main) != null);
        assertTrue(main.getCurrentTabFragment() instanceof MainTabH5Fragment);
        String cart = loadedUrl(main);
        assertTrue(cart, cart.startsWith(CommonUtil.getEnvValueOrDefault(ApiEnvEnum.SHOPPING_CART_URL, null) + "?"));
        // The cart URL carries the mall id as a query parameter.
        assertTrue(cart, cart.contains("mallId="));
        // the count that the server gives shows on the cart tab, capped at 99
        TextView badge = ((MainNavigateTabIndicator) main.findViewById(R.id.id_indicator)).getTabViewMap()
                .get(MainActivity.CAR_PAGE_INDEX).findViewById(R.id.num_red_point);
        settle(() -> badge.getVisibility() == View.VISIBLE);
        // The server reports 150 items, which exceeds the cap, so the badge reads "99".
        assertEquals("99", badge.getText().toString());
        // Index 2 is the categories tab; its page is an H5 tab as well, so loadedUrl still
        // applies.
        main.setCurrentViewPage(2);
        settle(() -> loadedUrl(main) != null);
        assertTrue(loadedUrl(main).startsWith(EvtemexPathManager.getClassificationPath()));
    }

    @Test
    public void weexMallTab_showsNoBackButtonThatWouldCloseTheMainScreen() throws Exception {
        Login.standInLogin("nick", "123", "sid");
        // An empty intent leaves the main screen on its default tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        settle(() -> main.getCurrentTabFragment().getView().findViewById(R.id.topBar) != null);
        View bar = main.getCurrentTabFragment().getView().findViewById(R.id.topBar);
        // isShown is false when the button or any of its ancestors is hidden, so this holds
        // however the bar hides it.
        assertFalse(bar.findViewById(R.id.iv_left_parent).isShown());
    }
}
