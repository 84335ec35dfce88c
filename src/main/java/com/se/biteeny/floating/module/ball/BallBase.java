/*
 * Shared base for the floating-ball modules. Subclasses set resourceId, dragEnable and listener in
 * their constructors, then call InitView to build the BallView. Show and Remove read the saved
 * floating point id from UserData. They turn it into screen points using
 * FloatingCmdConfig.windowsRect and the view size, so InitView must have built showView before any
 * of them is called.
 */
package com.se.biteeny.floating.module.ball;

import android.graphics.Point;

import com.se.biteeny.UserData;
import com.se.biteeny.floating.FloatingCmdConfig;
import com.se.biteeny.floating.module.FloatingAnimType;
import com.se.biteeny.floating.module.FloatingModule;
import com.se.biteeny.floating.point.FloatingPointCalc;
import com.se.biteeny.floating.status.FloatingPosition;
import com.se.biteeny.floating.view.BallView.BallView;
import com.se.biteeny.floating.view.BallView.BallViewListener;

public class BallBase implements FloatingModule {
    protected BallViewListener listener;
    protected BallView showView;
    protected boolean dragEnable = false;
    protected int resourceId = -1;
    protected boolean hasClicked = false;

    public void InitView(int ResourceID) {
        // -1 is the unset resource marker; in that case showView stays null.
        if (ResourceID == -1) return;
        showView = new BallView(ResourceID,dragEnable,listener);
    }

    @Override
    public void Show(FloatingAnimType type) {
        int FloatingPointID = UserData.getInstance().getFloatingPointId();
        // TARGET gives the resting spot for the saved point id, and OUTER gives the off-window
        // spot used as the other end of the animation.
        Point ShowPoint = FloatingPointCalc.point(FloatingPosition.TARGET,FloatingCmdConfig.windowsRect,showView.getSize(),FloatingPointID);
        Point HidePoint = FloatingPointCalc.point(FloatingPosition.OUTER,FloatingCmdConfig.windowsRect,showView.getSize(),FloatingPointID);

        showView.Show(type == FloatingAnimType.BALL_IN,ShowPoint,HidePoint);
    }

    @Override
    public void Remove(FloatingAnimType type) {
        int FloatingPointID = UserData.getInstance().getFloatingPointId();
        Point HidePoint = FloatingPointCalc.point(FloatingPosition.OUTER,FloatingCmdConfig.windowsRect,showView.getSize(),FloatingPointID);
        showView.Hide(true,type == FloatingAnimType.BALL_OUT,HidePoint);
    }

    @Override
    public void Close() {
        showView.Hide(true,false,new Point(0,0));
    }
}
