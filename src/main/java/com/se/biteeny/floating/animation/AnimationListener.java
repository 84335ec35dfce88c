/*
 * Callback with one method, which the animation classes call when a run finishes.
 */
package com.se.biteeny.floating.animation;

public interface AnimationListener {
	void onAnimationEnd();
}
