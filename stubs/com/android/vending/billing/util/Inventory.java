/*
 * Stand-in for the billing helper's inventory (the store is not part of this project): the asked
 * products' details, by product id, and the purchases owned.
 */
package com.android.vending.billing.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
    final List<Purchase> purchases = new ArrayList<Purchase>();

    public Map<String, SkuDetails> getSkuMap() {
        return skuMap;
    }

    public List<Purchase> getAllPurchases() {
        return purchases;
    }
}
