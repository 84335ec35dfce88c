/*
 * Small helpers: dp-to-pixel conversion, bringing MainActivity back to the front, and JSON parsing
 * that gives null instead of throwing.
 */
package com.se.biteeny.util;

import android.content.Context;
import android.content.Intent;

import com.se.biteeny.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonTool {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
        // which becomes 17.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Brings MainActivity's task back in front of the app the user is in.
     */
    public static void BringMainToFront() {
        Intent intent = new Intent(MainActivity.instance, MainActivity.class);
        // REORDER_TO_FRONT moves the existing MainActivity to the top instead of creating a second
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        MainActivity.instance.startActivity(intent);
    }

    /**
     * Null when the text is not a JSON object.
     */
    public static JSONObject getJsonObject(String text) {
        if (text == null) return null;
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
