/*
 * Static app-wide settings. update overwrites only the keys that the JSON has, so a missing key
 * keeps the current value, and a null object changes nothing.
 */
package com.se.biteeny;

import org.json.JSONObject;

/**
 * Settings the web page sends with setuserconfig.
 */
public class Config {

    /**
     * Goods pages the assistant lets pass after it opened one, before it may open the next.
     */
    public static int coldDownJumpPageCount = 0;

    public static void update(JSONObject config) {
        if (config == null) return;
        coldDownJumpPageCount = config.optInt("coldDownJumpPageCount", coldDownJumpPageCount);
    }
}
