package com.se.biteeny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

public class NativeBridgeTest extends AppTestBase {

    /** The message the page was last answered with. */
    private JSONObject answer() throws Exception {
        String js = lastJs();
        // Checks the wrapper prefix and the closing "})", then keeps everything from the opening
        // brace to just before the final parenthesis. For example, PhJsBridge({"type":"t"}) yields
        // {"type":"t"}.
        assertTrue(js, js.startsWith("uni.PhNativeBridge.PhJsBridge({") && js.endsWith("})"));
        return new JSONObject(js.substring("uni.PhNativeBridge.PhJsBridge(".length(), js.length() - 1));
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void jsLinksRunNativeCodeInsteadOfLoading() {
        startLoaded();
        // An ordinary page link is not overridden, so the WebView loads it. A js link returns true
        // and runs its command: removecache clears the cache and reloads exactly once.
        assertFalse(shadowOf(activity.GetWebView()).getWebViewClient()
                .shouldOverrideUrlLoading(activity.GetWebView(), STUB + "/zyh_client/next.html"));
        assertTrue(jsCall("removecache=remove"));
        assertTrue(shadowOf(activity.GetWebView()).wasClearCacheCalled());
        assertEquals(1, shadowOf(activity.GetWebView()).getReloadInvocations());
    }

    @Test
    public void openurlOpensTheLinkOrAnswersOpenurlFail() throws Exception {
        startLoaded();
        // The value keeps its ampersand and second parameter intact. A successful open sends
        // nothing back to the page.
        jsCall("openurl=https://shop.example/item?id=1&from=app");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop.example/item?id=1&from=app", view.getDataString());
        assertNull(lastJs());

        // With checkActivities(true), Robolectric fails any startActivity that no activity
        // resolves. The same command then answers openurl_fail with the link as its content.
        shadowOf(activity.getApplication()).checkActivities(true);
        jsCall("openurl=https://shop.example/item?id=2");
        JSONObject answer = answer();
        assertEquals("openurl_fail", answer.getString("type"));
        assertEquals("https://shop.example/item?id=2", answer.getString("content"));
    }

    private static String pngBase64(int width, int height) {
        // The bitmap is one solid colour saved as PNG at quality 100. NO_WRAP keeps the Base64 on
        // a single line, with no newline to break the query.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    /** Catches what the next picture saved into the gallery is written as. */
    private ByteArrayOutputStream nextPicture() {
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The host numbers the rows it adds from 1, one for each insert.
        long id = resolver.getInsertStatements().size() + 1;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), out);
        return out;
    }

    private static Bitmap decode(ByteArrayOutputStream saved) {
        // BitmapFactory returns null for bytes that are not an image. A failed save therefore
        // makes getWidth throw and fails the test.
        return BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
    }

    @Test
    public void saveimgSavesThePicturePlainOrAsDataUrl() {
        startLoaded();
        ByteArrayOutputStream plain = nextPicture();
        // A 6x4 PNG sent unencoded: its '+' arrives as a space.
        jsCall("saveimg=iVBORw0KGgoAAAANSUhEUgAAAAYAAAAECAIAAAAiZtkUAAAAEUlEQVR4XmMIWPABDTGQKwQAn6YtAXe/+2wAAAAASUVORK5CYII=");
        // The saved row decodes to the expected 6x4 size, so the space that arrived in place of
        // '+' did not spoil the image.
        assertEquals(6, decode(plain).getWidth());
        assertEquals(4, decode(plain).getHeight());

        ByteArrayOutputStream dataUrl = nextPicture();
        // The data URL is URI-encoded so its ':', ';', ',' and '+' survive. The decoded 5x3 size
        // shows that the prefix is not part of the bytes written.
        jsCall("saveimg=" + Uri.encode("data:image/png;base64," + pngBase64(5, 3)));
        assertEquals(5, decode(dataUrl).getWidth());
    }

    @Test
    public void shareimgHandsTheSavedPictureToAChooser() {
        startLoaded();
        ByteArrayOutputStream saved = nextPicture();
        jsCall("shareimg=" + Uri.encode(pngBase64(4, 4)));
        assertEquals(4, decode(saved).getWidth());
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void savescreenSavesAPictureOfTheApp() {
        startLoaded();
        ByteArrayOutputStream saved = nextPicture();
        jsCall("savescreen");
        Bitmap screen = decode(saved);
        // The saved capture has the same size as the decor view, so the whole window is drawn, not
        // only the WebView.
        assertEquals(activity.getWindow().getDecorView().getWidth(), screen.getWidth());
        assertEquals(activity.getWindow().getDecorView().getHeight(), screen.getHeight());
    }

    @Test
    public void userSettingsAreKeptAndTextThatIsNotJsonChangesNothing() {
        startLoaded();
        // "join" sets join_promote and "leave" clears it. setuserconfig parses its JSON and writes
        // the matching static field of Config.
        jsCall("setusertoken=tk-42");
        jsCall("setuserpromote=join");
        jsCall("setuserconfig={\"coldDownJumpPageCount\":3}");
        assertEquals("tk-42", UserData.getInstance().user_token);
        assertTrue(UserData.getInstance().join_promote);
        assertEquals(3, Config.coldDownJumpPageCount);

        // Text that is not JSON leaves the earlier value of 3 in place.
        jsCall("setuserconfig=coldDownJumpPageCount:5");
        assertEquals(3, Config.coldDownJumpPageCount);
        jsCall("setuserpromote=leave");
        assertFalse(UserData.getInstance().join_promote);
    }

    @Test
    public void clipboardAndPhone() throws Exception {
        startLoaded();
        jsCall("getclipboard");
        // An empty clipboard sends no call to the page, so lastJs stays null.
        assertNull("an empty clipboard answers nothing", lastJs());

        // The colon, space, '=' and '&' in the value all reach the clipboard and come back
        // unchanged.
        jsCall("setclipboard=code: A=1&B=2");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code: A=1&B=2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        jsCall("getclipboard");
        assertEquals("clipboard_data", answer().getString("type"));
        assertEquals("code: A=1&B=2", answer().getString("content"));

        jsCall("callphone=10086");
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without placing
        // the call.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void queryValuesKeepTheirEqualsAndAmpersands() throws Exception {
        Uri link = uri("js://webview?setuserconfig={\"url\":\"https://a.example/?x=1&y=2\"}");
        // The value is everything after "setuserconfig=", including the inner '=' and '&'. The
        // object variant parses it, and a JSON array yields null.
        assertEquals("{\"url\":\"https://a.example/?x=1&y=2\"}", NativeBridge.GetJSCallQueryString("setuserconfig", link));
        assertEquals("https://a.example/?x=1&y=2", NativeBridge.GetJSCallQueryObject("setuserconfig", link).getString("url"));
        assertNull(NativeBridge.GetJSCallQueryObject("setuserconfig", uri("js://webview?setuserconfig=[1,2]")));

        // With null content, the message has only a "type" key. A JSONObject content is nested as
        // an object, not as a string.
        assertEquals("{\"type\":\"webofline\"}", NativeBridge.getJSBridgeData("webofline", (String) null));
        JSONObject content = new JSONObject().put("a", 1);
        assertEquals(1, new JSONObject(NativeBridge.getJSBridgeData("t", content)).getJSONObject("content").getInt("a"));
    }

    @Test
    public void checkInentDataGivesTheQueryOfTheIntentsLink() {
        // Returns the raw query of the intent's data URI. An intent without data, or a null
        // intent, gives an empty string.
        assertEquals("goods_id=1&from=share",
                NativeBridge.CheckInentData(new Intent(Intent.ACTION_VIEW, uri("biteeny://open?goods_id=1&from=share"))));
        assertEquals("", NativeBridge.CheckInentData(new Intent(Intent.ACTION_MAIN)));
        assertEquals("", NativeBridge.CheckInentData(null));
    }
}
