/*
 * Robolectric tests that drive Frightening's entry points and check the lines recorded by the Lua
 * bridge stub and the AppsFlyer stub. setUp starts the engine activity, registers handler "onJava"
 * as Lua function 7, and clears the Lua log and the stub billing state. Each test therefore starts
 * with no owned purchases and no payer. Billing tests send code 101 before 102 because 101
 * connects billing. Expected lines read "lua id <- code|||value|||number"; for example, a null
 * value gives "41||||||3".
 */
package com.nordavex.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerLib;
import com.misavel.major.PermutationVendor;

import fdas.rgs.dvgq.R;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Codes from assets/apprehendswore.lua: 101 scoundrel, 102 reclusive, 103 objectNurse,
// 104 excursion, 105 paranoia.
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * This is the bridge's static list, shared by every test, so setUp clears it.
     */
    private final List<String> lua = Cocos2dxLuaJavaBridge.calls;
    /**
     * This list is never cleared, so tests compare only the calls added after a known size.
     */
    private final List<String> appsFlyer = AppsFlyerLib.getInstance().calls;
    private Cocos2dxActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        Frightening.correctHyphen("onJava", 7);
        lua.clear();
        BillingClient.owned.clear();
        BillingClient.payer = null;
    }

    /**
     * Each token is "t-" plus the product and the state, for example "t-ruby2" and "t-ruby1". This
     * lets a consume remove only the matching purchase.
     */
    private static Purchase purchase(String productId, int state) {
        try {
            return new Purchase("{\"productId\":\"" + productId + "\",\"purchaseToken\":\"t-"
                    + productId + state + "\",\"purchaseState\":" + state + "}");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void appStartsAppsFlyerAndKeepsItsContext() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PermutationVendor);
        assertSame(RuntimeEnvironment.getApplication(), PermutationVendor.getCurrentContext());
        // The last three AppsFlyer calls must be init, start and registerValidatorListener, in
        // that order.
        assertEquals(List.of("init YOUR_APPSFLYER_DEV_KEY", "start", "registerValidatorListener"),
                appsFlyer.subList(appsFlyer.size() - 3, appsFlyer.size()));
    }

    @Test
    public void registeredHandlerGetsEachAnswer() {
        // Registering again replaces the handler, so the answer goes to function 9 and not 7.
        Frightening.correctHyphen("other", 9);
        Frightening.recline(41, null, 3);
        assertEquals(List.of("lua 9 <- 41||||||3"), lua);
    }

    @Test
    public void unmappedCodeIsEchoedAndMappedCodeIsHandled() {
        Frightening.motoristLonelyRumple(99, "hello|x");
        // Event type "1" logs nothing and sends nothing to Lua, so only the echo of 99 is
        // recorded.
        Frightening.motoristLonelyRumple(104, "1|ignored");
        assertEquals(List.of("lua 7 <- 99|||hello|x|||0"), lua);
    }

    @Test
    public void scoundrelConnectsBillingAndUnpaidFlowReports42() {
        Frightening.motoristLonelyRumple(101, "");
        Frightening.motoristLonelyRumple(102, "gem|cb");
        // With no payer, the flow ends as cancelled and reports 42.
        assertEquals(List.of("lua 7 <- 42||||||0"), lua);
    }

    @Test
    public void ownedPurchaseIsConsumedAndReported() {
        Frightening.motoristLonelyRumple(101, "");
        Purchase owned = purchase("ruby", Purchase.PurchaseState.PURCHASED);
        // The state-2 purchase is skipped, and the one left in owned afterwards is this pending
        // one.
        BillingClient.owned.add(purchase("ruby", 2));
        BillingClient.owned.add(owned);
        Frightening.motoristLonelyRumple(102, "ruby|cb");
        assertEquals(List.of("lua 7 <- 41|||ruby|cb|" + owned.getOriginalJson() + "|||0"), lua);
        assertEquals(1, BillingClient.owned.size());
    }

    @Test
    public void paidFlowStoresReceiptConsumesAndReports41() {
        Frightening.motoristLonelyRumple(101, "");
        BillingClient.payer = details -> purchase(details.getProductId(), Purchase.PurchaseState.PURCHASED);
        Frightening.motoristLonelyRumple(102, "coin|cb");
        // Rebuilding with state 1 yields the same JSON string the payer produced, so the
        // comparison holds.
        String receipt = "coin|cb|" + purchase("coin", 1).getOriginalJson();
        assertEquals(List.of("lua 7 <- 41|||" + receipt + "|||0"), lua);
        assertEquals(receipt, Cocos2dxHelper.getStringForKey("coin", ""));
        assertTrue(BillingClient.owned.isEmpty());
    }

    @Test
    public void storedReceiptIsReportedUntilObjectNurseClearsIt() {
        Frightening.motoristLonelyRumple(101, "");
        Cocos2dxHelper.setStringForKey("pearl", "pearl|cb|{}");
        // The stored receipt is re-sent unchanged, keeping its old "cb" and ignoring the new
        // "again".
        Frightening.motoristLonelyRumple(102, "pearl|again");
        Frightening.motoristLonelyRumple(103, "pearl");
        // After 103 clears the receipt, a real flow runs and, with no payer, reports 42.
        Frightening.motoristLonelyRumple(102, "pearl|again");
        assertEquals(List.of("lua 7 <- 41|||pearl|cb|{}|||0", "lua 7 <- 42||||||0"), lua);
    }

    @Test
    public void excursionLogsEventsOfTypeZeroOnly() {
        int before = appsFlyer.size();
        Frightening.motoristLonelyRumple(104, "0|level");
        Frightening.motoristLonelyRumple(104, "0|buy|{\"item\":\"gem\"}");
        Frightening.motoristLonelyRumple(104, "1|other");
        // Only type-0 events are logged. A third field is parsed as a JSON object, and a missing
        // one gives null.
        assertEquals(List.of("logEvent level null", "logEvent buy {item=gem}"),
                appsFlyer.subList(before, appsFlyer.size()));
    }

    @Test
    public void paranoiaShowsPageOverlayUntilItsButtonIsClicked() {
        Frightening.motoristLonelyRumple(105, "https://example.com/");
        // showWebView posts to the UI thread, so the looper must run before the frame has its
        // child.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout frame = activity.getMFrameLayout();
        assertEquals(1, frame.getChildCount());
        WebView webView = frame.findViewById(R.id.beleaguer);
        assertEquals("https://example.com/", shadowOf(webView).getLastLoadedUrl());
        frame.findViewById(R.id.bereftImprovised).performClick();
        assertEquals(0, frame.getChildCount());
    }
}
