/*
 * Robolectric tests of MainActivity on its own. The Functions addresses are set directly instead
 * of through the splash screen. The tests then check the start address, and how the WebView client
 * treats blocked links and load errors.
 */
package com.teldaren.ridervapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * MainActivity reads these static fields in onCreate, so they must be set before each test
     * builds the activity.
     */
    @Before
    public void setConfig() {
        Functions.url = "https://shop.example/";
        Functions.backupURL = "https://backup.example/";
        Functions.blockedText = "http://block.example/";
    }

    private WebView open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get().findViewById(R.id.webView);
    }

    @Test
    public void loadsTheShopOrThePushedPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        assertEquals("https://shop.example/", shadowOf(open(intent)).getLastLoadedUrl());

        // The same intent is reused; once the extra is added, the pushed page replaces the shop
        // address.
        intent.putExtra("url", "https://shop.example/offer");
        assertEquals("https://shop.example/offer", shadowOf(open(intent)).getLastLoadedUrl());
    }

    @Test
    public void blockedAddressLoadsTheBackupAndFailedPageShowsTheFallback() {
        WebView webView = open(new Intent());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // An ordinary link returns false and loads nothing itself, so the last loaded address
        // stays the start page.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://shop.example/cart"));
        assertEquals("https://shop.example/", shadowOf(webView).getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(webView, "http://block.example/denied"));
        assertEquals("https://backup.example/", shadowOf(webView).getLastLoadedUrl());

        // The fallback page is shown whatever the failing address or error code.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://backup.example/");
        assertEquals(Functions.fallbackPage, shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }
}
