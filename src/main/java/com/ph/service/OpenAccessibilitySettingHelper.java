/*
 * Looks in the secure system settings to see whether one of this app's accessibility services is
 * turned on, and opens the system accessibility screen so the user can turn it on.
 */
package com.ph.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

public class OpenAccessibilitySettingHelper {

    /**
     * True when accessibility is on and the secure settings list this app's service as enabled.
     */
    public static boolean isAccessibilitySettingsOn(Context context, String serviceClassName) {
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (services == null) return false;
        // The setting is a colon-separated list of flattened component names, like a/.B:c/d.E.
        // Each entry must match both this package and the class, so a class with the same name in
        // another app does not count.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(services);
        for (String service : splitter) {
            ComponentName name = ComponentName.unflattenFromString(service);
            if (name != null && name.getPackageName().equals(context.getPackageName())
                    && name.getClassName().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    public static void jumpToSettingPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // Needed because the context may not be an Activity, for example a service or the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
