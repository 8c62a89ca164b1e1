/*
 * Tests the brand page that a search result opens, plus the older line's brand screen. Each test
 * puts canned replies on the test server for the API names the screen calls. It then opens the
 * screen and asserts on its views, its toasts, or the request fields the server recorded. The
 * follow test depends on order: the brand reply has to arrive before the top-bar button is
 * clicked, because the tag id and follow state come from that reply.
 */
package com.evtemex.activity;

import static com.evtemex.activity.SearchJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.AppTestRunner;
import com.evtemex.BrandActivity;
import com.evtemex.R;
import com.evtemex.ShopJobs;
import com.evtemex.ui.view.TopBar;
import com.taobao.login4android.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The brand page as a search result opens it (shop_id_key), its header and the follow
 * button; and the older line's brand screen.
 */
@RunWith(AppTestRunner.class)
public class BrandJobsTest {

    /**
     * Wraps a data payload in a successful reply envelope carrying the API name, version and a
     * SUCCESS ret code, so each test supplies only the inner data.
     */
    private static String brand(String data) {
        return "{\"api\":\"mtop.taobao.taojie.getBrandMainPage\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],\"data\":" + data + "}";
    }

    /**
     * Opens the brand page the way a search result does. shop_type 3 and the long id 9 under
     * shop_id_key choose which brand is asked for.
     */
    private BrandDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity.class);
        intent.putExtra("shop_type", 3);
        intent.putExtra("shop_id_key", 9L);
        return Robolectric.buildActivity(BrandDetailActivity.class, intent).setup().get();
    }

    @Test
    public void brandPageShowsTheBrandAndFollowsIt() throws Exception {
        Login.standInLogin("nick", "1001", "sid-1");
        // The tag has id 33 and isLike false, so the page should show the not-yet-followed button
        // text, and a follow should send tag 33.
        AppTestRunner.server().put("mtop.taobao.taojie.getBrandMainPage", brand("{\"success\":true,\"data\":{\"tag\":"
                + "{\"id\":33,\"tagName\":\"优衣库\",\"tagDesc\":\"服饰\",\"isLike\":false}}}"));
        AppTestRunner.server().put("mtop.taobao.taojie.likeTag", "{\"api\":\"mtop.taobao.taojie.likeTag\",\"v\":\"1.0\","
                + "\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"success\":true}}");
        final BrandDetailActivity activity = open();
        final TopBar topBar = (TopBar) activity.findViewById(R.id.l_brand_detail_top_bar);
        // The title changes only after the reply is parsed, so its change shows that the page has
        // loaded.
        assertTrue(waitFor(() -> "优衣库".equals(((TextView) activity.findViewById(R.id.tv_title)).getText().toString())));
        // The long extra 9 goes out as the string "9" under outId in the request's data field.
        assertTrue(AppTestRunner.server().lastFields("mtop.taobao.taojie.getBrandMainPage").get("data").contains("\"outId\":\"9\""));
        // isLike false in the reply maps to the add label on the right button.
        assertEquals(activity.getString(R.string.topbar_add), topBar.getIvRight().getText().toString());
        // the page's header shows the brand's logo
        android.view.View logo = activity.findViewById(R.id.ic_brand_logo);
        // A logo that exists but is hidden or has zero height would pass a plain null check, so
        // all three conditions are needed.
        assertTrue(logo != null && logo.isShown() && logo.getHeight() > 0);

        // The click goes to the button's parent, which holds the click handler, not to the label
        // inside it.
        topBar.getIvRightParent().performClick();
        // The label changes to the confirm text only after the likeTag reply succeeds.
        assertTrue(waitFor(() -> activity.getString(R.string.topbar_confirm).equals(topBar.getIvRight().getText().toString())));
        String sent = AppTestRunner.server().lastFields("mtop.taobao.taojie.likeTag").get("data");
        // The sent data is also the assertion message, so a failure prints what was actually sent.
        // Following is sent as flag "1" with the tag id as a string.
        assertTrue(sent, sent.contains("\"tag_id\":\"33\"") && sent.contains("\"flag\":\"1\""));
    }

    /** The older line's brand screen resumes and pauses the index it embeds, and ends it with itself. */
    @Test
    public void brandScreenPassesItsLifeOnToTheEmbeddedIndex() throws Exception {
        // One group "A" with one brand is enough to fill the embedded index, so its list view
        // exists to look up.
        AppTestRunner.server().put("products.brand.getbrandlist", ShopJobs.ok("["
                + "{\"group\":\"A\",\"brands\":[{\"search_condition\":\"b1\",\"logo\":\"\",\"name\":\"Acme\"}]}]"));
        ActivityController<BrandActivity> brand = Robolectric.buildActivity(BrandActivity.class).setup();
        ViewGroup container = (ViewGroup) brand.get().findViewById(R.id.container);
        // The index is a separate Activity; its list view's context leads to it.
        Activity index = (Activity) container.getChildAt(0).findViewById(R.id.brand_lv_index).getContext();

        assertTrue(index.isResumed());
        brand.pause();
        assertFalse(index.isResumed());
        brand.resume();
        assertTrue(index.isResumed());
        // Destroying the host has to destroy the embedded index as well, or that index would
        // outlive its screen.
        brand.pause().stop().destroy();
        assertTrue(index.isDestroyed());
    }

    @Test
    public void aBrandNotOpenShowsTheNotOpenPage() throws Exception {
        // success false with errCode 606 is the reply for a brand that has not opened.
        AppTestRunner.server().put("mtop.taobao.taojie.getBrandMainPage", brand("{\"success\":false,\"errCode\":606}"));
        // The returned screen is not needed; only the toast is checked.
        open();
        final String notOpen = RuntimeEnvironment.getApplication().getString(R.string.not_open);
        assertTrue(waitFor(() -> notOpen.equals(ShadowToast.getTextOfLatestToast())));
    }
}
