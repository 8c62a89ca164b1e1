package com.evtemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * Starts the app as Android would, with Robolectric as its host: the stand-in server of
 * {@link AppTestRunner} answers its gateways, Robolectric creates the Application of the manifest
 * and the launcher activity, and each activity that the app starts next is started in turn. For each screen it prints the activity's
 * class and the texts of its visible views.
 * <p>
 * Run with {@code mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false} and these
 * optional properties: {@code launch.data} (folder of {@code <api or method>.json} answers),
 * {@code launch.activity} (class to open instead of the launcher), {@code launch.extras}
 * ({@code key=value,...} string extras), {@code launch.login} ({@code nick:userId}, logs in through
 * the login stand-in before the start), {@code launch.steps} (most screens to follow, 8 by default).
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String login = System.getProperty("launch.login");
        if (login != null) {
            String[] parts = login.split(":");
            Class.forName("com.taobao.login4android.Login")
                    .getMethod("standInLogin", String.class, String.class, String.class)
                    .invoke(null, parts[0], parts.length > 1 ? parts[1] : parts[0], "stand-in-sid");
        }
        String name = System.getProperty("launch.activity");
        Intent intent;
        if (name != null) {
            intent = new Intent().setClassName(app, name);
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        String extras = System.getProperty("launch.extras");
        if (extras != null && !extras.isEmpty()) {
            for (String pair : extras.split(",")) {
                int eq = pair.indexOf('=');
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        int steps = Integer.getInteger("launch.steps", 8);
        for (int i = 0; i < steps && intent != null; i++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            Activity activity = controller.setup().get();
            Intent next = settle(activity);
            print(activity);
            intent = next;
        }
    }

    /** Lets the main looper run for a while (server answers, timers) until the activity starts another. */
    private static Intent settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView(), "   ");
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
