/*
 * Base for Robolectric tests of the whole app. Before each test it replaces the UserData
 * singleton, resets Config and clears any pending goods page, so static state does not carry over
 * between tests. After each test it stops the floating assistant and runs the main looper. Helpers
 * start MainActivity, pass page commands straight to the WebViewClient, read the last evaluated
 * JavaScript, list the floating windows and poll the main looper until a condition holds.
 */
package com.se.biteeny;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.se.biteeny.find.goods.best.OpenGoodsPage;
import com.se.biteeny.floating.FloatingCmd;
import com.se.biteeny.floating.FloatingCmdRunable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Starts MainActivity as the host does and resets the app's static state around each test. The
 * stub server's address comes from the zyh.api.url property (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    /**
     * Null when the property is not set.
     */
    protected static final String STUB = System.getProperty("zyh.api.url");

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void resetApp() {
        UserData.instance = new UserData();
        Config.coldDownJumpPageCount = 0;
        OpenGoodsPage.getInstance().ClearOpenIt();
    }

    @After
    public void closeFloating() {
        // A test that never started the activity has nothing to close.
        if (activity == null) return;
        FloatingCmdRunable.end();
        FloatingCmd.close();
        // Runs whatever these calls left queued on the main looper.
        idle();
    }

    protected MainActivity start() {
        // setup drives the activity through create, start, post-create, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Starts the app and waits until the version check has loaded a client URL. */
    protected MainActivity startLoaded() {
        start();
        waitFor("the client URL", () -> shadowOf(activity.GetWebView()).getLastLoadedUrl() != null);
        return activity;
    }

    /** What the page does: navigates to a js://webview link, which the WebViewClient takes. */
    protected boolean jsCall(String query) {
        WebView webView = activity.GetWebView();
        // Returns what the client returned: true when NativeBridge took the link.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "js://webview?" + query);
    }

    protected String lastJs() {
        return shadowOf(activity.GetWebView()).getLastEvaluatedJavascript();
    }

    /** The system windows shown over other apps: the floating views. */
    protected static List<View> windows() {
        Object windowManager = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            // Floating windows are recognised by a system window type, at or above
            // FIRST_SYSTEM_WINDOW; the activity's own windows have lower, application types.
            if (((WindowManager.LayoutParams) v.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                windows.add(v);
            }
        }
        return windows;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (moving its clock on, for animations) until done holds. */
    protected static void waitFor(String what, BooleanSupplier done) {
        // The 15 second limit is real time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            // The failure message adds the current module type and windows, to show where the
            // state stopped.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + " " + UserData.getInstance().currentModuleType + " " + windows());
            // Each round moves the paused looper clock forward 50 ms, so delayed and animated
            // steps get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep gives background threads, such as the share thread, time to
                // work.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }

    protected static Uri uri(String text) {
        return Uri.parse(text);
    }
}
