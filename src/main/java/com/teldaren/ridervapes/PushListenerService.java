/*
 * Receives Firebase Cloud Messaging token refreshes and messages. onNewToken hands each new token
 * to the notification client of SplashScreen's static pinpointManager when that field is set.
 * onMessageReceived reads pinpoint-prefixed keys from the data payload and passes them to
 * sendNotification, which builds a notification that opens MainActivity with those fields as
 * extras. When an image URL is present, the notification also shows the downloaded picture.
 */
package com.teldaren.ridervapes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

public class PushListenerService extends FirebaseMessagingService {

    public static final String TAG = "PushListenerService";
    /**
     * The builder and the channel created for API 26 and up both use this id; on those versions
     * the system only shows a notification whose channel exists.
     */
    public static final String CHANNEL_ID = "notifications";

    public PushListenerService() {
    }

    /**
     * Called when the FCM server decides to refresh the app's token.
     * This method calls PinpointManager.getNotificationClient().registerDeviceToken()
     * to register the token used by Amazon Pinpoint.
     * @param token the new token
     */
    @Override
    public void onNewToken(@NonNull String token) {
        try {
            super.onNewToken(token);

            Log.d(TAG, "Registering push notifications token: " + token);
            // While SplashScreen has not set the manager, the new token is only logged and not
            // registered.
            if(SplashScreen.pinpointManager!=null){
                SplashScreen.pinpointManager.getNotificationClient().registerDeviceToken(token);
            }
        }catch(Exception e){
            Log.e(TAG, "Exception during Registering push notifications token");
            e.printStackTrace();
        }
    }

    /**
     * Called when a message is received.
     *
     * This method creates a local notification from the message data.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title ="";
        String body = "";
        String clickAction="";
        String imgURL="";
        String url="";

        // A message with an empty data payload still produces a notification, carrying the empty
        // defaults above.
        if (remoteMessage.getData().size() > 0) {
            // Extract message title and body from the data object
            Map<String, String> data = new HashMap<>(remoteMessage.getData());
            Log.d(TAG, "Message data payload: " + data);

            // Map.get yields null for missing keys, so title, body, clickAction and url may be
            // null here.
            title = data.get("pinpoint.notification.title");
            body = data.get("pinpoint.notification.body");

            clickAction = data.get("pinpoint.openApp");
            url = data.get("pinpoint.url");

            // The image key is checked for null because sendNotification calls imgURL.length(),
            // which would throw on null.
            if(data.get("pinpoint.notification.imageUrl")!=null){
                imgURL = data.get("pinpoint.notification.imageUrl");
            }
        }
        sendNotification(body, title, clickAction, url, imgURL);
    }


    /**
     * Shows a notification with the specified title and body.
     *
     * This method creates a pending intent that is triggered when the notification is tapped.
     *
     * @param body
     * @param title
     */
    private void sendNotification(String body, String title, String clickAction, String url, String imgURL) {

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        intent.putExtra("clickAction", clickAction);
        intent.putExtra("url", url);
        intent.putExtra("imgURL", imgURL);

        // Every message uses request code 0 and the same target activity; FLAG_ONE_SHOT lets this
        // pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

        // An empty image URL gives a plain notification. Otherwise the image is downloaded
        // synchronously before building, and the same bitmap is used for the large icon and the
        // expanded picture.
        if(imgURL.length()==0){
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_foreground)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
        }else{
            Bitmap theBitmap = Functions.getBitmapfromUrl(imgURL);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_foreground)
                    .setContentTitle(title).setLargeIcon(theBitmap)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(theBitmap))
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
        }


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; creating an id that already exists does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, Functions.appName, NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
