/*
 * Mutable pair of float coordinates, both starting at zero.
 */
package com.drarovel.e5;

class Vector2D {
	float x,y;
	Vector2D() { x=0; y=0; }
}
