/*
 * Robolectric tests that start MainActivity through the package's launch intent and use the object
 * the page sees as "CMNativeApi". They call bridge methods and check the JavaScript callback last
 * evaluated (CMJSCB_ followed by the method name, with a JSON string argument), the number of
 * reloads, and the state left in the QuickSDK classes.
 */
package com.jallara.cmnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class CMNativeApiTest {
    private MainActivity activity;
    private ShadowWebView web;
    private CMNativeApi api;

    @Before
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jallara.cmnative");
        // Fails if the manifest's launcher activity is not MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of content is MainActivity's FrameLayout, and its first child is the
        // WebView the AgentWeb stub added; changing that layout breaks this lookup.
        web = shadowOf((WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0));
        // This is null if the bridge is registered under another name, and the later tests then
        // fail with a NullPointerException.
        api = (CMNativeApi) web.getJavascriptInterface("CMNativeApi");
    }

    @Test
    public void startShowsGamePageWithBridge() {
        assertTrue(activity.getApplication() instanceof MainApplication);
        // The game_url resource is expected to point at the bundled asset page.
        assertEquals("file:///android_asset/www/index.html", web.getLastLoadedUrl());
        assertSame(CMNativeApi.ins, api);
        // getResId must resolve a resource by name and type to the generated R id.
        assertEquals(R.string.game_url, api.getResId("game_url", "string"));
    }

    @Test
    public void mappedRequestIsServedFromAssetsAndOthersHandedOn() throws Exception {
        api.overrideResourceRequest("{\"https://game.test/start.html\":\"index.html\"}");
        // The mapping key has no query, yet "?v=3" still matches, so matching is expected to
        // ignore the query string; the asset's MIME type follows from its .html name.
        WebResourceResponse mapped = web.getWebViewClient().shouldInterceptRequest(null, "https://game.test/start.html?v=3");
        assertEquals("text/html", mapped.getMimeType());
        assertTrue(new Scanner(mapped.getData(), "UTF-8").useDelimiter("\\A").next().contains("<h1>CMNative</h1>"));
        // An unmapped URL returns null, so the WebView loads it from the network.
        assertNull(web.getWebViewClient().shouldInterceptRequest(null, "https://game.test/other.html"));
    }

    @Test
    public void initAnswersCodeZero() {
        api.init("{}");
        // quickCallJs quotes the JSON as a JavaScript string literal, which is why the inner
        // quotes appear escaped.
        assertEquals("CMJSCB_init(\"{\\\"code\\\":0}\")", web.getLastEvaluatedJavascript());
    }

    @Test
    public void loginAnswersSuccessCancelAndFailure() {
        api.login("{}");
        // Right after login, the last callback carries code -1; the notifier calls below replace
        // it.
        assertTrue(web.getLastEvaluatedJavascript().contains("\\\"code\\\":-1"));
        UserInfo info = new UserInfo();
        info.setUID("u7");
        info.setToken("t7");
        QuickSDK.getInstance().getLoginNotifier().onSuccess(info);
        String js = web.getLastEvaluatedJavascript();
        // Success is expected to report code 0 with uid, token, quickChannel 0 and a pcode field.
        assertTrue(js, js.startsWith("CMJSCB_login(") && js.contains("\\\"code\\\":0") && js.contains("\\\"uid\\\":\\\"u7\\\"")
                && js.contains("\\\"token\\\":\\\"t7\\\"") && js.contains("\\\"quickChannel\\\":0") && js.contains("pcode"));
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        assertTrue(web.getLastEvaluatedJavascript().contains("\\\"code\\\":-2"));
    }

    @Test
    public void logoutAndAccountSwitchReloadThePage() {
        api.logout("");
        api.changeAccount("");
        // logout and changeAccount each reload once; a successful account switch from the SDK adds
        // the third reload.
        assertEquals(2, web.getReloadInvocations());
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo());
        assertEquals(3, web.getReloadInvocations());
    }

    @Test
    public void submitEventReportsKnownTypesOnly() {
        api.submitEvent("{\"type\":1,\"role_id\":\"r1\",\"zone_id\":\"z1\"}");
        assertEquals("r1", User.getInstance().roleInfo.gameRoleID);
        assertTrue(User.getInstance().roleCreated);
        // The field is cleared so that the next call can show that type 7 leaves it unset.
        User.getInstance().roleInfo = null;
        api.submitEvent("{\"type\":7,\"role_id\":\"r1\"}");
        assertNull(User.getInstance().roleInfo);
    }

    @Test
    public void payHandsOrderToSdk() {
        api.pay("{\"order\":\"o1\",\"item_name\":\"Gems\",\"item_id\":\"g1\",\"amount\":6,\"role_id\":\"r1\"}");
        OrderInfo order = Payment.getInstance().orderInfo;
        assertEquals("o1", order.cpOrderID);
        assertEquals(6.0, order.amount, 0);
        // An amount of 6 is expected as both amount and price, with a count of 1.
        assertEquals(6.0, order.price, 0);
        assertEquals(1, order.count);
        assertEquals("Gems", order.goodsDesc);
        assertEquals("r1", Payment.getInstance().roleInfo.gameRoleID);
    }

    @Test
    public void gameExitFinishesOnConfirm() throws Exception {
        // the page's bridge calls arrive on a background thread
        Thread bridge = new Thread(() -> api.GameExit(""));
        // join ensures the call has finished; idling the main looper then runs whatever it posted,
        // so the dialog exists before it is read.
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        // Showing the dialog alone must not finish the activity; only the positive click, after
        // the looper runs it, does.
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
