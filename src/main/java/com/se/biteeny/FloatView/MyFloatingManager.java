/*
 * Eagerly created singleton that checks and requests the permission to draw over other apps, and
 * shows FloatingView once that permission is granted. Every method except checkPermission goes
 * through MainActivity.instance, so the activity must already exist.
 */
package com.se.biteeny.FloatView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.se.biteeny.MainActivity;

public class MyFloatingManager {

    private static MyFloatingManager instance = new MyFloatingManager();

    public static MyFloatingManager getInstance() {
        return instance;
    }

    /**
     * Whether the app may draw windows over other apps.
     */
    public static boolean checkPermission(Context context) {
        // Before Android M (API 23) the permission is granted at install, so only newer versions
        // ask Settings.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system screen where the user grants this app the overlay permission.
     */
    public void getOverlayPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + MainActivity.instance.getPackageName()));
        MainActivity.instance.startActivity(intent);
    }

    /**
     * Shows FloatingView once the overlay permission is granted; its layout has no place for the
     * text.
     */
    public void addFloatingView(String text) {
        // Without the permission nothing is shown and nothing is requested; getOverlayPermission
        // is a separate call.
        if (!checkPermission(MainActivity.instance)) return;
        new FloatingView(MainActivity.instance).show();
    }
}
