package com.se.biteeny;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.se.biteeny.LoadingView.LoadingView;
import com.se.biteeny.find.goods.best.OpenGoodsPage;

/**
 * Full-screen WebView that shows the web client; the page calls native code through js://webview
 * links, which NativeBridge runs.
 */
public class MainActivity extends Activity {

    public static MainActivity instance;
    public LoadingView ldView;
    public boolean isRunInBackground = false;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so code reached from the steps below can already use MainActivity.instance.
        instance = this;
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webview);

        UserData.getInstance().LoadFloatingPointLocal();
        ldView = new LoadingView(this);
        new VersionCheck().CheckVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunInBackground = false;

        // A goods page prepared by OpenGoodsPage is opened once, when the app is back in front.
        Intent openIt = OpenGoodsPage.getInstance().getOpenIt();
        if (openIt != null) {
            // Cleared before starting, so a later onResume does not open the same page again.
            OpenGoodsPage.getInstance().ClearOpenIt();
            startActivity(openIt);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunInBackground = true;
    }

    public WebView GetWebView() {
        return webView;
    }

    public void InitWebView(String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // One flag per client, reset at each page start, so an error on one load does not hide
            // the success of the next.
            private boolean loadError = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (NativeBridge.IsWebJsCallNative(uri)) {
                    NativeBridge.CheckJSCall(MainActivity.this, uri);
                    return true;
                }
                // Any other link loads in this WebView.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadError = false;
            }

            /**
             * Only the main page's errors arrive here; a failed load is reported as finished too.
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadError = true;
                ldView.ShowNetError();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Skipped after an error so the network error view stays shown.
                if (!loadError) {
                    ldView.LoadSuccess();
                }
            }
        });
        webView.loadUrl(url);
    }

    public void ReloadWebView() {
        webView.reload();
    }

    public void clearWebViewCache() {
        webView.clearCache(true);
    }
}
