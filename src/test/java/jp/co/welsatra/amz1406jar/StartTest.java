/*
 * Checks what start-up leaves behind: the application's AppsFlyer calls, made by Robolectric
 * before any test code runs, and the activity's static instance, stored preference version and
 * default notification channel.
 */
package jp.co.welsatra.amz1406jar;

import static jp.co.welsatra.amz1406jar.TestHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void applicationStartInitsThenStartsTracking() {
        // Order matters: init must come before startTracking.
        assertEquals(Arrays.asList("init YOUR_APPSFLYER_DEV_KEY", "startTracking com.albelio.venuseleven"),
                logs("AppsFlyer"));
    }

    @Test
    public void activityStartSetsPreferencesInstanceAndChannel() {
        amz1406Activity activity = Robolectric.setupActivity(amz1406Activity.class);
        // GetInstance gives the very activity object that was started.
        assertSame(activity, amz1406Activity.GetInstance());

        Context context = RuntimeEnvironment.getApplication();
        assertEquals("1", context.getSharedPreferences("amz1406Prefs", Context.MODE_PRIVATE)
                .getString("prefVersion", null));
        NotificationChannel channel = context.getSystemService(NotificationManager.class)
                .getNotificationChannel("default_channel");
        // The channel is looked up by the id default_channel, the same id PushMessageTest expects
        // on its notifications.
        assertEquals("Notifications", channel.getName());
    }
}
