/*
 * Mini module for the normal, idle state. It picks a left or right normal drawable from the side
 * of the current floating point. On the first click while MINI_NONE is the current module type, it
 * runs the CLICK command configured for that type.
 */
package com.se.biteeny.floating.module.mini;

import android.graphics.Point;

import com.se.biteeny.R;
import com.se.biteeny.UserData;
import com.se.biteeny.floating.FloatingCmd;
import com.se.biteeny.floating.FloatingCmdConfig;
import com.se.biteeny.floating.module.FloatigCmdType;
import com.se.biteeny.floating.module.FloatingModule;
import com.se.biteeny.floating.module.FloatingModuleType;
import com.se.biteeny.floating.point.FloatingPoint;
import com.se.biteeny.floating.view.BallView.BallViewListener;

public class MiniNone extends MiniBase implements FloatingModule {

    public MiniNone() {
        // The side is read once, at construction; any side other than LEFT uses the right
        // drawable.
        if (FloatingPoint.getPoint(UserData.getInstance().getFloatingPointId()).getSide() == FloatingPoint.SIDE.LEFT) {
            this.resourceId = R.drawable.floating_mini_normal_left;
        } else {
            this.resourceId = R.drawable.floating_mini_normal_right;
        }

        listener = new BallViewListener() {


            @Override
            public void onDragEnd() {

            }

            @Override
            public void onDrag(Point pos) {

            }

            @Override
            public void onClick() {
                // Both conditions must hold, so the command fires at most once per instance and
                // only while MINI_NONE is current.
                if (UserData.getInstance().currentModuleType == FloatingModuleType.MINI_NONE
                        && hasClicked == false) {
                    hasClicked = true;

                    // The command is looked up by the current module type, which the check above
                    // has fixed as MINI_NONE.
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
