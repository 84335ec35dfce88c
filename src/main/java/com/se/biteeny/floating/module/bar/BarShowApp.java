/*
 * Bar that uses the bar_show_app layout with no text. Its click is accepted once, and only while
 * BAR_SHOW_APP is the current module type. It first runs the CLICK command configured for that
 * type, then opens the accessibility settings page through OpenAccessibilitySettingHelper with
 * MainActivity.instance as context.
 */
package com.se.biteeny.floating.module.bar;

import android.graphics.Point;

import com.ph.service.OpenAccessibilitySettingHelper;
import com.se.biteeny.MainActivity;
import com.se.biteeny.R;
import com.se.biteeny.UserData;
import com.se.biteeny.floating.FloatingCmd;
import com.se.biteeny.floating.FloatingCmdConfig;
import com.se.biteeny.floating.module.FloatigCmdType;
import com.se.biteeny.floating.module.FloatingAnimType;
import com.se.biteeny.floating.module.FloatingModule;
import com.se.biteeny.floating.module.FloatingModuleType;
import com.se.biteeny.floating.view.BallView.BallViewListener;

public class BarShowApp extends BarBase implements FloatingModule {

    public BarShowApp() {
        // Fixed layout and no text fields, so InitView receives null for all three strings.
        this.resourceId = R.layout.bar_show_app;

        listener = new BallViewListener() {

            @Override
            public void onDrag(Point pos) {

            }

            @Override
            public void onDragEnd() {

            }

            @Override
            public void onClick() {
                if (UserData.getInstance().currentModuleType == FloatingModuleType.BAR_SHOW_APP) {
                    if (hasClicked == false) {
                        hasClicked = true;

                        FloatingCmd.doit(FloatingCmdConfig.get(UserData.getInstance().currentModuleType, FloatigCmdType.CLICK));

                        // Runs in the same click, after the configured command.
                        ClickToOpenAccessibility();
                    }
                }
            }
        };

        // Called after the listener is assigned, so the view is built with it.
        InitView(this.resourceId, this.text1, this.text2, this.buttonText);
    }

    @Override
    public void InitView(int _resourceId, String _text1, String _text2, String _buttonText) {
        super.InitView(_resourceId, _text1, _text2, _buttonText);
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

    /**
     * Uses MainActivity.instance as the context for the settings jump.
     */
    public void ClickToOpenAccessibility() {
        OpenAccessibilitySettingHelper.jumpToSettingPage(MainActivity.instance);
    }
}
