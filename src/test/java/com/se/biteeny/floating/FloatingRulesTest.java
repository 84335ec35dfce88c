/*
 * Tests the floating assistant's rules, working through the UserData singleton, whose module type,
 * floating and pause flags the tests read and sometimes set directly. They check the command table
 * lookups and that commands do nothing while the assistant is off. They check that timed rows fire
 * late and can be ended, and that move and pause calls change state at once. Pure anchor
 * arithmetic on a 1080x1920 screen is covered, along with show, hide and remove ordering of the
 * ball and bar windows, the bar slide animation, and the tap-or-drag decision.
 */
package com.se.biteeny.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.se.biteeny.AppTestBase;
import com.se.biteeny.R;
import com.se.biteeny.UserData;
import com.se.biteeny.floating.animation.Bar.BarShow;
import com.se.biteeny.floating.module.FloatigCmdType;
import com.se.biteeny.floating.module.FloatingAnimType;
import com.se.biteeny.floating.module.FloatingJumpType;
import com.se.biteeny.floating.module.FloatingModuleType;
import com.se.biteeny.floating.point.FloatingPoint;
import com.se.biteeny.floating.point.FloatingPointCalc;
import com.se.biteeny.floating.status.FloatingPosition;
import com.se.biteeny.floating.view.BallView.BallView;
import com.se.biteeny.floating.view.BallView.BarView;
import com.se.biteeny.floating.view.drag.DragListener;
import com.se.biteeny.floating.view.drag.ViewDrag;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FloatingRulesTest extends AppTestBase {

    /**
     * Every command assertion compares against this value; null means no module is showing, which
     * the pause test relies on.
     */
    private static FloatingModuleType state() {
        return UserData.getInstance().currentModuleType;
    }

    /**
     * Turns a fixed delay into a waitFor condition that becomes true once the wall clock passes
     * now plus ms, so the delay is served by the same helper as the other waits.
     */
    private static void sleepWhileIdling(long ms) {
        long until = System.currentTimeMillis() + ms;
        waitFor(ms + " ms", () -> System.currentTimeMillis() > until);
    }

    @Test
    public void theTableMatchesTheCurrentTypeAndCommandOrItsTimedRow() {
        start();
        // A null current type is a valid key: OPEN with no module leads to BALL_NORMAL.
        FloatingCmdConfig open = FloatingCmdConfig.get(null, FloatigCmdType.OPEN);
        assertEquals(FloatingModuleType.BALL_NORMAL, open.targetType);

        // A null command selects a type's timed row; for BAR_GOODS the ms field holds 5, and the
        // row goes to MINI_HAS_GOODS with the BAR_OUT animation.
        FloatingCmdConfig goodsTimer = FloatingCmdConfig.get(FloatingModuleType.BAR_GOODS, null);
        assertEquals(5, goodsTimer.ms);
        assertEquals(FloatingModuleType.MINI_HAS_GOODS, goodsTimer.targetType);
        assertEquals(FloatingAnimType.BAR_OUT, goodsTimer.animType);

        // A click row can jump without changing type: targetType is null, and the bar kind picks
        // the jump, JUMP_PDD for goods and JUMP_APP for the app bar.
        FloatingCmdConfig goodsClick = FloatingCmdConfig.get(FloatingModuleType.BAR_GOODS, FloatigCmdType.CLICK);
        assertNull(goodsClick.targetType);
        assertEquals(FloatingJumpType.JUMP_PDD, goodsClick.jumpType);
        assertEquals(FloatingJumpType.JUMP_APP,
                FloatingCmdConfig.get(FloatingModuleType.BAR_SHOW_APP, FloatigCmdType.CLICK).jumpType);

        // An absent row comes back as null rather than a default config, so callers must check
        // before using it.
        assertNull("the error ball has no timed row", FloatingCmdConfig.get(FloatingModuleType.BALL_ERROR, null));
        assertNull(FloatingCmdConfig.get(FloatingModuleType.MINI_NONE, FloatigCmdType.END_MOVE));
    }

    @Test
    public void nothingMovesWhileTheAssistantIsOff() {
        start();
        // Unlike the next test, floating is never set true here, so both commands must record no
        // module and add no window.
        FloatingCmd.open();
        FloatingCmd.searching();
        assertNull(state());
        assertTrue(windows().isEmpty());
    }

    @Test
    public void aTimedRowFiresAfterItsSecondsUnlessEnded() {
        start();
        UserData.getInstance().floating = true;
        UserData.getInstance().currentModuleType = FloatingModuleType.BALL_NONE;
        FloatingCmdRunable.start(FloatingCmdConfig.get(FloatingModuleType.BALL_NONE, null));
        // Ending straight after starting cancels the pending row, so 2.5 s later the type is still
        // BALL_NONE.
        FloatingCmdRunable.end();
        sleepWhileIdling(2500);
        assertEquals(FloatingModuleType.BALL_NONE, state());

        // Running this row leaves the type at BALL_NONE and arms BALL_NONE's timed row. The 1 s
        // check proves it does not fire early, and the final wait sees it move to BALL_NORMAL at
        // about 2 s, so the earlier end did not block a new start.
        FloatingCmd.doit(FloatingCmdConfig.get(FloatingModuleType.BALL_SEARCHING, FloatigCmdType.GOODS_NONE));
        assertEquals(FloatingModuleType.BALL_NONE, state());
        sleepWhileIdling(1000);
        assertEquals(FloatingModuleType.BALL_NONE, state());
        waitFor("the 2 s row", () -> state() == FloatingModuleType.BALL_NORMAL);
    }

    @Test
    public void publicMoveAndPauseCalls() {
        startLoaded();
        UserData.getInstance().accessibility = true;
        // Open arrives through the JS bridge string, after the accessibility flag is set, and
        // lands in BALL_NORMAL.
        jsCall("setfloatingstate=open");
        // Start and end of a move switch between BALL_NORMAL and its MOVING variant synchronously;
        // state is asserted with no waiting.
        FloatingCmd.startMove();
        assertEquals(FloatingModuleType.BALL_NORMAL_MOVING, state());
        FloatingCmd.endMove();
        assertEquals(FloatingModuleType.BALL_NORMAL, state());

        FloatingCmd.pause();
        assertTrue(UserData.getInstance().floatingPause);
        FloatingCmd.resume();
        assertFalse(UserData.getInstance().floatingPause);
        UserData.getInstance().currentModuleType = null;
        // Pause is guarded on a current module: with the type null, floatingPause stays false.
        FloatingCmd.pause();
        assertFalse("no module, no pause", UserData.getInstance().floatingPause);
    }

    @Test
    public void anchorsAreChosenByTheScreenEighthTheTouchFallsIn() {
        Rect screen = new Rect(0, 0, 1080, 1920);
        // An off-screen touch and an unknown id both fall back to anchor 1.
        assertEquals(6, FloatingPoint.getPoint(screen, new Point(600, 500)).getId());
        assertEquals(4, FloatingPoint.getPoint(screen, new Point(10, 1900)).getId());
        assertEquals("off screen", 1, FloatingPoint.getPoint(screen, new Point(2000, 100)).getId());
        assertEquals("unknown id", 1, FloatingPoint.getPoint(42).getId());

        Point size = new Point(100, 80);
        // Size 100x80: TARGET for anchor 5 gives x 926 = 1080 - 100 - 54 (a 54 px margin), and
        // anchor 4 gives x 54 and y 1640 = 1920 - 80 - 200. FACING sits flush with the edge (980 =
        // 1080 - 100). OUTER places the view just outside the screen (-100 or 1080). TOUCH centres
        // on the finger: 600 - 50, 500 - 40.
        assertEquals(new Point(926, 200), FloatingPointCalc.point(FloatingPosition.TARGET, screen, size, 5));
        assertEquals(new Point(54, 1640), FloatingPointCalc.point(FloatingPosition.TARGET, screen, size, 4));
        assertEquals(new Point(980, 200), FloatingPointCalc.point(FloatingPosition.FACING, screen, size, 5));
        assertEquals(new Point(0, 680), FloatingPointCalc.point(FloatingPosition.FACING, screen, size, 2));
        assertEquals(new Point(-100, 200), FloatingPointCalc.point(FloatingPosition.OUTER, screen, size, 1));
        assertEquals(new Point(1080, 200), FloatingPointCalc.point(FloatingPosition.OUTER, screen, size, 5));
        assertEquals(new Point(550, 460), FloatingPointCalc.point(FloatingPosition.TOUCH, screen, size, new Point(600, 500)));
    }

    @Test
    public void aShowStopsARunningHideAndASecondRemoveDoesNothing() {
        start();
        BallView ball = new BallView(R.drawable.floating_ball_normal, false, null);
        BarView bar = new BarView(R.layout.bar_show_app, null, null, null, null);
        // A baseline count, so the final check measures only this test's removals.
        int shown = windows().size();
        ball.Hide(false, true, new Point(-100, 60));
        bar.Hide(false, true, new Point(-100, 60));
        // An animated hide followed at once by a show must end shown (alpha 1, x 50), so the show
        // cancels the running hide.
        ball.Show(true, new Point(50, 60), new Point(-100, 60));
        bar.Show(true, new Point(50, 60), new Point(-100, 60));
        idle();
        for (WindowManager.LayoutParams params : new WindowManager.LayoutParams[] {ball.getParams(), bar.getParams()}) {
            assertEquals("still shown", 1f, params.alpha, 0f);
            assertEquals(50, params.x);
        }

        ball.Hide(true, false, new Point(0, 0));
        bar.Remove();
        idle();
        // The bar is removed a second time here; the count must drop by exactly 2, so a repeated
        // Remove adds nothing.
        ball.Remove();
        bar.Remove();
        idle();
        assertEquals(shown - 2, windows().size());
    }

    @Test
    public void aBarSlideReportsItsEndAndStopsWhereItIsStopped() {
        start();
        View view = new View(activity);
        int[] ends = new int[1];
        new BarShow(view, new Point(300, 0), 1, () -> ends[0]++);
        idle();
        assertEquals(300f, view.getTranslationX(), 0f);
        // The slide lands at its target and reports its end once.
        assertEquals(1, ends[0]);

        // Stopped at once, the view keeps its previous translation and the end callback never
        // runs.
        new BarShow(view, new Point(0, 0), 1, () -> ends[0]++).Stop();
        idle();
        assertEquals(300f, view.getTranslationX(), 0f);
        assertEquals("a stopped slide does not end", 1, ends[0]);
    }

    @Test
    public void aSmallMoveIsATapAndALargerOneADrag() {
        start();
        View view = new View(activity);
        List<Point> drags = new ArrayList<>();
        int[] clicksAndEnds = new int[2];
        view.setOnClickListener(v -> clicksAndEnds[0]++);
        new ViewDrag(view, new DragListener() {
            @Override
            public void onDrag(Point offset) {
                drags.add(offset);
            }

            @Override
            public void OnDragEnd() {
                clicksAndEnds[1]++;
            }
        });

        send(view, MotionEvent.ACTION_DOWN, 100, 100);
        // A move of (2, 1) counts as a tap: the click listener fires and neither drag callback
        // runs.
        send(view, MotionEvent.ACTION_MOVE, 102, 101);
        send(view, MotionEvent.ACTION_UP, 102, 101);
        assertEquals(1, clicksAndEnds[0]);
        assertTrue(drags.isEmpty());
        assertEquals(0, clicksAndEnds[1]);

        send(view, MotionEvent.ACTION_DOWN, 100, 100);
        // Once the move is large enough, no click fires. Offsets are deltas from the previous
        // point: (40, -10) from the down point, then (10, 5) from the first move. OnDragEnd runs
        // once on up.
        send(view, MotionEvent.ACTION_MOVE, 140, 90);
        send(view, MotionEvent.ACTION_MOVE, 150, 95);
        send(view, MotionEvent.ACTION_UP, 150, 95);
        assertEquals(1, clicksAndEnds[0]);
        assertEquals(1, clicksAndEnds[1]);
        assertEquals(new Point(40, -10), drags.get(0));
        assertEquals(new Point(10, 5), drags.get(1));
    }

    /**
     * Builds a single-pointer event with zero times and meta state, dispatches it through the
     * view's normal touch path, and recycles it because obtained events come from a shared pool.
     */
    private static void send(View view, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
