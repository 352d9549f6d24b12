/*
 * Stand-in for the billing helper's purchase (the store is not part of this project): an owned
 * product, with the store's original JSON (productId, purchaseToken, developerPayload). The
 * stand-in store holds no signing key, so its purchases are unsigned.
 */
package com.android.vending.billing.util;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Purchase {
    private final String itemType;
    private final String sku;
    private final String token;
    private final String originalJson;

    Purchase(String itemType, String sku, String token, String developerPayload) {
        this.itemType = itemType;
        this.sku = sku;
        this.token = token;
        Map<String, String> json = new LinkedHashMap<String, String>();
        json.put("productId", sku);
        json.put("purchaseToken", token);
        json.put("developerPayload", developerPayload);
        this.originalJson = new JSONObject(json).toString();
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

    /**
     * Always empty here. The real class gives the store's signature of its JSON.
     */
    public String getSignature() {
        return "";
    }
}
