/*
 * Drives the launch chain under Robolectric: the manifest launcher's permission request, the
 * splash's timed hand-off, and AppActivity's QuickSDK init with a login that waits for it. Each
 * activity is built by StartExample.startActivity from the intent the previous one started, read
 * from the application shadow's queue of started activities. Reading that queue consumes it, so
 * each test takes the intents in launch order.
 */
package com.pritatec.legend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.fendelix.sdk.GameApplication;
import com.fendelix.sdk.PermissionActivity;
import com.fendelix.sdk.SplashActivity;
import com.quicksdk.QuickSDK;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.User;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.LuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** From the manifest's launcher to the game with QuickSDK initialised. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The order matters: assertArrayEquals compares the request element by element, and the
     * refusal test's result array lines up with it by index.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS};

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These flags are static and outlive each test in the JVM; without the reset, one test's
        // init or waiting login would leak into the next.
        AppActivity.isQuickInit = false;
        AppActivity.needCallLogin = false;
    }

    private Activity startLauncher() throws Exception {
        return StartExample.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void launcherAsksForMissingPermissionsAndGoesOnAfterARefusal() throws Exception {
        assertTrue(app instanceof GameApplication);
        Activity launcher = startLauncher();
        assertTrue(launcher instanceof PermissionActivity);
        // Robolectric records the request instead of showing a dialog; its requestCode and
        // permissions are handed back with the answers below.
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // The request itself appears as a started ACTION_REQUEST_PERMISSIONS intent; after it the
        // queue is empty, so nothing such as the splash started before the answer.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Only WRITE_EXTERNAL_STORAGE, at index 1, is denied, yet the splash still starts.
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // An interrupted request answers with empty arrays: the game goes on as after a refusal.
        Activity interrupted = startLauncher();
        // Nothing was granted, so the new launcher asks again; this drops that request's intent so
        // the next one read is the splash.
        shadowOf(app).getNextStartedActivity();
        interrupted.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(interrupted.isFinishing());
    }

    @Test
    public void launcherWithEveryPermissionGoesStraightOn() throws Exception {
        // With all three already granted, no request is made and the splash follows at once.
        shadowOf(app).grantPermissions(PERMISSIONS);
        Activity launcher = startLauncher();
        assertNull(shadowOf(launcher).getLastRequestedPermission());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void splashEndsInTheGameWhichInitialisesQuickSdkAndStartsAWaitingLogin() throws Exception {
        Activity splash = StartExample.startActivity(new Intent(app, SplashActivity.class));
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Moves the main looper's clock on by SPLASH_MILLIS so the splash's delayed hand-off to
        // the game runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
        assertTrue(splash.isFinishing());
        Activity game = StartExample.startActivity(shadowOf(app).getNextStartedActivity());
        assertSame(game, AppActivity.instance);
        // The engine's context and AppActivity.instance must be the same object.
        assertSame(game, Cocos2dxActivity.getContext());
        assertTrue(AppActivity.isQuickInit);

        // Lua asks for the login before QuickSDK's init has answered: it starts on init success, once.
        AppActivity.isQuickInit = false;
        // The login counter lives on the User singleton and may already be raised by earlier
        // tests, so it is compared against this baseline.
        int logins = User.getInstance().getLoginCount();
        LuaJavaBridge.callPlatformFunc("{\"func\":\"login\"}");
        assertTrue(AppActivity.needCallLogin);
        assertEquals(logins, User.getInstance().getLoginCount());

        // Two successes but one login: the first clears needCallLogin, so the second only sets
        // isQuickInit again.
        QuickSDK.getInstance().getInitNotifier().onSuccess();
        QuickSDK.getInstance().getInitNotifier().onSuccess();
        assertTrue(AppActivity.isQuickInit);
        assertFalse(AppActivity.needCallLogin);
        assertEquals(logins + 1, User.getInstance().getLoginCount());
    }
}
