/*
 * Stand-in for the Amazon Pinpoint push client, which works only against Amazon's servers and its
 * sign-in. It holds only what the app calls: the device token is kept in the app's SharedPreferences.
 */
package com.amazonaws.mobileconnectors.pinpoint;

import android.content.Context;
import android.content.SharedPreferences;

public class PinpointManager {

    private final NotificationClient notificationClient;

    /**
     * The real PinpointManager is built from a PinpointConfiguration, not a Context.
     */
    public PinpointManager(Context context) {
        notificationClient = new NotificationClient(context.getSharedPreferences("pinpoint", Context.MODE_PRIVATE));
    }

    public NotificationClient getNotificationClient() {
        return notificationClient;
    }

    public static class NotificationClient {

        private final SharedPreferences preferences;

        NotificationClient(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        /**
         * Only saves the token locally. The real client registers it with the Pinpoint service.
         */
        public void registerDeviceToken(String token) {
            preferences.edit().putString("deviceToken", token).apply();
        }
    }
}
