/*
 * Stand-in for QuickSDK's Sdk object (the sign-in and payment SDK is not available here).
 * init reports success to the init notifier by itself, posted to the UI thread. exit only keeps
 * the activity whose exit was opened; its answer is played through the exit notifier.
 */
package com.quicksdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.quicksdk.notifier.InitNotifier;

public class Sdk {

    private static final Sdk instance = new Sdk();

    private Activity exitActivity;

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InitNotifier notifier = QuickSDK.getInstance().getInitNotifier();
                if (notifier != null) {
                    notifier.onSuccess();
                }
            }
        });
    }

    public void exit(Activity activity) {
        exitActivity = activity;
    }

    /** The activity whose exit was last opened, or null. */
    public Activity getExitActivity() {
        return exitActivity;
    }
}
