/*
 * Robolectric tests of startup configuration. A local HTTP server plays the config host, and the
 * launcher activity runs until it hands over to MainActivity. The tests then check the database
 * row, the Functions fields and the WebView's first address. Functions.jsonConfigURL and
 * Functions.appName are static, so each test points the former at its own server and stopServer
 * restores the latter.
 */
package com.teldaren.ridervapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /**
     * There are two entries and the wanted one is second. Its name "RIDER vapes" differs from
     * "Rider Vapes", the name stopServer restores, only in letter case. The expected picks
     * therefore show that selection goes by name, not by position.
     */
    private static final String CONFIG = "{\"app\": ["
            + "{\"appName\": \"Other Shop\", \"url\": \"https://other.example/\", \"urlBackup\": \"https://other-backup.example/\", \"blockedContent\": \"http://other-block.example/\"},"
            + "{\"appName\": \"RIDER vapes\", \"url\": \"https://shop.example/\", \"urlBackup\": \"https://backup.example/\", \"blockedContent\": \"http://block.example/\"}]}";

    private HttpServer server;

    private void serveConfig(int status, String json) throws Exception {
        server = LocalHttpServer.serve(status, json.getBytes(StandardCharsets.UTF_8));
        Functions.jsonConfigURL = LocalHttpServer.url(server, "/config.json");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // downloadPicksTheEntryNamedLikeTheApp changes the static app name; without this reset,
        // later tests would look for "Missing Shop".
        Functions.appName = "Rider Vapes";
    }

    /** Starts the manifest's launcher activity, waits until it opens the next one, and opens that. */
    private WebView launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
        // Cleared first so the assertNotNull below proves this launch's onCreate built the
        // manager.
        SplashScreen.pinpointManager = null;
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup();
        assertNotNull(SplashScreen.pinpointManager);
        Intent next = null;
        // Polls up to 1000 times at 10 ms each, about ten seconds in all. Idling the main looper
        // lets the splash thread's runOnUiThread hand-over run and record the started activity.
        for (int i = 0; i < 1000 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        assertTrue(splash.get().isFinishing());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get().findViewById(R.id.webView);
    }

    /**
     * Checks the database row, and that the splash screen copied the backup URL and blocked text
     * into Functions. The shop URL is checked through the WebView instead.
     */
    private void assertStoredConfig(String url, String backupURL, String blockedText) {
        Cursor row = new DBHelper(RuntimeEnvironment.getApplication()).getConfig();
        assertTrue(row.moveToFirst());
        assertEquals(url, row.getString(row.getColumnIndex(DBHelper.CONFIG_COLUMN_URL)));
        assertEquals(backupURL, row.getString(row.getColumnIndex(DBHelper.CONFIG_COLUMN_BACKUPURL)));
        assertEquals(blockedText, row.getString(row.getColumnIndex(DBHelper.CONFIG_COLUMN_BLOCKED_TEXT)));
        assertEquals(backupURL, Functions.backupURL);
        assertEquals(blockedText, Functions.blockedText);
    }

    @Test
    public void startStoresTheDownloadedConfigAndOpensItsShop() throws Exception {
        serveConfig(200, CONFIG);
        WebView webView = launch();
        assertStoredConfig("https://shop.example/", "https://backup.example/", "http://block.example/");
        assertEquals("https://shop.example/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void startFallsBackToTheDefaultsWhenTheDownloadFails() throws Exception {
        serveConfig(404, "");
        // This is read before launch, since the splash screen copies the stored row into
        // Functions.blockedText. A 404 gives no download, so the expected values are the database
        // defaults.
        String defaultBlockedText = Functions.blockedText;
        WebView webView = launch();
        assertStoredConfig(Functions.appURL, Functions.appBackUpURL, defaultBlockedText);
        assertEquals(Functions.appURL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void downloadPicksTheEntryNamedLikeTheApp() throws Exception {
        serveConfig(200, CONFIG);
        Config config = DownloadConfig.getConfig();
        assertEquals("https://shop.example/", config.getUrl());
        assertEquals("https://backup.example/", config.getBackupURL());
        assertEquals("http://block.example/", config.getBlockedText());

        Functions.appName = "Missing Shop";
        // An app name matching no entry makes the download return null rather than fall back to
        // another entry.
        assertNull(DownloadConfig.getConfig());
    }
}
