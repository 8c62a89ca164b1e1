/*
 * Checks three web screens and the result screen of the older shop line, then the generic H5 page.
 * The first test opens each screen with an intent extra and reads back the URL its WebView last
 * loaded or the text it shows. The second drives a host screen through pause, resume and teardown
 * and watches the Activity that owns the embedded page. The third starts the shopping cart from a
 * bare caller and compares where the top bar ends with where the page begins. Each test builds its
 * own screens, so the tests can run in any order.
 */
package com.evtemex;

import static com.evtemex.ShopJobs.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtemex.activity.H5CommonActivity;
import com.evtemex.etc.JumpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The older shop line: the web screens load the page they are given, and the scan
 * result screen shows its text; the generic H5 page starts right below its top bar.
 */
@RunWith(AppTestRunner.class)
public class WebScreensJobsTest {

    @Test
    public void webScreensLoadTheirPageAndTheResultScreenShowsItsText() throws Exception {
        // Both web screens get the same page from the test server, so a URL that matches proves
        // the screen passed its extra unchanged to its WebView.
        String page = AppTestRunner.server().getUrl() + "/h5/notice.html";
        WebviewH5Activity h5 = AccountJobsTest.open(WebviewH5Activity.class,
                new Intent().putExtra("imageurl", page).putExtra("titlecontent", "Store notice"));
        // Robolectric's WebView shadow records the last URL given to loadUrl, so the check needs
        // no real network load.
        assertEquals(page, shadowOf((WebView) h5.findViewById(R.id.image_wv)).getLastLoadedUrl());
        // The title extra must appear as text somewhere under the decor view, not only on one
        // named view.
        assertNotNull(findText(h5.getWindow().getDecorView(), "Store notice"));

        // This screen reads the key "imageurls", not "imageurl" as above; the two keys are used as
        // the screens expect them.
        WebOtherActivity other = AccountJobsTest.open(WebOtherActivity.class, new Intent().putExtra("imageurls", page));
        assertEquals(page, shadowOf(webView(other)).getLastLoadedUrl());

        ResultActivity result = AccountJobsTest.open(ResultActivity.class,
                new Intent().putExtra("resultss", "No goods found"));
        assertEquals("No goods found", ((TextView) result.findViewById(R.id.callback_text)).getText().toString());
    }

    /** The screen that embeds a web page resumes and pauses that page with itself, and ends it with itself. */
    @Test
    public void embeddedWebPageFollowsItsScreen() throws Exception {
        String page = AppTestRunner.server().getUrl() + "/h5/notice.html";
        ActivityController<ViewActivity> screen = Robolectric.buildActivity(ViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewActivity.class)
                        .putExtra(ViewActivity.KEY_IMAGEURL, page).putExtra(ViewActivity.KEY_TITLECONTENT, "Store notice")).setup();
        // The embedded page sits one level down: the frame's first child is a container, and that
        // container's first child holds the page.
        ViewGroup decor = (ViewGroup) ((ViewGroup) screen.get().findViewById(R.id.frame)).getChildAt(0);
        // The embedded view's context is the Activity that hosts it, so its lifecycle can be read
        // without any reference from the host.
        Activity web = (Activity) decor.getChildAt(0).getContext();

        assertTrue(web.isResumed());
        screen.pause();
        assertFalse(web.isResumed());
        screen.resume();
        assertTrue(web.isResumed());
        // The controller has to go through pause and stop before destroy, as the platform does, so
        // that destruction reaches the embedded Activity.
        screen.pause().stop().destroy();
        assertTrue(web.isDestroyed());
    }

    @Test
    public void anH5PageStartsRightBelowItsTopBar() {
        // A bare Activity serves only as a launcher, so the intent that openShoppingCart builds
        // can be taken from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        JumpHelper.openShoppingCart(caller);
        H5CommonActivity h5 = Robolectric.buildActivity(H5CommonActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Layout and fragment work queued on the main looper has to run before any positions are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View bar = h5.findViewById(R.id.h5_topbar);
        int[] barAt = new int[2];
        int[] pageAt = new int[2];
        bar.getLocationInWindow(barAt);
        h5.getH5Fragment().getWebView().getLocationInWindow(pageAt);
        // The page's top edge has to equal the bar's bottom edge. For example, a bar at y=0 that
        // is 48 px high means the page must start at y=48; a gap or an overlap fails.
        assertEquals(barAt[1] + bar.getHeight(), pageAt[1]);
    }

    /**
     * This works only while the WebView is the first child of the content root.
     */
    private static WebView webView(Activity activity) {
        return (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
