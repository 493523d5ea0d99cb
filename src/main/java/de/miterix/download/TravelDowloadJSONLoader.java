package de.miterix.download;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the travel server's loader which packages belong to a travel code. The answer is the
 * server's JSON text; a failed request gives "", which the callers' JSON parsing turns into a
 * JSONException.
 */
public class TravelDowloadJSONLoader {

    public static String getExistDownloadJsonForManualDL(String code, String type, String url) {
        return request(url, "code=" + encode(code) + "&type=" + encode(type));
    }

    static String request(String url, String query) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + "?" + query).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
