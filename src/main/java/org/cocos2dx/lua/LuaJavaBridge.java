/*
 * Bridges Lua script calls to Android and the platform SDK through static methods. Lua sends
 * requests to callPlatformFunc as a JSON string whose "func" field selects an action; the action
 * runs on the UI thread and is mostly forwarded to PlatformSDK. Results go back to Lua through
 * pushPlatformFunc, which runs on the GL thread and calls the Lua function handle stored by
 * setPlatfromListener. The remaining methods wrap YileUtil helpers or string resources, and most
 * of them return a neutral value (nothing, an empty string or 0) when the shared activity
 * reference is null.
 */
package org.cocos2dx.lua;

import android.util.DisplayMetrics;
import android.util.Log;

import com.pritatec.legend.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaJavaBridge {

    private static String TAG = "Legend";
    /**
     * Read once when the class is initialized, so it does not follow later changes to
     * AppActivity's context; the null guards in the methods below test this captured value.
     */
    private static Cocos2dxActivity mContext = (Cocos2dxActivity) AppActivity.getContext();
    /**
     * Lua function handle set by setPlatfromListener; while it is 0, pushPlatformFunc drops every
     * message.
     */
    private static int platformListener = 0;

    public static void callPlatformFunc(final String dict) {
        Log.d(TAG,"---callPlatformFunc--");
        if ( mContext == null ) {
            return ;
        }

        try {
            // Parsing runs on the calling thread, so malformed JSON or a missing "func" field is
            // logged by the outer catch and nothing is posted to the UI thread.
            final JSONObject jsonObject = new JSONObject(dict);
            final String func = jsonObject.getString("func");

            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        Log.d(TAG,"---callPlatformFunc is:--->"+func);
                        if (func.equals("login")) {

                            // If the SDK is not yet initialized, only a flag on AppActivity is set
                            // and no login is started here.
                            if(AppActivity.isQuickInit)
                            {
                                PlatformSDK.loginSDK(mContext);
                            }else{
                                AppActivity.needCallLogin = true;
                            }

                        } else if (func.equals("testlogin")) {
                            // Test login skips the SDK and builds the login message directly from
                            // the supplied account and password; optString gives empty strings for
                            // missing fields.
                            PlatformSDK.onLogin(jsonObject.optString("account"),jsonObject.optString("password"));
                        } else if (func.equals("relogin")) {
                            PlatformSDK.reloginSDK(mContext);
                        } else if (func.equals("showExit")) {
                            PlatformSDK.showExit(mContext, true);
                        } else if (func.equals("pay")) {
                            String goodsName = jsonObject.optString("goodsname");
                            int goodsPrice = jsonObject.optInt("goodsprice");
                            // The "goodsnumber" field is passed on as the pay count. optInt and
                            // optString give 0 and an empty string when a field is missing.
                            int goodsNumber = jsonObject.optInt("goodsnumber");

                            PlatformSDK.payForVcoin(mContext, goodsName, goodsPrice, goodsNumber);

                        } else if (func.equals("submitExtendData")) {


                            // This inner catch means a missing role field only prints the error
                            // here. All ten fields use getString, so any missing one skips the
                            // submit entirely.
                            try {
                                String subType = jsonObject.getString("subType");
                                String roleId = jsonObject.getString("roleId");
                                String roleName = jsonObject.getString("roleName");
                                String roleLevel = jsonObject.getString("roleLevel");
                                String zoneId = jsonObject.getString("zoneId");
                                String zoneName = jsonObject.getString("zoneName");
                                String roleGender = jsonObject.getString("roleGender");
                                String roleJob = jsonObject.getString("roleJob");
                                String roleVip = jsonObject.getString("roleVip");
                                String accountId = jsonObject.getString("accountId");

                                PlatformSDK.submitExtendData(mContext, subType, roleId, roleName, roleLevel,
                                    zoneId, zoneName, roleGender, roleJob, roleVip, accountId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (func.equals("alert")) {
                            // getString and getInt throw on missing fields, and that exception
                            // reaches the outer catch, so no alert is shown.
                            String msg = jsonObject.getString("msg");
                            int time = jsonObject.getInt("time");

                            PlatformSDK.showAlert(mContext, msg, time);
                        } else if (func.equals("log")) {
                            String msg = jsonObject.getString("msg");
                            Log.i(TAG, msg);
                        }

                    } catch(Exception e) {
                        Log.e(TAG, "出错了");
                        e.printStackTrace();
                    }
                }
            });
        } catch(JSONException e) {
            Log.e(TAG, "Json解析错误");
            e.printStackTrace();
        }
    }

    /**
     * The handle is stored before initToLua runs because initToLua immediately pushes the onInit
     * message, and pushPlatformFunc delivers only when the handle is non-zero.
     */
    public static void setPlatfromListener(int listener) {
        Log.d(TAG,"----setPlatfromListener---");
        platformListener = listener;
        PlatformSDK.initToLua(AppActivity.instance);
    }

    public static void pushPlatformFunc(final String dict) {
        if ( mContext == null ) {
            return ;
        }

        // The listener check happens when the runnable runs on the GL thread, not when it is
        // posted. The dict is passed unchanged, as a "|"-separated message such as
        // onChangeAccount|true.
        mContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if ( platformListener != 0 ) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(platformListener, dict);
                }
            }
        });
    }

    // 打开url
    public static void openURL(String url) {
        if ( mContext == null ) {
            return ;
        }

        YileUtil.openURL(mContext, url);
    }

    // Toast
    public static void showToast(String message, int time) {
        if ( mContext == null ) {
            return ;
        }

        YileUtil.showToast(mContext, message, time);
    }

    // 获取配置信息
    public static String getConfigString(String key) {
        if ( mContext == null ) {
            return "";
        }

        // Keys are matched exactly; an unknown key, or assets_code, falls through to the empty
        // string at the end.
        if (key.equals("system_code")) {
            return YileUtil.getUUID(mContext);
        } else if (key.equals("system_name")) {
            return YileUtil.getSystemName();
        } else if (key.equals("platform_name")) {
            return mContext.getString(R.string.platform_name);
        } else if (key.equals("platform_tag")) {
            return mContext.getString(R.string.platform_tag);
        } else if (key.equals("platform_id")) {
            return mContext.getString(R.string.platform_id);
        } else if (key.equals("app_sku")) {
            return mContext.getString(R.string.app_sku);
        } else if (key.equals("version")) {
            return YileUtil.getVersion(mContext);
        } else if (key.equals("version_code")) {
            // The int code is turned into a string by concatenation, e.g. 12 becomes "12".
            return YileUtil.getVersionCode(mContext) + "";
        } else if (key.equals("assets_code")) {
        } else if (key.equals("device_size")) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // Returned as width|height in pixels, e.g. 1080|2340.
            return dm.widthPixels + "|" + dm.heightPixels;
        }
        return "";
    }

    // 网络状态
    public static int getNetState() {
        if ( mContext == null ) {
            return 0;
        }

        return YileUtil.getNetState(mContext);
    }

    // 显示等待框
    public static void showActivityIndicator(String s) {
        if ( mContext == null ) {
            return ;
        }

        YileUtil.showActivityIndicator(mContext, s);
    }

    // 隐藏等待框
    public static void hideActivityIndicator() {
        if ( mContext == null ) {
            return ;
        }

        YileUtil.hideActivityIndicator(mContext);
    }

    // 版本号
    public static String getVersion() {
        if ( mContext == null ) {
            return "";
        }

        return YileUtil.getVersion(mContext);
    }

    // 版本代码
    public static int getVersionCode() {
        if ( mContext == null ) {
            return 0;
        }

        return YileUtil.getVersionCode(mContext);
    }

    // 重启
    public static void restartApp() {
        if ( mContext == null ) {
            return ;
        }

        YileUtil.restartApp(mContext);
    }

    // 安装文件
    public static void installApk(String file) {
        if ( mContext == null ) {
            return ;
        }

        YileUtil.installApk(mContext, file);
    }

    // 外接存储
    public static boolean existSDCard() {
        // Unlike the methods above, this method and getSDCardPath do not check the activity
        // reference and call YileUtil directly.
        return YileUtil.existSDCard();
    }

    // 外接存储
    public static String getSDCardPath() {
        return YileUtil.getSDCardPath();
    }
}
