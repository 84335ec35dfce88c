/*
 * Draggable error ball. While the user drags, a second half-transparent BallView previews where
 * the ball will land, and every drag event rewrites the saved floating point id in UserData. When
 * the drag ends, the preview is hidden and the main view is redrawn at the newly saved slot. A tap
 * runs the configured CLICK command once, and only while BALL_ERROR is the current module type.
 */
package com.se.biteeny.floating.module.ball;

import android.graphics.Point;

import com.se.biteeny.R;
import com.se.biteeny.UserData;
import com.se.biteeny.floating.FloatingCmd;
import com.se.biteeny.floating.FloatingCmdConfig;
import com.se.biteeny.floating.FloatingCmdRunable;
import com.se.biteeny.floating.module.FloatigCmdType;
import com.se.biteeny.floating.module.FloatingAnimType;
import com.se.biteeny.floating.module.FloatingModule;
import com.se.biteeny.floating.module.FloatingModuleType;
import com.se.biteeny.floating.point.FloatingPoint;
import com.se.biteeny.floating.point.FloatingPointCalc;
import com.se.biteeny.floating.status.FloatingPosition;
import com.se.biteeny.floating.view.BallView.BallView;
import com.se.biteeny.floating.view.BallView.BallViewListener;

public class BallError extends BallBase implements FloatingModule{
    /**
     * Preview copy of the ball, built with no listener and with dragging off.
     */
    private BallView targetView;
    private boolean isDrag = false;
    //当用户拖拽时 我们将在用户拖动时显示一个新view
    public BallError() {
        resourceId = R.drawable.floating_ball_error;
        dragEnable = true;
        listener = new BallViewListener() {
            @Override
            public void onDrag(Point path) {
                isDrag = true;
                FloatingCmdRunable.end();
                ShowTargetView(path);
            }

            @Override
            public void onDragEnd() {
                isDrag = false;
                FloatingCmd.waitMS();
                HideTargetView();
            }

            @Override
            public void onClick() {
                if (UserData.getInstance().currentModuleType != FloatingModuleType.BALL_ERROR) return;
                // Latch: after the first forwarded tap, further taps are dropped while hasClicked
                // stays true.
                if (hasClicked) return;
                hasClicked  = true;
                FloatingCmd.doit(FloatingCmdConfig.get(UserData.getInstance().currentModuleType,FloatigCmdType.CLICK));
            }
        };
        InitView(resourceId);

    }

    @Override
    public void InitView(int ResourceID) {
        // The preview uses the same drawable, is drawn at half opacity and is hidden at once, so
        // it only shows up during a drag.
        targetView = new BallView(ResourceID,false,null);
        targetView.setShowAlpha(0.5f);
        targetView.Hide(false,false,new Point(0,0));
        super.InitView(ResourceID);
    }

    @Override
    public void Show(FloatingAnimType type) {
        super.Show(type);
    }

    @Override
    public void Remove(FloatingAnimType type) {
        super.Remove(type);
        // The preview is hidden too, so a removal in the middle of a drag leaves nothing on
        // screen.
        targetView.Hide(true,false,new Point(0,0));
    }

    @Override
    public void Close() {
        super.Close();
        targetView.Hide(true,false,new Point(0,0));
    }

    private void ShowTargetView(Point point) {
        //计算出最终的Point 并进行更新
        FloatingPoint targetPoint = FloatingPoint.getPoint(FloatingCmdConfig.windowsRect,point);
        UserData.getInstance().setFloatingPointId(targetPoint.getId());
        int FloatingPointID = UserData.getInstance().getFloatingPointId();
        Point showPoint = FloatingPointCalc.point(FloatingPosition.TARGET,FloatingCmdConfig.windowsRect,showView.getSize(),FloatingPointID);
        // Sizing uses showView because the preview shares its drawable; equal start and end points
        // place it without travel.
        targetView.Show(false,showPoint,showPoint);
    }

    private void HideTargetView() {
        //浮窗回归 用户重新选择的位置
        //消除
        targetView.Hide(false,false,new Point(0,0));
        //重新显示出来
        int FloatingPointID = UserData.getInstance().getFloatingPointId();
        Point showPoint = FloatingPointCalc.point(FloatingPosition.TARGET,FloatingCmdConfig.windowsRect,showView.getSize(),FloatingPointID);
        showView.Show(false,showPoint,showPoint);
    }

}
