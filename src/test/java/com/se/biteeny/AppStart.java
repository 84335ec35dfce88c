/*
 * Launches MainActivity once under Robolectric and prints whether the loading overlay is shown,
 * the version document's address, and the URL the WebView loads.
 */
package com.se.biteeny;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;

/**
 * Not a test: README's start command runs it to launch MainActivity under Robolectric, the host
 * here, and print what the app did.
 */
public class AppStart extends AppTestBase {

    @Test
    public void launch() {
        start();
        // The overlay is taken to be the parent of the loading_bg view.
        View overlay = (View) activity.findViewById(R.id.loading_bg).getParent();
        System.out.println("MainActivity started; loading overlay shown: " + (overlay.getVisibility() == View.VISIBLE));
        System.out.println("Version document: " + activity.getString(R.string.version_url));
        // The client URL arrives after the version check, so the test polls for it before
        // printing.
        waitFor("the client URL", () -> shadowOf(activity.GetWebView()).getLastLoadedUrl() != null);
        System.out.println("WebView loaded: " + shadowOf(activity.GetWebView()).getLastLoadedUrl());
    }
}
