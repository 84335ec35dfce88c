/*
 * Draggable ball for the normal state, with the same drag-preview flow as the error ball. Each
 * drag event snaps the point to a slot, saves its id in UserData and shows a half-transparent copy
 * there. When the drag ends, the copy is hidden and the real ball is redrawn at that slot. A tap
 * has no one-shot latch, runs the CLICK command only when BALL_NORMAL is current, and then either
 * brings the main activity forward or opens an external app link.
 */
package com.se.biteeny.floating.module.ball;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;

import com.se.biteeny.MainActivity;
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
import com.se.biteeny.util.CommonTool;

public class BallNormal extends BallBase implements FloatingModule{
    private BallView targetView;
    private boolean isDrag = false;
    //当用户拖拽时 我们将在用户拖动时显示一个新view
    public BallNormal() {
        resourceId = R.drawable.floating_ball_normal;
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
                if (UserData.getInstance().currentModuleType == FloatingModuleType.BALL_NORMAL) {
                    FloatingCmd.doit(FloatingCmdConfig.get(UserData.getInstance().currentModuleType, FloatigCmdType.CLICK));
                }
                // Runs whatever the module type, so the app-switching step happens even when the
                // command lookup is skipped.
                ClickNormalBall();
            }
        };
        InitView(resourceId);

    }

    @Override
    public void InitView(int ResourceID) {
        // Preview view with no listener and no dragging, hidden at once so it only appears while
        // the user drags.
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
        // Saving the id here is what makes the drop position stick: HideTargetView and later Show
        // calls read it back.
        UserData.getInstance().setFloatingPointId(targetPoint.getId());
        int FloatingPointID = UserData.getInstance().getFloatingPointId();
        Point showPoint = FloatingPointCalc.point(FloatingPosition.TARGET,FloatingCmdConfig.windowsRect,showView.getSize(),FloatingPointID);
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

    private void ClickNormalBall() {

        // If the main activity is in the background it is brought to the front; otherwise an
        // ACTION_VIEW intent for a fixed custom-scheme URI is started from it.
        if(MainActivity.instance.isRunInBackground) {
            CommonTool.BringMainToFront();
        }else {
            Intent topActivityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("pinduoduo://com.xunmeng.pinduoduo/"));
            MainActivity.instance.startActivity(topActivityIntent);
        }

    }
}
