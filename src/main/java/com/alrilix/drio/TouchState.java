/*
 * Names the touch phases: none, pressed, released and moving.
 */
package com.alrilix.drio;

public enum TouchState
{
	TOUCH_NONE, TOUCH_DOWN, TOUCH_UP, TOUCH_MOVE
}
