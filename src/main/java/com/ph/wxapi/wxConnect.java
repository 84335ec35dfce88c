/*
 * Lazy singleton that wraps the WeChat SDK's IWXAPI and registers the app id read from resources.
 * It builds and sends login, mini program launch and mini program share requests. The first
 * getInstance must come after MainActivity.onCreate, because the constructor reads
 * MainActivity.instance. The api field is package-visible, and WxConnectTest replaces it to
 * capture the requests.
 */
package com.ph.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.se.biteeny.MainActivity;
import com.se.biteeny.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Sends the page's WeChat requests through the WeChat SDK; without the WeChat app the SDK answers
 * false.
 */
public class wxConnect {

    private static wxConnect instance;
    IWXAPI api;

    public static wxConnect getInstance() {
        if (instance == null) {
            instance = new wxConnect();
        }
        return instance;
    }

    private wxConnect() {
        String appId = MainActivity.instance.getString(R.string.wx_app_id);
        api = WXAPIFactory.createWXAPI(MainActivity.instance, appId, true);
        api.registerApp(appId);
    }

    public void WxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    public void OpenMiniProgram(String miniId, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniId;
        req.path = path;
        api.sendReq(req);
    }

    /**
     * The card image is fetched off the main thread; WeChat versions without mini programs open
     * the page the app shows instead.
     */
    public void ShareMini(final String miniId, final String path, final String title, final String desc, final String image) {
        // Read here, before the thread starts, because WebView methods must be called on the
        // thread that created the WebView.
        final String webpageUrl = MainActivity.instance.GetWebView().getUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                miniProgram.webpageUrl = webpageUrl;
                miniProgram.userName = miniId;
                miniProgram.path = path;
                WXMediaMessage msg = new WXMediaMessage(miniProgram);
                msg.title = title;
                msg.description = desc;
                // A null thumb means the card has no image; the request is still sent.
                msg.thumbData = LoadThumb(image);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The millisecond timestamp keeps each transaction id different from earlier ones.
                req.transaction = "miniProgram" + System.currentTimeMillis();
                req.message = msg;
                // WXSceneSession sends the card to a chat.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            }
        }).start();
    }

    /**
     * The card image as a 500x400 JPEG, well under the SDK's 128 KB; null when it can't be had.
     */
    private static byte[] LoadThumb(String image) {
        // Any URL that java.net.URL can open works, including file: URLs, which WxConnectTest
        // uses. A malformed URL is an IOException too, so it also gives null.
        try (InputStream in = new URL(image).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Always scaled to exactly 500x400 whatever the source's shape: a 1000x800 image keeps
            // its proportions, while other shapes are stretched.
            Bitmap.createScaledBitmap(bitmap, 500, 400, true).compress(Bitmap.CompressFormat.JPEG, 80, out);
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
