/*
 * Game activity that starts QuickSDK's init in onCreate and keeps itself, the init result and a
 * waiting login request in static fields. PlatformSDK and the tests read and write those fields
 * from outside the activity.
 */
package org.cocos2dx.lua;

import android.os.Bundle;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.notifier.InitNotifier;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. It initialises QuickSDK; a login that Lua asks for before the init
 * succeeds is only recorded in needCallLogin and started once the init succeeds.
 */
public class AppActivity extends Cocos2dxActivity {

    private static String TAG = "Legend";
    public static AppActivity instance;
    public static boolean isQuickInit = false;
    public static boolean needCallLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        // Registered before Sdk.init is called, so the notifier is already in place when init
        // answers.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                isQuickInit = true;
                if (needCallLogin) {
                    // Cleared before the login starts, so a repeated onSuccess starts no second
                    // login.
                    needCallLogin = false;
                    PlatformSDK.loginSDK(instance);
                }
            }

            @Override
            public void onFailed(String message, String detail) {
                Log.e(TAG, "QuickSDK init failed: " + message + " " + detail);
            }
        });
        Sdk.getInstance().init(this);
    }
}
