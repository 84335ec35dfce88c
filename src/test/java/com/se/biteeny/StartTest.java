/*
 * Covers how the activity picks the client page at start and how its loading overlay reacts to
 * page events. The version document address comes from a JSON string stored under lastVersion in
 * the "bzq" preferences. When nothing is stored, or the stored value is not JSON, it comes from
 * the version_url resource instead. The document's client_url is then loaded. An unreachable
 * address, a reply that is not JSON, or a reply without client_url all fall back to
 * DEFAULT_CLIENT. load() calls the WebViewClient callbacks directly, in the order a real page load
 * produces them.
 */
package com.se.biteeny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {

    private static final String DEFAULT_CLIENT = "https://www.service.example/zyh_client/";

    private String loadedUrl() {
        // Returns the last URL passed to the WebView, as recorded by its shadow.
        return shadowOf(activity.GetWebView()).getLastLoadedUrl();
    }

    private static SharedPreferences versionPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("bzq", Context.MODE_PRIVATE);
    }

    private static void storeVersion(String lastVersion) {
        // commit writes synchronously, so the value is stored before startLoaded reads it.
        versionPrefs().edit().putString("lastVersion", lastVersion).commit();
    }

    @Test
    public void startLoadsTheClientNamedByTheVersionDocument() throws Exception {
        startLoaded();
        // The version_url resource points at the stub server, so the start fetches its version
        // document from there.
        assertTrue(activity.getString(R.string.version_url).startsWith(STUB));
        assertTrue(loadedUrl(), loadedUrl().startsWith(STUB + "/zyh_client/"));
        // After a start, lastVersion holds the fetched document, and its client_url is the page
        // that was loaded.
        JSONObject stored = new JSONObject(versionPrefs().getString("lastVersion", null));
        assertEquals(loadedUrl(), stored.getString("client_url"));
    }

    @Test
    public void nextStartReadsTheStoredVersionAddress() throws Exception {
        storeVersion("{\"version_json_url\":\"" + STUB + "/zyh_version/2.0/release/version.json\"}");
        startLoaded();
        assertTrue(loadedUrl().startsWith(STUB + "/zyh_client/"));
        JSONObject stored = new JSONObject(versionPrefs().getString("lastVersion", null));
        // The stored address replaces the resource, and it is still stored after the start.
        assertEquals(STUB + "/zyh_version/2.0/release/version.json", stored.getString("version_json_url"));
    }

    @Test
    public void nothingAtTheVersionAddressLoadsTheDefaultClient() {
        // Points at an address where the test expects no server, so the fetch fails and the
        // default client is used.
        storeVersion("{\"version_json_url\":\"http://127.0.0.1:1/version.json\"}");
        startLoaded();
        assertTrue(loadedUrl(), loadedUrl().startsWith(DEFAULT_CLIENT));
    }

    @Test
    public void versionDocumentWithoutClientUrlLoadsTheDefaultClient() {
        // The search path answers JSON without client_url (an error reply: no keyword).
        storeVersion("{\"version_json_url\":\"" + STUB + "/zyh/pdd/ddk/goods/search\"}");
        startLoaded();
        assertTrue(loadedUrl(), loadedUrl().startsWith(DEFAULT_CLIENT));
    }

    @Test
    public void storedVersionThatIsNotJsonFallsBackToTheBuiltInAddress() {
        // A stored value that is not JSON is ignored. The resource address still reaches the stub,
        // so the stub client loads, not the default.
        storeVersion("<html>not json</html>");
        startLoaded();
        assertTrue(loadedUrl(), loadedUrl().startsWith(STUB + "/zyh_client/"));
    }

    @Test
    public void versionReplyThatIsNotJsonLoadsTheDefaultClient() throws Exception {
        // Port 0 lets the system pick a free port. Every path answers 200 with an HTML page, and
        // the server is stopped in finally even when an assertion fails.
        HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        portal.createContext("/", ex -> {
            byte[] page = "<html>sign in to the network</html>".getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, which matches what is written.
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        portal.start();
        try {
            storeVersion("{\"version_json_url\":\"http://127.0.0.1:" + portal.getAddress().getPort() + "/version.json\"}");
            startLoaded();
            assertTrue(loadedUrl(), loadedUrl().startsWith(DEFAULT_CLIENT));
        } finally {
            portal.stop(0);
        }
    }

    private View overlay() {
        // The overlay is the parent of loading_bg, so its visibility covers the spinner and the
        // error views together.
        return (View) activity.findViewById(R.id.loading_bg).getParent();
    }

    private void load(boolean fails) {
        WebView webView = activity.GetWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Started, then an optional error, then finished, the same order a WebView gives. The
        // error must come before finished for the failure to count.
        client.onPageStarted(webView, loadedUrl(), null);
        if (fails) client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", loadedUrl());
        client.onPageFinished(webView, loadedUrl());
        idle();
    }

    private static boolean alertShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only the first showing AppCompat alert is checked, by its title text. Any other
            // alert showing first makes this false.
            if (dialog instanceof android.support.v7.app.AlertDialog && dialog.isShowing()) {
                TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
                return title.getText().toString().equals("获取网络失败，请检查网络");
            }
        }
        return false;
    }

    @Test
    public void overlayHidesWhenThePageHasLoadedAndComesBackOnWebofline() {
        startLoaded();
        assertEquals(View.VISIBLE, overlay().getVisibility());
        load(false);
        // A load without an error hides the overlay, and the page's webofline command shows it
        // again.
        assertEquals(View.GONE, overlay().getVisibility());

        jsCall("webofline");
        assertEquals(View.VISIBLE, overlay().getVisibility());
    }

    @Test
    public void loadErrorShowsTheErrorStateAndOnlyAFailedRetryAlerts() {
        startLoaded();
        // A failed first load keeps the overlay and hides the spinner image. It shows the error
        // image, labels and retry button, but raises no alert.
        load(true);
        assertEquals(View.VISIBLE, overlay().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_bg).getVisibility());
        for (int id : new int[] {R.id.net_error_img, R.id.label1, R.id.label5, R.id.btn_retry}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertFalse(alertShown());

        activity.findViewById(R.id.btn_retry).performClick();
        // Retry reloads once and shows a progress dialog, taken as the latest dialog.
        assertEquals(1, shadowOf(activity.GetWebView()).getReloadInvocations());
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());

        load(true);
        // A failed retry raises the alert, dismisses the spinner and leaves the retry button
        // visible.
        assertTrue(alertShown());
        assertFalse(spinner.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_retry).getVisibility());

        activity.findViewById(R.id.btn_retry).performClick();
        assertTrue(spinner.isShowing());
        // A successful retry hides both the overlay and the spinner.
        load(false);
        assertEquals(View.GONE, overlay().getVisibility());
        assertFalse(spinner.isShowing());
    }
}
