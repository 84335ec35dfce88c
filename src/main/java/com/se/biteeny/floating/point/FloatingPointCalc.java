/*
 * Turns a FloatingPoint and a view size into the top-left pixel position of an overlay window
 * inside bounds, with the point chosen by id or by touch location. TARGET, FACING and OUTER all
 * centre the view vertically on the scaled target y and use the side to choose the horizontal
 * placement. FACING and OUTER take x from the bounds edges instead of the target. TOUCH centres
 * the view on the touch point.
 */
package com.se.biteeny.floating.point;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.se.biteeny.floating.status.FloatingPosition;

public class FloatingPointCalc {

	public static Point point(FloatingPosition p, Rect bounds, Point size, int id) {
		FloatingPoint fp = FloatingPoint.getPoint(id);
		switch (p) {
		case TARGET:
			return target(bounds, size, fp);
		case FACING:
			return facing(bounds, size, fp);
		case OUTER:
			return outer(bounds, size, fp);
		default:
			// An id gives no touch point, so TOUCH has no case here and ends in null like any
			// unlisted value.
			return null;
		}
	}

	public static Point point(FloatingPosition p, Rect bounds, Point size, Point touchPoint) {
		FloatingPoint fp = FloatingPoint.getPoint(bounds, touchPoint);
		switch (p) {
		case TARGET:
			return target(bounds, size, fp);
		case FACING:
			return facing(bounds, size, fp);
		case OUTER:
			return outer(bounds, size, fp);
		case TOUCH:
			return touch(size, touchPoint);
		default:
			return null;
		}
	}

	private static Point target(Rect bounds, Point size, FloatingPoint fp) {
		PointF targetPercent = fp.getTarget();
		int x = (int) (targetPercent.x * (bounds.right - bounds.left) + bounds.left);
		int y = (int) (targetPercent.y * (bounds.bottom - bounds.top) + bounds.top) - size.y / 2;
		if (fp.getSide() == FloatingPoint.SIDE.RIGHT) {
			// Right-side views are shifted left by their width so they end at the target; bounds
			// (0,0,1080,1920), size 100x100 and id 5 give x 1026-100 = 926 and y 240-50 = 190.
			x = x - size.x;
		}
		return new Point(x, y);
	}

	public static Point facing(Rect bounds, Point size, FloatingPoint fp) {
		PointF targetPercent = fp.getTarget();
		int x = bounds.left;
		int y = (int) (targetPercent.y * (bounds.bottom - bounds.top) + bounds.top) - size.y / 2;
		if (fp.getSide() == FloatingPoint.SIDE.RIGHT) {
			x = bounds.left + bounds.right - size.x;
		}
		return new Point(x, y);
	}

	public static Point outer(Rect bounds, Point size, FloatingPoint fp) {
		PointF targetPercent = fp.getTarget();
		int x = bounds.left - size.x;
		int y = (int) (targetPercent.y * (bounds.bottom - bounds.top) + bounds.top) - size.y / 2;
		if (fp.getSide() == FloatingPoint.SIDE.RIGHT) {
			x = bounds.left + bounds.right;
		}
		return new Point(x, y);
	}

	private static Point touch(Point size, Point touchPoint) {
		int touchX = touchPoint.x;
		int touchY = touchPoint.y;
		return new Point(touchX - size.x / 2, touchY - size.y / 2);
	}
}
