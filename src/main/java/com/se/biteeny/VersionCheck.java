/*
 * Decides which web client URL MainActivity loads. CheckVersion picks a version JSON URL,
 * preferring version_json_url from the last cached response over the app's version_url resource.
 * readUrl then fetches that URL on a new thread. The runnable passes the body to the handler,
 * which runs JsonLoadOver to cache the response under lastVersion and open its client_url. When
 * the fetch returns nothing, the default client URL opens instead. currentLoadUri is shared with
 * the worker thread and is set before that thread starts.
 */
package com.se.biteeny;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.se.biteeny.util.CommonTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheck {

    private static String versionUrl = "https://service.example/zyh_version/1.0/release/version.json";
    /**
     * The timestamp is taken once, when the class loads, so every fallback in one process uses the
     * same value.
     */
    private static String defaultClientUrl = "https://www.service.example/zyh_client/?t_version=" + System.currentTimeMillis();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs VersionCheck, so
     * JsonLoadOver and InitWebView run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String resultStr = msg.getData().getString("value");
            JsonLoadOver(resultStr);
        }
    };

    private String currentLoadUri = "";

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("value", readJSONFeed(currentLoadUri));
            msg.setData(data);
            handler.sendMessage(msg);
        }
    };

    public VersionCheck() {

    }

    public void CheckVersion() {
        // The resource value replaces the field's initial value before any fetch starts.
        versionUrl = MainActivity.instance.getString(R.string.version_url);
        getClientUrl();
    }

    private void getClientUrl() {
        SharedPreferences sp = MainActivity.instance.getSharedPreferences("bzq", Context.MODE_PRIVATE);
        String url = versionUrl;
        JSONObject lastVersion = CommonTool.getJsonObject( sp.getString("lastVersion", ""));
        // With no cached response, or one lacking version_json_url, url keeps the resource value;
        // a missing key throws, which is only logged.
        if(lastVersion != null){
            try {
                url =  lastVersion.getString("version_json_url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        readUrl(url);
    }

    private void JsonLoadOver(String resultStr) {
        SharedPreferences sp = MainActivity.instance.getSharedPreferences("bzq", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();// 获取编辑器
        // readJSONFeed returns an empty string on any failure or non-200 status; the cache stays
        // untouched then, so the previous response still chooses the next fetch URL.
        if (resultStr == null || resultStr.isEmpty()) {
            //直接读取默认地址
            MainActivity.instance.InitWebView(defaultClientUrl);
        } else {
            // commit writes synchronously, so the response is stored before the WebView starts
            // loading.
            editor.putString("lastVersion", resultStr);
            editor.commit();
            JSONObject version = CommonTool.getJsonObject(resultStr);
            String clientUrl = defaultClientUrl;
            if (version != null) {
                try {
                    clientUrl =  version.getString("client_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            MainActivity.instance.InitWebView(clientUrl);
        }
    }

    public void readUrl(String url) {
        // A timestamp parameter makes each request unique so caches are bypassed, giving
        // url?version=<current millis>.
        currentLoadUri = url + "?version=" + System.currentTimeMillis();
        new Thread(runnable).start();
    }

    /**
     * Returns the body with every line followed by \r\n, or an empty string for any status other
     * than 200 or any exception; connect and read timeouts are both 8000 ms.
     */
    public String readJSONFeed(String urlPath) {
        URL url;
        HttpURLConnection connection = null;
        StringBuffer buffer;
        String line = "";
        int statusCode = 400;
        InputStream in = null;
        BufferedReader reader = null;
        try {
            url = new URL(urlPath);
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            statusCode = connection.getResponseCode();
            if (statusCode == 200) {
                in = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                buffer = new StringBuffer();

                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\r\n");
                }

                String jsonResult = buffer.toString();
                in.close();
                connection.disconnect();
                return jsonResult;
            }
            connection.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A failed read leaves the stream and the connection open otherwise.
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) connection.disconnect();
        }
        return "";
    }
}
