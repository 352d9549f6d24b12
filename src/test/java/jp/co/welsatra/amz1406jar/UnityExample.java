package jp.co.welsatra.amz1406jar;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's example: Robolectric starts the application and the activity from a link, then this
 * does the game's C# part, calling the activity's methods and printing what they return.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(amz1406Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("vevscheme://open?from=readme"))).setup();
        // The activity is read back the way the game's C# side reaches it, through
        // UnityPlayer.currentActivity.
        amz1406Activity activity = (amz1406Activity) UnityPlayer.currentActivity;

        System.out.println("getURLSchemeParam(from) = " + activity.getURLSchemeParam("from"));
        System.out.println("GetSystemInfoStr() = " + activity.GetSystemInfoStr());
        activity.SetupInAppBilling("Shop");
        System.out.println("IsEnabledPurchase() = " + activity.IsEnabledPurchase());
        activity.queryInventory("gem100");
        activity.validateGCM("0");
        // Registration ends in the background, so the token is read only after it is done.
        TestHost.waitUntil(activity::IsGCMRegistDone);
        System.out.println("getGCMToken() = " + activity.getGCMToken());

        // Lists every message the calls above sent to Unity.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("Unity: " + item.msg);
        }
    }
}
