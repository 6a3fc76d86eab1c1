/*
 * Fetches a URL with a plain HttpURLConnection and reads the whole body into a String. Every
 * failure collapses into a null return, so callers only need to test for null.
 */
package app.utils;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking GET; call it off the UI thread.
 */
public class HttpFetcher {

    /**
     * Returns the body as UTF-8 text, or null on a malformed URL, a non-2xx status or any other
     * failure.
     */
    public String fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Fifteen seconds for the connect and for each read, so a stalled server ends in an
            // exception and therefore in null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                return null;
            }
            StringBuilder body = new StringBuilder();
            // The body is decoded as UTF-8 whatever charset the response declares.
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                char[] buffer = new char[4096];
                int count;
                while ((count = reader.read(buffer)) != -1) {
                    body.append(buffer, 0, count);
                }
            }
            return body.toString();
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path, including the early null returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
