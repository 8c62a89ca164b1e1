package com.evtemex;

import android.app.Application;
import android.os.Environment;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import standin.server.StandInServer;

/**
 * Robolectric runner for the app's tests: before Robolectric creates the Application, it starts
 * one stand-in server for the JVM (with the answers of the folder named by the property
 * launch.data, if any) and points the app's gateway, H5 host and indoor map settings at it; once
 * the app has started, the host's media player knows the app's raw sounds, and the host launches
 * the activities that a screen embeds.
 */
public class AppTestRunner extends RobolectricTestRunner {
    private static StandInServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            server();
        } catch (IOException e) {
            throw new InitializationError(e);
        }
    }

    /**
     * Keeps this runner and the server out of Robolectric's class loader, so tests store their
     * answers in the one server that the app's gateway settings point at.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(AppTestRunner.class).doNotAcquirePackage("standin.server").build();
    }

    /** The stand-in server; tests store the answers they need with put(name, json). */
    public static synchronized StandInServer server() throws IOException {
        if (server == null) {
            String data = System.getProperty("launch.data");
            server = new StandInServer(0, data == null ? null : new File(data)).start();
            System.setProperty("mtop.gateway", server.getUrl());
            System.setProperty("shop.gateway", server.getUrl());
            System.setProperty("h5.host", server.getUrl());
            System.setProperty("indoor.server", server.getUrl() + "/");
        }
        return server;
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Host.class;
    }

    /**
     * The host's part of each app start: as on a device, the media player plays the app's raw
     * sounds (each 120 ms long, as the files are), which it finds by the resource URI that
     * MediaPlayer.create(context, resId) gives. Like a device whose SDK-sandbox flag
     * sandbox_activity_sdk_based_context is off, the host launches the activities that a
     * LocalActivityManager embeds; with the flag on, ActivityThread asks the sandbox authority
     * about each one with a system context that Robolectric leaves null. The external storage is
     * mounted, as on a device, in a folder of each test's own, so the indoor map's cache under it is
     * not the machine's /mnt/sdcard, shared by the test JVMs that run side by side.
     */
    public static class Host extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            Application app = RuntimeEnvironment.getApplication();
            for (int sound : new int[]{R.raw.mj_notice, R.raw.shake, R.raw.shake_sound}) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                        new ShadowMediaPlayer.MediaInfo(120, 0));
            }
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
            flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
            try {
                Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
                field.setAccessible(true);
                field.set(null, flags);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
