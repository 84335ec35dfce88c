package com.se.biteeny.floating.status;

/**
 * How a floating view is placed; FloatingPointCalc turns each value into a pixel position.
 */
public enum FloatingPosition {
	TARGET,// 盯某点
	FACING,// 盯某边
	OUTER,// 屏幕外
	TOUCH// 触摸屏幕的位置
}
