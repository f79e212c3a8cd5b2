/*
 * Runs under Robolectric and compares b's results first with the real SDK level, then after
 * granting write-external storage, then with SDK_INT forced to 24 by reflection.
 */
package com.fenberix.im.sdk.lib.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The SDK level, and write-external granted below level 25. */
@RunWith(RobolectricTestRunner.class)
public class SdkLevelTest {

    @Test
    public void writeExternalCountsOnlyWhenGrantedBelowLevel25() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Build.VERSION.SDK_INT, b.a());
        assertFalse(b.a(app));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(b.a(app));
        int level = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so it is set through ReflectionHelpers; the finally
        // restores the old value so that later tests in the same JVM see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 24);
        try {
            assertEquals(24, b.a());
            assertTrue(b.a(app));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
        }
    }
}
