/*
 * Drives the floating assistant under Robolectric. Each test starts the activity, sends page
 * commands with jsCall, then reads the state from UserData.currentModuleType and from the overlay
 * windows that windows() lists. Windows are told apart by type: GifImageView windows are balls or
 * mini icons, and any other window is the bar. A GIF whose alpha is 0 counts as hidden. touch and
 * tap dispatch synthetic MotionEvents and call idle() after each one, so the next assertion sees
 * the handler's effect. Timed changes are awaited with waitFor instead of being asserted at once.
 */
package com.se.biteeny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ph.gifview.GifImageView;
import com.se.biteeny.floating.FloatingCmdConfig;
import com.se.biteeny.floating.module.FloatingModuleType;
import com.se.biteeny.util.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

public class FloatingTest extends AppTestBase {

    /**
     * The floating code keeps its current module type in the UserData singleton, and every step of
     * these tests compares it with a FloatingModuleType value.
     */
    static FloatingModuleType state() {
        return UserData.getInstance().currentModuleType;
    }

    /**
     * The cast assumes every floating window was added with WindowManager.LayoutParams. Its x, y,
     * width and alpha are the window position, size and visibility that the tests check.
     */
    static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    /** The floating GIF windows that can be seen. */
    static List<View> shownGifs() {
        // Visibility is judged by alpha, not by attachment, because a GIF window can stay attached
        // at alpha 0. The target ball after a drag is an example.
        List<View> shown = new ArrayList<>();
        for (View v : windows()) {
            if (v instanceof GifImageView && params(v).alpha > 0) shown.add(v);
        }
        return shown;
    }

    /** The one bar window, or null. */
    static View bar() {
        for (View v : windows()) {
            // The first window that is not a GifImageView is taken as the bar, so this assumes at
            // most one such window exists.
            if (!(v instanceof GifImageView)) return v;
        }
        return null;
    }

    static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0. The event comes from the pool,
        // so it is recycled once dispatch returns.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        // The up event lands 1 px to the right of the down event. The tests rely on this small
        // move still counting as a click, not a drag.
        touch(view, MotionEvent.ACTION_UP, 11, 10);
    }

    @Test
    public void withoutTheServiceTheErrorBallLeadsToTheAccessibilitySettings() {
        startLoaded();
        jsCall("setfloatingstate=open");
        idle();
        assertEquals(FloatingModuleType.BALL_ERROR, state());
        // No timed row for the error ball: it stays until clicked.
        long until = System.currentTimeMillis() + 2500;
        // Waits 2.5 s of wall-clock time. The state and the single visible GIF must be unchanged
        // afterwards, which shows the error ball has no timed change.
        waitFor("2.5 s", () -> System.currentTimeMillis() > until);
        assertEquals(FloatingModuleType.BALL_ERROR, state());
        assertEquals(1, shownGifs().size());

        // The first tap on the error ball shows the bar (BAR_SHOW_APP) at once. The bar then
        // leaves by itself, and the mini error icon takes its place.
        tap(shownGifs().get(0));
        assertEquals(FloatingModuleType.BAR_SHOW_APP, state());
        waitFor("the bar to give way to the mini error icon", () -> state() == FloatingModuleType.MINI_ERROR && bar() == null);
        assertEquals(1, shownGifs().size());

        tap(shownGifs().get(0));
        assertEquals(FloatingModuleType.BAR_SHOW_APP, state());
        waitFor("the bar window", () -> bar() != null);
        // Clicking the bar drops back to MINI_ERROR and starts the accessibility settings screen.
        // The test reads that screen from the shadow activity's started-intent queue.
        bar().performClick();
        assertEquals(FloatingModuleType.MINI_ERROR, state());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        jsCall("setfloatingstate=close");
        // Closing removes every floating window, and the test waits for this instead of asserting
        // it right after the command.
        waitFor("every floating window to go", () -> windows().isEmpty());
    }

    @Test
    public void withTheServiceTheBallGoesToTheSideAndOpensTheShoppingApp() {
        startLoaded();
        // Setting the accessibility flag directly makes open show BALL_NORMAL instead of the error
        // ball.
        UserData.getInstance().accessibility = true;
        jsCall("setfloatingstate=open");
        idle();
        assertEquals(FloatingModuleType.BALL_NORMAL, state());
        // The mini icon is recognised by state MINI_NONE and by a width equal to 26 dp converted
        // with dip2px. It then sits at x 0.
        waitFor("the mini icon", () -> state() == FloatingModuleType.MINI_NONE && shownGifs().size() == 1
                && params(shownGifs().get(0)).width == CommonTool.dip2px(activity, 26));
        View mini = shownGifs().get(0);
        assertEquals(0, params(mini).x);

        // Tapping the mini icon brings the ball back as a new window. The old view is removed, and
        // exactly one GIF is visible again.
        tap(mini);
        assertEquals(FloatingModuleType.BALL_NORMAL, state());
        waitFor("the ball back", () -> !windows().contains(mini) && shownGifs().size() == 1);

        // While the activity is resumed, tapping the ball opens the shopping app through its
        // scheme link.
        tap(shownGifs().get(0));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/", open.getDataString());

        // Once the activity is paused, the same tap brings MainActivity forward with
        // FLAG_ACTIVITY_REORDER_TO_FRONT instead of opening the app.
        controller.pause();
        tap(shownGifs().get(0));
        Intent front = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), front.getComponent().getClassName());
        assertTrue((front.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void draggingSnapsTheBallToTheNearestAnchorWhichIsKept() {
        startLoaded();
        UserData.getInstance().accessibility = true;
        jsCall("setfloatingstate=open");
        idle();
        View ball = shownGifs().get(0);
        int x = params(ball).x, y = params(ball).y;

        // Down at (20,20), then a move to (270,320), is an offset of 250 right and 300 down. The
        // window must move by exactly that offset.
        touch(ball, MotionEvent.ACTION_DOWN, 20, 20);
        // Down-right into the right half, third quarter of the height: anchor 7.
        touch(ball, MotionEvent.ACTION_MOVE, 270, 320);
        assertEquals(x + 250, params(ball).x);
        assertEquals(y + 300, params(ball).y);
        assertEquals(7, UserData.getInstance().getFloatingPointId());
        View target = null;
        // During a drag, the target ball is the GIF window whose alpha is exactly 0.5.
        for (View v : windows()) {
            if (v instanceof GifImageView && params(v).alpha == 0.5f) target = v;
        }
        assertNotNull("the half-transparent target ball", target);

        touch(ball, MotionEvent.ACTION_UP, 270, 320);
        int width = FloatingCmdConfig.windowsRect.width();
        // On release, the ball snaps to x = (int)(0.95 × screen width) − ball width. For example,
        // width 1080 and ball 150 give 1026 − 150 = 876. The target's alpha drops to 0.
        assertEquals((int) (0.95f * width) - params(ball).width, params(ball).x);
        assertEquals(0f, params(target).alpha, 0f);

        // The anchor is stored in the "data" preferences under floatingPointId. Replacing
        // UserData.instance before start() proves it is read back from preferences, not kept in
        // memory.
        assertEquals(7, activity.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("floatingPointId", 0));
        UserData.instance = new UserData();
        start();
        assertEquals(7, UserData.getInstance().getFloatingPointId());
    }

    @Test
    public void permissionCommandsAnswerAndOpenTheSystemScreens() throws Exception {
        startLoaded();
        // With neither the accessibility service nor the overlay permission, both checks answer
        // the page with an "unable" message.
        jsCall("checkaccess");
        assertTrue(lastJs(), lastJs().contains("{\"type\":\"android_access_enable\",\"content\":\"unable\"}"));
        jsCall("checkpermissions");
        assertTrue(lastJs(), lastJs().contains("{\"type\":\"android_float_enable\",\"content\":\"unable\"}"));

        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // The enabled list holds another service before this app's, joined by a colon. The check
        // must therefore find this app's entry inside the list, not match the whole string.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.other.app/.Reader:com.se.biteeny/com.ph.service.TaskService");
        jsCall("checkaccess");
        assertTrue(lastJs(), lastJs().contains("\"content\":\"enable\""));

        jsCall("openaccess");
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Without the overlay permission, addfloat adds no window, and checkfloatopen opens the
        // overlay permission screen for this package.
        jsCall("addfloat");
        assertTrue("no overlay permission, no window", windows().isEmpty());
        jsCall("checkfloatopen");
        Intent overlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:com.se.biteeny", overlay.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        // Once overlays are allowed, checkfloatopen starts nothing, openfloat still opens the
        // screen, and addfloat adds one window that holds R.id.imageview.
        jsCall("checkfloat");
        assertTrue(lastJs(), lastJs().contains("{\"type\":\"android_float_enable\",\"content\":\"enable\"}"));
        jsCall("checkfloatopen");
        assertNull(shadowOf(activity).getNextStartedActivity());
        jsCall("openfloat");
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        jsCall("addfloat");
        assertEquals(1, windows().size());
        assertNotNull(windows().get(0).findViewById(R.id.imageview));
    }
}
