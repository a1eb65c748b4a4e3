/*
 * Fetches a URL over HTTP and parses the whole response body as one JSON object, closing the
 * reader and disconnecting whether or not reading or parsing succeeds.
 */
package com.teldaren.ridervapes;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonParser {

    public JSONObject getJSONFromUrl(String url) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // On an error status such as 404, getInputStream throws IOException, so callers get an
        // exception instead of an empty object.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            StringBuilder json = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line).append('\n');
            }
            return new JSONObject(json.toString());
        } finally {
            connection.disconnect();
        }
    }
}
