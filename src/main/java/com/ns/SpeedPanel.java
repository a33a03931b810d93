/*
 * Draws the speed room: a scrollable window onto the shared Launchpad.roomTemplate bitmap, where
 * taps are turned into hits on Launchpad.items. The attribute constructor sizes the view from
 * Launchpad.width and Launchpad.height, creates the RoomThread, binds Launchpad.room to the
 * template and registers with SpeedSpawner; if there is no template, it ends the room at once.
 * overlay repaints the background, the score text and the live items into the template, and onDraw
 * copies the visible part to the screen. The surface callbacks start and join the render thread,
 * and finishRoomPanel shuts it down, destroys the items and recycles the bitmaps.
 */
package com.ns;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;

public class SpeedPanel extends SurfaceView implements SurfaceHolder.Callback,
		OnTouchListener, Room {
	
	static boolean running = true;
	static boolean roomChanged = false;
	private static Rect displayRect = null;
	private static Rect scrollRect = null;
	static int scrollRectX = 0;
	static int scrollRectY = 0;

	private static int displayWidth = 100;
	private static int displayHeight = 100;
	/**
	 * Seconds shown by overlay in the "Seconds Remaining" line.
	 */
	static long timeRemaining = 60;
	private Point firstClick = new Point();

	private float scrollByX = 0;
	private float scrollByY = 0;
	private float startX = 0;
	private float startY = 0;

	/**
	 * This constructor only registers the callback and creates the thread; it sets no touch
	 * listener and leaves the rectangles and the room canvas unchanged.
	 */
	public SpeedPanel(Context context) {
		super(context);
		getHolder().addCallback(this);
		Launchpad.canvasThread = new RoomThread(getHolder(), this);
		setFocusable(true);
	}

	public SpeedPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		displayWidth = (int) Launchpad.width;
		displayHeight = (int) Launchpad.height;

		getHolder().addCallback(this);

		Launchpad.canvasThread = new RoomThread(getHolder(), this);

		setFocusable(true);

		setOnTouchListener(this);

		displayRect = new Rect(0, 0, displayWidth, displayHeight);
		scrollRect = new Rect(0, 0, displayWidth, displayHeight);
		// Without a template there is nothing to draw on, so the room is ended before
		// Launchpad.room is created.
		if (Launchpad.roomTemplate == null) {
			finishRoomPanel();
			SpeedTrial.end();
			return;
		}

		Launchpad.room = new Canvas();
		Launchpad.room.setBitmap(Launchpad.roomTemplate);
		SpeedSpawner.setOwner(this);
		roomChanged = true;
		overlay();
	}

	static void PanelSizeUpdate(int myWidth) {
		displayWidth = (int) (Launchpad.width);
		displayHeight = (int) (Launchpad.height);
		displayRect = new Rect(0, 0, displayWidth, displayHeight);
		// The right and bottom bounds here are the display size, not offset by the scroll; onDraw
		// resets scrollRect on the next frame.
		scrollRect = new Rect(scrollRectX, scrollRectY, displayWidth,
				displayHeight);
	}

	public synchronized void overlay() {
		if (Launchpad.roomTemplate != null && Launchpad.roomBuilder != null) {
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			// Repaints the background over the whole template through Launchpad.matrix, which
			// erases the previous frame's items and text.
			Launchpad.room.drawBitmap(Launchpad.roomBuilder, Launchpad.matrix,
					paint);

			paint.setColor(Color.RED);
			paint.setStyle(Style.FILL);
			paint.setAntiAlias(true);
			paint.setTextSize(20);

			Launchpad.room.drawText(
					"Points: " + String.valueOf(Launchpad.pointsSpeed), 10,
					40, paint);
			Launchpad.room.drawText("Seconds Remaining: "
					+ String.valueOf(timeRemaining), 10, 25, paint);

			// Each live item draws itself into roomTemplate and returns the same bitmap; the catch
			// skips a slot that another thread clears between the checks.
			for (int i = 0; i < 20; i++) {
				try {
					if (Launchpad.items[i] != null) {
						if (!Launchpad.items[i].isDestroyed) {
							Launchpad.roomTemplate = Launchpad.items[i]
									.update(Launchpad.roomTemplate);
						}
					}
				} catch (NullPointerException p) {
					continue;
				}
			}
		}
	}

	private void realClick() {
		// Rewinds a sound that is still playing, so every tap restarts the shot from the
		// beginning.
		if (SpeedTrial.shoot.isPlaying()) {
			SpeedTrial.shoot.seekTo(0);
		}
		SpeedTrial.shoot.start();
		// A tap destroys an item under the lock of Launchpad.items, as the spawner expires one.
		synchronized (Launchpad.items) {
			for (int i = 0; i < 20; i++) {
				if (Launchpad.items[i] != null) {
					if (!Launchpad.items[i].isDestroyed) {
						if (Launchpad.items[i].active()) {
							// Stops at the first hit, so a tap on overlapping items destroys only
							// one of them.
							if (Launchpad.items[i].intersects(firstClick)) {
								roomChanged = true;
								break;
							}
						}
					}
				}
			}
		}
		overlay();
		SpeedTrial.setLevel();
	}

	@Override
	public void onDraw(Canvas canvas) {
		overlay();
		// A drag of +30 from scrollRectX 100 gives 70; the result is clamped to the range 0 to
		// template width minus display width, for example 0..320 for an 800-wide template on a
		// 480-wide display.
		int newScrollRectX = scrollRectX - (int) scrollByX;
		int newScrollRectY = scrollRectY - (int) scrollByY;
		if (newScrollRectX < 0) {
			newScrollRectX = 0;
		} else if (newScrollRectX > Launchpad.roomTemplate.getWidth()
				- displayWidth) {
			newScrollRectX = Launchpad.roomTemplate.getWidth() - displayWidth;
		}

		if (newScrollRectY < 0) {
			newScrollRectY = 0;
		} else if (newScrollRectY > Launchpad.roomTemplate.getHeight()
				- displayHeight) {
			newScrollRectY = Launchpad.roomTemplate.getHeight() - displayHeight;
		}

		scrollRect.set(newScrollRectX, newScrollRectY, displayWidth
				+ newScrollRectX, displayHeight + newScrollRectY);

		final Paint paint = new Paint();
		canvas.drawBitmap(Launchpad.roomTemplate, scrollRect, displayRect,
				paint);

		// Stored only after clamping, so the next frame and the next tap start from a valid
		// offset.
		scrollRectX = newScrollRectX;
		scrollRectY = newScrollRectY;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		// A finished thread can't be started again, so a surface created again gets a new one.
		if (Launchpad.canvasThread.getState() != Thread.State.NEW) {
			Launchpad.canvasThread = new RoomThread(holder, this);
		}
		Launchpad.canvasThread.setRunning(true);
		Launchpad.canvasThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// join is retried until it succeeds, ignoring interrupts, so the thread has stopped
		// drawing before the surface is gone.
		boolean retry = true;
		Launchpad.canvasThread.setRunning(false);
		while (retry) {
			try {
				Launchpad.canvasThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Room coordinates are the tap plus the scroll offset; a drag starts here.
			firstClick.set((int) event.getX() + scrollRectX, (int) event.getY() + scrollRectY);
			startX = event.getRawX();
			startY = event.getRawY();
			realClick();
			overlay();
			break;

		case MotionEvent.ACTION_MOVE:
			float x = event.getRawX();
			float y = event.getRawY();
			// The offset is the movement since the last event; moving the start point makes each
			// move step incremental.
			scrollByX = x - startX;
			scrollByY = y - startY;
			startX = x;
			startY = y;

			invalidate();
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clears the drag so later redraws don't keep scrolling.
			scrollByX = 0;
			scrollByY = 0;
			break;
		}
		return true;
	}

	/**
	 * The thread must release its canvas before the items and bitmaps are torn down; recycling the
	 * template earlier could leave a frame drawing a recycled bitmap.
	 */
	public static void finishRoomPanel() {
		Launchpad.canvasThread.setRunning(false);
		// wait until the render thread has released its canvas
		while (Launchpad.canvasThread.c != null) {

		}
		SpeedSpawner.isPaused = true;
		SpeedSpawner.isActive = false;
		// Ending the room takes the lock of Launchpad.items, so no spawner checks or adds an item
		// while they are destroyed.
		synchronized (Launchpad.items) {
			for (int x = 0; x < 20; x++) {
				if (Launchpad.items[x] != null) {
					// destroy also clears the item's usedPoints entry and lowers
					// SpeedSpawner.spawned when roomNum is 3.
					Launchpad.items[x].destroy();
					Launchpad.items[x] = null;
				}
			}
		}
		running = false;
		Launchpad.room = null;
		if (Launchpad.roomBuilder != null) {
			Launchpad.roomBuilder.recycle();
			Launchpad.roomBuilder = null;
		}
		if (Launchpad.roomTemplate != null) {
			Launchpad.roomTemplate.recycle();
			Launchpad.roomTemplate = null;
		}
	}

}
