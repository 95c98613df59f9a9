/*
 * Robolectric tests of the LoginManager login flow. setUp clears the singleton by reflection,
 * serves the pluginInfo text from a local HTTP server on a free port, and passes that URL to
 * LdSdkManger.init. The tests install fake packages for the two login components, call login,
 * loginWithToken or autoLogin, and answer the launched activity with result intents. They then
 * check the launches, dialogs, toasts, listener tags and the saved Session.
 */
package com.ld.sdk;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.jallara.cmnative.MainActivity;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.dlg.LoginHintDialog;
import com.ld.sdk.common.util.CryptoUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    /**
     * PLATFORM and STORE share the login activity class but live in different packages. When
     * PLATFORM is installed, login launches it directly; STORE is the fallback decided by the
     * plugin-info answer.
     */
    private static final ComponentName PLATFORM = new ComponentName("com.android.flysilkworm", "com.android.accountmanager.LoginActivity");
    private static final ComponentName STORE = new ComponentName("com.ld.phonestore", "com.android.accountmanager.LoginActivity");
    private HttpServer server;
    /**
     * The default answer: success code 1, no update flag, and version 5. Tests reassign it before
     * a login to change what the server returns next.
     */
    private String pluginInfo = "{\"code\":1,\"download_url\":\"https://dl.test/store.apk\",\"isUpdate\":0,\"version_code\":5}";
    private MainActivity activity;
    private final List<Object> clicks = new ArrayList<>();
    /**
     * Each outcome reaches the listener as a View, and only its tag is recorded, so tests compare
     * tags such as 11 and 104.
     */
    private final View.OnClickListener listener = v -> clicks.add(v.getTag());

    @Before
    public void setUp() throws Exception {
        Field instance = LoginManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null static field makes getInstance build a fresh manager, so state such as the
        // launching flag cannot leak from one test into the next.
        instance.set(null, null);
        // Port 0 lets the system pick a free port, which init reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/info", exchange -> {
            byte[] body = pluginInfo.getBytes(UTF_8);
            // The exact body length is sent, so HttpURLConnection reads to the end and the JSON
            // parses whole.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The activity is built before init so that init gets a real context and the launches come
        // from this activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LdSdkManger.getInstance().init(activity, "g1", "c1", "s1", "secret",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/info");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * installPackage makes the version visible through getPackageInfo, and addActivityIfNotPresent
     * makes the explicit component resolvable; both are needed for either component to count as
     * installed.
     */
    private void install(ComponentName component, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = component.getPackageName();
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times with a 25 ms sleep, about 5 seconds in all, idling the main looper
        // each round so the callback posted by the query thread can run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("the plugin-info answer was not handled");
    }

    private IntentForResult launched() {
        // Takes the next recorded start-for-result intent off the queue, or null if none, so each
        // call sees a new launch.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Mirrors CryptoUtil.decrypt: the 16-byte MD5 of the key is the AES key, with ECB and PKCS5
     * padding, and NO_WRAP keeps the Base64 on one line.
     */
    private static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8)), "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF_8)), Base64.NO_WRAP);
    }

    private void answer(IntentForResult request, Intent data) {
        // The result is matched to its request code through the intent, so
        // MainActivity.onActivityResult receives 1123 and forwards the data.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void installedPlatformLoginIsLaunchedForResult() {
        // With PLATFORM installed, login is expected to launch it at once, without a server query,
        // and carry every init value as an extra.
        install(PLATFORM, 1);
        LoginManager.getInstance().login(activity, "wx", listener);
        IntentForResult request = launched();
        assertEquals(1123, request.requestCode);
        assertEquals(PLATFORM, request.intent.getComponent());
        assertEquals("wx", request.intent.getStringExtra("login_type"));
        assertEquals("g1", request.intent.getStringExtra("game_id"));
        assertEquals("c1", request.intent.getStringExtra("channel_id"));
        assertEquals("s1", request.intent.getStringExtra("sun_channel_id"));
        assertEquals("secret", request.intent.getStringExtra("appSecret"));
        assertEquals("com.jallara.cmnative", request.intent.getStringExtra("packageName"));
        assertTrue(request.intent.getBooleanExtra("isNew", false));
    }

    @Test
    public void pluginInfoLaunchesStoreLogin() throws Exception {
        // Only STORE is present, at version 5, the same as version_code 5, so the query is
        // expected to lead to launching STORE's login.
        install(STORE, 5);
        LoginManager.getInstance().login(activity, "wx", listener);
        // The launch follows the background query, so the test must poll instead of checking at
        // once.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(STORE, launched().intent.getComponent());
    }

    @Test
    public void pluginInfoPromptsToInstallOrUpdateStore() throws Exception {
        // With nothing installed and isUpdate 0, the answer is expected to bring up the install
        // prompt.
        LoginManager.getInstance().login(activity, "wx", listener);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(dialogMessage().contains("安装"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // reset clears the latest dialog, so the next await waits for a new prompt instead of the
        // one just dismissed.
        ShadowAlertDialog.reset();
        install(STORE, 4);
        // STORE at version 4 with isUpdate 1 and version_code 5 is expected to get the update
        // prompt instead.
        pluginInfo = "{\"code\":1,\"download_url\":\"https://dl.test/store.apk\",\"isUpdate\":1,\"version_code\":5}";
        LoginManager.getInstance().login(activity, "wx", listener);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(dialogMessage().contains("更新"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button must start a view intent whose data is the download_url from the
        // answer.
        assertEquals("https://dl.test/store.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedPluginInfoQueryToasts() throws Exception {
        // With the server stopped, the connection fails, the result keeps code 0, and a failure
        // toast is expected.
        server.stop(0);
        LoginManager.getInstance().login(activity, "wx", listener);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("获取登录插件信息失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondLaunchWithinTwoSecondsIsRefused() {
        install(PLATFORM, 1);
        LoginManager.getInstance().login(activity, "wx", listener);
        launched();
        LoginManager.getInstance().login(activity, "wx", listener);
        // The second call comes inside the 2 s window, so nothing is launched and only the toast
        // appears.
        assertNull(launched());
        assertEquals("正在启动，请勿重复点击", ShadowToast.getTextOfLatestToast());
        // Advancing the main looper by 2 s runs the delayed reset task that clears the launching
        // flag, so the third call launches again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LoginManager.getInstance().login(activity, "wx", listener);
        assertEquals(PLATFORM, launched().intent.getComponent());
    }

    @Test
    public void tokenLoginIsBindLaunchWhoseResultIsIgnored() {
        install(PLATFORM, 1);
        LoginManager.getInstance().loginWithToken(activity, "wx", "u1", "t1");
        IntentForResult request = launched();
        // A token login is expected to launch as a bind, carrying uid and token.
        assertTrue(request.intent.getBooleanExtra("isBind", false));
        assertEquals("u1", request.intent.getStringExtra("uid"));
        assertEquals("t1", request.intent.getStringExtra("token"));
        answer(request, new Intent().putExtra("code", 0).putExtra("isNewVersion", true)
                .putExtra("result", "{\"uid\":\"u1\",\"token\":\"t1\"}"));
        // Even a code 0 answer with a valid result JSON must leave nothing saved for a bind
        // launch.
        assertNull(AccountFileSystem.getInstance().autoLoadUser(activity));
    }

    @Test
    public void loginResultIsDecryptedAndSaved() throws Exception {
        install(PLATFORM, 1);
        LoginManager.getInstance().login(activity, "qq", listener);
        // The result is encrypted twice: the inner layer with the secretKey extra "sk", the outer
        // layer with DEFAULT_KEY, and decryption undoes them in reverse order.
        String result = encrypt(encrypt("{\"uid\":\"u9\",\"token\":\"t9\"}", "sk"), CryptoUtil.DEFAULT_KEY);
        answer(launched(), new Intent().putExtra("code", 1).putExtra("isNewVersion", true)
                .putExtra("secretKey", "sk").putExtra("result", result));
        Session session = AccountFileSystem.getInstance().autoLoadUser(activity);
        assertEquals("u9", session.uid);
        assertEquals("t9", session.token);
        // The "qq" login type becomes loginWay 3, and autoLogin is set to 1.
        assertEquals(3, session.loginWay);
        assertEquals(1, session.autoLogin);
    }

    @Test
    public void failedLoginTellsListenerAndToasts() {
        install(PLATFORM, 1);
        LoginManager.getInstance().login(activity, "wx", listener);
        answer(launched(), new Intent().putExtra("code", -1).putExtra("desc", "denied"));
        // A code of -1 is expected to report tag 11 and toast the desc text.
        assertEquals(List.of(11), clicks);
        assertEquals("denied", ShadowToast.getTextOfLatestToast());
        LoginManager.getInstance().login(activity, "wx", listener);
        answer(launched(), new Intent().putExtra("code", 1).putExtra("isNewVersion", true)
                .putExtra("secretKey", "sk").putExtra("result", "not encrypted"));
        // A result that cannot be decrypted takes the same path with tag 11 but shows the generic
        // failure toast.
        assertEquals(List.of(11, 11), clicks);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldPlatformAppGetsHintDialog() {
        install(PLATFORM, 1);
        LoginManager.getInstance().login(activity, "wx", listener);
        // Code 1 from an app that does not flag itself as a new version is expected to bring up
        // LoginHintDialog instead of saving anything.
        answer(launched(), new Intent().putExtra("code", 1).putExtra("isNewVersion", false));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof LoginHintDialog);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void autoLoginAfterPromptUsesQqForSessionOfWayThree() throws Exception {
        // The "auto_login" type with nothing installed is expected to report tag 104 and then
        // prompt after the query.
        LoginManager.getInstance().login(activity, "auto_login", listener);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(List.of(104), clicks);
        Session session = new Session();
        session.uid = "u3";
        session.loginWay = 3;
        session.autoLogin = 1;
        // The saved session has loginWay 3, which autoLogin should turn back into the "qq" login
        // type.
        AccountFileSystem.getInstance().syncSaveUserData(activity, session);
        install(PLATFORM, 1);
        LoginManager.getInstance().autoLogin();
        assertEquals("qq", launched().intent.getStringExtra("login_type"));
        // After relaunching, the stored autoLogin flag is expected to be reset to 0.
        assertEquals(0, AccountFileSystem.getInstance().autoLoadUser(activity).autoLogin);
    }
}
