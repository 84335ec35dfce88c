/*
 * Drives wxConnect through page commands sent with jsCall and checks each request that reaches the
 * SDK. After one call to the real SDK, the api field is replaced by a java.lang.reflect.Proxy that
 * records every sendReq argument and answers true for boolean methods. Requests are checked by
 * their position in the list.
 */
package com.ph.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.se.biteeny.AppTestBase;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class WxConnectTest extends AppTestBase {

    @Test
    public void pageCommandsSendTheMatchingWeChatRequests() throws Exception {
        startLoaded();
        // The real SDK first: without the WeChat app it answers false, and nothing fails.
        jsCall("wxlogin");

        // Then catch what the SDK is handed.
        List<BaseReq> sent = new CopyOnWriteArrayList<>();
        wxConnect.getInstance().api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[] {IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });

        jsCall("wxlogin");
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);

        jsCall("openwxmini={\"mini_id\":\"gh_0123456789ab\",\"path\":\"pages/goods?id=1001&from=app\"}");
        WXLaunchMiniProgram.Req launch = (WXLaunchMiniProgram.Req) sent.get(1);
        assertEquals("gh_0123456789ab", launch.userName);
        assertEquals("pages/goods?id=1001&from=app", launch.path);

        // The card image is written to a temporary file, so LoadThumb reads it through a file: URL
        // without any network.
        File card = File.createTempFile("card", ".png");
        // 1000x800 has the same proportions as the 500x400 thumb.
        Bitmap image = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(card)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Title and desc are URL-encoded, so spaces become '+'; the assertions below expect them
        // decoded, with the spaces back.
        jsCall("sharewxmini={\"mini_id\":\"gh_0123456789ab\",\"path\":\"pages/index\",\"title\":\""
                + URLEncoder.encode("好物 分享", "UTF-8") + "\",\"desc\":\"" + URLEncoder.encode("便宜 5 元", "UTF-8")
                + "\",\"image\":\"" + card.toURI() + "\"}");
        // ShareMini sends from its own thread, so the test polls. The CopyOnWriteArrayList makes
        // the add from that thread safe to read here.
        waitFor("the share request", () -> sent.size() == 3);
        SendMessageToWX.Req share = (SendMessageToWX.Req) sent.get(2);
        // checkArgs also checks the thumb data that LoadThumb produced.
        assertTrue("the SDK's own argument check passes", share.checkArgs());
        assertEquals("好物 分享", share.message.title);
        assertEquals("便宜 5 元", share.message.description);
        assertNotNull(share.message.thumbData);
        WXMiniProgramObject mini = (WXMiniProgramObject) share.message.mediaObject;
        assertEquals("gh_0123456789ab", mini.userName);
        assertEquals("pages/index", mini.path);
        // The webpage URL is the one the WebView showed when the share started.
        assertEquals(activity.GetWebView().getUrl(), mini.webpageUrl);
    }
}
