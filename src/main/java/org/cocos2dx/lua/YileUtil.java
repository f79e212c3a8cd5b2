/*
 * Static helpers with no state except one shared progress dialog; each takes the Context or
 * Activity to act on from its caller. Missing package info gives "" or 0, and a missing preference
 * gives the caller's default, instead of null. UI work is posted with runOnUiThread, so those
 * calls return before the screen changes and run in the order they were posted.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.widget.Toast;

import java.io.File;
import java.util.UUID;

/**
 * Device, package and UI helpers that LuaJavaBridge and PlatformSDK call. UI work runs on the UI
 * thread, since Lua calls in from the GL thread.
 */
public class YileUtil {

    /** The SharedPreferences file that cocos2d-x's UserDefault writes on Android. */
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    /**
     * A preferences file of its own, so the id does not sit among the engine's user defaults.
     */
    private static final String UUID_PREFS = "device";
    /**
     * Touched only inside runOnUiThread posts, so only on the UI thread; at most one indicator is
     * kept here.
     */
    private static ProgressDialog progressDialog;

    /** A random id made on the first call and kept, so every call gives the same one. */
    public static synchronized String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(UUID_PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        // synchronized keeps two concurrent first calls from making two different ids; apply
        // writes to disk later, but the in-memory preferences hold the id at once for the next
        // read.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** Reads the engine's saved user defaults. */
    public static String getStringForKey(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing package gives "" rather than null, so Lua always gets a string.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void showToast(final Activity activity, final String message, final int time) {
        // time is passed as the Toast duration unchanged: 0 is LENGTH_SHORT and 1 is LENGTH_LONG.
        activity.runOnUiThread(() -> Toast.makeText(activity, message, time).show());
    }

    public static void openURL(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static String getSystemName() {
        return "android";
    }

    /** 0: no network, 1: Wi-Fi, 2: mobile data. */
    public static int getNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any other connected type, such as Ethernet, also gives 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static void showActivityIndicator(final Activity activity, final String text) {
        activity.runOnUiThread(() -> {
            // A second show dismisses the first instead of stacking it, so one hide clears
            // whatever is on screen.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Not cancelable: the back key cannot close it, and only hideActivityIndicator does.
            progressDialog = ProgressDialog.show(activity, null, text, true, false);
        });
    }

    public static void hideActivityIndicator(Activity activity) {
        activity.runOnUiThread(() -> {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        });
    }

    /** Starts the launcher again in a new task and ends this process. */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // CLEAR_TASK together with NEW_TASK drops the game's activities, so the launcher becomes
        // the root of a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // Because the process is killed, the relaunch starts with fresh static state, for example
        // AppActivity.isQuickInit back to false.
        Process.killProcess(Process.myPid());
    }

    public static void installApk(Activity activity, String file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(file)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
