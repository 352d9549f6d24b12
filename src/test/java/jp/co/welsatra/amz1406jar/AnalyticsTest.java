/*
 * Checks that the activity's analytics calls reach the log tags of three analytics services with
 * the right fields. A purchase must give one AppsFlyer event, one Firebase event and one Facebook
 * purchase, each carrying the price, currency and product id under its own key names. A level-up
 * must add a Firebase line and no AppsFlyer line. Each service's output is read back as log lines
 * through TestHost.logs, after ShadowLog is cleared so that start-up logging doesn't count.
 */
package jp.co.welsatra.amz1406jar;

import static jp.co.welsatra.amz1406jar.TestHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Fails naming the first part the message doesn't contain; the order of the parts isn't
     * checked.
     */
    private static void assertHolds(String message, String... parts) {
        for (String part : parts) {
            assertTrue(message + " lacks " + part, message.contains(part));
        }
    }

    @Test
    public void eventsReachTheirServicesWithTheirValues() {
        amz1406Activity activity = Robolectric.setupActivity(amz1406Activity.class);
        ShadowLog.clear();

        activity.Analytics_send_user_purchase("gem100", 1.5f, "JPY");
        List<String> appsFlyer = logs("AppsFlyer");
        assertEquals(1, appsFlyer.size());
        assertHolds(appsFlyer.get(0), "trackEvent user_purchase ", "af_revenue=1.5", "af_currency=JPY", "af_content_id=gem100");
        assertHolds(logs("FirebaseAnalytics").get(0), "user_purchase ", "price=1.5", "currency=JPY", "item_id=gem100");
        assertEquals(Arrays.asList("logPurchase 1.5 JPY Bundle[{fb_content_id=gem100}]"), logs("Facebook"));

        activity.Analytics_send_user_level_up(7);
        assertEquals("user_level_up Bundle[{level=7}]", logs("FirebaseAnalytics").get(1));
        // Still one AppsFlyer line, so the level-up added nothing there.
        assertEquals(1, logs("AppsFlyer").size());
    }
}
