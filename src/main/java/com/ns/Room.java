/*
 * Contract for a room view that renders itself onto a given canvas.
 */
package com.ns;

import android.graphics.Canvas;

public interface Room {
	public void onDraw(Canvas canvas);
}
