/*
 * Drives the activity's in-app billing calls against the in-memory IabHelper store and checks what
 * reaches Unity, read as log lines under the Unity tag, each shaped "Object.Method: argument".
 * setUp fills the shared catalogue with two products, turns paying off and sets up billing for the
 * "Shop" object. The helpers buy, restore, and decode the purchase JSON that each AddPurchaseInfo
 * message carries in Base64. A restore counts as finished once either SendPurchaseInfo or
 * FailedResume has arrived, and the test waits for that with waitUntil.
 */
package jp.co.welsatra.amz1406jar;

import static jp.co.welsatra.amz1406jar.TestHost.logs;
import static jp.co.welsatra.amz1406jar.TestHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.SkuDetails;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private amz1406Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(amz1406Activity.class);
        IabHelper.addProduct(new SkuDetails("gem100", "inapp", "¥120", "100 gems", 120, "JPY", "A pouch of gems"));
        IabHelper.addProduct(new SkuDetails("gem500", "inapp", "¥480", "500 gems", 480, "JPY", "A chest of gems"));
        // The flag is a static of IabHelper that buy() turns on, so each test starts with
        // purchases failing as unpaid.
        IabHelper.setPurchasesGoThrough(false);
        activity.SetupInAppBilling("Shop");
    }

    /** The original JSON of the purchase in an AddPurchaseInfo message, checked against its productId. */
    private static JSONObject purchase(String message) throws Exception {
        // The message is the prefix then a JSON object; its data field holds the purchase's
        // original JSON in Base64, decoded here as UTF-8.
        JSONObject info = new JSONObject(message.substring("Shop.AddPurchaseInfo: ".length()));
        JSONObject purchase = new JSONObject(new String(Base64.getDecoder().decode(info.getString("data")), "UTF-8"));
        // The productId sent next to the data must match the one inside it.
        assertEquals(purchase.getString("productId"), info.getString("productId"));
        return purchase;
    }

    /** Buys a product on a store that lets it through, and gives the purchase's original JSON. */
    private JSONObject buy(String productId) throws Exception {
        IabHelper.setPurchasesGoThrough(true);
        activity.StartPurchase(productId, "payload-" + productId);
        List<String> sent = logs("Unity");
        // A purchase that goes through is expected as two messages, AddPurchaseInfo then an empty
        // SendPurchaseInfo, so the info is the second-to-last line.
        assertEquals("Shop.SendPurchaseInfo: ", sent.get(sent.size() - 1));
        return purchase(sent.get(sent.size() - 2));
    }

    /** Restores, and gives what Unity was sent. */
    private List<String> restore() throws Exception {
        // Cleared so that only this restore's messages are returned.
        ShadowLog.clear();
        activity.StartResume();
        // Either ending stops the wait, so a failed restore doesn't hang; waitUntil fails after
        // ten seconds.
        waitUntil(() -> logs("Unity").contains("Shop.SendPurchaseInfo: ") || logs("Unity").contains("Shop.FailedResume: "));
        return logs("Unity");
    }

    /** Restores, and gives the tokens of the purchases reported before the end. */
    private List<String> restoredTokens() throws Exception {
        List<String> sent = restore();
        // Every line before the closing SendPurchaseInfo must be an AddPurchaseInfo that
        // purchase() can decode.
        assertEquals("Shop.SendPurchaseInfo: ", sent.get(sent.size() - 1));
        List<String> tokens = new ArrayList<String>();
        for (String message : sent.subList(0, sent.size() - 1)) {
            tokens.add(purchase(message).getString("purchaseToken"));
        }
        return tokens;
    }

    @Test
    public void setupQueryPurchaseAndDispose() throws Exception {
        assertTrue(activity.IsEnabledPurchase());

        activity.queryInventory("gem100,gem500");
        // queryInventory is expected to answer with one ProductRequestCallBack holding a JSON
        // object keyed by product id, with price both as text and as a number.
        JSONObject products = new JSONObject(logs("Unity").get(0).substring("Shop.ProductRequestCallBack: ".length()));
        assertEquals(2, products.length());
        JSONObject gem = products.getJSONObject("gem100");
        assertEquals("gem100", gem.getString("sku"));
        assertEquals("inapp", gem.getString("type"));
        assertEquals("¥120", gem.getString("price"));
        assertEquals("100 gems", gem.getString("title"));
        assertEquals(120, gem.getDouble("priceValue"), 0);
        assertEquals("JPY", gem.getString("currencyCode"));
        assertEquals("A pouch of gems", gem.getString("description"));
        assertEquals("gem500", products.getJSONObject("gem500").getString("sku"));

        ShadowLog.clear();
        // Paying is off from setUp, so the store answers USER_CANCELED and the activity is
        // expected to forward that code in FailedPurchaseProcess.
        activity.StartPurchase("gem100", "payload");
        assertEquals(Arrays.asList("Shop.FailedPurchaseProcess: " + IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED),
                logs("Unity"));

        ShadowLog.clear();
        JSONObject purchase = buy("gem100");
        assertEquals("gem100", purchase.getString("productId"));
        assertEquals("payload-gem100", purchase.getString("developerPayload"));
        // Exactly the AddPurchaseInfo and SendPurchaseInfo pair, with nothing else sent.
        assertEquals(2, logs("Unity").size());

        activity.DisposeInAppBilling();
        assertFalse(activity.IsEnabledPurchase());
        ShadowLog.clear();
        // After dispose, a purchase attempt sends nothing to Unity at all, not even a failure.
        activity.StartPurchase("gem100", "payload");
        assertEquals(0, logs("Unity").size());
    }

    @Test
    public void consumedPurchaseIsNoLongerOwned() throws Exception {
        String token = buy("gem500").getString("purchaseToken");
        activity.AddConsumeTokenAndProductId(token, "gem500");
        // The store doesn't own this token, so its consume throws IabException; consumption is
        // still expected to reach its end.
        activity.AddConsumeTokenAndProductId("unknown-token", "gem500");
        // Adding tokens only queues them; nothing is consumed before StartConsume.
        assertFalse(activity.IsConsumeEnd());

        activity.StartConsume();
        waitUntil(() -> logs("Unity").contains("Shop.EndConsumeFromAndroid: "));
        assertTrue(activity.IsConsumeEnd());
        // Consuming removed the token from the store's owned purchases, so a restore no longer
        // reports it.
        assertFalse(restoredTokens().contains(token));
    }

    @Test
    public void restoreSendsOwnedPurchasesThenTheEnd() throws Exception {
        String token = buy("gem100").getString("purchaseToken");
        assertTrue(restoredTokens().contains(token));
    }

    @Test
    public void restoreWithBillingDisposedFails() throws Exception {
        activity.DisposeInAppBilling();
        // With billing disposed, the restore answers FailedResume alone.
        assertEquals(Arrays.asList("Shop.FailedResume: "), restore());
    }
}
