/*
 * Mini module for the error state. It picks a left or right error drawable from the side of the
 * current floating point. On the first click while MINI_ERROR is the current module type, it runs
 * the CLICK command configured for that type. It also tracks whether a drag is in progress.
 */
package com.se.biteeny.floating.module.mini;

import android.graphics.Point;

import com.se.biteeny.R;
import com.se.biteeny.UserData;
import com.se.biteeny.floating.FloatingCmd;
import com.se.biteeny.floating.FloatingCmdConfig;
import com.se.biteeny.floating.module.FloatigCmdType;
import com.se.biteeny.floating.module.FloatingModuleType;
import com.se.biteeny.floating.point.FloatingPoint;
import com.se.biteeny.floating.view.BallView.BallViewListener;

public class MiniError extends MiniBase {

    /**
     * True from a drag event until the following drag end.
     */
    private boolean isDrag = false;

    public MiniError() {
        // The side is read once, at construction, so this instance keeps its drawable even if the
        // floating point changes later.
        if (FloatingPoint.getPoint(UserData.getInstance().getFloatingPointId()).getSide() == FloatingPoint.SIDE.LEFT) {
            this.resourceId = R.drawable.floating_mini_error_left;
        } else {
            this.resourceId = R.drawable.floating_mini_error_right;
        }

        listener = new BallViewListener() {

            @Override
            public void onDragEnd() {
                isDrag = false;
            }

            @Override
            public void onDrag(Point pos) {
                isDrag = true;
            }

            @Override
            public void onClick() {
                // Both conditions must hold; hasClicked makes the command fire at most once per
                // instance.
                if (UserData.getInstance().currentModuleType == FloatingModuleType.MINI_ERROR
                        && hasClicked == false) {
                    hasClicked = true;

                    FloatingCmd.doit(FloatingCmdConfig.get(UserData.getInstance().currentModuleType, FloatigCmdType.CLICK));
                }
            }
        };
        // Called after the listener is assigned, since MiniBase passes it into the view.
        InitView(this.resourceId);
    }

    @Override
    public void InitView(int _resourceId) {
        super.InitView(_resourceId);
    }

}
