/*
 * Defines eight fixed anchors that split the screen into a left and right half, each cut into four
 * horizontal bands, storing each band's target point and touch region as fractions of the screen.
 * The static map is filled once and shared by every caller. getPoint finds an entry either by id
 * or by which scaled touch region holds a screen point. Both lookups fall back to defaultPoint,
 * which starts as entry 1.
 */
package com.se.biteeny.floating.point;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FloatingPoint {
	private static Map<Integer, FloatingPoint> map = new ConcurrentHashMap<>();
	private static FloatingPoint defaultPoint;
	static {
		// Target x sits at 5% or 95% of the width and target y mid-band (0.125, 0.375, ...), while
		// each touch rect covers half the width and one quarter of the height.
		map.put(1, new FloatingPoint(1, SIDE.LEFT, new PointF(0.05f, 0.125f), new RectF(0, 0, 0.5f, 0.25f))); // 左上上
		map.put(2, new FloatingPoint(2, SIDE.LEFT, new PointF(0.05f, 0.375f), new RectF(0, 0.25f, 0.5f, 0.5f))); // 左上下
		map.put(3, new FloatingPoint(3, SIDE.LEFT, new PointF(0.05f, 0.625f), new RectF(0, 0.5f, 0.5f, 0.75f))); // 左下上
		map.put(4, new FloatingPoint(4, SIDE.LEFT, new PointF(0.05f, 0.875f), new RectF(0, 0.75f, 0.5f, 1f))); // 左下下
		map.put(5, new FloatingPoint(5, SIDE.RIGHT, new PointF(0.95f, 0.125f), new RectF(0.5f, 0, 1f, 0.25f))); // 右上上
		map.put(6, new FloatingPoint(6, SIDE.RIGHT, new PointF(0.95f, 0.375f), new RectF(0.5f, 0.25f, 1f, 0.5f)));// 右上下
		map.put(7, new FloatingPoint(7, SIDE.RIGHT, new PointF(0.95f, 0.625f), new RectF(0.5f, 0.5f, 1f, 0.75f)));// 右下上
		map.put(8, new FloatingPoint(8, SIDE.RIGHT, new PointF(0.95f, 0.875f), new RectF(0.5f, 0.75f, 1f, 1f))); // 右下下
		defaultPoint = map.get(1);
	}
	private int id;// 点的id
	private SIDE side;// 在那边
	private PointF target;// 盯人点
	private RectF touch;// 接触点，用百分比撇开

	public static FloatingPoint getPoint(int id) {
		FloatingPoint point = map.get(id);
		if (point != null) {
			return point;
		} else {
			return defaultPoint;
		}
	}

	public static FloatingPoint getPoint(Rect size, Point touchPoint) {
		int x = touchPoint.x;
		int y = touchPoint.y;
		for(FloatingPoint p:map.values()) {
			// Scales the fractional rect into the pixel space of size and truncates; with size
			// (0,0,1080,1920) and touch (600,500), entry 6 spans x 540 to 1080 and y 480 to 960,
			// so it is returned.
			int left = (int)(p.touch.left * (size.right - size.left) + size.left);
			int right = (int)(p.touch.right * (size.right - size.left) + size.left);
			int top = (int)(p.touch.top * (size.bottom - size.top) + size.top);
			int bottom = (int)(p.touch.bottom * (size.bottom - size.top) + size.top);
			// Edges are inclusive and neighbours share them, so a point on a shared edge matches
			// whichever entry the map iteration reaches first.
			if(x >= left && x <= right && y >= top && y <= bottom) {
				return p; 
			}
		}
		return defaultPoint;
	}
	public enum SIDE {
		RIGHT, LEFT
	}

	private FloatingPoint(int id, SIDE side, PointF target, RectF touch) {
		super();
		this.id = id;
		this.side = side;
		this.target = target;
		this.touch = touch;
	}

	public static Map<Integer, FloatingPoint> getMap() {
		return map;
	}

	public static void setMap(Map<Integer, FloatingPoint> map) {
		FloatingPoint.map = map;
	}

	public static FloatingPoint getDefaultPoint() {
		return defaultPoint;
	}

	public static void setDefaultPoint(FloatingPoint defaultPoint) {
		FloatingPoint.defaultPoint = defaultPoint;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public SIDE getSide() {
		return side;
	}

	public void setSide(SIDE side) {
		this.side = side;
	}

	public PointF getTarget() {
		return target;
	}

	public void setTarget(PointF target) {
		this.target = target;
	}

	public RectF getTouch() {
		return touch;
	}

	public void setTouch(RectF touch) {
		this.touch = touch;
	}
}
