/*
 * Base for mini floating modules: a subclass chooses a drawable and listener, then InitView wraps
 * them in a MiniView. Show moves the view to the FACING point computed for the current floating
 * point id and window rect. Remove and Close both just remove the view and ignore the animation
 * type.
 */
package com.se.biteeny.floating.module.mini;

import android.graphics.Point;

import com.se.biteeny.UserData;
import com.se.biteeny.floating.FloatingCmdConfig;
import com.se.biteeny.floating.module.FloatingAnimType;
import com.se.biteeny.floating.module.FloatingModule;
import com.se.biteeny.floating.point.FloatingPointCalc;
import com.se.biteeny.floating.status.FloatingPosition;
import com.se.biteeny.floating.view.BallView.BallViewListener;
import com.se.biteeny.floating.view.BallView.MiniView;

public class MiniBase implements FloatingModule {
    protected int resourceId = -1;
    protected BallViewListener listener;
    protected MiniView showView;
    protected boolean hasClicked = false;

    public void InitView(int _resourceId) {
        // -1, the field default, returns early and leaves showView unset.
        if (_resourceId == -1)
            return;

        showView = new MiniView(_resourceId, listener);
    }

    @Override
    public void Show(FloatingAnimType type) {
        int pointId = UserData.getInstance().getFloatingPointId();

        // Unlike the bar base, positioning runs on the calling thread, and the animation type is
        // not used.
        Point pos = FloatingPointCalc.point(FloatingPosition.FACING, FloatingCmdConfig.windowsRect, showView.getSize(), pointId);
        showView.updatePosition(pos);
    }

    @Override
    public void Remove(FloatingAnimType type) {
        // The type argument is ignored; removal is the same as Close.
        showView.Remove();
    }

    @Override
    public void Close() {
        showView.Remove();
    }

}
