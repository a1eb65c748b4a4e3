/*
 * Holds app-wide defaults as static fields and a helper that downloads an image as a Bitmap. The
 * instance getters and setters read and write those same static fields, so a change made through
 * any instance is seen by every caller of the class. The default app name is the key used by
 * DownloadConfig, by the seeded database row and as the notification channel name.
 */
package com.teldaren.ridervapes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Functions {

    public static String appName = "Rider Vapes";

    public static String appURL = "https://cloud-shop.example/";

    public static String blockedText = "http://proxy.etisalat.ae/";

    public static String appBackUpURL = "https://cloud-shop.example/";

    public static String url = "";
    public static String backupURL = "";

    public String getUrl(){
        return url;
    }

    public String getBackupURL(){
        return backupURL;
    }

    public String getBlockedText() { return blockedText; }

    public void setUrl(String url){
        this.url = url;
    }

    public void setBackupURL(String backupURL){
        this.backupURL = backupURL;
    }

    /**
     * Address DownloadConfig fetches its JSON settings from.
     */
    public static String jsonConfigURL = "https://config.example/config.json";

    public boolean isProceed() {
        return proceed;
    }

    public void setProceed(boolean proceed) {
        this.proceed = proceed;
    }

    /**
     * Shared by every instance through isProceed and setProceed; it starts as true.
     */
    public static boolean proceed = true;

    /**
     * Static HTML for a maintenance message, with inline styling and a remote logo image.
     */
    public static String fallbackPage = "<html><body style=\"background-color:#25282d;color:#fff;font: 12px/1 'Open Sans',Arial,Helvetica,sans-serif;\"><center><img src=\"https://images.example/MistStore-Icon.png\" alt=\"MistStore\" align=\"middle\"><br/><h3>Our site is under maintenance.</h3></center></body></html>";


    /**
     * Blocks the calling thread while it connects and reads. Returns null if any step throws, or
     * when BitmapFactory cannot decode the downloaded bytes.
     */
    public static Bitmap getBitmapfromUrl(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
