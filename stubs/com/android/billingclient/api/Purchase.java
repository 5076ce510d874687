// Stand-in for Google Play Billing (no registry serves it): a purchase reads its product id, token and state
// from its original JSON ("productId", "purchaseToken", "purchaseState").
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final JSONObject json;

    public static class PurchaseState {
        /**
         * Only PURCHASED is defined here. Play Billing also defines UNSPECIFIED_STATE as 0 and
         * PENDING as 2.
         */
        public static final int PURCHASED = 1;
    }

    public Purchase(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public List<String> getSkus() {
        return List.of(json.optString("productId"));
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }
}
