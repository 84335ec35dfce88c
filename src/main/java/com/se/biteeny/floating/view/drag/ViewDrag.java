/*
 * Sets itself as the view's touch listener in the constructor and keeps state for one gesture: the
 * down point for the slop test, the last reported point for offsets, and whether the gesture has
 * become a drag.
 */
package com.se.biteeny.floating.view.drag;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Follows a view's touches: a move past the touch slop is a drag, reported step by step; a touch
 * that does not move that far is a tap and clicks the view.
 */
public class ViewDrag implements View.OnTouchListener {

    private DragListener listener;
    private int touchSlop;
    private float downX, downY;
    private int lastX, lastY;
    private boolean dragging = false;

    public ViewDrag(View view, DragListener listener) {
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates: the window itself moves under the finger while dragging.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                lastX = (int) downX;
                lastY = (int) downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Until a drag starts, movement is measured from the down point. With a slop of 8,
                // moving 5 px is still a tap and moving 9 px starts a drag.
                if (!dragging && Math.abs(event.getRawX() - downX) < touchSlop
                        && Math.abs(event.getRawY() - downY) < touchSlop) {
                    break;
                }
                // Once dragging, the slop test is skipped, so small moves are reported as well.
                dragging = true;
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                // The offset since the last report. The first offset includes the distance covered
                // inside the slop, for example 9 px.
                listener.onDrag(new Point(x - lastX, y - lastY));
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    listener.OnDragEnd();
                } else {
                    // The click is triggered by hand because this listener consumes every event,
                    // including the view's own click handling.
                    v.performClick();
                }
                break;
        }
        // Every event is consumed, so the view's own touch handling never runs.
        return true;
    }
}
