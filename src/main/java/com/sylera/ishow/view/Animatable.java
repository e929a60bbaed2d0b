/*
 * Declares a single no-argument animate method for implementing types to provide.
 */
package com.sylera.ishow.view;

public interface Animatable {
	void animate();
}
