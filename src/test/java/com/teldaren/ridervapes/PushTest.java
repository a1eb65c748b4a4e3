/*
 * Robolectric tests of the push service. A new device token reaches the push manager only once
 * SplashScreen.pinpointManager is set. An incoming message is posted as a notification with its
 * title, text, channel and optional downloaded picture. Tapping it opens MainActivity at the
 * message's URL. Whether a token was registered is read from the "pinpoint" shared preferences.
 */
package com.teldaren.ridervapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh service through its lifecycle, so onCreate runs before any callback.
     */
    private PushListenerService service() {
        return Robolectric.buildService(PushListenerService.class).create().get();
    }

    /**
     * Builds a message with its data under pinpoint.* keys and delivers it. Returns the
     * notification posted with id 0, the id the service is expected to use.
     */
    private Notification push(String imageUrl) {
        Bundle data = new Bundle();
        data.putString("pinpoint.notification.title", "Sale");
        data.putString("pinpoint.notification.body", "All liquids half price");
        data.putString("pinpoint.url", "https://shop.example/sale");
        data.putString("pinpoint.openApp", "true");
        if (imageUrl != null) {
            data.putString("pinpoint.notification.imageUrl", imageUrl);
        }
        service().onMessageReceived(new RemoteMessage(data));
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    private String storedToken() {
        return app.getSharedPreferences("pinpoint", Context.MODE_PRIVATE).getString("deviceToken", null);
    }

    @Test
    public void newTokenReachesPinpointOnceTheAppHasStarted() {
        // With no manager the token has nowhere to go and nothing is stored. Once a manager
        // exists, the next token is written under deviceToken.
        SplashScreen.pinpointManager = null;
        service().onNewToken("early-token");
        assertNull(storedToken());

        SplashScreen.pinpointManager = new PinpointManager(app);
        service().onNewToken("device-token");
        assertEquals("device-token", storedToken());
    }

    @Test
    public void pushPostsANotificationThatOpensTheShopAtItsUrl() {
        Notification notification = push(null);
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("All liquids half price", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel must exist for the notification's channel id, or newer Android versions do not
        // show the notification.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));

        // The saved intent is the one wrapped in the PendingIntent. Its "url" extra is what
        // MainActivity loads in place of its default address.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://shop.example/sale", tap.getStringExtra("url"));
        assertEquals("Sale", tap.getStringExtra("title"));
        assertEquals("true", tap.getStringExtra("clickAction"));
    }

    @Test
    public void pushImageIsDownloadedIntoTheNotification() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The image is an 8 by 8 PNG, so a picture width of 8 shows that the served image was
        // downloaded and decoded.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = LocalHttpServer.serve(200, png.toByteArray());
        try {
            Notification notification = push(LocalHttpServer.url(server, "/sale.png"));
            Bitmap picture = (Bitmap) notification.extras.get(Notification.EXTRA_PICTURE);
            assertEquals(8, picture.getWidth());
            assertNotNull(notification.getLargeIcon());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unansweredImageUrlStillPostsTheNotification() throws Exception {
        // Started and stopped at once, so the URL names a local port with nothing listening. The
        // download fails, but the notification must still be posted, just without a picture.
        HttpServer server = LocalHttpServer.serve(200, new byte[0]);
        server.stop(0);
        Notification notification = push(LocalHttpServer.url(server, "/sale.png"));
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
    }
}
