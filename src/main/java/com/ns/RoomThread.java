package com.ns;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draw thread of the room panels. While running it draws the room into the holder's canvas, then
 * opens Launchpad.objectGate so the spawners may change the items again.
 */
public class RoomThread extends Thread {
	private SurfaceHolder holder;
	private Room room;
	private volatile boolean running = false;
	/** The canvas being drawn into; null whenever no draw is under way. */
	volatile Canvas c;

	RoomThread() {
	}

	RoomThread(SurfaceHolder myHolder, Room myRoom) {
		holder = myHolder;
		room = myRoom;
	}

	void setRunning(boolean run) {
		running = run;
	}

	@Override
	public void run() {
		while (running) {
			// A surface that is not ready gives no canvas; nothing is drawn on that pass.
			c = holder.lockCanvas();
			if (c != null) {
				Launchpad.isDrawing = true;
				try {
					room.onDraw(c);
				} finally {
					Launchpad.isDrawing = false;
					holder.unlockCanvasAndPost(c);
					c = null;
				}
			}
			Launchpad.objectGate = true;
		}
	}
}
