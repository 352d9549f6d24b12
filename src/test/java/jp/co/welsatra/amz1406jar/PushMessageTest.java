/*
 * Feeds FCM messages straight into the listener service's onMessageReceived and reads what it
 * posts through Robolectric's notification manager shadow. A data message with an empty title
 * posts nothing, and a notification message posts one with its own title. A data message with
 * title, message and iconType is expected on the default channel, auto-cancelling, and opening the
 * activity through an immutable PendingIntent.
 */
package jp.co.welsatra.amz1406jar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.welsatra.amz1406jar.notification.MyFcmListenerService;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * A data payload in which only the title varies; iconType 2 is expected to pick the
     * notification_icon2 drawable.
     */
    private static RemoteMessage data(String title) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("app_id", "vev");
        data.put("title", title);
        data.put("message", "Come back");
        data.put("iconType", "2");
        return new RemoteMessage(data, null);
    }

    @Test
    public void dataMessagePostsANotificationThatOpensTheActivity() {
        MyFcmListenerService service = Robolectric.setupService(MyFcmListenerService.class);
        ShadowNotificationManager manager = shadowOf(service.getSystemService(NotificationManager.class));

        service.onMessageReceived(data(""));
        assertEquals(0, manager.size());
        service.onMessageReceived(new RemoteMessage(new HashMap<String, String>(),
                new RemoteMessage.Notification("Sale", "Today", "1")));
        assertEquals("Sale", shadowOf(manager.getAllNotifications().get(0)).getContentTitle());

        service.onMessageReceived(data("News"));
        List<Notification> posted = manager.getAllNotifications();
        // Still one notification after two posts, so the second took the first one's place.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("default_channel", notification.getChannelId());
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        assertEquals("News", shadowOf(notification).getContentTitle());
        assertEquals("Come back", shadowOf(notification).getContentText());
        assertEquals(service.getResources().getIdentifier("notification_icon2", "drawable", service.getPackageName()),
                notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(amz1406Activity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
