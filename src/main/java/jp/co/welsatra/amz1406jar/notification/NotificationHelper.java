/*
 * Registers the app's default notification channel on Android 8 and later when constructed,
 * wrapping a Context so that resources and system services come from it. The channel id and name
 * are read from string resources by name. The id is the same one the FCM service's
 * sendNotification builds against, so the two must stay in step.
 */
package jp.co.welsatra.amz1406jar.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;

public class NotificationHelper extends ContextWrapper
{
   private NotificationManager manager;

   public NotificationHelper(Context base)
   {
      super(base);

      //アンドロイド８未満の場合初期化不要
      if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O) return;

      //アンドロイド８以上の場合
      Resources	res=getResources();
      String channel_id = res.getString(res.getIdentifier("default_notification_channel_id", "string", getPackageName()));
      String channel_name = res.getString(res.getIdentifier("default_notification_channel_name", "string", getPackageName()));
      NotificationChannel channel=new NotificationChannel(channel_id,channel_name,NotificationManager.IMPORTANCE_DEFAULT);
      channel.setLightColor(Color.GREEN);
      channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
      getManager().createNotificationChannel(channel);
   }

   /**
    * Fetches the NotificationManager on first use and caches it in manager.
    */
   private NotificationManager getManager()
   {
      if(manager==null)
      {
         manager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
      }

      return manager;
   }
}
