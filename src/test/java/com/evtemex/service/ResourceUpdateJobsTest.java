package com.evtemex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evtemex.AppTestRunner;
import com.evtemex.ShopJobs;
import com.evtemex.manager.LocalCache;
import com.evtemex.manager.LocalFileHelper;
import com.evtemex.manager.ResourceUpdateManager;
import com.evtemex.manager.ResourceUpdateModelCacheImpl;
import com.evtemex.model.Resource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The offline H5 packages. ResourceUpdateService fetches the resource index from the H5 host
 * and downloads each listed file into the H5 cache directory.
 */
@RunWith(AppTestRunner.class)
public class ResourceUpdateJobsTest {
    private static final String INDEX = "shop/resource/update.json";

    @Before
    public void freshCaches() throws Exception {
        // The manager, the cache and the paths are kept in static fields, which outlive one test's application.
        clear(ResourceUpdateManager.class, "instance");
        clear(ResourceUpdateModelCacheImpl.class, "instance");
        LocalFileHelper.dirPath = null;
        Resource.BasePath = "";
        LocalCache.currentHash.set(null);
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts the service as the app does and waits until its update check has run. */
    private static void startService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResourceUpdateService.startService(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ResourceUpdateService.class.getName(), started.getComponent().getClassName());
        ResourceUpdateService service = Robolectric.buildService(ResourceUpdateService.class, started)
                .create().startCommand(0, 1).get();
        Field field = ResourceUpdateManager.class.getDeclaredField("mExecutorService");
        field.setAccessible(true);
        ((ExecutorService) field.get(service.manager)).submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    @Test
    public void downloadsTheFilesOfTheIndex() throws Exception {
        AppTestRunner.server().put(INDEX, "{\"hash\":\"h1\",\"files\":[\"/shop/js/app-1a2b.js\"]}");
        AppTestRunner.server().putBytes("shop/js/app-1a2b.js", "var a = 1;".getBytes(StandardCharsets.UTF_8));

        startService();
        final File file = new File(LocalFileHelper.getCacheDir("h5Cache"), "app-1a2b.js");
        ShopJobs.waitFor(() -> file.exists());

        assertEquals("var a = 1;", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("h1", LocalCache.getCurrentHash());
    }

    @Test
    public void unusableIndexDownloadsNothing() throws Exception {
        // What the H5 host answers when no index is stored: no hash, no files.
        AppTestRunner.server().put(INDEX, "{\"error\":\"not found\"}");

        startService();

        String[] files = LocalFileHelper.getCacheDir("h5Cache").list();
        assertTrue(files == null || files.length == 0);
        assertEquals("unknown", LocalCache.getCurrentHash());
    }
}
