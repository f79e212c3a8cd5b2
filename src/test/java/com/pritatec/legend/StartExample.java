/*
 * Walks the same launch chain as LaunchTest but only prints what happens. Its static
 * startActivity, which LaunchTest also uses, turns a started intent into a built and resumed
 * activity. Each step takes the next intent from the application shadow's started queue, so the
 * steps must run in launch order.
 */
package com.pritatec.legend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quicksdk.QuickSdkSplashActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.LuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the game under Robolectric as the device would: the manifest's launcher, the permission
 * request answered, the splash, the game activity, then Lua's setPlatfromListener call. Prints
 * what Lua received. Run it with the README's start command; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * The same handle goes to setPlatfromListener and to received, which lists the messages sent
     * to that handle.
     */
    private static final int LUA_HANDLE = 1;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity launcher = startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        // null when every permission was already granted and nothing was asked.
        if (request != null) {
            // Granting in the shadow as well keeps later permission checks in line with the
            // granted answer.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }

        startActivity(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
        startActivity(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();

        LuaJavaBridge.setPlatfromListener(LUA_HANDLE);
        // Runs whatever the call posted to the main looper before the messages are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (String message : Cocos2dxLuaJavaBridge.received(LUA_HANDLE)) {
            System.out.println("Lua received: " + message);
        }
    }

    @SuppressWarnings("unchecked")
    static Activity startActivity(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's explicit component, so only intents that name their
        // component can be started here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Started " + type.getName());
        // Handing over the intent lets the activity read what its starter put into it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
