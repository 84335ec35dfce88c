/*
 * Callbacks for taps, drag moves and drag end on an overlay.
 */
package com.se.biteeny.floating.view.BallView;

import android.graphics.Point;

public interface BallViewListener {
    void onClick();
    void onDrag(Point offset);
    void onDragEnd();
}
