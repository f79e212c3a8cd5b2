/*
 * Static platform helpers: a() reads the running API level, and a(Context) combines that level
 * with a package-manager check of the storage-write permission.
 */
package com.fenberix.im.sdk.lib.d;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class b {

	/**
     * 手机sdk版本
     *
     * @return int
     */
    public static int a() {
        return Build.VERSION.SDK_INT;
    }

    
    /**
     * 已授予写外部存储权限且系统版本低于 25 时返回 true
     *
     * @param context
     * @return
     */
    public static boolean a(Context context) {
        // The permission is checked for this app's own package name, and a denial returns false
        // before the version test runs.
        boolean isGrantedWriteExternal = context.getPackageManager().checkPermission(WRITE_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (!isGrantedWriteExternal) {
            return false;
        }
        if (a() >= Build.VERSION_CODES.N_MR1){
            return false;
        }
        return true;
    }
     
}
