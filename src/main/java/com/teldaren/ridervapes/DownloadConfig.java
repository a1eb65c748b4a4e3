/*
 * Downloads the remote JSON settings and builds a Config for the entry whose name matches this
 * app's, returning null on any failure or when no entry matches.
 */
package com.teldaren.ridervapes;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadConfig {

    public static Config getConfig(){
        try {
            Config config = new Config();
            JsonParser jParser = new JsonParser();
            JSONObject json = jParser.getJSONFromUrl(Functions.jsonConfigURL);

            // The document must hold a top-level "app" array; a missing array or missing key
            // throws JSONException, caught below.
            JSONArray arrAppDetails = json.getJSONArray("app");
            for(int i = 0; i < arrAppDetails.length(); i++){
                JSONObject appDetails = arrAppDetails.getJSONObject(i);
                // The comparison ignores case and the first matching entry wins. Any matching
                // entry missing one of the three keys aborts the whole method with null.
                if (appDetails.getString("appName").equalsIgnoreCase(config.getAppName())) {
                    config.setUrl(appDetails.getString("url"));
                    config.setBlockedText(appDetails.getString("blockedContent"));
                    config.setBackupURL(appDetails.getString("urlBackup"));

                    return config;
                }
            }
        }catch (JSONException e){
            Log.e("Vape.MistStore", "Exception ParsingConfig");
            e.printStackTrace();
        }catch(Exception e){
            Log.e("Vape.MistStore", "Exception DownloadingConfig");
            e.printStackTrace();
        }
        return null;
    }
}
