/*
 * Checks that TaskService's connection state reaches the floating assistant, both when the service
 * connects before MainActivity exists and while the activity is running. The assistant's state is
 * read from the module type kept in UserData.
 */
package com.ph.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.se.biteeny.AppTestBase;
import com.se.biteeny.MainActivity;
import com.se.biteeny.UserData;
import com.se.biteeny.floating.module.FloatingModuleType;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TaskServiceTest extends AppTestBase {

    private static FloatingModuleType state() {
        return UserData.getInstance().currentModuleType;
    }

    @Test
    public void connectingBeforeTheAppStartsIsRememberedForTheBall() {
        // With no activity, onServiceConnected only sets the flag; the later open has to pick it
        // up.
        MainActivity.instance = null;
        Robolectric.buildService(TaskService.class).create().get().onServiceConnected();
        assertTrue(UserData.getInstance().accessibility);

        startLoaded();
        jsCall("setfloatingstate=open");
        assertEquals(FloatingModuleType.BALL_NORMAL, state());
    }

    @Test
    public void connectAndDisconnectMoveTheAssistantByTheTablesRows() {
        startLoaded();
        TaskService service = Robolectric.buildService(TaskService.class).create().get();
        jsCall("setfloatingstate=open");
        // The service has not connected yet, so the ball opens in its error state.
        assertEquals(FloatingModuleType.BALL_ERROR, state());

        service.onServiceConnected();
        assertEquals(FloatingModuleType.BALL_NORMAL, state());
        // The ball turns into the mini icon on its own after a while; waitFor moves the looper
        // clock forward until it does.
        waitFor("the mini icon", () -> state() == FloatingModuleType.MINI_NONE);

        service.onUnbind(new Intent());
        assertFalse(UserData.getInstance().accessibility);
        // Disconnecting while the mini icon shows moves to the mini error state, not to the ball.
        assertEquals(FloatingModuleType.MINI_ERROR, state());
        service.onServiceConnected();
        // Reconnecting goes back to the normal mini state.
        assertEquals(FloatingModuleType.MINI_NONE, state());
    }
}
