package com.se.biteeny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startLoadsTheClientNamedByTheVersionDocument() throws Exception {
        startLoaded();
        assertTrue(activity.getString(R.string.version_url).startsWith(STUB));
        String url = shadowOf(activity.GetWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(STUB + "/zyh_client/"));
        String stored = activity.getSharedPreferences("bzq", Context.MODE_PRIVATE).getString("lastVersion", null);
        assertEquals(url, new JSONObject(stored).getString("client_url"));
    }
}
