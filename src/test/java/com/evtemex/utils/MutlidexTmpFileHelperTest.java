/*
 * Tests MutlidexTmpFileHelper in a plain Application: the marker is absent at first, exists after
 * it is created, and is gone after it is deleted.
 */
package com.evtemex.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The first-run marker that InitActivity leaves once MultiDex is installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MutlidexTmpFileHelperTest {

    @Test
    public void markerIsCreatedOnceAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(MutlidexTmpFileHelper.tmpFileExists(context));
        MutlidexTmpFileHelper.createTmpFile(context);
        // A second create must not fail or undo the first; the marker still exists.
        MutlidexTmpFileHelper.createTmpFile(context);
        assertTrue(MutlidexTmpFileHelper.tmpFileExists(context));
        MutlidexTmpFileHelper.deleteTmpFile(context);
        assertFalse(MutlidexTmpFileHelper.tmpFileExists(context));
    }
}
