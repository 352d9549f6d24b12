/*
 * Handles Firebase token changes: each time a new token is issued, onNewToken asks
 * FirebaseInstanceId for the current token and keeps no result.
 */
package jp.co.welsatra.amz1406jar.notification;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

public class MyInstanceIDListenerService extends FirebaseMessagingService
{
   //トークンが変更になった場合呼び出される
   @Override
   public void onNewToken(String s)
   {
      FirebaseInstanceId.getInstance().getToken();
   }
}
