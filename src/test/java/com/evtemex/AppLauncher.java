package com.evtemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.service.FirstScreenDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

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
 * the login stand-in before the start), {@code launch.steps} (most screens to follow, 8 by default),
 * {@code launch.clicks} (ids of the views that the user taps, in order, e.g.
 * {@code startBtn,checkBox,button}: each is tapped once, on the first screen that shows it enabled
 * when that screen has settled; a shown pager is swiped on until the next one shows). Like a user,
 * it allows each permission that a screen asks for.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppLauncher {
    private final Deque<String> clicks = new ArrayDeque<String>();
    private ShadowActivity.PermissionsRequest allowed;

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
        hostBoundService(FirstScreenDownloadService.class);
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
        String taps = System.getProperty("launch.clicks", "");
        if (!taps.isEmpty()) {
            clicks.addAll(Arrays.asList(taps.split(",")));
        }
        int steps = Integer.getInteger("launch.steps", 8);
        for (int i = 0; i < steps && intent != null; i++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            Activity activity = controller.setup().get();
            System.out.println("== " + activity.getClass().getName());
            intent = settle(activity);
            printTexts(activity.getWindow().getDecorView(), "   ");
        }
    }

    /**
     * Lets the main looper run for a while (server answers, timers) until the activity starts
     * another; meanwhile allows the permissions it asks for and, once it is quiet, taps the next view.
     */
    private Intent settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            allowPermissions(activity);
            if (i % 10 == 9 && !clicks.isEmpty()) {
                tap(activity);
            }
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

    /**
     * Lets the app bind the service as Android does: Robolectric creates it and hands its binder
     * to each bindService call (the main screen binds FirstScreenDownloadService).
     */
    public static void hostBoundService(Class<? extends Service> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, cls);
        IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    /** Taps the next view of launch.clicks if it shows, else swipes a shown pager on one page. */
    private void tap(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int id = activity.getResources().getIdentifier(clicks.peek(), "id", activity.getPackageName());
        View view = id == 0 ? null : find(root, id);
        if (view != null && view.isEnabled()) {
            System.out.println("   (tap " + clicks.poll() + ")");
            view.performClick();
        } else if (view == null) {
            ViewPager pager = (ViewPager) find(root, ViewPager.class);
            if (pager != null && pager.getAdapter() != null
                    && pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            }
        }
    }

    private static View find(View view, Object idOrType) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (idOrType.equals(view.getId()) || idOrType instanceof Class && ((Class<?>) idOrType).isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idOrType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Allows the permissions that the activity asks for, as a user taps "Allow". */
    private void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == allowed) {
            return;
        }
        allowed = request;
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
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
