/*
 * Provides a shared base for the billing tests. start() first prepares the SDK test environment.
 * It then registers an in-app product "gem" (1_990_000, USD) and a subscription "vip" (4_990_000,
 * EUR, period P1M) in StubStore, initializes the SDK and builds an activity. Last, it starts
 * billing with the Recorder as listener. The Recorder keeps every callback in order so tests can
 * poll it with SdkTestSupport.await. Static helpers read back the results: the order_state of
 * tracked purchase_succeeds events, the tokens the store still holds unconsumed, and how many
 * verification requests the backend stub got for a token.
 */
package com.obraren.seahorsesdk.module.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StubStore;
import com.obraren.backend.BackendStub;
import com.obraren.seahorsesdk.SdkTestSupport;
import com.obraren.seahorsesdk.core.SeaHorseParams;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.core.listener.SeaHorseListenerImp;
import com.obraren.seahorsesdk.module.billing.imp.ProductInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A host that starts the SDK and billing on a store with the in-app "gem" and the subscription "vip".
 */
abstract class BillingHost {

    /**
     * The lists are copy-on-write so the test thread can poll them in await conditions while
     * callbacks append to them.
     */
    static class Recorder extends IAPListenerImp {
        final List<PurchaseState> states = new CopyOnWriteArrayList<>();
        final List<ProductInfo> infos = new CopyOnWriteArrayList<>();
        final List<JSONArray> productLists = new CopyOnWriteArrayList<>();
        final List<JSONArray> histories = new CopyOnWriteArrayList<>();

        @Override
        protected void onBillingState(PurchaseState state, ProductInfo productInfo) {
            // infos and states are appended together, so index i in both lists belongs to the same
            // callback; tests pair states.get(0) with infos.get(0).
            infos.add(productInfo);
            states.add(state);
        }

        @Override
        protected void onBillingProductList(JSONArray products) {
            productLists.add(products);
        }

        @Override
        protected void onBillingHistory(JSONArray purchases) {
            histories.add(purchases);
        }
    }

    /**
     * This is the listener passed to initBilling; tests that verify with their own Recorder check
     * that it stays empty.
     */
    final Recorder host = new Recorder();
    Activity activity;

    /**
     * Returns a fresh builder each call, so a test can add options such as consumeProduct(true) or
     * netMode(0) before start.
     */
    static SeaHorseParams.SeaHorseParamsBuilder params() {
        return SdkTestSupport.params(new SeaHorseListenerImp());
    }

    void start(SeaHorseParams.SeaHorseParamsBuilder params) throws Exception {
        Application application = SdkTestSupport.setUp();
        // 1_990_000 comes back as price "$1.99", priceAmount 199 and product_price 1.99, so the
        // price is given times one million.
        StubStore.addProduct(BillingClient.SkuType.INAPP, "gem", "Gems", 1_990_000, "USD");
        StubStore.addProduct(BillingClient.SkuType.SUBS, "vip", "VIP", 4_990_000, "EUR", "P1M");
        SeaHorseSdk.initSdk(application, params.build());
        // The activity must exist first because initBilling takes it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SeaHorseSdk.initBilling(activity, host);
    }

    void startWithProducts(SeaHorseParams.SeaHorseParamsBuilder params) throws Exception {
        start(params);
        SeaHorseSdk.queryBillingProductList(Arrays.asList("gem", "vip"));
        // Two lists are awaited because the SDK reports one list per product type: in-app (gem)
        // first, then subscriptions (vip).
        SdkTestSupport.await(() -> host.productLists.size() == 2);
    }

    /**
     * The order_state of each purchase_succeeds event, oldest first.
     */
    static List<Integer> orderStates() {
        List<Integer> states = new ArrayList<>();
        try {
            for (JSONObject event : SdkTestSupport.tracked("purchase_succeeds")) {
                states.add(event.getJSONObject("properties").getInt("order_state"));
            }
        } catch (JSONException e) {
            // Wrapping the checked exception means callers, await conditions included, need not
            // handle it, and a malformed event still fails the test.
            throw new AssertionError(e);
        }
        return states;
    }

    /**
     * The tokens of the in-app purchases the store holds unconsumed.
     */
    static List<String> owned() {
        List<String> tokens = new ArrayList<>();
        // A separate BillingClient queries the store directly, so the result does not depend on
        // the SDK's own bookkeeping.
        BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build().queryPurchasesAsync(
                BillingClient.SkuType.INAPP, (result, purchases) -> {
                    for (Purchase purchase : purchases) {
                        tokens.add(purchase.getPurchaseToken());
                    }
                });
        // Idles the main looper before returning so work the query posted there has run and filled
        // tokens.
        shadowOf(Looper.getMainLooper()).idle();
        return tokens;
    }

    /**
     * How many verification requests on that path end carried that token.
     */
    static int verifications(String pathEnd, String token) {
        int count = 0;
        // Matching is by path end, so callers pass either a full path or just
        // "/api/purchases/get".
        for (JSONObject data : BackendStub.received(pathEnd)) {
            // optString gives an empty string for a request without a token, so such requests
            // never match a non-empty token.
            count += token.equals(data.optString("token")) ? 1 : 0;
        }
        return count;
    }
}
