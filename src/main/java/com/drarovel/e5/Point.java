package com.drarovel.e5;

import android.view.MotionEvent;

/**
 * A touch's position in the view.
 */
class Point {
	int x;
	int y;

	Point(MotionEvent event) { x = (int)event.getX(); y = (int)event.getY(); }
}
