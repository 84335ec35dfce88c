/*
 * Fixed, non-draggable ball shown in the BALL_SEARCHING state, using the normal ball drawable.
 * Beyond BallBase, its only behaviour is a tap that looks up the CLICK command configured for the
 * current module type and hands it to FloatingCmd.doit.
 */
package com.se.biteeny.floating.module.ball;

import android.graphics.Point;

import com.se.biteeny.R;
import com.se.biteeny.UserData;
import com.se.biteeny.floating.FloatingCmd;
import com.se.biteeny.floating.FloatingCmdConfig;
import com.se.biteeny.floating.module.FloatigCmdType;
import com.se.biteeny.floating.module.FloatingAnimType;
import com.se.biteeny.floating.module.FloatingModule;
import com.se.biteeny.floating.module.FloatingModuleType;
import com.se.biteeny.floating.view.BallView.BallViewListener;

public class BallSearching extends BallBase implements FloatingModule {
    public BallSearching() {
        resourceId = R.drawable.floating_ball_normal;
        dragEnable = false;
        listener = new BallViewListener() {
            @Override
            public void onDrag(Point path) {
            }

            @Override
            public void onDragEnd() {
            }

            @Override
            public void onClick() {
                // Guards against taps delivered after the module type has moved on from
                // BALL_SEARCHING.
                if (UserData.getInstance().currentModuleType != FloatingModuleType.BALL_SEARCHING) return;
                // One-shot flag inherited from BallBase: once it is set, later taps on this
                // instance are dropped.
                if (hasClicked) return;
                hasClicked = true;
                FloatingCmd.doit(FloatingCmdConfig.get(UserData.getInstance().currentModuleType,FloatigCmdType.CLICK));
            }
        };
        InitView(resourceId);
    }

    @Override
    public void InitView(int ResourceID) {
        super.InitView(ResourceID);
    }

    @Override
    public void Show(FloatingAnimType type) {
        super.Show(type);
    }

    @Override
    public void Remove(FloatingAnimType type) {
        super.Remove(type);
    }

    @Override
    public void Close() {
        super.Close();
    }
}
