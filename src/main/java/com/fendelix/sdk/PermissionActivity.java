/*
 * Holds back app start until runtime permissions are checked, then hands over to an activity named
 * in the manifest. On Android 6.0 and later it checks each permission listed by initPermissions
 * and asks only for the missing ones under request code 1. It then continues in
 * onRequestPermissionsResult. Below 6.0, or with nothing missing, it continues at once. Continuing
 * means reading a class name from this activity's meta-data, starting that activity and finishing
 * this one; refused permissions never block this and are only logged.
 */
package com.fendelix.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback{
    private static final String METADATA_START_ACTIVITY_CLASS_NAME = "nextActivityClass";
    /**
     * Filled only on the 6.0+ path; capacity 5 is just an initial size, so a subclass may add more
     * entries.
     */
    protected List<String> check_list = new ArrayList<String>(5);

    /**
     * 初始化应用需要的权限
     */
    protected void initPermissions(){
        // Subclasses can override this to change the checked permissions; each call appends, and
        // it is called once per onCreate.
        check_list.add( Manifest.permission.READ_PHONE_STATE );
        check_list.add( Manifest.permission.WRITE_EXTERNAL_STORAGE );
        check_list.add(Manifest.permission.SEND_SMS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAppPermision();
    }

    /**
     * 检测应用权限信息
     */
    private void checkAppPermision() {
        // Android 6.0 以下无需权限检测
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
            startGameActivity();
            return;
        }

        initPermissions();
        List<String> need_request = new ArrayList<>();

        //检查当前需要的权限是否都有
        for( int i = 0; i < check_list.size(); i++ ){
            if( PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, check_list.get(i) ))
            {
                // Example: with only SEND_SMS denied, need_request becomes [SEND_SMS] and just
                // that permission is requested.
                need_request.add( check_list.get( i ) );
            }
        }

        //请求当前缺少的权限
        if( need_request.size() > 0 ) {
            // 申请权限
            String[] requset_list = new String[need_request.size()];
            // Code 1 must match the check in onRequestPermissionsResult; this activity stays open
            // until that callback arrives.
            ActivityCompat.requestPermissions(this, need_request.toArray(requset_list), 1);
        }else{
            startGameActivity();
        }
    }

    /**
     * 请求权限处理回调
     */
    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults ) {
        // An interrupted request gives empty arrays; the game starts then as after a refusal.
        if ( 1 == requestCode ) {
            List<String> refuse_permissions = new ArrayList<>();

            // 检测申请权限获取状态
            for( int i = 0; i < grantResults.length; ++i ) {
                if( grantResults[i] != PackageManager.PERMISSION_GRANTED ) {
                    // permissions and grantResults are parallel arrays, so index i names the
                    // permission whose result is grantResults[i].
                    refuse_permissions.add( permissions[i] );
                }
            }

            // Starts the game even when every permission was refused; refusals are only logged
            // after the start.
            startGameActivity();
            for( String permission : refuse_permissions) {
                // write permission refuse log here
                Log.e( "permission refuse", permission );
            }
        }
    }

    /**
     * 引导用户到应用权限设置页面
     */
    private void tipsNeedPermission(final List<String> need_permissions){
        // Both buttons finish this activity without calling startGameActivity, so the game is not
        // started from this dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限设置");
        builder.setMessage("请在设置中打开权限");

        builder.setPositiveButton("前往应用设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 999);
                finish();
            }
        });

        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                Toast.makeText(PermissionActivity.this, "要去应用管理设置应用权限", Toast.LENGTH_LONG).show();
                finish();
            }
        });

        builder.show();
    }

    /**
     * 权限检测后启动游戏界面
     */
    private void startGameActivity() {
        try {
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            // The meta-data value must be a fully qualified class name for Class.forName to
            // resolve it.
            String activityClassName = activityInfo.metaData.getString(METADATA_START_ACTIVITY_CLASS_NAME);
            Class nextActivityClass = Class.forName(activityClassName);
            Intent intent = new Intent(PermissionActivity.this, nextActivityClass);
            startActivity(intent);
            finish();

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("startGameActivity", "get metadata error: ", e);
        } catch (ClassNotFoundException e) {
            Log.e("startGameActivity", "get classname error:", e);
        }
    }
}
