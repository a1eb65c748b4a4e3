/*
 * Shows the shop in a JavaScript-enabled WebView. The start address is the launching intent's
 * "url" extra, or Functions.url when that extra is missing or empty. Its client sends links
 * starting with Functions.blockedText to Functions.backupURL and replaces any failed load with the
 * Functions.fallbackPage HTML.
 */
package com.teldaren.ridervapes;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(Functions.blockedText)) {
                    view.loadUrl(Functions.backupURL);
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.loadDataWithBaseURL(null, Functions.fallbackPage, "text/html", "UTF-8", null);
            }
        });

        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url != null && url.length() > 0 ? url : Functions.url);
    }
}
