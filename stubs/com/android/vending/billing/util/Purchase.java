/*
 * Stand-in for the billing helper's purchase (the store is not part of this project): an owned
 * product, with the store's original JSON (productId, purchaseToken, developerPayload). The
 * stand-in store holds no signing key, so its purchases are unsigned.
 */
package com.android.vending.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String itemType;
    private final String sku;
    private final String token;
    private final String originalJson;

    Purchase(String itemType, String sku, String token, String developerPayload) throws JSONException {
        this.itemType = itemType;
        this.sku = sku;
        this.token = token;
        this.originalJson = new JSONObject().put("productId", sku).put("purchaseToken", token)
                .put("developerPayload", developerPayload).toString();
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return "";
    }
}
