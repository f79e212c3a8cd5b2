/*
 * Connects the game to the QuickSDK login, payment, role-reporting and exit services, and reports
 * results to Lua as "|"-separated strings through LuaJavaBridge.pushPlatformFunc. initToLua must
 * run first: it resolves the channel id into mPlatformId, sends the onInit message, and registers
 * the SDK notifiers that later produce onLoginZk and onChangeAccount messages. submitExtendData
 * stores the current role in static fields and in a shared GameRoleInfo, and payForVcoin reuses
 * both for the order's pass-through string and for the payment call. All state is static and
 * shared by every caller.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.pritatec.legend.R;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {

    private static String TAG = "Legend";
    private static String mRoleId;
    private static String mRoleName;
    private static String mRoleLevel;
    private static String mZoneId;
    private static String mZoneName;
    private static String mAccountId;
    /**
     * A single GameRoleInfo is updated in place by each submitExtendData call and handed to each
     * payment.
     */
    private static GameRoleInfo roleInfo = new GameRoleInfo();
    private static boolean mShowExit;
    /** The channel id that initToLua resolved; the login messages carry it as dist. */
    private static String mPlatformId;


    public static void initToLua(final Activity sActivity) {

        Log.d(TAG , "=========>initToLua");
        String sku = sActivity.getString(R.string.app_sku);
        String name = sActivity.getString(R.string.platform_name);
        String platform_id = sActivity.getString(R.string.platform_id);
        // Integer.parseInt throws NumberFormatException for a non-numeric resource, and nothing
        // here catches it. When the value is 9999, the id is replaced by the platform_id entry in
        // the application's manifest meta-data.
        if (Integer.parseInt(platform_id) == 9999) {
            // 通用渠道的id由AndroidManifest.xml里面获取赋值
            android.content.pm.ApplicationInfo appInfo = null;
            try {
                appInfo = sActivity.getPackageManager()
                        .getApplicationInfo(sActivity.getPackageName(),
                                android.content.pm.PackageManager.GET_META_DATA);
            	// If the package lookup fails, platform_id keeps the resource value 9999 and the
            	// exception is only printed. Bundle.getString returns null when the key is absent,
            	// and that null becomes mPlatformId.
            	platform_id = appInfo.metaData.getString("platform_id");

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // onLogin and the SDK login notifier read this value later, so they depend on initToLua
        // having run first.
        mPlatformId = platform_id;
    
        //名称|渠道id|sku|手机系统版本|厂商|唯一识别id|设备型号|登陆url
        LuaJavaBridge.pushPlatformFunc("onInit|"+name+"|"+platform_id+"|"+sku+"|"+Build.VERSION.RELEASE+"|"
        		+ Build.MANUFACTURER +"|" + YileUtil.getUUID(AppActivity.instance)+ "|"+ Build.MODEL  + "|"
            + sActivity.getString(R.string.userlogin_url));

        // The notifiers are registered only after onInit has been pushed, and both steps repeat on
        // every initToLua call.
        initSDK(sActivity);
    }

    public static void initSDK(final Activity sActivity) {
        // A successful SDK exit finishes the activity and then ends the process; a failed exit is
        // ignored.
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            public void onSuccess() {
                sActivity.finish();
                System.exit(0);
            }
            public void onFailed(String message, String detail) {

            }
        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Reads the current AppActivity.instance when the callback fires, not the activity
                // that was passed to initSDK.
                Activity sActivity = AppActivity.instance;
                try {
                      // The check URL is the login base URL plus checkQuickSDK. The SDK token and
                      // UID go into token and accountId, in the same field layout that onLogin
                      // builds.
                      String loginurl = sActivity.getString(R.string.userlogin_url) + "checkQuickSDK";

                      JSONObject json = new JSONObject();
                      json.put("deviceOs", Build.VERSION.RELEASE);
                      json.put("deviceVender", Build.MANUFACTURER);
                      json.put("deviceId", YileUtil.getUUID(sActivity));
                      json.put("deviceType", Build.MODEL);
                      json.put("token", userInfo.getToken());
                      json.put("accountId", userInfo.getUID());
                      json.put("sku", sActivity.getString(R.string.app_sku));
                      json.put("serverVersion", YileUtil.getStringForKey(sActivity,"serverVersion", "0"));
                      json.put("anncVersion", YileUtil.getStringForKey(sActivity,"anncVersion", "0"));
                      json.put("dist", mPlatformId);
                      json.put("versionCode", YileUtil.getVersionCode(sActivity));
                      json.put("version", YileUtil.getVersion(sActivity));
                      json.put("centerurl", sActivity.getString(R.string.userlogin_url));
                      String jsonStr = json.toString();
                      // Message layout is onLoginZk|json|url, with the serialized JSON as the
                      // middle field.
                      LuaJavaBridge.pushPlatformFunc("onLoginZk|" + jsonStr + "|" + loginurl);
                } catch (JSONException e) {
                   e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                // A cancelled or failed login starts a new SDK login immediately, with no retry
                // limit.
                PlatformSDK.loginSDK(AppActivity.instance);
            }
            @Override
            public void onFailed(String message, String detail) {
                PlatformSDK.loginSDK(AppActivity.instance);
            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
               // A logout, a successful account switch and reloginSDK all send the same
               // onChangeAccount|true message to Lua.
               LuaJavaBridge.pushPlatformFunc("onChangeAccount|true");
            }

            public void onFailed(String message, String detail) {

            }
        });

        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                LuaJavaBridge.pushPlatformFunc("onChangeAccount|true");
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String message, String detail) {
            }
        });
    }

    public static void loginSDK(final Activity sActivity) {
        // The login call is posted to the UI thread, so it can be made from any thread.
        sActivity.runOnUiThread(() -> User.getInstance().login(sActivity));
    }

    public static void reloginSDK(final Activity sActivity) {
        // Sends the account-change message to Lua without calling into the SDK.
        LuaJavaBridge.pushPlatformFunc("onChangeAccount|true");
    }

    public static void payForVcoin(final Activity sActivity,String goodsName, int goodsPrice, int payCount) {
        // The current time in milliseconds becomes the game order id; a time of 1234567 ms gives
        // the id "1234567".
        String sn = ""+System.currentTimeMillis();

        //透传参数
        String extrasParams = mZoneId + "|" + mRoleId + "|"
                + mAccountId;

        OrderInfo order = new OrderInfo();
        order.setCpOrderID(sn);                        //设置游戏订单号
        order.setGoodsName(goodsName);                //设置购买的游戏商品名称
        // Count, goods id and unit price are fixed literals; only the name and the total amount
        // come from the caller.
        order.setCount(1);                            //设置游戏购买数量
        order.setAmount(goodsPrice);				  //设置游戏购买总金额

        order.setGoodsID("1");                           //设置游戏商品Id
        order.setGoodsDesc(goodsName);            //设置游戏商品描述
        order.setPrice(0.1);                              //设置游戏商品单价
        order.setExtrasParams(extrasParams);           //设置透传参数

        // The payment uses the shared roleInfo as it stands when the UI thread runs this call.
        sActivity.runOnUiThread(() -> Payment.getInstance().pay(sActivity,order, roleInfo));
    }

    public static void submitExtendData(final Activity sActivity, String subType, String roleId, String roleName, String roleLevel, String zoneId, String zoneName, 
        String roleGender, String roleJob, String roleVip, String accountId) {

        // These fields are saved so that payForVcoin can build its pass-through string from the
        // most recent role.
        mRoleId = roleId;
        mRoleName = roleName;
        mRoleLevel = roleLevel;
        mZoneId = zoneId;
        mZoneName = zoneName;
        mAccountId = accountId;

        roleInfo.setServerID(mZoneId);                                      //游服id
        roleInfo.setServerName(mZoneName); 
        roleInfo.setGameRoleName(mRoleName);                              //角色名称
        roleInfo.setGameRoleID(mRoleId);                                  //角色ID
        roleInfo.setGameBalance("5000");                                  //角色游戏币余额
        roleInfo.setVipLevel("1");                                        //角色VIP等级
        roleInfo.setGameUserLevel(mRoleLevel);                                 //角色等级
        roleInfo.setPartyName("无敌联盟");                                  //角色所属公会
        roleInfo.setRoleCreateTime("1473141432");                         //角色创建时间
        roleInfo.setPartyId("1100");                                      //角色所属公会ID
        roleInfo.setGameRoleGender("男");                                  //角色性别
        roleInfo.setGameRolePower("38");                                   //角色战力
        roleInfo.setPartyRoleId("11");                                     //角色在公会的ID
        roleInfo.setPartyRoleName("帮主");                                 //角色在公会的名称
        roleInfo.setProfessionId("38");                                    //角色职业ID
        roleInfo.setProfession("法师");                                    //角色职业名称
        roleInfo.setFriendlist("无");
      
        sActivity.runOnUiThread(() -> {
            // subType "2" and "3" report the role with true as the third argument, and "4" with
            // false. Any other value updates the stored role but sends nothing to the SDK.
            switch (subType) {
                case "2":
                    User.getInstance().setGameRoleInfo(sActivity, roleInfo, true);
                    break;
                case "3":
                    User.getInstance().setGameRoleInfo(sActivity, roleInfo, true);
                    break;
                case "4":
                    User.getInstance().setGameRoleInfo(sActivity, roleInfo, false);
                    break;
            }
        });
    }

        // 提示窗
    public static void showAlert(final Activity sActivity, String msg, int time) {
        // The alert is shown as a toast that uses the given time value.
        YileUtil.showToast(sActivity, msg, time);
    }

    // 退出提示窗
    public static void showExit(final Activity sActivity, boolean confirm) {
           // When the SDK shows its own exit dialog, its exit flow is used, and the ExitNotifier
           // from initSDK ends the process on success. Otherwise a local dialog asks the player to
           // confirm.
           if(QuickSDK.getInstance().isShowExitDialog()) {
                sActivity.runOnUiThread(() -> {
                    Sdk.getInstance().exit(sActivity);
                });
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
                builder.setTitle("退出游戏");
                builder.setMessage("真的要狠心退出游戏吗？");
                // The keep-playing button only closes the dialog; setCancelable(true) also lets
                // the back key close it.
                builder.setPositiveButton("再玩一会", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.setNegativeButton("狠心退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Quitting finishes the activity and then ends the whole process with
                        // status 0.
                        mShowExit = false;
                        sActivity.finish();
                        System.exit(0);
                    }
                });

                builder.setCancelable(true);
                builder.show();
        }
    }

    public static void onLogin(String account , String password){

        Activity sActivity = AppActivity.instance;
        try {

            String loginurl = sActivity.getString(R.string.userlogin_url);
            // equals is called on mPlatformId, so initToLua must have set it. Ids 888 and 1001 use
            // the playerAuthTest endpoint, and every other id uses playerAuth.
            if(mPlatformId.equals("888") || mPlatformId.equals("1001"))
      	      loginurl += "playerAuthTest";
      		else
      	      loginurl += "playerAuth"; 

          JSONObject json = new JSONObject();
          json.put("deviceOs", Build.VERSION.RELEASE);
          json.put("deviceVender", Build.MANUFACTURER);
          json.put("deviceId", YileUtil.getUUID(sActivity));
          json.put("deviceType", Build.MODEL);
          // The password goes into the token field and the account into accountId, the same keys
          // the SDK login notifier fills from its user info.
          json.put("token", password);
          json.put("accountId", account);
          json.put("sku", sActivity.getString(R.string.app_sku));
          json.put("serverVersion", YileUtil.getStringForKey(sActivity,"serverVersion","0"));
          json.put("anncVersion", YileUtil.getStringForKey(sActivity,"anncVersion", "0"));
          json.put("dist", mPlatformId);
          json.put("versionCode", YileUtil.getVersionCode(sActivity));
          json.put("version", YileUtil.getVersion(sActivity));
          json.put("centerurl", sActivity.getString(R.string.userlogin_url));
          String jsonStr = json.toString();
          // Pushes the same onLoginZk|json|url layout as the SDK login path, so both logins
          // produce one message format.
          LuaJavaBridge.pushPlatformFunc("onLoginZk|" + jsonStr + "|" + loginurl);

        } catch (JSONException e) {
           e.printStackTrace();
        }
    }
}
