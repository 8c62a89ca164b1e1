/*
 * Robolectric tests of ShakeActivity against the test server from AppTestRunner. The "shake.Info"
 * answer sets the free count and tip text, and each shake posts "shake.action", whose answer sets
 * the prize or the count. The run helper drives the main looper until the UI shows the expected
 * text. One test follows a win and then a type "0" answer that stops further requests. The other
 * checks that a refused shake leaves the next one free to draw.
 */
package com.evtemex.shake;

import static com.evtemex.ShopJobs.failed;
import static com.evtemex.ShopJobs.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.YTLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The older shop line: shake for rewards, with the location service started.
 */
@RunWith(AppTestRunner.class)
public class ShakeJobsTest {

    /** Runs the main looper, clock included (the shake's animations), until the condition holds. */
    private static void run(Callable<Boolean> done) throws Exception {
        // Gives up after 100 rounds without failing; the asserts after each call do the checking.
        // With a condition that is never true, it runs all rounds, about 10 s of looper clock.
        for (int i = 0; i < 100 && !done.call(); i++) {
            // Moves the looper clock forward, so delayed posts such as animation steps run as
            // well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep lets background threads fetch the server's answer and post it back to
            // the main looper.
            Thread.sleep(10);
        }
    }

    @Test
    public void aShakeWinsAPrizeUntilTheServerSaysNoMore() throws Exception {
        AppTestRunner.server().put("shake.Info", ok("{\"canrollno\":3,\"description\":\"Shake for tickets\"}"));
        AppTestRunner.server().put("shake.action", ok("{\"id\":\"s1\",\"type\":\"1\",\"title\":\"Movie ticket\","
                + "\"prizeTypeName\":\"Ticket\",\"description\":\"Two seats\"}"));
        final ShakeActivity activity = Robolectric.buildActivity(ShakeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShakeActivity.class)).setup().get();
        final TextView freeNum = activity.findViewById(R.id.free_num);
        // Waits for the info answer to set the count to 3.
        run(() -> "3".equals(freeNum.getText().toString()));
        assertEquals("3", freeNum.getText().toString());
        assertEquals("Shake for tickets", ((TextView) activity.findViewById(R.id.shake_tip_tv)).getText().toString());
        // Setup is expected to have started the location service.
        assertEquals(YTLocationService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // Calls the shake handler directly, with no sensor involved.
        activity.onShake();
        final TextView prize = activity.findViewById(R.id.prize_title);
        run(() -> "Movie ticket".equals(prize.getText().toString()));
        assertEquals("Movie ticket", prize.getText().toString());
        // A winning draw takes one chance: 3 becomes 2.
        assertEquals("2", freeNum.getText().toString());

        // Type "0": no right to draw; the count drops to 0 and later shakes send nothing.
        AppTestRunner.server().put("shake.action", ok("{\"type\":\"0\",\"title\":\"No chances left\"}"));
        activity.findViewById(R.id.commit_b).performClick();
        // Runs all 100 rounds, so whatever the click started has settled before the next shake.
        run(() -> false);
        activity.onShake();
        run(() -> "0".equals(freeNum.getText().toString()));
        assertEquals("0", freeNum.getText().toString());
        // The field map of the latest shake.action request, kept to check by identity that later
        // shakes send nothing.
        Map<String, String> last = AppTestRunner.server().lastFields("shake.action");
        activity.onShake();
        run(() -> false);
        // The same map object means the server got no new shake.action request after the count
        // reached 0.
        assertSame(last, AppTestRunner.server().lastFields("shake.action"));
    }

    /** A shake the server refuses leaves the next shake free to draw. */
    @Test
    public void aRefusedShakeLeavesTheNextShakeFree() throws Exception {
        AppTestRunner.server().put("shake.Info", ok("{\"canrollno\":3}"));
        AppTestRunner.server().put("shake.action", failed("Busy"));
        final ShakeActivity activity = Robolectric.buildActivity(ShakeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShakeActivity.class)).setup().get();
        final TextView freeNum = activity.findViewById(R.id.free_num);
        run(() -> "3".equals(freeNum.getText().toString()));
        // The map before the shake, so the wait below can see a new request arrive by its
        // identity.
        final Map<String, String> earlier = AppTestRunner.server().lastFields("shake.action");
        activity.onShake();
        run(() -> AppTestRunner.server().lastFields("shake.action") != earlier);
        // Waits until the activity has finished with the refused answer, so the next shake tests
        // the state it left behind.
        run(() -> !org.robolectric.util.ReflectionHelpers.<Boolean>getField(activity, "isLoading"));

        AppTestRunner.server().put("shake.action", ok("{\"id\":\"s1\",\"type\":\"1\",\"title\":\"Movie ticket\","
                + "\"prizeTypeName\":\"Ticket\",\"description\":\"Two seats\"}"));
        activity.onShake();
        final TextView prize = activity.findViewById(R.id.prize_title);
        run(() -> "Movie ticket".equals(prize.getText().toString()));
        assertEquals("Movie ticket", prize.getText().toString());
    }
}
