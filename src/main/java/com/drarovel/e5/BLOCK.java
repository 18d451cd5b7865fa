/*
 * Plain holder of a state flag, starting at 1, and two coordinate pairs.
 */
package com.drarovel.e5;

class BLOCK
{
	int state;
	int x;
	int y;
	int x1;
	int y1;

	BLOCK() { state=1; x=0; y=0; x1=0; y1=0; }
}
