/*
 * Holds a concurrent map from each FloatingModuleType to a View, plus a static create method
 * taking a Context.
 */
package com.se.biteeny.floating.view;

import android.content.Context;
import android.view.View;

import com.se.biteeny.floating.module.FloatingModuleType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FloatingViews {
	Map<FloatingModuleType, View> map = new ConcurrentHashMap<FloatingModuleType, View>();

	public static void create(Context c) {
	}
}
