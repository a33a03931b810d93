package com.ns;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * This is the class that will handle all of the panel painting.
 */
public class Panel extends SurfaceView implements
		SurfaceHolder.Callback, View.OnTouchListener, Room {

	/** Whether or not the Panel is running. */
	static boolean running = true;
	
	/** Whether or not the room has changed. */
	static boolean roomChanged = false;
	
	/** The Rect on the display. */
	private static Rect displayRect = null;
	
	/** The Rect representing the actual scroll position. */
	private static Rect scrollRect = null;
	
	/** The actual scroll x-position. */
	static int scrollRectX = 0;
	
	/** The actual scroll y-position. */
	static int scrollRectY = 0;
	
	/** The width of the screen. */
	private static int displayWidth = 100;
	
	/** The height of the screen. */
	private static int displayHeight = 100;
	
	/* Variables to handle touch events. */
	private Point firstClick = new Point();
	private float scrollByX = 0;
	private float scrollByY = 0;
	private float startX = 0;
	private float startY = 0;

	/**
	 * Constructor for a Panel object.
	 * @param context The current context.
	 * @param attrs Attributes of the XML tag that is inflating the view.
	 */
	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The size is taken from Launchpad rather than from the view's layout.
		displayWidth = (int) Launchpad.width;
		displayHeight = (int) Launchpad.height;

		// register our interest in hearing about changes to our surface
		getHolder().addCallback(this);

		// create thread only; it's started in surfaceCreated()
		Launchpad.canvasThread = new RoomThread(getHolder(), this);

		setFocusable(true); // make sure we get key events
		setOnTouchListener(this);

		// Create the display rectangle and scroll rectangles.
		displayRect = new Rect(0, 0, displayWidth, displayHeight);
		scrollRect = new Rect(0, 0, displayWidth, displayHeight);

		// Without a room template the room is shut down at once, and nothing more is built.
		if (null == Launchpad.roomTemplate) {
			finishRoomPanel();
			Garage.end();
			return;
		}

		Launchpad.room = new Canvas();
		Launchpad.room.setBitmap(Launchpad.roomTemplate);
		// Registers this view so every spawn posts a redraw of it.
		ObjectSpawner.setOwner(this);
		roomChanged = true;
		overlay();
	}

	/**
	 * Method for resizing the Panel appropriately.
	 * @param myWidth Unused; the size is taken from Launchpad.
	 */
	static void PanelSizeUpdate(int myWidth) {
		// onDraw rebuilds scrollRect from scrollRectX/Y on every frame, so the rectangle set here
		// only lasts until the next draw.
		displayWidth = (int) Launchpad.width;
		displayHeight = (int) Launchpad.height;
		displayRect = new Rect(0, 0, displayWidth, displayHeight);
		scrollRect = new Rect(scrollRectX, scrollRectY, displayWidth,
				displayHeight);
	}

	/**
	 * Constructor for a Panel object.
	 * @param context The current context.
	 */
	public Panel(Context context) {
		super(context);
		// register our interest in hearing about changes to our surface
		getHolder().addCallback(this);

		// create thread only; it's started in surfaceCreated()
		Launchpad.canvasThread = new RoomThread(getHolder(), this);
		setFocusable(true); // make sure we get key events
	}

	/**
	 * Draws each item and write the information needed for the user.
	 */
	public synchronized void overlay() {
		// Draws onto the room canvas, which wraps roomTemplate, so both bitmaps must exist.
		if (null != Launchpad.roomTemplate && Launchpad.roomBuilder != null) {
			Paint p = new Paint();
			p.setFilterBitmap(true);

			Launchpad.room.drawBitmap(Launchpad.roomBuilder, Launchpad.matrix, p);
			p.setColor(Color.RED);
			p.setStyle(Paint.Style.FILL);
			p.setAntiAlias(true);
			p.setTextSize(20);
			Launchpad.room.drawText("Points: " + String.valueOf(Launchpad.points),
					10, 25, p);
			Launchpad.room.drawText("Morale: " + String.valueOf(Launchpad.morale),
					10, 40, p);
			// The level text is hidden from level 24 on.
			if (ObjectSpawner.level < 24) {
				Launchpad.room.drawText("Level: " + String.valueOf(ObjectSpawner.level),
						10, 55, p);
			}

			for (int i = 0; i < 20; i++) {
				try {
					if (null != Launchpad.items[i]) {
						if (!Launchpad.items[i].isDestroyed) {
							// Each item returns the bitmap to keep drawing on, and that bitmap
							// replaces the template.
							Launchpad.roomTemplate = Launchpad.items[i]
									.update(Launchpad.roomTemplate);
						}
					}
				} catch (NullPointerException e) {
					// items may be cleared by another thread while drawing
				}
			}
		}
	}

	/**
	 * Handles what happens when the player clicks on a room item.
	 */
	private void realClick() {

		// Rewind the shot sound if it is still playing, so every tap plays it from the start.
		if (Garage.shoot.isPlaying()) {
			Garage.shoot.seekTo(0);
		}
		Garage.shoot.start();
		// A tap destroys an item under the lock of Launchpad.items, as the spawner expires one.
		synchronized (Launchpad.items) {
			for (int i = 0; i < 20; i++) {
				if (null != Launchpad.items[i]) {
					if (!Launchpad.items[i].isDestroyed) {
						// Only the first active item under the touch counts, so one tap hits at most
						// one item.
						if (Launchpad.items[i].active()
								&& Launchpad.items[i].intersects(firstClick)) {
							roomChanged = true;
							break;
						}
					}
				}
			}
		}

		overlay();

		// Level and end checks run after every tap, hit or miss. A tap that ends in a loss is not
		// also a win.
		Garage.setLevel();
		if (Launchpad.morale <= 0) {
			ObjectSpawner.isPaused = true;
			Garage.roomFinished();
		} else if (Launchpad.points >= 1000) {
			Garage.success();
			ObjectSpawner.isPaused = true;
		}
	}

	/**
	 * Safely updates the room surface.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		overlay();
		// Dragging moves the view opposite to the finger: a drag 30 px right shifts the window 30
		// px left. With a 2000 px wide template and an 800 px display, left is clamped to 0-1200.
		int left = scrollRectX - (int) scrollByX;
		int top = scrollRectY - (int) scrollByY;
		// make sure scrolling is within bounds
		if (left < 0)
			left = 0;
		else if (left > Launchpad.roomTemplate.getWidth() - displayWidth)
			left = Launchpad.roomTemplate.getWidth() - displayWidth;
		if (top < 0)
			top = 0;
		else if (top > Launchpad.roomTemplate.getHeight() - displayHeight)
			top = Launchpad.roomTemplate.getHeight() - displayHeight;
		// update scrollRect to reflect proper scroll position
		scrollRect.set(left, top, left + displayWidth, top + displayHeight);

		Paint p = new Paint();
		// draw the scrolled background onto the on-screen representation
		canvas.drawBitmap(Launchpad.roomTemplate, scrollRect, displayRect, p);
		// save current scroll position
		scrollRectX = left;
		scrollRectY = top;

	}

	/**
	 * Required method for implementing SurfaceHolder.Callback.
	 * We do nothing in this method.
	 * 
	 * @param holder The current holder.
	 * @param format The format.
	 * @param width The new width of the panel.
	 * @param height The new height of the panel.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Whenever this method gets called the screen has been created or "re-created".
	 * 
	 * @param holder The current holder.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// start the thread here so that we don't busy-wait in run()
		// waiting for the surface to be created
		// A Thread can be started only once, so a surface created again gets a new drawing thread.
		if (Launchpad.canvasThread.getState() != Thread.State.NEW) {
			Launchpad.canvasThread = new RoomThread(holder, this);
		}
		Launchpad.canvasThread.setRunning(true);
		Launchpad.canvasThread.start();
	}

	/**
	 * Called by the Android OS when the surface is destroyed.
	 * @param holder The current holder.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// we have to tell thread to shut down & wait for it to finish, or else
		// it might touch the surface after we return and explode
		boolean retry = true;
		Launchpad.canvasThread.setRunning(false);
		// Interrupts are swallowed, so this call blocks until the drawing thread really ends.
		while (retry) {
			try {
				Launchpad.canvasThread.join();
				retry = false;
			} catch (InterruptedException e) {
				// We will try it again and again...
			}
		}
	}

	/**
	 * Handles all of the touch events.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for every event is what keeps MOVE events coming after DOWN.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The tap is moved into room coordinates by the scroll offset, and a drag starts here.
			firstClick.set((int) event.getX() + scrollRectX, (int) event.getY() + scrollRectY);
			startX = event.getRawX();
			startY = event.getRawY();
			realClick();
			overlay();
			break;
		case MotionEvent.ACTION_MOVE:
			float myX = event.getRawX();
			float myY = event.getRawY();
			// Deltas are in raw screen coordinates, measured from the DOWN or the previous MOVE.
			scrollByX = myX - startX;
			scrollByY = myY - startY;
			startX = myX;
			startY = myY;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Reset so onDraw stops scrolling by a stale delta.
			scrollByX = 0;
			scrollByY = 0;
			break;
		}
		return true;
	}

	/**
	 * Called from the various threads to complete the screen activities when the 
	 * room is complete.
	 */
	public static void finishRoomPanel() {
		Launchpad.canvasThread.setRunning(false);
		// Spins until the drawing thread drops its canvas, so the bitmaps recycled below are no
		// longer being drawn.
		while (Launchpad.canvasThread.c != null) {
		}
		// Setting isActive to false ends the spawner's loop after its current pass.
		ObjectSpawner.isPaused = true;
		ObjectSpawner.isActive = false;
		// Ending the room takes the lock of Launchpad.items, so no spawner checks or adds an item
		// while they are destroyed.
		synchronized (Launchpad.items) {
			for (int x = 0; x < 20; x++) {
				if (null != Launchpad.items[x]) {
					Launchpad.items[x].destroy();
					Launchpad.items[x] = null;
				}
			}
		}
		running = false;
		Launchpad.room = null;
		if (null != Launchpad.roomBuilder) {
			// Recycled last, after the items and the drawing thread are gone, since both draw into
			// these bitmaps.
			Launchpad.roomBuilder.recycle();
			Launchpad.roomBuilder = null;
		}
		if (null != Launchpad.roomTemplate) {
			Launchpad.roomTemplate.recycle();
			Launchpad.roomTemplate = null;
		}
	}
}
