/*
 * Checks three device-facing calls of the activity: the push token fetch and its reuse on a later
 * start, the advertising id fetched in the background, and the OS and signature strings.
 * Background work is waited for with TestHost.waitUntil, which also runs the main looper between
 * polls.
 */
package jp.co.welsatra.amz1406jar;

import static jp.co.welsatra.amz1406jar.TestHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DeviceServicesTest {
    @Test
    public void pushTokenIsFetchedThenReusedOnTheNextStart() throws Exception {
        final amz1406Activity activity = Robolectric.setupActivity(amz1406Activity.class);
        activity.validateGCM("0");
        waitUntil(activity::IsGCMRegistDone);
        assertTrue(activity.IsGCMRegistSuccess());
        // The token the activity reports must be the one the Firebase instance id gives.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, activity.getGCMToken());

        // Every AsyncTask is now swallowed, so the second activity can only be done at once if it
        // reuses the stored token without fetching.
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // no new fetch can finish now
        amz1406Activity next = Robolectric.setupActivity(amz1406Activity.class);
        next.validateGCM("0");
        assertTrue(next.IsGCMRegistDone());
        assertEquals(token, next.getGCMToken());
    }

    @Test
    public void advertisingIdArrivesInTheBackground() throws Exception {
        final amz1406Activity activity = Robolectric.setupActivity(amz1406Activity.class);
        activity.StartGetGAID();
        waitUntil(activity::IsEndGetGAID);
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), activity.GetGAID());
    }

    @Test
    public void deviceInfoAndSignature() {
        amz1406Activity activity = Robolectric.setupActivity(amz1406Activity.class);
        assertEquals(35, activity.GetOSVersion());
        assertEquals("brand:" + Build.BRAND + " device:" + Build.DEVICE + " release:" + Build.VERSION.RELEASE
                + " sdk_int:35", activity.GetSystemInfoStr());

        // With no signatures on the package, the signature is an empty string.
        assertEquals("", activity.getSignature());
        PackageInfo info = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName());
        // Two bytes give "12ab": each byte as two lower-case hex digits, with 0xab read as
        // unsigned.
        info.signatures = new Signature[] {new Signature(new byte[] {0x12, (byte) 0xab})};
        assertEquals("12ab", activity.getSignature());
    }
}
