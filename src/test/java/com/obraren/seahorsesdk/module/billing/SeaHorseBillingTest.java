/*
 * Covers the billing paths that succeed. A product query returns one list per type with unknown
 * ids dropped. A paid purchase is verified, reported and consumed, or kept until an explicit
 * consume when consumeProduct(true) is set. A direct subscription verification answers only its
 * own listener. History is reported, and queryPurchases re-verifies owned purchases until the
 * backend confirms them.
 */
package com.obraren.seahorsesdk.module.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.StubStore;
import com.obraren.backend.BackendStub;
import com.obraren.seahorsesdk.SdkTestSupport;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.module.billing.IAPListenerImp.PurchaseState;
import com.obraren.seahorsesdk.module.billing.imp.ProductInfo;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeaHorseBillingTest extends BillingHost {

    @Test
    public void productListsReachTheHostBeforeAndAfterConnecting() throws Exception {
        start(params());
        // "gold" is not in the store, so the in-app list holds only gem.
        SeaHorseSdk.queryBillingProductList(Arrays.asList("gem", "vip", "gold"));
        SdkTestSupport.await(() -> host.productLists.size() == 2);

        JSONArray inapp = host.productLists.get(0);
        assertEquals(1, inapp.length());
        JSONObject gem = inapp.getJSONObject(0);
        assertEquals("gem", gem.getString("productId"));
        assertEquals("$1.99", gem.getString("price"));
        assertEquals("Gems", gem.getString("title"));
        assertEquals(199, gem.getInt("priceAmount"));
        assertEquals("inapp", gem.getString("type"));
        assertEquals("USD", gem.getString("priceCurrencyCode"));
        JSONObject vip = host.productLists.get(1).getJSONObject(0);
        assertEquals("subs", vip.getString("type"));
        assertEquals("EUR", vip.getString("priceCurrencyCode"));
        assertEquals("P1M", vip.getString("subscriptionPeriod"));

        SeaHorseSdk.queryBillingProductList(Collections.singletonList("vip"));
        SdkTestSupport.await(() -> host.productLists.size() == 4);
        // Asking only for "vip" still yields two lists, at indexes 2 and 3: an empty in-app list,
        // then the subscription list.
        assertEquals(0, host.productLists.get(2).length());
        assertEquals("vip", host.productLists.get(3).getJSONObject(0).getString("productId"));
    }

    @Test
    public void paidPurchaseIsVerifiedReportedAndConsumed() throws Exception {
        startWithProducts(params());
        StubStore.payNextPurchase("tok-paid");
        // Both the store and the backend treat this token as paid, so verification succeeds.
        BackendStub.markPaid("tok-paid");
        SeaHorseSdk.launchBilling(activity, "gem");
        // Waits on order states rather than listener state because the consume event, state 5, is
        // tracked last.
        SdkTestSupport.await(() -> orderStates().size() == 3);

        assertEquals(Arrays.asList(1, 2, 5), orderStates());
        assertEquals(Collections.singletonList(PurchaseState.PURCHASED), host.states);
        ProductInfo info = host.infos.get(0);
        assertEquals("gem", info.getProductID());
        assertEquals("GooglePay", info.getChannel());
        assertEquals("tok-paid", info.getPurchaseToken());
        assertTrue(info.getOrderId().startsWith("GPA."));
        assertTrue(info.getPurchaseTime() > 0);
        assertFalse(info.isSubscription());
        // Index 2 is the third purchase_succeeds event, the one with order_state 5.
        JSONObject consumed = SdkTestSupport.tracked("purchase_succeeds").get(2).getJSONObject("properties");
        assertEquals(info.getOrderId(), consumed.getString("order_id"));
        assertEquals("gem", consumed.getString("product_id"));
        // 1_990_000 divided by one million gives 1.99; the zero delta demands that exact value.
        assertEquals(1.99, consumed.getDouble("product_price"), 0);
        // Exactly one verification went to the in-app path for this token.
        assertEquals(1, verifications("/overseas_store_service/api/purchases/get", "tok-paid"));
        // With default params the SDK consumes the purchase after verifying it, so the store holds
        // nothing.
        assertTrue(owned().isEmpty());
    }

    @Test
    public void consumeProductConsumesWhenSwitchedOn() throws Exception {
        startWithProducts(params().consumeProduct(true));
        StubStore.payNextPurchase("tok-keep");
        BackendStub.markPaid("tok-keep");
        SeaHorseSdk.launchBilling(activity, "gem");
        SdkTestSupport.await(() -> host.states.size() == 1);
        assertEquals(PurchaseState.PURCHASED, host.states.get(0));
        // With consumeProduct(true) the purchase is reported but stays owned until the host
        // consumes it.
        assertEquals(Collections.singletonList("tok-keep"), owned());

        SeaHorseSdk.consumeProduct("gem", "tok-keep");
        assertTrue(owned().isEmpty());
        // Only the explicit consume produces order state 5.
        SdkTestSupport.await(() -> orderStates().contains(5));
    }

    @Test
    public void cpVerifyPurchaseTokenAnswersOnItsListener() throws Exception {
        // No product list is queried and no flow is launched; verification works from the token
        // alone.
        start(params().netMode(0));
        Recorder cp = new Recorder();
        BackendStub.markPaid("tok-cp");
        // The SUBS type sends the request to the getSubscription path checked below, not the
        // in-app path used for gem.
        SeaHorseSdk.cpVerifyPurchaseToken("vip", "tok-cp", IAPListenerImp.PurchaseType.SUBS, cp);
        SdkTestSupport.await(() -> cp.states.size() == 1);

        assertEquals(PurchaseState.PURCHASED, cp.states.get(0));
        assertEquals("vip", cp.infos.get(0).getProductID());
        assertEquals("tok-cp", cp.infos.get(0).getPurchaseToken());
        assertTrue(cp.infos.get(0).getOrderId().startsWith("GPA."));
        assertTrue(cp.infos.get(0).isSubscription());
        assertEquals(1, verifications("/overseas_store_service_inap/api/purchases/getSubscription", "tok-cp"));
        // The answer reaches only cp; the billing listener gets nothing.
        assertTrue(host.states.isEmpty());
    }

    @Test
    public void historyIsDispatchedAndOwnedPurchasesAreVerifiedSilently() throws Exception {
        startWithProducts(params());
        // Paid at the store but not marked on the backend, so the launch ends in ERROR.
        StubStore.payNextPurchase("tok-late");
        SeaHorseSdk.launchBilling(activity, "gem");
        SdkTestSupport.await(() -> host.states.size() == 1);

        SeaHorseSdk.queryPurchaseHistory();
        SdkTestSupport.await(() -> host.histories.size() == 1);
        // The history holds the purchase even though it failed verification; its keys are
        // "productID" and "purchaseToken", unlike the product list's "productId".
        assertEquals(1, host.histories.get(0).length());
        JSONObject record = host.histories.get(0).getJSONObject(0);
        assertEquals("gem", record.getString("productID"));
        assertEquals("tok-late", record.getString("purchaseToken"));
        assertTrue(record.getLong("purchaseTime") > 0);

        SeaHorseSdk.queryPurchases();
        // A count of 2 means the launch's verification plus this re-check; the re-check adds no
        // listener state, as the final list shows.
        SdkTestSupport.await(() -> verifications("/api/purchases/get", "tok-late") == 2);
        BackendStub.markPaid("tok-late");
        SeaHorseSdk.queryPurchases();
        // Once the backend confirms the token, the next re-check reports PURCHASED.
        SdkTestSupport.await(() -> host.states.contains(PurchaseState.PURCHASED));
        assertEquals(Arrays.asList(PurchaseState.ERROR, PurchaseState.PURCHASED), host.states);
        // infos index 1 pairs with the PURCHASED state at index 1.
        assertEquals("tok-late", host.infos.get(1).getPurchaseToken());
        SdkTestSupport.await(() -> orderStates().contains(5));
    }
}
