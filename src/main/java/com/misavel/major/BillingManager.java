/*
 * Connects the game to Google Play Billing for one-time products and reports outcomes through
 * Frightening.recline: code 41 with a receipt string, and code 42 with an empty string when a flow
 * ends unpaid. init must run first, because purchase does nothing until the client exists and is
 * ready. purchase tries three things in order: consume an owned purchase, re-send a receipt stored
 * with Cocos2dxHelper under the product id, or start a new billing flow. The callbackId field is
 * shared by every step, so the latest purchase argument prefixes each receipt reported after it.
 */
package com.misavel.major;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.nordavex.trace.Frightening;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class BillingManager {
    private Activity context;
    private BillingClient billingClient;
    private String callbackId;
    private static BillingManager instance;

    private BillingManager(Activity context) {
        this.context = context;
    }

    /**
     * Returns the one shared manager. The Activity given on the first call is kept, and the
     * argument is ignored on later calls.
     */
    public static BillingManager getInstance(Activity context) {
        if (instance == null) {
            instance = new BillingManager(context);
        }
        return instance;
    }

    /**
     * Expects "productId|extra". The text before the first "|" is the product, so "gem|cb" gives
     * "gem", and a string with no "|" is used whole. If the client is missing or not ready, the
     * call returns without reporting anything.
     */
    public void purchase(String callbackId) {
        // This is saved before the async query because the purchase listener and the consume
        // callback build their receipts from this field.
        this.callbackId = callbackId;
        final String productId = callbackId.split("\\|")[0];
        if (billingClient != null && billingClient.isReady()) {
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            billingClient.queryPurchasesAsync(
                    params,
                    (billingResult, list) -> {
                        // No new flow starts for a product that is still owned or whose receipt is
                        // still stored.
                        if (handleExistingPurchases(billingResult, list, productId)) {
                            return;
                        }
                        if (notifyStoredPurchase(productId)) {
                            return;
                        }
                        launchPurchaseFlow(productId);
                    });
        }
    }

    /**
     * Looks up the product's details and launches the purchase screen with the first result. An
     * empty or null list starts nothing and reports nothing.
     */
    private void launchPurchaseFlow(String productId) {
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(productId)
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()))
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    if (productDetailsList != null && !productDetailsList.isEmpty()) {
                        ImmutableList productDetailsParamsList =
                                ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetailsList.get(0))
                                                .build()
                                );

                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();

                        // The returned result is not read. The outcome arrives later through the
                        // PurchasesUpdatedListener set in init.
                        billingClient.launchBillingFlow(context, billingFlowParams);
                    }
                }
        );
    }

    /**
     * Consumes only the first PURCHASED purchase whose products include productId, and then
     * returns true. Pending purchases are skipped, and a failed query returns false so that
     * purchase goes on. For example, a pending "ruby" followed by a purchased "ruby" consumes the
     * second one.
     */
    private boolean handleExistingPurchases(BillingResult billingResult,
                                             List<Purchase> purchaseList,
                                             String productId) {
        if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (purchaseList != null && !purchaseList.isEmpty()) {
                for (Purchase purchase : purchaseList) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED &&
                            purchase.getSkus().contains(productId)) {
                        consumePurchase(purchase);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Storing an empty value makes notifyStoredPurchase see no receipt, so the next purchase of
     * this product reaches the billing flow.
     */
    public void finished(String productId) {
        Cocos2dxHelper.setStringForKey(productId, "");
    }

    /**
     * Re-sends the stored receipt with code 41 without consuming anything. It repeats on every
     * purchase of that product until finished clears the receipt.
     */
    private boolean notifyStoredPurchase(String productId) {
        String purchaseJson = Cocos2dxHelper.getStringForKey(productId, "");
        if (purchaseJson != null && !purchaseJson.isEmpty()) {
            Frightening.recline(41, purchaseJson, 0);
            return true;
        }
        return false;
    }

    public void init() {
        // Every OK purchase is stored and then consumed. Any other result, cancel included,
        // reports 42.
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchaseList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseList != null) {
                for (Purchase purchase : purchaseList) {
                    try {
                        String purchaseJson = purchase.getOriginalJson();
                        JSONObject jsonObject = new JSONObject(purchaseJson);
                        // The key comes from the purchase JSON, not from callbackId.
                        String productId = jsonObject.getString("productId");

                        // The receipt is stored before consuming, so it stays available to
                        // notifyStoredPurchase even if the consume fails. For example, callbackId
                        // "coin|cb" stores "coin|cb|" followed by the JSON.
                        Cocos2dxHelper.setStringForKey(productId,
                                callbackId + "|" + purchase.getOriginalJson());

                        consumePurchase(purchase);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // 用户取消购买流程
                Frightening.recline(42, "", 0);
            } else {
                // 其他错误处理
                Frightening.recline(42, "", 0);
            }
        };

        billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        connect();
    }


    /**
     * The setup result is not acted on; readiness is checked later through isReady. On a
     * disconnect, the listener calls connect again to start over.
     */
    public void connect() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // 连接断开后重新连接
                connect();
            }
        });
    }

    /**
     * Consuming lets the product be bought again. Only an OK consume reports 41, using the
     * callbackId current at that moment, then "|" and the purchase JSON.
     */
    private void consumePurchase(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    Frightening.recline(41, callbackId + "|" + purchase.getOriginalJson(), 0);
                }
            }
        };

        billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

}
