/*
 * Stand-in for the in-app billing helper (the store is not part of this project): an in-memory
 * store, shared by every helper as a device's store app is. It answers unpaid: its catalogue is
 * empty and purchases fail until a test's own call (addProduct, setPurchasesGoThrough) says
 * otherwise. Setup always succeeds; results come back at once.
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private static final Map<String, SkuDetails> catalogue = new LinkedHashMap<String, SkuDetails>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
    private static boolean purchasesGoThrough = false;

    /** For tests: puts a product in the store's catalogue. */
    public static synchronized void addProduct(SkuDetails details) {
        catalogue.put(details.getSku(), details);
    }

    /** For tests: lets purchases go through as if paid. */
    public static synchronized void setPurchasesGoThrough(boolean goThrough) {
        purchasesGoThrough = goThrough;
    }

    public IabHelper(Context context) {
    }

    /**
     * This stub calls the listener at once with OK; the Play billing sample helper binds to the
     * billing service first and reports asynchronously, failing when the service is missing.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    /**
     * Does nothing here, whereas the sample helper unbinds from the billing service.
     */
    public void dispose() {
    }

    /**
     * Always false in this stub, since purchases finish inside launchPurchaseFlow; the sample
     * helper returns true for its own request code and finishes the purchase there.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        IabResult result;
        Purchase purchase = null;
        synchronized (IabHelper.class) {
            if (!catalogue.containsKey(sku)) {
                result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Item unavailable: " + sku);
            } else if (!purchasesGoThrough) {
                result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid: " + sku);
            } else {
                purchase = new Purchase(itemType, sku, UUID.randomUUID().toString(), extraData);
                owned.put(purchase.getToken(), purchase);
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful.");
            }
        }
        listener.onIabPurchaseFinished(result, purchase);
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) {
        Inventory inventory = new Inventory();
        synchronized (IabHelper.class) {
            if (querySkuDetails && moreSkus != null) {
                for (String sku : moreSkus) {
                    if (catalogue.containsKey(sku)) {
                        inventory.skuMap.put(sku, catalogue.get(sku));
                    }
                }
            }
            inventory.purchases.addAll(owned.values());
        }
        return inventory;
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                queryInventory(querySkuDetails, moreSkus));
    }

    public void consume(String token, String productId) throws IabException {
        synchronized (IabHelper.class) {
            Purchase purchase = owned.get(token);
            if (purchase != null && purchase.getSku().equals(productId)) {
                owned.remove(token);
                return;
            }
        }
        throw new IabException(new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + productId));
    }
}
