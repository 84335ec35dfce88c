/*
 * Base for bar-style floating modules: a subclass constructor fills resourceId, the text fields
 * and listener, then calls InitView, which builds a BarView from them. Show hops from a new thread
 * onto the UI thread of MainActivity.instance. There it computes a TARGET point and an OUTER start
 * point for the current floating point id and window rect, and hands both to the view. Remove and
 * Close hide the view.
 */
package com.se.biteeny.floating.module.bar;

import android.graphics.Point;

import com.se.biteeny.MainActivity;
import com.se.biteeny.UserData;
import com.se.biteeny.floating.FloatingCmdConfig;
import com.se.biteeny.floating.module.FloatingAnimType;
import com.se.biteeny.floating.module.FloatingModule;
import com.se.biteeny.floating.point.FloatingPointCalc;
import com.se.biteeny.floating.status.FloatingPosition;
import com.se.biteeny.floating.view.BallView.BallViewListener;
import com.se.biteeny.floating.view.BallView.BarView;

public class BarBase implements FloatingModule {
    protected int resourceId = -1;
    protected String text1 = null;
    protected String text2 = null;
    protected String buttonText = null;
    protected BallViewListener listener;
    protected BarView showView;
    protected long showDelay = 100;
    /**
     * Set by subclass click listeners so a bar acts on its first click only; no method here resets
     * it.
     */
    protected boolean hasClicked = false;

    /**
     * A resourceId of -1, the field default, returns early and leaves showView null.
     */
    public void InitView(int _resourceId, String _text1, String _text2, String _buttonText) {
        if (_resourceId == -1)
            return;
        // The listener is passed into the view here, so subclasses must assign it before calling
        // InitView.
        showView = new BarView(_resourceId, _text1, _text2, _buttonText, listener);
    }

    @Override
    public void Show(final FloatingAnimType type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // View work is posted to the UI thread; the extra thread only does the posting.
                MainActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Covers a view that was never built because resourceId stayed -1.
                        if (showView == null)
                            return;

                        int pointId = UserData.getInstance().getFloatingPointId();

                        Point size = showView.getSize();

                        Point target = FloatingPointCalc.point(FloatingPosition.TARGET, FloatingCmdConfig.windowsRect, size, pointId);
                        Point start = FloatingPointCalc.point(FloatingPosition.OUTER, FloatingCmdConfig.windowsRect, size, pointId);
                        // The flag is true only when type is BAR_IN, together with where the bar
                        // ends and where it starts.
                        showView.Show(type == FloatingAnimType.BAR_IN, target, start);
                    }
                });
            }
        }).start();
    }

    @Override
    public void Remove(FloatingAnimType type) {
        int pointId = UserData.getInstance().getFloatingPointId();

        // Uses the same OUTER point that Show used as its start, with the flag true only for
        // BAR_OUT.
        Point start = FloatingPointCalc.point(FloatingPosition.OUTER, FloatingCmdConfig.windowsRect, showView.getSize(), pointId);
        showView.Hide(true, type == FloatingAnimType.BAR_OUT, start);
    }

    @Override
    public void Close() {
        // Hides with the second flag false whatever the type, and a fixed (0,0) point instead of a
        // computed one.
        showView.Hide(true, false, new Point(0, 0));
    }
}
