/*
 * Covers billing paths that do not end in a clean purchase: an unknown product, a store answer
 * without payment, a paid token the server does not confirm, and a verify call with an argument
 * missing. Each test checks the listener states, the order_state sequence and, where relevant,
 * what the store still holds.
 */
package com.obraren.seahorsesdk.module.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.StubStore;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.SdkTestSupport;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.module.billing.IAPListenerImp.PurchaseState;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SeaHorseBillingBranchesTest extends BillingHost {

    @Test
    public void unknownProductErrorsWithoutAFlow() throws Exception {
        startWithProducts(params());
        // "gold" is not registered in StubStore, so no purchase flow starts.
        SeaHorseSdk.launchBilling(activity, "gold");
        // No flow starts, so idling the main looper is enough to deliver the error; there is
        // nothing to await.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(PurchaseState.ERROR), host.states);
        assertEquals("gold", host.infos.get(0).getProductID());
        // The failed launch tracks no purchase_succeeds event at all.
        assertTrue(orderStates().isEmpty());
    }

    @Test
    public void unpaidStoreAnswerCancels() throws Exception {
        startWithProducts(params());
        // No payNextPurchase is set, so the store answers without a payment.
        SeaHorseSdk.launchBilling(activity, "gem");
        // Order state 1 is already tracked when launchBilling returns, before any listener state
        // arrives.
        assertEquals(Collections.singletonList(1), orderStates());
        SdkTestSupport.await(() -> host.states.size() == 1);

        assertEquals(PurchaseState.CANCELED, host.states.get(0));
        assertEquals("gem", host.infos.get(0).getProductID());
        // The cancel adds order state 3 after the initial 1.
        assertEquals(Arrays.asList(1, 3), orderStates());
    }

    @Test
    public void unpaidOnServerErrorsAndConsumeSwitchedOffKeepsIt() throws Exception {
        startWithProducts(params());
        // The store pays with this token, but the backend never marks it paid, so verification
        // fails.
        StubStore.payNextPurchase("tok-unpaid");
        SeaHorseSdk.launchBilling(activity, "gem");
        SdkTestSupport.await(() -> host.states.size() == 1);

        assertEquals(PurchaseState.ERROR, host.states.get(0));
        assertEquals("gem", host.infos.get(0).getProductID());
        // After the failed verification no order state follows 1.
        assertEquals(Collections.singletonList(1), orderStates());
        SeaHorseSdk.consumeProduct("gem", "tok-unpaid");
        // With params() at its defaults, the explicit consumeProduct call leaves the token owned.
        // In consumeProductConsumesWhenSwitchedOn, consumeProduct(true) makes the same call
        // consume it.
        assertEquals(Collections.singletonList("tok-unpaid"), owned());
    }

    @Test
    public void verifyWithAMissingArgumentOnlyLogs() throws Exception {
        start(params());
        // The answers of cpVerifyPurchaseToken go to the listener passed in, so a separate
        // Recorder is used.
        Recorder cp = new Recorder();
        // The three calls each lack one argument: an empty token, a null type, then a null
        // listener.
        SeaHorseSdk.cpVerifyPurchaseToken("gem", "", IAPListenerImp.PurchaseType.INAPP, cp);
        SeaHorseSdk.cpVerifyPurchaseToken("gem", "tok", null, cp);
        SeaHorseSdk.cpVerifyPurchaseToken("gem", "tok", IAPListenerImp.PurchaseType.INAPP, null);
        shadowOf(Looper.getMainLooper()).idle();

        String message = RuntimeEnvironment.getApplication().getString(R.string.SeaHorseSdk_IAP_NULL);
        long logged = ShadowLog.getLogsForTag("verifyPurchaseToken").stream()
                .filter(item -> item.msg.equals(message)).count();
        // Each of the three calls logs the SeaHorseSdk_IAP_NULL string under the
        // "verifyPurchaseToken" tag.
        assertEquals(3, logged);
        assertTrue(cp.states.isEmpty());
    }
}
