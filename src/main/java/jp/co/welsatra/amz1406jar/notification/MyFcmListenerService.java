/*
 * Turns incoming Firebase Cloud Messaging messages into status-bar notifications that open
 * amz1406Activity. onMessageReceived picks one of two readers by Android version. Each reader
 * pulls a title, body and icon type out of the message and hands them to sendNotification, which
 * builds and posts the notification. Before Android 8, only data messages whose app_id is "vev"
 * are shown. From Android 8 on, the data payload is read first and the notification payload is the
 * fallback.
 */
package jp.co.welsatra.amz1406jar.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import jp.co.welsatra.amz1406jar.amz1406Activity;

public class MyFcmListenerService extends FirebaseMessagingService {
   public MyFcmListenerService() {
   }
   
   @Override
   public void onMessageReceived(RemoteMessage message) {
      try
      {
         // The split is at API 26 (Android 8), where notification channels begin, and both
         // branches end in the same sendNotification.
         if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
         {
            sendNotificationBeforeAndroid8(message);
         }
         else
         {
            sendNotificationAndroid8(message);
         }
      }
      catch(Exception e)
      {
         //通知処理はエラーが起きても処理を続ける
      }
   }
   
   ///////////////////////////////////////////////
   //Android8未満の通知処理
   ///////////////////////////////////////////////
   private void sendNotificationBeforeAndroid8(RemoteMessage message)
   {
      Map<String,String> msgDataMap=message.getData();
      // This path reads only the data map, so a null or empty map produces nothing; there is no
      // notification-payload fallback here.
      if (msgDataMap!=null&&msgDataMap.isEmpty()==false)
      {
         String message_app_id="";
         if(msgDataMap.containsKey("app_id"))
         {
            message_app_id=msgDataMap.get("app_id");
         }

         // A missing app_id leaves the empty string, so such messages take the else branch and
         // post no notification. For example, {app_id: vev, title: A} posts title A with empty
         // text and icon type 1.
         if(message_app_id.equals("vev"))
         {
            String message_title="";
            String message_text="";
            // The icon type defaults to "1", which sendNotification turns into the drawable name
            // notification_icon1.
            String message_icontype="1";
            if(msgDataMap.containsKey("title"))
            {
               message_title=msgDataMap.get("title");
            }
            if(msgDataMap.containsKey("message"))
            {
               message_text=msgDataMap.get("message");
            }
            if(msgDataMap.containsKey("iconType"))
            {
               message_icontype=msgDataMap.get("iconType");
            }
            sendNotification(message_title,message_text,message_icontype);
         }
         else
         {
            Intent intent=new Intent();
            intent.setAction("com.google.android.c2dm.intent.REGISTRATION");
            intent.setAction("com.google.android.c2dm.intent.RECEIVE");
            intent.setAction("com.google.android.gcm.intent.RETRY");

            for (Map.Entry<String, String> entry : msgDataMap.entrySet())
            {
               intent.putExtra(entry.getKey(), entry.getValue());
            }
         }
      }
   }

   //////////////////////////////////////////////////////////////
   //Android8以上の通知処理
   //////////////////////////////////////////////////////////////

   private void sendNotificationAndroid8(RemoteMessage message)
   {
      Map<String,String> msgDataMap=message.getData();
      // An empty data payload takes the notification-payload branch below.
      if (msgDataMap!=null)
      {
         String message_title="";
         String message_text="";
         String message_icontype="1";

         // A non-empty data map wins even when a notification payload is also present. Its fields
         // are read as in the pre-Android-8 path, but without the app_id filter.
         if(msgDataMap.size()>0)
         {
            //データペイロードの内容を使う
            message_title="";
            if(msgDataMap.containsKey("title"))
            {
               message_title=msgDataMap.get("title");
            }
            message_text="";
            if(msgDataMap.containsKey("message"))
            {
               message_text=msgDataMap.get("message");
            }
            message_icontype="1";
            if(msgDataMap.containsKey("iconType"))
            {
               message_icontype=msgDataMap.get("iconType");
            }

         }
         else
         {
            //通知ペイロードの内容を使う
            if(message.getNotification()!=null)
            {
               message_title=message.getNotification().getTitle();
               message_text=message.getNotification().getBody();
               String iconType=message.getNotification().getIcon();
               // The notification payload's icon replaces the default "1" only when it is
               // non-empty. getTitle and getBody may return null, which the check below handles.
               if(iconType!=null&&iconType.isEmpty()==false)
               {
                  message_icontype=iconType;
               }
            }
         }

         //受け取った情報をもとに生成
         if(message_title!=null&&message_title.isEmpty()==false&&message_text!=null&&message_text.isEmpty()==false)
         {
            sendNotification(message_title,message_text,message_icontype);
         }
      }

   }


   /**
    * Builds and posts the notification. The icon type string selects a drawable by name, so icon
    * type "3" needs a drawable resource named notification_icon3.
    */
   private void sendNotification(String messageTitle,String messageBody,String messageIconType)
   {
      Intent intent=new Intent(this,amz1406Activity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // Request code 0 and FLAG_ONE_SHOT: the pending intent can be used once, and every
      // notification shares the same request code. It is immutable, as Android 12 requires.
      PendingIntent pendingIntent=PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_IMMUTABLE);

      String strNotificationIcon="notification_icon"+messageIconType;
      // getIdentifier returns 0 when no drawable with that name exists in this package.
      int iconResid = getResources().getIdentifier(strNotificationIcon, "drawable",getPackageName());
      Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      // Android 8 and later drop a notification without the channel that NotificationHelper registers.
      String channelId=getString(getResources().getIdentifier("default_notification_channel_id","string",getPackageName()));
      NotificationCompat.Builder notificationBuilder=new NotificationCompat.Builder(this,channelId)
            .setSmallIcon(iconResid)
            .setContentTitle(messageTitle)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent);

      NotificationManager notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
      // Every notification is posted with id 0, so each new one replaces the one still showing
      // instead of stacking.
      notificationManager.notify(0,notificationBuilder.build());

   }

}
