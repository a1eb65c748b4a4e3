/*
 * Launch screen that creates the static push manager. A background thread then downloads the
 * config, saves it when one arrives, and copies the stored URL, backup URL and blocked text into
 * Functions. Finally it starts MainActivity and finishes.
 */
package com.teldaren.ridervapes;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;

public class SplashScreen extends AppCompatActivity {

    public static PinpointManager pinpointManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pinpointManager = new PinpointManager(getApplicationContext());

        // The network and database work runs off the main thread. Functions is filled before
        // MainActivity starts, because that activity reads it in onCreate.
        new Thread(() -> {
            DBHelper dbHelper = new DBHelper(getApplicationContext());
            Config config = DownloadConfig.getConfig();
            // A null download leaves the stored row untouched, so the last saved or default values
            // are used.
            if (config != null) {
                dbHelper.updateConfig(dbHelper.getWritableDatabase(), config.getAppName(), config.getUrl(), config.getBackupURL(), config.getBlockedText());
            }
            Cursor res = dbHelper.getConfig();
            if (res.moveToFirst()) {
                Functions.url = res.getString(res.getColumnIndexOrThrow(DBHelper.CONFIG_COLUMN_URL));
                Functions.backupURL = res.getString(res.getColumnIndexOrThrow(DBHelper.CONFIG_COLUMN_BACKUPURL));
                Functions.blockedText = res.getString(res.getColumnIndexOrThrow(DBHelper.CONFIG_COLUMN_BLOCKED_TEXT));
            }
            res.close();
            runOnUiThread(() -> {
                startActivity(new Intent(SplashScreen.this, MainActivity.class));
                finish();
            });
        }).start();
    }
}
