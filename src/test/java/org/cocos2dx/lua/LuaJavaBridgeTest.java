/*
 * Tests LuaJavaBridge end to end under Robolectric. Each test plays a Lua call as a JSON string
 * through callPlatformFunc, or calls a static bridge method, or fires one of QuickSDK's notifiers,
 * then checks the message Lua received, the SDK stubs' recorded state or Android's shadows. setUp
 * builds AppActivity and registers LUA_HANDLE, so every test starts with onInit already received.
 * LuaJavaBridge, QuickSDK and the stub singletons keep static state across tests, so tests compare
 * counters with a value read first, clear the received list, or rely on setUp's resets.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;

import com.fendelix.sdk.PermissionActivity;
import com.pritatec.legend.R;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** What Lua calls through LuaJavaBridge, and the SDK's answers, each to its result. */
@RunWith(RobolectricTestRunner.class)
public class LuaJavaBridgeTest {

    /**
     * Any number works; it only keys the messages collected for this listener.
     */
    private static final int LUA_HANDLE = 7;
    /**
     * Expected as the last field of onInit, as centerurl in login messages, and as the base of
     * each login endpoint.
     */
    private static final String URL = "http://localhost/legend/";
    /**
     * subType is filled in by String.format; zoneId, roleId and accountId are also the fields that
     * later appear in a pay order's extras.
     */
    private static final String ROLE = "{\"func\":\"submitExtendData\",\"subType\":\"%s\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
            + "\"roleLevel\":\"12\",\"zoneId\":\"z3\",\"zoneName\":\"Zone 3\",\"roleGender\":\"1\",\"roleJob\":\"2\","
            + "\"roleVip\":\"0\",\"accountId\":\"a9\"}";

    private Application app;

    /** Starts the game as the launch does, and lets Lua register its listener. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppActivity.isQuickInit = false;
        AppActivity.needCallLogin = false;
        // Nulling the notifiers means the non-null exit notifier checked later must have been
        // registered by this setUp, not by an earlier test.
        QuickSDK.getInstance().setExitNotifier(null);
        QuickSDK.getInstance().setLoginNotifier(null);
        QuickSDK.getInstance().setLogoutNotifier(null);
        QuickSDK.getInstance().setSwitchAccountNotifier(null);
        // Building AppActivity sets AppActivity.instance and starts QuickSDK's init, which
        // succeeds here before any test body runs.
        Robolectric.buildActivity(AppActivity.class).setup();
        LuaJavaBridge.setPlatfromListener(LUA_HANDLE);
        idle();
    }

    private static void idle() {
        // idle runs only tasks already due; delayed ones would need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void lua(String json) {
        // The idle delivers whatever the call posted to the UI thread before the test looks.
        LuaJavaBridge.callPlatformFunc(json);
        idle();
    }

    private static List<String> received() {
        return Cocos2dxLuaJavaBridge.received(LUA_HANDLE);
    }

    private static String last() {
        List<String> messages = received();
        // Never empty after setUp, because onInit is always received there.
        return messages.get(messages.size() - 1);
    }

    /** The login message's JSON, after checking its endpoint. */
    private JSONObject loginJson(String endpoint) throws Exception {
        // The message has the form onLoginZk|json|endpoint, so it must split into exactly three
        // parts; split takes a regex, so the bar is escaped.
        String[] parts = last().split("\\|");
        assertEquals(3, parts.length);
        assertEquals("onLoginZk", parts[0]);
        assertEquals(URL + endpoint, parts[2]);
        JSONObject json = new JSONObject(parts[1]);
        assertEquals(URL, json.getString("centerurl"));
        // deviceId must be the same persisted UUID that YileUtil hands out.
        assertEquals(YileUtil.getUUID(app), json.getString("deviceId"));
        return json;
    }

    /** The engine's context that LuaJavaBridge kept when it was loaded, maybe in an earlier test. */
    private static Activity engineContext() {
        // Read by reflection because the field is private; intents and system services are checked
        // on this activity because the bridge acts through it.
        return ReflectionHelpers.getStaticField(LuaJavaBridge.class, "mContext");
    }

    /** The last intent that the engine's context started. */
    private static Intent lastStarted() {
        Instrumentation instrumentation = ReflectionHelpers.getField(engineContext(), "mInstrumentation");
        // Each call consumes the next started intent, so each test calls it once per start.
        return ReflectionHelpers.callInstanceMethod(shadowOf(instrumentation), "getNextStartedActivity");
    }

    @Test
    public void setPlatfromListenerSendsOnInitWithTheMetaDataPlatformIdAndRegistersTheNotifiers() {
        // Eight fields joined by bars; the platform id here is 1001, while getConfigString's
        // platform_id gives 9999.
        assertEquals("onInit|quicksdk|1001|legend|" + Build.VERSION.RELEASE + "|" + Build.MANUFACTURER + "|"
                + YileUtil.getUUID(app) + "|" + Build.MODEL + "|" + URL, last());
        assertTrue(QuickSDK.getInstance().getExitNotifier() != null);
    }

    @Test
    public void loginOpensQuickSdkAndItsSuccessReachesLua() throws Exception {
        int logins = User.getInstance().getLoginCount();
        lua("{\"func\":\"login\"}");
        // Init has already succeeded in setUp, so the login opens at once instead of waiting.
        assertEquals(logins + 1, User.getInstance().getLoginCount());

        // Saved in the engine's UserDefault file, which getStringForKey reads, so the login
        // message must carry it as serverVersion.
        app.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit().putString("serverVersion", "42").commit();
        UserInfo user = new UserInfo();
        user.setUID("uid-5");
        user.setToken("tok");
        QuickSDK.getInstance().getLoginNotifier().onSuccess(user);
        idle();
        JSONObject json = loginJson("checkQuickSDK");
        assertEquals("uid-5", json.getString("accountId"));
        assertEquals("tok", json.getString("token"));
        assertEquals("42", json.getString("serverVersion"));
        // Nothing is saved under anncVersion, so "0" is what is sent then.
        assertEquals("0", json.getString("anncVersion"));
        assertEquals("1001", json.getString("dist"));
        // versionCode goes out as a number and version as a string, both taken from the test
        // package's info.
        assertEquals(1, json.getInt("versionCode"));
        assertEquals("1.0.0", json.getString("version"));
        assertEquals("legend", json.getString("sku"));
    }

    @Test
    public void loginCancelAndFailureOpenTheLoginAgain() {
        int logins = User.getInstance().getLoginCount();
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        QuickSDK.getInstance().getLoginNotifier().onFailed("no", "network");
        // Each of cancel and failure reopens the login, so two events raise the count by two.
        assertEquals(logins + 2, User.getInstance().getLoginCount());
    }

    @Test
    public void testloginSendsTheAccountAndPasswordWithTheManifestChannelToTheTestEndpoint() throws Exception {
        // The account is sent as accountId and the password as token, to the playerAuthTest
        // endpoint.
        lua("{\"func\":\"testlogin\",\"account\":\"bob\",\"password\":\"pw\"}");
        JSONObject json = loginJson("playerAuthTest");
        assertEquals("bob", json.getString("accountId"));
        assertEquals("pw", json.getString("token"));
        assertEquals("1001", json.getString("dist"));
    }

    @Test
    public void testloginOnChannel888UsesTheTestEndpointAndOtherChannelsTheLiveOne() throws Exception {
        // Each pair is a channel id and its expected endpoint: 888 goes to the test endpoint, and
        // any other id, for example 2002, to the live playerAuth.
        String[][] channels = {{"888", "playerAuthTest"}, {"2002", "playerAuth"}};
        for (String[] channel : channels) {
            // Set before the build, because resources are read while the activity is created.
            ChannelActivity.platformId = channel[0];
            Robolectric.buildActivity(ChannelActivity.class).setup();
            // Registers again after each build, as Lua would once the game has started.
            LuaJavaBridge.setPlatfromListener(LUA_HANDLE);
            lua("{\"func\":\"testlogin\",\"account\":\"bob\",\"password\":\"pw\"}");
            assertEquals(channel[0], loginJson(channel[1]).getString("dist"));
        }
    }

    /** The game on another channel: its platform_id string is platformId. */
    public static class ChannelActivity extends AppActivity {
        /**
         * Static because Robolectric constructs the activity itself, so the value cannot be passed
         * in.
         */
        static String platformId;
        private Resources resources;

        @Override
        public Resources getResources() {
            // Wrapped once and then reused, so every lookup on this activity sees the same
            // override.
            if (resources == null) {
                Resources base = super.getResources();
                // Built from the base's assets, metrics and configuration, so every other resource
                // resolves as before.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public CharSequence getText(int id) {
                        // Overriding getText also covers getString, which Android's Resources
                        // builds from getText.
                        return id == R.string.platform_id ? platformId : super.getText(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void reloginLogoutAndAccountSwitchTellLuaTheAccountChanged() {
        // Drops onInit so that the list holds only the three messages below.
        received().clear();
        lua("{\"func\":\"relogin\"}");
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo());
        idle();
        // relogin, logout and account switch each produce the same message, in the order they
        // happened.
        assertEquals(List.of("onChangeAccount|true", "onChangeAccount|true", "onChangeAccount|true"), received());
    }

    @Test
    public void submitExtendDataHandsTheRoleToQuickSdkBySubType() {
        User user = User.getInstance();
        // subType "2" and "3" mark the role as created and "4" does not; "1" makes no role call at
        // all, as the unchanged count shows.
        lua(String.format(ROLE, "2"));
        GameRoleInfo role = user.getRoleInfo();
        assertEquals("z3", role.getServerID());
        assertEquals("Zone 3", role.getServerName());
        assertEquals("r1", role.getGameRoleID());
        assertEquals("Hero", role.getGameRoleName());
        assertEquals("12", role.getGameUserLevel());
        assertTrue(user.isCreateRole());
        lua(String.format(ROLE, "4"));
        assertFalse(user.isCreateRole());
        lua(String.format(ROLE, "3"));
        assertTrue(user.isCreateRole());

        // Baseline, because the User singleton counts role submissions across tests.
        int calls = user.getRoleInfoCount();
        lua(String.format(ROLE, "1"));
        assertEquals(calls, user.getRoleInfoCount());
    }

    @Test
    public void submitExtendDataWithAMissingFieldIsSkippedAndPayCarriesTheLastRole() {
        lua(String.format(ROLE, "1"));
        int calls = User.getInstance().getRoleInfoCount();
        // The two incomplete submits, one without zoneId and one with roleId r2 but no accountId,
        // leave both the count and the kept role unchanged, so pay still carries r1 and not r2.
        lua(String.format(ROLE, "2").replace("\"zoneId\":\"z3\",", ""));
        lua(String.format(ROLE, "2").replace("r1", "r2").replace("\"accountId\":\"a9\"", "\"other\":\"x\""));
        assertEquals(calls, User.getInstance().getRoleInfoCount());

        // The cp order id is a millisecond timestamp, so it cannot be earlier than this reading.
        long before = System.currentTimeMillis();
        lua("{\"func\":\"pay\",\"goodsname\":\"Gems\",\"goodsprice\":30,\"goodsnumber\":5}");
        OrderInfo order = Payment.getInstance().getOrder();
        assertTrue(Long.parseLong(order.getCpOrderID()) >= before);
        assertEquals("Gems", order.getGoodsName());
        assertEquals(30.0, order.getAmount(), 0);
        // The order count is 1 even though goodsnumber is 5, and goodsprice 30 becomes an amount
        // of 30.0.
        assertEquals(1, order.getCount());
        // The extras are zoneId|roleId|accountId of the last complete role.
        assertEquals("z3|r1|a9", order.getExtrasParams());
        assertSame(User.getInstance().getRoleInfo(), Payment.getInstance().getRoleInfo());
        assertEquals("r1", Payment.getInstance().getRoleInfo().getGameRoleID());
    }

    @Test
    public void showExitOpensQuickSdkExitWhenItHasOne() {
        // The flag lives on the QuickSDK singleton, so the finally puts it back for the tests that
        // expect the game's own dialog.
        QuickSDK.getInstance().setShowExitDialog(true);
        try {
            lua("{\"func\":\"showExit\"}");
            // With the SDK's exit dialog, the engine activity is handed to the SDK's exit and no
            // dialog of the game appears.
            assertSame(engineContext(), Sdk.getInstance().getExitActivity());
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            QuickSDK.getInstance().setShowExitDialog(false);
        }
    }

    @Test
    public void showExitOtherwiseOpensTheGameDialogWhereKeepPlayingGoesOn() {
        lua("{\"func\":\"showExit\"}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        assertEquals("再玩一会", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("狠心退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // The positive button keeps the game running: the dialog closes and the process is not
        // killed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void alertAndShowToastShowAToastAndLogLogs() {
        // time 1 is passed through as Toast.LENGTH_LONG.
        lua("{\"func\":\"alert\",\"msg\":\"Hello\",\"time\":1}");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        // The direct call posts its toast the same way, so it needs an idle before the check.
        LuaJavaBridge.showToast("Bye", 0);
        idle();
        assertEquals("Bye", ShadowToast.getTextOfLatestToast());
        lua("{\"func\":\"log\",\"msg\":\"from lua\"}");
        // Logged under "Legend", AppActivity's TAG; only the newest entry is checked because other
        // code may log under the same tag.
        assertEquals("from lua", ShadowLog.getLogsForTag("Legend").get(ShadowLog.getLogsForTag("Legend").size() - 1).msg);
    }

    @Test
    public void alertWithAMissingFieldBadJsonAndNoFuncDoNothing() {
        received().clear();
        // A missing time, truncated JSON and a missing func each end with no toast, no message to
        // Lua and no exception reaching the test.
        lua("{\"func\":\"alert\",\"msg\":\"Hello\"}");
        lua("{\"func\":");
        lua("{\"msg\":\"Hello\",\"time\":1}");
        assertNull(ShadowToast.getLatestToast());
        assertTrue(received().isEmpty());
    }

    @Test
    public void getConfigStringAnswersEachKey() {
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        String deviceId = LuaJavaBridge.getConfigString("system_code");
        // 36 characters is the hyphenated UUID form; the second call gives the same id because the
        // first one was saved.
        assertEquals(36, deviceId.length());
        assertEquals(deviceId, LuaJavaBridge.getConfigString("system_code"));
        assertEquals("android", LuaJavaBridge.getConfigString("system_name"));
        assertEquals("quicksdk", LuaJavaBridge.getConfigString("platform_name"));
        assertEquals("quick", LuaJavaBridge.getConfigString("platform_tag"));
        assertEquals("9999", LuaJavaBridge.getConfigString("platform_id"));
        assertEquals("legend", LuaJavaBridge.getConfigString("app_sku"));
        assertEquals("1.0.0", LuaJavaBridge.getConfigString("version"));
        assertEquals("1", LuaJavaBridge.getConfigString("version_code"));
        // The value is width and height in pixels joined by a bar, for example 320|470.
        assertEquals(dm.widthPixels + "|" + dm.heightPixels, LuaJavaBridge.getConfigString("device_size"));
        assertEquals("", LuaJavaBridge.getConfigString("assets_code"));
        // Both assets_code and an unknown key give "" rather than null.
        assertEquals("", LuaJavaBridge.getConfigString("no_such_key"));
    }

    @Test
    public void getNetStateTellsNoNetworkWifiAndMobile() {
        ConnectivityManager manager = (ConnectivityManager) engineContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives 0, Wi-Fi gives 1 and mobile data gives 2.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(0, LuaJavaBridge.getNetState());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, LuaJavaBridge.getNetState());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, LuaJavaBridge.getNetState());
    }

    @Test
    public void activityIndicatorShowsItsTextAndGoes() {
        LuaJavaBridge.showActivityIndicator("Loading");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The progress dialog's message is read through its Robolectric shadow.
        assertEquals("Loading", ((ShadowProgressDialog) shadowOf(dialog)).getMessage().toString());
        LuaJavaBridge.hideActivityIndicator();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void versionsOpenUrlAndInstallApk() {
        assertEquals("1.0.0", LuaJavaBridge.getVersion());
        assertEquals(1, LuaJavaBridge.getVersionCode());

        LuaJavaBridge.openURL("http://localhost/notice");
        Intent view = lastStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://localhost/notice"), view.getData());

        LuaJavaBridge.installApk("/sdcard/update.apk");
        Intent install = lastStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The file path turns into a file URI with the package-archive MIME type.
        assertEquals(Uri.parse("file:///sdcard/update.apk"), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void restartAppStartsTheLauncherInANewTaskAndEndsTheProcess() {
        LuaJavaBridge.restartApp();
        Intent launch = lastStarted();
        // The package's launcher is PermissionActivity; ShadowProcess records the kill instead of
        // ending the JVM.
        assertEquals(PermissionActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void sdCardIsMountedAndHasItsPath() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(LuaJavaBridge.existSDCard());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), LuaJavaBridge.getSDCardPath());
        // Only MEDIA_MOUNTED counts; once the storage is removed, existSDCard gives false.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(LuaJavaBridge.existSDCard());
    }
}
