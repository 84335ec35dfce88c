/*
 * Callbacks from ViewDrag: a drag is reported as a series of offsets, followed by one end call.
 */
package com.se.biteeny.floating.view.drag;

import android.graphics.Point;

public interface DragListener {
    /**
     * The finger's movement since the last call, in pixels.
     */
    void onDrag(Point offset);

    /**
     * The finger lifted after a drag.
     */
    void OnDragEnd();
}
