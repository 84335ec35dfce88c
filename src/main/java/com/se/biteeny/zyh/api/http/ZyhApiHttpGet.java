/*
 * Makes one blocking GET with 8 second connect and read timeouts and returns the whole body.
 * Android does not allow this on the main thread.
 */
package com.se.biteeny.zyh.api.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ZyhApiHttpGet {

    /**
     * The body of a GET as UTF-8 text; a failed request or an error status throws.
     */
    public static String httpGet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are collected first and decoded at the end, so a multi-byte character
            // split between two reads stays whole.
            return out.toString("UTF-8");
        } finally {
            // Also runs when reading fails, so the connection is always released.
            connection.disconnect();
        }
    }
}
