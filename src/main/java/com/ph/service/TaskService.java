/*
 * Copies the accessibility service's connection state into UserData.accessibility. When
 * MainActivity exists, it also moves the floating assistant into or out of its error state through
 * FloatingCmd.
 */
package com.ph.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.se.biteeny.MainActivity;
import com.se.biteeny.UserData;
import com.se.biteeny.floating.FloatingCmd;

/**
 * The app's accessibility service: while it is connected the floating assistant works normally,
 * and without it the assistant shows its error state.
 */
public class TaskService extends AccessibilityService {

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        UserData.getInstance().accessibility = true;
        // The floating table needs MainActivity; before it starts, FloatingCmd.open reads the flag.
        if (MainActivity.instance != null) {
            FloatingCmd.openAccessService();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The flag is cleared even when there is no activity, so the floating assistant opens in
        // its error state later.
        UserData.getInstance().accessibility = false;
        if (MainActivity.instance != null) {
            FloatingCmd.closeAccessService();
        }
        return super.onUnbind(intent);
    }

    /**
     * Events are ignored: the service only needs to be connected.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
